/*
 * Binds one related clip to a row of the player's related list: it loads the thumbnail, picks the
 * title, shows either a playing label or the duration, and wires focus and click handling.
 * getLayoutResource names the row layout, newHolder wraps it in PhotoViewHolder, and
 * bindViewHolder then fills that holder. Focus and click results leave through the default
 * EventBus as NotifyEvent and ClickEvent objects rather than as direct calls.
 */
package com.mimenix.cliptv.viewmodel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Clip;
import com.mimenix.cliptv.util.DateTimeUtil;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

import org.greenrobot.eventbus.EventBus;

public class ClipRelateItemView extends VegaDataBinder<Clip> {

    public ClipRelateItemView(Clip data) {
        super(data);
    }

    @Override
    public void bindViewHolder(BinderViewHolder holder, int position) {
        // The cast holds only for holders made by newHolder; any other holder type throws
        // ClassCastException.
        final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
        // Tagging the request with the row's context lets Picasso pause or cancel every request
        // for that context at once.
        Picasso.with(photoHolder.mImageView.getContext())
                .load(data.getThumb())
                .tag(photoHolder.item.getContext())
                .into(photoHolder.mImageView);
        // A null or empty display title falls back to the plain title, so a clip without a display
        // title shows getTitle().
        photoHolder.title.setText(data.getTitle_display() != null && data.getTitle_display().length() > 0 ? data.getTitle_display() : data.getTitle());
        // A playing clip shows the playing string in orange instead of its duration; otherwise
        // DateTimeUtil formats the duration in seconds, drawn white, which also undoes orange left
        // on a recycled row.
        if (data.isPlaying()) {
            photoHolder.time.setText(photoHolder.time.getResources().getString(R.string.playing));
            photoHolder.time.setTextColor(photoHolder.time.getResources().getColor(R.color.orange));
        } else {
            photoHolder.time.setText(DateTimeUtil.getTimeFromSec(data.getDuration()));
            photoHolder.time.setTextColor(photoHolder.time.getResources().getColor(R.color.white));
        }
        if (data.getTitle_display() != null && data.getTitle_display().length() > 0) {
            photoHolder.title.setText(data.getTitle_display());
        }

        // Setting a listener replaces the one from the previous bind, so a recycled row always
        // reacts with the clip bound last.
        photoHolder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                photoHolder.boderView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                photoHolder.title.setSelected(hasFocus);
                if (hasFocus) {
                    photoHolder.title.setTextColor(photoHolder.title.getResources().getColor(R.color.gray_light));
                    // Only positions 2 and 1 post center-lock events, enable and disable
                    // respectively; focus on any other position leaves the lock state as last set.
                    if (data.getPosition() == 2)
                        photoHolder.sendEvent(new NotifyEvent(NotifyEvent.Type.ENABLE_CENTER_LOCK));
                    if (data.getPosition() == 1) {
                        photoHolder.sendEvent(new NotifyEvent(NotifyEvent.Type.DISABLE_CENTER_LOCK));
                    }
                } else {
                    photoHolder.title.setTextColor(photoHolder.title.getResources().getColor(R.color.white));
                }
            }
        });
        photoHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.PLAYER_CLIP_RELATE_CLICK, data));
            }
        });
    }

    @Override
    public BinderViewHolder newHolder(View view) {
        return new PhotoViewHolder(view);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_clip_relate;
    }

    static class PhotoViewHolder extends VegaViewHolder {

        @Bind(R.id.thumb)
        ImageView mImageView;

        @Bind(R.id.tittle)
        TextView title;

        @Bind(R.id.time)
        TextView time;

        @Bind(R.id.item)
        View item;

        @Bind(R.id.boder_id)
        View boderView;

        public PhotoViewHolder(View v) {
            super(v);
        }
    }
}
