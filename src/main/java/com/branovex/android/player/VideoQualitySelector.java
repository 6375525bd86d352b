/*
 * Decides which Format each ExoPlayer evaluation uses, trying in order two debug stepping modes, a
 * one-time initial format, a manual index, and otherwise the delegate evaluator. State persists
 * across evaluate calls: the initial phase ends at the first evaluation whose trigger is not 1, a
 * kept initial format becomes the manual index, and the last Evaluation is retained so setFormat
 * can clear its format. Settings from setDelegate, setInitialFormat and setFormat take effect on
 * the next evaluate call. Every path reports through logFormatChange, which logs only when the
 * mode or index changes.
 */
package com.branovex.android.player;

import android.util.Log;

import com.branovex.android.SdkConsts;
import com.branovex.utils.ArrayUtils;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.chunk.FormatEvaluator;
import com.google.android.exoplayer.chunk.MediaChunk;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;

import java.util.List;

/**
 * Selects the video quality. The delegate evaluator is used unless an initial format
 * or a manual override for the format has been set.
 */
class VideoQualitySelector implements FormatEvaluator {
    private static final String TAG = VideoQualitySelector.class.getSimpleName();

    /**
     * May stay null; enable, disable and the automatic branch of evaluate then do nothing with it.
     */
    private FormatEvaluator delegate;

    /**
     * Read only for the bandwidth figure in log messages.
     */
    private DefaultBandwidthMeter bandwidthMeter;

    /**
     * The manually selected format by the user. Index into the
     * evaluated format array.
     */
    private int manuallySelectedFormat = -1;

    /**
     * -1 means none; -3 and -4 switch evaluate into debug modes that bypass every other path;
     * -1000 and 1000 map to the first and last format in pickInitialFormat; other values are used
     * as indices.
     */
    private int initialFormat = -1;

    /**
     * Cleared once and never set again, so the initial format is applied at most once per
     * instance.
     */
    private boolean isInitialFormatSelection = true;

    /**
     * If we want to keep the initial format we keep setting it every
     * time the evaluator is called.
     * <p/>
     * If set to false we pick it only once.
     */
    private boolean keepInitialFormat;

    /**
     * The last logged format index and selection mode, used to log only changes
     */
    private int lastSelectedFormat = -1;
    /**
     * Index chosen by the -3 and -4 debug modes, -1 until they first run.
     */
    private int last = -1;
    private SelectionMode lastSelectionMode;

    /**
     * The Evaluation last passed to evaluate; null before the first call.
     */
    private Evaluation lastEvaluation;

    public VideoQualitySelector() {
    }

    void setDelegate(FormatEvaluator delegate, DefaultBandwidthMeter bandwidthMeter) {
        this.delegate = delegate;
        this.bandwidthMeter = bandwidthMeter;
    }

    FormatEvaluator getDelegate() {
        return delegate;
    }

    /**
     * Sets the index of the manually selected format.
     *
     * @param index
     */
    public void setFormat(int index) {
        // Checked on the next evaluate, where checkManualSelection turns an out-of-range value
        // into -1 and selection falls back to the delegate.
        this.manuallySelectedFormat = index;
        // Reset the format
        if (lastEvaluation != null) {
            lastEvaluation.format = null;
        }
    }

    public void setInitialFormat(int index, boolean keep) {
        this.initialFormat = index;
        this.keepInitialFormat = keep;
    }

    public boolean isManualSelection() {
        // Also true when initialFormat is -3 or -4 and keep is set, since only -1 is excluded.
        return manuallySelectedFormat >= 0 || (this.initialFormat != -1 && this.keepInitialFormat);
    }

    @Override
    public void enable() {
        if (delegate != null) {
            delegate.enable();
        }
    }

    @Override
    public void disable() {
        if (delegate != null) {
            delegate.disable();
        }
    }

