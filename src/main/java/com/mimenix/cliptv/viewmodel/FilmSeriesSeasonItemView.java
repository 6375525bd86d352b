/*
 * Binds one season card of a film series: it loads the thumbnail, shows the title, shows the
 * border and scales the card while focused, and routes left focus from the first card. A click
 * logs an analytics event, starts FilmSeriesSeasonSelectorActivity and posts SEASON_ITEM_SELECTED
 * with the season's position on the default EventBus. newHolder and getLayoutResource pair
 * item_film_series_season with PhotoViewHolder.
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
import com.mimenix.cliptv.vod.film.detail.series.season.FilmSeriesSeasonSelectorActivity;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

import org.greenrobot.eventbus.EventBus;

public class FilmSeriesSeasonItemView extends VegaDataBinder<Season> {

    public FilmSeriesSeasonItemView(Season data) {
        super(data);
    }

    @Override
    public void bindViewHolder(BinderViewHolder holder, int position) {
        final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
        Picasso.with(photoHolder.mImageView.getContext())
                .load(data.getThumb())
                .tag(photoHolder.item.getContext())
                .into(photoHolder.mImageView);
        photoHolder.title.setText(data.getTitle());
        // Focus toggles the border between VISIBLE and GONE, so an unfocused card's border takes
        // no layout space, and scales the card up or down.
        photoHolder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                photoHolder.boderView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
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
                // A null title is sent as an empty string, so the analytics call gets the
                // category, the season id and a non-null title.
                GaUtil.getInstant(photoHolder.item.getContext()).sendDetailClip("FILM+SEASON", data.getId(), data.getTitle() != null ? data.getTitle() : "");
                view.getContext().startActivity(new Intent(view.getContext(), FilmSeriesSeasonSelectorActivity.class));
                // The event carries the season's position rather than the Season object.
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.SEASON_ITEM_SELECTED, data.getPosition()));
            }
        });

        // Only the first card sends left navigation to the view with id season; other positions
        // reset to NO_ID so a recycled card that was once first does not keep that route.
        if (data.getPosition() == 0) {
            photoHolder.item.setNextFocusLeftId(R.id.season);
        } else {
            photoHolder.item.setNextFocusLeftId(View.NO_ID);
        }
    }

    @Override
    public BinderViewHolder newHolder(View view) {
        return new PhotoViewHolder(view);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_film_series_season;
    }

    static class PhotoViewHolder extends VegaViewHolder {

        @Bind(R.id.thumb)
        ImageView mImageView;

        @Bind(R.id.tittle)
        TextView title;

        @Bind(R.id.item)
        View item;

        @Bind(R.id.boder_id)
        View boderView;

        public PhotoViewHolder(View v) {
            super(v);
        }
    }
}
