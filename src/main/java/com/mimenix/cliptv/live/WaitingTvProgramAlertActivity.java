/*
 * Shows a notice for one TV program and lets the user either go on to the live player or leave.
 * initView reads a Card from the launching intent's extras, takes its payload as the program, and
 * fills the message with a time string, the title and the channel name. It then asks the server
 * for the program's details. If that answer reports a live channel state of 0, the play button is
 * hidden. The card and program fields are set only in initView; play() reads them to forward the
 * same card to LiveTvPlayerActivity.
 */
package com.mimenix.cliptv.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.live.player.LiveTvPlayerActivity;
import com.mimenix.cliptv.model.TvProgram;
import com.mimenix.cliptv.util.DateTimeUtil;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

public class WaitingTvProgramAlertActivity extends BaseLearnBackActivity {

    @Bind(R.id.message)
    TextView txtMessage;
    @Bind(R.id.play)
    Button btnPlay;
    @Bind(R.id.turn_back)
    Button btnBack;
    /**
     * Set only from the card's payload in initView; null when the intent carries no card or
     * payload.
     */
    private TvProgram program;
    private Card card;

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // This key must match the one play() and ProgramsFragment use when they build their
            // extras.
            card = (Card) bundle.getSerializable("BUNDER_CARD");
            if (card != null) {
                // The payload must be a TvProgram; any other type fails this cast.
                program = (TvProgram) card.getPayLoad();
            }
            // Without a program the layout's default message stays on screen, no detail request is
            // made and play() does nothing.
            if (program != null) {
                String time =
                        DateTimeUtil.getHourMinutes(program.getStart_timestamp(), program.getEnd_timestamp(),
                                program.getSystem_time());
                // The resource string takes three arguments in this order: the time string, the
                // program title and the channel name.
                String message =
                        String.format(getResources().getString(R.string.tv_waiting_tvprogram_message), time,
                                program.getTitle(), program.getLive_channel_name());
                txtMessage.setText(message);
                // The detail request needs program.getId(), so it can only start after program has
                // been set above.
                loadProgramDetail();
            }
        }
    }

    @OnClick(R.id.turn_back)
    public void goBack() {
        this.finish();
    }

    @OnClick(R.id.play)
    public void play() {
        // A non-null program implies a non-null card, because program is only ever taken from the
        // card.
        if (program != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDER_CARD", card);

            Intent i = new Intent(this, LiveTvPlayerActivity.class);
            i.putExtras(bundle);
            startActivity(i);
            // Finishing here means pressing back in the player does not return to this notice.
            this.finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tv_program_waiting;
    }

    private void loadProgramDetail() {
        new RequestLoader.Builder().api(api.tvProgramDetail(program.getId()))
                .callback(new RequestLoader.CallBack<VegaObject<TvProgram>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onFinish(VegaObject<TvProgram> tvProgramVegaObject) {
                        if (tvProgramVegaObject != null && tvProgramVegaObject.getData() != null) {
                            // This local program shadows the field, so the fetched details never
                            // replace the program read from the intent.
                            TvProgram program = tvProgramVegaObject.getData();
                            if (program != null && program.getLive_channel_state() == 0) {
                                // Focus moves to the back button before play is hidden, so focus
                                // does not stay on a view that is disappearing.
                                btnBack.requestFocus();
                                btnPlay.setVisibility(View.GONE);
                            }
                        }
                    }
                })
                .container(this).build();
    }
}
