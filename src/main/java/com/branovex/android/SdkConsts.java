/*
 * Holds SDK-wide constants and static helpers: two fixed DRM system identifiers, a shared default
 * buffer configuration, a validator for content type codes and converters that turn numeric
 * selection, filter and media type codes into log-readable text. The converters never throw;
 * unknown codes fall back to text that embeds the raw number.
 */
package com.branovex.android;

import com.branovex.android.player.BufferConfiguration;
import com.google.android.exoplayer2.C;

import java.util.UUID;

public class SdkConsts {
  public static final java.util.UUID WIDEVINE_UUID = new java.util.UUID(-1301668207276963122L, -6645017420763422227L);

  public static final java.util.UUID PLAYREADY_UUID = new java.util.UUID(-7348484286925749626L, -6083546864340672619L);
  /**
   * Public and non-final, so any assignment replaces the default for every later reader in the
   * process.
   */
  public static BufferConfiguration DEFAULT_BUFFER_CONFIGURATION = new BufferConfiguration();

  /**
   * Accepts exactly -1, 0, 1, 2 and 3; any other value, such as 4, throws IllegalArgumentException
   * naming the constants to use.
   */
  public static void assertValidContentType(int contentType) {
    boolean isValid = false;

    if (contentType == -1) {
      isValid = true;
    } else if (contentType == 0) {
      isValid = true;
    } else if (contentType == 2) {
      isValid = true;
    } else if (contentType == 3) {
      isValid = true;
    } else if (contentType == 1) {
      isValid = true;
    }

    if (!isValid) {
        throw new IllegalArgumentException("Unknown content type: '" + contentType + "'. Please use one of SdkConsts.CONTENT_TYPE_UNKNOWN, " +
            "SdkConsts.CONTENT_TYPE_DASH, " +
            "SdkConsts.CONTENT_TYPE_HLS, " +
            "SdkConsts.CONTENT_TYPE_SMOOTHSTREAMING, " +
            "or SdkConsts.CONTENT_TYPE_MP4");
    }
  }

  /**
   * Values outside the five listed reasons, such as app-defined ones, come back as Custom[n].
   */
  public static String selectionReasonToString(int selectionReason) {
    String reasonText;
    switch (selectionReason) {
      case C.SELECTION_REASON_ADAPTIVE:
        reasonText = "Adaptive";
        break;
      case C.SELECTION_REASON_MANUAL:
        reasonText = "Manual";
        break;
      case C.SELECTION_REASON_INITIAL:
        reasonText = "Initial";
        break;
      case C.SELECTION_REASON_TRICK_PLAY:
        reasonText = "Trick play";
        break;
      case C.SELECTION_REASON_UNKNOWN:
        reasonText = "Unspecified";
        break;
      default:
        reasonText = "Custom[" + selectionReason + "]";
    }
    return reasonText;
  }

  public static String filterReasonToString(int filterReason) {
    // Treats the code as a bit mask and appends one tag per set bit among 2, 8, 4 and 16 in that
    // order; other bits only show in the number, so 10 gives Reason [10] [Blacklisted] [Exceed max
    // pixels].
    String filtReason = "Reason [" + filterReason + "]";
    if ((filterReason & 2) == 2) {
      filtReason += " [Blacklisted]";
    }
    if ((filterReason & 8) == 8) {
      filtReason += " [Exceed max pixels]";
    }
    if ((filterReason & 4) == 4) {
      filtReason += " [HD not permitted]";
    }
    if ((filterReason & 16) == 16) {
      filtReason += " [No codec]";
    }
    return filtReason;
  }

  /**
   * Codes 0 to 4 have names; anything else, for example 7, yields Custom[7].
   */
  public static String mediaTypeToString(int type) {
    String typeName;
    switch (type) {
      case 1:
        typeName = "Audio";
        break;
      case 0:
        typeName = "Video";
        break;
      case 2:
        typeName = "Text";
        break;
      case 3:
        typeName = "Other";
        break;
      case 4:
        typeName = "Thumbnail";
        break;
      default:
        typeName = "Custom[" + type + "]";
    }
    return typeName;
  }
}
