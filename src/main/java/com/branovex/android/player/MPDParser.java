/*
 * Extends the library DASH manifest parser with custom behavior and returns a DashManifest. An
 * optional prescan reads the buffered input once to collect each Period's first BaseURL; the base
 * parser then reads it again, and parsePeriod applies those URLs by position. While an
 * AdaptationSet is parsed, its codecs, audio sampling rate and content protections sit in instance
 * fields, so buildFormat and parseContentProtection can use them. Video AdaptationSets in a Period
 * can be merged by track type. A dynamic manifest without a Location gets the request URI as its
 * refresh location.
 */
package com.branovex.android.player;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.branovex.android.PlayerSDK;
import com.branovex.android.SdkConsts;
import com.branovex.android.drm.DrmUtils;
import com.branovex.utils.IOUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmInitData.SchemeData;
import com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.dash.manifest.Descriptor;
import com.google.android.exoplayer2.source.dash.manifest.EventStream;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.source.dash.manifest.SegmentBase;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.XmlPullParserUtil;
import com.google.common.collect.ImmutableList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MPDParser extends DashManifestParser {

    /**
     * Keyed by schemeIdUri, possibly null. It is cleared at the start of each AdaptationSet, so
     * duplicate detection in buildContentProtection only applies within one AdaptationSet.
     */
    private final Map<String, DrmInitData.SchemeData> adaptationSetProtections = new HashMap<>();
    /**
     * When true, parse reads the whole input into memory so the prescan and the base parser can
     * each read it.
     */
    private final boolean prescan;
    /**
     * When true, parsePeriod passes the Period's AdaptationSets through mergeVideoAdaptationSets
     * before building the Period.
     */
    private final boolean mergeVideoAdaptationSets;
    /**
     * Filled only by the prescan, with one entry per Period in document order: the resolved first
     * direct BaseURL child, or null when it has none. parsePeriod reads it by periodCounter.
     */
    private List<String> periodBaseUrls;
    /**
     * AdaptationSet-level fallbacks for buildFormat. They hold a value only while
     * super.parseAdaptationSet runs and are NO_VALUE or null at other times.
     */
    private int adaptationSetAudioSamplingRate = Format.NO_VALUE;
    private String adaptationSetCodecs = null;
    /**
     * Index into periodBaseUrls. parsePeriod advances it once per Period, so it must start at zero
     * for every manifest.
     */
    private int periodCounter = 0;

    /**
     * The content id is no longer used by the base parser.
     */
    public MPDParser(String contentId, boolean prescan, boolean mergeVideoAdaptationSets) {
        super();
        this.prescan = prescan;
        this.mergeVideoAdaptationSets = mergeVideoAdaptationSets;
    }

    public MPDParser(boolean prescan, boolean mergeVideoAdaptationSets) {
        this(null, prescan, mergeVideoAdaptationSets);
    }

    @Override
    public DashManifest parse(Uri uri, InputStream inputStream) throws IOException {
        // Reset here because one parser instance may parse several manifests, and a leftover count
        // would point parsePeriod at the wrong prescan entries.
        periodCounter = 0;
        DashManifest result = null;
        if (prescan) {
            // The stream can only be read once, so its bytes are copied to allow two passes.
            byte[] content = IOUtils.toByteArray(inputStream);
            ByteArrayInputStream bin = new ByteArrayInputStream(content);
            prescanForPeriodBaseUrls(uri, bin);
            // reset stream
            inputStream = bin = new ByteArrayInputStream(content);
            result = super.parse(uri, inputStream);
        } else {
            result = super.parse(uri, inputStream);
        }

        // The manifest is rebuilt only when it is dynamic and declares no Location element. Static
        // manifests and manifests with a Location are returned unchanged.
        if (result.location == null && result.dynamic) {
            Log.i("MPDParser", "Applying Manifest Location for dynamic manifest Updates using " + uri.toString());
            List<Period> periods = new ArrayList<>(result.getPeriodCount());
            for (int i = 0; i < result.getPeriodCount(); i++) {
                periods.add(result.getPeriod(i));
            }
            // When the manifest gives no suggested presentation delay, 30000 ms is used. For
            // example, an unset value becomes 30000 and a manifest value of 10000 stays 10000.
            long suggestedDelayMs = result.suggestedPresentationDelayMs != C.TIME_UNSET ? result.suggestedPresentationDelayMs : 30000;
            // Apart from the delay, every field is copied from the parsed result. The request uri
            // is passed as the location, so later refreshes of the dynamic manifest reload from
            // the same address.
            result = new DashManifest(result.availabilityStartTimeMs,
                    result.durationMs, result.minBufferTimeMs, result.dynamic, result.minUpdatePeriodMs,
                    result.timeShiftBufferDepthMs, suggestedDelayMs, result.publishTimeMs, result.programInformation,
                    result.utcTiming, result.serviceDescription, uri, periods);
        }
        return result;
    }


    protected void prescanForPeriodBaseUrls(Uri uri, InputStream inputStream) throws ParserException {
        try {
            XmlPullParserFactory xmlParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = xmlParserFactory.newPullParser();
            xpp.setInput(inputStream, null);
            int eventType = xpp.next();
            // The first event must be the MPD start tag. Otherwise parsing stops and the catch
            // below reports an invalid MPD.
            if (eventType != XmlPullParser.START_TAG || !"MPD".equals(xpp.getName())) {
                throw new ParserException("inputStream does not contain a valid media presentation description");
            }
            // Relative BaseURLs are resolved against this value. It starts as the manifest URI and
            // becomes the first MPD-level BaseURL once one is seen.
            String baseUrl = uri.toString();
            boolean seeMpdBaseUrl = false;
            periodBaseUrls = new ArrayList<>();

            // Elements inside a Period are read by the inner loop, so this loop only sees BaseURL
            // tags outside Periods. Only the first of them is used.
            do {
                xpp.next();
                if (XmlPullParserUtil.isStartTag(xpp, "BaseURL")) {
                    // ugly but we only care about the one we see first
                    if (!seeMpdBaseUrl) {
                        baseUrl = parseBaseUrl(xpp, baseUrl);
                        seeMpdBaseUrl = true;
                    }
                } else if (XmlPullParserUtil.isStartTag(xpp, "Period")) {
                    // The depth check limits matching to direct children of Period, so a BaseURL
                    // nested in an AdaptationSet or Representation is not used. Among direct
                    // children, the first one wins.
                    int periodChildDepth = xpp.getDepth() + 1;
                    String periodBaseUrl = null;
                    while (true) {
                        xpp.next();
                        if (XmlPullParserUtil.isStartTag(xpp, "BaseURL") && xpp.getDepth() == periodChildDepth
                                && periodBaseUrl == null) {
                            // The Period's BaseURL is resolved against the MPD-level base found so
                            // far. This only works when that MPD BaseURL comes before the Period
                            // in the document.
                            periodBaseUrl = parseBaseUrl(xpp, baseUrl);
                        }
                        if (XmlPullParserUtil.isEndTag(xpp, "Period")) {
                            break;
                        }
                    }
                    // A null entry is added even when the Period has no BaseURL, so the list index
                    // stays equal to the Period's position for parsePeriod.
                    periodBaseUrls.add(periodBaseUrl);
                }
            } while (!XmlPullParserUtil.isEndTag(xpp, "MPD"));
        } catch (Exception e) {
            // Every failure, including XML errors and the invalid-root case above, becomes the
            // same ParserException, so parse stops before the base parser runs.
            throw new ParserException("inputStream does not contain a valid media presentation description");
        }
    }

    @Override
    protected Pair<Period, Long> parsePeriod(XmlPullParser xpp, String baseUrl, long defaultStartMs,
                                            long baseUrlAvailabilityTimeOffsetUs, long availabilityStartTimeMs,
                                            long timeShiftBufferDepthMs)
            throws XmlPullParserException, IOException {
        String id = xpp.getAttributeValue(null, "id");
        long startMs = parseDuration(xpp, "start", defaultStartMs);
        // The Period's absolute start. For example, availabilityStartTimeMs 1000 and start 5000
        // give 6000. If the availability start is unset, this stays TIME_UNSET.
        long periodStartUnixTimeMs = availabilityStartTimeMs != C.TIME_UNSET ? availabilityStartTimeMs + startMs : C.TIME_UNSET;
        long durationMs = parseDuration(xpp, "duration", C.TIME_UNSET);
        SegmentBase segmentBase = null;
        Descriptor assetIdentifier = null;
        List<AdaptationSet> adaptationSets = new ArrayList<>();
        List<EventStream> eventStreams = new ArrayList<>();
        long segmentBaseAvailabilityTimeOffsetUs = C.TIME_UNSET;

        boolean seenFirstBaseUrl = false;
        // The prescan result is used only if the list has an entry for this Period and that entry
        // is non-null. Without prescan, the list is null and BaseURL is read from the stream
        // below.
        if (periodBaseUrls != null && periodBaseUrls.size() > periodCounter && periodBaseUrls.get(periodCounter) != null) {
            baseUrl = periodBaseUrls.get(periodCounter);
            seenFirstBaseUrl = true;
        }
        // Advanced on every call, even when no entry was used, so the next Period reads the next
        // index.
        periodCounter++;

        do {
            xpp.next();
            if (XmlPullParserUtil.isStartTag(xpp, "BaseURL")) {
                // this would mean that we had a previous baseUrl in the prescan stage. In that case let's continue
                if (!seenFirstBaseUrl) {
                    baseUrlAvailabilityTimeOffsetUs = parseAvailabilityTimeOffsetUs(xpp, baseUrlAvailabilityTimeOffsetUs);
                    baseUrl = parseBaseUrl(xpp, baseUrl);
                    seenFirstBaseUrl = true;
                }
            } else if (XmlPullParserUtil.isStartTag(xpp, "AdaptationSet")) {
                // The loop reads elements in one pass, so a Period-level SegmentBase, SegmentList
                // or SegmentTemplate reaches only the AdaptationSets that come after it.
                adaptationSets.add(parseAdaptationSet(xpp, baseUrl, segmentBase, durationMs, baseUrlAvailabilityTimeOffsetUs,
                        segmentBaseAvailabilityTimeOffsetUs, periodStartUnixTimeMs, timeShiftBufferDepthMs));
            } else if (XmlPullParserUtil.isStartTag(xpp, "EventStream")) {
                eventStreams.add(parseEventStream(xpp));
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentBase")) {
                segmentBase = parseSegmentBase(xpp, null);
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentList")) {
                segmentBaseAvailabilityTimeOffsetUs = parseAvailabilityTimeOffsetUs(xpp, C.TIME_UNSET);
                segmentBase = parseSegmentList(xpp, null, periodStartUnixTimeMs, durationMs, baseUrlAvailabilityTimeOffsetUs,
                        segmentBaseAvailabilityTimeOffsetUs, timeShiftBufferDepthMs);
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentTemplate")) {
                segmentBaseAvailabilityTimeOffsetUs = parseAvailabilityTimeOffsetUs(xpp, C.TIME_UNSET);
                segmentBase = parseSegmentTemplate(xpp, null, ImmutableList.<Descriptor>of(), periodStartUnixTimeMs, durationMs,
                        baseUrlAvailabilityTimeOffsetUs, segmentBaseAvailabilityTimeOffsetUs, timeShiftBufferDepthMs);
            } else if (XmlPullParserUtil.isStartTag(xpp, "AssetIdentifier")) {
                assetIdentifier = parseDescriptor(xpp, "AssetIdentifier");
            } else {
                maybeSkipTag(xpp);
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "Period"));
        // Merging happens after all of the Period's AdaptationSets have been parsed, because it
        // compares them against each other.
        if (mergeVideoAdaptationSets) {
            adaptationSets = mergeVideoAdaptationSets(adaptationSets);
        }

        // The Period's duration is returned next to the Period. It stays TIME_UNSET when the
        // element has no duration attribute.
        return Pair.create(buildPeriod(id, startMs, adaptationSets, eventStreams, assetIdentifier), durationMs);
    }

    @Override
    protected Format buildFormat(String id, String containerMimeType, int width, int height, float frameRate, int audioChannels, int audioSamplingRate,
                                 int bitrate, String language, List<Descriptor> roleDescriptors, List<Descriptor> accessibilityDescriptors, String codecs,
                                 List<Descriptor> essentialProperties, List<Descriptor> supplementalProperties) {
        // Representation values take precedence, and the AdaptationSet-level values fill gaps. For
        // example, an AdaptationSet with audioSamplingRate 48000 and a Representation without one
        // gives 48000. A Representation value of 44100 stays 44100.
        return super.buildFormat(
                id,
                containerMimeType,
                width,
                height,
                frameRate,
                audioChannels,
                audioSamplingRate != Format.NO_VALUE ? audioSamplingRate : adaptationSetAudioSamplingRate,
                bitrate,
                language,
                roleDescriptors,
                accessibilityDescriptors,
                codecs != null ? codecs : adaptationSetCodecs,
                essentialProperties,
                supplementalProperties
        );
    }

    @Override
    protected AdaptationSet parseAdaptationSet(XmlPullParser xpp, String baseUrl, SegmentBase segmentBase,
                                               long periodDurationMs, long baseUrlAvailabilityTimeOffsetUs,
                                               long segmentBaseAvailabilityTimeOffsetUs, long periodStartUnixTimeMs,
                                               long timeShiftBufferDepthMs) throws XmlPullParserException, IOException {
        // each AdaptationSet collects its own content protections
        adaptationSetProtections.clear();
        // These are set before super.parseAdaptationSet, because that call builds the
        // Representation formats through buildFormat, which reads them.
        adaptationSetAudioSamplingRate = parseInt(xpp, "audioSamplingRate", Format.NO_VALUE);
        adaptationSetCodecs = xpp.getAttributeValue(null, "codecs");
        AdaptationSet adaptationSet = super.parseAdaptationSet(xpp, baseUrl, segmentBase, periodDurationMs,
                baseUrlAvailabilityTimeOffsetUs, segmentBaseAvailabilityTimeOffsetUs, periodStartUnixTimeMs, timeShiftBufferDepthMs);
        // Cleared after the set is parsed, so formats built for a later AdaptationSet never
        // inherit this one's values.
        adaptationSetAudioSamplingRate = Format.NO_VALUE;
        adaptationSetCodecs = null;
        return adaptationSet;
    }

    @Override
    protected int parseAudioChannelConfiguration(XmlPullParser xpp) throws IOException, XmlPullParserException {
        int numChannels;
        try {
            // The base method throws NumberFormatException on a value it cannot read as a number.
            // The fallback reads the same value attribute as hexadecimal.
            numChannels = super.parseAudioChannelConfiguration(xpp);
        } catch (NumberFormatException e) {
            // A missing value reads as 0, which gives 0 channels. A value that is not hexadecimal
            // throws NumberFormatException again, and it reaches the caller.
            long dolbyConfig = Long.parseLong(this.parseString(xpp, "value", "0"), 16);
            numChannels = 0;
            // Each of six fixed bits that is set adds one channel. For example, value A000 is
            // 40960 = 32768 + 8192, so two bits are set and the result is 2.
            if ((dolbyConfig & 32768L) == 32768L) {
                ++numChannels;
            }

            if ((dolbyConfig & 16384L) == 16384L) {
                ++numChannels;
            }

            if ((dolbyConfig & 8192L) == 8192L) {
                ++numChannels;
            }

            if ((dolbyConfig & 4096L) == 4096L) {
                ++numChannels;
            }

            if ((dolbyConfig & 2048L) == 2048L) {
                ++numChannels;
            }

            if ((dolbyConfig & 1L) == 1L) {
                ++numChannels;
            }

            // The parser is moved to this element's end tag, so the caller continues after the
            // AudioChannelConfiguration element.
            do {
                xpp.next();
            } while (!XmlPullParserUtil.isEndTag(xpp, "AudioChannelConfiguration"));

        }
        return numChannels;
    }

    /**
     * Reads cenc:pssh and mspr:pro children, each Base64 text. An empty element is skipped because
     * the next event is not TEXT. A later cenc:pssh replaces an earlier one. Returns null if
     * neither gave usable data. No scheme type is read from the element.
     */
    @Override
    protected Pair<String, SchemeData> parseContentProtection(XmlPullParser xpp) throws XmlPullParserException, IOException {
        SchemeData data = null;
        String schemeIdUri = xpp.getAttributeValue(null, "schemeIdUri");
        UUID uuid = null;
        byte[] cencData = null;
        SchemeData msproData = null;
        do {
            xpp.next();
            // The second call to xpp.next() in the condition moves the parser onto the element's
            // text, which getText then reads.
            if (XmlPullParserUtil.isStartTag(xpp, "cenc:pssh") && xpp.next() == XmlPullParser.TEXT) {
                // Looking for cenc:pssh to call build pssh
                cencData = Base64.decode(xpp.getText(), Base64.DEFAULT);
                // parseUuid gives null when the decoded bytes are not a PSSH box. In that case the
                // system ID is found another way and the bytes are wrapped below.
                uuid = PsshAtomUtil.parseUuid(cencData);
                if (uuid == null) {
                    // The CENC:PSSH data is not a PSSH box.
                    // Trying to identify the UUID from {@code schemeIdUri} or from
                    // the CENC:PSSH data (Widevine or PlayReady).
                    UUID dataUuid = null;
                    // The prefix is 9 characters long. The rest must be a UUID in standard form,
                    // or UUID.fromString throws IllegalArgumentException.
                    if (schemeIdUri != null && schemeIdUri.startsWith("urn:uuid:")) {
                        String uuidString = schemeIdUri.substring("urn:uuid:".length());
                        dataUuid = UUID.fromString(uuidString);
                    }
                    if (dataUuid == null) {
                        // we are trying to auto detect
                        if (DrmUtils.isWidevineHeader(cencData)) {
                            dataUuid = SdkConsts.WIDEVINE_UUID;
                        } else if (DrmUtils.isPlayreadyHeader(cencData)) {
                            dataUuid = SdkConsts.PLAYREADY_UUID;
                        }
                    }
                    if (dataUuid != null) {
                        uuid = dataUuid;
                        // The raw data is wrapped in a PSSH box with the found UUID, so later code
                        // receives box-formatted data just as when the manifest holds a full box.
                        cencData = PsshAtomUtil.buildPsshAtom(dataUuid, cencData);
                        Log.i("MPDParser", "Wrapped CENC:PSSH into new PSSH-Box after identifying UUID " + dataUuid);
                    } else {
                        // Thrown when neither schemeIdUri nor header detection gives a UUID. This
                        // ends manifest parsing.
                        throw new ParserException("Invalid pssh atom in cenc:pssh element. Unable to extract UUID for scheme data!");
                    }
                }
            } else if (XmlPullParserUtil.isStartTag(xpp, "mspr:pro") && xpp.next() == XmlPullParser.TEXT) {
                byte[] msProData = Base64.decode(xpp.getText(), Base64.DEFAULT);
                // Always tagged with PLAYREADY_UUID. Its data is used only when no cenc:pssh gave
                // a UUID.
                msproData = new SchemeData(SdkConsts.PLAYREADY_UUID, null, MimeTypes.VIDEO_MP4, msProData);
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "ContentProtection"));
        // cenc:pssh data wins whenever it produced a UUID. mspr:pro data is the fallback. With
        // neither, the result is null and only a warning is logged.
        if (msproData != null && uuid == null) {
            data = buildContentProtection(schemeIdUri, SdkConsts.PLAYREADY_UUID, msproData.data);
        } else if (cencData != null && uuid != null) {
            data = buildContentProtection(schemeIdUri, uuid, cencData);
        } else {
            Log.w("MPDParser", "Skipped unsupported ContentProtection element");
        }
        // The scheme type, the first element of the pair, is always null.
        return Pair.create(null, data);
    }

    private List<AdaptationSet> mergeVideoAdaptationSets(List<AdaptationSet> adaptationSetList) {

        // Non-video sets are added here first. When merging happens, all non-video sets come
        // before the merged video sets in the output.
        List<AdaptationSet> outAdaptationSetList = new ArrayList<>();

        /* Each map entry, maps a representation type to a set of adaptation sets that have at least
        one representation of that type.
         */
        LinkedHashMap<Integer, LinkedHashSet<Pair<Integer, AdaptationSet>>> typeToAdaptationSet = new LinkedHashMap<>();

        /* Count how many video adaptation sets we have */
        int numberOfVideoAdaptations = 0;

        // Pass one groups video sets by every representation track type they contain, so a set
        // with two types appears under both keys. Each entry also carries the set's combined group
        // type.
        for (AdaptationSet adaptationSet : adaptationSetList) {
            //Don't treat text or audio in any special manner.
            if (adaptationSet.type == C.TRACK_TYPE_VIDEO) {
                /* Collect the representation types and the combined group type of this
                adaptation set. */
                int adaptationSetType = 0;
                // Contains a list of all types that we have
                LinkedHashSet<Integer> representationTypes = new LinkedHashSet<>();
                for (Representation representation : adaptationSet.representations) {
                    // Track and group types come from PlayerSDK.TRACK_TYPE_PROVIDER. The group
                    // type builds up as each representation type is folded into the value so far,
                    // starting from 0.
                    int representationType = PlayerSDK.TRACK_TYPE_PROVIDER.getTrackType(representation.format);
                    adaptationSetType = PlayerSDK.TRACK_TYPE_PROVIDER.getGroupType(adaptationSetType, representationType);
                    representationTypes.add(representationType);
                }

                for (Integer representationType : representationTypes) {
                    // Add the pair of current AdaptationType -> AdaptationSet to the map
                    LinkedHashSet<Pair<Integer, AdaptationSet>> adaptationSetListByType = typeToAdaptationSet.get(representationType);
                    if (adaptationSetListByType == null) {
                        adaptationSetListByType = new LinkedHashSet<>();
                        typeToAdaptationSet.put(representationType, adaptationSetListByType);
                    }
                    adaptationSetListByType.add(new Pair<>(adaptationSetType, adaptationSet));
                }
                // Counts the video sets seen. Merging is attempted only when there are at least
                // two.
                numberOfVideoAdaptations++;
            } else {
                //When not video, add it to output.
                outAdaptationSetList.add(adaptationSet);
            }
        }

        Iterator<Map.Entry<Integer, LinkedHashSet<Pair<Integer, AdaptationSet>>>> iterator =
                typeToAdaptationSet.entrySet().iterator();

        // With fewer than two video sets, or no types collected, the input list is returned
        // unchanged and in its original order. Otherwise the first type's sets are the starting
        // variants, and each later type's sets are folded into them.
        if (numberOfVideoAdaptations > 1 && iterator.hasNext()) {
            /* Extract the first set of rendition groups */
            LinkedHashSet<Pair<Integer, AdaptationSet>> variants = iterator.next().getValue();
            /* For every type (starting from the second ) check for overlaps with the current set. */
            while (iterator.hasNext()) {
                /* This is where we are going to hold the updates to the set every one representation
                 type */
                LinkedHashSet<Pair<Integer, AdaptationSet>> tmpVariants = new LinkedHashSet<>();
                /* This is here to avoid doubling to entries that have merged ones. */
                LinkedHashSet<Pair<Integer, AdaptationSet>> mergedVariants = new LinkedHashSet<>();

                /* We expect elements starting from the second on. Those are the variants we
                will use to match with our current map. */
                for (Pair<Integer, AdaptationSet> candidate : iterator.next().getValue()) {
                    int adaptationType = candidate.first;
                    boolean merged = false;
                    // Each candidate is compared with every current variant. A variant whose group
                    // type does not overlap the candidate's is replaced by their merge. A variant
                    // that overlaps is kept, unless it was already merged in this round.
                    for (Pair<Integer, AdaptationSet> variant : variants) {
                /* We check whether their representations overlap */
                        if (PlayerSDK.TRACK_TYPE_PROVIDER.typesOverlap(adaptationType, variant.first)) {
                            /* They overlap, so keep the variant unmerged */
                            if (!mergedVariants.contains(variant)) {
                                tmpVariants.add(variant);
                            }
                        } else {
                            // We consider in this case that we should  get rid of previous
                            // variant and add the merged adaptation set, keeping track that do
                            // nor merge it twice
                            tmpVariants.remove(variant);
                            // Trace with two video sets A of type t1 and B of type t2, where
                            // typesOverlap is false. The variants start as {A}. Candidate B does
                            // not overlap A, so the variants become {merge(A,B)}, one set with A's
                            // representations then B's.
                            tmpVariants.add(mergeAdaptationSets(variant, candidate));
                            // Recording the merged variant stops a later candidate's overlap
                            // branch from adding the unmerged original back beside its merged
                            // form.
                            mergedVariants.add(variant);
                            merged = true;
                        }
                    }
                    // A candidate that overlaps every variant is an alternative: it stays a
                    // variant of its own, unless it is one already.
                    if (!merged && !variants.contains(candidate)) {
                        // Because a set with several types appears under several keys, the same
                        // pair can come back as a candidate. The contains check keeps it from
                        // being listed twice.
                        tmpVariants.add(candidate);
                    }
                }
                // The new set replaces the variants, so the next type's candidates are matched
                // against results that already include earlier merges.
                variants = tmpVariants;
            }
            // Each remaining variant becomes one output AdaptationSet. Its group type is dropped.
            for (Pair<Integer, AdaptationSet> variant : variants) {
                outAdaptationSetList.add(variant.second);
            }
        } else {
            //No core set, maybe a single video, just add the raw set.
            outAdaptationSetList = adaptationSetList;
        }
        return outAdaptationSetList;
    }

    private Pair<Integer, AdaptationSet> mergeAdaptationSets(Pair<Integer, AdaptationSet> firstPair, Pair<Integer, AdaptationSet> secondPair) {
        // New lists are built, with the first set's entries followed by the second's. The source
        // AdaptationSets are left as they were.
        List<Representation> representations = new ArrayList<>(firstPair.second.representations);
        List<Descriptor> accessibilityDescriptors = new ArrayList<>(firstPair.second.accessibilityDescriptors);
        List<Descriptor> supplementalProperties = new ArrayList<>(firstPair.second.supplementalProperties);
        List<Descriptor> essentialProperties = new ArrayList<>(firstPair.second.essentialProperties);

        representations.addAll(secondPair.second.representations);
        accessibilityDescriptors.addAll(secondPair.second.accessibilityDescriptors);
        supplementalProperties.addAll(secondPair.second.supplementalProperties);
        essentialProperties.addAll(secondPair.second.essentialProperties);

        // The merged set takes its track type from the first set and gets ID_UNSET, since it
        // matches no single manifest id. Its group type combines both group types.
        return new Pair<>(
                PlayerSDK.TRACK_TYPE_PROVIDER.getGroupType(firstPair.first, secondPair.first),
                new AdaptationSet(AdaptationSet.ID_UNSET, firstPair.second.type, representations, accessibilityDescriptors,
                        essentialProperties, supplementalProperties)
        );
    }

    private SchemeData buildContentProtection(String schemeIdUri, UUID uuid, byte[] data) {
        // The first protection stored for a schemeIdUri in the current AdaptationSet is returned
        // again. New data for the same schemeIdUri is dropped, and a warning is logged.
        SchemeData existing = getExistingContentProtection(schemeIdUri);
        if (existing != null) {
            Log.w("MPDParser", "Manifest contains representations with inconsistent content protections");
        } else {
            SchemeData contentProtection = new SchemeData(uuid, null, MimeTypes.VIDEO_MP4, data);
            adaptationSetProtections.put(schemeIdUri, contentProtection);
            existing = contentProtection;
        }
        return existing;
    }

    private SchemeData getExistingContentProtection(String schemeIdUri) {
        // containsKey is used so that a null schemeIdUri can also be found as a key.
        return adaptationSetProtections.containsKey(schemeIdUri) ? adaptationSetProtections.get(schemeIdUri) : null;
    }

}
