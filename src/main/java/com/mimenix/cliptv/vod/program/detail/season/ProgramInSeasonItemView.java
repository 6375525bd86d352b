/*
 * Binds one Program clip of a season into a focusable card with its thumbnail, title, duration,
 * watch-progress bar, and focus and click behavior. The shared adapter uses newHolder and
 * getLayoutResource to create the row, then calls bindViewHolder to fill it from the wrapped data.
 * When the card gains focus it scales up, and the card at position 1 also posts
 * ENABLE_CENTER_LOCK. A click records an analytics event and posts PROGRAM_CLIP_IN_SEASON_CLICK
 * with the program on the default EventBus.
 */
package com.mimenix.cliptv.vod.program.detail.season;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Program;
import com.mimenix.cliptv.util.AnimationUtil;
import com.mimenix.cliptv.util.DateTimeUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

import org.greenrobot.eventbus.EventBus;

public class ProgramInSeasonItemView extends VegaDataBinder<Program> {

    public ProgramInSeasonItemView(Program data) {
        super(data);
    }

    @Override
    public void bindViewHolder(BinderViewHolder holder, int position) {
        final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
        if (this.data != null && this.data.getSuggest() != null && this.data.getSuggest().getHisDuration() > 0 && this.data.getSuggest().getContentTotalDuration() > 0) {
            // Progress is watched history over total length in whole percent; for example, 90
            // watched of 600 total gives 15.
            int per = (int) ((this.data.getSuggest().getHisDuration() * 100) / this.data.getSuggest().getContentTotalDuration());
            // A share below one percent, such as 3 of 600, truncates to 0 and hides the bar.
            if (per > 0) {
                photoHolder.mProgressBar.setProgress(per);
                photoHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                photoHolder.mProgressBar.setVisibility(View.GONE);

            }
        } else {
            // Holders are reused across rows, so the bar must be hidden explicitly whenever there
            // is no valid history.
            photoHolder.mProgressBar.setVisibility(View.GONE);
        }

        // Tagging the request with the item's context lets Picasso pause, resume or cancel it
        // together with other loads that share that tag.
        Picasso.with(photoHolder.mImageView.getContext()).load(this.data.getThumb()).tag(photoHolder.item.getContext()).into(photoHolder.mImageView);
        // The display title is used only when it is non-null and non-empty; otherwise the plain
        // title is shown.
        photoHolder.title.setText(data.getTitle_display() != null && data.getTitle_display().length() > 0 ? data.getTitle_display() : data.getTitle());
        // The duration string is parsed as seconds; a null or non-numeric value shows nothing.
        try {
            photoHolder.status.setText(DateTimeUtil.getTimeFromSec(Integer.parseInt(data.getDuration())));
        } catch (NumberFormatException e) {
            photoHolder.status.setText("");
        }

        photoHolder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focused card lets its title wrap onto several lines; an unfocused card keeps
                // it to one line.
                photoHolder.title.setSingleLine(!hasFocus);
                if (hasFocus) {
                    // Only the second card, at position 1, asks the list to start center locking
                    // once it receives focus.
                    if (data.getPosition() == 1)
                        photoHolder.sendEvent(new NotifyEvent(NotifyEvent.Type.ENABLE_CENTER_LOCK));

                    AnimationUtil.scaleUp(photoHolder.zoomItem);
                } else AnimationUtil.scaleDown(photoHolder.zoomItem);
            }
        });
        // Left navigation goes to the view id carried by the data item.
        photoHolder.item.setNextFocusLeftId(data.getViewId());

        // The first card takes id main1 and points its up focus at itself, so pressing up stays on
        // it. Other cards reset to the item id and default up focus, which is needed because
        // holders are reused.
        if (data.getPosition() == 0) {
            photoHolder.item.setId(R.id.main1);
            photoHolder.item.setNextFocusUpId(R.id.main1);
        } else {
            photoHolder.item.setId(R.id.item);
            photoHolder.item.setNextFocusUpId(View.NO_ID);
        }
        // The last card sends down focus to the view with id main1, which the first card carries,
        // so navigation wraps to the top.
        if (data.isLast()) {
            photoHolder.item.setNextFocusDownId(R.id.main1);
        } else {
            photoHolder.item.setNextFocusDownId(View.NO_ID);
        }
        photoHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the displayed title, the analytics title falls back to the plain title
                // only when title_display is null, so an empty title_display is sent as it is.
                GaUtil.getInstant(photoHolder.item.getContext()).sendDetailClip("PROGRAM+SEASON+IN+LIST", data.getId(), data.getTitle_display() != null ? data.getTitle_display() : data.getTitle());
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.PROGRAM_CLIP_IN_SEASON_CLICK, data));
            }
        });
    }

    @Override
    public BinderViewHolder newHolder(View parent) {
        return new PhotoViewHolder(parent);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_film_series_film_in_season;
    }

    /**
     * Holds the views of one clip card; its fields are filled by the generated ViewBinder and read
     * in bindViewHolder.
     */
    static class PhotoViewHolder extends VegaViewHolder {

        @Bind(R.id.thumb)
        ImageView mImageView;
        @Bind(R.id.tittle)
        TextView title;
        @Bind(R.id.status)
        TextView status;
        @Bind(R.id.item)
        View item;
        @Bind(R.id.zoomItem)
        View zoomItem;
        @Bind(R.id.progress_continues)
        ProgressBar mProgressBar;
        @Bind(R.id.boder_id)
        View boderView;

        public PhotoViewHolder(View view) {
            super(view);
        }
    }
}
