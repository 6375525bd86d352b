/*
 * Binds one Notify to a list row and controls how its read state looks. bindViewHolder writes the
 * title and creation time. An unread item shows a dot and white text, and a read one hides the dot
 * and uses notify_color. While the row holds focus the text switches to menu_focus_text. Clicking
 * the row opens NotifyDetailActivity with the Notify in the extras and marks it read locally, so
 * later binds and focus changes use the read style.
 */
package com.mimenix.cliptv.setting.notify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.model.Notify;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;


public class NotifyItemView extends VegaDataBinder<Notify> {

    public NotifyItemView(Notify dataSource) {
        super(dataSource);
    }

    @Override
    public void bindViewHolder(final BinderViewHolder holder, int position) {
        // The cast holds because newHolder creates the holders for this binder as PhotoViewHolder.
        final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
        // txtTime shows the title and txtCode shows the creation time.
        photoHolder.txtTime.setText(data.getTitle());
        photoHolder.txtCode.setText(data.getCreated_time());

        photoHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(photoHolder.item.getContext(), NotifyDetailActivity.class);
                Bundle bundle = new Bundle();
                // NotifyDetailActivity reads the Notify back under this same key.
                bundle.putSerializable("BUNDER_CARD", data);
                intent.putExtras(bundle);

                photoHolder.item.getContext().startActivity(intent);
                // The flag is set on the same Notify this binder holds, so the focus listener and
                // any rebind see it as read. The text colour is not changed here; it updates when
                // focus leaves the row or the row is rebound.
                data.setIs_read(1);
                photoHolder.viewDot.setVisibility(View.INVISIBLE);
            }
        });

        if(this.data.getIs_read() == 1){
            photoHolder.viewDot.setVisibility(View.INVISIBLE);
            photoHolder.txtTime.setTextColor(photoHolder.item.getContext().getResources().getColor(R.color.notify_color));
            photoHolder.txtCode.setTextColor(photoHolder.item.getContext().getResources().getColor(R.color.notify_color));
        }else{
            photoHolder.viewDot.setVisibility(View.VISIBLE);
            photoHolder.txtTime.setTextColor(photoHolder.item.getContext().getResources().getColor(R.color.white));
            photoHolder.txtCode.setTextColor(photoHolder.item.getContext().getResources().getColor(R.color.white));
        }
        photoHolder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    photoHolder.txtTime.setTextColor(photoHolder.item.getContext().getResources().getColor(R.color.menu_focus_text));
                    photoHolder.txtCode.setTextColor(photoHolder.item.getContext().getResources().getColor(R.color.menu_focus_text));
                }else{
                    // is_read is read when focus is lost, not when the row is bound. An item
                    // opened after binding therefore falls back to notify_color.
                    if(data.getIs_read() == 1){
                        photoHolder.txtTime.setTextColor(photoHolder.item.getContext().getResources().getColor(R.color.notify_color));
                        photoHolder.txtCode.setTextColor(photoHolder.item.getContext().getResources().getColor(R.color.notify_color));
                    }else{
                        photoHolder.txtTime.setTextColor(photoHolder.item.getContext().getResources().getColor(R.color.white));
                        photoHolder.txtCode.setTextColor(photoHolder.item.getContext().getResources().getColor(R.color.white));
                    }
                }
            }
        });

        // NotifyListActivity sets pos to each item's list index, so only the first row requests
        // focus when it is bound.
        if(data.getPos() == 0){
            photoHolder.item.requestFocus();
        }
    }

    @Override
    public BinderViewHolder newHolder(View rootView) {
        return new PhotoViewHolder(rootView);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_notify;
    }

    static class PhotoViewHolder extends VegaViewHolder {

        @Bind(R.id.time)
        TextView txtTime;

        @Bind(R.id.pay_code)
        TextView txtCode;

        @Bind(R.id.item)
        View item;

        @Bind(R.id.view_dot)
        View viewDot;


        public PhotoViewHolder(View view) {
            super(view);
        }
    }

}
