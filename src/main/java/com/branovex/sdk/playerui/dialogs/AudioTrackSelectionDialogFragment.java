/*
 * Offers the player's audio tracks in a single choice dialog built on AbstractSelectionDialog.
 * newInstance reads the current track and the track list once, turns them into labels through the
 * converter, and stores the labels, the selected index and the flags in the arguments. A later
 * click maps the chosen index back onto getAll. That is why supportedOnly is kept in the arguments
 * and restored in onCreate: the list the click indexes into must match the labels.
 */
package com.branovex.sdk.playerui.dialogs;

import android.os.Bundle;

import com.branovex.android.player.IPlayerView;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.utils.Converter;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose choice list is the player's audio tracks. With supportedOnly, tracks whose codec
 * the device cannot play are left out.
 */
public class AudioTrackSelectionDialogFragment extends AbstractSelectionDialog<AudioTrack> {

    /**
     * Decides whether getAll filters. It must have the same value when the labels are built and
     * when a click is handled, or a clicked index points at a different track.
     */
    private boolean supportedOnly;

    @Override
    protected AudioTrack getCurrent(IPlayerView playerView) {
        return playerView.getPlayerController().getAudioTrack();
    }

    @Override
    protected List<AudioTrack> getAll(IPlayerView playerView) {
        final List<AudioTrack> all = playerView.getPlayerController().getAudioTracks();
        if (!supportedOnly) {
            return all;
        }
        final List<AudioTrack> supported = new ArrayList<>();
        for (AudioTrack track : all) {
            // A track whose codec query throws DecoderQueryException is dropped like an
            // unsupported one. For example, tracks A (supported), B (throws) and C (supported)
            // give the list [A, C].
            try {
                if (track.isSupportedCodec()) {
                    supported.add(track);
                }
            } catch (MediaCodecUtil.DecoderQueryException e) {
                // A codec that can not be queried is left out.
            }
        }
        return supported;
    }

    @Override
    protected void applySelection(IPlayerView playerView, AudioTrack selectedValue) {
        playerView.getPlayerController().setAudioTrack(selectedValue);
    }

    public static AudioTrackSelectionDialogFragment newInstance(IPlayerView playerView, String title, boolean allowDisable, boolean supportedOnly, Converter<AudioTrack, String> converter) {
        AudioTrackSelectionDialogFragment fragment = new AudioTrackSelectionDialogFragment();
        // Set before collectItems so the labels are built from the same filtered list that clicks
        // will index into.
        fragment.supportedOnly = supportedOnly;
        Items items = fragment.collectItems(fragment.getCurrent(playerView), fragment.getAll(playerView), converter, allowDisable);
        fragment.setPlayerView(playerView);

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("allowDisable", allowDisable);
        args.putBoolean("supportedOnly", supportedOnly);
        args.putStringArray("items", items.items);
        args.putInt("selected", items.selectedItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment starts with the field at false. Reading it back from the arguments
        // keeps the click index aligned with the filtered labels.
        if (getArguments() != null) {
            supportedOnly = getArguments().getBoolean("supportedOnly");
        }
    }
}
