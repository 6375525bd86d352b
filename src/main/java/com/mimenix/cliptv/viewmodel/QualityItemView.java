/*
 * Shows one video quality choice as a button and reports when it is picked. bindViewHolder writes
 * the label and position into the button and focuses it when the choice is selected. On click it
 * posts a SELECTED_PROFILE notice and then a QUALITY_SELECTED click event on the default EventBus.
 */
package com.mimenix.cliptv.viewmodel;

import android.view.View;

import butterknife.Bind;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.QualityObject;
import com.mimenix.cliptv.widget.QualityButton;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

import org.greenrobot.eventbus.EventBus;

public class QualityItemView extends VegaDataBinder<QualityObject> {

    public QualityItemView(QualityObject data) {
        super(data);
    }

    @Override
    public void bindViewHolder(BinderViewHolder holder, int position) {

        final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
        photoHolder.qualityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickEvent evt = new ClickEvent(ClickEvent.Type.QUALITY_SELECTED);
                // The click payload is one less than the button's position, so position 3 gives 2,
                // while the notice below carries the data's position unchanged. getPos is read at
                // click time, after setPos below has stored the position.
                evt.setPayLoad(photoHolder.qualityBtn.getPos() - 1);
                EventBus.getDefault().post(new NotifyEvent(NotifyEvent.Type.SELECTED_PROFILE).payload(data.getPos()));
                EventBus.getDefault().post(evt);
            }
        });
        // Position 0 gets a fixed text label; any other position uses the track height, so a
        // height of 720 becomes "720p".
        String qualityLabel = data.getPos() == 0 ? "Tự động" : data.getVideoTrackQuality().getHeight() + "p";
        photoHolder.qualityBtn.setQuality(qualityLabel);
        photoHolder.qualityBtn.setPos(data.getPos());
        // An unselected choice does nothing here, so focus stays wherever it already is.
        if (data.isSelected()) {
            photoHolder.qualityBtn.doFocus();
        }
    }

    @Override
    public BinderViewHolder newHolder(View parent) {
        return new PhotoViewHolder(parent);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_quality;
    }

    static class PhotoViewHolder extends VegaViewHolder {

        @Bind(R.id.btn_quality)
        QualityButton qualityBtn;


        public PhotoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
