/*
 * Lists the available payment packages and lets a paying user open the cancel screen. initView
 * prepares the adapter and the decoration. loadData then uses the list cached in MemoryShared, or,
 * when that is null or empty, requests api.paymentPackages() and caches a non-empty answer. Both
 * routes end in loadDataToview, which numbers the packages, sizes the list to the screen, attaches
 * the adapter and may reveal the cancel button.
 */
package com.mimenix.cliptv.setting.payment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.model.PaymentPackage;
import com.mimenix.cliptv.setting.payment.cancel.CancelPaymentPackageActivity;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.widget.TvPaddingItemDecoration;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

public class ListPaymentPackageFragment extends BaseFragment {

    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;
    @Bind(R.id.cancel_payment)
    Button mCancel;
    /**
     * Created in initView before loadData runs; loadDataToview fills it.
     */
    private VegaBindAdapter mAdapter;

    @OnClick(R.id.cancel_payment)
    public void cancelPayment() {
        Intent intent = new Intent(getActivity(), CancelPaymentPackageActivity.class);

        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_change_package;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAdapter = new VegaBindAdapter();
        mRecycler.addItemDecoration(new TvPaddingItemDecoration());
        mRecycler.getRecyclerView().setScrollBarSize(0);

        loadData();
    }

    private void loadDataToview(List<PaymentPackage> channelList) {

        // Any exception in this block, for example with no attached activity, is printed and the
        // remaining steps are skipped, so the list may stay unbound.
        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;

            // Shrink the list to its items when they don't fill the screen
            if (width > channelList.size() * 430) {
                ViewGroup.LayoutParams layoutParams = mRecycler.getLayoutParams();
                layoutParams.width = (channelList.size() * 430);
                mRecycler.setLayoutParams(layoutParams);
            }

            for (int i = 0; i < channelList.size(); i++) {
                PaymentPackage paymentPackage = channelList.get(i);

                // Positions are 0-based indexes written into the objects themselves, so cached
                // packages are renumbered on every load.
                paymentPackage.setPosition(i);
            }
            // Unchecked cast through a raw List: the same list goes to the adapter, which treats
            // each PaymentPackage as an IViewBinder.
            List<IViewBinder> viewBinders = (List<IViewBinder>) (List) channelList;
            mAdapter.addAllDataObject(viewBinders);
            mRecycler.setAdapter(mAdapter);

            // Show the cancel button when the user has a paid package
            if (mCancel != null && mCancel.getVisibility() != View.VISIBLE
                    && ClipTvApplication.account.getCurrentPackage().getCode() != null
                    && !ClipTvApplication.account.getCurrentPackage().getCode().toLowerCase().equals("dt")
                    && ClipTvApplication.account.getCurrentPackage().getId() != 0) {
                mCancel.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadData() {

        // An empty cached list counts as no cache and triggers a request.
        if (MemoryShared.getDefault().getListPaymentPackage() != null && MemoryShared.getDefault().getListPaymentPackage().size() > 0){
            loadDataToview(MemoryShared.getDefault().getListPaymentPackage());
        }else{
            new RequestLoader.Builder()
                    .api(api.paymentPackages()).callback(new RequestLoader.CallBack<VegaObject<List<PaymentPackage>>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(Throwable t) {
                    // On error only a toast appears. Nothing is cached, so the next load asks
                    // again.
                    showToastMessage(getString(R.string.api_error));
                }

                @Override
                public void onFinish(VegaObject<List<PaymentPackage>> cardRow) {
                    // A null response, or null or empty data, neither caches nor shows anything.
                    if (cardRow == null) return;
                    List<PaymentPackage> cardRowList = cardRow.getData();
                    if (cardRowList != null && cardRowList.size() > 0) {
                        // Cached before display so later opens take the cache branch and skip the
                        // request.
                        MemoryShared.getDefault().setListPaymentPackage(cardRow.getData());
                        loadDataToview(cardRowList);
                    }
                }
            }).container(this).build();
        }

    }

}
