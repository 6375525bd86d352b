/*
 * Offers two buttons, retry and log in, and each one posts a ClickEvent through sendEvent instead
 * of acting itself. Whoever receives those events decides what happens next. The retry button
 * takes focus when the view is set up, so D-pad navigation on the remote starts there.
 */
package com.mimenix.cliptv.auth;

import android.os.Bundle;
import android.view.View;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ClickEvent;

/**
 * Shown by AuthActivity when signing in fails for good: retry the sign-in, or go to the login
 * screen.
 */
public class NoSignalFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_no_signal;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        View btnRetry = root.findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEvent(new ClickEvent(ClickEvent.Type.RETRY_LOGIN));
            }
        });
        root.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEvent(new ClickEvent(ClickEvent.Type.SHOW_LOGIN));
            }
        });
        btnRetry.requestFocus();
    }
}
