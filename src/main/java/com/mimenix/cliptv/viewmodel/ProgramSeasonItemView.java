/*
 * Binds one Season to a card with a thumbnail and a title, highlights the card on focus, and opens
 * the season selector screen on click. Focus shows the border view, marks the title selected and
 * scales the card. The click logs an analytics event and starts ProgramSeasonSelectorActivity with
 * no extras. It then posts a ClickEvent with the season's position on the default EventBus, so the
 * selected season travels only in that event and not in the intent.
 */
package com.mimenix.cliptv.viewmodel;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.model.Season;
import com.mimenix.cliptv.util.AnimationUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.vod.program.detail.season.ProgramSeasonSelectorActivity;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

import org.greenrobot.eventbus.EventBus;

public class ProgramSeasonItemView extends VegaDataBinder<Season> {

    public ProgramSeasonItemView(Season data) {
        super(data);
    }


    @Override
    public void bindViewHolder(BinderViewHolder holder, int position) {
        final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

        // The request is tagged with the item's context, so it can be paused or cancelled along
        // with the screen's other loads.
        Picasso.with(photoViewHolder.mImageView.getContext()).load(data.getThumb()).tag(photoViewHolder.item.getContext()).into(photoViewHolder.mImageView);
        photoViewHolder.title.setText(data.getTitle());
        photoViewHolder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                photoViewHolder.boderView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                photoViewHolder.title.setSelected(hasFocus);
                if (hasFocus) {
                    AnimationUtil.scaleUp(v);
                } else {
                    AnimationUtil.scaleDown(v);
                }
            }
        });
        photoViewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null title is sent as an empty string.
                GaUtil.getInstant(photoViewHolder.item.getContext()).sendDetailClip("PROGRAM+SEASON",data.getId(),data.getTitle() != null ? data.getTitle() : "");
                Intent intent = new Intent(v.getContext(), ProgramSeasonSelectorActivity.class);
                v.getContext().startActivity(intent);
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.PROGRAM_SEASON_ITEM_SELECTED, data.getPosition()));
            }
        });
        // Only the first season gets a left neighbour, the view with id R.id.season. The other
        // seasons reset it to View.NO_ID, so a reused holder that once showed position 0 does not
        // keep that jump.
        if (data.getPosition() == 0) {
            photoViewHolder.item.setNextFocusLeftId(R.id.season);
        } else {
            photoViewHolder.item.setNextFocusLeftId(View.NO_ID);
        }

    }

    @Override
    public BinderViewHolder newHolder(View itemView) {
        return new PhotoViewHolder(itemView);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_film_series_season;
    }

    /**
     * boderView is the frame that is visible only while the card has focus.
     */
    static class PhotoViewHolder extends VegaViewHolder {
        @Bind(R.id.thumb)
        ImageView mImageView;
        @Bind(R.id.tittle)
        TextView title;
        @Bind(R.id.item)
        View item;
        @Bind(R.id.boder_id)
        View boderView;

        public PhotoViewHolder(View view) {
            super(view);
        }
    }
}
