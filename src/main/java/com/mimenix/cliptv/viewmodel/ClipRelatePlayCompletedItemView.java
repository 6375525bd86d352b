/*
 * Binds one related clip to a row of the list shown when playback completes: thumbnail, title,
 * focus scaling, a click event and a position-dependent id. newHolder and getLayoutResource pair
 * the item_clip_relate_completed layout with PhotoViewHolder, whose fields the matching ViewBinder
 * fills by id.
 */
package com.mimenix.cliptv.viewmodel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.model.Clip;
import com.mimenix.cliptv.util.AnimationUtil;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

import org.greenrobot.eventbus.EventBus;

public class ClipRelatePlayCompletedItemView extends VegaDataBinder<Clip> {

    public ClipRelatePlayCompletedItemView(Clip data) {
        super(data);
    }

    @Override
    public void bindViewHolder(BinderViewHolder holder, int position) {
        final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
        // The Picasso request is tagged with the row's context so requests can be paused or
        // cancelled per context.
        Picasso.with(photoHolder.thumb.getContext())
                .load(data.getThumb())
                .tag(photoHolder.item.getContext())
                .into(photoHolder.thumb);
        // The plain title is set first and replaced only by a non-empty display title; a null
        // display title keeps getTitle().
        photoHolder.title.setText(data.getTitle());
        if (data.getTitle_display() != null && data.getTitle_display().length() > 0) {
            photoHolder.title.setText(data.getTitle_display());
        }

        // Focus gain scales the row up through AnimationUtil and focus loss scales it down, with
        // the title's selected state following focus.
        photoHolder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                photoHolder.title.setSelected(hasFocus);
                if (hasFocus) {
                    AnimationUtil.scaleUp(view);
                } else {
                    AnimationUtil.scaleDown(view);
                }
            }
        });
        photoHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click posts PLAY_COMPLETED_CLIP_RELATE_CLICK with the clip on the default
                // EventBus; the handling is left to subscribers.
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.PLAY_COMPLETED_CLIP_RELATE_CLICK, data));
            }
        });

        // The item at position 0 takes the id R.id.main so it can be found by that id. A recycled
        // view gets its layout id back when it is rebound to another position.
        if (data.getPosition() == 0) {
            photoHolder.item.setId(R.id.main);
        } else {
            photoHolder.item.setId(R.id.item);
        }
    }

    @Override
    public BinderViewHolder newHolder(View view) {
        return new PhotoViewHolder(view);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_clip_relate_completed;
    }

    /**
     * Holds the three views looked up by ids thumb, tittle and item; item's id may be changed
     * later by bindViewHolder.
     */
    static class PhotoViewHolder extends VegaViewHolder {

        @Bind(R.id.thumb)
        ImageView thumb;

        @Bind(R.id.tittle)
        TextView title;

        @Bind(R.id.item)
        View item;

        public PhotoViewHolder(View v) {
            super(v);
        }
    }
}
