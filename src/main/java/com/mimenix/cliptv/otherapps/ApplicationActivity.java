/*
 * Lists apps in a RecyclerViewWrapper as VersionApp items. initView picks the source from a stored
 * boolean preference. When it is set, the launchable installed apps are read from the package
 * manager, sorted by label and turned into VersionApp objects; otherwise a JSON list is fetched
 * over HTTP. Both paths end in loadDataToview, which fills the adapter and focuses the first item.
 * onResume reports to analytics how long the last opened outside app was used, then clears that
 * record.
 */
package com.mimenix.cliptv.otherapps;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import butterknife.Bind;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.model.AppModel;
import com.mimenix.cliptv.model.AppOpenInfo;
import com.mimenix.cliptv.model.VersionApp;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.DateTimeUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.util.UiUtil;
import com.mimenix.cliptv.widget.TvPaddingItemDecoration;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.base.util.PakageUtil;
import com.vn.mimenix.base.util.SharedPrefsUtils;
import com.vn.mimenix.net.ApiService;
import com.vn.mimenix.net.RequestLoader;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.http.GET;

import rx.Observable;

public class ApplicationActivity extends BaseLearnBackActivity {

    /**
     * The Collator follows the default locale, so labels are ordered by language rules, for
     * example accented letters sort next to their base letter rather than by raw char code.
     */
    public static final Comparator<AppModel> ALPHA_COMPARATOR = new Comparator<AppModel>() {
        private final Collator sCollator = Collator.getInstance();

        @Override
        public int compare(AppModel object1, AppModel object2) {
            return sCollator.compare(object1.getLabel(), object2.getLabel());
        }
    };

    private VegaBindAdapter mAdapter;
    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;


    private boolean isDeveloper() {
        // Returns the stored flag, or false when it was never written; initView uses it to choose
        // between installed and remote apps.
        return SharedPrefsUtils.getBooleanPreference(this, "ahov305zupkf", false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAdapter = new VegaBindAdapter();
        mRecycler.addItemDecoration(new TvPaddingItemDecoration());
        mRecycler.getRecyclerView().setScrollBarSize(0);
        // Developers see the locally installed apps, everyone else the remote list
        if (isDeveloper()) {
            setListApp();
        } else {
            loadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The app-open record is reported and cleared only when an account is set; otherwise it is
        // kept for a later resume.
        if (ClipTvApplication.account != null) {
            AppOpenInfo appOpen = MemoryShared.getDefault().getCurentAppOpen();
            if (appOpen != null) {
                long elapsedMs = System.currentTimeMillis() - appOpen.getTimeOpen();
                // The cast applies to elapsedMs before the division, so 90000 ms becomes 90
                // seconds before formatting.
                String time = DateTimeUtil.getTimeFromSec((int) elapsedMs / 1000);
                // The label reads "phone - duration - date hour".
                String label = ClipTvApplication.account.getPhone()+" - "+time + " - " + DateTimeUtil.getDateDisplay() + " " + DateTimeUtil.getHourDisplay();
                GaUtil.getInstant().sendEvent("ỨNG DỤNG NGOÀI", "Ngừng dùng " + appOpen.getName(),label);
                // Cleared so that the same app session is not reported again on the next resume.
                MemoryShared.getDefault().setCurentAppOpen(null);
            }
        }
    }

    private ArrayList<AppModel> loadInstalledApp() {

        // Flag 0 asks for no extra metadata; only package names are needed.
        List<ApplicationInfo> apps = getPackageManager().getInstalledApplications(0);
        if (apps == null) apps = new ArrayList<ApplicationInfo>();
        ArrayList<AppModel> items = new ArrayList<>(apps.size());

        for (int i = 0; i < apps.size(); i++) {
            String pkg = apps.get(i).packageName;
            // Only packages with a launch intent are kept, which drops services and libraries that
            // cannot be opened.
            if (getPackageManager().getLaunchIntentForPackage(pkg) != null) {
                AppModel application = new AppModel(this, apps.get(i));
                // Labels must be loaded before the sort, because ALPHA_COMPARATOR compares
                // getLabel values.
                application.loadLabel(this);
                items.add(application);
            }
        }

        Collections.sort(items, ALPHA_COMPARATOR);
        return items;
    }

    private void setListApp() {
        getPackageManager();
        ArrayList<AppModel> appModels = loadInstalledApp();
        List<VersionApp> result = new ArrayList<>();
        for (AppModel appModel : appModels) {
            VersionApp app = new VersionApp();
            app.setPakage(appModel.getApplicationPackageName());
            app.setTitle(appModel.getLabel());
            app.setIcon(appModel.getIcon());
            // The version code is turned into a String by concatenating it with an empty string.
            app.setVersionCode("" + PakageUtil.getVersionCode(this, appModel.getApplicationPackageName()));
            result.add(app);
        }
        loadDataToview(result);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_application;
    }

    private void loadDataToview(List<VersionApp> appList) {
        // This cast is unchecked: each VersionApp is handed to the adapter as an IViewBinder.
        final List<IViewBinder> dataObjects = (List<IViewBinder>) (List<?>) appList;
        mAdapter.addAllDataObject(dataObjects, true);
        mRecycler.setAdapter(mAdapter);
        // The first item is focused so that remote-control navigation starts at the top of the
        // list.
        UiUtil.focusToPosition(mRecycler, 0);
    }

    private void loadData() {


        // EndPoints paths are resolved against this base, so listOtherApp reads other_app.json
        // from it.
        String baseUrl = "https://cdn.example/tvbox/file/";
        EndPoints otherAppApi = new ApiService.Builder().baseUrl(baseUrl).logging(false).build().create(EndPoints.class);
        RequestLoader.Builder builder = new RequestLoader.Builder().api(otherAppApi.listOtherApp()).callback(new RequestLoader.CallBack<List<VersionApp>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable t) {
                // A failed request shows only a toast, and the list stays empty.
                showToastMessage(getString(R.string.api_error));

            }

            @Override
            public void onFinish(List<VersionApp> result) {
                if (result != null) {

                    // A null or empty result leaves the list untouched and shows no message.
                    if (result != null && result.size() > 0) {
                        loadDataToview(result);
                    }

                }
            }
        }).container(this);

        builder.build();
    }


    /**
     * Retrofit interface; the RequestLoader above takes the Observable that listOtherApp returns.
     */
    public interface EndPoints {

        @GET("other_app.json")
        Observable<List<VersionApp>> listOtherApp();
    }
}
