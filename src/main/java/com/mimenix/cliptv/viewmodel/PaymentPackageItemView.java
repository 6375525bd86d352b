/*
 * Binds one payment package to a list item that shows its thumbnail, grows the item on focus, and
 * sends a click to a payment screen. The click first checks whether the hosting activity is a
 * ListPaymentPackageActivity with a payment type set, and in that case only the clip-code type
 * leads anywhere. Otherwise it compares the account's current package, read from
 * ClipTvApplication, with this item's package to choose between the register screen and the
 * change-package screen. Each destination receives the package under the extra key "passing data
 * payment package".
 */
package com.mimenix.cliptv.viewmodel;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.model.PaymentPackage;
import com.mimenix.cliptv.setting.payment.ChangePackageActivity;
import com.mimenix.cliptv.setting.payment.ListPaymentPackageActivity;
import com.mimenix.cliptv.setting.payment.PaymentPackageRegisterActivity;
import com.mimenix.cliptv.setting.payment.cliptvcode.ClipTvCodePaymentActivity;
import com.mimenix.cliptv.util.AnimationUtil;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

public class PaymentPackageItemView extends VegaDataBinder<PaymentPackage> {

    public PaymentPackageItemView(PaymentPackage data) {
        super(data);
    }


    @Override public void bindViewHolder(BinderViewHolder holder, int position) {
        final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

        // The Picasso load is posted 100 ms later on the main looper of the image view's context
        // instead of running inside the bind call. The item's context is the request tag, so
        // requests for one screen can be paused or cancelled together.
        Handler handler = new Handler(photoViewHolder.mImageView.getContext().getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                Picasso.with(photoViewHolder.mImageView.getContext())
                        .load(data.getThumb())
                        .tag(photoViewHolder.item.getContext())
                        .into(photoViewHolder.mImageView);
            }
        }, 100);


        // Focus gain enlarges the item and focus loss shrinks it back.
        photoViewHolder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AnimationUtil.scaleUp(v);
                } else {
                    AnimationUtil.scaleDown(v);
                }
            }
        });
        // A host that is not a ListPaymentPackageActivity makes the cast throw. The exception is
        // only printed and finalAct stays null, which sends clicks to the account-based branch
        // below.
        ListPaymentPackageActivity tempAct = null;
        try {
            tempAct = (ListPaymentPackageActivity) photoViewHolder.item.getContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ListPaymentPackageActivity finalAct = tempAct;
        photoViewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentPackage currentPackage = ClipTvApplication.account.getCurrentPackage();

                // hosting list activity has a payment type set
                if (finalAct != null && finalAct.getPaymentType() != null) {
                    // Any other non-null payment type ends the click without opening a screen.
                    if (finalAct.getPaymentType().equals("payment input type clip code")) {
                        //clip tv code
                        Intent intent = new Intent(finalAct, ClipTvCodePaymentActivity.class);
                        intent.putExtra("passing data payment package", getData());
                        finalAct.startActivity(intent);
                    }

                } else {

                    // no current package code, code "dt" or id 0 always go to register screen
                    if (currentPackage.getCode() == null || currentPackage.getCode().toLowerCase().equals("dt") || currentPackage.getId() == 0) {
                        Intent intent = new Intent(v.getContext(), PaymentPackageRegisterActivity.class);
                        intent.putExtra("passing data payment package", getData());
                        v.getContext().startActivity(intent);
                    } else {
                        // go to change package activity
                        if (currentPackage.getId() != data.getId()) {
                            Intent intent = new Intent(v.getContext(), ChangePackageActivity.class);
                            intent.putExtra("passing data payment package", getData());
                            v.getContext().startActivity(intent);
                        } else {
                            // go to register package activity
                            Intent intent = new Intent(v.getContext(), PaymentPackageRegisterActivity.class);
                            intent.putExtra("passing data payment package", getData());
                            v.getContext().startActivity(intent);
                        }
                    }
                }
            }
        });

        // focus the package with code "gd", otherwise the first package
        if (data.getCode() != null && data.getCode().toLowerCase().equals("gd")) {
            photoViewHolder.item.requestFocus();
        } else if (data.getPosition() == 0) {
            photoViewHolder.item.requestFocus();
        }
    }



    @Override public BinderViewHolder newHolder(View itemView) {
        return new PhotoViewHolder(itemView);
    }

    @Override public int getLayoutResource() {
        return R.layout.item_payment_package;
    }
    /**
     * Holder for item_payment_package. mImageView is the thumb image, and item is the view that
     * takes focus and clicks and carries the listeners.
     */
    static class PhotoViewHolder extends VegaViewHolder {
        @Bind(R.id.thumb)  ImageView mImageView;
        @Bind(R.id.item)  View item;

        public PhotoViewHolder(View view) {
            super(view);
        }
    }
}
