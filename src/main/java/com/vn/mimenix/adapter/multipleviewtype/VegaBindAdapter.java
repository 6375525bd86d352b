package com.vn.mimenix.adapter.multipleviewtype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter for items of mixed kinds. Each model names its binder (IViewBinder); the
 * view type is the binder's class, so binders that share a layout but make different holders stay
 * apart.
 */
public class VegaBindAdapter extends RecyclerView.Adapter<BinderViewHolder> {

    private final List<IViewBinder> dataList = new ArrayList<>();

    private final List<DataBinder> binderList = new ArrayList<>();

    /**
     * Binder classes in order of first appearance; the index is the view type.
     */
    private final List<Class<?>> viewTypes = new ArrayList<>();

    /**
     * One binder per view type, used to make holders.
     */
    private final List<DataBinder> typeBinders = new ArrayList<>();

    /**
     * Appends the items and refreshes the list.
     */
    public void addAllDataObject(List<IViewBinder> list) {
        addAllDataObject(list, true);
    }

    /**
     * Appends the items; the binder of each is taken now, so a display type set on the model
     * before this call decides its binder. isNotify refreshes the list.
     */
    public void addAllDataObject(List<IViewBinder> list, boolean isNotify) {
        if (list != null) {
            for (IViewBinder item : list) {
                DataBinder binder = item.getViewBinder();
                binder.setAdapter(this);
                dataList.add(item);
                binderList.add(binder);
                if (!viewTypes.contains(binder.getClass())) {
                    viewTypes.add(binder.getClass());
                    typeBinders.add(binder);
                }
            }
        }
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Removes every item and refreshes the list.
     */
    public void clear() {
        dataList.clear();
        binderList.clear();
        notifyDataSetChanged();
    }

    /**
     * The number of items held.
     */
    public int size() {
        return dataList.size();
    }

    /**
     * The model at the given item index.
     */
    public IViewBinder getItemData(int index) {
        return dataList.get(index);
    }

    public List<DataBinder> getBinderList() {
        return binderList;
    }

    /**
     * The item index shown at an adapter position; the same here, CircularAdapter wraps it.
     */
    protected int getDataPosition(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return binderList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes.indexOf(binderList.get(getDataPosition(position)).getClass());
    }

    @Override
    public BinderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DataBinder binder = typeBinders.get(viewType);
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(binder.getLayoutResource(), parent, false);
        return binder.newHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BinderViewHolder holder, int position) {
        int index = getDataPosition(position);
        binderList.get(index).bindViewHolder(holder, index);
    }
}