    @Override
    public void evaluate(List<? extends MediaChunk> queue, long playbackPositionUs, Format[] formats, Evaluation evaluation) {
        lastEvaluation = evaluation;
        // Validated against this call's formats array on every call; an index beyond its length
        // resets to automatic selection.
        manuallySelectedFormat = checkManualSelection(formats, manuallySelectedFormat);

        if (initialFormat == -3) {
            // Walks downward and wraps: with 4 formats, last goes 3, 2, 1, 0, 3 and so on.
            last = (last != -1 && last != 0) ? last - 1 : formats.length - 1;
            Log.w(TAG, "[DEBUG SELECTOR] Iterating through qualities. Next: " + last);

            evaluation.format = formats[last];
            evaluation.trigger = 2;
            logFormatChange(SelectionMode.Manual, evaluation, manuallySelectedFormat);
        } else if (initialFormat == -4) {
            // Alternates between last and first: with 4 formats, last goes 3, 0, 3, 0.
            last = (last != -1 && last != 0) ? 0 : formats.length - 1;
            Log.w(TAG, "[DEBUG SELECTOR] Flipping qualities. Next: " + last);

            evaluation.format = formats[last];
            evaluation.trigger = 2;
            logFormatChange(SelectionMode.Manual, evaluation, manuallySelectedFormat);
        } else if (selectInitialFormat(formats, evaluation)) {
            return;
        } else if (manuallySelectedFormat >= 0) {
            // Always set to format and note trigger as manual
            evaluation.format = formats[manuallySelectedFormat];
            evaluation.trigger = 2;
            logFormatChange(SelectionMode.Manual, evaluation, manuallySelectedFormat);
        } else {
            // With no delegate, evaluation.format stays as the caller supplied it.
            if (delegate != null) {
                delegate.evaluate(queue, playbackPositionUs, formats, evaluation);
            }
            // The delegate's pick is mapped back to an index only so change logging can compare it
            // with the previous one.
            int delegateIndex = ArrayUtils.indexOf(formats, evaluation.format);
            logFormatChange(SelectionMode.Delegate, evaluation, delegateIndex);
        }
    }

    protected boolean selectInitialFormat(Format[] formats, Evaluation evaluation) {
        if (isInitialFormatSelection) {
            // The phase ends at the first evaluation whose trigger is not 1, even if no initial
            // format was set; while initialFormat is -1 and the trigger is 1, the phase stays
            // open.
            if (evaluation.trigger != 1) {
                isInitialFormatSelection = false;
            } else if (initialFormat != -1) {
                int index = pickInitialFormat(formats, initialFormat);

                // An out-of-range index ends the phase for good and lets evaluate fall through to
                // manual or delegate selection.
                if (!isInBounds(formats, index)) {
                    Log.w(TAG, "Selected initial format " + index + " is not in the format list of length "
                            + formats.length + ". Disabling initial quality selection.");
                    isInitialFormatSelection = false;
                    return false;
                }

                // Copying the index into manuallySelectedFormat sends later evaluate calls down
                // the manual branch, so this format is kept.
                if (keepInitialFormat) {
                    manuallySelectedFormat = index;
                }
                evaluation.format = formats[index];
                evaluation.trigger = 1;

                logFormatChange(SelectionMode.Initial, evaluation, index);

                isInitialFormatSelection = false;
                return true;
            }
        }
        return false;
    }

    private boolean isInBounds(Object[] array, int index) {
        return index >= 0 && index < array.length;
    }

    protected int pickInitialFormat(Format[] formats, int index) {
        // -1000 picks index 0 and 1000 picks the last index, so with 5 formats 1000 gives 4; other
        // values pass through unchanged and are bounds-checked by the caller.
        switch (index) {
            case -1000:
                return 0;

            case 1000:
                return formats.length - 1;

            default:
                return index;
        }
    }

    protected int checkManualSelection(Format[] formats, int index) {
        // -1, -3 and -4 pass through unchecked; any other value, including 0 with an empty formats
        // array, must be a valid index or becomes -1.
        switch (index) {
            case -1:
                return -1;

            case -3:
                return -3;

            case -4:
                return -4;

            default:
                if (!isInBounds(formats, index)) {
                    Log.w(TAG, "Manually selected format " + index + " is not available in format list of length "
                            + formats.length + ". Switching to automatic selection");
                    return -1;
                }
                return index;
        }
    }

    private void logFormatChange(SelectionMode selectionMode, Evaluation evaluation, int index) {
        // The fields below are updated even when nothing is logged, so the next call compares
        // against this one.
        if (lastSelectionMode != selectionMode || lastSelectedFormat != index) {
            String bandwidth = "";
            if (bandwidthMeter != null) {
                long estimate = bandwidthMeter.getBitrateEstimate();
                // The estimate is divided by one million and printed with two decimals, so 2500000
                // becomes 2.50.
                bandwidth = String.format(" Estimated Bandwidth: %.2f MBps", estimate / 1000000d);
            }
            Log.i(TAG, selectionMode.toString() + " format selection [Trigger:"
                    + SdkConsts.triggerToString(evaluation.trigger) + "] [Keep initial:" + keepInitialFormat + "]:"
                    + formatToString(evaluation.format) + bandwidth);
        }

        lastSelectionMode = selectionMode;
        lastSelectedFormat = index;
    }

    private static String formatToString(Format format) {
        if (format == null) {
            return "Format{null}";
        }
        return "Format{size:" + format.width + "x" + format.height + ", bitrate:" + format.bitrate
                + ", codecs:" + format.codecs + ", framRate:" + format.frameRate + "}";
    }

    private enum SelectionMode { Delegate, Manual, Initial }
}
