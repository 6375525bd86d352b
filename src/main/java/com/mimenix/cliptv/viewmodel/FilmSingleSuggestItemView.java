/*
 * Binds one Film to a focusable card in a single-film suggestion row. bindViewHolder loads the
 * thumbnail, shows the display title when it is non-empty, chains D-pad focus between neighbours
 * through position-derived ids, and installs focus, click and key listeners. Focus toggles the
 * border, elevation and scale and sends menu and center-lock notifications via the holder. A click
 * logs analytics and posts FILM_RELATE_CLICK, and pressing right on the last card broadcasts
 * SUGGEST_SCROLL_TOP.
 */
package com.mimenix.cliptv.viewmodel;

import android.content.Intent;
import androidx.cardview.widget.CardView;
import android.view.KeyEvent;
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
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

import org.greenrobot.eventbus.EventBus;

public class FilmSingleSuggestItemView extends VegaDataBinder<Film> {
    /**
     * Overwritten on each bind and read by the listeners when they fire, so the listeners act on
     * the holder most recently bound through this object.
     */
    PhotoViewHolder photoHolder;

    public FilmSingleSuggestItemView(Film data) {
        super(data);
    }

    @Override
    public void bindViewHolder(final BinderViewHolder holder, final int position) {
        photoHolder = (FilmSingleSuggestItemView.PhotoViewHolder) holder;

        Picasso.with(photoHolder.mImageView.getContext()).load(data.getThumb()).tag(photoHolder.item.getContext()).into(photoHolder.mImageView);
        photoHolder.title.setText(data.getTitle());
        if (data.getTitle_display()!=null&&data.getTitle_display().length()>0){
            photoHolder.title.setText(data.getTitle_display());
        }
        // Position 5 gets id generateId(5), with right set to generateId(6) and left to
        // generateId(4). Up and down point at the card itself, so vertical keys keep focus on it.
        photoHolder.item.setId(UiUtil.generateId(data.getPosition()));
        photoHolder.item.setNextFocusRightId(UiUtil.generateId(data.getPosition() + 1));
        photoHolder.item.setNextFocusLeftId(UiUtil.generateId(data.getPosition() - 1));
        photoHolder.item.setNextFocusUpId(UiUtil.generateId(data.getPosition()));
        photoHolder.item.setNextFocusDownId(UiUtil.generateId(data.getPosition()));
        // For position 0 this left target is later replaced by R.id.suggest further down.
        if (data.getPosition()==0){
            photoHolder.item.setNextFocusLeftId(UiUtil.generateId(data.getPosition()));
        }
        if (data.islast()){
            photoHolder.item.setNextFocusRightId(UiUtil.generateId(data.getPosition()));
        }
        photoHolder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                photoHolder.boderView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                photoHolder.title.setSelected(hasFocus);
                photoHolder.boderView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                if (hasFocus) {
                    // Only the first card enables menu focus and the others disable it; the second
                    // card also enables center lock.
                    if (data.getPosition()==0){
                        photoHolder.sendEvent(new NotifyEvent(NotifyEvent.Type.ENABLE_MENU_FOCUS));
                    }else {
                        photoHolder.sendEvent(new NotifyEvent(NotifyEvent.Type.DISABLE_MENU_FOCUS));
                    }
                    photoHolder.item.setCardElevation(1);
                    AnimationUtil.scaleUp(v);
                    if (data.getPosition()==1){
                        photoHolder.sendEvent(new NotifyEvent(NotifyEvent.Type.ENABLE_CENTER_LOCK));
                    }
                } else {
                    photoHolder.item.setCardElevation(0);
                    AnimationUtil.scaleDown(v);
                }
            }
        });
        photoHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics label is the menu_suggest string, a space and the display title.
                // Unlike the title shown on the card, a non-null but empty display title is used
                // as is here.
                GaUtil.getInstant(photoHolder.item.getContext()).sendDetailClip("FILM", data.getId(),photoHolder.item.getContext().getString(R.string.menu_suggest)+" "+(data.getTitle_display()!=null?data.getTitle_display():data.getTitle()));

                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.FILM_RELATE_CLICK, data));
            }
        });
        // Runs after the links above, so position 0 ends with R.id.suggest as its left target.
        if (data.getPosition() == 0) {
            photoHolder.item.setNextFocusLeftId(R.id.suggest);
        }

        // DPAD right on the last item asks the list to scroll back to the top
        photoHolder.item.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // last stays 0 when there is no adapter or an empty list, and the last!=0 check
                // also skips a single-card list. With 5 binders last is 4, so pressing right on
                // the card bound at position 4 broadcasts the intent and returns true, which
                // consumes the key. position here is the bind-time argument, not the film's
                // position.
                boolean consumed = false;
                int last = 0;
                if (adapter() != null && adapter().getBinderList() !=null && adapter().getBinderList().size() > 0) {
                    last = adapter().getBinderList().size() - 1;
                }
                if (last!=0&&position == last && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (adapter() != null) {
                        Intent intent = new Intent("SUGGEST_SCROLL_TOP");
                        photoHolder.item.getContext().sendBroadcast(intent);
                        consumed = true;
                    }
                }
                return consumed;
            }
        });
    }

    /**
     * Casts the base binder's adapter to VegaBindAdapter to reach its binder list; any other
     * non-null adapter type throws ClassCastException.
     */
    private VegaBindAdapter adapter(){
        return (VegaBindAdapter)getAdapter();
    }

    @Override
    public BinderViewHolder newHolder(View v) {
        return new PhotoViewHolder(v);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_film_single_suggest;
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
