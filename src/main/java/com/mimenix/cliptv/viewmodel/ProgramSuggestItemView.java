/*
 * Renders one suggested-program card and wires its remote-control behaviour. bindViewHolder loads
 * the thumbnail with Picasso and sets the title. It then installs a focus listener that shows the
 * border, scales the card and can ask for centre lock. Its click listener logs an analytics hit
 * and posts the program on the default EventBus. newHolder and getLayoutResource supply the holder
 * and layout whose ids the PhotoViewHolder fields are bound to.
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
import com.mimenix.cliptv.model.Program;
import com.mimenix.cliptv.util.AnimationUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

import org.greenrobot.eventbus.EventBus;

public class ProgramSuggestItemView extends VegaDataBinder<Program> {

    public ProgramSuggestItemView(Program data) {
        super(data);
    }

    @Override
    public void bindViewHolder(BinderViewHolder holder, int position) {

        // The cast holds only for holders made by newHolder below; any other holder type throws
        // ClassCastException.
        final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

        // Tagging the request with the item's context lets Picasso pause or cancel every load for
        // that context as a group.
        Picasso.with(photoHolder.mImageView.getContext()).
                load(data.getThumb()).
                tag(photoHolder.item.getContext()).
                into(photoHolder.mImageView);
        photoHolder.title.setText(data.getTitle());

        photoHolder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                photoHolder.boderView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                if (hasFocus) {
                    photoHolder.title.setFocusable(hasFocus);
                    // bringToFront keeps the enlarged card drawn above the neighbours it now
                    // overlaps.
                    photoHolder.item.bringToFront();
                    AnimationUtil.scaleUp(v);
                    // Only the card at position 1 asks for centre lock, and it sends the notice
                    // through the holder's sendEvent rather than the default EventBus.
                    if(data.getPosition() ==1) {
                        photoHolder.sendEvent(new NotifyEvent(NotifyEvent.Type.ENABLE_CENTER_LOCK));
                    }
                } else {
                    AnimationUtil.scaleDown(v);
                }
            }
        });
        // The first card sends left focus to the suggest view. Other cards reset to NO_ID, so a
        // left target left on this view by an earlier bind is cleared.
        if(data.getPosition() ==0){
            photoHolder.item.setNextFocusLeftId(R.id.suggest);
        } else {
            photoHolder.item.setNextFocusLeftId(View.NO_ID);
        }
        photoHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Label example: with menu_suggest text S and a null title_display, the label is
                // S, a space, then getTitle(). A non-null title_display takes precedence over the
                // title.
                GaUtil.getInstant(photoHolder.item.getContext()).sendDetailClip(
                        "PROGRAM",
                        data.getId(),
                        photoHolder.item.getContext().getString(R.string.menu_suggest)+" "+(data.getTitle_display()!=null?data.getTitle_display():data.getTitle()));
                // This is posted only after the analytics call returns, so subscribers handle the
                // click after the hit was issued.
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.PROGRAM_RELATE_CLICK, data));
            }
        });
    }

    @Override
    public BinderViewHolder newHolder(View parent) {
        return new PhotoViewHolder(parent);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_film_series_suggest;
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


        public PhotoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
