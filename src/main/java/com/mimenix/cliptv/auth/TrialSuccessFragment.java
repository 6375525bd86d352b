/*
 * Shows the trial-success screen and moves to HomeActivity with RECOVERY_MODE false. This happens
 * either automatically five seconds after initView or at once when the try button is pressed, and
 * both paths finish the hosting activity.
 */
package com.mimenix.cliptv.auth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import butterknife.OnClick;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.home.HomeActivity;

public class TrialSuccessFragment extends BaseFragment {

    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The timer can fire after the fragment has left its activity, so the jump runs only
            // while it is attached.
            if(isAdded()) {
                Intent i = new Intent(getActivity(), HomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("RECOVERY_MODE", false);
                i.putExtras(bundle);

                startActivity(i);
                getActivity().finish();
            }
        }
    };


    @Override
    protected void initView(Bundle savedInstanceState) {
        handler.postDelayed(runnable, 5000);
    }

    @OnClick(R.id.btn_try)
    public void tryOneMonth(){
        Intent i = new Intent(getActivity(), HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("RECOVERY_MODE", false);
        i.putExtras(bundle);

        startActivity(i);
        // Removing the pending runnable keeps the timer from starting HomeActivity a second time
        // after this manual jump.
        handler.removeCallbacks(runnable);

        getActivity().finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auth_success;
    }


}
