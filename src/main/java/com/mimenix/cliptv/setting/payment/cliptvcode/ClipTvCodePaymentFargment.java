/*
 * Lets the user type a Clip card code with on-screen digit buttons or remote keys, then submits it
 * as a clip_card payment. onClick and handleEvent both edit the text in txtNumber, and Next sends
 * it through doNext. doNext reads the selected package from the host ClipTvCodePaymentActivity and
 * the current package from the global account to choose between change, extend and subscribe.
 * Analytics events record phone, code and expiry before and after the request. A reply with code 0
 * and data replaces the global account and shows the success fragment; any other reply or an error
 * shows the failure fragment.
 */
package com.mimenix.cliptv.setting.payment.cliptvcode;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.data.remote.api.ApiAccountPayment;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.model.Account;
import com.mimenix.cliptv.model.PaymentPackage;
import com.mimenix.cliptv.util.GaUtil;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.util.DeviceUtil;
import com.vn.mimenix.base.util.LogUtil;
import com.vn.mimenix.net.RequestLoader;

import java.util.HashMap;

public class ClipTvCodePaymentFargment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.status)
    TextView txtStatus;

    @Bind(R.id.number)
    EditText txtNumber;

    @Bind(R.id.next)
    Button btnNext;

    @Bind(R.id.btn_0)
    Button btn0;
    @Bind(R.id.btn_1)
    Button btn1;
    @Bind(R.id.btn_2)
    Button btn2;
    @Bind(R.id.btn_3)
    Button btn3;
    @Bind(R.id.btn_4)
    Button btn4;

    @Bind(R.id.btn_5)
    Button btn5;
    @Bind(R.id.btn_6)
    Button btn6;
    @Bind(R.id.btn_7)
    Button btn7;
    @Bind(R.id.btn_8)
    Button btn8;
    @Bind(R.id.btn_9)
    Button btn9;
    @Bind(R.id.btn_del)
    ImageButton btnDel;
    @Bind(R.id.txt_guide)
    TextView txtGuide;


    @Override
    protected void initView(Bundle savedInstanceState) {
        txtGuide.setText(Html.fromHtml(getString(R.string.visa_support)));
        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btnDel.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        // Gives the keypad its initial focus on the 1 key.
        btn1.requestFocus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_cliptv_code;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                // Input made only of spaces counts as empty and shows the status message instead
                // of submitting.
                if (txtNumber.getText().toString().trim().length() > 0) {
                    doNext();
                } else {
                    txtStatus.setText(getString(R.string.phone_card_code_empty));
                }
                break;
            case R.id.btn_0:
                // Each digit key appends its digit at the end of the text, wherever the cursor is.
                // For example, "12" followed by 3 gives "123".
                txtNumber.setText(txtNumber.getText().toString() + "0");
                break;
            case R.id.btn_1:
                txtNumber.setText(txtNumber.getText().toString() + "1");
                break;
            case R.id.btn_2:
                txtNumber.setText(txtNumber.getText().toString() + "2");
                break;
            case R.id.btn_3:

                txtNumber.setText(txtNumber.getText().toString() + "3");
                break;
            case R.id.btn_4:

                txtNumber.setText(txtNumber.getText().toString() + "4");
                break;
            case R.id.btn_5:
                txtNumber.setText(txtNumber.getText().toString() + "5");
                break;
            case R.id.btn_6:
                txtNumber.setText(txtNumber.getText().toString() + "6");
                break;
            case R.id.btn_7:
                txtNumber.setText(txtNumber.getText().toString() + "7");

                break;
            case R.id.btn_8:
                txtNumber.setText(txtNumber.getText().toString() + "8");

                break;
            case R.id.btn_9:
                txtNumber.setText(txtNumber.getText().toString() + "9");

                break;
            case R.id.btn_del:
                if (txtNumber.getText().toString().length() > 0) {
                    // Removes the last character, so "123" becomes "12". The length check keeps
                    // substring from receiving -1 on empty text.
                    String newText = txtNumber.getText().toString().substring(0, txtNumber.length() - 1);
                    txtNumber.setText(newText);
                }
                break;

        }
    }

    private void doNext() {
        // Null when the activity was started without a package extra.
        PaymentPackage selectPackage = ((ClipTvCodePaymentActivity) getActivity()).getPackage();

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "clip_card");
        // The code is trimmed before sending, which matches the emptiness check in onClick.
        params.put("card_code", txtNumber.getText().toString().trim());
        params.put("access_token", String.valueOf(ClipTvApplication.sdkAccountObject.mAccessToken));
        params.put("device_id", DeviceUtil.getDeviceId(getActivity()));

        PaymentPackage currentPackage = ClipTvApplication.account.getCurrentPackage();
        if (selectPackage != null) {
            // Package codes are compared case-insensitively. A real current package (id not 0,
            // code not "dt") with a different code gives change, and the same code gives extend.
            // Anything else, including no current package, gives subscribe. For example, current
            // "VIP" with id 5 and selected "vip" give extend, while current "DT" gives subscribe.
            if (currentPackage != null
                    && !currentPackage.getCode().toLowerCase().equals(selectPackage.getCode().toLowerCase())
                    && !currentPackage.getCode().toLowerCase().equals("dt")
                    && currentPackage.getId() != 0)
                params.put("action", "change");
            else if (currentPackage != null
                    && currentPackage.getCode().toLowerCase().equals(selectPackage.getCode().toLowerCase())
                    && !currentPackage.getCode().toLowerCase().equals("dt")
                    && currentPackage.getId() != 0)
                params.put("action", "extend");
            else
                params.put("action", "subscribe");

            // The package id is sent as text, and as "0" when the selected id is zero or negative.
            params.put("package_id", (selectPackage != null
                    && selectPackage.getId() > 0 ? String.valueOf(selectPackage.getId()) : "0"));
        } else {
            // Without a selected package the card extends the current package, sending its id or
            // "0".
            params.put("action", "extend");
            params.put("package_id", (currentPackage != null
                    && currentPackage.getId() > 0 ? String.valueOf(currentPackage.getId()) : "0"));
        }

        new ApiAccountPayment(params, new RequestLoader.CallBack<VegaObject>() {

            @Override
            public void onStart() {
                showLoading();
                // The analytics content is phone-code-expiry, with an empty expiry when there is
                // no current package. It is sent only when an account exists.
                if (ClipTvApplication.account != null) {
                    String gaContent = ClipTvApplication.account.getPhone() + "-" +
                            txtNumber.getText().toString().trim() + "-" +
                            (ClipTvApplication.account.getCurrentPackage() != null
                                    ? ClipTvApplication.account.getCurrentPackage().getExpire_string() : "");
                    GaUtil.getInstant().sendEvent("Thanh toán", "Mã Thẻ Clip - Trước khi gọi API", gaContent);
                }
            }

            @Override
            public void onError(Throwable t) {
                if (ClipTvApplication.account != null) {
                    // Records the same fields as before the call, plus the exception's stack
                    // trace.
                    GaUtil.getInstant().sendEvent("Thanh toán", "Mã Thẻ Clip - Sau khi gọi API", ClipTvApplication.account.getPhone() + "-"
                            + txtNumber.getText().toString().trim() + "-"
                            + (ClipTvApplication.account.getCurrentPackage() != null
                                    ? ClipTvApplication.account.getCurrentPackage().getExpire_string() : "") + "-"
                            + LogUtil.getExceptionStackTrace(t));
                }

                // Exceptions while switching screens, such as a null activity after the fragment
                // is detached, are printed and swallowed.
                try {
                    hideLoading();
                    ((BaseLearnBackActivity) getActivity()).showFragment(new ClipTvCodePaymentFailedFragment(), new Bundle(), R.id.content_container);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish(VegaObject result) {
                try {
                    hideLoading();

                    if (result != null && ClipTvApplication.account != null) {
                        // After the call, the content also carries the result code and message.
                        String gaContent = ClipTvApplication.account.getPhone() + "-"
                                + txtNumber.getText().toString().trim() + "-"
                                + (ClipTvApplication.account.getCurrentPackage() != null
                                        ? ClipTvApplication.account.getCurrentPackage().getExpire_string() : "") + "-"
                                + result.getCode() + "-" + result.getMessage();
                        GaUtil.getInstant().sendEvent("Thanh toán", "Mã Thẻ Clip - Sau khi gọi API", gaContent);
                    }

                    // Success needs both code 0 and non-null data, so code 0 without data goes to
                    // the failure screen.
                    if (result != null && result.getCode() == 0
                            && result.getData() != null) {
                        // The Gson round-trip converts the generic data payload into an Account.
                        String json = new Gson().toJson(result.getData());
                        ClipTvApplication.account = new Gson().fromJson(json, Account.class);

                        Bundle bundle = new Bundle();
                        // Passes the server message to the success screen under
                        // PAYMENT_REQUEST_MESSAGE, or an empty string when the message is null.
                        bundle.putString("PAYMENT_REQUEST_MESSAGE", result.getMessage() != null ? result.getMessage() : "");
                        ((BaseLearnBackActivity) getActivity()).showFragment(new ClipTvCodePaymentSuccessFragment(), bundle, R.id.content_container);
                    } else {
                        ((BaseLearnBackActivity) getActivity()).showFragment(new ClipTvCodePaymentFailedFragment(), new Bundle(), R.id.content_container);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void handleEvent(Object event) {
        if (event instanceof KeyEvent) {
            int keyCode = ((KeyEvent) event).getKeyCode();
            android.view.KeyEvent keyEvent = ((KeyEvent) event).getEvent();
            // Digit keys and letter keys A to Z append the character the key event produces,
            // including shift state. A hardware keyboard can therefore enter letters even though
            // the on-screen keypad has digits only.
            if ((keyCode <= android.view.KeyEvent.KEYCODE_9 && keyCode >= android.view.KeyEvent.KEYCODE_0)
                    || (keyCode <= android.view.KeyEvent.KEYCODE_Z && keyCode >= android.view.KeyEvent.KEYCODE_A)) {
                txtNumber.setText(txtNumber.getText().toString() + String.valueOf((char) keyEvent.getUnicodeChar()));
            }

            // Mirrors the on-screen delete key, and the length check leaves empty text unchanged.
            if (keyCode == android.view.KeyEvent.KEYCODE_DEL) // backspace
            {
                if (txtNumber.getText().toString().length() > 0) {
                    String newText2 = txtNumber.getText().toString().substring(0, txtNumber.length() - 1);
                    txtNumber.setText(newText2);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
