/*
 * Collects a four-digit one-time code for the phone number passed in the fragment arguments,
 * confirms it through SDKHelper, then completes login against the app's own API. Digits come
 * either from the on-screen keypad (onClick) or from key events delivered to handleEvent, and both
 * paths go through processText and delText, which keep inputText and the four number boxes in
 * step. doNext sends the code with SDKConfirmLogin and on success hands the account to doLogin,
 * which serializes a LoginObject, encrypts it with AES128, posts it, and decrypts the returned
 * Account before moving to HomeActivity or TrialSuccessFragment. A Handler countdown in count and
 * resendRun keeps the resend button disabled for about 60 seconds, and isLoading keeps the confirm
 * and resend SDK calls from overlapping.
 */
package com.mimenix.cliptv.auth;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.mimenix.cliptv.Const;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.AuthEvent;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.home.HomeActivity;
import com.mimenix.cliptv.model.Account;
import com.mimenix.cliptv.model.LoginObject;
import com.mimenix.cliptv.util.AES128;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.util.Utils;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.util.DeviceUtil;
import com.vn.mimenix.base.util.LogUtil;
import com.vn.mimenix.net.RequestLoader;

import java.util.HashMap;

import vn.com.mimenix.cliptvsdk.callback.SDKConfirmLoginListener;
import vn.com.mimenix.cliptvsdk.callback.SDKLoginByPhoneListener;
import vn.com.mimenix.cliptvsdk.control.SDKHelper;
import vn.com.mimenix.cliptvsdk.model.SDKAccountObject;
import vn.com.mimenix.cliptvsdk.util.GAUtil;
import vn.com.mimenix.cliptvsdk.util.NetworkUtil;

