/*
 * Shows policy text fetched from the server. initView starts one api.policy() request through
 * RequestLoader. A response with code 0 has its HTML content rendered into txtContent, and a
 * request error shows the api_error toast. onResume applies the thin font to the title each time.
 */
package com.mimenix.cliptv.setting;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.model.Policy;
import com.mimenix.cliptv.util.FontUtil;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

public class PolicyActivity extends BaseLearnBackActivity {

    @Bind(R.id.content)
    TextView txtContent;

    @Bind(R.id.main_title)
    TextView mainTitle;

    @Override
    protected void initView(Bundle savedInstanceState) {
        loadData();
    }

    @Override
    protected void onResume() {
        FontUtil.setFontThin(mainTitle);
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_policy;
    }

    private void loadData() {
        new RequestLoader.Builder()
                .api(api.policy())
                .callback(new RequestLoader.CallBack<VegaObject<Policy>>() {
                    // No loading indicator is shown while the request runs.
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(Throwable error) {
                        showToastMessage(getString(R.string.api_error));
                    }

                    @Override
                    public void onFinish(VegaObject<Policy> data) {
                        // A non-zero code, a null response or a null policy leaves the content
                        // view unchanged and shows no message, unlike the error path.
                        if (data != null && data.getCode() == 0) {
                            Policy policy = data.getData();
                            if (policy != null) {
                                txtContent.setText(Html.fromHtml(policy.getContent()));
                            }
                        }
                    }
                }).container(this).build();
    }
}
