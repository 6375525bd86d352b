/*
 * Drives phone-number entry for login: the user builds the number with on-screen digit buttons,
 * hardware keys or typing, and Next checks its length and starts the login. When the LOGIN_MODE
 * argument is 1, the number is first checked against the trial endpoint in checkPhone, whose
 * success leads into doNext; otherwise doNext runs directly. doNext asks the SDK to start phone
 * login and, on success, replaces the content with OtpFragment. The shared isLoading flag keeps a
 * second request from starting while one is in flight.
 */
package com.mimenix.cliptv.auth;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.home.HomeActivity;
import com.mimenix.cliptv.util.AES128;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

import vn.com.mimenix.cliptvsdk.callback.SDKLoginByPhoneListener;
import vn.com.mimenix.cliptvsdk.control.SDKHelper;

public class PhoneNumberFragment extends BaseFragment implements View.OnClickListener {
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
    /**
     * Holds the LOGIN_MODE argument; it stays 0 when the fragment has no arguments, so only an
     * explicit 1 routes Next through checkPhone.
     */
    private int isTrial = 0;
    @Override
    protected void initView(Bundle savedInstanceState) {
        if(getArguments()!= null){
            isTrial = getArguments().getInt("LOGIN_MODE");
        }
        txtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The number must start with a leading zero
                if (s.toString().length() == 1 && !s.toString().equals("0")) {
                    // Because setText fires this watcher again, typing 9 into an empty field
                    // becomes 09, and the second pass sees length 2 and leaves it alone; a lone 0
                    // is also left as is.
                    txtNumber.setText("0" + s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The same listener serves all twelve buttons, and onClick tells them apart by view id.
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

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone_number;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // Length is measured after trimming: 0912345678 (10 characters) and 09123456789
                // (11) pass, while 091234567 (9) only sets the error text and sends nothing.
                if (txtNumber.getText().toString().trim().length() < 10 ||
                        txtNumber.getText().toString().trim().length() > 11) {
                    txtStatus.setText(getString(R.string.phone_input_error_type));
                } else {
                    if(isTrial == 1){
                       checkPhone();
                    }
                    else{
                        doNext();
                    }
                }
                break;
            case R.id.btn_6:
                // Each digit button appends only while fewer than 11 characters are present, so
                // the keypad never builds a number longer than Next accepts.
                if (txtNumber.getText().toString().length() < 11)
                    txtNumber.setText(txtNumber.getText().toString() + "6");
                break;
            case R.id.btn_1:
                if (txtNumber.getText().toString().length() < 11)
                    txtNumber.setText(txtNumber.getText().toString() + "1");
                break;
            case R.id.btn_del:
                if (txtNumber.getText().toString().length() > 0) {
                    // txtNumber.length() equals the text length, so this drops the last character;
                    // for example, 0912 becomes 091.
                    String newNumber = txtNumber.getText().toString().substring(0, txtNumber.length() - 1);
                    txtNumber.setText(newNumber);
                }
                break;
            case R.id.btn_2:
                if (txtNumber.getText().toString().length() < 11)
                    txtNumber.setText(txtNumber.getText().toString() + "2");
                break;
            case R.id.btn_3:
                if (txtNumber.getText().toString().length() < 11)
                    txtNumber.setText(txtNumber.getText().toString() + "3");
                break;
            case R.id.btn_4:
                if (txtNumber.getText().toString().length() < 11)
                    txtNumber.setText(txtNumber.getText().toString() + "4");
                break;
            case R.id.btn_5:
                if (txtNumber.getText().toString().length() < 11)
                    txtNumber.setText(txtNumber.getText().toString() + "5");
                break;
            case R.id.btn_7:
                if (txtNumber.getText().toString().length() < 11)
                    txtNumber.setText(txtNumber.getText().toString() + "7");
                break;
            case R.id.btn_8:
                if (txtNumber.getText().toString().length() < 11)
                    txtNumber.setText(txtNumber.getText().toString() + "8");
                break;
            case R.id.btn_9:
                if (txtNumber.getText().toString().length() < 11)
                    txtNumber.setText(txtNumber.getText().toString() + "9");
                break;

            case R.id.btn_0:
                if (txtNumber.getText().toString().length() < 11)
                    txtNumber.setText(txtNumber.getText().toString() + "0");
                break;
        }
    }
/**
 * Set when a request starts and cleared in its callbacks; doNext and checkPhone both return early
 * while it is true.
 */
private boolean isLoading = false;
    private void doNext() {
        if(!isLoading) {

            showLoading();
            isLoading = true;
            // The number is captured once here, so the bundle passed on success holds exactly what
            // was sent, even if the field changes meanwhile.
            final String number = txtNumber.getText().toString().trim();
            SDKHelper.SDKLoginByPhone(getActivity(), number, new SDKLoginByPhoneListener() {
                @Override
                public void onResult(int errorCode, String data) {
                    // UI work happens only while the fragment is still attached, since the SDK
                    // answer may arrive after it has left its activity.
                    if (isAdded()) {
                        hideLoading();
                        isLoading = false;
                        if (errorCode != 0) {
                            // A nonzero errorCode shows the SDK's data string as the status
                            // message.
                            txtStatus.setText(data);
                        } else {
                            txtStatus.setText("");
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", number);
                            // LOGIN_MODE is forwarded so OtpFragment receives the same mode this
                            // fragment was opened with.
                            bundle.putInt("LOGIN_MODE", isTrial);
                            ((BaseLearnBackActivity) getActivity()).showFragment(new OtpFragment(), bundle, R.id.content_container);
                        }

                    }
                }
            });
        }
    }

    private void checkPhone() {
        if(!isLoading) {

            // The device model string is sent as the device identifier, and the number goes out
            // AES128-encrypted.
            String deviceId = Build.MODEL;
            AES128 enc = new AES128();
            String number = enc.encrypt(txtNumber.getText().toString().trim());
            new RequestLoader.Builder().api(api.checkTrial(number, 1, deviceId)).callback(new RequestLoader.CallBack<VegaObject>() {
                @Override
                public void onStart() {
                    showLoading();
                    // isLoading is raised in onStart rather than before build, so the guard above
                    // covers the span from the request's start to its callbacks.
                    isLoading = true;
                }

                @Override
                public void onError(Throwable ex) {
                  hideLoading();
                  isLoading = false;
                }

                @Override
                public void onFinish(VegaObject result) {
                    // Cleared before branching so that the doNext call below passes its own
                    // isLoading guard. The loading indicator is left showing because doNext shows
                    // it again for the SDK call.
                    isLoading = false;
                    if (result == null) {
                        hideLoading();
                    } else {
                        // Code 0 continues to the SDK login. Any other code routes to
                        // TrialExistFragment, or straight to HomeActivity when
                        // ClipTvApplication.getInreview returns true.
                        if (result.getCode() == 0) {
                            doNext();
                        } else {
                            hideLoading();
                            // This local shadows the encrypted number, so the bundle carries the
                            // plain trimmed number that TrialExistFragment later sends to the SDK.
                            String number = txtNumber.getText().toString().trim();
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", number);
                            if(ClipTvApplication.getInreview()){
                                startActivity(new Intent(getActivity(), HomeActivity.class));
                            }
                            else
                                ((BaseLearnBackActivity) getActivity()).showFragment(new TrialExistFragment(), bundle, R.id.content_container);
                        }
                    }
                }
            }).container(this).build();
        }
    }


    /**
     * Handles app KeyEvent wrappers. Digit and letter keys append the key's Unicode character when it is a digit, and
     * DEL removes the last one. There is no 11-character cap here, so the Next length check is the
     * only limit.
     */
    @Override
    public void handleEvent(Object ev) {
        {
            if (ev instanceof KeyEvent) {
                int keyCode = ((KeyEvent) ev).getKeyCode();
                android.view.KeyEvent event = ((KeyEvent) ev).getEvent();
                if (((keyCode <= android.view.KeyEvent.KEYCODE_9) && (keyCode >= android.view.KeyEvent.KEYCODE_0)) ||
                        ((keyCode <= android.view.KeyEvent.KEYCODE_Z) && (keyCode >= android.view.KeyEvent.KEYCODE_A))) {
                    // A key in the letter range is appended only when its character is a digit; a
                    // key with no character yields 0, which Character.isDigit rejects.
                    char c = (char) event.getUnicodeChar();
                    if (Character.isDigit(c))
                        txtNumber.setText(txtNumber.getText().toString() + String.valueOf(c));
                }
                // DEL is checked separately from the range test above and trims one character,
                // like the on-screen delete button.
                if (keyCode == android.view.KeyEvent.KEYCODE_DEL) {
                    if (txtNumber.getText().toString().length() > 0) {
                        String newNumber = txtNumber.getText().toString().substring(0, txtNumber.length() - 1);
                        txtNumber.setText(newNumber);
                    }
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