public class OtpFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.status)
    TextView txtStatus;

    /**
     * The four boxes each show one digit and are filled strictly in order by processText. doNext
     * reads them back to build the code.
     */
    @Bind(R.id.number1)
    EditText txtNumber1;
    @Bind(R.id.number2)
    EditText txtNumber2;
    @Bind(R.id.number3)
    EditText txtNumber3;
    @Bind(R.id.number4)
    EditText txtNumber4;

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

    @Bind(R.id.resend_code)
    Button btnResend;

    /**
     * Holds the digits entered so far, at most four. Its length tells which box the next digit
     * goes into and which box delText clears.
     */
    private String inputText = "";

    /**
     * The phone number read from the arguments. It is reused for confirming, for resending and in
     * every event label.
     */
    private String phone;

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The arguments must contain a "phone" entry. If the value is missing, String.format
        // prints it as "null" in the status text.
        phone = getArguments().getString("phone");
        txtStatus.setText(String.format(getString(R.string.otp_status), phone));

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
        btnResend.setOnClickListener(this);

        btnNext.setOnClickListener(this);
        // Next starts disabled and unfocusable. It is switched on as soon as processText stores
        // the first digit.
        btnNext.setEnabled(false);
        btnNext.setFocusableInTouchMode(false);
        btnNext.setFocusable(false);

        // The resend button starts locked with the full count in its text. Posting resendRun
        // starts the countdown at once, so the first tick moves the text from 60 to 59 straight
        // away.
        btnResend.setEnabled(false);
        btnResend.setFocusableInTouchMode(false);
        btnResend.setFocusable(false);
        btnResend.setText(String.format(getString(R.string.otp_resend), count));
        resendHandlerv.post(resendRun);

        txtNumber4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The fourth box only receives text when the last digit is entered. Moving focus
                // to Next then lets a remote or keyboard user confirm with one press. Clearing the
                // box in delText sets it to empty text, which skips this branch.
                if (!s.toString().equals("") && s.toString().length() > 0) {
                    btnNext.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_otp;
    }

    /**
     * Keypad buttons only set character, which is added after the switch. Delete, resend and next
     * act directly and leave character empty, so nothing is appended for them.
     */
    @Override
    public void onClick(View v) {
        String character = "";
        switch (v.getId()) {
            case R.id.btn_1:
                character = "1";
                break;
            case R.id.btn_2:
                character = "2";
                break;
            case R.id.btn_3:
                character = "3";
                break;
            case R.id.btn_4:
                character = "4";
                break;
            case R.id.btn_5:
                character = "5";
                break;
            case R.id.btn_6:
                character = "6";
                break;
            case R.id.btn_7:
                character = "7";
                break;
            case R.id.btn_8:
                character = "8";
                break;
            case R.id.btn_9:
                character = "9";
                break;
            case R.id.btn_0:
                character = "0";
                break;
            case R.id.btn_del:
                delText();
                break;
            case R.id.resend_code:
                btnResend.setEnabled(false);
                btnResend.setFocusableInTouchMode(false);
                btnResend.setFocusable(false);
                // The pending tick is removed before posting again, so only one countdown chain
                // runs. Two chains would each decrement count, making it drop two per second.
                resendHandlerv.removeCallbacks(resendRun);
                count = 60;
                btnResend.setText(String.format(getString(R.string.otp_resend), count));
                // Restores the dimmed colour that resendRun changes to white when the countdown
                // ends.
                btnResend.setTextColor(getResources().getColor(R.color.keyboard_text));
                resendHandlerv.post(resendRun);
                // Focus moves to the first key because the resend button has just been made
                // unfocusable.
                btn1.requestFocus();
                // The countdown restarts even if doResend then returns early because a request is
                // already in progress.
                doResend();
                break;
            case R.id.next:
                doNext();
                break;
        }

        if (character.length() > 0) {
            processText(character);
        }


    }

    /**
     * Clears the box at position inputText.length() and drops the last character. For example,
     * with "123" it empties txtNumber3 and leaves "12". With no digits entered it does nothing.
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

            // Next stays enabled while at least one digit remains, even though doNext ignores
            // codes shorter than four.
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
    }

    /**
     * Writes the digit into the box whose position matches the current length, then appends it.
     * For example, with "12" a "7" goes into txtNumber3 and gives "127". A fifth digit is ignored
     * because of the length check.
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

            // After appending, the length is always at least one, so only the enabling branch can
            // run here.
            inputText += txt;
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

    }

    /**
     * Seconds left before resend is allowed. It is shared by resendRun and the resend click, which
     * resets it to 60.
     */
    private int count = 60;

    private Handler resendHandlerv = new Handler();
    /**
     * Each tick lowers count by one and posts itself again a second later. Starting from 60, the
     * tick that reaches 0 still reposts, and the following tick enables the button, about 60
     * seconds after the first.
     */
    private Runnable resendRun = new Runnable() {
        @Override
        public void run() {
            // A tick that runs after the fragment is detached does nothing and does not repost,
            // which ends the chain.
            if (isAdded()) {
                if (count > 0) {
                    count--;

                    btnResend.setText(String.format(getString(R.string.otp_resend), count));

                    resendHandlerv.postDelayed(resendRun, 1000);
                } else {
                    btnResend.setEnabled(true);
                    btnResend.setFocusableInTouchMode(true);
                    btnResend.setFocusable(true);
                    btnResend.setTextColor(getResources().getColor(android.R.color.white));
                    btnResend.setText(getString(R.string.otp_resend_ok));
                }
            }
        }
    };

    /**
     * Set while an SDK confirm or resend call is outstanding, and cleared in its callback.
     * doLogin's own request does not use it.
     */
    boolean isLoading = false;

    /**
     * Does nothing while another SDK call is in progress or while any box is empty. Next can be
     * enabled after one digit, but only a full four-digit code is sent.
     */
    private void doNext() {

        if (!isLoading) {
            // The code is rebuilt from the four boxes rather than from inputText. Both hold the
            // same digits when input has only gone through processText and delText.
            String code = txtNumber1.getText().toString() + txtNumber2.getText().toString() + txtNumber3.getText().toString() + txtNumber4.getText().toString();
            if (code.length() >= 4) {
                showLoading();
                isLoading = true;
                // Inside onResult, the int parameter code is the SDK result code and hides the
                // local String code.
                SDKHelper.SDKConfirmLogin(getActivity(), phone, code, new SDKConfirmLoginListener() {
                    @Override
                    public void onResult(int code, String msg, SDKAccountObject object) {
                        // Results that arrive after the fragment is detached are dropped, so
                        // isLoading is not reset then.
                        if (isAdded()) {
                            isLoading = false;
                            // Result 0 means the code was accepted. The loading indicator stays up
                            // while doLogin runs, unless the SDK returned no account object.
                            if (code == 0) {
                                txtStatus.setText("");
                                txtStatus.setTextColor(getResources().getColor(R.color.white));
                                txtStatus.setTypeface(txtStatus.getTypeface(), Typeface.NORMAL);

                                if (object != null)
                                    doLogin(object);
                                else
                                    hideLoading();
                            } else {
                                // Shows the SDK's message in red italics as an error and leaves
                                // the entered digits as they are.
                                txtStatus.setTextColor(getResources().getColor(R.color.red));
                                txtStatus.setTypeface(txtStatus.getTypeface(), Typeface.ITALIC);
                                txtStatus.setText(msg);
                                hideLoading();
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Asks SDKLoginByPhone to send a new code to the same phone number. It shares the isLoading
     * guard with doNext.
     */
    private void doResend() {
        if (!isLoading) {
            showLoading();
            isLoading = true;
            SDKHelper.SDKLoginByPhone(getActivity(), phone, new SDKLoginByPhoneListener() {
                @Override
                public void onResult(int code, String msg) {
                    if (isAdded()) {
                        isLoading = false;
                        // A call counts as successful when the code is 0 or the message is empty.
                        // For example, code 5 with an empty message still restores the normal
                        // status text instead of showing an error.
                        if (code == 0 || msg == null || msg.length() <= 0) {
                            txtStatus.setText(String.format(getString(R.string.otp_status), phone));
                            txtStatus.setTextColor(getResources().getColor(R.color.white));
                            txtStatus.setTypeface(txtStatus.getTypeface(), Typeface.NORMAL);
                        } else {
                            txtStatus.setTextColor(getResources().getColor(R.color.red));
                            txtStatus.setTypeface(txtStatus.getTypeface(), Typeface.ITALIC);
                            txtStatus.setText(msg);
                        }

                        hideLoading();
                    }
                }
            });
        }
    }

    /**
     * Copies the SDK account into a LoginObject, replacing each null field with an empty string.
     * Address and birth day are always empty. The params map receives the same keys and values.
     */
    private void doLogin(final SDKAccountObject sdkAccountObject) {
        LoginObject login = new LoginObject();
        String deviceId = DeviceUtil.getDeviceId(getActivity());

        HashMap<String, String> params = new HashMap<>();

        if (sdkAccountObject.mAccountId != null) {
            params.put("account_id", sdkAccountObject.mAccountId);
            login.setAccount_id(sdkAccountObject.mAccountId);
        } else {
            params.put("account_id", "");
            login.setAccount_id("");
        }

        if (sdkAccountObject.mName != null) {
            params.put("account_name", sdkAccountObject.mName);
            login.setAccount_name(sdkAccountObject.mName);
        } else {
            params.put("account_name", "");
            login.setAccount_name("");
        }

        if (sdkAccountObject.mAccessToken != null) {
            params.put("access_token", sdkAccountObject.mAccessToken);
            login.setAccess_token(sdkAccountObject.mAccessToken);
        } else {
            params.put("access_token", "");
            login.setAccess_token("");
        }

        // Unlike the other fields, an empty phone is handled the same way as a null one.
        if (sdkAccountObject.phone != null && sdkAccountObject.phone.length() > 0) {
            params.put("phone", sdkAccountObject.phone);
            login.setPhone(sdkAccountObject.phone);
        } else {
            params.put("phone", "");
            login.setPhone("");
        }

        if (deviceId == null) {
            deviceId = "";
        }
        params.put("device_id", deviceId);
        if (sdkAccountObject.email != null) {
            params.put("email", sdkAccountObject.email);
            login.setEmail(sdkAccountObject.email);
        } else {
            params.put("email", "");
            login.setEmail("");
        }

        if (sdkAccountObject.mName != null) {
            params.put("username", sdkAccountObject.mName);
            login.setUsername(sdkAccountObject.mName);
        } else {
            params.put("username", "");
            login.setUsername("");
        }

        if (sdkAccountObject.mFullName != null) {
            params.put("fullname", sdkAccountObject.mFullName);
            login.setFullname(sdkAccountObject.mFullName);
        } else {
            params.put("fullname", "");
            login.setFullname("");
        }

        if (sdkAccountObject.mVerifyMobileStatus != null) {
            params.put("is_verify_mobile", sdkAccountObject.mVerifyMobileStatus);
            login.setIs_verify_mobile(sdkAccountObject.mVerifyMobileStatus);
        } else {
            params.put("is_verify_mobile", "");
            login.setIs_verify_mobile("");
        }

        if (sdkAccountObject.mVerifyEmailStatus != null) {
            params.put("is_verify_email", sdkAccountObject.mVerifyEmailStatus);
            login.setIs_verify_email(sdkAccountObject.mVerifyEmailStatus);
        } else {
            params.put("is_verify_email", "");
            login.setIs_verify_email("");
        }

        if (sdkAccountObject.mAvatar != null) {
            params.put("avatar", sdkAccountObject.mAvatar);
            login.setAvatar(sdkAccountObject.mAvatar);
        } else {
            params.put("avatar", "");
            login.setAvatar("");
        }

        params.put("address", "");
        login.setAddress("");

        params.put("birth_day", "");
        login.setBirth_day("");

        if (sdkAccountObject.mRefreshToken != null) {
            params.put("refresh_token", sdkAccountObject.mRefreshToken);
            login.setRefresh_token(sdkAccountObject.mRefreshToken);
        } else {
            params.put("refresh_token", "");
            login.setRefresh_token("");
        }

        String platForm;

        // When Utils.isBox reports false the platform is PLATFORM_TV, otherwise PLATFORM_BOX.
        if (!Utils.isBox(getActivity())) {
            platForm = Const.PLATFORM_TV;
        } else {
            platForm = Const.PLATFORM_BOX;
        }

        params.put("platform", platForm);
        login.setPlatform(platForm);

        // Build.MODEL is sent as device_model.
        String deviceModel = Build.MODEL;

        Gson gson = new Gson();
        // Gson turns the LoginObject into JSON, and that JSON text is what AES128.encrypt receives
        // and what the request carries.
        String data = gson.toJson(login);
        String key = "YOUR_AES_KEY_HERE";
        String iv = key.substring(0, 15);
        AES128 aes = new AES128();
        String encryptedData = aes.encrypt(data);

        // The request carries the encrypted payload, the constant 1 and the device model, and
        // reports back through the callback below.
        new RequestLoader.Builder()
                .api(api.logInEncrypted(encryptedData, 1, deviceModel))
                .callback(new RequestLoader.CallBack<VegaObject<String>>() {
                    // Sends an event whose label is phone, network class and account id joined
                    // with dashes. A null account id appears as "null".
                    @Override
                    public void onStart() {
                        // GA
                        String label = "";
                        label += phone;
                        label += "-";
                        label += NetworkUtil.getNetworkClass(getActivity());
                        label += "-";
                        label += sdkAccountObject.mAccountId;// userId
                        GAUtil.getInstant().sendEvent("Đăng nhập", "Đăng nhập CLIP - Trước khi gọi api", label);
                    }

                    // A network failure is logged with its stack trace, closes the loading
                    // indicator and posts AuthEvent(-1), whereas a decrypted account posts
                    // AuthEvent(0).
                    @Override
                    public void onError(Throwable t) {
                        GaUtil.getInstant(getActivity()).sendLogin("Fail_" + "Network error" + "_" + LogUtil.getExceptionStackTrace(t), phone);
                        hideLoading();
                        sendEvent(new AuthEvent(-1));

                        // GA
                        String label = "";
                        label += phone;
                        label += "-";
                        label += NetworkUtil.getNetworkClass(getActivity());
                        label += "-";
                        label += sdkAccountObject.mAccountId; // userId
                        label += "-";
                        label += LogUtil.getExceptionStackTrace(t);
                        GAUtil.getInstant().sendEvent("Đăng nhập", "Đăng nhập CLIP - Sau khi gọi api", label);
                    }

                    @Override
                    public void onFinish(VegaObject<String> data) {
                        // A non-zero server code adds the code and message to the label. The
                        // report below is sent again for every non-null response.
                        if (data != null && data.getCode() != 0) {
                            // GA
                            String label = "";
                            label += phone;
                            label += "-";
                            label += NetworkUtil.getNetworkClass(getActivity());
                            label += "-";
                            label += sdkAccountObject.mAccountId; //userId
                            label += "-";
                            label += String.valueOf(data.getCode());
                            label += "-";
                            label += data.getMessage();
                            GAUtil.getInstant().sendEvent("Đăng nhập", "Đăng nhập CLIP - Sau khi gọi api", label);
                        }

                        // A null response only closes the loading indicator and leaves the status
                        // text unchanged.
                        if (data == null) {
                            hideLoading();
                            return;
                        }

                        // GA
                        String label = "";
                        label += phone;
                        label += "-";
                        label += NetworkUtil.getNetworkClass(getActivity());
                        label += "-";
                        label += sdkAccountObject.mAccountId; //userId
                        label += "-";
                        label += String.valueOf(data.getCode());
                        label += "-";
                        label += data.getMessage();
                        GAUtil.getInstant().sendEvent("Đăng nhập", "Đăng nhập CLIP - Sau khi gọi api", label);


                        // From here on the response is handled whatever its code, and only a null
                        // data payload leads to the error branch.
                        sdkAccountObject.phone = phone;

                        // The SDK account, now with the phone entered on this screen, is stored in
                        // a static field of the application class before the payload is checked.
                        ClipTvApplication.sdkAccountObject = sdkAccountObject;

                        String result = data.getData();

                        // The payload is decrypted and parsed into Account, which is stored
                        // statically and announced with AuthEvent(0) before navigation.
                        if (result != null) {
                            AES128 aes = new AES128();
                            result = aes.decrypt(result);
                            Gson gson = new Gson();
                            ClipTvApplication.account = gson.fromJson(result, Account.class);
                            sendEvent(new AuthEvent(0));
                            hideLoading();
                            // A first_trial value of 1 replaces the content with
                            // TrialSuccessFragment and keeps the current activity. Any other value
                            // opens HomeActivity with RECOVERY_MODE false and finishes this
                            // activity.
                            if (ClipTvApplication.account.getFirst_trial() == 1) {
                                Bundle bundle = new Bundle();
                                ((BaseLearnBackActivity) getActivity()).showFragment(new TrialSuccessFragment(), bundle, R.id.content_container);
                            } else {
                                Intent i = new Intent(getActivity(), HomeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("RECOVERY_MODE", false);
                                i.putExtras(bundle);
                                startActivity(i);
                                getActivity().finish();
                            }

                        } else {
                            // With no payload, the server message is shown as an error in red
                            // italics.
                            hideLoading();
                            txtStatus.setTextColor(getResources().getColor(R.color.red));
                            txtStatus.setTypeface(txtStatus.getTypeface(), Typeface.ITALIC);
                            txtStatus.setText(data.getMessage());
                        }
                    }
                })
                .container(this)
                .build();
    }

    /**
     * Receives the app's own KeyEvent wrapper, which carries a key code and the platform key
     * event. Digit and delete keys are handled just like the on-screen keypad.
     */
    @Override
    public void handleEvent(Object event) {
        if (event instanceof KeyEvent) {
            int keyCode = ((KeyEvent) event).getKeyCode();
            android.view.KeyEvent keyEvent = ((KeyEvent) event).getEvent();

            // && binds tighter than ||, so these are two ranges: KEYCODE_0..9 and KEYCODE_A..Z.
            // Letter keys pass the range check, but only digits are appended.
            if (keyCode <= android.view.KeyEvent.KEYCODE_9 && keyCode >= android.view.KeyEvent.KEYCODE_0 ||
                    keyCode <= android.view.KeyEvent.KEYCODE_Z && keyCode >= android.view.KeyEvent.KEYCODE_A) {
                // The platform event's Unicode character is used instead of the key code, so only
                // keys that produce a digit character are added.
                char ch = (char) keyEvent.getUnicodeChar();
                if (Character.isDigit(ch))
                    processText(String.valueOf(ch));
            }

            // Delete removes the last digit, exactly as the on-screen delete button does.
            if (keyCode == android.view.KeyEvent.KEYCODE_DEL) {
                delText();
            }
        }
    }
}
