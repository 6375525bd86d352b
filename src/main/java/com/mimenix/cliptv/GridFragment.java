package com.mimenix.cliptv;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.VerticalGridPresenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.mimenix.cliptv.data.remote.EndPoints;
import com.vn.mimenix.base.util.FontHelper;
import com.vn.mimenix.net.RequestLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A vertical grid page that a BrowseFragment hosts through its MainFragmentAdapter, or that stands
 * alone. The presenter, adapter and listeners may be set before the view exists.
 */
public class GridFragment extends Fragment implements BrowseFragment.MainFragmentAdapterProvider {

    protected EndPoints api;
    protected VerticalGridPresenter.ViewHolder mGridViewHolder;
    private VerticalGridPresenter mGridPresenter;
    private ObjectAdapter mAdapter;
    private OnItemViewClickedListener mOnItemViewClickedListener;
    private OnItemViewSelectedListener mOnItemViewSelectedListener;
    private final BrowseFragment.MainFragmentAdapter mMainFragmentAdapter = new BrowseFragment.MainFragmentAdapter<>(this);

    public GridFragment() {
        api = ClipTvApplication.getApi();
    }

    @Override
    public BrowseFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    public void setGridPresenter(VerticalGridPresenter gridPresenter) {
        mGridPresenter = gridPresenter;
        applyListeners();
    }

    public void setAdapter(ObjectAdapter adapter) {
        mAdapter = adapter;
        updateAdapter();
    }

    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        mOnItemViewClickedListener = listener;
        applyListeners();
    }

    public void setOnItemViewSelectedListener(OnItemViewSelectedListener listener) {
        mOnItemViewSelectedListener = listener;
        applyListeners();
    }

    private void applyListeners() {
        if (mGridPresenter != null) {
            mGridPresenter.setOnItemViewClickedListener(mOnItemViewClickedListener);
            mGridPresenter.setOnItemViewSelectedListener(mOnItemViewSelectedListener);
        }
    }

    private void updateAdapter() {
        if (mGridViewHolder != null) {
            mGridPresenter.onBindViewHolder(mGridViewHolder, mAdapter);
        }
    }

    protected int getColumn() {
        return mGridPresenter == null ? 1 : mGridPresenter.getNumberOfColumns();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isListenOnSleep()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout gridDock = new FrameLayout(getActivity());
        mGridViewHolder = mGridPresenter.onCreateViewHolder(gridDock);
        gridDock.addView(mGridViewHolder.view);
        updateAdapter();
        return gridDock;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mMainFragmentAdapter.getFragmentHost() != null) {
            mMainFragmentAdapter.getFragmentHost().notifyViewCreated(mMainFragmentAdapter);
        }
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
        mGridViewHolder = null;
        super.onDestroyView();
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
}
