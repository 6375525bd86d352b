/*
 * A FrameLayout that hosts whatever subtitle preview the globally configured builder in PlayerSDK
 * produces. When no builder is set at construction time, the view stays empty and both setters do
 * nothing. The preview is chosen once, in the constructor.
 */
package com.branovex.android.subtitles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.branovex.android.PlayerSDK;

public class SubtitlesPreviewView extends FrameLayout {
    private final SubtitlesPreview subtitlesPreview;

    public SubtitlesPreviewView(Context context) {
        // The shorter constructors pass null attributes and style 0 to the three-argument
        // constructor.
        this(context, null, 0);
    }

    public SubtitlesPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubtitlesPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutParams coreViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Replaces any layout parameters with match-parent in both directions.
        setLayoutParams(coreViewParams);

        if (PlayerSDK.SUBTITLE_PREVIEW_BUILDER != null) {
            this.subtitlesPreview = PlayerSDK.SUBTITLE_PREVIEW_BUILDER.build();
            View previewView = this.subtitlesPreview.getView(context);
            LayoutParams previewViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, Gravity.CENTER);
            // Index 0 places the preview beneath any children added later.
            addView(previewView, 0, previewViewLayoutParams);
            // initial text
            subtitlesPreview.setText("Captions will look like this");
        } else {
            // A null preview is why both setters below check before forwarding.
            this.subtitlesPreview = null;
        }
    }

    public void setSubtitlesStyle(SubtitlesStyle subtitleStyle) {
        if (subtitlesPreview != null) {
            subtitlesPreview.onStyleChange(subtitleStyle);
        }
    }

    public void setText(String text) {
        if (subtitlesPreview != null) {
            subtitlesPreview.setText(text);
        }
    }
}
