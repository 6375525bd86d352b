/*
 * Side overlay that shows a live channel's number and title, with the current program's title,
 * times and an elapsed-time progress bar. All three constructors inflate the right-hand layout
 * into this view and cache its child views. loadDataToView then refreshes them for each channel
 * and program pair.
 */
package com.mimenix.cliptv.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.model.Channel;
import com.mimenix.cliptv.model.TvProgram;
import com.mimenix.cliptv.util.NumberUtil;

public class RightQuickInfoLiveView extends LinearLayout {
    private TextView txtNumber;
    private TextView txtDes;
    private TextView txtStart;
    private TextView txtEnd;
    private ProgressBar progressBar;
    private View progressContainer;

    public RightQuickInfoLiveView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_right_live_quick_info, this);
        txtNumber = (TextView) findViewById(R.id.txt_number);
        txtDes = (TextView) findViewById(R.id.txt_des);
        txtStart = (TextView) findViewById(R.id.txt_start_time);
        txtEnd = (TextView) findViewById(R.id.txt_end_time);
        progressBar = (ProgressBar)findViewById(R.id.progress_continues);
        progressContainer = findViewById(R.id.progress_container);
    }
    public RightQuickInfoLiveView(Context context, AttributeSet attrs) {
        super(context,attrs);
        LayoutInflater.from(context).inflate(R.layout.view_right_live_quick_info, this);
        txtNumber = (TextView) findViewById(R.id.txt_number);
        txtDes = (TextView) findViewById(R.id.txt_des);
        txtStart = (TextView) findViewById(R.id.txt_start_time);
        txtEnd = (TextView) findViewById(R.id.txt_end_time);
        progressBar = (ProgressBar)findViewById(R.id.progress_continues);
        progressContainer = findViewById(R.id.progress_container);
    }

    public RightQuickInfoLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_right_live_quick_info, this);
        txtNumber = (TextView) findViewById(R.id.txt_number);
        txtDes = (TextView) findViewById(R.id.txt_des);
        txtStart = (TextView) findViewById(R.id.txt_start_time);
        txtEnd = (TextView) findViewById(R.id.txt_end_time);
        progressBar = (ProgressBar)findViewById(R.id.progress_continues);
        progressContainer = findViewById(R.id.progress_container);
    }

    public void loadDataToView(Channel channel, TvProgram program) {
        // Nothing changes for a null channel, so the previous channel and program stay on screen.
        if (channel != null) {
            // Parses the key code with Integer.parseInt, so a non-numeric code throws
            // NumberFormatException. Number and title are separated by two spaces.
            txtNumber.setText(NumberUtil.decimalFormat(Integer.parseInt(channel.getControl_key_code()))+"  "+channel.getTitle());
            if (program!=null) {
                txtDes.setText(Html.fromHtml(program.getTitle()));
                txtStart.setText(program.getStart_time());
                txtEnd.setText(program.getEnd_time());
                // Dividing by 1000 gives seconds, so the program timestamps must be in seconds
                // too.
                long currentTimeStamp= System.currentTimeMillis()/1000;
                float percent = calculatePercent(program.getStart_timestamp(),
                        program.getEnd_timestamp(), currentTimeStamp);
                // A fraction of 0.25 on a bar with max 200 gives progress 50; the int cast drops
                // any fractional part.
                float current = percent *progressBar.getMax();
                progressBar.setProgress((int) current);
                progressContainer.setVisibility(VISIBLE);
            } else {
                txtDes.setText("");
                txtStart.setText("");
                txtEnd.setText("");
                // Without a program, the texts are cleared and the time and progress block is
                // removed from the layout with GONE.
                progressContainer.setVisibility(GONE);
            }
        }
    }

    /**
     * Returns the elapsed fraction of the program, (current - start) / (end - start). Once end is
     * at or before current it returns 0, so a finished program shows an empty bar. Example: start
     * 0, end 3600, current 900 gives 0.25; a current before start gives a negative value.
     */
    private float calculatePercent(long start, long end, long current) {
        if ((end - current) <= 0) {
            return 0;
        }
        return (float) (current - start)/ (float) (end - start);
    }
}
