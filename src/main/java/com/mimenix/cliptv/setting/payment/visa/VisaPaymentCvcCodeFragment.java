/*
 * Collects a three-digit code through on-screen digit buttons or hardware keys. Both paths go
 * through processText and delText. processText writes the next character into the first empty box
 * of three EditTexts and appends it to inputText. delText clears the last filled box and shortens
 * inputText. The next button joins the boxes' text and opens VisaPaymentTransactionFailedFragment
 * in the activity's content container.
 */
package com.mimenix.cliptv.setting.payment.visa;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.KeyEvent;

import vn.com.mimenix.cliptvsdk.callback.SDKLoginByPhoneListener;
import vn.com.mimenix.cliptvsdk.control.SDKHelper;

public class VisaPaymentCvcCodeFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.number1)
    EditText txtNumber1;
    @Bind(R.id.number2)
    EditText txtNumber2;
    @Bind(R.id.number3)
    EditText txtNumber3;
    @Bind(R.id.next)
    Button btnNext;

    @Bind(R.id.btn_0) Button btn0;
    @Bind(R.id.btn_1) Button btn1;
    @Bind(R.id.btn_2) Button btn2;
    @Bind(R.id.btn_3) Button btn3;
    @Bind(R.id.btn_4) Button btn4;
    @Bind(R.id.btn_5) Button btn5;
    @Bind(R.id.btn_6) Button btn6;
    @Bind(R.id.btn_7) Button btn7;
    @Bind(R.id.btn_8) Button btn8;
    @Bind(R.id.btn_9) Button btn9;
    @Bind(R.id.btn_del) ImageButton btnDel;

    /**
     * Holds the characters entered so far, at most three; its length picks the box that
     * processText fills or delText clears.
     */
    private String inputText = "";
    /**
     * Phone number handed to SDKHelper.SDKLoginByPhone by doResend.
     */
    private String phone;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // One listener, this fragment, serves all twelve buttons, and onClick tells them apart by
        // view id.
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
        return R.layout.fragment_payment_visa_cvc_code;
    }

    @Override
    public void onClick(View view) {
        // str stays empty for delete, next, resend and unknown ids, so only the digit buttons
        // reach processText below.
        String str = "";
        switch(view.getId()) {
            case R.id.btn_0:
                str =  "0";
                break;
            case R.id.btn_1:
                str = "1";
                break;
            case R.id.btn_2:
                str = "2";
                break;
            case R.id.btn_3:
                str = "3";
                break;
            case R.id.btn_4:
                str = "4";
                break;
            case R.id.btn_5:
                str = "5";
                break;
            case R.id.btn_6:
                str = "6";
                break;
            case R.id.btn_7:
                str = "7";
                break;
            case R.id.btn_8:
                str = "8";
                break;
            case R.id.btn_9:
                str = "9";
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
            default:
                break;
        }
        if (str.length() > 0) {
            processText(str);
        }
    }

    private void delText() {
        // Example: with inputText "47", length 2 clears txtNumber2 and leaves "4"; with an empty
        // inputText nothing happens.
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
            inputText= inputText.substring(0, inputText.length() -1);
        }
    }

    private void processText(String txt) {
        // Once three characters are held, further input is ignored until delText frees a box.
        // Example: with "4" entered, "7" goes into txtNumber2 and inputText becomes "47".
        if (inputText.length() < 3) {
            if (inputText.length() == 0) {
                txtNumber1.setText(txt);
            }
            if (inputText.length() == 1) {
                txtNumber2.setText(txt);
            }
            if (inputText.length() == 2) {
                txtNumber3.setText(txt);
            }
            inputText = inputText + txt;

        }
    }

    private void doNext () {
        // Joins the three boxes' text in order, so "4", "7", "1" gives "471". The cast below needs
        // the host to be a BaseLearnBackActivity.
        String code = txtNumber1.getText().toString() + txtNumber2.getText().toString() + txtNumber3.getText().toString();
        ((BaseLearnBackActivity)getActivity()).showFragment(new VisaPaymentTransactionFailedFragment(), new Bundle(), R.id.content_container);
    }

    private void doResend() {
        // The loading indicator is hidden in the SDK callback, whatever result code and message
        // come back.
        showLoading();
        SDKHelper.SDKLoginByPhone(getActivity(), phone, new SDKLoginByPhoneListener() {
            @Override
            public void onResult(int i, String s) {
                hideLoading();
            }
        });
    }

    @Override
    public void handleEvent(Object event) {
        if (event instanceof KeyEvent) {
            int keyCode = ((KeyEvent) event).getKeyCode();
            android.view.KeyEvent evt = ((KeyEvent) event).getEvent();
            // Both the 0-9 and A-Z key ranges go to processText, so a letter key can also fill a
            // box. The character comes from getUnicodeChar, so its case follows the event's meta
            // state.
            if ((keyCode <= android.view.KeyEvent.KEYCODE_9 && keyCode >= android.view.KeyEvent.KEYCODE_0) || (keyCode <= android.view.KeyEvent.KEYCODE_Z && keyCode >= android.view.KeyEvent.KEYCODE_A)) {
                processText(String.valueOf((char)evt.getUnicodeChar()));
            }
            // KEYCODE_DEL removes the last character, just as the delete button does.
            if (keyCode == android.view.KeyEvent.KEYCODE_DEL) {
                delText();
            }
        }
    }
}
