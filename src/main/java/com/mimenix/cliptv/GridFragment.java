/*
 * Builds a leanback vertical grid from a VerticalGridPresenter and an ObjectAdapter, and keeps
 * both along with the click and selection listeners so they can be set in any order. The listener
 * setters and setGridPresenter push the listeners into the presenter once one exists. setAdapter
 * binds the adapter only after onCreateView has made the view holder. The presenter has to be set
 * before the view is created, because onCreateView calls it without a null check. Once the view
 * exists, the hosting BrowseFragment is told through the shared MainFragmentAdapter.
 */
package com.mimenix.cliptv;

import android.os.Bundle;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.VerticalGridPresenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A vertical grid page that a BrowseFragment hosts through its MainFragmentAdapter, or that stands
 * alone. The presenter, adapter and listeners may be set before the view exists. It has no
 * layout of its own: the grid view is made by the presenter.
 */
public class GridFragment extends BaseFragment implements BrowseFragment.MainFragmentAdapterProvider {

    protected VerticalGridPresenter.ViewHolder mGridViewHolder;
    private VerticalGridPresenter mGridPresenter;
    private ObjectAdapter mAdapter;
    private OnItemViewClickedListener mOnItemViewClickedListener;
    private OnItemViewSelectedListener mOnItemViewSelectedListener;
    private final BrowseFragment.MainFragmentAdapter mMainFragmentAdapter = new BrowseFragment.MainFragmentAdapter<>(this);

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

    /**
     * Hands both current listeners to the presenter, null ones included, so a later setter
     * replaces what an earlier call passed in. With no presenter yet, the values wait in the
     * fields until setGridPresenter calls this again.
     */
    private void applyListeners() {
        if (mGridPresenter != null) {
            mGridPresenter.setOnItemViewClickedListener(mOnItemViewClickedListener);
            mGridPresenter.setOnItemViewSelectedListener(mOnItemViewSelectedListener);
        }
    }

    /**
     * Binding only happens while a view holder exists. Before onCreateView the adapter is just
     * stored, and onCreateView calls this to bind it.
     */
    private void updateAdapter() {
        if (mGridViewHolder != null) {
            mGridPresenter.onBindViewHolder(mGridViewHolder, mAdapter);
        }
    }

    /**
     * Falls back to one column when no presenter has been set.
     */
    protected int getColumn() {
        return mGridPresenter == null ? 1 : mGridPresenter.getNumberOfColumns();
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
    public void onDestroyView() {
        // Dropping the holder keeps a later setAdapter from binding into a destroyed view.
        mGridViewHolder = null;
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }
}
