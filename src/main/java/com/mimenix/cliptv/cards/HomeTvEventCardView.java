/*
 * Renders a TV programme card with an image, a title, a schedule status line and a live badge, and
 * restyles it when focus changes. updateUi turns the card's payload into a HomeObject and asks
 * DateTimeUtil for a status text and whether the programme is playing. It then keeps that
 * HomeObject in a field. setSelected reads the field to refresh the status text on each selection,
 * and starts the title marquee one second later if the card is still selected.
 */
package com.mimenix.cliptv.cards;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import androidx.leanback.widget.BaseCardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.model.HomeObject;
import com.mimenix.cliptv.util.DateTimeUtil;

public class HomeTvEventCardView extends BaseCardView
{
    @Bind(R.id.thumb)
    ImageView thumb;

    @Bind(R.id.tittle)
    TextView title;

    @Bind(R.id.status)
    TextView status;

    @Bind(R.id.live)
    TextView live;

    @Bind(R.id.item)
    View item;

    /**
     * Last programme shown by updateUi. It stays null until updateUi has run, and while null
     * setSelected skips the status refresh.
     */
    private HomeObject tvProgram;

    public HomeTvEventCardView(Context context)
    {
        super(context, null, R.style.TvCardWhiteStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.card_tv_event, this);
        setFocusable(true);
        ButterKnife.bind(this);


    }

    public void updateUi(Card card)
    {
        Uri imageUri = Uri.parse(card.getThumb());
        SimpleDraweeView draweeView = (SimpleDraweeView) thumb;
        draweeView.setImageURI(imageUri);
        title.setText(card.getTitle());

        // This local hides the field of the same name; the field is assigned only at the end of
        // the method.
        HomeObject tvProgram = null;
        if (card.getPayLoad() instanceof HomeObject) {
            tvProgram = (HomeObject) card.getPayLoad();
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(card.getPayLoad());
            tvProgram = gson.fromJson(json, HomeObject.class);
            card.setPayLoad(tvProgram);
        }

        // Status wording comes from DateTimeUtil, given the programme's start time, its start and
        // end timestamps and its system_time value.
        status.setText(DateTimeUtil.getTvProgramStatus(tvProgram.getStart_time(), tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp(), tvProgram.getSystem_time(), status.getContext(), true));

        // While the programme is playing, the live badge replaces the status line; otherwise only
        // the status line shows. Either way, exactly one of the two is visible.
        if (DateTimeUtil.isPlaying(tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp(), tvProgram.getSystem_time(), true))
        {
            live.setVisibility(VISIBLE);
            status.setVisibility(GONE);
        }
        else
        {
            live.setVisibility(GONE);
            status.setVisibility(VISIBLE);
        }
        this.tvProgram = tvProgram;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The marquee is switched off at the start of every call, so on focus it can only start
        // after the delayed runnable below.
        title.setSelected(false);


        // A focused card gets a white background with a gray title and a light-white status. An
        // unfocused card is transparent, with a white title and a light gray status.
        item.setBackgroundColor(this.getResources().getColor(selected ? R.color.white : R.color.transparent));

        title.setTextColor(this.getResources().getColor(selected ? R.color.gray : R.color.white));

        status.setTextColor(this.getResources().getColor(selected ? R.color.gray_light_white : R.color.gray_light));

        if (selected){
            // Start the title marquee after one second if still selected
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run ( ) {
                    // The check runs when the delay ends: if focus has moved away within that
                    // second, or title has been cleared by unbind, the marquee is not started.
                    if (isSelected() && title != null)
                        title.setSelected(true);
                }
            }, 1000);
            // Recomputing here refreshes the status wording each time the card gains focus,
            // instead of keeping the text set in updateUi.
            if (tvProgram != null) {
                status.setText(DateTimeUtil.getTvProgramStatus(tvProgram.getStart_time(), tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp(), tvProgram.getSystem_time(), status.getContext(), true));
            }
        }
        else {
            title.setSelected(false);
        }
    }
}
