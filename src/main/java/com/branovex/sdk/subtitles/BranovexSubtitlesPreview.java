package com.branovex.sdk.subtitles;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.branovex.android.subtitles.SubtitlesPreview;
import com.branovex.android.subtitles.SubtitlesStyle;

/**
 * Implementation of the {@link SubtitlesPreview} interface based
 * on the cast labs subtitle implementation. It is using the {@link SubtitlesView} to
 * render the subtitle preview.
 */
class BranovexSubtitlesPreview implements SubtitlesPreview {
    private SubtitlesView view;
    private String text;

    @Override
    public View getView(Context context) {
        if (view == null) {
            // The view is created once and reused on later calls. On resize it reparses and
            // redraws, so the preview follows the new size.
            view = new SubtitlesView(context) {
                @Override
                protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                    super.onSizeChanged(w, h, oldw, oldh);
                    updateModel();
                    view.invalidate();
                }
            };
            view.setImagePool(new ImagePool());
        }
        return view;
    }

    @Override
    public void setText(String newText) {
        // The text is stored even before the view exists. It is parsed once the view first gets a
        // size.
        text = newText;
        if (view != null) {
            // We need to update the model first and then redraw the view
            updateModel();
            view.invalidate();
        }
    }

    private void updateModel() {
        if (view != null) {
            try {
                SubtitleParserHelper parserHelper = new SubtitleParserHelper(Looper.getMainLooper(), null);
                // The preview text is wrapped in a WebVTT document so it goes through the regular parser
                parserHelper.parse(SubtitleParserHelper.TYPE_WEBVTT, "WEBVTT\n\n1\n00:00:00.000 --> 00:00:1.000\n" + text + "\n", "", 0);
                view.setJNIHelper(parserHelper);
                view.update(0);
            } catch (Exception e) {
                Log.e("SubtitlesPreview", "Error while parsing subtitle:" + e.getMessage(), e);
            }
        }
    }

    @Override
    public void onStyleChange(SubtitlesStyle style) {
        // Style changes made before getView are not stored and do not reach the view.
        if (view != null) {
            view.onStyleChange(style);
            view.invalidate();
        }
    }
}
