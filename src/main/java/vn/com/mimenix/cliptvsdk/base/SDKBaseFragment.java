/*
 * Base for fragments hosted by SDKHomeActivity: initView caches the host, hides the up arrow, lets
 * the subclass build views, then sets the title.
 */
package vn.com.mimenix.cliptvsdk.base;

import android.os.Bundle;

import com.vn.mimenix.base.ui.VegaFragment;

import vn.com.mimenix.cliptvsdk.activity.SDKHomeActivity;

public abstract class SDKBaseFragment extends VegaFragment {

    protected SDKHomeActivity mAct;

    @Override
    protected int getLayoutId() {
        return getFragmentLayoutId();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Throws ClassCastException if the fragment is hosted by any other activity.
        mAct = (SDKHomeActivity) getActivity();

        mAct.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        initViewObject();

        mAct.setTitleScreen(getTitle());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returning false makes showScreen replace a same-class fragment.
     */
    public boolean updateBundle(Bundle bundle) {
        return false;
    }

    protected abstract String getTitle();
    protected abstract int getFragmentLayoutId();
    protected abstract void initViewObject();
}
