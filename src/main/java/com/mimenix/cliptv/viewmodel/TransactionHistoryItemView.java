/*
 * Fills one row of the payment history list with a transaction's time, package name, price and
 * code, and recolours those texts as the row gains or loses focus. All the wiring happens in
 * bindViewHolder. newHolder and getLayoutResource supply the holder and the layout whose ids the
 * PhotoViewHolder fields are bound to.
 */
package com.mimenix.cliptv.viewmodel;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.model.PaymentTransaction;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

public class TransactionHistoryItemView extends VegaDataBinder<PaymentTransaction> {

    public TransactionHistoryItemView(PaymentTransaction data) {
        super(data);
    }

    @Override
    public void bindViewHolder(BinderViewHolder holder, int position) {

        // The cast holds only for holders made by newHolder below.
        final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

        photoHolder.txtTime.setText(data.getTime());
        photoHolder.txtPackage.setText(data.getName());
        photoHolder.txtVal.setText(data.getPrice());
        photoHolder.txtCode.setText(data.getCode());

        photoHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // All four texts switch together so a row never shows mixed colours: menu_focus_text while
        // focused and the platform white otherwise.
        photoHolder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    photoHolder.txtTime.setTextColor(photoHolder.item.getContext().getResources().getColor(R.color.menu_focus_text));
                    photoHolder.txtPackage.setTextColor(photoHolder.item.getContext().getResources().getColor(R.color.menu_focus_text));
                    photoHolder.txtVal.setTextColor(photoHolder.item.getContext().getResources().getColor(R.color.menu_focus_text));
                    photoHolder.txtCode.setTextColor(photoHolder.item.getContext().getResources().getColor(R.color.menu_focus_text));
                }else{
                    photoHolder.txtTime.setTextColor(photoHolder.item.getContext().getResources().getColor(android.R.color.white));
                    photoHolder.txtPackage.setTextColor(photoHolder.item.getContext().getResources().getColor(android.R.color.white));
                    photoHolder.txtVal.setTextColor(photoHolder.item.getContext().getResources().getColor(android.R.color.white));
                    photoHolder.txtCode.setTextColor(photoHolder.item.getContext().getResources().getColor(android.R.color.white));
                }
            }
        });
        // The focus listener is installed before this request, so when position 0 takes focus
        // during bind it is coloured at once, and the list opens with its top row highlighted.
        if (data.getPos() == 0) {
            photoHolder.item.requestFocus();
        }
    }

    @Override
    public BinderViewHolder newHolder(View parent) {
        return new PhotoViewHolder(parent);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_transaction_history;
    }

    static class PhotoViewHolder extends VegaViewHolder {
        @Bind(R.id.time)
        TextView txtTime;

        @Bind(R.id.pay_package)
        TextView txtPackage;

        @Bind(R.id.pay_val)
        TextView txtVal;

        @Bind(R.id.pay_code)
        TextView txtCode;

        @Bind(R.id.item)
        View item;

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
