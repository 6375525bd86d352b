package com.branovex.sdk.subtitles;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.branovex.android.subtitles.SubtitlesStyle;
import com.branovex.android.subtitles.SubtitlesStyleObserver;

/**
 * Draws the subtitles of a {@link SubtitleParserHelper} through its native renderer. Images go
 * through the view's {@link ImagePool}, or the helper's own pool when none was set.
 */
public class SubtitlesView extends View implements SubtitlesStyleObserver {
    private final SubtitlesRenderContext renderContext;
    private ImagePool imagePool;
    private SubtitleParserHelper helper;

    public SubtitlesView(Context context) {
        super(context);
        renderContext = new SubtitlesRenderContext(context);
    }

    void setImagePool(ImagePool imagePool) {
        this.imagePool = imagePool;
    }

    /**
     * Sets the helper whose render model is drawn; null clears the view.
     */
    void setJNIHelper(SubtitleParserHelper helper) {
        this.helper = helper;
        postInvalidate();
    }

    /**
     * Moves the render model to the given playback time and redraws when it changed.
     */
    void update(long timeUs) {
        final SubtitleParserHelper current = helper;
        if (current != null && current.updateRenderModel(timeUs)) {
            postInvalidate();
        }
    }

    @Override
    public void onStyleChange(SubtitlesStyle style) {
        renderContext.overrideStyle = style;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final SubtitleParserHelper current = helper;
        if (current != null) {
            final ImagePool pool = imagePool != null ? imagePool : current.imagePool();
            renderContext.canvas = canvas;
            pool.setCanvas(canvas);
            try {
                current.render(renderContext, pool);
            } finally {
                pool.setCanvas(null);
                renderContext.canvas = null;
            }
        }
    }
}
