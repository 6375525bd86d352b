package com.branovex.android.player;

import android.os.SystemClock;
import android.util.Log;

import com.branovex.android.SdkConsts;
import com.branovex.utils.StringUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;
import com.google.android.exoplayer2.trackselection.BaseTrackSelection;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Chooses the video track with a configurable ABR algorithm, a manual format or a fixed initial
 * choice. Switches are gated by the buffered duration.
 */
class VideoTrackSelection extends BaseTrackSelection {
  private final AbrAlgorithm algorithm;
  private final ConfigurationWrapper configurationWrapper;
  private int reason;
  private String switchDescription = "";
  private int selectedIndex;

  private VideoTrackSelection(TrackGroup group, int[] tracks, ConfigurationWrapper configurationWrapper) {
    super(group, tracks);
    this.configurationWrapper = configurationWrapper;

    final AbrConfiguration abrCfg = configurationWrapper.getAbrConfiguration();

    // Determine which algorithm we want to use.
    selectedIndex = -1;
    reason = C.SELECTION_REASON_ADAPTIVE;
    switchDescription = "ABR";

    // Method 2 iterates and method 3 flips. Any other value uses the bandwidth-based algorithm.
    switch (abrCfg.method) {
      case 2:
        algorithm = new IteratingAdaptation();
        break;
      case 3:
        algorithm = new FlipAdaptation();
        break;
      default:
        algorithm = new NetworkBasedAdaptation();
        break;
    }

    // Override the initial selection if we have a manually selected format
    if (abrCfg.manualSelection != null) {
      // The reason is MANUAL whenever a manual format is configured, whether or not one matched.
      // If none matched, the index below comes from the algorithm.
      selectedIndex = findManuallySelectedTrack(abrCfg);
      reason = C.SELECTION_REASON_MANUAL;
    }

    // We have no manual track selected so we ask our ABR class for an initial configuration.
    if (selectedIndex < 0) {
      // Long.MIN_VALUE as the time makes the bandwidth algorithm skip its blacklist check, and the
      // buffer is taken as zero.
      selectedIndex = algorithm.updateSelectedTrack(0, Long.MIN_VALUE, this);
    }

    // We keep the initial selection if that flag is set, if we have a manual selection then
    // this won't do anything anyway.
    if (abrCfg.keepInitialSelection) {
      // With a MANUAL reason, updateSelectedTrack only logs. The initial index therefore stays for
      // the life of this selection.
      reason = C.SELECTION_REASON_MANUAL;
      switchDescription = "Keep-Initial";
    }
  }

  @Override
  public int getSelectedIndex() {
    return selectedIndex;
  }

  @Override
  public int getSelectionReason() {
    return reason;
  }

  @Override
  public Object getSelectionData() {
    return null;
  }

