/*
 * Hosts the OTP confirmation screen, which the phone-entry fragment opens after a code is sent. It
 * names its layout and gives the bound title the thin font. The public mOldOTP and mNewOTP both
 * start empty.
 */
package com.mimenix.cliptv.setting;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.util.FontUtil;

public class ChangePhoneNumberOtpActivity extends BaseLearnBackActivity {

      public String mOldOTP = "";
      public String mNewOTP = "";
      @Override
      protected void initView(Bundle savedInstanceState) {
            FontUtil.setFontThin(mainTitle);
      }

      @Override
      protected int getLayoutId() {
            return R.layout.activity_setting_change_phone_number_otp;
      }

      @Bind(R.id.main_title) TextView mainTitle;
}
