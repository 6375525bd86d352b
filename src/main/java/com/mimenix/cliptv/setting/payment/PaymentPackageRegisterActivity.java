/*
 * Shows the choice of payment methods for a package and opens one activity per method. Every
 * handler except the visa one copies the incoming intent's serializable extra, under the same key,
 * to the next screen, so the package chosen earlier travels along. initView styles the title,
 * replaces it with a passed-in string if there is one, then loads the method list from the server
 * and shows the first entry's promotion text as HTML.
 */
package com.mimenix.cliptv.setting.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.model.PaymentSetting;
import com.mimenix.cliptv.setting.payment.cliptvcode.ClipTvCodePaymentActivity;
import com.mimenix.cliptv.setting.payment.phoneaccount.PhoneAccountPaymentActivity;
import com.mimenix.cliptv.setting.payment.phonecard.PhoneCardPaymentActivity;
import com.mimenix.cliptv.setting.payment.visa.VisaPaymentActivity;
import com.mimenix.cliptv.util.FontUtil;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

import java.util.List;

public class PaymentPackageRegisterActivity extends BaseLearnBackActivity {

    @Bind(R.id.cliptv_code)
    Button mClipCode;
    @Bind(R.id.txt_des)
    TextView txtDes;
    @Bind(R.id.main_title)
    TextView mainTitle;

    /**
     * Unlike the other three handlers, this opens the card screen without forwarding the package
     * extra.
     */
    @OnClick(R.id.visa)
    public void visaClick() {
        startActivity(new Intent(this, VisaPaymentActivity.class));
    }

    @OnClick(R.id.phone_card)
    public void phoneCardClick() {
        Intent intent = new Intent(this, PhoneCardPaymentActivity.class);
        // If the extra is absent, getSerializableExtra yields null and null is stored under the
        // key, so the next screen finds no package either way.
        intent.putExtra("passing data payment package", getIntent().getSerializableExtra("passing data payment package"));
        startActivity(intent);
    }

    @OnClick(R.id.phone_account)
    public void phoneAccountClick() {
        Intent intent = new Intent(this, PhoneAccountPaymentActivity.class);
        intent.putExtra("passing data payment package", getIntent().getSerializableExtra("passing data payment package"));
        startActivity(intent);
    }

    @OnClick(R.id.cliptv_code)
    public void cliptvCodeClick() {
        Intent intent = new Intent(this, ClipTvCodePaymentActivity.class);
        intent.putExtra("passing data payment package", getIntent().getSerializableExtra("passing data payment package"));
        startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        FontUtil.setFontThin(mainTitle);
        // An absent or empty title extra leaves the layout's own title text in place.
        String data = getIntent().getStringExtra("passing title action payment");
        if (data != null && data.length() > 0) {
            mainTitle.setText(data);
        }
        paymentMethod();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_package_register;
    }

    /**
     * Builds the payment-method list request with this activity as container; showLoading runs at
     * start and hideLoading runs on both the success and error paths.
     */
    private void paymentMethod() {

        RequestLoader.Builder build = new RequestLoader.Builder();
        build.api(api.paymentMethod())
                .container(this)
                .callback(new RequestLoader.CallBack<VegaObject<List<PaymentSetting>>>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onFinish(VegaObject<List<PaymentSetting>> list) {
                        hideLoading();
                        // Only a zero code with non-null data counts as success; an empty list
                        // leaves the description unchanged, and only the first setting's promotion
                        // is shown.
                        if (list.getData() != null && list.getCode() == 0) {
                            if (list.getData().size() > 0) {
                                txtDes.setText(Html.fromHtml(list.getData().get(0).getBrief_promotion()));
                            }
                        }
                    }

                     @Override
                     public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                         hideLoading();
                     }
                })
                .tag("get_list")
                .build();
    }

}
