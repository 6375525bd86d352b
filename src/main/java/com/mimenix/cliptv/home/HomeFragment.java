/*
 * Builds the leanback home screen from three parts: a main-menu row, a one-card logo row, and the
 * server's topic rows. Recommendation rows go right after the topic they point to, and box devices
 * also get a games row. loadData zips the menu, home and recommendation requests and assembles the
 * rows. checkProgress then fetches watch-history durations for rows that show progress, and
 * setupRowAdapter swaps the rows in, writes them to the disk cache and keeps them in MemoryShared.
 * A five-minute timer and onResume's change check trigger reloads. The selected row and card are
 * tracked so selection can be put back after a rebuild, and clicks go to an activity chosen by
 * card type and data type.
 */
package com.mimenix.cliptv.home;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import android.util.DisplayMetrics;
import android.view.Gravity;

import com.github.johnpersano.supertoasts.library.SuperToast;
import com.google.gson.Gson;
import com.mimenix.cliptv.BaseBrowseFragment;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.base.CardListRow;
import com.mimenix.cliptv.cards.base.CustomArrayObjectAdapter;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.cards.models.CardRow;
import com.mimenix.cliptv.cards.presenters.CardPresenterSelector;
import com.mimenix.cliptv.data.local.cache.CacheManager;
import com.mimenix.cliptv.data.remote.AppEndPoints;
import com.mimenix.cliptv.data.remote.api.ApiActivatedAccount;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.live.LiveTvActivity;
import com.mimenix.cliptv.live.WaitingTvProgramAlertActivity;
import com.mimenix.cliptv.live.player.LiveTvPlayerActivity;
import com.mimenix.cliptv.model.AppOpenInfo;
import com.mimenix.cliptv.model.ContentHisDuration;
import com.mimenix.cliptv.model.DataLog;
import com.mimenix.cliptv.model.DisPlayType;
import com.mimenix.cliptv.model.HomeObject;
import com.mimenix.cliptv.model.Menu;
import com.mimenix.cliptv.model.Suggest;
import com.mimenix.cliptv.model.TvProgram;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.model.VersionApp;
import com.mimenix.cliptv.model.mapper.HomeModelCardMapper;
import com.mimenix.cliptv.model.mapper.MenuModelCardMapper;
import com.mimenix.cliptv.model.mapper.VersionAppCardMapper;
import com.mimenix.cliptv.otherapps.AppListActivity;
import com.mimenix.cliptv.search.SearchActivity;
import com.mimenix.cliptv.setting.SettingActivity;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.DateTimeUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.util.KeyEventUtil;
import com.mimenix.cliptv.util.UiUtil;
import com.mimenix.cliptv.util.Utils;
import com.mimenix.cliptv.vod.film.FilmActivity;
import com.mimenix.cliptv.vod.film.detail.FilmDetailActivity;
import com.mimenix.cliptv.vod.player.FilmPlayerActivity;
import com.mimenix.cliptv.vod.program.ProgramActivity;
import com.mimenix.cliptv.vod.program.detail.ProgramDetailActivity;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.util.PakageUtil;
import com.vn.mimenix.base.util.SharedPrefsUtils;
import com.vn.mimenix.net.ApiService;
import com.vn.mimenix.net.RequestLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Func2;
import rx.functions.Func3;

/**
 * Implements HomeView so the HomePresenter created below, attached with attachView(this), can
 * report back through showNotifyMessage.
 */
public class HomeFragment extends BaseBrowseFragment implements HomeView {

    /**
     * Latest assembled row list, from a load or from the error fallback. checkProgress and its
     * history callbacks read this field when they finally hand rows to setupRowAdapter, so it is
     * set before checkProgress runs.
     */
    private List<CardRow> mCardRowList;
    /**
     * Row and card last reported by ItemViewSelectedListener. saveLastSelectedPosition uses them
     * to find the card again after the rows are rebuilt, and handleEvent ignores left/right keys
     * until a card has been selected.
     */
    private CardRow currentSelectedCardRow;
    private Card currentSelectedItem;

