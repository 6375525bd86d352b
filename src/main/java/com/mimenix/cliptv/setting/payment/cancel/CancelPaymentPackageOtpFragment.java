/*
 * Second step of cancelling a package: the user enters the four-character code sent to the account
 * phone with on-screen digit buttons or hardware keys, and next sends it to the SDK confirm-login
 * call; success moves on to the question fragment in the host's container. inputText mirrors what
 * has been typed and decides which box the next character fills or delete clears. A one-second
 * countdown on a main-thread handler keeps resend disabled until it reaches zero; resend then asks
 * the SDK to send the code again.
 */
package com.mimenix.cliptv.setting.payment.cancel;

import android.graphics.Typeface;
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

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.KeyEvent;

import vn.com.mimenix.cliptvsdk.callback.SDKConfirmLoginListener;
import vn.com.mimenix.cliptvsdk.callback.SDKLoginByPhoneListener;
import vn.com.mimenix.cliptvsdk.control.SDKHelper;
import vn.com.mimenix.cliptvsdk.model.SDKAccountObject;

public class CancelPaymentPackageOtpFragment extends BaseFragment implements View.OnClickListener {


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
     * Read once in initView from the application's account and reused for both confirm and resend.
     */
    private String phone = "";
    /**
     * Holds at most four characters, one per box in order; its length is the index of the next
     * free box.
     */
    private String inputText = "";
    /**
     * Seconds left before resend unlocks, counted down by resendRun.
     */
    private int count = 45;
    private Handler resendHandlerv = new Handler();
    /**
     * Each run takes one second off and posts itself again, so starting at 45 the label shows 44,
     * 43 and so on, and the 46th run, at zero, enables resend. Once the fragment is no longer
     * added, a run does nothing and posts nothing, which ends the chain.
     */
    private Runnable resendRun = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                if (count > 0) {
                    count--;
                    btnResend.setText(String.format(getString(R.string.otp_resend), count));
                    resendHandlerv.postDelayed(resendRun, 1000);
                } else {
                    // Enabling also restores focusability and turns the text white, so the button
                    // can be reached and looks active.
                    btnResend.setEnabled(true);
                    btnResend.setFocusableInTouchMode(true);
                    btnResend.setFocusable(true);
                    btnResend.setTextColor(getResources().getColor(android.R.color.white));
                    btnResend.setText(getString(R.string.otp_resend_ok));
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_package_cancel_otp;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // ClipTvApplication.account must already be set before this fragment is shown.
        phone = ClipTvApplication.account.getPhone();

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
        // Next starts disabled and unfocusable; only text in the fourth box turns it on.
        btnNext.setEnabled(false);
        btnNext.setFocusableInTouchMode(false);
        btnNext.setFocusable(false);

        btnResend.setEnabled(false);
        btnResend.setFocusableInTouchMode(false);
        btnResend.setFocusable(false);
        btnResend.setText(String.format(getString(R.string.otp_resend), count));
        // The first tick runs right away, so the label moves to 44 without waiting a second.
        resendHandlerv.post(resendRun);


        txtNumber4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text in the fourth box enables next and moves focus to it; nothing
                // here disables it again.
                if (!s.toString().equals("") && s.toString().length() > 0) {
                    btnNext.setEnabled(true);
                    btnNext.setFocusableInTouchMode(true);
                    btnNext.setFocusable(true);
                    btnNext.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Digit buttons only set value and reach processText below; delete, next and resend act
     * directly and leave value empty, so nothing is appended.
     */
    @Override
    public void onClick(View v) {
        String value = "";
        switch (v.getId()) {
            case R.id.btn_6:
                value = "6";
                break;
            case R.id.btn_1:
                value = "1";
                break;
            case R.id.btn_del:
                delText();
                break;
            case R.id.btn_2:
                value = "2";
                break;
            case R.id.btn_3:
                value = "3";
                break;
            case R.id.btn_4:
                value = "4";
                break;
            case R.id.btn_5:
                value = "5";
                break;
            case R.id.btn_7:
                value = "7";
                break;
            case R.id.btn_8:
                value = "8";
                break;
            case R.id.btn_9:
                value = "9";
                break;
            case R.id.btn_0:
                value = "0";
                break;
            case R.id.next:
                doNext();
                break;
            case R.id.resend_code:
                doResend();
                break;
        }

        if (value.length() > 0) {
            processText(value);
        }
    }


    /**
     * Clears the box matching the current length: with "123" box three is emptied and inputText
     * becomes "12"; with nothing typed it does nothing.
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
        }
    }

    /**
     * Writes the character into the box at index inputText.length() and appends it: after "12", a
     * "7" goes to box three, giving "127". Once four characters are held, further input is
     * ignored.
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
        }
    }

    private void doNext() {
        // The code is rebuilt from the boxes, not from inputText; fewer than four characters sends
        // nothing.
        String code = txtNumber1.getText().toString()
                + txtNumber2.getText().toString()
                + txtNumber3.getText().toString()
                + txtNumber4.getText().toString();
        if (code.length() >= 4) {
            showLoading();
            SDKHelper.SDKConfirmLogin(getActivity(), phone, code, new SDKConfirmLoginListener() {
                @Override
                public void onResult(int resultCode, String message, SDKAccountObject sdkAccountObject) {
                    // The result may arrive after the fragment has left the screen, so it returns
                    // before touching views or resources.
                    if (!isAdded() || getView() == null) {
                        return;
                    }
                    hideLoading();
                    if (resultCode == 0) {
                        //get succes
                        ((BaseLearnBackActivity) getActivity()).showFragment(new CancelPaymentPackageQuestionFragment(), new Bundle(), R.id.content_container);
                    } else {
                        // A failed check shows the SDK's message in red italics in place of the
                        // status line, and the user stays here to try again.
                        txtStatus.setTextColor(getResources().getColor(R.color.red));
                        txtStatus.setTypeface(txtStatus.getTypeface(), Typeface.ITALIC);
                        txtStatus.setText(message);
                    }
                }
            });
        }
    }

    private void doResend() {
        showLoading();
        // Asks the SDK to send a fresh code to the same phone; whatever the result, the callback
        // only hides the loader, and only while the fragment is still attached.
        SDKHelper.SDKLoginByPhone(getActivity(), phone, new SDKLoginByPhoneListener() {
            @Override
            public void onResult(int resultCode, String msg) {
                if (!isAdded() || getView() == null) {
                    return;
                }
                hideLoading();
            }
        });
    }


    @Override
    public void handleEvent(Object eventObject) {
        // Hardware keys in the two inclusive code ranges add the key's unicode character through
        // the same four-box path. KEYCODE_DEL acts like the delete button.
        if (eventObject instanceof KeyEvent) {
            if (((KeyEvent) eventObject).getKeyCode() >= android.view.KeyEvent.KEYCODE_0
                    && ((KeyEvent) eventObject).getKeyCode() <= android.view.KeyEvent.KEYCODE_9
                    || ((KeyEvent) eventObject).getKeyCode() >= android.view.KeyEvent.KEYCODE_A
                    && ((KeyEvent) eventObject).getKeyCode() <= android.view.KeyEvent.KEYCODE_Z) {
                // The key's character goes through processText, so it obeys the same
                // four-character limit as the on-screen buttons.
                processText(String.valueOf((char) ((KeyEvent) eventObject).getEvent().getUnicodeChar()));
            }
            if (((KeyEvent) eventObject).getKeyCode() == android.view.KeyEvent.KEYCODE_DEL) {
                delText();
            }
        }
    }
}
