/*
 * A focusable option row that shows a text label and a check marker. It inflates its content into
 * itself and binds the three child views before it wires up the focus colours. When the inner row
 * gains focus the label turns light gray, and when it loses focus the label turns white again.
 * Callers set the label with setsub and attach clicks through setOnClickListener, which goes to
 * the inner row. They show or hide the marker with doFocus, updateTickStatus, clearCheck or
 * cancelFocus. pos is an index the caller stores and reads back.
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

public class SubButton extends LinearLayout {
	@Bind(R.id.txtSound)
    TextView sound;

    @Bind(R.id.main)
    LinearLayout mainBtn;

    @Bind(R.id.check)
    View check;
    
    /**
     * Kept only for the caller; nothing in this class reads it.
     */
    private int pos;
    
    public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public SubButton(Context context) {
        super(context);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_sub, this, true);
        // Binding has to follow inflation because the ids exist only once the layout is attached
        // to this view, and the focus listener below dereferences mainBtn.
        ButterKnife.bind(this);
    
        mainBtn.setOnFocusChangeListener(new OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    sound.setTextColor(getResources().getColor(R.color.gray_light));

                } else {
                    sound.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    public SubButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This constructor, used when the view comes from XML, inflates view_sound instead of
        // view_sub, so that layout must also contain txtSound, main and check or binding fails.
        layoutInflater.inflate(R.layout.view_sound, this, true);
        ButterKnife.bind(this);
    
        mainBtn.setOnFocusChangeListener(new OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    sound.setTextColor(getResources().getColor(R.color.gray_light));

                } else {
                    sound.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }
    
    public void setsub(String txt) {
        sound.setText(txt);
    }
    
    public String getsub() {
        return sound.getText().toString();
    }

    /**
     * Overrides the View method, so a listener set on this widget fires only when the inner row is
     * clicked, not this outer layout.
     */
    public void setOnClickListener(OnClickListener listener){
        mainBtn.setOnClickListener(listener);
    }
    
    public void doFocus() {
        mainBtn.requestFocus();
        // Besides moving focus, this shows the check marker; cancelFocus only hides the marker and
        // leaves focus where it is.
        check.setVisibility(View.VISIBLE);
    }

    public void updateTickStatus(boolean enable) {
    	
        if(enable) {
        	check.setVisibility(View.VISIBLE);
        }else {
        	check.setVisibility(View.INVISIBLE);
        }
    } 
    
    public void clearCheck() {
    	check.setVisibility(View.INVISIBLE);
    }
    public void cancelFocus() {

        check.setVisibility(View.INVISIBLE);
    }

    public void setBackgroundResourceId(int resourceId) {
        mainBtn.setBackgroundResource(resourceId);
    }
}
