/*
 * A SubtitleView-based preview that stores the latest text and caption style until its view is
 * requested, then applies both. The view is created lazily on the first getView call and reused
 * afterwards. Later setText and onStyleChange calls update the view directly once it exists.
 */
package com.branovex.android.subtitles;

import android.content.Context;
import android.view.View;

import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.ui.SubtitleView;

import java.util.Collections;

class ExoSubtitlesPreview implements SubtitlesPreview {
    private SubtitleView view;
    private String text;
    private CaptionStyleCompat captionStyle;

    public ExoSubtitlesPreview() {
        // No view exists yet, so this only stores the text.
        setText("Captions will look like this");
    }

    @Override
    public void onStyleChange(SubtitlesStyle style) {
        // Copies the style's values directly. The has* flags, regionColor and fontScale are not
        // read.
        CaptionStyleCompat captionStyleCompat = new CaptionStyleCompat(style.foregroundColor,
                style.backgroundColor, style.windowColor, style.edgeType, style.edgeColor,
                style.typeface);
        captionStyle = captionStyleCompat;
        if (view != null) {
            view.setStyle(captionStyleCompat);
        }
    }

    @Override
    public View getView(Context context) {
        // Only the first call creates the view, and later calls return it whatever context they
        // pass. The stored text and any stored style are applied at creation, so earlier calls are
        // not lost.
        if (view == null) {
            view = new SubtitleView(context);
            view.setCues(Collections.singletonList(new Cue(text)));
            if (captionStyle != null) {
                view.setStyle(captionStyle);
            }
        }
        return view;
    }

    @Override
    public void setText(String cationText) {
        this.text = cationText;
        if (view != null) {
            // Each call replaces the cue list with one cue holding the new text.
            view.setCues(Collections.singletonList(new Cue(this.text)));
        }
    }
}