  @Override
  public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs,
                                  List<? extends MediaChunk> queue, MediaChunkIterator[] mediaChunkIterators) {
    // We are in a manual selection mode, so we do not run the ABR algorithm here, just
    // print the current selection. This is because IF a new manual selection will be applied, the track
    // will be "manually deselected" before and selected after the actual adaptation.
    if (reason == C.SELECTION_REASON_MANUAL) {
      logFormatChange(bufferedDurationUs);
      return;
    }

    final AbrConfiguration cfg = configurationWrapper.getAbrConfiguration();
    long nowMs = SystemClock.elapsedRealtime();
    final int currentSelectedIndex = selectedIndex;
    // The algorithm's own reason and description replace ours, and may change the reason to
    // INITIAL.
    selectedIndex = algorithm.updateSelectedTrack(bufferedDurationUs, nowMs, this);
    switchDescription = algorithm.reasonDescription();
    reason = algorithm.reason();

    // If the selection didn't change we were maybe buffering, so log here again
    // and return.
    if (selectedIndex == currentSelectedIndex) {
      logFormatChange(bufferedDurationUs);
      return;
    }

    final Format currentFormat = getFormat(currentSelectedIndex);
    final Format selectedFormat = getFormat(selectedIndex);

    // Check buffer durations
    if (selectedFormat.bitrate > currentFormat.bitrate && bufferedDurationUs < cfg.minDurationForQualityIncreaseUs) {
      switchDescription = "Unchanged because Buffer < Min-Duration-For-Quality-Increase";
      selectedIndex = currentSelectedIndex;
    }
    else if (selectedFormat.bitrate < currentFormat.bitrate && bufferedDurationUs >= cfg.maxDurationForQualityDecreaseUs) {
      switchDescription = "Unchanged because Buffer >= Max-Duration-For-Quality-Decrease";
      selectedIndex = currentSelectedIndex;
    }

    logFormatChange(bufferedDurationUs);
  }

  /**
   * Discards queued chunks below 720p that have a lower quality than the currently ideal format,
   * once a minimal buffer has been retained.
   */
  @Override
  public int evaluateQueueSize(long playbackPositionUs, List<? extends MediaChunk> queue) {
    // If we do not have a queue we won't discard anything
    if (queue.isEmpty()) {
      return 0;
    }

    // A pinned track never changes, so discarding its chunks would only refetch the same format.
    if (reason == C.SELECTION_REASON_MANUAL) {
      return queue.size();
    }

    final AbrConfiguration cfg = configurationWrapper.getAbrConfiguration();
    final int queueSize = queue.size();

    // Check how much we have already buffered and bail early if we do not have min buffer size available
    MediaChunk last = queue.get(queueSize - 1);
    long bufferDurationUs = last.endTimeUs - playbackPositionUs;
    if (bufferDurationUs < cfg.minDurationToRetainAfterDiscardUs) {
      return queueSize;
    }

    // Adjust our selected track according to the current ABR algorithm.
    int idealSelectedIndex = algorithm.updateSelectedTrack(bufferDurationUs, SystemClock.elapsedRealtime(), this);
    final Format idealFormat = getFormat(idealSelectedIndex);

    // See if we can replace a smaller chunk in the queue, starting at the beginning of the queue.
    for (int i = 0; i < queueSize; i++) {
      MediaChunk chunk = queue.get(i);
      Format format = chunk.trackFormat;

      // Is the chunk further along than our minimum buffer confiuration?
      long bufferedUntilUs = chunk.startTimeUs - playbackPositionUs;
      if (bufferedUntilUs < cfg.minDurationToRetainAfterDiscardUs) {
        continue;
      }

      // If the bit rate of the chunk in the queue is smaller than our selected format and the queued format
      // is below the 720p threshold we discard this chunk and all following ones.
      if (format.bitrate < idealFormat.bitrate
          && format.height != Format.NO_VALUE && format.height < 720
          && format.width != Format.NO_VALUE && format.width < 1280
          && format.height < idealFormat.height) {
        // We have found a replacement!
        return i;
      }
    }


    return queueSize;
  }

  /**
   * When the player changes active manual selections we need to ensure ExoPlayer requests the track again
   * so we have to check on manual format selections and ask our base class to reset the track.
   */
  boolean resetTrackOnManualSelection(Format oldFormat, int oldFormatSelectionReason) {
    // True when entering manual mode from a non-manual reason, or from a null old format, or when
    // the manual format itself changed.
    if (getSelectionReason() == C.SELECTION_REASON_MANUAL) {
      if (oldFormat != null && oldFormatSelectionReason == C.SELECTION_REASON_MANUAL) {
        Format newFormat = getSelectedFormat();
        if (!Util.areEqual(oldFormat, newFormat)) {
          return true;
        }
      } else {
        // We were switching from an auto selection/adaptive selection to a manual format selection.
        return true;
      }
    }

    return false;
  }

  /**
   * The player applies a new selection only when it does not equal the previous one, so a
   * selection that must reset a manual track is unequal to its predecessor even with the same
   * group and tracks.
   */
  @Override
  public boolean equals(Object obj) {
    if (!super.equals(obj)) {
      return false;
    }
    final VideoTrackSelection previous = (VideoTrackSelection) obj;
    return !resetTrackOnManualSelection(previous.getSelectedFormat(), previous.getSelectionReason());
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }

  /**
   * Finds the manually selected track, if any, or returns {@code -1} if there's no manual selection
   * to find.
   */
  private int findManuallySelectedTrack(AbrConfiguration cfg) {
    if (cfg.manualSelection == null) {
      return -1;
    }

    // The first format matching the manual selection wins.
    for (int i = 0; i < this.length; i++) {
      Format fmt = this.getFormat(i);
      if (matches(cfg.manualSelection, fmt)) {
        return i;
      }
    }

    Log.w("VideoTrackSelection", "No format matches manual format selection: "
        + formatToString(cfg.manualSelection));

    return -1;
  }

  private void logFormatChange(long bufferedDurationUs) {
    final AbrConfiguration cfg = configurationWrapper.getAbrConfiguration();
    final BranovexLoadControl loadControl = configurationWrapper.getLoadControl();
    final BandwidthMeter bandwidthMeter = configurationWrapper.getBandwidthMeter();
    Log.i("VideoTrackSelection",
            String.format("Track selection [T: %s (%s)] [BT: %s] [BM: %s] [BE: %s] [SB: %s/%s] [I: %d/%d] [F: %s]",
                    SdkConsts.selectionReasonToString(reason), switchDescription,
                    bufferTimesToString(bufferedDurationUs, loadControl),
                    loadControlToString(loadControl),
                    bitrateToString(bandwidthMeter, cfg),
                    StringUtils.stringForTime(cfg.minDurationForQualityIncreaseUs, TimeUnit.MICROSECONDS),
                    StringUtils.stringForTime(cfg.maxDurationForQualityDecreaseUs, TimeUnit.MICROSECONDS),
                    selectedIndex,
                    tracks.length,
                    formatToString(getSelectedFormat())));
  }

  /**
   * Frame rates are compared exactly as floats. f1.codecs is dereferenced, so the first argument
   * needs non-null codecs.
   */
  static boolean matches(Format f1, Format f2) {
    return f1.width == f2.width
        && f1.height == f2.height
        && f1.bitrate == f2.bitrate
        && f1.codecs.equals(f2.codecs)
        && f1.frameRate == f2.frameRate;
  }

  private static String bufferTimesToString(long buffered, BranovexLoadControl loadControl) {
    if (loadControl != null) {
      return String.format("C:%s|Min:%s|Max:%s",
              StringUtils.stringForTime(buffered, TimeUnit.MICROSECONDS),
              StringUtils.stringForTime(loadControl.getMinBufferUs(), TimeUnit.MICROSECONDS),
              StringUtils.stringForTime(loadControl.getMaxBufferUs(), TimeUnit.MICROSECONDS));
    } else {
      return String.format("C:%s", StringUtils.stringForTime(buffered, TimeUnit.MICROSECONDS));
    }
  }

  private static String loadControlToString(BranovexLoadControl loadControl) {
    if (loadControl == null || loadControl.getAllocator() == null) {
      return "";
    }
    final int targetBufferSize = loadControl.getTargetBufferSize();
    // Example: 3 MB allocated against a 12 MB target gives 25.00%. A zero target yields Infinity
    // or NaN rather than an exception.
    final double bufferPercent = (double)loadControl.getAllocator().getTotalBytesAllocated() / (double)targetBufferSize * 100.0d;
    return String.format("%.2f%% C:%s|T:%s", bufferPercent,
            StringUtils.stringForComputerSize(loadControl.getAllocator().getTotalBytesAllocated()),
            StringUtils.stringForComputerSize(targetBufferSize));
  }

  private static String formatToString(Format f) {
    if (f == null) {
      return "Format{null}";
    }

    return String.format("%dx%d @ %s %s %.2f fps",
            f.width, f.height, StringUtils.stringForBitrate(f.bitrate), f.codecs, f.frameRate);
  }

  private static String bitrateToString(BandwidthMeter bandwidthMeter, AbrConfiguration cfg) {
    String lastBitrate = "UNKNOWN";
    if (bandwidthMeter != null) {
      long bitrateEstimate = bandwidthMeter.getBitrateEstimate();
      // -1 means we do not have a proper estimate
      if (bitrateEstimate < 0) {
        lastBitrate = StringUtils.stringForBitrate(cfg.maxInitialBitrate) + " (Initial)";
      }
      else {
        // Example: a 4 Mbps estimate with fraction 0.75 is shown as effective 3 Mbps.
        lastBitrate = String.format("%s (Effective: %s Fraction: %.2f)", StringUtils.stringForBitrate(bitrateEstimate),
                StringUtils.stringForBitrate((long) (bitrateEstimate * cfg.bandwidthFraction)),
                cfg.bandwidthFraction);
      }
    }
    return lastBitrate;
  }

  private interface AbrAlgorithm {
    int updateSelectedTrack(long bufferedDurationUs, long nowMs, VideoTrackSelection videoTrackSelection);

    int reason();

    String reasonDescription();
  }

  private static class NetworkBasedAdaptation implements AbrAlgorithm {
    private String switchDescription = "ABR";
    private int reason = C.SELECTION_REASON_ADAPTIVE;

    @Override
    public int reason() {
      return reason;
    }

    @Override
    public String reasonDescription() {
      return switchDescription;
    }

    @Override
    public int updateSelectedTrack(long bufferedDurationUs, long nowMs, VideoTrackSelection videoTrackSelection) {
      final ConfigurationWrapper configurationWrapper = videoTrackSelection.configurationWrapper;
      final AbrConfiguration cfg = configurationWrapper.getAbrConfiguration();
      final BandwidthMeter bandwidthMeter = configurationWrapper.getBandwidthMeter();

      long bitrateEstimate = bandwidthMeter.getBitrateEstimate();

      // -1 means we do not have a proper estimate
      long effectiveBitrate;
      // Until the meter has an estimate, the configured initial cap stands in for measured
      // bandwidth.
      if (bitrateEstimate == -1) {
        effectiveBitrate = cfg.maxInitialBitrate;
      }
      else {
        effectiveBitrate = (long) (bitrateEstimate * cfg.bandwidthFraction);
        reason = C.SELECTION_REASON_ADAPTIVE;
      }

      // We are at the beginning of stream and not have a throughput estimate yet, this means that
      // we need to check if we should use a manual startup.
      if (bitrateEstimate == -1) {
        reason = C.SELECTION_REASON_INITIAL;

        // These overrides apply only while there is no estimate. -1000 picks the last index and
        // -2000 picks index 0. Any other negative value falls through to bandwidth-based
        // selection.
        if (cfg.initialTrackSelection == -1000) {
          switchDescription = "Manual initial Lowest Quality";
          return videoTrackSelection.tracks.length - 1;
        } else if (cfg.initialTrackSelection == -2000) {
          switchDescription = "Manual initial Highest Quality";
          return 0;
        } else if (cfg.initialTrackSelection >= 0) {
          switchDescription = "Manual initial Index " + cfg.initialTrackSelection;
          // The index is returned unchecked, so it must be below the number of tracks.
          return cfg.initialTrackSelection;
        }
      }

      // Network based adaption
      switchDescription = "ABR";
      int lowestBitrateNonBlacklistedIndex = 0;
      // The first fitting track is returned. That is the highest fitting bitrate only if tracks
      // are ordered by descending bitrate, as the labels above assume.
      for (int i = 0; i < videoTrackSelection.length; i++) {
        if ((nowMs == Long.MIN_VALUE || !videoTrackSelection.isBlacklisted(i, nowMs))) {
          Format format = videoTrackSelection.getFormat(i);
          if (format.bitrate <= effectiveBitrate) {
            return i;
          }
          // Remembers the last non-blacklisted track. If every track is blacklisted, index 0 is
          // returned.
          lowestBitrateNonBlacklistedIndex = i;
        }
      }

      // If no track fits the effective bitrate, we use the last non-blacklisted one
      return lowestBitrateNonBlacklistedIndex;
    }
  }

  private static class FlipAdaptation implements AbrAlgorithm {
    int last = -1;

    @Override
    public int updateSelectedTrack(long bufferedDurationUs, long nowMs, VideoTrackSelection videoTrackSelection) {
      // Alternates between the last index and 0, starting with the last.
      last = (last == -1 || last == 0) ? videoTrackSelection.length - 1 : 0;
      return last;
    }

    @Override
    public int reason() {
      return C.SELECTION_REASON_ADAPTIVE;
    }

    @Override
    public String reasonDescription() {
      return "Flip";
    }
  }

  private static class IteratingAdaptation implements AbrAlgorithm {
    int last = -1;

    @Override
    public int updateSelectedTrack(long bufferedDurationUs, long nowMs, VideoTrackSelection videoTrackSelection) {
      // Counts down from the last index to 0, then wraps back to the last.
      last--;
      if (last < 0) {
        last = videoTrackSelection.tracks.length - 1;
      }
      return last;
    }

    @Override
    public int reason() {
      return C.SELECTION_REASON_ADAPTIVE;
    }

    @Override
    public String reasonDescription() {
      return "Iterating";
    }
  }

  private static class ConfigurationWrapper {
    private final PlayerController playerController;
    private final BandwidthMeter bandwidthMeter;
    private final BranovexLoadControl loadControl;
    private final AbrConfiguration abrConfiguration;

    /**
     * Without a controller, this holds its own default meter, load control and configuration. With
     * one, the fields stay null and each getter reads the controller on every call, so later
     * changes there take effect.
     */
    private ConfigurationWrapper(PlayerController playerController) {
      this.playerController = playerController;
      if (playerController == null) {
        bandwidthMeter = new DefaultBandwidthMeter();
        loadControl = new BranovexLoadControl(new BufferConfiguration());
        abrConfiguration = new AbrConfiguration.Builder().get();
      }
      else {
        bandwidthMeter = null;
        loadControl = null;
        abrConfiguration = null;
      }
    }

    BandwidthMeter getBandwidthMeter() {
      return playerController != null ? playerController.getBandwidthMeter() : bandwidthMeter;
    }

    BranovexLoadControl getLoadControl() {
      return playerController != null ? playerController.getLoadControl() : loadControl;
    }

    AbrConfiguration getAbrConfiguration() {
      return playerController != null ? playerController.getAbrConfiguration() : abrConfiguration;
    }
  }

  public static final class Factory {
    private final ConfigurationWrapper configurationWrapper;

    /**
     * Uses the default meter, load control and ABR configuration.
     */
    Factory() {
      this(null);
    }

    Factory(PlayerController playerController) {
      this.configurationWrapper = new ConfigurationWrapper(playerController);
    }


    public ExoTrackSelection createTrackSelection(TrackGroup group, int... tracks) {
      return new VideoTrackSelection(group, tracks, this.configurationWrapper);
    }
  }
}
