/*
 * Collects two four-digit one-time codes on a numeric keypad, the first for the current phone
 * number and the second for the new one, then verifies both through SDKHelper and logs in again.
 * On-screen buttons feed onClick and hardware keys feed handleEvent, and both go through
 * processText and delText, which keep inputText and the four boxes in step. doNext stores each
 * finished code in the hosting ChangePhoneNumberOtpActivity's mOldOTP or mNewOTP, so the codes
 * live in the activity. After a successful change, doLogin refreshes the saved account and opens
 * HomeActivity.
 */
package com.mimenix.cliptv.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.AuthEvent;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.home.HomeActivity;
import com.mimenix.cliptv.model.Account;
import com.mimenix.cliptv.util.Utils;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.util.DeviceUtil;
import com.vn.mimenix.net.RequestLoader;

import java.util.HashMap;

import vn.com.mimenix.cliptvsdk.callback.SDKChangePhoneListener;
import vn.com.mimenix.cliptvsdk.control.SDKHelper;
import vn.com.mimenix.cliptvsdk.model.SDKAccountObject;
import vn.com.mimenix.cliptvsdk.util.PreferenceUtil;

public class ChangePhoneNumberOtpFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.tittle)
    TextView txtTitle;

    @Bind(R.id.status)
    TextView txtStatus;

    @Bind(R.id.number1)
    EditText txtNumber1;

    @Bind(R.id.number2)
    EditText txtNumber2;

    @Bind(R.id.number3)
    EditText txtNumber3;

    @Bind(R.id.number4)
    EditText txtNumber4;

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

    @Bind(R.id.btn_0)
    Button btn0;

    @Bind(R.id.btn_del)
    ImageButton btnDel;

    @Bind(R.id.next)
    Button btnNext;

    /**
     * Set in initView by casting the host activity, so this fragment works only inside a
     * ChangePhoneNumberOtpActivity; any other host makes the cast throw ClassCastException.
     */
    ChangePhoneNumberOtpActivity currentAct;
    /**
     * The new phone number taken from the launching intent. It is shown in the title, sent for
     * verification, and written into the account after success.
     */
    private String mPhone;

    /**
     * Digits typed so far, from 0 to 4 characters. Its length picks which box the next digit or
     * deletion touches, so it must only change together with the boxes.
     */
    private String inputText = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPhone = getActivity().getIntent().getStringExtra("NEW_PHONE_CHANGE");
        // Both numbers go through Utils.showPhoneNumber with 2 before being formatted into the
        // title. ClipTvApplication.account must be non-null here, or getPhone throws.
        txtTitle.setText(String.format(getString(R.string.phone_change_otp_status),
                Utils.showPhoneNumber(ClipTvApplication.account.getPhone(), 2), Utils.showPhoneNumber(mPhone, 2)));
        // currentAct must be assigned before clearFragment, which reads and writes
        // currentAct.mOldOTP and mNewOTP; swapping these two lines would throw a
        // NullPointerException.
        currentAct = (ChangePhoneNumberOtpActivity) getActivity();
        // Resets both stored codes on every initView, so building the view again restarts from the
        // current phone's code.
        clearFragment();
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
        // Once the fourth box receives a digit, focus jumps to Next, so one more key press can
        // confirm the code.
        txtNumber4.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Clearing the box by delete or by a reset also fires this callback; the early
                // return leaves focus where it is in that case.
                if (s.toString().equals("") || s.toString().length() <= 0)
                    return;
                btnNext.requestFocus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

    }

    /**
     * The prompt depends only on whether the first code is stored: a null or empty mOldOTP asks
     * for the current phone's code, otherwise it asks for the new phone's.
     */
    private void setHintOTP() {
        if (currentAct.mOldOTP == null || currentAct.mOldOTP.equals("") || currentAct.mOldOTP.length() <= 0) {
            txtStatus.setText(getString(R.string.otp_current_phone));
        } else {
            txtStatus.setText(getString(R.string.otp_new_phone));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_change_phone_number_otp;
    }

    /**
     * Digit buttons only set num, and the single processText call below handles them. Delete and
     * Next act directly and leave num empty, so the final check skips them.
     */
    @Override
    public void onClick(View v) {
        String num = "";
        switch (v.getId()) {
            case R.id.btn_1:
                num = "1";
                break;
            case R.id.btn_2:
                num = "2";
                break;
            case R.id.btn_3:
                num = "3";
                break;
            case R.id.btn_4:
                num = "4";
                break;
            case R.id.btn_5:
                num = "5";
                break;
            case R.id.btn_6:
                num = "6";
                break;
            case R.id.btn_7:
                num = "7";
                break;
            case R.id.btn_8:
                num = "8";
                break;
            case R.id.btn_9:
                num = "9";
                break;
            case R.id.btn_0:
                num = "0";
                break;
            case R.id.btn_del:
                delText();
                break;
            case R.id.next:
                doNext();
                break;
            case R.id.resend_code:
                doResend();
                break;
        }
        if (num.length() > 0) {
            processText(num);
        }
    }

    /**
     * Removes the last digit by clearing the box whose position equals the current length. For
     * example, inputText "127" clears txtNumber3 and leaves "12". With no digits typed it does
     * nothing.
     */
    private void delText() {
        if (inputText.length() > 0) {
            if (inputText.length() == 1) {
                txtNumber1.setText("");
            }
            if (inputText.length() == 2) {
                txtNumber2.setText("");
            }

            if (inputText.length() == 3) {
                txtNumber3.setText("");
            }

            if (inputText.length() == 4) {
                txtNumber4.setText("");
            }
            inputText = inputText.substring(0, inputText.length() - 1);
            setEnableButtonContinue();
        }
    }

    /**
     * Writes the digit into the box after the last filled one. For example, inputText "12" plus
     * "7" fills txtNumber3 and gives "127". At four digits further input is dropped, so the code
     * never exceeds four characters.
     */
    private void processText(String txt) {
        if (inputText.length() < 4) {
            if (inputText.length() == 0) {
                txtNumber1.setText(txt);
            }

            if (inputText.length() == 1) {
                txtNumber2.setText(txt);
            }
            if (inputText.length() == 2) {
                txtNumber3.setText(txt);
            }

            if (inputText.length() == 3) {
                txtNumber4.setText(txt);
            }

            inputText += txt;
            setEnableButtonContinue();
        }
    }

    // The first code entered is the OTP for the current phone, the second one is for the new phone.
    private void doNext() {
        // Reads the boxes rather than inputText. Each box holds one digit, so the length check
        // below passes only when all four are filled.
        String code = txtNumber1.getText().toString() + txtNumber2.getText().toString() + txtNumber3.getText().toString() + txtNumber4.getText().toString();
        // Next is enabled from the first digit on, so presses with one to three digits reach this
        // point and are ignored.
        if (code.length() >= 4) {
            // First pass: the code becomes the old-phone OTP and the keypad resets for the second
            // code. This mirrors clearFragment but keeps mOldOTP.
            if (currentAct.mOldOTP == null || currentAct.mOldOTP.equals("") || currentAct.mOldOTP.length() <= 0) {
                currentAct.mOldOTP = code;
                btn1.requestFocus();
                inputText = "";
                txtNumber1.setText("");
                txtNumber2.setText("");
                txtNumber3.setText("");
                txtNumber4.setText("");
                setHintOTP();
                setEnableButtonContinue();
            } else {
                // Second pass: mOldOTP is already set, so this code becomes mNewOTP and both are
                // sent. Pressing Next again resends the same pair, because the boxes and the
                // stored codes are left as they are.
                currentAct.mNewOTP = code;
                changePhone(currentAct.mOldOTP, currentAct.mNewOTP);
            }
        }
    }

    /**
     * Next is enabled and focusable exactly when at least one digit is typed. Focusability is
     * toggled as well, so a disabled Next cannot take key focus.
     */
    private void setEnableButtonContinue() {
        if (inputText.length() > 0) {
            btnNext.setEnabled(true);
            btnNext.setFocusableInTouchMode(true);
            btnNext.setFocusable(true);
        } else {
            btnNext.setEnabled(false);
            btnNext.setFocusableInTouchMode(false);
            btnNext.setFocusable(false);
        }
    }

    /**
     * Full reset, used at start and by doResend. It empties the boxes and both of the activity's
     * stored codes, so the next finished code is again treated as the current phone's.
     */
    private void clearFragment() {
        btn1.requestFocus();
        inputText = "";
        txtNumber1.setText("");
        txtNumber2.setText("");
        txtNumber3.setText("");
        txtNumber4.setText("");
        currentAct.mOldOTP = "";
        currentAct.mNewOTP = "";
        setHintOTP();
        setEnableButtonContinue();
    }

    /**
     * SDKHelper receives the new code before the old one, the reverse of this method's parameter
     * order.
     */
    private void changePhone(String oldOTP, String newOTP) {
        final SDKAccountObject account = ClipTvApplication.sdkAccountObject;
        SDKHelper.verifyOtpChangePhone(getActivity(), account, mPhone,
                newOTP, oldOTP, new SDKChangePhoneListener() {

                    @Override
                    public void onResult(boolean status, String message) {

                        // Any non-empty message from the verification is shown, whether or not the
                        // change succeeded.
                        if (message != null && message.length() > 0) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }

                        // Only on success is the shared ClipTvApplication.sdkAccountObject updated
                        // in place with the new phone and followed by a fresh login. On failure
                        // the stored codes remain, so Next retries them and resend starts over.
                        if (status) {
                            account.phone = mPhone;
                            doLogin(account);
                        }

                    }

                });
    }

    private void doResend() {
        clearFragment();
    }

    /**
     * Builds the login parameters from the SDK account. account_name and email are sent only when
     * non-null, and a null device id is sent as an empty string.
     */
    private void doLogin(final SDKAccountObject sdkAccountObject) {
        String deviceId = DeviceUtil.getDeviceId(getActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("account_id", sdkAccountObject.mAccountId);
        if (sdkAccountObject.mName != null)
            params.put("account_name", sdkAccountObject.mName);
        params.put("token", sdkAccountObject.mAccessToken);
        params.put("phone", sdkAccountObject.phone);
        if (deviceId == null)
            deviceId = "";
        params.put("device_id", deviceId);
        if (sdkAccountObject.email != null)
            params.put("email", sdkAccountObject.email);
        // showLoading runs when the request starts, and both the error path and the success path
        // call hideLoading.
        new RequestLoader.Builder()
                .api(api.logIn(params))
                .callback(new RequestLoader.CallBack<VegaObject<Account>>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onError(Throwable error) {
                        // A failure shows the raw error text and posts AuthEvent(-1); the phone
                        // change itself has already succeeded by this point.
                        Toast.makeText(getActivity(), "got error " + error.toString(), Toast.LENGTH_LONG).show();
                        hideLoading();
                        sendEvent(new AuthEvent(-1));
                    }

                    @Override
                    public void onFinish(VegaObject<Account> data) {
                        hideLoading();
                        // Persists the updated SDK account in ClipTvApplication and, as Gson JSON,
                        // through PreferenceUtil, then replaces the app account with the login
                        // response's data.
                        sdkAccountObject.phone = mPhone;
                        Gson gson = new Gson();
                        String accountJson = gson.toJson(sdkAccountObject);
                        ClipTvApplication.sdkAccountObject = sdkAccountObject;
                        PreferenceUtil.saveAccountInformation(getActivity(), accountJson);
                        ClipTvApplication.account = data.getData();
                        sendEvent(new AuthEvent(0));
                        // Opens HomeActivity and finishes the host activity, which ends the
                        // change-phone flow.
                        getActivity().startActivity(new Intent(getActivity(), HomeActivity.class));
                        getActivity().finish();
                    }
                }).container(this).build();
    }

    /**
     * Hardware keys arrive as the app's KeyEvent wrapper, which carries the key code and the
     * Android key event.
     */
    @Override
    public void handleEvent(Object obj) {
        if (obj instanceof KeyEvent) {
            int keyCode = ((KeyEvent) obj).getKeyCode();
            android.view.KeyEvent event = ((KeyEvent) obj).getEvent();
            // Letter and digit keys are checked by the key's Unicode character, and only digits
            // fill the boxes.
            boolean isInputKey = (keyCode <= android.view.KeyEvent.KEYCODE_9 && keyCode >= android.view.KeyEvent.KEYCODE_0) || (keyCode <= android.view.KeyEvent.KEYCODE_Z && keyCode >= android.view.KeyEvent.KEYCODE_A);
            // The character produced by the wrapped event is what gets typed, so it goes through
            // processText like an on-screen press and obeys the same four-digit limit.
            if (isInputKey && Character.isDigit((char) event.getUnicodeChar())) {
                processText(String.valueOf((char) event.getUnicodeChar()));
            }
            // The delete key maps to delText and removes the last digit, just as the on-screen
            // delete button does.
            if (keyCode == android.view.KeyEvent.KEYCODE_DEL) {
                delText();
            }

        }
    }
}
