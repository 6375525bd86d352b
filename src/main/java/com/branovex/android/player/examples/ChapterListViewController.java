/*
 * Links a ChapterListView and a PlayerController both ways: tapping a chapter selects it and seeks
 * the player to its start, and seek and position events move the highlight to the chapter at the
 * current position. A chapterClicked flag marks a seek started by a tap, so the next onSeekTo
 * neither reselects nor scrolls. Call init before chapters can be tapped, since the click listener
 * is attached there and needs playerController.
 */
package com.branovex.android.player.examples;

import com.branovex.android.player.AbstractPlayerListener;
import com.branovex.android.player.Chapter;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerListener;

/**
 * Keeps a {@link com.branovex.android.player.examples.ChapterListView} updated with the chapters and Keeps track of playback
 * position change and updates the position of the {@link com.branovex.android.player.examples.ChapterListView}'s cursor.
 *
 */
public class ChapterListViewController
{
    private final ChapterListView chapterList;
    private PlayerController playerController;
    private final ChapterListView.ChapterClickListener chapterClickListener = new ChapterListView.ChapterClickListener()
    {
        @Override
        public void onClick(Chapter chapter)
        {
            chapterList.setSelected(chapter);
            playerController.setPosition(chapter.positionMs);
            // Set after the seek request and cleared by the next onSeekTo.
            chapterClicked = true;
            onChapterClicked(true);
        }
    };
    private boolean chapterClicked;
    private PlayerListener playerListener = new AbstractPlayerListener()
    {
        @Override
        public void onSeekTo(long newPosition)
        {
            if (!chapterClicked)
            {
                chapterList.setSelected(chapterList.getChapterIndexAtPosition(newPosition));
                chapterList.scrollToSelected();
            }
            // Cleared on every seek, so only the first seek after a tap is skipped.
            chapterClicked = false;
            onChapterClicked(false);
        }

        @Override
        public void onPlaybackPositionChanged(long playbackPositionMs)
        {
            // Reads the controller's current position rather than the callback argument.
            final int currentChapter = chapterList.getChapterIndexAtPosition(
                    playerController.getPosition());
            if (currentChapter >= 0)
            {
                chapterList.setSelected(currentChapter);
            }
        }
    };

    public ChapterListViewController(ChapterListView chapterView)
    {
        this.chapterList = chapterView;
    }

    /**
     * Detaches from any earlier controller first, so a second init does not leave the old player
     * driving this list.
     */
    public void init(PlayerController playerController)
    {
        if (this.playerController != null)
        {
            this.playerController.removePlayerListener(playerListener);
            chapterList.setChapterClickListener(null);
        }

        this.playerController = playerController;

        chapterList.setChapterClickListener(chapterClickListener);
        this.playerController.addPlayerListener(playerListener);
    }

    /**
     * Hook for subclasses: called with true after a tap, and with false after every seek.
     */
    protected void onChapterClicked(boolean fromChapterClick)
    {

    }

}
