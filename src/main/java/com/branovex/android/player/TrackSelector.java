/*
 * Chooses which DASH representations or SmoothStreaming tracks of a single target type are
 * reported to the ExoPlayer Output. For each matching adaptation set or stream element, video
 * gives one adaptive track over a chosen index array when that array holds more than one index,
 * then one fixed track per index. Other types give fixed tracks one at a time, and audio is also
 * checked for codec support except in selectAll. For DASH, includeAll switches between selectAll
 * and selectFiltered. A non-null preselected array, set through setPreselectedTracks before
 * selection runs, replaces the default choice.
 */
package com.branovex.android.player;

import android.content.Context;

import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.chunk.VideoFormatSelectorUtil;
import com.google.android.exoplayer.dash.DashTrackSelector;
import com.google.android.exoplayer.dash.mpd.AdaptationSet;
import com.google.android.exoplayer.dash.mpd.MediaPresentationDescription;
import com.google.android.exoplayer.dash.mpd.Period;
import com.google.android.exoplayer.smoothstreaming.SmoothStreamingManifest;
import com.google.android.exoplayer.smoothstreaming.SmoothStreamingTrackSelector;

import java.io.IOException;
import java.util.Arrays;

public class TrackSelector implements DashTrackSelector, SmoothStreamingTrackSelector {
    private final Context context;
    /**
     * Negated and passed as the last argument of
     * VideoFormatSelectorUtil.selectVideoFormatsForDefaultDisplay, so false asks that utility to
     * leave out HD formats.
     */
    private final boolean allowHdContent;
    private final boolean includeAll;
    /**
     * Compared against both AdaptationSet.type and StreamElement.type, so one instance handles one
     * track type and skips every set or element of another type.
     */
    private final int targetType;

    /**
     * Null means no override. For video it is used directly as the track index array; for other
     * types it is searched with the adaptation-set or stream-element index, so listing an index
     * keeps every track of that set.
     */
    private int[] preselected;

    public TrackSelector(Context context, boolean allowHdContent, boolean includeAll, int targetType) {
        this.allowHdContent = allowHdContent;
        this.context = context;
        this.includeAll = includeAll;
        this.targetType = targetType;
    }

    /**
     * Sorts the caller's array in place because the non-video paths look it up with
     * Arrays.binarySearch, which needs ascending order; null clears the override, and a video
     * index listed twice is reported twice as a fixed track.
     */
    void setPreselectedTracks(int[] tracks) {
        this.preselected = tracks;
        if (preselected != null) {
            Arrays.sort(preselected);
        }
    }

    @Override
    public void selectTracks(MediaPresentationDescription manifest, int periodIndex, DashTrackSelector.Output output)
            throws IOException {
        // True reports every representation with no HD or codec filtering; false runs the
        // display-aware filtering.
        if (includeAll) {
            selectAll(manifest, periodIndex, output);
        } else {
            selectFiltered(manifest, periodIndex, output);
        }
    }

