/*
 * Static helpers for choosing a DRM scheme and converting key data between header formats. Scheme
 * choice rests on getSupportedDRM and getDeviceSecurityLevel, which each fill a static cache once
 * under LOCK and reuse it for the rest of the process; selectBestDrm and selectAudioDrm combine
 * the two. Key ids move between three forms: a 16-byte big-endian UUID, a protobuf Widevine
 * header, and a little-endian binary record wrapping UTF-16 XML. playreadyToCenc swaps byte order
 * between them. executePost sends a POST body and returns the response bytes, turning an error
 * header into the exception message.
 */
package com.branovex.android.drm;

import android.annotation.TargetApi;
import android.media.MediaCrypto;
import android.media.UnsupportedSchemeException;
import android.net.Uri;
import android.os.Build;
import androidx.collection.SimpleArrayMap;
import android.util.Base64;
import android.util.Log;

import com.branovex.android.PlayerSDK;
import com.branovex.android.SdkConsts;
import com.branovex.android.network.UserAgent;
import com.branovex.utils.IOUtils;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DrmUtils {
    private static final String TAG = DrmUtils.class.getSimpleName();

    /**
     * Filled once by getDeviceSecurityLevel and never cleared; a scheme with no entry reads back
     * as null.
     */
    private static SimpleArrayMap<Drm, SecurityLevel> deviceSecurityLevel = null;
    private static final Object LOCK = new Object();

    /**
     * Built once by getSupportedDRM; a scheme that becomes available after the first call, such as
     * an Oma plugin registered later, is not seen.
     */
    private static List<Drm> supportedDrmCached = null;

    /**
     * Resolves null or BestAvailable to a concrete scheme and returns any other value unchanged.
     * Widevine wins outright at SECURE_MEDIA_PATH. Otherwise, when Playready is also supported and
     * both levels are known, Playready is chosen only if its level field is strictly smaller, and
     * a tie keeps Widevine. Without Widevine the result is Playready if supported, else Oma, which
     * is returned even when Oma is not in the supported list.
     */
    public static Drm selectBestDrm(Drm drm) {
        if (drm == null) {
            drm = Drm.BestAvailable;
        }
        if (drm == Drm.BestAvailable) {
            final List<Drm> supportedDrmList = DrmUtils.getSupportedDRM();
            if (supportedDrmList.contains(Drm.Widevine)) {
                SecurityLevel wvSecurityLevel = DrmUtils.getDeviceSecurityLevel(Drm.Widevine);
                if (wvSecurityLevel == SecurityLevel.SECURE_MEDIA_PATH) {
                    drm = Drm.Widevine;
                } else {
                    if (supportedDrmList.contains(Drm.Playready)) {
                        SecurityLevel prSecurityLevel = DrmUtils.getDeviceSecurityLevel(Drm.Playready);
                        if (prSecurityLevel != null && wvSecurityLevel != null) {
                            return prSecurityLevel.level < wvSecurityLevel.level ? Drm.Playready : Drm.Widevine;
                        }
                    }
                    drm = Drm.Widevine;
                }
            } else {
                drm = supportedDrmList.contains(Drm.Playready) ? Drm.Playready : Drm.Oma;
            }
        }
        return drm;
    }

    /**
     * A null audio scheme follows the video scheme, and BestAvailable is resolved on its own, so
     * BestAvailable video with null audio gets an independent pick. When video is Playready on
     * devices whose manufacturer and model match the check below, audio moves to Widevine, or else
     * Oma, if supported; with neither, the earlier choice stands.
     */
    public static Drm selectAudioDrm(Drm videoDrm, Drm audioDrm) {
        if (audioDrm == null) {
            audioDrm = videoDrm;
        }
        if (audioDrm == Drm.BestAvailable) {
            audioDrm = DrmUtils.selectBestDrm(audioDrm);
        }
        if (videoDrm == Drm.Playready && Build.MANUFACTURER.equals("Amazon") && Build.MODEL.startsWith("AFT")) {
            final List<Drm> supportedDrmList = DrmUtils.getSupportedDRM();
            if (supportedDrmList.contains(Drm.Widevine)) {
                audioDrm = Drm.Widevine;
            } else if (supportedDrmList.contains(Drm.Oma)) {
                audioDrm = Drm.Oma;
            }
        }
        return audioDrm;
    }

    public static byte[] executePost(Uri uri, byte[] data, Map<String, String> requestProperties) throws IOException {
        return executePost(uri.toString(), data, requestProperties);
    }

    /**
     * Sends data as the POST body, or no body when data is null, and returns the whole response.
     * The User-Agent is set before requestProperties, so an entry with that key replaces it.
     */
    public static byte[] executePost(String urlStr, byte[] data, Map<String, String> requestProperties) throws IOException {
        HttpURLConnection urlConnection = null;
        byte[] response;
        try {
            urlConnection = (HttpURLConnection) new URL(urlStr).openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(data != null);
            urlConnection.setDoInput(true);
            urlConnection.setRequestProperty("User-Agent", new UserAgent().toString());
            if (requestProperties != null) {
                for (Map.Entry<String, String> requestProperty : requestProperties.entrySet()) {
                    urlConnection.setRequestProperty(requestProperty.getKey(), requestProperty.getValue());
                }
            }
            // Write the data if we have any
            if (data != null) {
                OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
                out.write(data);
                out.close();
            }

            // Read the response
            try {
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                response = IOUtils.toByteArray(in);
            } catch (IOException e) {
                final InputStream errorStream = urlConnection.getErrorStream();
                InputStream in = errorStream != null ? new BufferedInputStream(errorStream) : null;
                final String errMessage = urlConnection.getHeaderField("x-dt-error-message");
                if (errMessage != null) {
                    Log.e(TAG, "Drm error: " + urlConnection.getResponseCode() +
                            ", message: " + errMessage);
                    // The header text becomes the message while the exception type is kept, so
                    // callers that check for FileNotFoundException still see it.
                    if (e instanceof FileNotFoundException) {
                        e = new FileNotFoundException(errMessage);
                    } else {
                        e = new IOException(errMessage);
                    }
                } else {
                    Log.e(TAG, "Drm error: " + urlConnection.getResponseCode() +
                            ", message: " + (in != null ? IOUtils.toString(in) : null));
                }
                throw e;
            }
        } finally {
            // Runs on success and failure alike, after the response or error body has been read.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return response;
    }

    /**
     * Uses the key id bytes as both key id and content id, with the policy fixed to default.
     */
    public static byte[] generateWidvineCencHeader(UUID cencKeyId, String merchant) {
        byte[] keyId = getBytes(cencKeyId);
        return generateWidvineCencHeader(keyId, merchant, keyId, "default");
    }

    /**
     * The decoded KID must be exactly 16 bytes; it is reordered by playreadyToCenc before becoming
     * a UUID.
     */
    public static UUID cencFromPlayreadyKID(String playreadyKid) {
        byte[] prKeyId = Base64.decode(playreadyKid, Base64.DEFAULT);
        if (prKeyId.length != 16) {
            throw new IllegalArgumentException("Expected a byte array of length 16 after decoding KID!. Got " + prKeyId.length + " bytes!");
        }

        byte[] cencKeyData = playreadyToCenc(prKeyId);

        return createUuid(cencKeyData);
    }

    /**
     * Walks the little-endian layout that generatePlayreadyHeader writes: a 4-byte total length
     * that must equal data.length, then a 2-byte record count, then for each record a 2-byte type
     * and a 2-byte byte size. Returns the UUID from the first type-1 record, or null when there is
     * none. A truncated buffer throws BufferUnderflowException.
     */
    public static UUID getKIDFromPlayreadySchemeData(byte[] data) {
        UUID uuid = null;
        ByteBuffer bb = ByteBuffer.wrap(data);
        bb.order(ByteOrder.LITTLE_ENDIAN);

        // Read size of WRMHEADER
        int len = bb.getInt();

        if (len != data.length) {
            throw new IllegalArgumentException("Data length and expected length do not match: " + data.length + " != " + len);
        }

        // Read the number of records
        short xmlFields = bb.getShort();

        // Find the KID in the XML
        for (int field = 0; field < xmlFields; field++) {
            // Check if field is recordType 1, aka. field containing the XML WRM Header
            char recordType = bb.getChar();
            // Get size of field
            char fieldSize = bb.getChar();
            // Other record types are skipped by moving past their byte size without reading them.
            if (recordType != 0x0001) {
                bb.position(bb.position() + fieldSize);
            } else {
                // Loop the header bytes
                final StringBuilder headerStringBuilder = new StringBuilder();
                // Each UTF-16LE code unit is two bytes, so fieldSize bytes give fieldSize / 2
                // characters; keeping the low byte reproduces ASCII text.
                for (int i = 0; i < fieldSize; i = i + 2) {
                    // Char is two bytes, only the low byte is kept
                    char c = (char) bb.get();
                    bb.get();
                    headerStringBuilder.append(c);
                }

                // Read the KID from XML
                String header = headerStringBuilder.toString();
                // A missing </KID> makes the end index -1, so substring throws; isPlayreadyHeader
                // treats that as not a header.
                String keyId = header.substring(header.indexOf("<KID>") + 5, header.indexOf("</KID>"));
                uuid = cencFromPlayreadyKID(keyId);
                break;
            }
        }

        return uuid;
    }

    /**
     * Fills a nano protobuf message with exactly one key id, sets algorithm to 1 and copies the
     * other fields as given, then serializes it.
     */
    public static byte[] generateWidvineCencHeader(byte[] keyId, String widevineProviderId, byte[] widevineContentId, String widevinePolicy) {
        final WidevineHeader.WidevineCencHeader psshData = new WidevineHeader.WidevineCencHeader();
        psshData.algorithm = 1;
        psshData.policy = widevinePolicy;
        psshData.contentId = widevineContentId;
        psshData.provider = widevineProviderId;
        psshData.keyId = new byte[1][];
        psshData.keyId[0] = keyId;

        return MessageNano.toByteArray(psshData);
    }

    /**
     * Returns null, after a warning, when the bytes do not parse as a Widevine header. Otherwise
     * it delegates to the message-based overload, which can also return null.
     */
    public static byte[] generatePlayreadyHeader(byte[] widevinePsshHeader, String laUrl) {
        byte[] playreadyHeaderData = null;
        try {
            playreadyHeaderData = generatePlayreadyHeader(WidevineHeader.WidevineCencHeader.parseFrom(widevinePsshHeader), laUrl);
        } catch (InvalidProtocolBufferNanoException e) {
            Log.w(TAG, "Unable to read Widevine PSSH Header!");
        }
        return playreadyHeaderData;
    }

    /**
     * Converts between the GUID layout, whose first three groups of 4, 2 and 2 bytes are
     * little-endian, and big-endian order; the last 8 bytes are copied as they are. Reversing
     * those groups twice restores the input, so the same method serves both directions. Example:
     * 00 01 02 03 04 05 06 07 becomes 03 02 01 00 05 04 07 06. The input needs at least 16 bytes,
     * or arraycopy throws.
     */
    private static byte[] playreadyToCenc(byte[] prKeyId) {
        byte[] cencKeyData = new byte[16];

        System.arraycopy(prKeyId, 0, cencKeyData, 0, 16);

        cencKeyData[0] = prKeyId[3];
        cencKeyData[1] = prKeyId[2];
        cencKeyData[2] = prKeyId[1];
        cencKeyData[3] = prKeyId[0];

        cencKeyData[4] = prKeyId[5];
        cencKeyData[5] = prKeyId[4];

        cencKeyData[6] = prKeyId[7];
        cencKeyData[7] = prKeyId[6];

        return cencKeyData;
    }

    /**
     * Null data yields null; with non-null data, a null scheme throws. When PsshAtomUtil finds no
     * matching pssh box for the scheme, the input is returned unchanged.
     */
    public static byte[] extractPsshData(UUID drmScheme, byte[] data) {
        if (data == null) {
            return null;
        } else {
            if (drmScheme == null) {
                throw new NullPointerException("DRM scheme can not be null!");
            }

            final byte[] extracted = PsshAtomUtil.parseSchemeSpecificData(data, drmScheme);
            return extracted != null ? extracted : data;
        }
    }

    /**
     * Writes the UUID as 16 big-endian bytes, the layout createUuid(byte[]) reads back.
     */
    public static byte[] getBytes(UUID uuid) {
        final long high = uuid.getMostSignificantBits();
        final long low = uuid.getLeastSignificantBits();
        final byte[] rv = new byte[16];
        for (int i = 0; i < 8; i++) {
            byte b = (byte) (high >>> ((7 - i) * 8));
            rv[i] = b;
        }
        for (int i = 8; i < 16; i++) {
            // For i of 8 and above the shift distance is negative, but Java uses only its low six
            // bits for long shifts. So i = 8 gives -8, which acts as 56 and takes the top byte of
            // low, and i = 15 gives -64, which acts as 0.
            byte b = (byte) (low >>> ((7 - i) * 8));
            rv[i] = b;
        }
        return rv;
    }

    public static UUID createUuid(String base64) {
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        return createUuid(data);
    }

    /**
     * ByteBuffer defaults to big-endian, so the first 8 bytes form the most significant half.
     * Bytes past 16 are ignored, and fewer than 16 throw BufferUnderflowException.
     */
    public static UUID createUuid(byte[] data) {
        ByteBuffer bb = ByteBuffer.wrap(data);
        long high = bb.getLong();
        long low = bb.getLong();
        return new UUID(high, low);
    }

    /**
     * Builds the level map on the first call and answers from it afterwards, giving null for a
     * scheme without an entry. The probe calls getSupportedDRM, which takes LOCK again; Java
     * monitors are reentrant, so the same thread does not block.
     */
    public static SecurityLevel getDeviceSecurityLevel(Drm drm) {
        synchronized (LOCK) {
            if (deviceSecurityLevel == null) {
                deviceSecurityLevel = new SimpleArrayMap<>(3);
                if (isDrmSupported(Drm.Oma)) {
                    deviceSecurityLevel.put(Drm.Oma, SecurityLevel.SOFTWARE);
                }
                // Playready and Widevine levels are read from MediaDrm instances only on API 18
                // and above; below that they stay absent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    DrmUtilsV18.initSecurityLevelsV18(deviceSecurityLevel);
                }
                // Placed last so this entry overrides any level the probe stored for Playready.
                if (Build.MANUFACTURER.equals("Amazon") && Build.MODEL.startsWith("AFT")) {
                    // Amazon AFT devices: treat Playready as hardware secured
                    deviceSecurityLevel.put(Drm.Playready, SecurityLevel.SECURE_MEDIA_PATH);
                }
            }
            return deviceSecurityLevel.get(drm);
        }
    }

    /**
     * The order is Widevine, Playready, Oma. The returned list is an unmodifiable view of the
     * cache, so callers cannot change it.
     */
    public static List<Drm> getSupportedDRM() {
        synchronized (LOCK) {
            if (supportedDrmCached == null) {
                supportedDrmCached = new ArrayList<>();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && MediaCrypto.isCryptoSchemeSupported(SdkConsts.WIDEVINE_UUID)) {
                    supportedDrmCached.add(Drm.Widevine);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && MediaCrypto.isCryptoSchemeSupported(SdkConsts.PLAYREADY_UUID)) {
                    supportedDrmCached.add(Drm.Playready);
                }
                if (PlayerSDK.isPluginRegistered(Drm.Oma)) {
                    supportedDrmCached.add(Drm.Oma);
                }
            }
            return Collections.unmodifiableList(supportedDrmCached);
        }
    }

    public static boolean isDrmSupported(Drm drm) {
        final List<Drm> supportedDRM = getSupportedDRM();
        return supportedDRM.contains(drm);
    }

    /**
     * Returns the first key id of the parsed header as a UUID, or null when parsing fails or no
     * key id is present.
     */
    public static UUID getKIDFromWidevineHeader(byte[] wvHeaderData) {
        UUID uuid = null;
        try {
            final WidevineHeader.WidevineCencHeader wvHeader = WidevineHeader.WidevineCencHeader.parseFrom(wvHeaderData);
            if (wvHeader.keyId != null && wvHeader.keyId.length > 0) {
                uuid = DrmUtils.createUuid(wvHeader.keyId[0]);
            }
        } catch (InvalidProtocolBufferNanoException e) {
            Log.e(TAG, "Unable to parse Widevine header from given data!");
        }
        return uuid;
    }

    /**
     * True whenever the bytes parse as a Widevine header message; a parse error gives false.
     */
    public static boolean isWidevineHeader(byte[] initData) {
        try {
            return WidevineHeader.WidevineCencHeader.parseFrom(initData) != null;
        } catch (InvalidProtocolBufferNanoException e) {
            // NOP
        }
        return false;
    }

    /**
     * Any exception from the parse, such as a length mismatch, an underflow or a missing </KID>,
     * counts as not a header, and so does a null result.
     */
    public static boolean isPlayreadyHeader(byte[] initData) {
        try {
            return DrmUtils.getKIDFromPlayreadySchemeData(initData) != null;
        } catch (Exception e) {
            // NOP
        }
        return false;
    }


    /**
     * Uses only the first key id and converts it with playreadyToCenc. It wraps that key id and
     * the URL in XML, inside the same record layout that getKIDFromPlayreadySchemeData reads.
     * Returns null after logging when the header has no key id.
     */
    static byte[] generatePlayreadyHeader(WidevineHeader.WidevineCencHeader widevinePsshHeader, String url) {
        byte[] headerData = null;

        if (widevinePsshHeader.keyId != null && widevinePsshHeader.keyId.length != 0) {
            if (widevinePsshHeader.keyId.length > 1) {
                Log.w(TAG, "More than one KeyID found in Widevine Header! Using only the first one!");
            }

            byte[] wvKeyId = widevinePsshHeader.keyId[0];
            byte[] prKeyId = playreadyToCenc(wvKeyId);

            // Build Header
            String playreadyHeader = "<WRMHEADER xmlns=\"http://schemas.microsoft.com/DRM/2007/03/PlayReadyHeader\" version=\"4.0.0.0\">"
                    + "<DATA><PROTECTINFO><KEYLEN>16</KEYLEN><ALGID>AESCTR</ALGID>"
                    + "</PROTECTINFO><KID>" + Base64.encodeToString(prKeyId, Base64.NO_WRAP)
                    + "</KID><LA_URL>" + url
                    + "</LA_URL></DATA></WRMHEADER>";

            // The XML becomes UTF-16LE by pairing each byte with a zero byte, which is exact for
            // ASCII text.
            byte[] headerBytes = playreadyHeader.getBytes();
            int headerLength = headerBytes.length * 2;
            // There are 10 bytes of framing: 4 for the total length, 2 for the record count, 2 for
            // the record type and 2 for the record size. A 300-byte XML string gives headerLength
            // 600 and size 610.
            int size = headerLength + 10;
            ByteBuffer bb = ByteBuffer.allocate(size);
            bb.order(ByteOrder.LITTLE_ENDIAN);

            // Add length and record count
            bb.putInt(size);
            bb.putShort((short) 1);

            // Add fields
            bb.putShort((short) 1);
            // getKIDFromPlayreadySchemeData reads this field back as an unsigned char.
            bb.putShort((short) headerLength);

            // Add the header
            for (int i = 0; i < headerBytes.length; i++) {
                bb.put(headerBytes[i]);
                bb.put((byte) 0);
            }
            headerData = bb.array();
        } else {
            Log.e(TAG, "No KeyID found in Widevine header! Can not create Playready Header");
        }

        return headerData;
    }

    /**
     * Throws when the scheme is unsupported. When FORCE_WIDEVINE_L3 is set for Widevine, it asks
     * for the L3 security level; if that property cannot be set, a new instance at the default
     * level is returned instead.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static BranovexMediaDrm createMediaDrm(UUID uuid) throws UnsupportedSchemeException, UnsupportedDrmException {
        BranovexMediaDrm mediaDrm = BranovexMediaDrm.newInstance(uuid);
        if (SdkConsts.WIDEVINE_UUID.equals(uuid) && PlayerSDK.FORCE_WIDEVINE_L3) {
            // Force L3
            try {
                mediaDrm.setPropertyString("securityLevel","L3");
            } catch (Exception e) {
                Log.e(TAG, "Unable to force Widevine L3: " + e.getMessage());
                mediaDrm = BranovexMediaDrm.newInstance(uuid);
            }
        }
        return mediaDrm;
    }
}
