// Replacement for supertoasts 2.x (com.github.johnpersano.supertoasts.library): not served (1.3.4 has another package); shows the message as an Android Toast.
package com.github.johnpersano.supertoasts.library;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class SuperToast {
    private final Context context;
    private int iconResource;
    private String text;
    private int textSize = 14;
    private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private int duration = 2000;
    private int color = Color.DKGRAY;

    public SuperToast(Context context) {
        this.context = context;
    }

    /**
     * The icon is drawn before the text whatever the position.
     */
    public SuperToast setIconResource(int iconPosition, int iconResource) {
        this.iconResource = iconResource;
        return this;
    }

    public SuperToast setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * In sp.
     */
    public SuperToast setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public SuperToast setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * In milliseconds; a Toast has only its short and long lengths, so over 2000 ms shows it long.
     */
    public SuperToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * A Toast has one frame: the style is accepted and not drawn.
     */
    public SuperToast setFrame(int frame) {
        return this;
    }

    public SuperToast setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * A Toast uses the system's animation: the style is accepted and not played.
     */
    public SuperToast setAnimations(int animations) {
        return this;
    }

    public void show() {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(color);
        textView.setPadding(padding, padding, padding, padding);
        if (iconResource != 0) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconResource, 0, 0, 0);
            textView.setCompoundDrawablePadding(padding / 2);
        }

        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
