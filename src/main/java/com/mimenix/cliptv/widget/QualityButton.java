/*
 * Selectable video-quality option made of a quality label, a 4K badge, a check mark and a
 * focusable main area, bound with ButterKnife. Focus, clicks and backgrounds all go to the inner
 * main view rather than this container. pos is an index the caller stores and reads back.
 */
package com.mimenix.cliptv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class QualityButton extends RelativeLayout {
    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    private int pos;
    @Bind(R.id.quality)
    TextView quality;
    @Bind(R.id.main)
    View mainBtn;
    @Bind(R.id.check)
    View check ;
    @Bind(R.id.type)
    TextView type;
    public QualityButton(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_quality, this, true);
        ButterKnife.bind(this);
        setTextSelection();
    }




    public QualityButton(Context context, AttributeSet attrs) {
        super(context,attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_quality, this, true);
        ButterKnife.bind(this);
        setTextSelection();
    }

    /**
     * While the main area has focus, the label is activated and turned gray_light; otherwise it is
     * deactivated and white.
     */
    private void setTextSelection()
    {
        mainBtn.setOnFocusChangeListener(new OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus){
                    quality.setActivated(true);
                    quality.setTextColor(getResources().getColor(R.color.gray_light));
                }else{
                    quality.setActivated(false);
                    quality.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    public void setQuality(String ql){
        quality.setText(ql);
        // Any label containing "2160", such as "2160p", shows the 4K badge. Other labels hide it
        // with INVISIBLE, so the layout keeps its space. ql must be non-null.
        if(ql.contains("2160")){
           type.setText("4K");
            type.setVisibility(VISIBLE);
        }else{
            type.setVisibility(View.INVISIBLE);
        }
    }

    public String getQuality(){
        return quality.getText().toString();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mainBtn.setOnClickListener(l);
    }

    public void doFocus(){
        mainBtn.requestFocus();
        // The check mark is only made visible here; nothing in this class hides it again.
        check.setVisibility(VISIBLE);
    }

    public void setBackgroundResourceId(int drawable){
        mainBtn.setBackgroundResource(drawable);
    }
}