    /**
     * Auto-refresh period in milliseconds: 1000 * 60 * 5 = 300000, or five minutes. It is used for
     * the first post in onCreate and for every repost.
     */
    private long refreshTimeInterval = 1000 * 60 * 5;
    private CustomArrayObjectAdapter mRowsAdapter;
    /**
     * True until createRows has run once, so only the first build schedules the extra scroll to
     * row 0, item 0.
     */
    private boolean isFirst = true;
    private HomePresenter presenter = new HomePresenter();
    private Handler checkNotifyHandler = new Handler();
    /**
     * Hourly notification check. While the fragment is added, it asks the presenter for a count
     * and reposts itself after 3600 * 1000 = 3600000 ms. Once it runs detached, it removes itself
     * and nulls both fields so nothing reposts it.
     */
    private Runnable checkNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAdded()) {
                checkNotifyHandler.removeCallbacks(checkNotifyRunnable);
                checkNotifyHandler = null;
                checkNotifyRunnable = null;
            } else {
                presenter.checkNotifyMessage();
                if (checkNotifyHandler == null || checkNotifyRunnable == null) {

                } else {
                    checkNotifyHandler.postDelayed(this, 3600 * 1000);
                }
            }

        }
    };

    /**
     * Cleared in onPause and set in onResume. The auto-update runnable keeps rescheduling while
     * this is false, but only sends REFRESH_HOME while the fragment is resumed.
     */
    private boolean isActive = true;

    private Handler autoUpdateHandler = new Handler();
    /**
     * Every refreshTimeInterval while the fragment is added, sends a REFRESH_HOME event if the
     * fragment is active, then reposts itself; handleEvent answers that event with loadData.
     * onDestroyView and the detached branch remove it and null both fields.
     */
    private Runnable autoUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAdded()) {
                autoUpdateHandler.removeCallbacks(autoUpdateRunnable);
                autoUpdateHandler = null;
                autoUpdateRunnable = null;
            } else {
                if (isActive) {
                    sendEvent(new NotifyEvent(NotifyEvent.Type.REFRESH_HOME));
                }
                // Re-checked because onDestroyView may have nulled the fields, and calling
                // postDelayed through a null handler would throw.
                if (autoUpdateHandler == null || autoUpdateRunnable == null) {

                } else {
                    autoUpdateHandler.postDelayed(this, refreshTimeInterval);
                }
            }

        }
    };

    /**
     * Menu row and home rows from the most recent successful menu and home responses, stored by
     * doOnNext in loadData even when the zipped load later fails. checkHome compares against
     * lastHomeRows, and the error fallback rebuilds the screen from both.
     */
    private List<CardRow> lastHomeRows;
    private CardRow lastMenuRow;

    /**
     * Set in loadData's onStart so onFinish can report the request duration to MemoryShared.
     */
    private long startTime = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Attached first so the notification check at the end of this method has a view to report
        // to.
        presenter.attachView(this);
        setupUIElements();
        // Runs after setupUIElements. Builds the adapter from memory or cache and installs the
        // click and selection listeners.
        setupEmptyRowAdapter();

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        float density = getResources().getDisplayMetrics().density;
        ApiActivatedAccount account = new ApiActivatedAccount(getActivity(), ClipTvApplication.account != null ? ClipTvApplication.account.getPhone() : "");

        UiUtil.detectScreen(getActivity());
        checkNotify();
    }

    private void checkNotify() {
        presenter.checkNotifyMessage();
    }

    @Override
    public void showNotifyMessage(int notifyCount) {
        // Shows the unread count as a toast at the top-left for 3500 ms; notifyCount fills the
        // placeholder in the noti_message format string.
        SuperToast superToast = new SuperToast(getActivity());
        superToast.setIconResource(1, R.drawable.ic_notify_active_small)
                .setText(" " + String.format(getString(R.string.noti_message), notifyCount))
                .setTextSize(18)
                .setGravity(Gravity.TOP | Gravity.START)
                .setDuration(3500)
                .setFrame(1)
                .setColor(Color.parseColor("#555555"))
                .setAnimations(2)
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the auto-update timer from sending refresh events while another screen is in
        // front; the timer itself keeps running.
        isActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the main-menu card that the click handler stores in MemoryShared before opening a
        // menu section.
        MemoryShared.getDefault().setMainMenu(null);
        isActive = true;
        // Asks the server for the home list and reloads only if it differs from lastHomeRows, so
        // coming back from another screen doesn't always rebuild the rows.
        checkHome();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //Remove auto update.
        if (autoUpdateHandler == null || autoUpdateRunnable == null) {

        } else {
            // Stops the five-minute refresh when the view goes away. Nulling both fields also
            // keeps a run in progress from reposting, since the runnable checks them before
            // postDelayed.
            autoUpdateHandler.removeCallbacks(autoUpdateRunnable);
            autoUpdateHandler = null;
            autoUpdateRunnable = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leanback 1.0 creates the rows fragment when its view is made only if headers are already disabled.
        setHeadersState(HEADERS_DISABLED);
        // Starts the network load before the view exists; the loader's onStart handles
        // mRowsAdapter still being null.
        loadData();

        // The first refresh fires five minutes after creation, and the runnable keeps itself going
        // from there.
        autoUpdateHandler.postDelayed(autoUpdateRunnable, refreshTimeInterval);
        MemoryShared.getDefault().setStartUp(true);
    }

    //Setup empty row.
    private void setupEmptyRowAdapter() {

        try {
            // Cards zoom strongly on focus, and rows are drawn without shadows.
            ListRowPresenter rowPresenter = new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_LARGE);
            rowPresenter.setShadowEnabled(false);
            mRowsAdapter = new CustomArrayObjectAdapter(rowPresenter);
            // If MemoryShared still holds rows from an earlier build, they are shown at once.
            // Otherwise one empty placeholder row is added, and loadHomeFromCache replaces it when
            // cached rows arrive.
            if (MemoryShared.getDefault().getHomeCardRowList() == null || MemoryShared.getDefault().getHomeCardRowList().size() == 0) {
                mRowsAdapter.add(new CardListRow(new HeaderItem(""), new ArrayObjectAdapter(), new CardRow()));
                loadHomeFromCache();
            } else {
                createRows(MemoryShared.getDefault().getHomeCardRowList());
            }
            setAdapter(mRowsAdapter);

            setupEventListeners();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Final step of every successful load. A null or empty list leaves the rows on screen
     * untouched. Otherwise the rows are replaced, saved to the disk cache and kept in MemoryShared
     * for the next setupEmptyRowAdapter. It returns early once the fragment is detached, because
     * its callers' callbacks can finish later.
     */
    private void setupRowAdapter(List<CardRow> list) {
        if (!isAdded()) return;
        if (list != null && list.size() > 0) {
            if (mRowsAdapter.size() > 0) {
                mRowsAdapter.clear();
            }
            createRows(list);
            saveHomeToCache(list);
            MemoryShared.getDefault().setHomeCardRowList(list);
        }
    }

    /**
     * Appends one ListRow per CardRow. saveLastSelectedPosition is called first, while
     * currentSelectedCardRow still describes the old rows. The scroll it schedules runs 200 ms
     * later, after these rows have been added.
     */
    private void createRows(List<CardRow> list) {
        saveLastSelectedPosition();
        for (CardRow row : list) {
            mRowsAdapter.add(createCardRow(row));
        }
        // Only the first build forces selection to row 0, item 0, also after 200 ms; isAdded
        // guards against the fragment being gone by then.
        if (isFirst) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) return;
                    scrollToPosition(0, 0);
                }
            }, 200);
            isFirst = false;
        }
    }

    /**
     * Wraps one CardRow in a leanback row. The CardListRow keeps the CardRow so the listeners can
     * read its row type and cards back from the clicked or selected row.
     */
    private ListRow createCardRow(CardRow row) {
        PresenterSelector cardPresenter = new CardPresenterSelector(getActivity());
        ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(cardPresenter);

        for (Card card : row.getCards()) {
            rowAdapter.add(card);
        }

        HeaderItem headerItem = new HeaderItem(row.getTitle());
        return new CardListRow(headerItem, rowAdapter, row);
    }

    private void setupUIElements() {
        setTitle(getString(R.string.browse_title));
        setHeadersState(HEADERS_DISABLED);
        setHeadersTransitionOnBackEnabled(false);
        setBrandColor(getResources().getColor(R.color.clip_tv_header_bg));
    }

    private void setupEventListeners() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    /**
     * Routes a clicked card. MAIN_MENU cards open a section chosen by their data type or display
     * type. Every other card logs the row's topic, then opens its content by data type. Each check
     * is a separate if, and any exception, such as a failed cast or an activity that can't be
     * found, is caught and only printed.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            try {
                if (item == null || !(item instanceof Card)) {
                    return;
                }
                // The recommendation source defaults to RAND for every click. The menu film and
                // show branches below switch it to REC_WATCHING when the card came from a
                // RECOMMENT row.
                MemoryShared.getDefault().setSourceRec(DataLog.SourceRec.RAND);
                Card card = (Card) item;

                if (card.getType() == Card.Type.MAIN_MENU) {
                    GaUtil.getInstant(getActivity()).sendMenuClick(card.getTitle());
                    // Stored in MemoryShared; onResume clears it again when the user returns here.
                    MemoryShared.getDefault().setMainMenu(card);

                    if (card.getDataType() == Type.LIVE_CHANNEL) {
                        // When the payload isn't a Menu instance, it is written to JSON and read
                        // back as a Menu, matching fields by name. setPayLoad keeps the converted
                        // object, so the next click on this card finds a Menu directly.
                        if(!(card.getPayLoad() instanceof Menu)){
                            String content=new Gson().toJson(card.getPayLoad());
                            Menu obj=new Gson().fromJson(content, Menu.class);
                            card.setPayLoad(obj);
                        }
                        Menu menu = (Menu) card.getPayLoad();
                        // A "watch" action plays a channel right away instead of opening the
                        // channel list.
                        if(menu != null && menu.getAction() != null && menu.getAction().equals("watch")){
                            String event = "Click mục truyền hình";
                            GaUtil.getInstant().sendEvent("HOME",event, null);

                            // A positive default id is saved as DEFAULT_CHANNEL_ID; zero or less
                            // leaves the stored default unchanged.
                            if(menu.getDefault_play_id()>0){
                                SharedPrefsUtils.setIntegerPreference(getActivity(),"DEFAULT_CHANNEL_ID",menu.getDefault_play_id());
                            }

                            // Resumes the last watched channel. The value 0 means none is stored,
                            // so the menu's default id is used: a stored 0 with default 12 plays
                            // channel 12.
                            int lastChannelId = SharedPrefsUtils.getIntegerPreference(getActivity(),"LAST_CHANNEL_ID",0);
                            if(lastChannelId == 0){
                                lastChannelId = menu.getDefault_play_id();
                            }

                            // The player gets a minimal card that holds only the channel id and
                            // the LIVE_CHANNEL type.
                            Card c = new Card();
                            c.setId(lastChannelId);
                            c.setDataType(Type.LIVE_CHANNEL);

                            Intent intent = new Intent(getActivity(), LiveTvPlayerActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("BUNDER_CARD", c);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        }else{
                            String event = "Click mục truyền hình";
                            GaUtil.getInstant().sendEvent("HOME", event, null);

                            // Without the watch action, the channel list activity opens with the
                            // menu card itself.
                            Intent intent = new Intent(getActivity().getBaseContext(), LiveTvActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("BUNDER_CARD", card);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }

                    if (card.getDataType() == Type.FILM) {
                        // The cast relies on every row being a CardListRow, which holds for all
                        // rows createCardRow and the placeholder build.
                        CardRow cardRow = ((CardListRow) row).getCardRow();
                        if (cardRow != null && cardRow.getRowType() == CardRow.Rowtype.RECOMMENT) {
                            MemoryShared.getDefault().setSourceRec(DataLog.SourceRec.REC_WATCHING);
                        }

                        String event = "Click mục " + card.getTitle();
                        GaUtil.getInstant().sendEvent("HOME", event, null);

                        Intent intent = new Intent(getActivity().getBaseContext(), FilmActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BUNDER_CARD", card);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    if (card.getDataType() == Type.SHOW) {
                        CardRow cardRow = ((CardListRow) row).getCardRow();
                        if (cardRow != null && cardRow.getRowType() == CardRow.Rowtype.RECOMMENT) {
                            MemoryShared.getDefault().setSourceRec(DataLog.SourceRec.REC_WATCHING);
                        }

                        String event = "Click mục " + card.getTitle();
                        GaUtil.getInstant().sendEvent("HOME", event, null);

                        Intent intent = new Intent(getActivity().getBaseContext(), ProgramActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("BUNDER_CARD", card);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    // Application menu cards launch the app when it is installed. When it isn't, a
                    // one-item JSON list of VersionApp is passed under BUNDLE_APP_PAYLOAD to an
                    // activity in another package, named by outPackage and outActivity.
                    if(card.getDataType() == Type.APPLICATION){
                        String event = "Click mục " + card.getTitle();
                        GaUtil.getInstant().sendEvent("HOME",event, null);

                        if(!(card.getPayLoad() instanceof Menu)){
                            card.setPayLoad(new Gson().fromJson(new Gson().toJson(card.getPayLoad()), Menu.class));
                        }
                        Menu menu = (Menu) card.getPayLoad();
                        if(menu != null && menu.getPackage_name() != null) {

                            // Package names are trimmed and lowercased before comparing, so stray
                            // spaces or capitals in the server value still match this branch.
                            if(menu.getPackage_name().trim().toLowerCase().equals("com.google.android.youtube.tv")){
                                int youtube_version = PakageUtil.getVersionCode(getActivity(), "com.google.android.youtube.tv");
                                // Version codes 0 and -1 are taken as not installed; any other
                                // value launches the app.
                                if (youtube_version !=0 && youtube_version !=-1 ){
                                    // Before launching, records the app name and open time in
                                    // MemoryShared and sends an analytics event. Its label is the
                                    // account phone, or empty without an account, followed by the
                                    // current date and hour.
                                    AppOpenInfo appOpenInfo= new AppOpenInfo();
                                    appOpenInfo.setName("Youtube");
                                    appOpenInfo.setTimeOpen(System.currentTimeMillis());
                                    MemoryShared.getDefault().setCurentAppOpen(appOpenInfo);
                                    String label= (ClipTvApplication.account != null ? ClipTvApplication.account.getPhone() : "") + " - "+ DateTimeUtil.getDateDisplay() + " " + DateTimeUtil.getHourDisplay();
                                    GaUtil.getInstant().sendEvent("ỨNG DỤNG NGOÀI", "Click Youtube từ Home", label);

                                    Intent LaunchIntent = PakageUtil.getLaunchIntent(getActivity(), menu.getPackage_name().trim().toLowerCase());
                                    startActivity(LaunchIntent);

                                }else{
                                    String outPackage="com.example.updater.panodicdemo";
                                    String outActivity="com.example.updater.panodicdemo.UpdateAppActivity";
                                    VersionApp app = new VersionApp();
                                    // Version code "1" plus a fixed title, package and download
                                    // location describe the app to the external activity.
                                    app.setVersionCode("1");
                                    app.setTitle("Youtube");
                                    app.setPakage("com.google.android.youtube.tv");
                                    app.setUrl("https://apk.example/tvbox/file/other_apk/YouTube_for_Android_TV_v1.3.11_apkpure.com.apk");

                                    List<VersionApp> gameList = new ArrayList<>();
                                    gameList.add(app);

                                    String payLoad = new Gson().toJson(gameList);

                                    Bundle bundle = new Bundle();
                                    bundle.putString("BUNDLE_APP_PAYLOAD",payLoad);

                                    Intent intent = new Intent();
                                    intent.setComponent(new ComponentName(outPackage,outActivity));
                                    intent.putExtras(bundle);
                                    startActivity(intent);


                                    AppOpenInfo appOpenInfo= new AppOpenInfo();
                                    appOpenInfo.setName(app.getTitle());
                                    appOpenInfo.setTimeOpen(System.currentTimeMillis());
                                    MemoryShared.getDefault().setCurentAppOpen(appOpenInfo);

                                    String label = (ClipTvApplication.account != null ? ClipTvApplication.account.getPhone() : "") + " - " + DateTimeUtil.getDateDisplay() + " " + DateTimeUtil.getHourDisplay();
                                    GaUtil.getInstant().sendEvent("ỨNG DỤNG NGOÀI", "Click Youtube từ Home", label);

                                }

                            }else if(menu.getPackage_name().trim().toLowerCase().equals("vn.vtv.vtvgotv")){
                                // This package takes the same install-or-hand-over path, without
                                // the open-time record or the analytics event.
                                int version=PakageUtil.getVersionCode(getActivity(),"vn.vtv.vtvgotv");
                                if (version !=0 && version !=-1 ){
                                    Intent LaunchIntent = PakageUtil.getLaunchIntent(getActivity(), menu.getPackage_name().trim().toLowerCase());
                                    startActivity(LaunchIntent);

                                }else{
                                    String outPackage="com.example.updater.panodicdemo";
                                    String outActivity="com.example.updater.panodicdemo.UpdateAppActivity";
                                    VersionApp app = new VersionApp();
                                    app.setVersionCode("1");
                                    app.setTitle("VTV Go");
                                    app.setPakage("vn.vtv.vtvgotv");
                                    app.setUrl("https://apk.example/tvbox/file/other_apk/VTVgo_TV_1.1.16_androidtv_apk-dl.com.apk");

                                    List<VersionApp> gameList = new ArrayList<>();
                                    gameList.add(app);

                                    String payLoad = new Gson().toJson(gameList);

                                    Bundle bundle = new Bundle();
                                    bundle.putString("BUNDLE_APP_PAYLOAD",payLoad);

                                    Intent intent = new Intent();
                                    intent.setComponent(new ComponentName(outPackage,outActivity));
                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                }

                            }else{
                                int version= PakageUtil.getVersionCode(getActivity(), menu.getPackage_name());
                                if (version !=0 && version !=-1 ){
                                    Intent LaunchIntent = PakageUtil.getLaunchIntent(getActivity(), menu.getPackage_name().trim().toLowerCase());
                                    startActivity(LaunchIntent);

                                }else{
                                    String outPackage="com.example.updater.panodicdemo";
                                    String outActivity="com.example.updater.panodicdemo.UpdateAppActivity";
                                    // Any other package takes its title, package and download url
                                    // from the menu payload itself.
                                    VersionApp app = new VersionApp();
                                    app.setVersionCode("1");
                                    app.setTitle(menu.getTitle());
                                    app.setPakage(menu.getPackage_name());
                                    app.setUrl(menu.getUrl());

                                    List<VersionApp> gameList = new ArrayList<>();
                                    gameList.add(app);

                                    String payLoad = new Gson().toJson(gameList);

                                    Bundle bundle = new Bundle();
                                    bundle.putString("BUNDLE_APP_PAYLOAD",payLoad);

                                    Intent intent = new Intent();
                                    intent.setComponent(new ComponentName(outPackage,outActivity));
                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                }

                            }
                        }
                    }

                    // The menu entries that loadData adds locally are OTHER cards, told apart by
                    // display type: search, settings, application list, game list and exit.
                    if (card.getDataType() == Type.OTHER) {

                        if (card.getDisplayType() == DisPlayType.MENU_SEARCH) {
                            GaUtil.getInstant().sendEvent("HOME","Click tìm kiếm", null);

                            Intent intent = new Intent(getActivity().getBaseContext(), SearchActivity.class);
                            startActivity(intent);
                        }

                        if (card.getDisplayType() == DisPlayType.MENU_SETTING) {
                            String event = "Click mục " + card.getTitle();
                            GaUtil.getInstant().sendEvent("HOME",event, null);

                            Intent intent = new Intent(getActivity().getBaseContext(), SettingActivity.class);
                            startActivity(intent);
                        }

                        if (card.getDisplayType() == DisPlayType.MENU_APPLICATION) {
                            String event = "Click mục " + card.getTitle();
                            GaUtil.getInstant().sendEvent("HOME",event, null);

                            Intent intent = new Intent(getActivity().getBaseContext(), AppListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("BUNDER_CARD", card);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                        // The game list reuses the application list activity, marked by
                        // GAME_APPLICATION set to true.
                        if (card.getDisplayType() == DisPlayType.MENU_GAME_APPLICATION) {
                            String event = "Click mục " + card.getTitle();
                            GaUtil.getInstant().sendEvent("HOME",event, null);

                            Intent intent = new Intent(getActivity().getBaseContext(), AppListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("BUNDER_CARD", card);
                            bundle.putBoolean("GAME_APPLICATION", true);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                        if (card.getDisplayType() == DisPlayType.MENU_EXIT) {
                            String event = "Click mục thoát app";
                            GaUtil.getInstant().sendEvent("HOME",event, null);

                            Intent intent = new Intent(getActivity(), ExitAppActivity.class);
                            startActivity(intent);
                        }
                    }

                } else {
                    // Game cards come from addGameRow, which sets HOME_APK_GAME and APPLICATION on
                    // each of them. Their payload is cast to VersionApp.
                    if (card.getType() == Card.Type.HOME_APK_GAME && card.getDataType() == Type.APPLICATION) {
                        VersionApp data = (VersionApp) card.getPayLoad();
                        GaUtil.getInstant(getActivity()).sendEvent("HOME", "Click danh sach game", data.getTitle());
                        // The installed version is compared as a string with the wanted version
                        // code. Installed 12 against "12" launches the app; against "13" it hands
                        // the VersionApp to the external activity instead.
                        String version_code = "" + PakageUtil.getVersionCode(getActivity(), data.getPakage());
                        if (version_code.equals(data.getVersionCode())) {
                            try {
                                // A missing launch intent or a failed start is caught here so the
                                // rest of the click handling still runs.
                                Intent LaunchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(data.getPakage());
                                startActivity(LaunchIntent);
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }

                        } else {

                            String outPackage = "com.example.updater.panodicdemo";
                            String outActivity = "com.example.updater.panodicdemo.UpdateAppActivity";
                            List<VersionApp> gameList = new ArrayList<>();
                            gameList.add(data);

                            String payLoad = new Gson().toJson(gameList);

                            Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_APP_PAYLOAD", payLoad);

                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(outPackage, outActivity));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                    }

                    // Logs each non-menu click as "Click topic " plus the row header. The label is
                    // the card title, prefixed by the live channel name and "-" when the payload
                    // is a HomeObject that has one, for example "News-Evening bulletin".
                    if(row != null){
                        String event = "Click topic ";
                        String label="";
                        if(row.getHeaderItem()!=null && row.getHeaderItem().getName() != null){
                            event+=row.getHeaderItem().getName();
                        }
                        if(card.getPayLoad() != null && card.getPayLoad() instanceof HomeObject
                                && ((HomeObject) card.getPayLoad()).getLive_channel_name() != null){
                            label = ((HomeObject) card.getPayLoad()).getLive_channel_name() + "-";
                        }
                        label += card.getTitle();
                        GaUtil.getInstant(getActivity()).sendEvent("HOME", event, label);
                    }

                    if (card.getDataType() == Type.LIVE_CHANNEL) {
                        Intent intent = new Intent(getActivity(), LiveTvPlayerActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("BUNDER_CARD", card);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    if (card.getDataType() == Type.LIVE_CHANNEL_SCHEDULE) {

                        // Copies the schedule entry into a TvProgram and sends a clone of the
                        // card, retargeted to the program's channel as a LIVE_CHANNEL card. The
                        // card in the row keeps its own id, type and payload.
                        HomeObject payLoad = (HomeObject) card.getPayLoad();
                        if(payLoad!=null){
                            TvProgram program = new TvProgram();
                            program.setDay(payLoad.getDay());
                            program.setEnd_timestamp(payLoad.getEnd_timestamp());
                            program.setEnd_time(payLoad.getEnd_time());
                            program.setStart_time(payLoad.getStart_time());
                            program.setStart_timestamp(payLoad.getStart_timestamp());
                            program.setLive_channel_id(payLoad.getLive_channel_id());
                            program.setLive_channel_name(payLoad.getLive_channel_name());
                            program.setTitle(payLoad.getTitle());

                            Card newCard = (Card) card.clone();
                            newCard.setId(program.getLive_channel_id());
                            newCard.setDataType(Type.LIVE_CHANNEL);
                            newCard.setPayLoad(program);

                            //Neu dang trong thoi diem chieu thi hien thi thong tin chuong trinh va moi user xem
                            if (DateTimeUtil.isInNext(program.getStart_timestamp(), program.getEnd_timestamp(), program.getSystem_time(), true) == false) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("BUNDER_CARD", newCard);
                                Intent i = new Intent(getActivity(), LiveTvPlayerActivity.class);
                                i.putExtras(bundle);
                                startActivity(i);
                            }

                            //Neu dang nam trong thoi diem chuong trinh chua dien ra thi hien thi goi y xem chuong trinh khac
                            if (DateTimeUtil.isInNext(program.getStart_timestamp(), program.getEnd_timestamp(), program.getSystem_time(), true) == true) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("BUNDER_CARD", newCard);
                                Intent i = new Intent(getActivity(), WaitingTvProgramAlertActivity.class);
                                i.putExtras(bundle);
                                startActivity(i);
                            }
                        }
                    }

                    // Recorded schedule cards are matched by card type, not data type. They open
                    // the player with a new LIVE_CHANNEL_SCHEDULE card whose program id is the
                    // clicked card's id. With a null payload, the program carries only that id.
                    if (card.getType() == Card.Type.LIVE_CHANNEL_SCHEDULE_RECORDED) {
                        Intent intent = new Intent(getActivity(), LiveTvPlayerActivity.class);

                        Bundle bundle = new Bundle();
                        Card newCard = new Card();
                        newCard.setDataType(Type.LIVE_CHANNEL_SCHEDULE);
                        TvProgram program = new TvProgram();

                        HomeObject payLoad= (HomeObject) card.getPayLoad();
                        if(payLoad!=null) {
                            program.setEnd_timestamp(payLoad.getEnd_timestamp());
                            program.setEnd_time(payLoad.getEnd_time());
                            program.setStart_time(payLoad.getStart_time());
                            program.setStart_timestamp(payLoad.getStart_timestamp());
                            program.setLive_channel_id(payLoad.getLive_channel_id());
                            program.setLive_channel_name(payLoad.getLive_channel_name());
                            program.setTitle(payLoad.getTitle());
                        }

                        program.setId(card.getId());
                        newCard.setPayLoad(program);
                        bundle.putSerializable("BUNDER_CARD", newCard);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    // Film and show cards open their detail screens, while clip cards go straight
                    // to the player.
                    if (card.getDataType() == Type.FILM) {
                        Intent intent = new Intent(getActivity(), FilmDetailActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("BUNDER_CARD", card);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    if (card.getDataType() == Type.SHOW) {
                        Intent intent = new Intent(getActivity(), ProgramDetailActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("BUNDER_CARD", card);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    if (card.getDataType() == Type.CLIP) {
                        Intent intent = new Intent(getActivity(), FilmPlayerActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("BUNDER_CARD", card);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    if (card.getDataType() == Type.YOUTUBE_CHANNEL) {
                        openyoutubeChannel(card.getLink());
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Tries the link in the package named here first. If nothing in that package handles it,
     * ActivityNotFoundException falls back to an unrestricted ACTION_VIEW. A failure of the
     * fallback propagates to the click handler's catch.
     */
    private void openyoutubeChannel(String link) {
        try {
            Intent youtubeIntent = new Intent(Intent.ACTION_VIEW);
            youtubeIntent.setPackage("com.google.android.youtube.tv");
            youtubeIntent.setData(Uri.parse(link));
            startActivity(youtubeIntent);
        } catch (ActivityNotFoundException e) {
            // youtube is not installed.Will be opened in a browser
            Intent intent=new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            startActivity(intent);
        }
    }

    /**
     * Records the focused card and row for restoring selection later, and moves focus past the
     * logo row.
     */
    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {

            try {
                if (item != null) {
                    if (item instanceof Card) {
                        Card card = (Card) item;
                        // The logo row sits between the menu row and the topic rows, and landing
                        // on it sends a synthetic key. When the previous card was a menu card,
                        // focus came from above, so DPAD_DOWN carries it on to the row below the
                        // logo; otherwise DPAD_UP returns it to the menu.
                        if (card != null && card.getType() == Card.Type.LOGO && currentSelectedItem != null) {
                            if (currentSelectedItem.getType() == Card.Type.MAIN_MENU) {
                                KeyEventUtil.sendKey(android.view.KeyEvent.KEYCODE_DPAD_DOWN);
                            } else {
                                KeyEventUtil.sendKey(android.view.KeyEvent.KEYCODE_DPAD_UP);
                            }
                        }
                        // Assigned after the check, so the comparison above sees the card that was
                        // focused before the logo.
                        currentSelectedItem = (Card) item;
                    }
                    if (row != null) {
                        if (getRowsFragment() != null) {
                            // The cast relies on every row being a CardListRow. The row index
                            // comes from the rows fragment, not from the row object.
                            currentSelectedCardRow = ((CardListRow) row).getCardRow();
                            mSelectedRowPosition = getRowsFragment().getSelectedPosition();
                        }
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Writes the rows to disk in the background. All callbacks are empty, so a failed write goes
     * unnoticed.
     */
    private void saveHomeToCache(List<CardRow> list) {
        new RequestLoader.Builder()
                .api(CacheManager.putHomeTocache(getActivity(), list))
                .callback(new RequestLoader.CallBack<Boolean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onFinish(Boolean list) {

                    }
                })
                .container(this)
                .build();
    }

    /**
     * Reads the cached rows and, if there are any, replaces the placeholder row. hideLoading runs
     * on every finish, even with an empty cache, and an error changes nothing.
     */
    private void loadHomeFromCache() {
        new RequestLoader.Builder()
                .api(CacheManager.getHomeFromCache(getActivity()))
                .callback(new RequestLoader.CallBack<List<CardRow>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onFinish(List<CardRow> list) {
                        hideLoading();
                        if (list != null && list.size() > 0) {
                            if (mRowsAdapter.size() > 0) {
                                mRowsAdapter.clear();
                            }
                            createRows(list);
                        }
                    }
                })
                .container(this)
                .build();

    }

    /**
     * Light change check run on each resume. It fetches only the home list, with the same "2.5"
     * version string as loadData, and calls the full loadData when isHomeChange finds a
     * difference. Errors and empty lists change nothing.
     */
    private void checkHome() {
        new RequestLoader.Builder()
                .api(api.listHome("2.5").map(new HomeModelCardMapper()::transform))
                .callback(new RequestLoader.CallBack<List<CardRow>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onFinish(List<CardRow> list) {
                        //Reload home when the rows differ from the last loaded ones
                        if (lastHomeRows != null && list != null && lastHomeRows.size() > 0 && list.size() > 0 && isHomeChange(list)) {
                            loadData();
                        }
                    }
                })
                .container(this)
                .build();

    }

    /**
     * Compares a fresh home list with lastHomeRows. A different row count is a change, and row 0
     * is compared by card ids. Other rows are compared only when both have the same topic id: by
     * card ids when both have cards, or through isFilmWatchingChange when only the new row has
     * cards and they are clips. Old [t1,t2] against new [t1,t3] with equal row 0 gives false.
     */
    private boolean isHomeChange(List<CardRow> list) {

        if(list == null || list.size() == 0){
            return false;
        }

        if(lastHomeRows == null || lastHomeRows.size() == 0){
            return false;
        }

        if (lastHomeRows.size() != list.size()) {
            return true;
        }

        for (int i = 0; i < list.size(); i++) {
            if(i == 0){
                boolean isPlusChange = isRowChange(lastHomeRows.get(0).getCards(), list.get(0).getCards());
                if(isPlusChange){
                    return true;
                }
            }else{
                CardRow old = lastHomeRows.get(i);
                CardRow newCardRow = list.get(i);
                if(old == null || newCardRow == null || !old.getTopic_id().equals(newCardRow.getTopic_id())){
                    continue;
                }
                List<Card> cardList = newCardRow.getCards();
                List<Card> old_list = old.getCards();
                if((cardList != null && cardList.size() > 0) && (old_list != null && old_list.size() > 0)){
                    if(isRowChange(cardList,old_list)){
                        return true;
                    }
                }else{
                    if (cardList != null && cardList.size() > 0 && cardList.get(0).getDataType() == Type.CLIP) {
                        //Check sync watching for rec
                        if(isFilmWatchingChange(cardList,old_list)){
                            return true;
                        }
                    }
                }
            }

        }

        return false;
    }

    /**
     * Compares two clip lists position by position. A size difference or a different id at any
     * index counts as a change, and so does a pair whose suggestions both exist with equal history
     * durations. A null list on either side counts as no change.
     */
    private boolean isFilmWatchingChange(List<Card> newList, List<Card> oldList) {
        if(newList == null || oldList == null){
            return false;
        }

        if(newList.size() != oldList.size()){
            return true;
        }else{
            for(int i = 0; i < newList.size(); i++) {
                Card item_old = oldList.get(i);
                Card item_new=newList.get(i);

                if(item_old.getId() != item_new.getId()){
                    return true;
                }

                Suggest old = item_old.getSuggest();
                Suggest new_sug=item_new.getSuggest();
                if(old != null && new_sug != null && old.getHisDuration() == new_sug.getHisDuration()){
                    return true;
                }

            }
        }

        return false;
    }

    /**
     * Order-sensitive comparison of card ids only. Ids [1,2,3] against [1,3,2] count as changed,
     * while new titles or images with the same ids don't.
     */
    private boolean isRowChange(List<Card> cardList, List<Card> old_list) {
        List<Integer> newIdList = new ArrayList<>();
        for(Card ca : cardList){
            newIdList.add(ca.getId());
        }

        List<Integer> oldIdList = new ArrayList<>();
        for(Card ca : old_list){
            oldIdList.add(ca.getId());
        }

        if(newIdList.equals(oldIdList)){
            return false;
        }

        return true;
    }


    /**
     * Fallback for a failed combined load. It reuses the menu and home rows captured by doOnNext
     * before the failure and adds search, applications (box only) and settings menu cards if
     * missing. The result is menu, logo and home rows, without recommendations, games or the exit
     * card. Returns null unless both rows were captured, for example when the menu request itself
     * failed.
     */
    private List<CardRow> displayDataWhenRecommandDied() {
        List<CardRow> mixList = null;
        if (lastMenuRow != null && lastHomeRows != null) {
            Card menu_search = new Card();
            menu_search.setLocalImageResource("menu_search");
            menu_search.setType(Card.Type.MAIN_MENU);
            menu_search.setDisplayType(DisPlayType.MENU_SEARCH);
            menu_search.setDataType(Type.OTHER);

            Card menu_application = new Card();
            menu_application.setLocalImageResource("menu_application");
            menu_application.setType(Card.Type.MAIN_MENU);
            menu_application.setDisplayType(DisPlayType.MENU_APPLICATION);
            menu_application.setDataType(Type.OTHER);

            Card menu_setting = new Card();
            menu_setting.setLocalImageResource("menu_settings");
            menu_setting.setType(Card.Type.MAIN_MENU);
            menu_setting.setDisplayType(DisPlayType.MENU_SETTING);
            menu_setting.setDataType(Type.OTHER);

            // Edits the captured menu row's own card list, so the added cards stay in lastMenuRow.
            // isContainMenu keeps repeated fallbacks from adding duplicates.
            List<Card> menulist = lastMenuRow.getCards();

            if (!isContainMenu(menulist, menu_search)) {
                menulist.add(0, menu_search);
            }

            if (Utils.isBox(getActivity())) {
                if (!isContainMenu(menulist, menu_application)) {
                    menulist.add(menu_application);
                }
            } else {
                // On non-box devices, every APPLICATION card is removed from the menu.
                removeApplicationIfNotBox(menulist);
            }

            if (!isContainMenu(menulist, menu_setting)) {
                menulist.add(menu_setting);
            }

            lastMenuRow.setmCards(menulist);
            MemoryShared.getDefault().setMainMenuCardRow(lastMenuRow);

            mixList = new ArrayList<>();
            mixList.add(lastMenuRow);

            // The logo row goes between the menu and the topic rows, the same layout loadData
            // builds, which ItemViewSelectedListener relies on when stepping over it.
            CardRow logoRow = new CardRow();
            Card logo = new Card();
            logo.setLocalImageResource("logo_clip");
            logo.setType(Card.Type.LOGO);
            List<Card> cards = new ArrayList<>();
            cards.add(logo);
            logoRow.setmCards(cards);
            mixList.add(logoRow);
            mixList.addAll(lastHomeRows);

        }

        return mixList;
    }

    /**
     * Places each recommendation row directly after every home row whose topic id equals its
     * suggest_for_topic, keeping home order. Home [A(t1), B(t2)] with recommendations [R(t2)]
     * gives [A, B, R]. Recommendation rows that match no home topic are left out. Every
     * recommendation row is first tagged RECOMMENT, which the menu click branches check.
     */
    private List<CardRow> mixRecommand(List<CardRow> listHome, List<CardRow> listRecommand) {

        //Set rowType for recommand data
        for (CardRow card : listRecommand) {
            card.setRowType(CardRow.Rowtype.RECOMMENT);
        }

        //Create map with key home list and value is a list recommand
        LinkedHashMap<CardRow, List<CardRow>> recommandMap = new LinkedHashMap<>();
        for (CardRow home : listHome) {
            recommandMap.put(home, getListRecommand(home, listRecommand));
        }

        //Loop map and plus key+value to result list
        List<CardRow> listResult = new ArrayList<>();
        Set<Map.Entry<CardRow, List<CardRow>>> set = recommandMap.entrySet();
        Iterator<Map.Entry<CardRow, List<CardRow>>> iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry<CardRow, List<CardRow>> mentry = iterator.next();
            listResult.add(mentry.getKey());
            List<CardRow> value = mentry.getValue();

            if(value != null && value.size() > 0){
                listResult.addAll(value);
            }
        }
        return listResult;
    }

    //Get recommand rows for home
    private List<CardRow> getListRecommand(CardRow home, List<CardRow> listRecommand) {

        // Linear scan over all recommendations. A null topic on either side never matches, and one
        // home row can collect several recommendation rows.
        List<CardRow> result = new ArrayList<>();

        for (CardRow recommand : listRecommand) {
            if (home.getTopic_id() != null && recommand.getSuggest_for_topic() != null
                    && home.getTopic_id().equals(recommand.getSuggest_for_topic())) {
                result.add(recommand);
            }
        }

        return result;
    }

    /**
     * Full reload. The three requests are zipped, so rows are assembled only after the menu, home
     * list and recommendations have each emitted once, and an error from any of them goes to
     * onError.
     */
    private void loadData() {

        // Menu row requested with version string "3.0"; doOnNext keeps it in lastMenuRow even if
        // the zip later fails.
        Observable<CardRow> menuRows = api
                .mainMenu("3.0")
                .map(new MenuModelCardMapper()::transform)
                .doOnNext(menuRow -> lastMenuRow = menuRow);

        // lastHomeRows holds the home rows alone, without menu, logo or recommendations, which
        // matches the fresh list that checkHome compares with it.
        Observable<List<CardRow>> homeRows = api
                .listHome("2.5")
                .map(new HomeModelCardMapper()::transform)
                .doOnNext(homeList -> {
                    lastHomeRows = homeList;
                    if (lastHomeRows.size() > 0) {
                        lastHomeRows.get(0).getCards();
                    }
                });

        // Recommendations are stored in no field, so the error fallback never has them.
        Observable<List<CardRow>> recommandRows = api
                .listRecommendation()
                .map(new HomeModelCardMapper()::transform);

        // Fixed row order: menu row, logo row, then home rows with recommendations merged in.
        Observable<List<CardRow>> combined = Observable.zip(menuRows, homeRows, recommandRows
                , new Func3<CardRow, List<CardRow>, List<CardRow>, List<CardRow>>() {

                    @Override
                    public List<CardRow> call(CardRow cardRow, List<CardRow> homeList, List<CardRow> listRecommend) {

                        Card menu_search = new Card();
                        menu_search.setLocalImageResource("menu_search");
                        menu_search.setType(Card.Type.MAIN_MENU);
                        menu_search.setDisplayType(DisPlayType.MENU_SEARCH);
                        menu_search.setDataType(Type.OTHER);

                        Card menu_application = new Card();
                        menu_application.setLocalImageResource("menu_application");
                        menu_application.setTitle("Ứng dụng");
                        menu_application.setType(Card.Type.MAIN_MENU);
                        menu_application.setDisplayType(DisPlayType.MENU_APPLICATION);
                        menu_application.setDataType(Type.OTHER);

                        Card menu_game = new Card();
                        menu_game.setLocalImageResource("menu_game");
                        menu_game.setTitle("Trò chơi");
                        menu_game.setType(Card.Type.MAIN_MENU);
                        menu_game.setDisplayType(DisPlayType.MENU_GAME_APPLICATION);
                        menu_game.setDataType(Type.OTHER);

                        Card menu_setting = new Card();
                        menu_setting.setLocalImageResource("menu_settings");
                        menu_setting.setType(Card.Type.MAIN_MENU);
                        menu_setting.setDisplayType(DisPlayType.MENU_SETTING);
                        menu_setting.setDataType(Type.OTHER);

                        Card menu_exit = new Card();
                        menu_exit.setLocalImageResource("menu_exit");
                        menu_exit.setType(Card.Type.MAIN_MENU);
                        menu_exit.setDisplayType(DisPlayType.MENU_EXIT);
                        menu_exit.setDataType(Type.OTHER);

                        // Edits the menu row's own list. A missing search card is inserted at
                        // index 0, and non-box devices lose every APPLICATION card. Box devices
                        // get the application card appended and the game card placed after the app
                        // card found by getYoutubeMenuPosition. Settings is appended if missing,
                        // and exit only on non-box devices.
                        List<Card> menulist = cardRow.getCards();
                        if (!isContainMenu(menulist, menu_search)) {
                            //Auto select first position
                            menulist.add(0, menu_search);
                        }
                        if (!Utils.isBox(getActivity())) {
                            removeApplicationIfNotBox(menulist);
                        } else {
                            if (!isContainMenu(menulist, menu_application)) {
                                menulist.add(menu_application);
                            }
                            if (!isContainMenu(menulist, menu_game)) {
                                //Put the game menu right after the Youtube menu
                                int youtubePosition=getYoutubeMenuPosition(menulist);
                                // getYoutubeMenuPosition returns -1 when there is no such card, so
                                // the game card then goes to index 0, ahead of search.
                                menulist.add(youtubePosition + 1, menu_game);
                            }
                        }

                        if (!isContainMenu(menulist, menu_setting)) {
                            menulist.add(menu_setting);
                        }

                        if (!isContainMenu(menulist, menu_exit) && !Utils.isBox(getActivity())) {
                            menulist.add(menu_exit);
                        }

                        //Menu
                        cardRow.setmCards(menulist);
                        MemoryShared.getDefault().setMainMenuCardRow(cardRow);

                        List<CardRow> mixList = new ArrayList<>();
                        mixList.add(cardRow);

                        CardRow logoRow = new CardRow();
                        Card logo = new Card();
                        logo.setLocalImageResource("logo_clip");
                        logo.setType(Card.Type.LOGO);
                        List<Card> cards = new ArrayList<>();
                        cards.add(logo);
                        logoRow.setmCards(cards);

                        mixList.add(logoRow);

                        // With no recommendations, the home rows are added as they are and the
                        // merge is skipped.
                        if (listRecommend == null || listRecommend.size() == 0) {
                            mixList.addAll(homeList);
                        } else {
                            List<CardRow> homeMix = mixRecommand(homeList, listRecommend);
                            mixList.addAll(homeMix);

                        }

                        return mixList;
                    }
                });

        // Box devices also fetch a games row from a separately built client with its own base url
        // and logging off, and a second zip adds it. The whole load then waits for this request
        // too, so its failure sends the load to onError.
        if(Utils.isBox(getActivity())){
            String BaseUrl = "https://tvbox.example/tvbox/file/";
            AppEndPoints api = new ApiService.Builder()
                    .baseUrl(BaseUrl)
                    .logging(false)
                    .build()
                    .create(AppEndPoints.class);

            Observable<CardRow> homeGames = api
                    .homeGames()
                    .map(new VersionAppCardMapper()::transform);

            combined = Observable.zip(combined,homeGames
                    ,new Func2<List<CardRow>, CardRow, List<CardRow>>() {
                        @Override
                        public List<CardRow> call(List<CardRow> homeList, CardRow game) {
                            // An empty combined list passes through without the games row.
                            if(homeList != null && homeList.size() > 0){
                                return addGameRow(homeList, game);
                            }
                            return homeList;
                        }
            });
        }

        new RequestLoader.Builder()
                .api(combined)
                .callback(new RequestLoader.CallBack<List<CardRow>>() {
                    @Override
                    public void onStart() {
                        startTime = System.currentTimeMillis();

                        if(mRowsAdapter == null || (mRowsAdapter != null && mRowsAdapter.size() == 0 )){    //Khi ko co view hoac viewhome chua dc add thì ms dc show loading
                            // Loading is shown only when nothing is on screen and MemoryShared
                            // holds no rows; otherwise the old rows stay visible during the
                            // refresh.
                            if(MemoryShared.getDefault().getHomeCardRowList() == null || MemoryShared.getDefault().getHomeCardRowList().size() == 0){
                                showLoading();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A request time of zero marks the failed load in MemoryShared.
                        MemoryShared.getDefault().setTimeHomeRequest(0);
                        if (!isAdded()) return;
                        hideLoading();
                        // Rebuilds from whatever was captured before the failure; if nothing was,
                        // the current rows stay.
                        List<CardRow> ls = displayDataWhenRecommandDied();
                        if (ls != null && ls.size() > 0) {
                            mCardRowList = ls;
                            checkProgress(mCardRowList);
                        }
                    }

                    @Override
                    public void onFinish(List<CardRow> list) {
                        // Elapsed milliseconds since onStart, for example 1200 for a response 1.2
                        // s after the request began.
                        MemoryShared.getDefault().setTimeHomeRequest(System.currentTimeMillis() - startTime);
                        hideLoading();
                        if (!isAdded()) return;

                        if (list != null && list.size() > 0) {
                            mCardRowList = list;
                            // The rows go through checkProgress, which shows them at once or after
                            // the watch-history requests finish.
                            checkProgress(mCardRowList);
                        }
                    }
                })
                .container(this)
                .build();
    }

    /**
     * Inserts the game row before the last row whose first card is a YOUTUBE_CHANNEL, or at index
     * 3 when there is none. It is inserted only at an index above 0 and below the list size, so a
     * three-row list with no such row gets no game row. Six rows with the channel row at index 4
     * put the game row at 4 and move the channel row to 5. Each game card is retyped HOME_APK_GAME
     * and APPLICATION for the click handler.
     */
    private List<CardRow> addGameRow(List<CardRow> homeList, CardRow game) {
        int button_position = 3;
        for(int i = 0; i < homeList.size() ;i++){
            CardRow row = homeList.get(i);
            if(row.getCards() != null && row.getCards().size() > 0
                    && row.getCards().get(0).getDataType() == Type.YOUTUBE_CHANNEL){
                button_position = i;
            }
        }

        if(game.getCards() != null && game.getCards().size() > 0){
            for(Card c : game.getCards()){
                c.setType(Card.Type.HOME_APK_GAME);
                c.setDataType(Type.APPLICATION);
            }
        }
        if(button_position > 0 && button_position < homeList.size()){
            homeList.add(button_position,game);
        }

        return homeList;
    }

    /**
     * Returns the index of the first APPLICATION menu card whose Menu payload names the package
     * compared here after trimming and lowercasing, or -1 if there is none.
     */
    private int getYoutubeMenuPosition(List<Card> list) {
        for (int i=0 ;i< list.size(); i++){
            Card card=list.get(i);
            if(card.getDataType() == Type.APPLICATION){
                Menu menu = (Menu) card.getPayLoad();
                if(menu != null && menu.getPackage_name() != null) {
                    if(menu.getPackage_name().trim().toLowerCase().equals("com.google.android.youtube.tv")){
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Rows flagged isShowProgress each get a history request through setContent, and progressCount
     * counts them so the last response can call setupRowAdapter. With no flagged rows, the rows
     * are shown at once. The counters are fields because the callbacks finish later and share
     * them; each call resets them.
     */
    private void checkProgress(List<CardRow> lsCard) {
        needProgress = false;
        progressCount = 0;
        count = 0;

        for (CardRow card : lsCard) {
            if (card.isShowProgress()) {
                needProgress = true;
                progressCount++;
                setContent(card);
            }
        }

        if (needProgress == false) {
            setupRowAdapter(mCardRowList);
        }
    }

    /**
     * Counters for one checkProgress pass: progressCount is the number of rows waiting for
     * history, and count is the number of successful responses so far.
     */
    int progressCount = 0;
    boolean needProgress = false;
    int count = 0;

    //Get data his time duration
    private void setContent(CardRow card) {
        // Builds a JSON array with one ContentHisDuration per card id by joining each object's
        // JSON with commas and dropping the last comma. Two cards give "[" + json1 + "," + json2 +
        // "]". A row with no cards returns without a request.
        List<Card> listInput = card.getCards();
        if (listInput == null || listInput.size() == 0) {
            return;
        }
        String content = "";
        for (Card film : listInput) {
            ContentHisDuration contentHisDuration = new ContentHisDuration(String.valueOf(film.getId()));
            String json = new Gson().toJson(contentHisDuration);
            if (json.length() > 0) {
                content += json + ",";
            }
        }

        if (content.length() > 0) {
            loadHisDuration("[" + content.substring(0, content.length() - 1) + "]", card);
        }else{
            setupRowAdapter(mCardRowList);
        }
    }

    /**
     * Fetches history for one flagged row and gives each card the first Suggest with a matching
     * clip id; cards without a match keep their previous suggestion. A failed request, a non-zero
     * code or empty data shows all rows at once, without waiting for the other rows.
     */
    private void loadHisDuration(String jsonStr, CardRow card) {
        List<Card> listInput = card.getCards();
        new RequestLoader.Builder()
                .api(api.getHisDuration(jsonStr))
                .callback(new RequestLoader.CallBack<VegaObject<ArrayList<Suggest>>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        setupRowAdapter(mCardRowList);
                    }

                    @Override
                    public void onFinish(VegaObject<ArrayList<Suggest>> hisDurations) {

                        if (hisDurations == null || hisDurations.getCode() != 0 ||
                                hisDurations.getData() == null || hisDurations.getData().size() <= 0) {
                            setupRowAdapter(mCardRowList);
                            return;
                        }

                        for (Card c : listInput) {
                            for (Suggest his : hisDurations.getData()) {
                                if (c.getId() == his.getClipId()) {
                                    c.setSuggest(his);
                                    break;
                                }
                            }
                        }

                        // notifyItemProgress checks count before it is incremented. With three
                        // flagged rows, the third success sees count 2 == 3 - 1 and shows the
                        // rows.
                        notifyItemProgress(card);
                        count++;
                    }
                })
                .container(this)
                .build();
    }

    /**
     * Shows the rows when this is the last expected response; at this point count still holds the
     * number of earlier successes.
     */
    private void notifyItemProgress(CardRow card) {
        //If progress done
        if ((count == (progressCount - 1))) {
            setupRowAdapter(mCardRowList);
        }
    }


    /**
     * Collects the cards first and removes them afterwards, because removing inside the for-each
     * loop would make the iterator of list types such as ArrayList throw
     * ConcurrentModificationException.
     */
    private void removeApplicationIfNotBox(List<Card> menulist) {
        List<Card> removeCardList = new ArrayList<>();
        for (Card mc : menulist) {
            if (mc.getDataType() == Type.APPLICATION) {
                removeCardList.add(mc);
            }
        }

        if (removeCardList.size() > 0) {
            for (Card mc : removeCardList) {
                menulist.remove(mc);
            }
        }
    }

    /**
     * Menu entries match by card type and display type only, so a server card with the same
     * display type counts as present and the local card isn't added.
     */
    private boolean isContainMenu(List<Card> list, Card searchCard) {
        for (Card m : list) {
            if (m.getType() == searchCard.getType() && m.getDisplayType() == searchCard.getDisplayType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Left and right keys wrap around within the focused row, but only while the hosting activity
     * is in front and a card has been selected. REFRESH_HOME, which the auto-update timer sends,
     * triggers a full loadData.
     */
    @Override
    public void handleEvent(Object event) {
        if (event instanceof KeyEvent) {
            KeyEvent evt = (KeyEvent) event;
            if (getActivity() != null && (((BaseLearnBackActivity) getActivity()).isInFront()) && currentSelectedItem != null) {
                if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_LEFT) {
                    scrollEnd();
                } else if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_RIGHT) {
                    scrollStart();
                }
            }
        }
        if (event instanceof NotifyEvent) {
            NotifyEvent evt = (NotifyEvent) event;
            if (evt.getType() == NotifyEvent.Type.REFRESH_HOME) {
                loadData();

            }

            if (evt.getType() == NotifyEvent.Type.ACTION_SCREEN_OFF) {
            }

            if (evt.getType() == NotifyEvent.Type.ACTION_SCREEN_ON) {
            }
        }
    }

    /**
     * Pressing left on the first card jumps to the last card of the same row, so a 10-card row
     * goes from index 0 to 9. Any other position is left to normal navigation.
     */
    private void scrollEnd() {
        try {
            int selectedRowPosition = getRowsFragment().getSelectedPosition();
            ListRowPresenter.ViewHolder selectedRow = (ListRowPresenter.ViewHolder) getRowsFragment().getRowViewHolder(selectedRowPosition);
            if (selectedRow != null) {
                int selectedItemPosition = selectedRow.getSelectedPosition();
                // The cast relies on every adapter row being a CardListRow, as createCardRow
                // builds them.
                int lastIndex = ((CardListRow) mRowsAdapter.get(selectedRowPosition)).getAdapter().size() - 1;
                if (selectedItemPosition == 0) {
                    getRowsFragment().setSelectedPosition(selectedRowPosition, false, new ListRowPresenter.SelectItemViewHolderTask(lastIndex));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirror of scrollEnd: pressing right on the last card jumps back to index 0.
     */
    private void scrollStart() {
        try {
            int selectedRowPosition = getRowsFragment().getSelectedPosition();
            ListRowPresenter.ViewHolder selectedRow = (ListRowPresenter.ViewHolder) getRowsFragment().getRowViewHolder(selectedRowPosition);
            if (selectedRow != null) {
                int selectedItemPosition = selectedRow.getSelectedPosition();
                int lastIndex = ((CardListRow) mRowsAdapter.get(selectedRowPosition)).getAdapter().size() - 1;
                if (selectedItemPosition == lastIndex) {
                    getRowsFragment().setSelectedPosition(selectedRowPosition, false, new ListRowPresenter.SelectItemViewHolderTask(0));

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Restores the selection after a rebuild. With no selection recorded, it scrolls to row 0,
     * item 0. Otherwise it finds the selected card's index in the recorded row, by id when the id
     * is above 0 and by local image resource otherwise. 200 ms later it selects that index in the
     * row at mSelectedRowPosition, so index 4 of row 2 restores to (2, 4). A match at index 0, or
     * no match, schedules nothing.
     */
    private void saveLastSelectedPosition() {
        if (currentSelectedItem == null || currentSelectedCardRow == null || currentSelectedCardRow.getCards() == null || currentSelectedCardRow.getCards().size() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) return;
                    scrollToPosition(0, 0);
                }
            }, 200);
            return;
        }
        int pos = 0;
        for (int i = 0; i < currentSelectedCardRow.getCards().size(); i++) {
            if(currentSelectedItem.getId() > 0){
                if (currentSelectedCardRow.getCards().get(i).getId() == currentSelectedItem.getId()) {
                    pos = i;
                    break;
                }
            }else{
                if (currentSelectedCardRow.getCards().get(i).getLocalImageResource() == currentSelectedItem.getLocalImageResource()) {
                    pos = i;
                    break;
                }
            }
        }

        final int posx = pos;
        // The row position is captured now, so selection changes during the 200 ms delay don't
        // move the target.
        final int posy = mSelectedRowPosition;
        if (pos > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) return;
                    scrollToPosition(posy, posx);
                }
            }, 200);
        }


    }

    /**
     * Selects the given row and, through SelectItemViewHolderTask, the given item within it.
     * Errors such as a missing rows fragment are only printed.
     */
    private void scrollToPosition(int row, int item) {
        try {
            ListRowPresenter.ViewHolder selectedRow = (ListRowPresenter.ViewHolder) getRowsFragment().getRowViewHolder(mSelectedRowPosition);
            getRowsFragment().setSelectedPosition(row, false, new ListRowPresenter.SelectItemViewHolderTask(item));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Row index last reported by the rows fragment on selection, used as the row to restore to.
     */
    private int mSelectedRowPosition = 0;

    @Override
    protected boolean isListenOnSleep() {
        return true;
    }
}
