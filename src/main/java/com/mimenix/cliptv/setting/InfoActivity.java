/*
 * Shows an about screen whose info_content HTML string is filled in with the app version and
 * device model and rendered into content. The title gets a thin font each time the activity
 * resumes.
 */
package com.mimenix.cliptv.setting;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.util.FontUtil;
import com.vn.mimenix.base.util.PakageUtil;

public class InfoActivity extends BaseLearnBackActivity {

    @Bind(R.id.info_content)
    TextView content;

    @Bind(R.id.main_title)
    TextView mainTitle;

    @Override
    protected void initView(Bundle savedInstanceState) {
        try {
            // "###" becomes the package's versionName(versionCode), for example 2.1(21) for name
            // 2.1 and code 21, and "$$$" becomes Build.MODEL. The result is then parsed as HTML.
            content.setText(Html.fromHtml(getResources().getString(R.string.info_content)
                    .replace("###", PakageUtil.getVersionName(this, getPackageName()) + "("
                            + PakageUtil.getVersionCode(this, getPackageName()) + ")").replace("$$$", Build.MODEL)));
        } catch (Exception e) {
            e.printStackTrace();
            // If anything above throws, the text is rebuilt with only the version name of the
            // fixed package com.mimenix.cliptv. An exception thrown here is not caught and leaves
            // initView.
            content.setText(Html.fromHtml(getResources().getString(R.string.info_content)
                    .replace("###", PakageUtil.getVersionName(this, "com.mimenix.cliptv")).replace("$$$", Build.MODEL)));
        }

    }

    @Override
    protected void onResume() {
        FontUtil.setFontThin(mainTitle);
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info;
    }
}