    @Override
    public void selectTracks(SmoothStreamingManifest manifest, SmoothStreamingTrackSelector.Output output)
            throws IOException {
        // SmoothStreaming has no periods, so the element index i alone identifies the stream
        // passed to Output.
        for (int i = 0; i < manifest.streamElements.length; i++) {
            SmoothStreamingManifest.StreamElement element = manifest.streamElements[i];
            if (element.type == targetType) {
                int numElements = element.tracks.length;

                if (targetType == SmoothStreamingManifest.StreamElement.TYPE_VIDEO) {
                    // Starts from preselected and computes a default only when it is null: the
                    // display-based selection when includeAll is false, or every index 0..n-1 when
                    // it is true, so three tracks with includeAll give {0, 1, 2}.
                    int[] trackIndexArray = preselected;
                    if (!includeAll) {
                        if (preselected == null) {
                            trackIndexArray = VideoFormatSelectorUtil.selectVideoFormatsForDefaultDisplay(context,
                                    Arrays.asList(element.tracks), null, !allowHdContent);
                        }
                    } else {
                        if (preselected == null) {
                            trackIndexArray = new int[numElements];
                            for (int j = 0; j < numElements; j++) {
                                trackIndexArray[j] = j;
                            }
                        }
                    }
                    // A single index gives no adaptive track, only the fixed one below, and an
                    // empty array reports nothing for this element.
                    if (trackIndexArray.length > 1) {
                        output.adaptiveTrack(manifest, i, trackIndexArray);
                    }

                    for (int trackIndex : trackIndexArray) {
                        output.fixedTrack(manifest, i, trackIndex);
                    }
                } else {
                    // Add all allowed tracks
                    for (int trackIndex = 0; trackIndex < numElements; trackIndex++) {
                        // The lookup uses the element index i, not trackIndex, so with preselected
                        // {1} every track of element 1 passes and all tracks of other elements are
                        // skipped.
                        if (preselected == null || Arrays.binarySearch(preselected, i) >= 0) {
                            if (targetType == SmoothStreamingManifest.StreamElement.TYPE_AUDIO) {
                                // Audio tracks whose codec string
                                // PlayerController.isSupportedAudioCodec rejects are dropped;
                                // other non-video types are added without a codec check.
                                Format format = element.tracks[trackIndex].format;
                                //noinspection SimplifiableIfStatement
                                if (!PlayerController.isSupportedAudioCodec(format.codecs)) {
                                    continue;
                                }
                            }
                            output.fixedTrack(manifest, i, trackIndex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Selects a manageable amount of tracks from the manifest
     *
     * @param manifest   the manifest
     * @param periodIndex the period of the manifest
     * @param output     the output
     * @throws IOException
     */
    private void selectFiltered(MediaPresentationDescription manifest, int periodIndex, DashTrackSelector.Output output)
            throws IOException {
        // Indices passed to Output are positions in period.adaptationSets and in each set's
        // representations list.
        Period period = manifest.getPeriod(periodIndex);
        for (int i = 0; i < period.adaptationSets.size(); i++) {
            AdaptationSet adaptationSet = period.adaptationSets.get(i);
            if (adaptationSet.type == targetType) {
                if (adaptationSet.type == AdaptationSet.TYPE_VIDEO) {
                    int[] trackIndexArray = preselected;
                    if (preselected == null) {
                        // Without a preselection, VideoFormatSelectorUtil picks representation
                        // indices suited to the device display and drops HD when allowHdContent is
                        // false.
                        trackIndexArray = VideoFormatSelectorUtil.selectVideoFormatsForDefaultDisplay(context,
                                adaptationSet.representations, null, !allowHdContent);
                    }
                    if (trackIndexArray.length > 1) {
                        output.adaptiveTrack(manifest, periodIndex, i, trackIndexArray);
                    }
                    for (int trackIndex : trackIndexArray) {
                        output.fixedTrack(manifest, periodIndex, i, trackIndex);
                    }
                } else {
                    // Add all allowed tracks
                    for (int trackIndex = 0; trackIndex < adaptationSet.representations.size(); trackIndex++) {
                        // As in the SmoothStreaming path, membership is tested with the
                        // adaptation-set index i, so a listed set keeps all of its
                        // representations.
                        if (preselected == null || Arrays.binarySearch(preselected, i) >= 0) {
                            if (targetType == AdaptationSet.TYPE_AUDIO) {
                                Format format = adaptationSet.representations.get(trackIndex).format;
                                //noinspection SimplifiableIfStatement
                                if (!PlayerController.isSupportedAudioCodec(format.codecs)) {
                                    continue;
                                }
                            }
                            output.fixedTrack(manifest, periodIndex, i, trackIndex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Selects all tracks and leaves the task to sort out the path
     * to the decoder to the player.
     *
     * @param manifest   the manifest
     * @param periodIndex the period of the manifest
     * @param output     the output
     * @throws IOException
     */
    private void selectAll(MediaPresentationDescription manifest, int periodIndex, DashTrackSelector.Output output)
            throws IOException {
        Period period = manifest.getPeriod(periodIndex);

        for (int i = 0; i < period.adaptationSets.size(); i++) {
            AdaptationSet adaptationSet = period.adaptationSets.get(i);
            if (adaptationSet.type == targetType) {
                if (adaptationSet.type == AdaptationSet.TYPE_VIDEO) {
                    // Starts as the identity 0..n-1; a non-null preselected array replaces it
                    // unchanged.
                    int[] trackIndexArray = new int[adaptationSet.representations.size()];
                    if (preselected != null) {
                        trackIndexArray = preselected;
                    } else {
                        for (int j = 0; j < trackIndexArray.length; j++) {
                            trackIndexArray[j] = j;
                        }
                    }
                    if (trackIndexArray.length > 1) {
                        output.adaptiveTrack(manifest, periodIndex, i, trackIndexArray);
                    }

                    for (int trackIndex : trackIndexArray) {
                        output.fixedTrack(manifest, periodIndex, i, trackIndex);
                    }
                } else {
                    // Add all tracks
                    for (int trackIndex = 0; trackIndex < adaptationSet.representations.size(); trackIndex++) {
                        if (preselected == null || Arrays.binarySearch(preselected, i) >= 0) {
                            output.fixedTrack(manifest, periodIndex, i, trackIndex);
                        }
                    }
                }
            }
        }
    }
}
