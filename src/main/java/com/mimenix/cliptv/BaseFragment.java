package com.mimenix.cliptv;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.mimenix.cliptv.data.remote.EndPoints;
import com.vn.mimenix.base.util.FontHelper;
import com.vn.mimenix.net.RequestLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's fragments: getLayoutId() is inflated into root, bound with ButterKnife, then
 * initView runs. A fragment that listens on sleep is on the EventBus while it has a view
 * (onViewCreated to onDestroyView, so a view made again from the back stack gets events again);
 * others from onStart to onStop, as in BaseBrowseFragment.
 */
public abstract class BaseFragment extends Fragment {

    protected View root;
    protected EndPoints api;

    protected abstract int getLayoutId();
    protected abstract void initView(Bundle savedInstanceState);

    public BaseFragment() {
        api = ClipTvApplication.getApi();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isListenOnSleep()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() > 0) {
            root = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, root);
        }
        initView(savedInstanceState);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isListenOnSleep()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        if (!isListenOnSleep()) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        RequestLoader.getDefault().cancelAll(this);
        if (isListenOnSleep()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Unbinds here, not in onDestroyView: the fragment manager removes the view after
     * onDestroyView, and the focused view's focus listeners still run then (on a TV something has
     * the focus).
     */
    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    public void sendEvent(Object message) {
        if (message == null) {
            throw new IllegalArgumentException("Object message can not be null");
        }
        EventBus.getDefault().post(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Object message) {
        handleEvent(message);
    }

    public void handleEvent(Object event) {
        //NOOP
    }

    protected boolean isListenOnSleep() {
        return false;
    }

    public void showLoading() {
        ((BaseLearnBackActivity) getActivity()).showLoading();
    }

    public void hideLoading() {
        ((BaseLearnBackActivity) getActivity()).hideLoading();
    }

    protected void showToastMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    protected void loadFont() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                final FontHelper fontChanger = FontHelper.getDefault(getActivity().getAssets(), "fonts/SanFranciscoText-Regular.otf");
                fontChanger.replaceFonts((ViewGroup) getView());
            }
        }, 100);
    }

    /**
     * Uses the activity's fragment manager, so findFragmentByTag on getFragmentManager() finds the
     * tagged child.
     */
    protected void showFragmentChild(Fragment fragment, Bundle bundle, int containerId) {
        showFragmentChild(fragment, bundle, containerId, null);
    }

    protected void showFragmentChild(Fragment fragment, Bundle bundle, int containerId, String tag) {
        fragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss();
    }

    protected void removeFragmentChild(int containerId) {
        Fragment fragment = getFragmentManager().findFragmentById(containerId);
        if (fragment != null) {
            getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
