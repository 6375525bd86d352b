/*
 * Describes one audio rendition of a stream and decides how the player can render it. Fields come
 * either from an ExoPlayer Format or from the setters. getLabel and toString turn them into a
 * user-facing name. getType and isSupportedCodec both run the codecs string through
 * codecToMimeType, which turns unknown codecs into "audio/x-unknown", and from that MIME type pick
 * the renderer kind and check for device or plugin decoding. equals and hashCode let PlayerModel
 * compare whole track lists.
 */
package com.branovex.android.player.models;

import com.branovex.android.player.AudioCapabilitiesManager;
import com.branovex.android.player.TrackRendererPlugin;
import com.branovex.utils.Codecs;
import com.branovex.utils.LanguageUtils;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.util.Locale;

public class AudioTrack extends Track {

	public int getBitrate() {
		return bitrate;
	}

	private final int bitrate;
	private float audioSamplingRate = -1;
	private int audioChannels = -1;
	/**
	 * -1 means unknown duration.
	 */
	private long durationUs = -1L;
	public void setDurationUs(long durationUs) {
		// Any negative input collapses to -1, so -5 and -1 are stored alike and compare equal in
		// equals.
		this.durationUs = durationUs < 0 ? -1L : durationUs;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	private String mimeType;
	public void setId(String id) {
		this.id = id;
	}

	private String id;


	public void setAudioChannels(int audioChannels) {
		this.audioChannels = audioChannels;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	private String language;

	public void setAudioSamplingRate(float audioSamplingRate) {
		this.audioSamplingRate = audioSamplingRate;
	}

	public String getCodecs() {
		return codecs;
	}

	public void setCodecs(String codecs) {
		this.codecs = codecs;
	}

	private String codecs;
	private String name;

	public AudioTrack(int bitrate) {
		this.bitrate = bitrate;
	}

	/**
	 * Copies the Format's bitrate, sample rate, codecs, language, channel count, sample MIME type
	 * and id; the duration goes through setDurationUs so negatives become -1.
	 */
	public AudioTrack(long durationUs, Format format) {
		this(format.bitrate);
		setDurationUs(durationUs);
		setAudioSamplingRate(format.sampleRate);
		setCodecs(format.codecs);
		setLanguage(format.language);
		setAudioChannels(format.channelCount);
		setMimeType(format.sampleMimeType);
		setId(format.id);
	}

	public String getName() {
		return name;
	}

	/**
	 * Gets the user readable label for the track or <code>null</code> if no label available.
	 */
	public String getLabel() {
		// Order of preference: a non-empty name, then the language turned into a Locale's display
		// name (in the device's default locale), then a name derived from the codecs string.
		if (name != null && !name.isEmpty()) {
			return name;
		}
		if (language != null) {
			Locale locale = LanguageUtils.fromString(language);
			return locale.getDisplayLanguage();
		} else {
			return Codecs.getCodecName(codecs);
		}
	}

	public boolean isSupportedCodec() throws MediaCodecUtil.DecoderQueryException {
		// Checks run left to right and stop at the first true, so the decoder query, the only one
		// that can throw, runs only when the earlier checks fail.
		return isValidAudio() || isPassthroughSupported() || isLocalDecoder();
	}

	public TrackRendererPlugin.Type getType() {
		// The mapping uses the whole codecs string as the key, so a codecs value absent from the
		// table yields "audio/x-unknown" and counts as plain Audio.
		String mimeType = codecToMimeType(codecs);
		boolean isDts = "audio/vnd.dts".equalsIgnoreCase(mimeType) ||
				"audio/vnd.dts.hd".equalsIgnoreCase(mimeType) ||
				"audio/vnd.dts.hd;profile=lbr".equalsIgnoreCase(mimeType) ||
				"audio/dts".equalsIgnoreCase(mimeType);

		// The four DTS MIME forms, matched case-insensitively, get their own renderer kind; every
		// other codec, known or not, is ordinary Audio.
		return isDts ? TrackRendererPlugin.Type.DtsAudio : TrackRendererPlugin.Type.Audio;
	}
	private boolean isPassthroughSupported() {
		AudioCapabilities audioCaps = AudioCapabilitiesManager.getInstance(null).getAudioCapabilities();
		String mimeType = codecToMimeType(codecs);
		// False when no capabilities are available yet; otherwise asks whether the audio output
		// accepts this encoding undecoded.
		return audioCaps != null && audioCaps.supportsEncoding(Codecs.getEncodingForMimeType(mimeType));
	}
	private boolean isValidAudio() {
		String mimeType = codecToMimeType(codecs);
		return MimeTypes.isAudio(mimeType) && "audio/x-unknown".equals(mimeType);
	}
	private boolean isLocalDecoder() throws MediaCodecUtil.DecoderQueryException {
		String mimeType = codecToMimeType(codecs);
		// True if the platform reports a decoder for the MIME type or it is one the plugin
		// decoders list covers.
		boolean hasDecoder = MediaCodecUtil.getDecoderInfo(mimeType, false, false) != null;
		return hasDecoder || Codecs.PLUGIN_DECODER_SUPPORT.contains(mimeType);
	}
	private String codecToMimeType(String codecs) {
		String mimeType = Codecs.DASH_CODEC_TO_EXOPLAYER_MIMETYPE.get(codecs);
		// A missing or empty table entry falls back to "audio/x-unknown", so callers never get a
		// null MIME type.
		if (mimeType == null || mimeType.isEmpty()) {
			mimeType = "audio/x-unknown";
		}
		return mimeType;
	}


	@Override
	public String toString() {
		String result = getLabel();
		// Covers the case where getLabel finds nothing to show.
		if (result == null) {
			result = "Default";
		}
		return result;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + ((Integer) bitrate).hashCode();
		result = 31 * result + ((Float) audioSamplingRate).hashCode();
		result = 31 * result + ((Integer) audioChannels).hashCode();
		result = 31 * result + ((Integer) audioChannels).hashCode();
		result = 31 * result + (codecs != null ? codecs.hashCode() : 0);
		result = 31 * result + (language != null ? language.hashCode() : 0);
		result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
		result = 31 * result + (name != null ? name.hashCode() : 0);
		result = 31 * result + (id != null ? id.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// The cast relies on the Track-level check having already rejected objects that are not
		// AudioTracks; after that, every field, including durationUs, must match.
		if (super.equals(obj)) {
			AudioTrack other = (AudioTrack) obj;
			return bitrate == other.bitrate
					&& audioSamplingRate == other.audioSamplingRate
					&& audioChannels == other.audioChannels
					&& durationUs == other.durationUs
					&& Util.areEqual(codecs, other.codecs)
					&& Util.areEqual(language, other.language)
					&& Util.areEqual(mimeType, other.mimeType)
					&& Util.areEqual(name, other.name)
					&& Util.areEqual(id, other.id);
		}
		return false;
	}
}
