/*
 * Chooses which ExoPlayer tracks each renderer plays, and builds a PlayerModel that lists the
 * video, audio and subtitle tracks left after filtering. selectTracks binds every non-empty track
 * group to the renderer that best handles its first format. It filters each group's formats by
 * preselection lists, HD and size limits and codec support, then the per-type add methods fill one
 * ModelSelection and pick a selection per renderer, turning on tunneling only for one audio and
 * one video renderer. The ModelSelection travels as the result's info object and comes back in
 * onSelectionActivated, which resolves subtitle URLs, DASH descriptors and thumbnail tracks
 * through the ManifestProvider before notifying the EventListener. Public setters store options
 * that all these steps share; most call invalidate so the player runs selectTracks again, while
 * the preselection setters take effect only at the next selection.
 */
package com.branovex.android.player;

import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.PlayerModel;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.player.models.ThumbnailDataTrack;
import com.branovex.android.player.models.Track;
import com.branovex.android.player.models.VideoTrack;
import com.branovex.android.player.models.VideoTrackQuality;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.RendererConfiguration;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Descriptor;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectorResult;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ExtendedTrackSelector extends TrackSelector {

    private static final String TAG = "ExtendedTrackSelector";

    /**
     * Always true here; it lets getMaxVideoSizeInViewport turn the viewport to the video's
     * orientation before fitting, so a portrait video on a landscape viewport is capped by the
     * swapped dimensions.
     */
    private final boolean orientationMayChange = true;
    /**
     * This is only a request: selectTracks still turns tunneling off unless exactly one audio
     * renderer and one video renderer both support it for their selections, and it always turns it
     * off below API level 21.
     */
    private final boolean tunnelingEnabled;

    /**
     * Builds the adaptive video selection from the chosen track group and the indices of the
     * qualities kept in the model.
     */
    private VideoTrackSelection.Factory videoTrackSelectionFactory;

    /**
     * May be null; then onSelectionActivated resolves no subtitle URLs and extractDashMetadata
     * does nothing.
     */
    private ManifestProvider manifestProvider;
    /**
     * May be null; every callback is then skipped.
     */
    private EventListener eventListener;

    /**
     * List of track groups and track indices inside specific group that will be added as track.
     */
    private Map<Integer, Set<Integer>> preselectedAudioTracks;
    /**
     * Same shape as the audio map: null keeps every group; otherwise a group must be a key, and
     * inside it only the listed track indices are kept, with the sideloaded exception handled in
     * getSupportedTextGroup.
     */
    private Map<Integer, Set<Integer>> preselectedSubtitleTracks;
    // empty array = blacklist all
    // someArray = whitelist
    private Set<Integer> preselectedVideoQualityIndices;
    /** A collection of urls of preselected sideloaded subtitles. */
    private Set<String> preselectedSideloadedTracksUrls;
    /**
     * Renderer indices that findBestRendererCapabilities skips, so their groups go to another
     * renderer or to none; null skips nothing.
     */
    private Set<Integer> disabledRendererIndices;

    /**
     * -2 lets the highest scoring video group win, -1 turns video selection off through
     * disableVideo, and any other value forces that track group, leaving no video selection if no
     * listed group has that index.
     */
    private int initialVideoTrackGroupIndex = -2; // auto
    private boolean isHdPlaybackEnabled = true;
    /**
     * Viewport bounds fed to getMaxVideoSizeInViewport for the per-group pixel cap in
     * getSupportedVideoGroup, and printed in the size removal log.
     */
    private int maxViewportWidth = Integer.MAX_VALUE;
    private int maxViewportHeight = Integer.MAX_VALUE;
    /**
     * 1 keeps only formats the renderer reports as FORMAT_HANDLED; any other value also keeps
     * FORMAT_EXCEEDS_CAPABILITIES formats (see removeByCodecSupport).
     */
    private int videoCodecFilter = PlayerSDK.VIDEO_CODEC_FILTER;
    /**
     * Compared by exact string equality with each format's normalized language code, so it has to
     * be given in that normalized form; null disables the preference.
     */
    private String preferredAudioLanguage;
    private String preferredTextLanguage;

    /**
     * Set by the override setters when they get null: the type's tracks are still listed in the
     * model, but no selection is made for it, which leaves its renderer with a null configuration.
     */
    private boolean disableVideo;
    private boolean disableAudio;
    private boolean disableSubtitle;

    private VideoTrack videoTrackOverride;
    /**
     * Object override for audio, exclusive with audioTrackIndexOverride because each setter clears
     * the other. Its original group and track indices are used as they are against the current
     * TrackGroupArray.
     */
    private AudioTrack audioTrackOverride;
    /**
     * Selects the listed audio track whose original group and track indices equal these; if none
     * matches, audio gets no selection at all.
     */
    private TrackIndexOverride audioTrackIndexOverride;
    private SubtitleTrack subtitleTrackOverride;
    private TrackIndexOverride subtitleTrackIndexOverride;

    /**
     * The factory creates the adaptive video selection; manifestProvider and eventListener may be
     * null.
     */
    public ExtendedTrackSelector(VideoTrackSelection.Factory videoTrackSelectionFactory, ManifestProvider manifestProvider, EventListener eventListener, boolean tunnelingEnabled) {
        this.videoTrackSelectionFactory = videoTrackSelectionFactory;
        this.manifestProvider = manifestProvider;
        this.eventListener = eventListener;
        this.tunnelingEnabled = tunnelingEnabled;
    }

    /**
     * Without a provider or listener, no subtitle URLs, DASH descriptors, thumbnail tracks or
     * callbacks are produced, and tunneling stays off.
     */
    public ExtendedTrackSelector() {
        this(new VideoTrackSelection.Factory(), null, null, false);
    }

    /**
     * Does not call invalidate, so the indices are read at the next selectTracks. A null array
     * clears the filter; an empty one removes every video quality.
     */
    public void setPreselectedVideoQualities(int[] preselectedVideoQualityIndices) {
        this.preselectedVideoQualityIndices = createSet(preselectedVideoQualityIndices);
    }

    /**
     * Each entry names a track group and a track index inside it; groups not named are removed as
     * a whole. Null clears the filter. Takes effect at the next selection.
     */
    public void setPreselectedAudio(List<TrackIndexOverride> preselectedAudio) {
        this.preselectedAudioTracks = createMap(preselectedAudio);
    }

    public void setPreselectedSubtitle(List<TrackIndexOverride> preselectedSubtitle) {
        this.preselectedSubtitleTracks = createMap(preselectedSubtitle);
    }

    /**
     * Only the URLs are kept; getSupportedTextGroup matches them against TextTrackMetadata urls,
     * and getMetadata against format ids. A null list leaves the earlier set in place.
     */
    public void setPreselectedSideloadedTracks(List<SubtitleTrack> sideloadedTracks) {
        if (sideloadedTracks != null) {
            List<String> urls = new ArrayList<>();
            for (SubtitleTrack st: sideloadedTracks) {
                urls.add(st.getUrl());
            }
            this.preselectedSideloadedTracksUrls = createSet(urls);
        }
    }

    /**
     * Changes which renderer a group binds to, so invalidate is needed to bind the groups again.
     */
    public void setDisabledRendererIndices(List<Integer> disabledRendererIndices) {
        this.disabledRendererIndices = createSet(disabledRendererIndices);
        invalidate();
    }

    public void setPreferredAudioLanguage(String preferredAudioLanguage) {
        this.preferredAudioLanguage = preferredAudioLanguage;
        invalidate();
    }

    public void setPreferredSubtitleLanguage(String preferredTextLanguage) {
        this.preferredTextLanguage = preferredTextLanguage;
        invalidate();
    }

    /**
     * When false, removeByHdOption drops every format at least 1280 wide or 720 high.
     */
    public void setVideoHdEnabled(boolean isHdPlaybackEnabled) {
        this.isHdPlaybackEnabled = isHdPlaybackEnabled;
        invalidate();
    }

    /**
     * Bounds of the viewport; getMaxVideoSizeInViewport may swap them to match each video's
     * orientation.
     */
    public void setVideoMaxResolution(int maxVideoWidth, int maxVideoHeight) {
        this.maxViewportWidth = maxVideoWidth;
        this.maxViewportHeight = maxVideoHeight;
        invalidate();
    }

    public void setVideoCodecFilter(int videoCodecFilter) {
        this.videoCodecFilter = videoCodecFilter;
        invalidate();
    }

    /**
     * Any value other than -1 turns video back on, since disableVideo is recomputed from the index
     * on each call.
     */
    public void setInitialVideoTrackGroupIndex(int initialVideoTrackGroupIndex) {
        this.initialVideoTrackGroupIndex = initialVideoTrackGroupIndex;
        disableVideo = initialVideoTrackGroupIndex == -1;
        invalidate();
    }

    /**
     * Lets classes in this package rerun selection without changing any option.
     */
    void refresh() {
        invalidate();
    }

    /**
     * Passing null turns audio selection off rather than returning to the automatic choice; the
     * index override is cleared so only one override is active.
     */
    public void setAudioTrackOverride(AudioTrack audioTrack) {
        this.audioTrackOverride = audioTrack;
        this.audioTrackIndexOverride = null;
        disableAudio = audioTrack == null;
        invalidate();
    }

    /**
     * Same rules as setAudioTrackOverride, with the object override cleared instead.
     */
    public void setAudioTrackIndexOverride(TrackIndexOverride trackIndexOverride) {
        this.audioTrackIndexOverride = trackIndexOverride;
        this.audioTrackOverride = null;
        disableAudio = trackIndexOverride == null;
        invalidate();
    }

    /**
     * Null turns subtitle selection off; the index override is cleared.
     */
    public void setSubtitleTrackOverride(SubtitleTrack subtitleTrack) {
        this.subtitleTrackOverride = subtitleTrack;
        this.subtitleTrackIndexOverride = null;
        disableSubtitle = subtitleTrack == null;
        invalidate();
    }

    public void setSubtitleTrackIndexOverride(TrackIndexOverride trackIndexOverride) {
        this.subtitleTrackIndexOverride = trackIndexOverride;
        this.subtitleTrackOverride = null;
        disableSubtitle = trackIndexOverride == null;
        invalidate();
    }

    /**
     * Binds groups to renderers, lets each type's add method fill one ModelSelection and return
     * its selection together with the OR of filter reason bits (2 blacklisted, 4 HD disabled, 8
     * too large, 0x10 no codec support), then builds renderer configurations. The ModelSelection
     * becomes the result's info and returns in onSelectionActivated.
     */
    @Override
    public TrackSelectorResult selectTracks(RendererCapabilities[] rendererCapabilitiesArray, TrackGroupArray trackGroupsArray, MediaSource.MediaPeriodId periodId, Timeline timeline) throws ExoPlaybackException {
        // Shared by all renderers in this call, so a second renderer of the same type appends to
        // the same model lists.
        ModelSelection mediaTracks = new ModelSelection();
        // Entries left null disable their renderer in the configuration loop below.
        ExoTrackSelection[] trackSelections = new ExoTrackSelection[rendererCapabilitiesArray.length];

        // bind supported track groups to renderers
        Map<RendererCapabilities, List<FormatGroup>> trackGroups = bindSupportedGroupsToRenderers(rendererCapabilitiesArray, trackGroupsArray);

        // Index of the single audio and the single video renderer chosen for tunneling; -1 means
        // none found yet.
        int tunnelingAudioRendererIndex = -1;
        int tunnelingVideoRendererIndex = -1;
        boolean enableTunneling = tunnelingEnabled;

        // select all tracks and add them to the model
        for (int rendererIdx = 0; rendererIdx < rendererCapabilitiesArray.length; rendererIdx++) {
            RendererCapabilities rendererCapabilities = rendererCapabilitiesArray[rendererIdx];
            Pair<ExoTrackSelection, Integer> trackSelectionPair = null;

            // Renderers without any bound group, including disabled ones, keep a null pair and so
            // a null selection.
            if (trackGroups.containsKey(rendererCapabilities)) {
                List<FormatGroup> formatGroups = trackGroups.get(rendererCapabilities);
                switch (rendererCapabilities.getTrackType()) {
                    case C.TRACK_TYPE_AUDIO:
                        trackSelectionPair = addAudioGroupsAndSelect(mediaTracks, formatGroups, trackGroupsArray);
                        if (trackSelectionPair.first != null) {
                            mediaTracks.audioSelectionReason = trackSelectionPair.first.getSelectionReason();
                        }
                        if (tunnelingEnabled) {
                            // A null selection also fails this check, so an audio renderer that
                            // has groups but no selection turns tunneling off.
                            if (rendererSupportsTunneling(trackSelectionPair.first, rendererCapabilities)) {
                                // A second tunneling-capable audio renderer turns tunneling off;
                                // the break leaves the switch, so the unsupported-content check
                                // below is skipped for this renderer.
                                if (tunnelingAudioRendererIndex != -1) {
                                    enableTunneling = false;
                                    break;
                                }
                                tunnelingAudioRendererIndex = rendererIdx;
                            } else {
                                enableTunneling = false;
                            }
                        }
                        if (eventListener != null) {
                            // Groups were bound but none yielded a listed track, for example
                            // because every format was filtered; the second value says why, so
                            // 0x12 means some tracks were blacklisted and others lacked codec
                            // support.
                            if (mediaTracks.playerModel.getAudioTracks().size() == 0 && formatGroups.size() > 0) {
                                eventListener.onUnsupportedContent(1, trackSelectionPair.second);
                            }
                        }
                        break;

                    case C.TRACK_TYPE_VIDEO:
                        trackSelectionPair = addVideoGroupsAndSelect(mediaTracks, formatGroups, trackGroupsArray);
                        // The video reason comes from the factory's selection; audio and text
                        // selections are always created with SELECTION_REASON_MANUAL.
                        if (trackSelectionPair.first != null) {
                            mediaTracks.videoSelectionReason = trackSelectionPair.first.getSelectionReason();
                        }
                        if (tunnelingEnabled) {
                            // Same tunneling rule as for audio, tracked in its own index.
                            if (rendererSupportsTunneling(trackSelectionPair.first, rendererCapabilities)) {
                                if (tunnelingVideoRendererIndex != -1) {
                                    enableTunneling = false;
                                    break;
                                }
                                tunnelingVideoRendererIndex = rendererIdx;
                            } else {
                                enableTunneling = false;
                            }
                        }
                        if (eventListener != null) {
                            // Video tracks are listed per group, so an empty list here means every
                            // bound group lost all of its formats.
                            if (mediaTracks.playerModel.getVideoTracks().size() == 0 && formatGroups.size() > 0) {
                                eventListener.onUnsupportedContent(0, trackSelectionPair.second);
                            }
                        }
                        break;

                    case C.TRACK_TYPE_TEXT:
                        // don't block for this
                        trackSelectionPair = addTextGroupsAndSelect(mediaTracks, formatGroups, trackGroupsArray);
                        if (trackSelectionPair.first != null) {
                            mediaTracks.textSelectionReason = trackSelectionPair.first.getSelectionReason();
                        }
                        if (eventListener != null) {
                            if (mediaTracks.playerModel.getSubtitleTracks().size() == 0 && formatGroups.size() > 0) {
                                eventListener.onUnsupportedContent(2, trackSelectionPair.second);
                            }
                        }
                        break;

                    case C.TRACK_TYPE_METADATA:
                        // don't block for this
                        trackSelectionPair = addMetadataGroupsAndSelect(mediaTracks, formatGroups, trackGroupsArray);
                        break;
                }
            } else {
                Log.i(TAG, "No tracks found for renderer: " + getRendererTypeString(rendererCapabilities.getTrackType()));
            }

            if (trackSelectionPair != null) {
                if (trackSelectionPair.first == null) {
                    Log.d(TAG, "No track selection created for renderer: " + getRendererTypeString(rendererCapabilities.getTrackType()));
                } else if (rendererCapabilities.getTrackType() == C.TRACK_TYPE_TEXT) {
                    Log.w(TAG, "The playback will not be blocked whilst the subtitles are loading");
                }
            }

            trackSelections[rendererIdx] = trackSelectionPair != null ? trackSelectionPair.first : null;
        }

        // Only enable tunneling if the selected tracks are all suitable
        // and only 1 video/audio renderer respectively are enabled.
        enableTunneling = enableTunneling && tunnelingAudioRendererIndex != -1 && tunnelingVideoRendererIndex != -1;

        RendererConfiguration[] rendererConfigurations = new RendererConfiguration[rendererCapabilitiesArray.length];

        // Tunneled audio and video renderers must share one audio session id; the player hands it
        // to the renderers.
        if (enableTunneling && Build.VERSION.SDK_INT < 21) {
            Log.w(TAG, "Tunneling is only supported on API >= 21!");
            enableTunneling = false; // it is only supported on API 21
        }
        if (enableTunneling) {
            Log.i(TAG, "Enabled Tunneling Support");
        }

        // A renderer with a null selection must get a null configuration, which disables it. Only
        // the two tunneled renderers are configured for tunneling.
        for (int rendererIdx = 0; rendererIdx < rendererCapabilitiesArray.length; rendererIdx++) {
            if (trackSelections[rendererIdx] == null) {
                rendererConfigurations[rendererIdx] = null;
            } else if (enableTunneling && (rendererIdx == tunnelingAudioRendererIndex || rendererIdx == tunnelingVideoRendererIndex)) {
                Log.d(TAG, "Enable Tunneling for renderer " + rendererIdx);
                // The true argument asks this renderer to run tunneled.
                rendererConfigurations[rendererIdx] = new RendererConfiguration(true);
            } else {
                rendererConfigurations[rendererIdx] = RendererConfiguration.DEFAULT;
            }
        }

        // A changed manual video selection is applied through VideoTrackSelection.equals.
        return new TrackSelectorResult(rendererConfigurations, trackSelections, mediaTracks);
    }

    /**
     * Needs the TUNNELING_SUPPORTED bit for every format in the selection, so a single
     * non-tunneling quality in an adaptive video selection rules tunneling out; a null selection
     * or a failing support query also gives false.
     */
    private static boolean rendererSupportsTunneling(TrackSelection trackSelection, RendererCapabilities rendererCapabilities) {
        if (trackSelection == null) {
            return false;
        }
        for (int i = 0; i < trackSelection.length(); i++) {
            try {
                int trackFormatSupport = rendererCapabilities.supportsFormat(trackSelection.getFormat(i));
                if ((trackFormatSupport & RendererCapabilities.TUNNELING_SUPPORTED) != RendererCapabilities.TUNNELING_SUPPORTED) {
                    return false;
                }
            } catch (ExoPlaybackException e) {
                Log.e(TAG, "Unable to determine tunneling support: " + e.getMessage(), e);
                return false;
            }
        }
        return true;
    }

    /**
     * Receives the ModelSelection built in selectTracks once the player applies it. Sideloaded
     * subtitles already got their URL from TextTrackMetadata in addTextGroupsAndSelect, so only
     * the others are looked up in the manifest. The listener is called last, after URLs,
     * descriptors and thumbnail tracks are in the model.
     */
    @Override
    public void onSelectionActivated(Object info) {
        if (info instanceof ModelSelection) {
            ModelSelection selection = (ModelSelection) info;
            for (SubtitleTrack subtitleTrack : selection.playerModel.getSubtitleTracks()) {
                if (!subtitleTrack.getSideloaded() && manifestProvider != null) {
                    subtitleTrack.setUrl(getSubtitlesUrl(manifestProvider, subtitleTrack.getFormat(),
                            subtitleTrack.getOriginalGroupIndex(), subtitleTrack.getOriginalTrackIndex()));
                }
            }
            extractDashMetadata(selection);
            if (eventListener != null) {
                eventListener.onTrackSelectionChanged((ModelSelection) info);
            }
        }
    }

    /**
     * Scans every period, not only the current one, for adaptation sets whose first representation
     * has an image container type, and turns each into a ThumbnailDataTrack; only multi-segment
     * ones with a readable thumbnail_tile property reach the model. Descriptors are then copied
     * from the current period only.
     */
    private void extractDashMetadata(ModelSelection selection) {
        if (manifestProvider != null && manifestProvider.getManifest() instanceof DashManifest) {
            final DashManifest dashManifest = (DashManifest) manifestProvider.getManifest();

            int periodCount = dashManifest.getPeriodCount();
            for (int index = 0 ; index < periodCount ; index++) {
                Period period = dashManifest.getPeriod(index);
                List<AdaptationSet> adaptationSets = period.adaptationSets;
                for (AdaptationSet adaptationSet : adaptationSets) {
                    // Only the first representation decides whether the set holds thumbnails, and
                    // it alone supplies the segment template.
                    Representation representation = adaptationSet.representations.get(0);
                    final String containerMimeType = representation.format.containerMimeType;
                    if (containerMimeType != null && containerMimeType.startsWith("image/")) {
                        ThumbnailDataTrack ttk = new ThumbnailDataTrack(representation.format);
                        ttk.setSideloaded(false);
                        ttk.setPeriodStartMs(period.startMs);
                        // Period start and duration let the thumbnail track place playback time
                        // within this period.
                        ttk.setPeriodDurationMs(dashManifest.getPeriodDurationMs(index));
                        if (representation instanceof Representation.MultiSegmentRepresentation) {
                            Representation.MultiSegmentRepresentation msr = ((Representation.MultiSegmentRepresentation) representation);
                            ttk.setStartSegmentNumber((int) msr.getFirstSegmentNum());

                            // This is the duration of the first segment, truncated to whole seconds:
                            // 2,500,000 us becomes 2.
                            long duration = msr.getDurationUs(msr.getFirstSegmentNum(), dashManifest.getPeriodDurationUs(index));
                            duration = TimeUnit.SECONDS.convert(duration, TimeUnit.MICROSECONDS);
                            ttk.setTemplateDuration(duration);
                            ttk.setRepresentation(msr);

                            boolean haveGridDimensions = false;
                            boolean foundThumbnailTile = false;
                            for (Descriptor pair : adaptationSet.essentialProperties) {
                                // The scheme is matched case-insensitively on its suffix, so any
                                // scheme ending in thumbnail_tile counts; only the first match is
                                // read.
                                if (pair.schemeIdUri.toLowerCase().endsWith("thumbnail_tile")) {
                                    foundThumbnailTile = true;
                                    // A value such as 10x5 gives a grid 10 wide and 5 high; a
                                    // value without exactly one x separator, or with non-numeric
                                    // parts, leaves haveGridDimensions false.
                                    String[] dimensions = pair.value.split("x");
                                    if (dimensions.length == 2) {
                                        try {
                                            ttk.setGridWidth(Integer.parseInt(dimensions[0]));
                                            ttk.setGridHeight(Integer.parseInt(dimensions[1]));
                                            haveGridDimensions = true;
                                        } catch (NumberFormatException ignored) { }
                                    }
                                    break;
                                }
                            }
                            // Thumbnail sets without the property, or with an unreadable grid, are
                            // logged and left out of the model.
                            if (!foundThumbnailTile) {
                                Log.w(TAG, "Could not find a 'thumbnail_tile' EssentialProperty.");
                            } else if (!haveGridDimensions) {
                                Log.w(TAG, "Invalid number format in Thumbnails EssentialProperty.");
                            } else {
                                selection.playerModel.addThumbnailTrack(ttk);
                            }
                        }
                    }
                }
            }


            // -1 means no current period, and then no descriptors are set.
            int periodIndex = manifestProvider.getCurrentPeriodIndex();
            if (periodIndex != -1) {
                Period period = dashManifest.getPeriod(periodIndex);
                setTrackDescriptors(period, selection.playerModel.getVideoTracks());
                setTrackDescriptors(period, selection.playerModel.getAudioTracks());
                setTrackDescriptors(period, selection.playerModel.getSubtitleTracks());
            }
        }
    }

    /**
     * The track's original group index is used directly as the adaptation set index in this
     * period. Tracks whose index is past the end keep whatever descriptors they had; an index in
     * range replaces them, with an empty list when the set is null.
     */
    private void setTrackDescriptors(Period period, List<? extends Track> tracks) {
        for (Track track : tracks) {
            int adaptationSetMetaIndex = track.getOriginalGroupIndex();
            if (period.adaptationSets.size() > adaptationSetMetaIndex) {
                AdaptationSet adaptationSet = period.adaptationSets.get(adaptationSetMetaIndex);

                List<DashDescriptor> descriptors = new ArrayList<>();
                if (adaptationSet != null) {
                    // descriptor types: role, accessibility, essential, supplemental, viewpoint, rating, inband event
                    // Role, viewpoint and rating descriptors are not kept by the manifest model.
                    mapDescriptors(descriptors, adaptationSet.accessibilityDescriptors, DashDescriptor.TYPE_ACCESSIBILITY);
                    // Descriptors are appended in type order: accessibility, then essential,
                    // supplemental and inband event ones.
                    mapDescriptors(descriptors, adaptationSet.essentialProperties, DashDescriptor.TYPE_ESSENTIAL_PROPERTY);
                    mapDescriptors(descriptors, adaptationSet.supplementalProperties, DashDescriptor.TYPE_SUPPLEMENTAL_PROPERTY);
                    // Inband event streams are kept per representation, merged with the adaptation
                    // set's ones.
                    if (!adaptationSet.representations.isEmpty()) {
                        // Only the first representation's inband event streams are read.
                        mapDescriptors(descriptors, adaptationSet.representations.get(0).inbandEventStreams, DashDescriptor.TYPE_INBAND_EVENT_STREAM);
                    }
                }
                track.setDescriptors(descriptors);
            }
        }
    }

    /**
     * Appends rather than replaces, so the caller's list collects every descriptor type in order,
     * each keeping its scheme, value and id.
     */
    private void mapDescriptors(List<DashDescriptor> target, List<Descriptor> source, int type) {
        for (Descriptor descriptor : source) {
            target.add(new DashDescriptor(type, descriptor.schemeIdUri, descriptor.value, descriptor.id));
        }
    }

    /**
     * Returns null when the manifest type is not one of the three handled below or the indices
     * fall outside the checked ranges. DASH takes the base URL of the representation at the given
     * indices in the current period; HLS matches the rendition by Format equality; SmoothStreaming
     * builds the request URI for chunk 0 of the given track.
     */
    private String getSubtitlesUrl(ManifestProvider manifestProvider, Format format, int originalGroupIndex, int originalTrackIndex) {
        String url = null;
        Object manifest = manifestProvider.getManifest();
        if (manifest instanceof DashManifest) {
            int currentPeriodIndex = manifestProvider.getCurrentPeriodIndex();
            if (currentPeriodIndex != -1 && originalGroupIndex >= 0 && originalTrackIndex >= 0) {
                DashManifest dashManifest = (DashManifest) manifest;
                List<AdaptationSet> adaptationSets = dashManifest.getPeriod(currentPeriodIndex).adaptationSets;
                if (originalGroupIndex < adaptationSets.size()) {
                    AdaptationSet adaptationSet = adaptationSets.get(originalGroupIndex);
                    Representation representation = adaptationSet.representations.get(originalTrackIndex);
                    url = representation.baseUrl;
                }
            }
        } else if (manifest instanceof HlsManifest) {
            HlsManifest hlsManifest = (HlsManifest) manifest;
            // The loop does not stop at a match, so when several renditions have equal formats the
            // last one wins.
            for (HlsMasterPlaylist.Rendition rendition : hlsManifest.masterPlaylist.subtitles) {
                if (rendition.format.equals(format)) {
                    try {
                        Uri uri = rendition.url;
                        if (uri.isAbsolute()) {
                            url = rendition.url.toString();
                        } else {
                            String baseUriValue = hlsManifest.masterPlaylist.baseUri;
                            // Drops the playlist's last path segment: a base of a/b/master.m3u8
                            // with a rendition of subs/en.m3u8 yields a/b/subs/en.m3u8. A base
                            // without any slash throws here, and the catch logs it and leaves url
                            // unchanged.
                            baseUriValue = baseUriValue.substring(0, baseUriValue.lastIndexOf("/"));
                            url = baseUriValue + "/" + rendition.url;
                        }
                    } catch (Exception e) {
                        Log.w(TAG, "Error parsing subtitles url: " + e.getMessage());
                    }
                }
            }
        } else if (manifest instanceof SsManifest) {
            SsManifest ssManifest = (SsManifest) manifest;
            if (ssManifest.streamElements != null && originalGroupIndex >= 0 && originalGroupIndex < ssManifest.streamElements.length) {
                SsManifest.StreamElement streamElement = ssManifest.streamElements[originalGroupIndex];
                // Chunk index 0 gives the URL of the first fragment.
                Uri uri = streamElement.buildRequestUri(originalTrackIndex, 0);
                url = uri.toString();
            }
        }
        return url;
    }

    /**
     * One format that passed filtering, with its index inside the original TrackGroup, the
     * provider's track type and its score (1 for audio and text).
     */
    private class FormatWrapper {
        final Format format;
        final int trackIndex;
        final int type;
        final float score;

        FormatWrapper(Format format, int trackIndex, int type, float score) {
            this.format = format;
            this.trackIndex = trackIndex;
            this.type = type;
            this.score = score;
        }
    }

    /**
     * Kept formats of one track group. score sums the video formats' scores and is 1 for other
     * types; filterReason holds the bits of every removal; maxVideoPixelsToRetain is the size cap
     * that addVideoGroupsAndSelect applies later.
     */
    private class FormatGroup {
        final List<FormatWrapper> formatWrapperList;
        final int trackGroupIndex;
        final int typeSet;
        float score;

        int filterReason;
        int maxVideoPixelsToRetain = Integer.MAX_VALUE;

        FormatGroup(List<FormatWrapper> formatWrapperList, int trackGroupIndex, int typeSet, float score) {
            this.formatWrapperList = formatWrapperList;
            this.trackGroupIndex = trackGroupIndex;
            this.typeSet = typeSet;
            this.score = score;
        }
    }

    /**
     * Groups are keyed by the RendererCapabilities object chosen for them. A group whose formats
     * were all filtered still adds an empty FormatGroup, which later raises onUnsupportedContent;
     * a group with no matching renderer raises onNoRendererFound, and a group bound to a renderer
     * type other than audio, video or text is dropped with only a log.
     */
    private Map<RendererCapabilities, List<FormatGroup>> bindSupportedGroupsToRenderers(RendererCapabilities[] rendererCapabilitiesArray, TrackGroupArray trackGroupsArray) {
        Map<RendererCapabilities, List<FormatGroup>> map = new HashMap<>();

        for (int trackGroupArrayIdx = 0; trackGroupArrayIdx < trackGroupsArray.length; trackGroupArrayIdx++) {
            TrackGroup group = trackGroupsArray.get(trackGroupArrayIdx);

            if (group.length > 0) {
                RendererCapabilities rendererCapabilities = findBestRendererCapabilities(rendererCapabilitiesArray, group);

                if (rendererCapabilities != null) {
                    FormatGroup formatGroup = getSupportedFormatGroup(rendererCapabilities, group, trackGroupArrayIdx);
                    if (formatGroup != null) {
                        if (!map.containsKey(rendererCapabilities)) {
                            map.put(rendererCapabilities, new ArrayList<FormatGroup>());
                        }

                        map.get(rendererCapabilities).add(formatGroup);
                    }
                } else {
                    String mimeType = group.getFormat(0).sampleMimeType;
                    Log.w(TAG, "Unsupported track group with index: " + trackGroupArrayIdx + ", type: " + mimeType);
                    if (eventListener != null) {
                        // The media type comes from the first format's sample MIME type, the same
                        // format used to pick a renderer.
                        eventListener.onNoRendererFound(getMediaType(MimeTypes.getTrackType(mimeType)));
                    }
                }
            } else {
                Log.w(TAG, "Empty track group with index: " + trackGroupArrayIdx);
            }
        }

        return map;
    }

    // returns a rendererCapabilities based on first track of the group
    private RendererCapabilities findBestRendererCapabilities(RendererCapabilities[] rendererCapabilitiesArray, TrackGroup group) {
        // Keeps the renderer with the highest FORMAT_SUPPORT_MASK value for the group's first
        // format and stops at the first FORMAT_HANDLED one, so ties go to the earlier renderer.
        // Because the start value is FORMAT_UNSUPPORTED_TYPE, a renderer must report more than
        // that to be chosen; otherwise null is returned.
        RendererCapabilities bestRendererCapabilities = null;
        int bestRendererSupport = RendererCapabilities.FORMAT_UNSUPPORTED_TYPE;

        // find the proper RendererCapabilities
        for (int rendererCapabilitiesIdx = 0; rendererCapabilitiesIdx < rendererCapabilitiesArray.length && bestRendererSupport != RendererCapabilities.FORMAT_HANDLED; rendererCapabilitiesIdx++) {
            if (disabledRendererIndices != null && disabledRendererIndices.contains(rendererCapabilitiesIdx)) {
                continue; // ignore whole renderer
            }

            RendererCapabilities rendererCapabilities = rendererCapabilitiesArray[rendererCapabilitiesIdx];
            try {
                int support = rendererCapabilities.supportsFormat(group.getFormat(0));
                if ((support & RendererCapabilities.FORMAT_SUPPORT_MASK) > bestRendererSupport) {
                    bestRendererSupport = (support & RendererCapabilities.FORMAT_SUPPORT_MASK);
                    bestRendererCapabilities = rendererCapabilities;
                }

                if ((support & RendererCapabilities.FORMAT_SUPPORT_MASK) == RendererCapabilities.FORMAT_HANDLED) {
                    bestRendererCapabilities = rendererCapabilities;
                }
            } catch (ExoPlaybackException e) {
                // A failing query only skips that renderer.
                Log.e(TAG, "Cannot determine format support: " + e.getMessage());
            }
        }

        return bestRendererCapabilities;
    }

    private FormatGroup getSupportedFormatGroup(RendererCapabilities rendererCapabilities, TrackGroup trackGroup, int trackGroupIndex) {
        FormatGroup formatGroup = null;
        // Other renderer types give null, so the group is not bound.
        switch (rendererCapabilities.getTrackType()) {
            case C.TRACK_TYPE_AUDIO:
                formatGroup = getSupportedAudioGroup(rendererCapabilities, trackGroup, trackGroupIndex);
                break;

            case C.TRACK_TYPE_VIDEO:
                formatGroup = getSupportedVideoGroup(rendererCapabilities, trackGroup, trackGroupIndex);
                break;

            case C.TRACK_TYPE_TEXT:
                formatGroup = getSupportedTextGroup(rendererCapabilities, trackGroup, trackGroupIndex);
                break;

            default:
                Log.w(TAG, "Not supported render type: " + rendererCapabilities.getTrackType() + ", track group index: " + trackGroupIndex + ", track type: " + trackGroup.getFormat(0).sampleMimeType);
                break;
        }
        return formatGroup;
    }

    private boolean removeByHdOption(Format format) {
        // Formats without a known size are never removed here. For HD, either dimension is enough:
        // 1280x536 is removed just as 960x720 is.
        if (format.width <= 0 || format.height <= 0) {
            Log.w(TAG, "Format resolution is unset, resolution filtering will not work, format = " + format.toString());
            return false;
        } else {
            return !isHdPlaybackEnabled && (format.width >= 1280 || format.height >= 720);
        }
    }

    private boolean removeByCodecSupport(String rendererType, Format format, RendererCapabilities rendererCapabilities) {
        try {
            int support = rendererCapabilities.supportsFormat(format);
            // The mask ranks FORMAT_HANDLED above FORMAT_EXCEEDS_CAPABILITIES above the
            // unsupported levels, so the default case also keeps formats that exceed the
            // renderer's reported capabilities.
            switch (videoCodecFilter) {
                case 1:
                    return (support & RendererCapabilities.FORMAT_SUPPORT_MASK) < RendererCapabilities.FORMAT_HANDLED;

                default:
                    return (support & RendererCapabilities.FORMAT_SUPPORT_MASK) < RendererCapabilities.FORMAT_EXCEEDS_CAPABILITIES;
            }

        } catch (ExoPlaybackException ex) {
            Log.w(TAG, getRemovalMessage(rendererType, format, "Error: " + ex.getMessage()));
            // A format whose support can't be determined is removed.
            return true;
        }
    }

    private boolean removeByMaxResolution(Format format, int maxVideoPixelsToRetain) {
        // Unknown pixel counts are kept; only formats strictly above the cap are removed.
        int pixelCount = format.getPixelCount();
        return pixelCount != Format.NO_VALUE && pixelCount > maxVideoPixelsToRetain;
    }

    /**
     * Each format passes, in order, the preselection check, the HD check and the codec check; the
     * first check to fail sets its bit and skips the format. Kept formats also help set the
     * group's pixel cap and add to the group's score.
     */
    private FormatGroup getSupportedVideoGroup(RendererCapabilities rendererCapabilities, TrackGroup trackGroup, int trackGroupIndex) {
        List<FormatWrapper> formatWrapperList = new ArrayList<>();
        float videoFormatGroupScore = 0;
        int videoFormatGroupTypeSet = 0;

        int maxVideoPixelsToRetain = Integer.MAX_VALUE;
        int filterReason = 0;

        for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
            Format format = trackGroup.getFormat(trackIndex);

            if (isIndexBlacklisted(preselectedVideoQualityIndices, trackIndex)) {
                filterReason |= 2; // blacklisted
                Log.i(TAG, getRemovalMessage(getRendererTypeString(C.TRACK_TYPE_VIDEO), format, "Track blacklisted"));
                continue;
            }

            if (removeByHdOption(format)) {
                filterReason |= 4; // HD disabled
                Log.i(TAG, getRemovalMessage(getRendererTypeString(C.TRACK_TYPE_VIDEO), format, "HD-Representation not permitted"));
                continue;
            }

            if (removeByCodecSupport(getRendererTypeString(C.TRACK_TYPE_VIDEO), format, rendererCapabilities)) {
                filterReason |= 0x10; // no codec support
                Log.i(TAG, getRemovalMessage(getRendererTypeString(C.TRACK_TYPE_VIDEO), format, "No codec support"));
                continue;
            }

            // With a 1920x1080 viewport, a 1920x1080 format meets the 98% bounds of 1881x1058, so
            // its 2,073,600 pixels become the cap, and a 3840x2160 format in the same group is
            // removed later. A 1280x720 format is below the bounds and does not set the cap. If no
            // format reaches the bounds, the cap stays at Integer.MAX_VALUE.
            if (format.width > 0 && format.height > 0) {
                Point viewportMaxSize = getMaxVideoSizeInViewport(orientationMayChange, maxViewportWidth, maxViewportHeight, format.width, format.height);
                int videoPixels = format.width * format.height;

                // The 0.98 factor lets a format slightly short of the fitted size still count,
                // such as 1888x1062 against a 1920x1080 fit.
                if (format.width >= (int) (viewportMaxSize.x * 0.98f) && format.height >= (int) (viewportMaxSize.y * 0.98f)) {
                    // conditional assignment, should allow to keep only the smallest video bigger than the viewport
                    // including proper scaling
                    if (videoPixels < maxVideoPixelsToRetain) {
                        maxVideoPixelsToRetain = videoPixels;
                    }
                }
            }

            int trackType = PlayerSDK.TRACK_TYPE_PROVIDER.getTrackType(format);
            float trackTypeWeight = PlayerSDK.TRACK_TYPE_PROVIDER.getTrackTypeWeight(trackType);
            float codecWeight;

            int pixelCount = format.getPixelCount();
            String videoMimeType = MimeTypes.getVideoMediaMimeType(format.codecs);
            // The codec string decides the weight; a format without a recognized H.264 or H.265
            // codec gets CODEC_WEIGHT_OTHER.
            if (MimeTypes.VIDEO_H264.equals(videoMimeType)) {
                codecWeight = PlayerSDK.CODEC_WEIGHT_H264;
            } else if (MimeTypes.VIDEO_H265.equals(videoMimeType)) {
                codecWeight = PlayerSDK.CODEC_WEIGHT_H265;
            } else {
                codecWeight = PlayerSDK.CODEC_WEIGHT_OTHER;
            }

            float formatGroupScore;
            // With both weights at 1, formats of 1280x720 and 1920x1080 score 921,600 and
            // 2,073,600, giving the group 2,995,200; a format without a pixel count adds only the
            // weight product.
            if (pixelCount != Format.NO_VALUE) {
                formatGroupScore = trackTypeWeight * codecWeight * pixelCount;
            } else {
                formatGroupScore = trackTypeWeight * codecWeight;
            }

            videoFormatGroupScore += formatGroupScore;
            formatWrapperList.add(new FormatWrapper(format, trackIndex, trackType, formatGroupScore));
            videoFormatGroupTypeSet = PlayerSDK.TRACK_TYPE_PROVIDER.getGroupType(videoFormatGroupTypeSet, trackType);
        }

        FormatGroup formatGroup = new FormatGroup(formatWrapperList, trackGroupIndex, videoFormatGroupTypeSet, videoFormatGroupScore);
        formatGroup.maxVideoPixelsToRetain = maxVideoPixelsToRetain;
        formatGroup.filterReason = filterReason;
        return formatGroup;
    }

    /**
     * When a preselection map exists, a group missing from it is removed as a whole, leaving an
     * empty FormatGroup with bit 2, and a listed group keeps only its listed track indices. Every
     * kept format must then pass the codec check, and it scores 1.
     */
    private FormatGroup getSupportedAudioGroup(RendererCapabilities rendererCapabilities, TrackGroup trackGroup, int trackGroupIndex) {
        List<FormatWrapper> formatWrapperList = new ArrayList<>();
        int filterReason = 0;

        // whole group is blacklisted
        if (preselectedAudioTracks != null && !preselectedAudioTracks.containsKey(trackGroupIndex)) {
            filterReason |= 2; // blacklisted
            Log.i(TAG, "Audio track group blacklisted with index: " + trackGroupIndex);
        } else {
            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                Format format = trackGroup.getFormat(trackIndex);

                Set<Integer> subsetIndices = preselectedAudioTracks != null ? preselectedAudioTracks.get(trackGroupIndex) : null;
                if (subsetIndices != null && !subsetIndices.contains(trackIndex)) {
                    filterReason |= 2; // blacklisted
                    Log.i(TAG, getRemovalMessage(getRendererTypeString(C.TRACK_TYPE_AUDIO), format, "Track blacklisted"));
                    continue;
                }

                if (removeByCodecSupport(getRendererTypeString(C.TRACK_TYPE_AUDIO), format, rendererCapabilities)) {
                    filterReason |= 0x10; // no codec support
                    Log.i(TAG, getRemovalMessage(getRendererTypeString(C.TRACK_TYPE_AUDIO), format, "No codec support"));
                    continue;
                }

                formatWrapperList.add(new FormatWrapper(format, trackIndex, 0, 1F));
            }
        }

        FormatGroup formatGroup = new FormatGroup(formatWrapperList, trackGroupIndex, 0, 1F);
        formatGroup.filterReason = filterReason;
        return formatGroup;
    }

    private FormatGroup getSupportedTextGroup(RendererCapabilities rendererCapabilities, TrackGroup trackGroup, int trackGroupIndex) {
        List<FormatWrapper> formatWrapperList = new ArrayList<>();
        int filterReason = 0;

        boolean groupIsWhitelisted = preselectedSubtitleTracks == null || preselectedSubtitleTracks.containsKey(trackGroupIndex);

        // group blacklisted and no sideloaded tracks are whitelisted
        if (!groupIsWhitelisted && preselectedSideloadedTracksUrls == null) {
            filterReason |= 2; // blacklisted
            Log.i(TAG, "Subtitle track group blacklisted with index: " + trackGroupIndex);
        } else {
            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                Format format = trackGroup.getFormat(trackIndex);

                boolean isFormatSideloaded = false;
                // A format counts as sideloaded when any TextTrackMetadata entry in its metadata,
                // or in the metadata rebuilt by getMetadata, has a preselected url.
                if (preselectedSideloadedTracksUrls != null) {
                    // preselection of sideloaded tracks is done via url matching
                    final Metadata formatMetadata = getMetadata(format);
                    if (formatMetadata != null) {
                        for (int i = 0; i < formatMetadata.length(); i++) {
                            Metadata.Entry entry = formatMetadata.get(i);
                            if (entry instanceof TextTrackMetadata) {
                                if (preselectedSideloadedTracksUrls.contains(((TextTrackMetadata) entry).url)) {
                                    isFormatSideloaded = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                // For a group missing from the map this is null, so a sideloaded format there
                // passes the index check. With a map of {0: {1}}, a sideloaded match in group 3 is
                // kept, while in group 0 only index 1 survives, sideloaded or not.
                Set<Integer> subsetIndices = preselectedSubtitleTracks != null ? preselectedSubtitleTracks.get(trackGroupIndex) : null;
                if ((isFormatSideloaded || groupIsWhitelisted) && (subsetIndices == null || subsetIndices.contains(trackIndex))) {
                    if (removeByCodecSupport(getRendererTypeString(C.TRACK_TYPE_TEXT), format, rendererCapabilities)) {
                        filterReason |= 0x10; // no codec support
                        Log.i(TAG, getRemovalMessage(getRendererTypeString(C.TRACK_TYPE_TEXT), format, "No codec support"));
                        continue;
                    }

                    formatWrapperList.add(new FormatWrapper(format, trackIndex, 0, 1F));
                } else {
                    filterReason |= 2; // blacklisted
                    Log.i(TAG, getRemovalMessage(getRendererTypeString(C.TRACK_TYPE_TEXT), format, "Track blacklisted"));
                }
            }
        }

        FormatGroup formatGroup = new FormatGroup(formatWrapperList, trackGroupIndex, 0, 1F);
        formatGroup.filterReason = filterReason;
        return formatGroup;
    }

    /**
     * Each FormatGroup becomes one VideoTrack whose qualities are the formats under the group's
     * pixel cap; the best scoring listed group is picked unless an initial group index forces
     * another.
     */
    private Pair<ExoTrackSelection, Integer> addVideoGroupsAndSelect(ModelSelection mediaTracks, List<FormatGroup> formatGroupList, TrackGroupArray trackGroupsArray) {
        ExoTrackSelection trackSelection = null;
        VideoTrack selectedVideoTrack = null;
        VideoTrack initialGroupTrack = null;
        int filterReason = 0;

        float bestGroupScore = 0F;

        for (FormatGroup formatGroup : formatGroupList) {
            VideoTrack vg = new VideoTrack();
            vg.setOriginalGroupIndex(formatGroup.trackGroupIndex);

            for (FormatWrapper formatWrapper : formatGroup.formatWrapperList) {
                // The cap is the smallest format covering the viewport, so that format itself
                // always stays.
                if (!removeByMaxResolution(formatWrapper.format, formatGroup.maxVideoPixelsToRetain)) {
                    VideoTrackQuality videoTrackQuality = new VideoTrackQuality(formatWrapper.format);
                    videoTrackQuality.setOriginalGroupIndex(formatGroup.trackGroupIndex);
                    videoTrackQuality.setOriginalTrackIndex(formatWrapper.trackIndex);
                    vg.addQuality(videoTrackQuality);
                } else {
                    filterReason |= 8; // too large
                    Log.i(TAG, getRemovalMessage(getRendererTypeString(C.TRACK_TYPE_VIDEO), formatWrapper.format, "Larger than screen size. Video pixels > Max pixels: %d > %d. Max viewport size W x H: %d x %d", formatWrapper.format.getPixelCount(), formatGroup.maxVideoPixelsToRetain, maxViewportWidth, maxViewportHeight));
                }
            }

            // Groups left without qualities are not listed, but their filter bits still count.
            if (vg.getQualities().size() > 0) {
                mediaTracks.playerModel.addVideoTrack(vg);
                // The comparison is strict and starts from 0, so ties keep the earlier group and a
                // group must score above 0 to be picked. The score also counts formats that the
                // cap removed above.
                if (bestGroupScore < formatGroup.score) {
                    bestGroupScore = formatGroup.score;
                    selectedVideoTrack = vg;
                }
                if (initialVideoTrackGroupIndex >= 0 && vg.getOriginalGroupIndex() == initialVideoTrackGroupIndex) {
                    initialGroupTrack = vg;
                }
            }
            filterReason |= formatGroup.filterReason;
        }

        if (!disableVideo) {
            if (videoTrackOverride != null) {
                mediaTracks.selectedVideoTrack = videoTrackOverride;
            }
            // -2 is the automatic choice; any other index forces that group, and when no listed
            // group has it the selection stays null.
            if (initialVideoTrackGroupIndex != -2) { // initial group index was manually passed (force)
                mediaTracks.selectedVideoTrack = initialGroupTrack;
            } else {
                mediaTracks.selectedVideoTrack = selectedVideoTrack;
            }

            if (mediaTracks.selectedVideoTrack != null) {
                if (mediaTracks.selectedVideoTrack.getQualities().size() > 0) {
                    List<VideoTrackQuality> qualities = mediaTracks.selectedVideoTrack.getQualities();
                    int[] tracks = new int[qualities.size()];
                    for (int i = 0; i < qualities.size(); i++) {
                        tracks[i] = qualities.get(i).getOriginalTrackIndex();
                    }
                    // Adaptive selection over the whole TrackGroup, limited to the indices of the
                    // qualities kept in the model.
                    trackSelection = videoTrackSelectionFactory.createTrackSelection(trackGroupsArray.get(mediaTracks.selectedVideoTrack.getOriginalGroupIndex()), tracks);
                }
            }
        }
        return new Pair<>(trackSelection, filterReason);
    }

    private Pair<ExoTrackSelection, Integer> addAudioGroupsAndSelect(ModelSelection mediaTracks, List<FormatGroup> formatGroupList, TrackGroupArray trackGroupsArray) {
        ExoTrackSelection trackSelection = null;
        AudioTrack selectedAudioTrack = null;
        AudioTrack preferredAudioTrack = null;
        AudioTrack defaultAudioTrack = null;
        int filterReason = 0;

        for (FormatGroup formatGroup : formatGroupList) {
            for (FormatWrapper formatWrapper : formatGroup.formatWrapperList) {
                // Each kept format becomes its own AudioTrack, so one group with several formats
                // lists several audio tracks.
                AudioTrack at = new AudioTrack(-1L, formatWrapper.format);
                at.setOriginalGroupIndex(formatGroup.trackGroupIndex);
                at.setOriginalTrackIndex(formatWrapper.trackIndex);

                if (audioTrackIndexOverride != null && audioTrackIndexOverride.trackGroupIndex == at.getOriginalGroupIndex() && audioTrackIndexOverride.trackIndex == at.getOriginalTrackIndex()) {
                    selectedAudioTrack = at;
                }

                boolean isDefault = (formatWrapper.format.selectionFlags & C.SELECTION_FLAG_DEFAULT) != 0;
                boolean isPreferred = preferredAudioLanguage != null && preferredAudioLanguage.equals(Util.normalizeLanguageCode(formatWrapper.format.language));

                // Only the first default-flagged track and the first language-matching track are
                // kept, in group then track order.
                if (defaultAudioTrack == null) {
                    if (isDefault) {
                        defaultAudioTrack = at;
                    }
                }

                if (preferredAudioTrack == null) {
                    if (isPreferred) {
                        preferredAudioTrack = at;
                    }
                }

                mediaTracks.playerModel.addAudioTrack(at);
            }
            filterReason |= formatGroup.filterReason;
        }

        // Priority is the object override, the index override, the preferred language, the default
        // flag, then the first listed track. An index override that matched nothing leaves audio
        // without a selection instead of falling through.
        if (!disableAudio) {
            if (audioTrackOverride != null) {
                mediaTracks.selectedAudioTrack = audioTrackOverride;
            } else if (audioTrackIndexOverride != null) {
                mediaTracks.selectedAudioTrack = selectedAudioTrack;
            } else if (preferredAudioTrack != null) {
                mediaTracks.selectedAudioTrack = preferredAudioTrack;
            } else if (defaultAudioTrack != null) {
                mediaTracks.selectedAudioTrack = defaultAudioTrack;
            } else if (mediaTracks.playerModel.getAudioTracks().size() > 0) {
                mediaTracks.selectedAudioTrack = mediaTracks.playerModel.getAudioTracks().get(0);
            }

            if (mediaTracks.selectedAudioTrack != null) {
                // A fixed selection of one track; its manual reason is what selectTracks copies
                // into audioSelectionReason.
                trackSelection = new FixedTrackSelection(trackGroupsArray.get(mediaTracks.selectedAudioTrack.getOriginalGroupIndex()), mediaTracks.selectedAudioTrack.getOriginalTrackIndex(), TrackSelection.TYPE_UNSET, C.SELECTION_REASON_MANUAL, null);
            }
        }


        return new Pair<>(trackSelection, filterReason);
    }

    private Pair<ExoTrackSelection, Integer> addTextGroupsAndSelect(ModelSelection mediaTracks, List<FormatGroup> formatGroupList, TrackGroupArray trackGroupsArray) {
        ExoTrackSelection trackSelection = null;
        SubtitleTrack selectedTextTrack = null;
        SubtitleTrack preferredTextTrack = null;
        SubtitleTrack defaultTextTrack = null;
        int filterReason = 0;

        for (FormatGroup formatGroup : formatGroupList) {
            for (FormatWrapper formatWrapper : formatGroup.formatWrapperList) {
                SubtitleTrack tt = new SubtitleTrack(formatWrapper.format);
                tt.setOriginalGroupIndex(formatGroup.trackGroupIndex);
                tt.setOriginalTrackIndex(formatWrapper.trackIndex);

                // getMetadata also rebuilds the entry for a sideloaded source whose format has no
                // metadata, so such tracks are marked sideloaded too.
                final Metadata formatMetadata = getMetadata(formatWrapper.format);
                if (formatMetadata != null) {
                    for (int metaIndex = 0; metaIndex < formatMetadata.length(); metaIndex++) {
                        Metadata.Entry entry = formatMetadata.get(metaIndex);
                        if (entry instanceof TextTrackMetadata) {
                            TextTrackMetadata metadata = (TextTrackMetadata) entry;
                            if (metadata.url != null) {
                                tt.setUrl(metadata.url);
                            }
                            if (metadata.name != null) {
                                tt.setName(metadata.name);
                            }
                            // Marked sideloaded even when url is null; onSelectionActivated then
                            // skips the manifest lookup for this track.
                            tt.setSideloaded(true);
                            break;
                        }
                    }
                }

                if (subtitleTrackIndexOverride != null && subtitleTrackIndexOverride.trackGroupIndex == tt.getOriginalGroupIndex() && subtitleTrackIndexOverride.trackIndex == tt.getOriginalTrackIndex()) {
                    selectedTextTrack = tt;
                }

                boolean isDefault = (formatWrapper.format.selectionFlags & C.SELECTION_FLAG_DEFAULT) != 0;
                boolean isPreferred = preferredTextLanguage != null && preferredTextLanguage.equals(Util.normalizeLanguageCode(formatWrapper.format.language));

                if (defaultTextTrack == null) {
                    if (isDefault) {
                        defaultTextTrack = tt;
                    }
                }

                if (preferredTextTrack == null) {
                    if (isPreferred) {
                        preferredTextTrack = tt;
                    }
                }

                mediaTracks.playerModel.addSubtitleTrack(tt);
            }
            filterReason |= formatGroup.filterReason;
        }

        // Same priority as for audio: object override, index override, preferred language, default
        // flag, first listed track.
        if (!disableSubtitle) {
            if (subtitleTrackOverride != null) {
                mediaTracks.selectedSubtitleTrack = subtitleTrackOverride;
            } else if (subtitleTrackIndexOverride != null) {
                mediaTracks.selectedSubtitleTrack = selectedTextTrack;
            } else if (preferredTextTrack != null) {
                mediaTracks.selectedSubtitleTrack = preferredTextTrack;
            } else if (defaultTextTrack != null) {
                mediaTracks.selectedSubtitleTrack = defaultTextTrack;
            } else if (mediaTracks.playerModel.getSubtitleTracks().size() > 0) {
                mediaTracks.selectedSubtitleTrack = mediaTracks.playerModel.getSubtitleTracks().get(0);
            }

            if (mediaTracks.selectedSubtitleTrack != null) {
                trackSelection = new FixedTrackSelection(trackGroupsArray.get(mediaTracks.selectedSubtitleTrack.getOriginalGroupIndex()), mediaTracks.selectedSubtitleTrack.getOriginalTrackIndex(), TrackSelection.TYPE_UNSET, C.SELECTION_REASON_MANUAL, null);
            }
        }
        return new Pair<>(trackSelection, filterReason);
    }

    /**
     * Selects only the first kept format of the first group; later groups are ignored, and nothing
     * is added to the model.
     */
    private Pair<ExoTrackSelection, Integer> addMetadataGroupsAndSelect(ModelSelection mediaTracks, List<FormatGroup> formatGroupList, TrackGroupArray trackGroupsArray) {
        ExoTrackSelection trackSelection = null;
        int filterReason = 0;

        if (formatGroupList.size() > 0) {
            FormatGroup metadataGroup = formatGroupList.get(0); // similar to subtitles take first one
            if (metadataGroup.formatWrapperList.size() > 0) {
                FormatWrapper formatWrapper = metadataGroup.formatWrapperList.get(0);
                trackSelection = new FixedTrackSelection(trackGroupsArray.get(metadataGroup.trackGroupIndex), formatWrapper.trackIndex, TrackSelection.TYPE_UNSET, C.SELECTION_REASON_MANUAL, null);
            }
            filterReason |= metadataGroup.filterReason;
        }

        return new Pair<>(trackSelection, filterReason);
    }

    /**
     * Built fresh by each selectTracks call and handed to the player as the result's info;
     * onSelectionActivated later adds URLs, descriptors and thumbnail tracks to this same
     * playerModel. The selected fields stay null for disabled types.
     */
    public class ModelSelection {
        public PlayerModel playerModel = new PlayerModel();
        public VideoTrack selectedVideoTrack;
        public AudioTrack selectedAudioTrack;
        public SubtitleTrack selectedSubtitleTrack;

        /**
         * Selection reasons copied from the created selections; they stay 0 when a type has no
         * selection.
         */
        int videoSelectionReason = 0;
        int audioSelectionReason = 0;
        int textSelectionReason = 0;
    }

    /**
     * When getCurrentPeriodIndex returns -1, DASH subtitle URLs and descriptors are skipped.
     */
    public interface ManifestProvider {
        Object getManifest();

        int getCurrentPeriodIndex();
    }

    /**
     * mediaType codes are 0 video, 1 audio, 2 subtitles and 3 unknown; filterReason is the OR of 2
     * blacklisted, 4 HD disabled, 8 larger than the viewport and 0x10 no codec support.
     */
    public interface EventListener {
        void onNoRendererFound(int mediaType);

        void onUnsupportedContent(int mediaType, int filterReason);

        void onTrackSelectionChanged(ModelSelection mediaTracks);
    }

    /**
     * Null stays null, which the filters read as no restriction; an empty array gives an empty
     * set, which removes everything. Duplicates collapse.
     */
    private Set<Integer> createSet(int[] ints) {
        Set<Integer> set = null;

        if (ints != null) {
            set = new HashSet<>();
            for (int element : ints) {
                set.add(element);
            }
        }

        return set;
    }

    private <T> Set<T> createSet(List<T> list) {
        Set<T> set = null;

        if (list != null) {
            set = new HashSet<>();
            for (T element : list) {
                set.add(element);
            }
        }

        return set;
    }

    /**
     * Pairs (0,1), (0,3) and (2,0) become {0: {1, 3}, 2: {0}}; a null list gives null, meaning no
     * preselection. Every key gets a non-null set.
     */
    private Map<Integer, Set<Integer>> createMap(List<TrackIndexOverride> tracks) {
        Map<Integer, Set<Integer>> map = null;

        if (tracks != null) {
            map = new HashMap<>();
            for (TrackIndexOverride item : tracks) {
                if (!map.containsKey(item.trackGroupIndex)) {
                    map.put(item.trackGroupIndex, new HashSet<Integer>());
                }

                map.get(item.trackGroupIndex).add(item.trackIndex);
            }
        }

        return map;
    }

    private boolean isIndexBlacklisted(Set<Integer> indices, int index) {
        // Null allows every index; an empty set blocks every index.
        return indices != null && !indices.contains(index);
    }

    /**
     * A side loaded subtitle source keeps only its format's id and label, which carry the track's
     * url and name; its TextTrackMetadata is made from them again. Other formats keep their own
     * metadata.
     */
    private Metadata getMetadata(Format format) {
        // The rebuild needs a preselected URL equal to the format id, so without preselected
        // sideloaded tracks such formats are not recognized as sideloaded.
        if (format.metadata == null && format.id != null && preselectedSideloadedTracksUrls != null
                && preselectedSideloadedTracksUrls.contains(format.id)) {
            return new Metadata(new TextTrackMetadata(format.id, format.label));
        }
        return format.metadata;
    }

    /**
     * Returns the largest size of the video that fits the viewport, keeping the video's aspect
     * ratio. With orientationMayChange the viewport is first turned to the video's orientation.
     */
    private static Point getMaxVideoSizeInViewport(boolean orientationMayChange, int viewportWidth,
                                                   int viewportHeight, int videoWidth, int videoHeight) {
        // A 1080x1920 portrait video with a 1920x1080 viewport turns the viewport to 1080x1920.
        if (orientationMayChange && ((videoWidth > videoHeight) != (viewportWidth > viewportHeight))) {
            int tempViewportWidth = viewportWidth;
            viewportWidth = viewportHeight;
            viewportHeight = tempViewportWidth;
        }
        // Compares aspect ratios by cross-multiplying: a 1920x1080 viewport and a 1920x800 video
        // give 2,073,600 >= 1,536,000, so width binds and the result is 1920x800.
        if (videoWidth * viewportHeight >= videoHeight * viewportWidth) {
            // Letter-boxing along top and bottom.
            return new Point(viewportWidth, Util.ceilDivide(viewportWidth * videoHeight, videoWidth));
        } else {
            // Letter-boxing along the edges.
            return new Point(Util.ceilDivide(viewportHeight * videoWidth, videoHeight), viewportHeight);
        }
    }

    private static String getRemovalMessage(String type, Format f, String reason, Object... args) {
        // The reason is formatted with its arguments first. Bitrate is shown in whole kbps, so
        // 2,500,500 bps prints 2500, and an unset -1 prints 0.
        reason = String.format(reason, args);
        return String.format(Locale.ENGLISH, "Removed %s representation: %dx%d@%d kbps Framerate: %.2f [%s]",
                type, f.width, f.height, (f.bitrate / 1000), f.frameRate, reason);
    }

    // maps a renderer track type to a media type: video 0, audio 1, subtitles 2, unknown 3
    private static int getMediaType(int rendererType) {
        // Same codes that selectTracks passes as literals to onUnsupportedContent.
        switch (rendererType) {
            case C.TRACK_TYPE_AUDIO:
                return 1;

            case C.TRACK_TYPE_VIDEO:
                return 0;

            case C.TRACK_TYPE_TEXT:
                return 2;

            default:
                return 3;
        }
    }

    private static String getRendererTypeString(int rendererType) {
        // Labels used only in log messages; unknown types print their number.
        switch (rendererType) {
            case C.TRACK_TYPE_VIDEO:
                return "VIDEO";

            case C.TRACK_TYPE_AUDIO:
                return "AUDIO";

            case C.TRACK_TYPE_TEXT:
                return "TEXT";

            case C.TRACK_TYPE_METADATA:
                return "METADATA";

            default:
                return "TYPE = " + rendererType;
        }
    }
}
