/*
 * Hosts the change-phone-number screen: getLayoutId names its layout, and initView gives the title
 * the thin font, which needs mainTitle to be bound before initView runs.
 */
package com.mimenix.cliptv.setting;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.util.FontUtil;

public class ChangePhoneNumberActivity extends BaseLearnBackActivity {

      @Override
      protected void initView(Bundle savedInstanceState) {
            FontUtil.setFontThin(mainTitle);
      }

      @Override
      protected int getLayoutId() {
            return R.layout.activity_setting_change_phone_number;
      }

      @Bind(R.id.main_title) TextView mainTitle;
}
