/*
 * Shows a warning whose text comes from the MESSAGE_ERROR extra, rendered as HTML, and offers two
 * ways on: retry opens HomeActivity and closes this screen, while register clears the saved
 * account, sends an AuthEvent and opens AuthActivity.
 */
package com.mimenix.cliptv.waring;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.auth.AuthActivity;
import com.mimenix.cliptv.event.AuthEvent;
import com.mimenix.cliptv.home.HomeActivity;

import vn.com.mimenix.cliptvsdk.util.PreferenceUtil;

public class DevicesUsingWaringActivity extends BaseLearnBackActivity {

	@Bind(R.id.txt_content)
	TextView content;
	@Bind(R.id.btn_retry)
	TextView txtRetry;
	@Bind(R.id.btn_register)
	TextView txtRegister;

	@OnClick(R.id.btn_retry)
	public void retryClick(){
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		finish();
	}
	
	@OnClick(R.id.btn_register)
	public void registerClick(){
		PreferenceUtil.saveAccountInformation(this, "");
		sendEvent(new AuthEvent(1));
		Intent intent = new Intent(this,AuthActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_devices_using_waring;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		// Without extras or without the key, the layout's default text stays.
		if(bundle != null){
			String mes = bundle.getString("MESSAGE_ERROR");
			if(mes != null){
				content.setText(Html.fromHtml(mes));
			}
		}
	}

}
