/*
 * Loads payment transactions from api.paymentHistory() each time the view is set up, with no
 * cache, and shows them through a VegaBindAdapter. onFinish turns any missing or empty answer into
 * an empty list, so loadDataToview numbers and binds whatever arrives. The inner decoration spaces
 * the items.
 */
package com.mimenix.cliptv.setting.payment;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.model.PaymentTransaction;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.List;

public class PaymentHistoryFragment extends BaseFragment {

    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;
    private VegaBindAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_payment_history;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mAdapter = new VegaBindAdapter();
        mRecycler.addItemDecoration(new PaddingHistoryItemDecoration());
        mRecycler.getRecyclerView().setScrollBarSize(0);
        // Together with the zero bar size, this keeps the vertical scroll bar from showing.
        mRecycler.getRecyclerView().setVerticalScrollBarEnabled(false);
        loadData();
    }

    private void loadDataToview(List<PaymentTransaction> transactions) {
        // An empty list attaches the adapter here and then falls through: the loop and the second
        // add do nothing, and the adapter is set again.
        if (transactions == null || transactions.size() == 0) {
            mAdapter.addAllDataObject(new ArrayList<>());
            mRecycler.setAdapter(mAdapter);
        }
        for (int i = 0; i < transactions.size(); i++) {
            PaymentTransaction paymentTransaction = transactions.get(i);
            // Each transaction stores its 0-based index.
            paymentTransaction.setPos(i);
        }
        // Unchecked cast through a raw List: the same list object goes to the adapter, which
        // handles each item as an IViewBinder.
        List<IViewBinder> viewBinders = (List<IViewBinder>) (List) transactions;
        mAdapter.addAllDataObject(viewBinders);
        mRecycler.setAdapter(mAdapter);
    }

    private void loadData() {

        new RequestLoader.Builder()
                .api(api.paymentHistory())
                .callback(new RequestLoader.CallBack<VegaObject<ArrayList<PaymentTransaction>>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable t) {
                        // Only a toast appears; loadDataToview is not called, so no adapter is
                        // attached.
                        showToastMessage(getString(R.string.api_error));
                    }

                    @Override
                    public void onFinish(VegaObject<ArrayList<PaymentTransaction>> result) {

                        // A null result, null data and empty data all become an empty list.
                        if (result != null && result.getData() != null && result.getData().size() > 0) {
                            loadDataToview(result.getData());

                        } else {
                            loadDataToview(new ArrayList<PaymentTransaction>());
                        }
                    }
                })
                .container(this)
                .tag("get_suggest")
                .build();

    }

    public class PaddingHistoryItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every item, the first included, gets the small grid padding as its top offset in
            // pixels. The right and bottom sides stay at the zero set by the base method.
            outRect.top = (int) view.getContext().getResources().getDimension(R.dimen.defalut_item_grid_padding_small);

            outRect.left = 0;
        }

    }
}
