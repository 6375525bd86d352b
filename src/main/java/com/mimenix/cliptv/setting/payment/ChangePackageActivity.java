/*
 * Confirms a package change. The package picked earlier arrives as a serialized PaymentPackage
 * extra, and the screen shows it beside the account's current package. It then asks ApiPaymentInfo
 * about the change to fill a note and a confirmation question. OK passes the same package on to
 * PaymentPackageRegisterActivity, and cancel just closes the screen. initView must run before
 * either button or callback is used, because selectPackage is only set there.
 */
package com.mimenix.cliptv.setting.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.data.remote.api.ApiPaymentInfo;
import com.mimenix.cliptv.model.PaymentChangeInfo;
import com.mimenix.cliptv.model.PaymentPackage;
import com.mimenix.cliptv.util.FontUtil;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

public class ChangePackageActivity extends BaseLearnBackActivity {

    @Bind(R.id.curent_package)
    TextView currentPackage;
    @Bind(R.id.package_time)
    TextView currentPackageTime;
    @Bind(R.id.img_curent)
    ImageView imgCurrent;
    @Bind(R.id.new_package)
    TextView newPackage;
    @Bind(R.id.new_package_time)
    TextView newPackageTime;
    @Bind(R.id.img_new)
    ImageView imgNew;
    @Bind(R.id.txt_change_package_note)
    TextView mNote;
    @Bind(R.id.confirm)
    TextView mConfirm;
    @Bind(R.id.main_title)
    TextView mainTitle;

    /**
     * Null until initView; read by changePackage and by both request callbacks.
     */
    PaymentPackage selectPackage;


    @OnClick(R.id.btn_ok)
    public void changePackage() {
        Intent i = new Intent(this, PaymentPackageRegisterActivity.class);
        // The key string must match the one initView reads, since the register screen receives the
        // same package under it.
        i.putExtra("passing data payment package", selectPackage);
        startActivity(i);
    }

    @OnClick(R.id.btn_cancel)
    public void cancel() {
        finish();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FontUtil.setFontThin(mainTitle);
        // The cast assumes the caller stored a PaymentPackage under this exact key, and the next
        // line dereferences the result directly.
        selectPackage = (PaymentPackage) getIntent().getSerializableExtra("passing data payment package");
        Glide.with(this).load(selectPackage.getQuanlityLogo()).into(imgNew);
        // The current package is read from the shared ClipTvApplication.account, so it reflects
        // whatever the account holds when the screen opens.
        Glide.with(this).load(ClipTvApplication.account.getCurrentPackage().getQuanlityLogo()).into(imgCurrent);

        newPackage.setText(selectPackage.getName());

        currentPackage.setText(ClipTvApplication.account.getCurrentPackage().getName());
        currentPackageTime.setText(ClipTvApplication.account.getCurrentPackage().getExpire_string());
        // Started last so the callbacks find selectPackage set and the views already filled.
        requestDataChange();
    }

    private void requestDataChange() {
        // The package id is sent as its decimal string.
        new ApiPaymentInfo(String.valueOf(selectPackage.getId()), new RequestLoader.CallBack<VegaObject<PaymentChangeInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                // On failure the note keeps its layout text, but the question is still shown,
                // formatted with the new package name.
                mConfirm.setText(String.format(getString(R.string.new_package_quest), selectPackage.getName()));
            }

            @Override
            public void onFinish(VegaObject<PaymentChangeInfo> paymentChangeInfoVegaObject) {
                if (paymentChangeInfoVegaObject != null) {
                    // Only a code of 0 counts as success. The note is then parsed as HTML, and a
                    // null anywhere along the way leaves the note unchanged.
                    if (paymentChangeInfoVegaObject.getCode() == 0) {
                        if (paymentChangeInfoVegaObject.getData() != null) {
                            if (paymentChangeInfoVegaObject.getData().getNote() != null) {
                                mNote.setText(Html.fromHtml(paymentChangeInfoVegaObject.getData().getNote()));
                            }
                        }
                    }
                    
                }
                // Runs for every finished response, including null ones and non-zero codes, so the
                // question always names the new package. onError sets the same question itself.
                mConfirm.setText(String.format(getString(R.string.new_package_quest), selectPackage.getName()));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_change_package;
    }

}
