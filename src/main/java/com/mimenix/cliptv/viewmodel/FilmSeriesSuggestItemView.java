/*
 * Binds one Film to a focusable suggestion card in a series row. bindViewHolder loads the
 * thumbnail, sets the title, links D-pad focus between neighbouring cards by position and installs
 * focus and click listeners. Focus shows a border, scales the card and sends menu or center-lock
 * notifications through the holder. A click logs analytics and posts FILM_RELATE_CLICK on the
 * default EventBus.
 */
package com.mimenix.cliptv.viewmodel;

import androidx.cardview.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.util.AnimationUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.util.UiUtil;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

import org.greenrobot.eventbus.EventBus;

public class FilmSeriesSuggestItemView extends VegaDataBinder<Film> {
    /**
     * Reassigned on every bind. The listeners read this field when they fire, so they act on the
     * holder most recently bound through this binder object.
     */
    public PhotoViewHolder photoHolder;

    public FilmSeriesSuggestItemView(Film data) {
        super(data);
    }

    @Override
    public void bindViewHolder(final BinderViewHolder holder, final int position) {
        photoHolder = (FilmSeriesSuggestItemView.PhotoViewHolder) holder;

        // Tags the Picasso request with the card's Context, so requests can be paused or cancelled
        // together by that tag.
        Picasso.with(photoHolder.mImageView.getContext()).load(data.getThumb()).tag(photoHolder.item.getContext()).into(photoHolder.mImageView);
        photoHolder.title.setText(data.getTitle());
        // Ids come from the film's position. Position 3 gets generateId(3), right goes to
        // generateId(4) and left to generateId(2). Up and down point back at the card itself, so
        // vertical keys keep focus on it.
        photoHolder.item.setId(UiUtil.generateId(data.getPosition()));
        photoHolder.item.setNextFocusRightId(UiUtil.generateId(data.getPosition() + 1));
        photoHolder.item.setNextFocusLeftId(UiUtil.generateId(data.getPosition() - 1));
        photoHolder.item.setNextFocusUpId(UiUtil.generateId(data.getPosition()));
        photoHolder.item.setNextFocusDownId(UiUtil.generateId(data.getPosition()));
        // The last card's right target is its own id, so pressing right there leaves focus in
        // place.
        if (data.islast()){
            photoHolder.item.setNextFocusRightId(UiUtil.generateId(data.getPosition()));
        }
        photoHolder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                photoHolder.boderView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                photoHolder.title.setSelected(hasFocus);
                if (hasFocus) {
                    // Only the first card enables menu focus and every other card disables it; the
                    // second card also enables center lock.
                    if (data.getPosition()==0){
                        photoHolder.sendEvent(new NotifyEvent(NotifyEvent.Type.ENABLE_MENU_FOCUS));
                    }else {
                        photoHolder.sendEvent(new NotifyEvent(NotifyEvent.Type.DISABLE_MENU_FOCUS));
                    }
                    AnimationUtil.scaleUp(v);
                    if (data.getPosition()==1){
                        photoHolder.sendEvent(new NotifyEvent(NotifyEvent.Type.ENABLE_CENTER_LOCK));
                    }
                } else {
                    AnimationUtil.scaleDown(v);
                }
            }
        });
        photoHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GaUtil.getInstant(photoHolder.item.getContext()).sendDetailClip("FILM", data.getId(),photoHolder.item.getContext().getString(R.string.menu_suggest)+" "+(data.getTitle_display()!=null?data.getTitle_display():data.getTitle()));

                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.FILM_RELATE_CLICK, data));
            }
        });
        // Runs after the neighbour links above, so it replaces position 0's left target,
        // generateId(-1), with R.id.suggest.
        if (data.getPosition() == 0) {
            photoHolder.item.setNextFocusLeftId(R.id.suggest);
        }
    }

    @Override
    public BinderViewHolder newHolder(View v) {
        return new PhotoViewHolder(v);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_film_series_suggest;
    }

    public class PhotoViewHolder extends VegaViewHolder {
        @Bind(R.id.thumb)
        ImageView mImageView;
        @Bind(R.id.tittle)
        TextView title;
        @Bind(R.id.item)
        public CardView item;
        @Bind(R.id.boder_id)
        View boderView;

        public PhotoViewHolder(View view) {
            super(view);
        }
    }

}
