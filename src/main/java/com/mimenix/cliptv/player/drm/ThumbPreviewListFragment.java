/*
 * Shows a horizontal strip of seek-preview thumbnails built from a list of WebVTT cues. A
 * thumb-preview data event starts DownloadWebVttFile, which caches the file in the cache
 * directory, parses it into subVttList and then starts DownloadSpriteSheet for each distinct
 * sprite-sheet URL. Once the sheets are cached and registered with SpriteSheetManager,
 * loadDataToview fills the CircularAdapter. Rewind and fast-forward notify events map the playback
 * time to a cue index, rebuild the list with that item selected and scroll to it. subVttList and
 * currentPos are the state these steps share, and the side padding is recomputed from the
 * indicator's position on each layout pass.
 */
package com.mimenix.cliptv.player.drm;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.DataEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.StreamingData;
import com.mimenix.cliptv.model.ThumbPreviewObject;
import com.mimenix.cliptv.player.util.StringUtil;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.widget.CenterLockListener;
import com.mimenix.webvttparser.SpriteSheetManager;
import com.mimenix.webvttparser.SubVtt;
import com.mimenix.webvttparser.WebVttParser;
import com.vn.mimenix.adapter.multipleviewtype.CircularAdapter;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ThumbPreviewListFragment extends BaseFragment {

    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;

    @Bind(R.id.center_indicator)
    TextView mCenterIndicator;

    /**
     * Cues parsed from the downloaded WebVTT file, written during DownloadWebVttFile's background
     * work; null until a parse succeeds.
     */
    private List<SubVtt> subVttList;
    /**
     * Index of the selected cue; loadDataToview marks it only when it is within range.
     */
    private int currentPos;
    private CircularAdapter mAdapter;
    /**
     * Kept so the previous listener can be removed before a new one is added; otherwise each
     * reload would stack another listener on the indicator.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thumb_preview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Adds vertical and left spacing around each thumbnail; see ThumbPaddingItemDecoration.
        mRecycler.addItemDecoration(new ThumbPaddingItemDecoration());
        mRecycler.getRecyclerView().setHorizontalScrollBarEnabled(false);
        mRecycler.getRecyclerView().setVerticalScrollBarEnabled(false);
        mRecycler.getRecyclerView().setScrollBarSize(0);
    }

    /**
     * Rebuilds the adapter data from subVttList. Each cue becomes a ThumbPreviewObject carrying
     * its index and the list size, and only the cue at currentPos is selected. Does nothing while
     * subVttList is null.
     */
    private void loadDataToview() {
        if (subVttList != null) {
            List<ThumbPreviewObject> dataObjects = new ArrayList<>();

            int count = 0;
            for (SubVtt subVtt : subVttList) {
                ThumbPreviewObject thumbPreviewObject = new ThumbPreviewObject();
                thumbPreviewObject.setSubVtt(subVtt);
                thumbPreviewObject.setPos(count++);
                thumbPreviewObject.setSizeList(subVttList.size());
                thumbPreviewObject.setSelected(false);
                dataObjects.add(thumbPreviewObject);
            }

            // A currentPos beyond a shorter list leaves every item unselected, e.g. currentPos 12
            // with 10 cues.
            if (currentPos < dataObjects.size())
                dataObjects.get(currentPos).setSelected(true);

            // The raw-type cast hands the list to the adapter as IViewBinder items without copying
            // it.
            List<IViewBinder> mDisplayedObjects = (List<IViewBinder>) (List) dataObjects;
            // The adapter is created and attached only on the first call; later calls clear and
            // refill it, so the RecyclerView keeps the same adapter instance.
            if (mAdapter == null) {
                mAdapter = new CircularAdapter();
                mAdapter.addAllDataObject(mDisplayedObjects);
                mRecycler.setAdapter(mAdapter);
            } else {
                mAdapter.clear();
                mAdapter.addAllDataObject(mDisplayedObjects);
            }

            final int itemWidth = (int) getResources().getDimension(R.dimen.thumb_preview_item_size_width);
            if (mLayoutListener != null)
                mCenterIndicator.getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutListener);
            mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Padding of the centre minus half an item width on both sides lets the first
                    // and last thumbnails reach the indicator's centre. For example, an indicator
                    // spanning 300..400 with an item width of 120 gives a centre of 350 and a
                    // padding of 290.
                    int center = (mCenterIndicator.getLeft() + mCenterIndicator.getRight()) / 2;
                    int paddingLeft = center - itemWidth / 2;
                    mRecycler.getRecyclerView().setPadding(paddingLeft, 0, paddingLeft, 0);

                    // set listener
                    mRecycler.getRecyclerView().setOnScrollListener(new CenterLockListener(center));
                }
            };
            // The padding depends on the indicator's laid-out position, so it is computed in a
            // global layout callback and reapplied on every layout pass.
            mCenterIndicator.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        }
    }

    @Override
    public void handleEvent(Object eventObj) {
        super.handleEvent(eventObj);
        if (eventObj instanceof DataEvent) {
            DataEvent event = (DataEvent) eventObj;

            if (event != null) {
                if (event.getType() == DataEvent.Type.LOAD_VIDEO_THUMB_PREVIEW) {
                    final StreamingData streamingData = (StreamingData) event.getData();
                    if (streamingData != null) {
                        // The streaming data's sprite URL is the address the WebVTT task
                        // downloads. The thread-pool executor lets it run alongside other
                        // AsyncTasks instead of waiting behind them in the serial default.
                        new DownloadWebVttFile().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, streamingData.getUrl_sprite());
                    }
                }
            }
        }

        if (eventObj instanceof NotifyEvent) {
            NotifyEvent notifyEvent = (NotifyEvent) eventObj;
            if (notifyEvent.getType() == NotifyEvent.Type.VOD_REW_FFW) {
                if (subVttList != null && subVttList.size() != 0) {
                    // The payload must be a boxed Long for this cast to work. Dividing it by
                    // 1,000,000 gives the value matched against cue timestamps, e.g. 5,000,000,000
                    // becomes 5000.
                    currentPos = getCurrentPos((Long) notifyEvent.getPayLoad() / 1000000);
                    loadDataToview();
                    // The scroll runs 100 ms after the rebuild is queued, and it is skipped if the
                    // fragment is no longer added by then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded())
                                mRecycler.getRecyclerView().getLayoutManager().scrollToPosition(currentPos);
                        }
                    }, 100);

                    MemoryShared.getDefault().setThumbFirstFocus(true);
                }
            }
        }
    }

    /**
     * Scans in order for the first cue whose inclusive start-to-end range holds currentTime. With
     * no match it returns 0. For example, cues 0-999 and 1000-1999 with a time of 1000 return 1.
     */
    private int getCurrentPos(long currentTime) {
        int currentItem = 0;
        int count = 0;
        for (SubVtt subVtt : subVttList) {
            if (subVtt.getStartTimeStamp() <= currentTime && currentTime <= subVtt.getEndTimeStamp()) {
                currentItem = count;
                return currentItem;
            }
            count++;
        }
        return currentItem;
    }

    /**
     * Any exception, such as the NullPointerException from getActivity() on a detached fragment,
     * is swallowed and reported as the file not existing.
     */
    private boolean checkFileExist(String fileNameBase64) {
        boolean isExist = false;
        try {
            File file = new File(getActivity().getCacheDir(), fileNameBase64);
            if (file.exists())
                isExist = true;
        } catch (Exception e) {

        }
        return isExist;
    }

    /**
     * Returns the cache file with the given name, creating an empty one if it does not exist yet;
     * returns null if creation or getActivity() throws.
     */
    public File getExternalFile(String fileNameBase64) {
        File file = null;
        try {
            file = new File(getActivity().getCacheDir(), fileNameBase64);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * Close errors are ignored, so cleanup in finally blocks cannot replace an exception that is
     * already propagating.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException e) {
        }
    }

    /**
     * Downloads each listed sprite sheet that is not already cached, then registers the cached
     * sheets with SpriteSheetManager on the UI thread and refreshes the list. The execute
     * arguments are unused; the URLs come from the constructor.
     */
    public class DownloadSpriteSheet extends AsyncTask<String, Void, Void> {

        private List<String> urls;
        public DownloadSpriteSheet(List<String> url) {
            urls = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... aurl) {

            for (String urlSprite : urls) {
                // Null URLs and sheets already in the cache are skipped, so repeated loads reuse
                // cached sheets.
                if (urlSprite != null && !checkFileExist(StringUtil.getBase64(urlSprite))) {
                    InputStream is = null;
                    FileOutputStream fos = null;
                    File file = null;
                    try {
                        URL url = new URL(urlSprite);
                        is = url.openStream();
                        file = getExternalFile(StringUtil.getBase64(urlSprite));
                        fos = new FileOutputStream(file);
                        // Copies the stream in 1024-byte chunks until read returns -1.
                        byte[] data = new byte[1024];
                        int count = 0;
                        while ((count = is.read(data)) != -1) {
                            fos.write(data, 0, count);
                        }
                        is.close();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        closeQuietly(fos);
                        if (file != null)
                            file.delete();
                    } finally {
                        closeQuietly(is);
                        closeQuietly(fos);
                    }

                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void void1) {
            // Registration goes by the cache check, so sheets cached by earlier runs are included
            // and deleted failures are left out.
            for (String urlSprite : urls) {
                if (checkFileExist(StringUtil.getBase64(urlSprite))) {
                    File file = getExternalFile(StringUtil.getBase64(urlSprite));
                    SpriteSheetManager.getDefault(getActivity()).put(file.getAbsolutePath());
                }
            }
            // loadDataToview touches views, so it runs only while the fragment is attached.
            if (isAdded())
                loadDataToview();
            super.onPostExecute(void1);
        }
    }

    /**
     * Fetches the WebVTT file named by the first argument into the cache unless it is already
     * there, and parses it into subVttList. On the UI thread it then either signals that no
     * preview is available or starts the sprite-sheet downloads.
     */
    public class DownloadWebVttFile extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... aurl) {
            try {
                String urlSub = aurl[0];
                if (!checkFileExist(StringUtil.getBase64(urlSub))) {
                    InputStream is = null;
                    FileOutputStream fos = null;
                    File file = null;
                    try {
                        URL url = new URL(urlSub);
                        is = url.openStream();
                        file = getExternalFile(StringUtil.getBase64(urlSub));
                        fos = new FileOutputStream(file);
                        byte[] data = new byte[1024];
                        int count = 0;
                        while ((count = is.read(data)) != -1) {
                            fos.write(data, 0, count);
                        }
                        is.close();
                        fos.close();
                    } catch (Exception e) {
                        closeQuietly(fos);
                        if (file != null)
                            file.delete();
                        throw e;
                    } finally {
                        closeQuietly(is);
                        closeQuietly(fos);
                    }
                }

                // Reads the cached file whether it was just downloaded or was already present.
                File srcFile = new File(getActivity().getCacheDir(), StringUtil.getBase64(urlSub));
                subVttList = WebVttParser.parse(getActivity(), srcFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void void1) {
            super.onPostExecute(void1);
            // NO_THUMB_PREVIEW is sent when the fragment is detached or subVttList is still null.
            // An empty parsed list sends nothing and starts no download.
            if (!isAdded() || subVttList == null)
                sendEvent(new NotifyEvent(NotifyEvent.Type.NO_THUMB_PREVIEW));
            else {
                if (subVttList.size() > 0) {
                    // Collects distinct sprite-sheet URLs in first-seen order, so cues that share
                    // a sheet cause only one entry.
                    List<String> spriteSheetUrls = new ArrayList<String>();
                    for (SubVtt subVtt : subVttList) {
                        if (!spriteSheetUrls.contains(subVtt.getSpriteSheetUrl()))
                            spriteSheetUrls.add(subVtt.getSpriteSheetUrl());
                    }

                    new DownloadSpriteSheet(spriteSheetUrls).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }
    /**
     * Gives each thumbnail top and bottom offsets of the doubled padding dimension and a left
     * offset of the base padding; the right offset stays as the superclass set it.
     */
    public class ThumbPaddingItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.top = (int)view.getResources().getDimension(R.dimen.defalut_item_grid_padding_2x);
            outRect.left = (int)view.getResources().getDimension(R.dimen.defalut_item_grid_padding);
            outRect.bottom = (int)view.getResources().getDimension(R.dimen.defalut_item_grid_padding_2x);
        }
    }

}
