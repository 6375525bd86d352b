/*
 * Shows one search result whose content depends on the card's data type. Schedule entries get a
 * status line or a live badge from DateTimeUtil. Clips get their duration placed before the title,
 * and other types show only the image and title. The card is kept in a field so setSelected can
 * decide, by type, whether the title may wrap when focused.
 */
package com.mimenix.cliptv.cards;

import android.content.Context;
import android.net.Uri;
import androidx.leanback.widget.BaseCardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.model.SearchObject;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.util.DateTimeUtil;

public class SearchCardView extends BaseCardView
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
     * Set by updateUi; while it is null, setSelected leaves the single-line setting alone.
     */
    private Card card;

    public SearchCardView(Context context)
    {
        super(context, null, R.style.TvCardStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.card_search, this);
        setFocusable(true);
        ButterKnife.bind(this);


    }

    public void updateUi(Card card)
    {
        this.card = card;

        Uri imageUri = Uri.parse(card.getThumb());
        SimpleDraweeView draweeView = (SimpleDraweeView) thumb;
        draweeView.setImageURI(imageUri);
        // Between this block and the schedule branch below, every call sets the visibility of both
        // status and live, whatever the previous card showed.
        if (card.getDataType() != Type.LIVE_CHANNEL_SCHEDULE)
        {
            status.setVisibility(GONE);
            live.setVisibility(GONE);
        }
        if (card.getDataType() == Type.LIVE_CHANNEL_SCHEDULE)
        {
            // The cast requires schedule payloads to be SearchObject. This four-argument status
            // call takes no system_time, unlike the home event card.
            SearchObject tvProgram = (SearchObject) card.getPayLoad();
            status.setText(DateTimeUtil.getTvProgramStatus(tvProgram.getStart_time(), tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp(), status.getContext()));
            if (DateTimeUtil.isPlaying(tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp()))
            {
                live.setVisibility(VISIBLE);
                status.setVisibility(GONE);
            }
            else
            {
                live.setVisibility(GONE);
                status.setVisibility(VISIBLE);
            }
        }
        // The clip duration is read as whole seconds and shown before the title. A non-integer
        // duration ends in the catch and shows the plain title.
        if (card.getDataType() == Type.CLIP) //Clip
        {
            // Example: a duration of "90" is parsed to 90 and handed to getTimeFromSec, and the
            // returned text is placed before the title with one space.
            SearchObject tvProgram = (SearchObject) card.getPayLoad();
            try
            {
                int time = Integer.parseInt(tvProgram.getDuration());
                String timeStr = DateTimeUtil.getTimeFromSec(time);
                title.setText(timeStr + " " + card.getTitle());
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                title.setText(card.getTitle());
            }
        }
        else
        {
            title.setText(card.getTitle());
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        item.setBackgroundColor(this.getResources().getColor(selected ? R.color.white : R.color.transparent));

        title.setTextColor(this.getResources().getColor(selected ? R.color.gray : R.color.white));

        title.setSelected(false);
        // Live-channel and schedule titles keep their current single-line setting. Other types
        // wrap when focused and go back to one line when not.
        if (card != null && card.getDataType() != Type.LIVE_CHANNEL_SCHEDULE && card.getDataType() != Type.LIVE_CHANNEL)
        {
            title.setSingleLine(!selected);
        }
        // The two-line maximum is applied on every call, so a wrapped title shows at most two
        // lines.
        title.setMaxLines(2);
        title.setMinLines(1);
    }

}
