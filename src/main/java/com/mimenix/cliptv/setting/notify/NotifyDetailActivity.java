/*
 * Shows one notification passed in through the launching intent and asks the server to mark it
 * read. initView attaches the presenter first, so its callbacks have a view to call. It then reads
 * the Notify stored under the BUNDER_CARD key, fills in the title, the HTML-rendered description
 * and the time, and sends the status update with the notification's id.
 */
package com.mimenix.cliptv.setting.notify;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.model.Notify;

public class NotifyDetailActivity extends BaseLearnBackActivity implements NotifyDetailView {
    @Bind(R.id.main_title)
    TextView txtMainTitle;

    @Bind(R.id.txt_content)
    TextView txtContent;

    @Bind(R.id.txt_time)
    TextView txtTime;
    private NotifyDetailPresenter presenter = new NotifyDetailPresenter();

    @OnClick(R.id.main_title)
    public void backClick(){
        finish();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        presenter.attachView(this);
        if(getIntent() != null && getIntent().getExtras() != null){
            Bundle bundle = getIntent().getExtras();
            if(bundle != null){
                // The key must match the one NotifyItemView uses when it starts this activity. If
                // the entry is missing the result is null, so nothing is shown and no request is
                // sent.
                Notify notify = (Notify) bundle.getSerializable("BUNDER_CARD");
                if(notify != null){
                    loadDataToView(notify);
                    presenter.updateNotifyStatus(notify.getId());
                }

            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notify_detail;
    }

    public void loadDataToView(Notify dataSource){
        txtMainTitle.setText(dataSource.getTitle());
        txtContent.setText(Html.fromHtml(dataSource.getDescription()));
        txtTime.setText(dataSource.getCreated_time());
    }

    @Override
    public void showError() {

    }
}
