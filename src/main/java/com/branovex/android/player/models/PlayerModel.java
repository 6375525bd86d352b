/*
 * Holds the tracks found for the current content and the video quality now playing. Tracks are
 * added one by one, and each add method gives the track its index within its group. The getters
 * hand out read-only views. videoTrackChanged maps the Format reported by the player back to one
 * of the stored qualities. equals and hashCode compare video, audio and subtitle lists in order
 * and ignore thumbnails.
 */
package com.branovex.android.player.models;

import android.util.Log;

import com.google.android.exoplayer2.Format;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PlayerModel {

	public void addVideoTrack(VideoTrack videoTrack) {
		// The index is the track's position in the list, so tracks are numbered 0, 1, 2 in the
		// order they are added.
		videoTrack.setTrackIndex(videoTracks.size());
		videoTracks.add(videoTrack);
	}
	public void addAudioTrack(AudioTrack audioTrack) {
		// Audio is numbered within its renderer kind. With two Audio tracks and one DtsAudio track
		// already added, a new DtsAudio track gets index 1 and a new Audio track gets index 2.
		int groupIndex = 0;
		for (AudioTrack otherAudioTrack : audioTracks) {
			if (otherAudioTrack.getType() == audioTrack.getType()) {
				groupIndex ++;
			}
		}
		audioTrack.setTrackIndex(groupIndex);
		audioTracks.add(audioTrack);
	}
	public void addSubtitleTrack(SubtitleTrack subtitleTrack) {
		subtitleTrack.setTrackIndex(subtitleTracks.size());
		subtitleTracks.add(subtitleTrack);
	}
	/**
	 * Thumbnail tracks get no index.
	 */
	public void addThumbnailTrack(ThumbnailDataTrack thumbnailDataTrack) {
		thumbnailDataTracks.add(thumbnailDataTrack);
	}

	public List<ThumbnailDataTrack> getThumbnailDataTracks() {
		return Collections.unmodifiableList(thumbnailDataTracks);
	}

	private final List<VideoTrack> videoTracks = new ArrayList<VideoTrack>();
	private final List<AudioTrack> audioTracks = new ArrayList<AudioTrack>();
	private final List<SubtitleTrack> subtitleTracks = new ArrayList<>();
	private final List<ThumbnailDataTrack> thumbnailDataTracks = new ArrayList<>();

	/**
	 * The returned list is a read-only view of the live list, so later adds show up in it.
	 */
	public List<VideoTrack> getVideoTracks() {
		return Collections.unmodifiableList(videoTracks);
	}

	public List<AudioTrack> getAudioTracks() {
		return Collections.unmodifiableList(audioTracks);
	}

	public List<SubtitleTrack> getSubtitleTracks() {
		return Collections.unmodifiableList(subtitleTracks);
	}

	public List<SubtitleTrack> getSideloadedSubtitleTracks() {
		// Builds a new filtered list on each call, kept in the order the tracks were added; it
		// does not track later adds.
		ArrayList<SubtitleTrack> sideloadedSubtitleTracks = new ArrayList<SubtitleTrack>();
		for (SubtitleTrack sub : subtitleTracks) {
			if (sub.getSideloaded()) {
				sideloadedSubtitleTracks.add(sub);
			}
		}
		return Collections.unmodifiableList(sideloadedSubtitleTracks);
	}

	public VideoTrackQuality getCurrentVideoQuality() {
		return currentVideoQuality;
	}

	private VideoTrackQuality currentVideoQuality;
	public VideoTrackQuality videoTrackChanged(Format format) {
		// Tracks and their qualities are searched in insertion order, and the first quality whose
		// matchesFormat accepts the format becomes current.
		for (VideoTrack track : videoTracks) {
			for (VideoTrackQuality quality : track.getQualities()) {
				if (quality.matchesFormat(format)) {
					currentVideoQuality = quality;
					return currentVideoQuality;
				}
			}
		}
		// No match clears the previous quality rather than keeping it, so getCurrentVideoQuality
		// then returns null too.
		currentVideoQuality = null;
		Log.w("PlayerModel", "Video track change triggered, but no track matches the given format!");
		return null;
	}

	@Override
	public int hashCode() {
		// Thumbnail tracks are left out, as in equals, so two models that differ only in
		// thumbnails count as equal.
		int result = 0;
		result = 31 * result + videoTracks.hashCode();
		result = 31 * result + audioTracks.hashCode();
		result = 31 * result + subtitleTracks.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		PlayerModel other = (PlayerModel) obj;

		// Arrays.equals compares element by element in order, so the same tracks added in a
		// different order make the models unequal.
		VideoTrack[] thisVideoTracks = this.videoTracks.toArray(new VideoTrack[this.videoTracks.size()]);
		VideoTrack[] otherModelVideoTracks = other.videoTracks.toArray(new VideoTrack[other.videoTracks.size()]);
		if (!Arrays.equals(thisVideoTracks, otherModelVideoTracks)) return false;

		AudioTrack[] thisAudioTracks = this.audioTracks.toArray(new AudioTrack[this.audioTracks.size()]);
		AudioTrack[] otherModelAudioTracks = other.audioTracks.toArray(new AudioTrack[other.audioTracks.size()]);
		if (!Arrays.equals(thisAudioTracks, otherModelAudioTracks)) return false;

		SubtitleTrack[] thisSubtitleTracks = this.subtitleTracks.toArray(new SubtitleTrack[this.subtitleTracks.size()]);
		SubtitleTrack[] otherModelSubtitleTracks = other.subtitleTracks.toArray(new SubtitleTrack[other.subtitleTracks.size()]);
		if (!Arrays.equals(thisSubtitleTracks, otherModelSubtitleTracks)) return false;


		return true;
	}
}
