/*
 * Binds one Film to a landscape suggestion card that uses FilmSingleSuggestPlayCompletedItemView's
 * holder with the item_film_single_lanscape layout. bindViewHolder loads the thumbnail and prefers
 * a non-empty display title. It also sets focus styling, a click that posts
 * PLAYER_COMPLETED_FILM_SINGLE_RELATE_CLICK on the default EventBus, and ids that keep left
 * presses on the first card.
 */
package com.mimenix.cliptv.viewmodel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.util.AnimationUtil;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

import org.greenrobot.eventbus.EventBus;

public class FilmSingleCompletedSuggestLanscapeItemView extends VegaDataBinder<Film> {

    public FilmSingleCompletedSuggestLanscapeItemView(Film data) {
        super(data);
    }

    @Override
    public void bindViewHolder(final BinderViewHolder holder, final int position) {
        // The holder comes from newHolder below, so that other class's view binder fills its
        // thumb, tittle and item fields. This layout must therefore contain those ids, or binding
        // fails.
        final FilmSingleSuggestPlayCompletedItemView.PhotoViewHolder photoHolder = (FilmSingleSuggestPlayCompletedItemView.PhotoViewHolder) holder;

        Picasso.with(photoHolder.mImageView.getContext()).load(data.getThumb()).tag(photoHolder.item.getContext()).into(photoHolder.mImageView);
        photoHolder.title.setText(data.getTitle());
        // A null or empty display title leaves the plain title set just above.
        if (data.getTitle_display()!=null&&data.getTitle_display().length()>0){
            photoHolder.title.setText(data.getTitle_display());
        }
        photoHolder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focused card gets a white background with gray text that may wrap onto several
                // lines. An unfocused card is transparent with white single-line text.
                photoHolder.item.setBackgroundColor(photoHolder.item.getResources().getColor(hasFocus?R.color.white:R.color.transparent));
                photoHolder.title.setTextColor(photoHolder.item.getResources().getColor(hasFocus?R.color.gray:R.color.white));
                photoHolder.title.setSelected(false);
                photoHolder.title.setSingleLine(!hasFocus);
                if (hasFocus){
                    AnimationUtil.scaleUp(v);
                }else {
                    AnimationUtil.scaleDown(v);
                }
            }
        });
        photoHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.PLAYER_COMPLETED_FILM_SINGLE_RELATE_CLICK, data));
            }
        });
        // The first card takes R.id.main and points left at itself, so left presses stay on it.
        // Every other card resets both its id and its left target, because a holder bound again
        // for another film would otherwise keep the values from position 0.
        if (data.getPosition() == 0) {
            photoHolder.item.setId(R.id.main);
            photoHolder.item.setNextFocusLeftId(R.id.main);
        } else {
            photoHolder.item.setId(R.id.item);
            photoHolder.item.setNextFocusLeftId(View.NO_ID);
        }
    }

    @Override
    public BinderViewHolder newHolder(View v) {
        return new FilmSingleSuggestPlayCompletedItemView.PhotoViewHolder(v);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_film_single_lanscape;
    }

    static class PhotoViewHolder extends VegaViewHolder {
        @Bind(R.id.thumb)
        ImageView mImageView;
        @Bind(R.id.tittle)
        TextView title;
        @Bind(R.id.item)
        View item;


        protected PhotoViewHolder() {
            super(null);
        }
    }

}
