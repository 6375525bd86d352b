/*
 * Turns DASH and SmoothStreaming manifests into the player's video, audio and subtitle track
 * models. Each public getter calls a filterFor overload with a type code. filterFor walks the
 * matching adaptation sets or stream elements and keeps the entries a track selector accepts,
 * using selectTracks to build a per-set output object that records the selector's choices. The
 * getters then wrap each kept format in a VideoTrackQuality, AudioTrack or SubtitleTrack and
 * number it. The class keeps no state between calls.
 */
package com.branovex.android.player;

import android.util.Log;

import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.player.models.VideoTrackQuality;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.dash.DashTrackSelector;
import com.google.android.exoplayer.dash.mpd.AdaptationSet;
import com.google.android.exoplayer.dash.mpd.MediaPresentationDescription;
import com.google.android.exoplayer.dash.mpd.Period;
import com.google.android.exoplayer.dash.mpd.Representation;
import com.google.android.exoplayer.smoothstreaming.SmoothStreamingManifest;
import com.google.android.exoplayer.smoothstreaming.SmoothStreamingManifest.StreamElement;
import com.google.android.exoplayer.smoothstreaming.SmoothStreamingManifest.TrackElement;
import com.google.android.exoplayer.smoothstreaming.SmoothStreamingTrackSelector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DashUtils {

    /**
     * Returns the representations of one period whose adaptation set has the given type, as
     * Element entries holding representation index j and adaptation set index i. The list is empty
     * when no set matches or the selector accepts nothing.
     */
    public static List<Element> filterFor(MediaPresentationDescription manifest, int periodIndex, int periodType, DashTrackSelector trackSelector) {
        Period period = manifest.getPeriod(periodIndex);

        List<Element> elements = new ArrayList<Element>();

        for (int i = 0; i < period.adaptationSets.size(); i++) {
            AdaptationSet adaptationSet = period.adaptationSets.get(i);
            if (adaptationSet.type == periodType) {

                // A null result means either no selector was passed or the selector threw, and in
                // both cases every representation of this set is kept.
                DashTrackSelectorOutput selector = selectTracks(manifest, periodIndex, i, trackSelector);

                // Get the available representations
                for (int j = 0; j < adaptationSet.representations.size(); j++) {
                    Representation representation = adaptationSet.representations.get(j);

                    if (selector == null || selector.contains(j)) {
                        elements.add(new Element(j, i, representation));
                    } else if (periodType == 0 && representation != null && representation.format != null) {
                        // type 0 is video in DASH adaptation sets
                        Format format = representation.getFormat();
                        // The bitrate is divided by 1000 for the log only, so 2500000 prints as
                        // 2500kbps.
                        Log.i("DashUtils", "Removed video representation: " + format.width + "x" + format.height + "@" + (format.bitrate / 1000) + "kbps");
                    }
                }
            }
        }
        return elements;
    }

    /**
     * SmoothStreaming counterpart: it keeps the tracks of stream elements of the given type that
     * the selector reports for that element. Each track is paired with its stream element so
     * callers can read the element's name and language. Rejected tracks are not logged here.
     */
    public static List<SmoothStreamingElement> filterFor(SmoothStreamingManifest manifest, int type, SmoothStreamingTrackSelector trackSelector) {
        List<SmoothStreamingElement> elements = new ArrayList<SmoothStreamingElement>();
        for (int i = 0; i < manifest.streamElements.length; i++) {
            StreamElement streamElement = manifest.streamElements[i];
            if (streamElement.type == type) {
                SmoothStreamingTrackSelectorOutput selector = selectTracks(manifest, i, trackSelector);
                for (int j = 0; j < streamElement.tracks.length; j++) {
                    TrackElement element = streamElement.tracks[j];

                    if (selector == null || selector.contains(j)) {
                        elements.add(new SmoothStreamingElement(j, i, streamElement, element));
                    }
                }
            }
        }

        return elements;
    }

    public static long getPeriodDurationUs(MediaPresentationDescription manifest, int period) {
        // Scales the period duration by 1000 into microseconds, so 90000 becomes 90000000; a
        // duration of -1 is passed through as -1 rather than scaled.
        return manifest.getPeriodDuration(period) != -1 ? manifest.getPeriodDuration(period) * 1000 : -1L;
    }

    public static List<VideoTrackQuality> getVideoTrackQualities(MediaPresentationDescription manifest, int period, DashTrackSelector videoTrackSelector) {
        List<VideoTrackQuality> qualities = new ArrayList<VideoTrackQuality>();

        // Type 0 selects video adaptation sets; each quality remembers its representation's index
        // within its own set.
        for (Element e : DashUtils.filterFor(manifest, period, 0, videoTrackSelector)) {

            Representation representation = e.element;
            Format format = representation.getFormat();
            VideoTrackQuality vtq = new VideoTrackQuality(format);
            vtq.setOriginalTrackIndex(e.index);
            qualities.add(vtq);
        }
        // Sorting uses VideoTrackQuality's own ordering. trackIndex is then reassigned 0, 1, 2 and
        // so on in sorted order, so trackIndex follows that order while originalTrackIndex still
        // points back into the manifest.
        Collections.sort(qualities);
        int counter = 0;
        for (VideoTrackQuality vtq : qualities) {
            vtq.setTrackIndex(counter);
            counter++;
        }
        return qualities;
    }

    public static List<VideoTrackQuality> getVideoTrackQualities(SmoothStreamingManifest manifest, SmoothStreamingTrackSelector videoTrackSelector) {
        List<VideoTrackQuality> qualities = new ArrayList<VideoTrackQuality>();

        // SmoothStreaming video is filtered with type 1, not the 0 used for DASH video.
        for (SmoothStreamingElement e : DashUtils.filterFor(manifest, 1, videoTrackSelector)) {
            TrackElement trackElement = e.element;
            Format format = trackElement.getFormat();
            VideoTrackQuality vtq = new VideoTrackQuality(format);
            vtq.setOriginalTrackIndex(e.index);
            qualities.add(vtq);
        }
        Collections.sort(qualities);
        int counter = 0;
        for (VideoTrackQuality vtq : qualities) {
            vtq.setTrackIndex(counter);
            counter++;
        }
        return qualities;
    }

    public static List<AudioTrack> getAudioTracks(MediaPresentationDescription manifest, int period, DashTrackSelector audioTrackSelector) {
        List<AudioTrack> qualities = new ArrayList<AudioTrack>();
        long durationUs = DashUtils.getPeriodDurationUs(manifest, period);

        int counter = 0;
        // Type 1 selects audio. Tracks keep manifest order and are numbered from 0.
        // originalTrackIndex holds the adaptation set index rather than the representation index,
        // so two representations from one set share it.
        for (Element e : DashUtils.filterFor(manifest, period, 1, audioTrackSelector)) {
            Representation r = e.element;
            Format format = r.getFormat();
            AudioTrack q = new AudioTrack(durationUs, format);
            q.setTrackIndex(counter++);
            q.setOriginalTrackIndex(e.adaptationSet);
            qualities.add(q);
        }
        return qualities;
    }

    public static List<AudioTrack> getAudioTracks(SmoothStreamingManifest streamingManifest, SmoothStreamingTrackSelector audioTrackSelector) {
        List<AudioTrack> qualities = new ArrayList<AudioTrack>();

        int counter = 0;
        // Type 0 selects SmoothStreaming audio. originalTrackIndex is the stream element index,
        // and every track gets the whole manifest's duration rather than a period's.
        for (SmoothStreamingElement e : DashUtils.filterFor(streamingManifest, 0, audioTrackSelector)) {
            TrackElement trackElement = e.element;
            Format f = trackElement.getFormat();
            AudioTrack q = new AudioTrack(streamingManifest.durationUs, f);
            q.setOriginalTrackIndex(e.elementIndex);
            q.setTrackIndex(counter++);
            q.setName(e.streamElement.name);
            // The stream element's language is used only when the track format carries none, while
            // the name always comes from the stream element.
            if (f.language == null) {
                q.setLanguage(e.streamElement.language);
            }
            qualities.add(q);
        }
        return qualities;
    }

    public static List<SubtitleTrack> getSubtitleTracks(MediaPresentationDescription manifest, int period, DashTrackSelector subtitleTrackSelector) {
        List<SubtitleTrack> qualities = new ArrayList<SubtitleTrack>();

        int counter = 0;
        // Type 2 selects subtitles, numbered in manifest order with the adaptation set index as
        // originalTrackIndex, as for audio.
        for (Element e : DashUtils.filterFor(manifest, period, 2, subtitleTrackSelector)) {
            Representation r = e.element;
            Format format = r.getFormat();
            SubtitleTrack q = new SubtitleTrack(format);
            q.setOriginalTrackIndex(e.adaptationSet);
            q.setTrackIndex(counter++);
            qualities.add(q);
        }
        return qualities;
    }

    public static List<SubtitleTrack> getSubtitleTracks(SmoothStreamingManifest streamingManifest, SmoothStreamingTrackSelector subtitleTrackSelector) {
        List<SubtitleTrack> qualities = new ArrayList<SubtitleTrack>();

        int counter = 0;
        // Type 2 selects SmoothStreaming subtitles, with the same language fallback and naming as
        // audio.
        for (SmoothStreamingElement e : DashUtils.filterFor(streamingManifest, 2, subtitleTrackSelector)) {
            TrackElement trackElement = e.element;
            Format f = trackElement.getFormat();
            SubtitleTrack q = new SubtitleTrack(f);
            q.setOriginalTrackIndex(e.elementIndex);
            q.setTrackIndex(counter++);
            if (f.language == null) {
                q.setLanguage(e.streamElement.language);
            }
            q.setName(e.streamElement.name);
            qualities.add(q);
        }
        return qualities;
    }

    /**
     * Builds an output that listens only for this period and adaptation set, then lets the
     * selector report its choices for the period; the output ignores reports for other sets. An
     * IOException is logged and turned into null, which filterFor treats as keeping everything. A
     * selector that reports nothing for this set leaves the output empty, so all its
     * representations are dropped.
     */
    private static DashTrackSelectorOutput selectTracks(MediaPresentationDescription manifest, int periodIndex, int i, DashTrackSelector trackSelector) {
        DashTrackSelectorOutput selector = null;
        try {
            if (trackSelector != null) {
                selector = new DashTrackSelectorOutput(periodIndex, i);
                trackSelector.selectTracks(manifest, periodIndex, selector);
            }
        } catch (IOException e) {
            Log.w("DashUtils", "Error while filtering elements: " + e.getMessage(), e);
            selector = null;
        }
        return selector;
    }

    /**
     * The output is scoped to one stream element index, while the selector reports over the whole
     * manifest; an IOException again yields null, so every track is kept.
     */
    private static SmoothStreamingTrackSelectorOutput selectTracks(SmoothStreamingManifest manifest, int element, SmoothStreamingTrackSelector trackSelector) {
        SmoothStreamingTrackSelectorOutput selector = null;
        try {
            if (trackSelector != null) {
                selector = new SmoothStreamingTrackSelectorOutput(element);
                trackSelector.selectTracks(manifest, selector);
            }
        } catch (IOException e) {
            Log.w("DashUtils", "Error while filtering elements: " + e.getMessage(), e);
            selector = null;
        }
        return selector;
    }

    /**
     * Kept DASH entry: index is the representation's position in its adaptation set, and
     * adaptationSet is the set's position in the period.
     */
    public static final class Element {
        public final int index;
        public final Representation element;
        public final int adaptationSet;

        private Element(int index, int adaptationSet, Representation element) {
            this.index = index;
            this.adaptationSet = adaptationSet;
            this.element = element;
        }
    }

    /**
     * Kept SmoothStreaming entry: index is the track's position in its stream element, and
     * elementIndex is the element's position in the manifest.
     */
    private static final class SmoothStreamingElement {
        public final int index;
        public final int elementIndex;
        public final TrackElement element;
        public final StreamElement streamElement;

        private SmoothStreamingElement(int index, int elementIndex, StreamElement streamElement, TrackElement element) {
            this.index = index;
            this.elementIndex = elementIndex;
            this.element = element;
            this.streamElement = streamElement;

        }
    }

    private static class SmoothStreamingTrackSelectorOutput implements SmoothStreamingTrackSelector.Output {
        /**
         * Track indices chosen for this element; the set collapses repeats when adaptive and fixed
         * reports name the same track.
         */
        private final Set<Integer> indices;
        private final int elementIndex;

        public SmoothStreamingTrackSelectorOutput(int element) {
            this.elementIndex = element;
            this.indices = new TreeSet<Integer>();
        }

        boolean contains(int index) {
            return indices.contains(index);
        }

        @Override
        public void adaptiveTrack(SmoothStreamingManifest manifest, int element, int[] trackIndices) {
            // Reports for other stream elements also arrive here and are dropped.
            if (element == this.elementIndex) {
                for (int t : trackIndices) {
                    indices.add(t);
                }
            }
        }

        @Override
        public void fixedTrack(SmoothStreamingManifest manifest, int element, int trackIndex) {
            if (element == this.elementIndex) {
                indices.add(trackIndex);
            }
        }
    }

    private static final class DashTrackSelectorOutput implements DashTrackSelector.Output {
        private final Set<Integer> indices;
        private final int adaptationSetIndex;

        private final int periodIndex;

        public DashTrackSelectorOutput(int periodIndex, int adaptationSetIndex) {
            this.periodIndex = periodIndex;
            this.adaptationSetIndex = adaptationSetIndex;
            this.indices = new TreeSet<Integer>();
        }

        boolean contains(int index) {
            return indices.contains(index);
        }

        @Override
        public void adaptiveTrack(MediaPresentationDescription manifest, int periodIndex, int adaptationSetIndex, int[] representationIndices) {
            // Both the period and the adaptation set must match, because the selector reports for
            // every set in the period.
            if (periodIndex == this.periodIndex && adaptationSetIndex == this.adaptationSetIndex) {
                for (int ri : representationIndices) {
                    indices.add(ri);
                }
            }
        }

        @Override
        public void fixedTrack(MediaPresentationDescription manifest, int periodIndex, int adaptationSetIndex, int representationIndex) {
            if (periodIndex == this.periodIndex && adaptationSetIndex == this.adaptationSetIndex) {
                indices.add(representationIndex);
            }
        }
    }
}
