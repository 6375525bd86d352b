/*
 * Binds one thumbnail-preview row for a ThumbPreviewObject, showing a time label and an image
 * cropped from a sprite sheet. Gaining focus scales the row up and posts a
 * THUMB_PREVIEW_ITEM_FOCUS NotifyEvent carrying the cue; losing it scales the row down. A click
 * posts a PLAY_THUMB_PREVIEW_CLICK ClickEvent with the same cue, and both events go through the
 * default EventBus. The image is only shown when the sprite sheet is already a file on external
 * storage and cached in SpriteSheetManager.
 */
package com.mimenix.cliptv.player.drm;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.ThumbPreviewObject;
import com.mimenix.cliptv.player.util.StringUtil;
import com.mimenix.cliptv.shared.FontHelperShared;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.AnimationUtil;
import com.mimenix.webvttparser.FileUtil;
import com.mimenix.webvttparser.SpriteSheetManager;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class ThumbPreviewItemView extends VegaDataBinder<ThumbPreviewObject> {

    public ThumbPreviewItemView(ThumbPreviewObject data) {
        super(data);
    }

    @Override
    public void bindViewHolder(final BinderViewHolder holder, int position) {
        // The cast holds because newHolder is what creates this binder's holders.
        final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        photoViewHolder.mItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AnimationUtil.scaleUpX(v);
                    EventBus.getDefault().post(new NotifyEvent(NotifyEvent.Type.THUMB_PREVIEW_ITEM_FOCUS).payload(data.getSubVtt()));
                } else {
                    AnimationUtil.scaleDown(v);
                }
            }
        });
        // Removes every ".000" from the start time, so "00:01:05.000" shows as "00:01:05", while
        // other fractions such as ".500" stay.
        photoViewHolder.txtTime.setText(data.getSubVtt().getStartTime().replace(".000", ""));
        FontHelperShared.getDefault(photoViewHolder.txtTime.getContext()).setRegularFont(photoViewHolder.txtTime);
        // The focus listener is attached before this request, so focusing a selected row also
        // scales it and posts the focus event.
        if (data.isSelected()) {
            photoViewHolder.mItem.requestFocus();
            MemoryShared.getDefault().setThumbFirstFocus(true);
        }
        photoViewHolder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.PLAY_THUMB_PREVIEW_CLICK, data.getSubVtt()));
            }
        });
        // The sprite file is looked up by the Base64 of its URL; with no file or no cached bitmap,
        // the image stays empty.
        photoViewHolder.mImageView.setImageDrawable(null);
        File file = FileUtil.getExternalFile(photoViewHolder.mItem.getContext(), StringUtil.getBase64(data.getSubVtt().getSpriteSheetUrl()));
        if (file != null) {
            // The cache is keyed by the file's absolute path.
            Bitmap localBitmap = SpriteSheetManager.getDefault(photoViewHolder.mItem.getContext()).get(file.getAbsolutePath());
            if (localBitmap != null) {
                Bitmap bitmap = null;
                try {
                    // Crops the cue's x, y, w, h region; a region outside the sheet throws, and
                    // the image then stays empty.
                    bitmap = Bitmap.createBitmap(localBitmap, data.getSubVtt().getX(), data.getSubVtt().getY(), data.getSubVtt().getW(), data.getSubVtt().getH());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    photoViewHolder.mImageView.setImageBitmap(bitmap);
                }
            }
        }

    }

    @Override
    public BinderViewHolder newHolder(View itemView) {
        return new PhotoViewHolder(itemView);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_thumb_preview;
    }

    static class PhotoViewHolder extends VegaViewHolder {
        @Bind(R.id.photo)
        ImageView mImageView;
        @Bind(R.id.item)
        View mItem;
        @Bind(R.id.txt_time)
        TextView txtTime;

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
