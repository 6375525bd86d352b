/*
 * Binds one Film to a suggestion card shown after playback. bindViewHolder loads the thumbnail,
 * prefers a non-empty display title and scales the card on focus. When the card is clicked it
 * posts PLAYER_COMPLETED_FILM_SINGLE_RELATE_CLICK with the film on the default EventBus. Its
 * PhotoViewHolder is also created by FilmSingleCompletedSuggestLanscapeItemView.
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

public class FilmSingleSuggestPlayCompletedItemView extends VegaDataBinder<Film> {

    public FilmSingleSuggestPlayCompletedItemView(Film data) {
        super(data);
    }

    @Override
    public void bindViewHolder(final BinderViewHolder holder, final int position) {
        // A final local, so each listener acts on the holder it was bound with.
        final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

        Picasso.with(photoHolder.mImageView.getContext()).load(data.getThumb()).tag(photoHolder.item.getContext()).into(photoHolder.mImageView);
        photoHolder.title.setText(data.getTitle());
        if (data.getTitle_display()!=null&&data.getTitle_display().length()>0){
            photoHolder.title.setText(data.getTitle_display());
        }
        photoHolder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AnimationUtil.scaleUp(v);
                } else {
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
        // Only the first card gets R.id.main and every other card gets R.id.item, which also
        // resets a holder bound earlier at position 0. No neighbour links are set, so D-pad moves
        // use the default focus search.
        if (data.getPosition() == 0) {
            photoHolder.item.setId(R.id.main);
        } else {
            photoHolder.item.setId(R.id.item);
        }
    }

    @Override
    public BinderViewHolder newHolder(View v) {
        return new PhotoViewHolder(v);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_film_single_suggest;
    }

    /**
     * item is a plain View, so any view with id item satisfies the binding in either layout that
     * uses this holder.
     */
    static class PhotoViewHolder extends VegaViewHolder {
        @Bind(R.id.thumb)
        ImageView mImageView;
        @Bind(R.id.tittle)
        TextView title;
        @Bind(R.id.item)
        View item;


        public PhotoViewHolder(View view) {
            super(view);
        }
    }

}
