/*
 * Shows a row of chapter items, with one inflated view per chapter, and tracks which item is
 * highlighted. setChapters rebuilds the row. It also keeps a map from each item view to its
 * chapter for click lookup, and a copy of the chapters sorted by start position. Selection
 * indices, highlighting and the position lookup all refer to that sorted copy, not to the order
 * the views were added. A tap on an item resolves through the map to the registered
 * ChapterClickListener, and chapter-list listeners are told after each rebuild.
 */
package com.branovex.android.player.examples;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovex.android.player.Chapter;
import com.branovex.android.utils.LazyImageLoader;
import com.branovex.sdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChapterListView extends FrameLayout
{
    private static final String TAG = ChapterListView.class.getSimpleName();
    /**
     * Holds the item views; scrollToSelected casts its parent to HorizontalScrollView, so the
     * layout must wrap it in one.
     */
    private final ViewGroup chapterContainer;
    /**
     * Keyed by the item view itself, so a click finds its chapter in one lookup; the reverse
     * lookup from chapter to view is a linear scan in getChapterView.
     */
    private final Map<View, Chapter> chapterViews;
    /**
     * The same chapters as chapterViews, ordered by positionMs; selectedIndex and
     * getChapterIndexAtPosition index into this list.
     */
    private final List<Chapter> sortedChapters;
    private List<ChapterViewListener> chapterViewListeners;
    private ChapterClickListener chapterClickListener;
    /**
     * Sorts by start position, ascending, reducing the long difference to its sign instead of
     * casting it to int, which could drop high bits; for example, 5000 against 12000 gives -7000,
     * so -1.
     */
    private final Comparator<Chapter> chapterComparator = new Comparator<Chapter>()
    {
        @Override
        public int compare(Chapter lhs, Chapter rhs)
        {
            final long ret = lhs.positionMs - rhs.positionMs;
            if (ret < 0)
            {
                return -1;
            }
            else if (ret > 0)
            {
                return 1;
            }
            return 0;
        }
    };
    /**
     * Shared by every item view; a view missing from the map, or a tap while no
     * ChapterClickListener is set, is ignored.
     */
    private View.OnClickListener chapterItemClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Chapter entry = chapterViews.get(v);
            if (entry != null && chapterClickListener != null)
            {
                chapterClickListener.onClick(entry);
            }
        }
    };
    /**
     * -1 means no item is highlighted.
     */
    private int selectedIndex = -1;

    public ChapterListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        final FrameLayout.LayoutParams layoutParams = generateDefaultLayoutParams();
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        //noinspection ConstantConditions
        inflater.inflate(R.layout.chapter_list_sdk, this);

        this.chapterContainer = (ViewGroup) findViewById(R.id.chaptersNavigationListView);
        this.chapterViews = new HashMap<View, Chapter>();
        sortedChapters = new ArrayList<Chapter>();
        chapterViewListeners = new ArrayList<ChapterViewListener>();
    }

    public List<Chapter> getChapters()
    {
        // A read-only view of the live list, so it reflects later setChapters calls.
        return Collections.unmodifiableList(sortedChapters);
    }

    public void addChapterViewListener(ChapterViewListener chapterViewListener)
    {
        chapterViewListeners.add(chapterViewListener);
    }

    public void removeChapterViewListener(ChapterViewListener chapterViewListener)
    {
        chapterViewListeners.remove(chapterViewListener);
    }

    /**
     * Clearing the selection first un-highlights the old item while its mapping still exists, and
     * click listeners are detached before the views go; an empty list leaves an empty row but
     * still notifies listeners.
     */
    public void setChapters(final List<Chapter> chapters)
    {
        setSelected(-1);
        chapterViews.clear();
        for (int i = 0; i < chapterContainer.getChildCount(); ++i)
        {
            final View childView = chapterContainer.getChildAt(i);
            childView.setOnClickListener(null);
        }
        chapterContainer.removeAllViews();

        sortedChapters.clear();
        for (final Chapter chapter : chapters)
        {
            final View chapterView = createChapterView(chapter);
            chapterViews.put(chapterView, chapter);
            chapterContainer.addView(chapterView);
            sortedChapters.add(chapter);
            chapterView.setOnClickListener(chapterItemClickListener);
        }

        // Sorting after the views are added keeps the on-screen order as the caller gave it, while
        // indices follow start time.
        Collections.sort(sortedChapters, chapterComparator);
        for (ChapterViewListener chapterViewListener : chapterViewListeners)
        {
            // Listeners get the list as passed in, not the sorted copy.
            chapterViewListener.onChaptersAvailable(chapters);
        }
    }

    /**
     * Subclasses can override this to build a different item. A null or empty title leaves the
     * layout's own text, and an item with an image URL gets its own LazyImageLoader with a
     * placeholder drawable.
     */
    protected View createChapterView(Chapter chapterEntry)
    {
        final View chapterView = View.inflate(getContext(), R.layout.chapter_item_horizontal_sdk, null);
        final TextView txt = (TextView) chapterView.findViewById(R.id.chapterName);
        final ImageView imgView = (ImageView) chapterView.findViewById(R.id.chapterImg);
        final String chapterName = chapterEntry.title;
        if (chapterName != null && !chapterName.isEmpty())
        {
            txt.setText(chapterName);
        }

        final Uri chapterImgUrl = chapterEntry.imageUrl;
        if (chapterImgUrl != null)
        {
            final LazyImageLoader imgLoader = new LazyImageLoader(getContext(),
                    R.drawable.chapter_placeholder_sdk);
            imgLoader.loadImage(chapterImgUrl.toString(), imgView, -1);
        }

        return chapterView;
    }

    public void setChapterClickListener(ChapterClickListener chapterClickListener)
    {
        this.chapterClickListener = chapterClickListener;
    }

    /**
     * Matches by reference, not equals, so only the exact Chapter instance given to setChapters
     * finds its view; a null or unknown chapter gives null.
     */
    public View getChapterView(Chapter entry)
    {
        View returnedView = null;
        if (entry != null)
        {
            for (Map.Entry<View, Chapter> mapEntry : chapterViews.entrySet())
            {
                if (mapEntry.getValue() == entry)
                {
                    returnedView = mapEntry.getKey();
                    break;
                }
            }
        }
        return returnedView;
    }

    /**
     * Finds the chapter with equals in the sorted list; a chapter not in the list leaves the
     * selection unchanged.
     */
    public void setSelected(Chapter chapter)
    {
        int index = sortedChapters.indexOf(chapter);
        if (index >= 0)
        {
            setSelected(index);
        }
    }

    /**
     * An index at or past the chapter count is ignored. Otherwise the previous item is
     * un-highlighted, and a negative index just clears the selection. With 3 chapters,
     * setSelected(2) after setSelected(0) moves the highlight from the first sorted chapter to the
     * third, while setSelected(3) does nothing.
     */
    public void setSelected(int index)
    {
        if (index < chapterViews.size())
        {
            if (selectedIndex >= 0)
            {
                Chapter chapter = sortedChapters.get(selectedIndex);
                View view = getChapterView(chapter);
                setItemSelected(view, false);
            }

            selectedIndex = index;
            if (selectedIndex >= 0)
            {
                Chapter chapter = sortedChapters.get(selectedIndex);
                View view = getChapterView(chapter);
                if (view != null)
                {
                    setItemSelected(view, true);
                }
            }
        }
    }

    /**
     * Centres the selected item by scrolling by the gap between the item's centre and the visible
     * window's centre. For an item with left 600 and width 200 (centre 700), in a scroller 400
     * wide at scrollX 100 (centre 300), it scrolls by 400. The sizes are only real after layout.
     */
    public void scrollToSelected()
    {
        if (selectedIndex >= 0)
        {
            final Chapter chapter = sortedChapters.get(selectedIndex);
            final View view = getChapterView(chapter);
            if (view != null)
            {
                final HorizontalScrollView scroller = (HorizontalScrollView) chapterContainer.getParent();
                final int viewLeft = view.getLeft();
                final int viewWidth = view.getWidth();
                final int hsWidth = scroller.getWidth();
                int hsScroll = scroller.getScrollX() + hsWidth / 2;
                int diff = viewLeft + viewWidth / 2 - hsScroll;
                scroller.smoothScrollBy(diff, 0);
            }
        }
    }

    /**
     * Shows selection by background colour; override to change the look.
     */
    protected void setItemSelected(View view, boolean selected)
    {
        if (selected)
        {
            view.setBackgroundColor(getResources().getColor(R.color.uv_purple_dark_transparent));
        }
        else
        {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * The probe Chapter carries only the position the comparator reads. With starts 0, 10000 and
     * 30000, searching 15000 gives insertion point 2 and returns 1. An exact match returns its own
     * index. A position before the first chapter, or an empty list, returns 0.
     */
    public int getChapterIndexAtPosition(long positionMs)
    {
        Chapter sortFor = new Chapter(positionMs);

        int index = Collections.binarySearch(sortedChapters, sortFor, chapterComparator);
        if (index < 0)
        {
            // As we are looking for the chapter *just before* the current time, we need
            // to traverse the chapter list a bit.
            index = -index - 1;
            if (index == 0)
            {
                index = 0; // there's no chapter before this one
            }
            else
            {
                index--;
            }
        }
        return index;
    }

    /**
     * Called at the end of every setChapters.
     */
    public interface ChapterViewListener
    {
        void onChaptersAvailable(List<Chapter> chapters);
    }

    /**
     * Called with the chapter whose item was tapped.
     */
    public interface ChapterClickListener
    {
        void onClick(Chapter chapter);
    }

}
