/*
 * A Leanback title bar that shows a clock and announces its own visibility over EventBus. The
 * framework reaches it through the TitleViewAdapter returned by getTitleViewAdapter. A non-null
 * title makes the clock visible and starts a runnable that reposts itself every 200 ms on the
 * handler created with the view. Each tick rewrites the hour and date, and posts HEADER_SHOW or
 * HEADER_HIDE whenever the visibility differs from the last value seen. The loop is stopped on
 * detach and restarted on attach if it was started before.
 */
package com.mimenix.cliptv.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import androidx.leanback.widget.TitleViewAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.shared.FontHelperShared;
import com.mimenix.cliptv.util.DateTimeUtil;

import org.greenrobot.eventbus.EventBus;

public class TitleView extends LinearLayout implements TitleViewAdapter.Provider {

    @Bind(R.id.hour)
    TextView mHour;
    @Bind(R.id.date)
    TextView mDate;
    /**
     * Starts as GONE, so the first tick while visible posts HEADER_SHOW once; after that, only a
     * change of visibility posts an event.
     */
    private int lastState = View.GONE;

    private boolean clockStarted = false;

    private Handler handler = new Handler();
    private Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            updateTime();
            // Reposting makes the clock tick about five times a second until removeCallbacks stops
            // it.
            handler.postDelayed(this, 200);
        }
    };

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final View rootView = LayoutInflater.from(context).inflate(R.layout.widget_titleview, this);
        ButterKnife.bind(rootView);
        FontHelperShared.getDefault(getContext()).setThinFont(mHour);
    }

    public void setTitle(CharSequence title) {
        if(title != null) {
            mHour.setVisibility(View.VISIBLE);
            mDate.setVisibility(View.VISIBLE);
            clockStarted = true;
            // The title text itself is never displayed; any non-null value only reveals and starts
            // the clock.
            handler.post(runnable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (clockStarted) {
            // Removing before posting leaves a single chain of the runnable running after the view
            // is reattached.
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }

    public void setBadgeDrawable(Drawable drawable) {
    }

    @Override
    public TitleViewAdapter getTitleViewAdapter() {
        return mTitleViewAdapter;
    }

    private final TitleViewAdapter mTitleViewAdapter = new TitleViewAdapter() {

        @Override
        public View getSearchAffordanceView() {
            return null;
        }

        @Override
        public void setTitle(CharSequence titleText) {
            TitleView.this.setTitle(titleText);
        }

        @Override
        public void setBadgeDrawable(Drawable drawable) {

        }

        @Override
        public void updateComponentsVisibility(int flags) {
            // Every visibility update from the framework is reported as HEADER_SHOW, whatever the
            // flags are.
            EventBus.getDefault().post(new NotifyEvent(NotifyEvent.Type.HEADER_SHOW));
        }
    };

    private void updateTime()
    {
        if(getContext() == null) return;
        if(getVisibility() != lastState){
            lastState = getVisibility();
            if(lastState == View.VISIBLE){
                EventBus.getDefault().post(new NotifyEvent(NotifyEvent.Type.HEADER_SHOW));
            }else{
                EventBus.getDefault().post(new NotifyEvent(NotifyEvent.Type.HEADER_HIDE));
            }
        }
        mHour.setText(DateTimeUtil.getHourDisplay());
        mDate.setText(DateTimeUtil.getDisplayDate());
    }
}
