/*
 * Screen shown to a banned user. Layout and view setup come through the base activity's
 * getLayoutId and initView hooks. It fills the message text as HTML from the launching intent and
 * the hotline text from a string resource. The go-home button closes it.
 */
package com.mimenix.cliptv.error;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;

public class UserBannedActivity extends BaseLearnBackActivity {

    @Bind(R.id.txt_content)
    TextView content;

    @Bind(R.id.hotline)
    TextView hotLine;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_banned;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Missing extras or a missing MESSAGE_ERROR key leave the layout's default text in place.
        if (bundle != null) {
            String message = bundle.getString("MESSAGE_ERROR");
            if (message != null) {
                content.setText(Html.fromHtml(message));
            }
        }

        hotLine.setText(Html.fromHtml(getResources().getString(R.string.visa_support)));
    }

    @OnClick(R.id.btn_go_home)
    public void gohomeClick() {
        finish();
    }
}
