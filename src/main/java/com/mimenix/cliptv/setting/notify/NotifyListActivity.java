/*
 * Shows the list of notifications as rows in a RecyclerViewWrapper. initView attaches the
 * presenter, creates the adapter, adds the spacing decoration, hides the scrollbar and then calls
 * loadData. The presenter answers with loadDataToView or showError. loadDataToView numbers each
 * item by its index and then sets the adapter on the list.
 */
package com.mimenix.cliptv.setting.notify;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.model.Notify;
import com.mimenix.cliptv.util.FontUtil;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.List;

public class NotifyListActivity extends BaseLearnBackActivity implements NotifyListView {
    @Bind(R.id.main_title)
    TextView mainTitle;
    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;

    private VegaBindAdapter mAdapter;
    private NotifyListPresenter presenter = new NotifyListPresenter();


    @OnClick(R.id.main_title)
    public void backClick(){
        finish();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        presenter.attachView(this);
        FontUtil.setFontThin(mainTitle);
        // The adapter is attached to the list only in loadDataToView, after the presenter
        // responds.
        mAdapter = new VegaBindAdapter();

        mRecycler.addItemDecoration(new PaddingHistoryItemDecoration());
        mRecycler.getRecyclerView().setScrollBarSize(0);
        mRecycler.getRecyclerView().setVerticalScrollBarEnabled(false);

        presenter.loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notify_list;
    }

    public void loadDataToView(List<Notify> notifyList){
        // For a null or empty list the adapter is still set, with no items, so the list ends up
        // with an adapter either way.
        if(notifyList == null || notifyList.size() == 0){
            mAdapter.addAllDataObject(new ArrayList<IViewBinder>());
            mRecycler.setAdapter(mAdapter);
            return;
        }

        for(int i = 0; i< notifyList.size(); i++){
            Notify notifyItem = notifyList.get(i);
            // pos stores the index, so the third item gets 2. Only the item with 0 requests focus
            // in NotifyItemView.
            notifyItem.setPos(i);
        }

        mAdapter.addAllDataObject((List<IViewBinder>)(List<?>) notifyList);
        mRecycler.setAdapter(mAdapter);
    }


    public void showError() {
        showToastMessage(getString(R.string.api_error));
    }

    public class PaddingHistoryItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Each row gets a top gap equal to the small grid padding dimension and no left gap.
            // The right and bottom keep whatever the superclass set.
            outRect.top = (int)view.getContext().getResources().getDimension(R.dimen.defalut_item_grid_padding_small);
            outRect.left = 0;
        }
    }
}
