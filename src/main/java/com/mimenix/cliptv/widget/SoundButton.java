/*
 * Selectable audio-track option: a label, a main layout that takes focus and clicks, and a check
 * mark showing the chosen track. Callers set the text, store a position with setPos, and toggle
 * the check with doFocus, updateTickStatus, clearCheck or cancelFocus.
 */
package com.mimenix.cliptv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class SoundButton  extends LinearLayout {
    @Bind(R.id.txtSound)
    TextView sound;
    @Bind(R.id.main1)
    LinearLayout mainBtn;
    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    private int pos;

    @Bind(R.id.check)
    View  check ;
    public SoundButton(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_sound, this, true);
        ButterKnife.bind(this);
        // Focus changes recolor the label and also set its selected state, which only this
        // constructor does.
        mainBtn.setOnFocusChangeListener(new OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
               sound.setSelected(hasFocus);
                if(hasFocus){
                      sound.setTextColor(getResources().getColor(R.color.gray_light));
                }else{
                   sound.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });

    }






    public SoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_sound, this, true);
        ButterKnife.bind(this);

        // Unlike the single-argument constructor, this listener only recolors the label and leaves
        // its selected state untouched.
        mainBtn.setOnFocusChangeListener(new OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus){
                    sound.setTextColor(getResources().getColor(R.color.gray_light));
                }else{
                    sound.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });

    }

    public void setsound(String ql){
        sound.setText(ql);

    }

    /**
     * Returns the same label text as getsound.
     */
    public String getLabel(){

        return sound.getText().toString();
    }
    public String getsound(){
        return sound.getText().toString();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mainBtn.setOnClickListener(l);
    }

    public void doFocus(){

        mainBtn.requestFocus();

        check.setVisibility(VISIBLE);

    }
    /**
     * INVISIBLE keeps the check's space in the layout, so toggling it does not shift the label.
     */
    public void updateTickStatus(boolean value){
        if(value) {
            check.setVisibility(VISIBLE);
        }else{
            check.setVisibility(View.INVISIBLE);
        }
    }
    public void clearCheck(){
        check.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets the minimum width of the inner main layout, not of this container.
     */
    public void setMinWidth(int width){
        mainBtn.setMinimumWidth(width);
    }

    /**
     * Only hides the check mark; focus itself is not moved or cleared here.
     */
    public void cancelFocus() {

        check.setVisibility(View.INVISIBLE);
    }

    public void setBackgroundResourceId(int r) {
        mainBtn.setBackgroundResource(r);
    }
}
