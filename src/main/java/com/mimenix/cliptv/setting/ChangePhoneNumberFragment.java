/*
 * Lets the user enter a new phone number with an on-screen keypad or hardware keys, checks it, and
 * asks the SDK to send a confirmation code before it opens the OTP screen. initView attaches a
 * watcher to the number field and makes this fragment the click listener for every keypad button.
 * onClick and handleEvent edit the field's text, and the watcher reacts to each change by adding a
 * leading zero or clearing the error state. Pressing next runs a length check; doNext then
 * compares the number with the account's phone and calls SDKHelper.sendOtpChangePhone, whose
 * callback either starts ChangePhoneNumberOtpActivity or shows the error message.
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

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.KeyEvent;

import vn.com.mimenix.cliptvsdk.callback.SDKChangePhoneListener;
import vn.com.mimenix.cliptvsdk.control.SDKHelper;
import vn.com.mimenix.cliptvsdk.model.SDKAccountObject;

public class ChangePhoneNumberFragment extends BaseFragment implements View.OnClickListener {

      @Override
      protected void initView(Bundle savedInstanceState) {
            // Every setText from the keypad, the hardware keys or this watcher goes through
            // onTextChanged, so these rules apply on every input path.
            txtNumber.addTextChangedListener(new TextWatcher() {
                  @Override
                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Do nothing
                  }
                  @Override
                  public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Phone numbers always start with a leading zero
                        if(s.toString().length() == 1 && !s.toString().equals("0")){
                              // A first character other than 0, such as "9", is rewritten as "09".
                              // This setText runs onTextChanged again with length 2, so the check
                              // does not fire a second time.
                              txtNumber.setText("0"+s.toString());
                        }
                        // An empty field, for example after deleting the last digit, clears the
                        // status message and sets the label back to white.
                        if(s.toString().length() == 0 || s.toString().equals("")){
                              txtStatus.setText("");
                              label.setTextColor(getResources().getColor(R.color.white));
                        }
                  }
                  @Override
                  public void afterTextChanged(Editable s) {
                        // Do nothing
                  }
            });
            // A single onClick handles all twelve buttons and tells them apart by view id.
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
            return R.layout.fragment_setting_change_phone_number;
      }

      @Override
      public void onClick(View v) {
            switch (v.getId()){
                  case R.id.btn_0:
                        // Digit buttons append only while the field holds fewer than 11
                        // characters, so the keypad stops at 11. A non-zero first digit adds two
                        // characters through the watcher: pressing 5 gives "05".
                        if(txtNumber.getText().toString().length() < 11){
                              txtNumber.setText(txtNumber.getText().toString() + "0");
                        }
                        break;
                  case R.id.btn_1:
                        if(txtNumber.getText().toString().length() < 11){
                              txtNumber.setText(txtNumber.getText().toString() + "1");
                        }
                        break;
                  case R.id.btn_2:
                        if(txtNumber.getText().toString().length() < 11){
                              txtNumber.setText(txtNumber.getText().toString() + "2");
                        }
                        break;
                  case R.id.btn_3:
                        if(txtNumber.getText().toString().length() < 11){
                              txtNumber.setText(txtNumber.getText().toString() + "3");
                        }
                        break;
                  case R.id.btn_4:
                        if(txtNumber.getText().toString().length() < 11){
                              txtNumber.setText(txtNumber.getText().toString() + "4");
                        }
                        break;
                  case R.id.btn_5:
                        if(txtNumber.getText().toString().length() < 11){
                              txtNumber.setText(txtNumber.getText().toString() + "5");
                        }
                        break;
                  case R.id.btn_6:
                        if(txtNumber.getText().toString().length() < 11){
                              txtNumber.setText(txtNumber.getText().toString() + "6");
                        }
                        break;
                  case R.id.btn_7:
                        if(txtNumber.getText().toString().length() < 11){
                              txtNumber.setText(txtNumber.getText().toString() + "7");
                        }
                        break;
                  case R.id.btn_8:
                        if(txtNumber.getText().toString().length() < 11){
                              txtNumber.setText(txtNumber.getText().toString() + "8");
                        }
                        break;
                  case R.id.btn_9:
                        if(txtNumber.getText().toString().length() < 11){
                              txtNumber.setText(txtNumber.getText().toString() + "9");
                        }
                        break;
                  case R.id.btn_del:
                        if(txtNumber.getText().toString().length() > 0){
                              // Drops the last character. txtNumber.length() is the same text
                              // length that was checked above, so an empty field is never cut.
                              String str = txtNumber.getText().toString().substring(0, txtNumber.length() - 1);
                              txtNumber.setText(str);
                        }
                        break;
                  case R.id.next:
                        // Accepts 10 or 11 characters after trimming. For example, "0912345678"
                        // goes to doNext, while "091234567" shows the input error message and sets
                        // the label to white.
                        if(txtNumber.getText().toString().trim().length() >= 10 && txtNumber.getText().toString().trim().length() <= 11){
                              doNext();
                        }else{
                              label.setTextColor(getResources().getColor(android.R.color.white));
                              txtStatus.setText(getString(R.string.phone_input_error_type));
                        }
                        break;
            }
      }

      /**
       * Butter Knife fills these from layout ids; they are null until bind runs and again after
       * unbind.
       */
      @Bind(R.id.btn_1) Button btn1;
      @Bind(R.id.btn_2) Button btn2;
      @Bind(R.id.btn_3) Button btn3;
      @Bind(R.id.btn_4) Button btn4;
      @Bind(R.id.btn_5) Button btn5;
      @Bind(R.id.btn_6) Button btn6;
      @Bind(R.id.btn_7) Button btn7;
      @Bind(R.id.btn_8) Button btn8;
      @Bind(R.id.btn_9) Button btn9;
      @Bind(R.id.btn_0) Button btn0;
      @Bind(R.id.btn_del) ImageButton btnDel;
      @Bind(R.id.next) Button btnNext;
      @Bind(R.id.status) TextView txtStatus;
      @Bind(R.id.label) TextView label;
      @Bind(R.id.number) EditText txtNumber;

      /**
       * Runs only after the length check passes. If the trimmed number equals the current
       * account's phone, no request is sent: the status is cleared and the label turns red.
       * Otherwise the SDK is asked to send a code to the new number.
       */
      private void doNext() {
            if(ClipTvApplication.account.getPhone().equals(txtNumber.getText().toString().trim())){
                  txtStatus.setText("");
                  label.setTextColor(getResources().getColor(R.color.red));
            }else{
                  SDKAccountObject accountObject = ClipTvApplication.sdkAccountObject;
                  SDKHelper.sendOtpChangePhone(getActivity(),
                          accountObject,
                          txtNumber.getText().toString().trim(),
                          new SDKChangePhoneListener() {
                                @Override
                                public void onResult(boolean isSuccess, String message) {
                                      // On success, the number is read again from the field when
                                      // the callback runs and passed under the key
                                      // NEW_PHONE_CHANGE. On failure, a null message is shown as
                                      // empty text.
                                      if(isSuccess){
                                            Intent intent = new Intent(getActivity(), ChangePhoneNumberOtpActivity.class);
                                            String stringToPass = txtNumber.getText().toString().trim();
                                            intent.putExtra("NEW_PHONE_CHANGE", stringToPass);
                                            startActivity(intent);
                                      }else{
                                            txtStatus.setText(message==null ? "" : message);
                                      }
                                }
                          });
            }
      }

      /**
       * Acts only on the app's KeyEvent wrapper, which carries both a key code and the Android key
       * event.
       */
      @Override
      public void handleEvent(Object event){
            if(event instanceof KeyEvent){
                  int keyCode = ((KeyEvent)event).getKeyCode();
                  android.view.KeyEvent keyEvent = ((KeyEvent)event).getEvent();
                  if((keyCode <= android.view.KeyEvent.KEYCODE_9 && keyCode >= android.view.KeyEvent.KEYCODE_0) || (keyCode <= android.view.KeyEvent.KEYCODE_Z && keyCode >= android.view.KeyEvent.KEYCODE_A)){
                        // Keys in the 0–9 or A–Z code ranges are converted to their Unicode
                        // character, and only characters that pass isDigit are appended, so letter
                        // keys never change the field.
                        char c = (char) keyEvent.getUnicodeChar();
                        if(Character.isDigit(c)){
                              txtNumber.setText(txtNumber.getText().toString() + c);
                        }
                  }
                  // KEYCODE_DEL removes the last character, but only when the field is not empty.
                  if(keyCode==android.view.KeyEvent.KEYCODE_DEL && txtNumber.getText().toString().length() > 0){
                        String str = txtNumber.getText().toString().substring(0, txtNumber.length() - 1);
                        txtNumber.setText(str);
                  }
            }
      }

      @Override
      public void onDestroy() {
            super.onDestroy();
      }
}
