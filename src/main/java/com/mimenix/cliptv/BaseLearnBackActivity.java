/*
 * Base TV activity that wraps each screen's layout in a shared frame with a loading overlay, keeps
 * the system bars hidden, and routes key presses and screen events through the shared EventBus.
 * onCreate inflates the subclass layout, binds views, calls initView and registers a
 * ScreenReceiver that onDestroy removes. While started, the activity is on the bus: onKeyDown
 * posts each key press. handleEvent, which subclasses can override, opens home or live TV for two
 * remote key codes and restarts at AuthActivity when the screen turns on. A Dagger component is
 * built lazily for each activity.
 */
package com.mimenix.cliptv;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.auth.AuthActivity;
import com.mimenix.cliptv.data.local.DataManager;
import com.mimenix.cliptv.data.remote.EndPoints;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.inject.component.ActivityComponent;
import com.mimenix.cliptv.inject.component.DaggerActivityComponent;
import com.mimenix.cliptv.inject.module.ActivityModule;
import com.mimenix.cliptv.receiver.ScreenReceiver;
import com.mimenix.cliptv.shared.RemoteNavigator;
import com.vn.mimenix.base.mvp.BasePresenter;
import com.vn.mimenix.net.RequestLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseLearnBackActivity<T extends BasePresenter> extends Activity {

    protected EndPoints api;
    private ActivityComponent activityComponent;
    /**
     * True between onResume and onPause, and read through isInFront.
     */
    private boolean isInFront;
    private BroadcastReceiver mReceiver;


    DataManager mDataManager;

    protected abstract int getLayoutId();
    protected abstract void initView(Bundle savedInstanceState);

    public BaseLearnBackActivity(){
        super();
        api = ClipTvApplication.getApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared frame is set first so the subclass layout can be added into vega_content. A
        // getLayoutId of zero or less leaves the frame empty.
        setContentView(R.layout.activity_vega);
        if(getLayoutId() > 0){
            View contentView = getLayoutInflater().inflate(getLayoutId(),null);
            ViewGroup parent = ((ViewGroup) findViewById(R.id.vega_content));
            parent.addView(contentView);
        }
        // Binding runs after the layout is attached, so the bound views exist, and before
        // initView, so initView can use them.
        ButterKnife.bind(this);
        initView(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mReceiver = new ScreenReceiver();
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The framework calls only the one-argument version, which always wraps. This variant takes
     * effect only if a subclass override calls it.
     */
    protected void attachBaseContext(Context newBase, boolean isCaligraphy) {
        if(isCaligraphy){
            super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
        }else{
            super.attachBaseContext(newBase);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The navigation bar is hidden at once. The delayed call then adds the listener and the
        // fullscreen flag.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Hide the navigation bar after a short delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideNavigationBar();
            }
        }, 200);
        isInFront = true;
    }


    @Override
    public void onPause() {
        super.onPause();
        isInFront = false;
    }

    private void hideNavigationBar() {
        final View decorView = getWindow().getDecorView();

        // Hide the navigation bar again whenever the system bars reappear.
        decorView.setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener () {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // When the fullscreen bit is clear in the new visibility, the bars have come back,
                // so navigation is hidden again.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            }
        });

        // Hide the status bar
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // OR-ing keeps the window's other flags while adding fullscreen.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    public void showLoading(){
        showLoading(getLoadingResource());
    }

    public void hideLoading(){
        findViewById(R.id.loadingContanner).setVisibility(View.GONE);
    }

    public void showLoading(int resource){
        findViewById(R.id.loadingContanner).setVisibility(View.VISIBLE);
        // A resource of zero or less shows the overlay with whatever indeterminate drawable the
        // progress bar already has.
        if(resource > 0){
            ProgressBar loading = ((ProgressBar) findViewById(R.id.progressbar_loading));
            loading.setIndeterminateDrawable(getResources().getDrawable(resource));
        }
    }

    public int getLoadingResource(){
        return R.drawable.cliptv_loading;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unlike the fragment base, the activity is registered only while started, so events
        // posted while it is stopped are not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void sendEvent(Object message) {
        if (message == null) {
            throw new IllegalArgumentException("Object message can not be null");
        }
        EventBus.getDefault().post(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Object message) {
        handleEvent(message);
    }

    public void handleEvent(Object event) {

        // These KeyEvent objects come from onKeyDown, which posts one for each key press that
        // reaches it.
        if(event instanceof KeyEvent){
            KeyEvent iptvEvent = (KeyEvent)event;
            // remote home key
            if(iptvEvent.getKeyCode() == 1004){
                RemoteNavigator.getDefault().openHome();
            }

            // remote TV key
            if(iptvEvent.getKeyCode() == 1001){
                RemoteNavigator.getDefault().openLiveTv();
            }
        }

        if(event instanceof NotifyEvent){
            NotifyEvent iptvEvent = (NotifyEvent)event;

            if(iptvEvent.getType() == NotifyEvent.Type.ACTION_SCREEN_OFF){
            }

            if(iptvEvent.getType() == NotifyEvent.Type.ACTION_SCREEN_ON){
                // The sleep flag is passed to AuthActivity in the extras, and finish closes this
                // activity after the new one is started.
                Intent i = new Intent(getApplicationContext(), AuthActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_FROM_SLEEP", true);
                i.putExtras(bundle);
                startActivity(i);
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // With long press disabled, repeated key-down events are consumed here: nothing is posted
        // and default handling is skipped.
        if(isDisableLongPress() && event.getRepeatCount()>0){
            return true;
        }else{
            // Posting on the main thread delivers the event at once to MAIN subscribers, including
            // this activity's own handleEvent, before the default key handling runs.
            sendEvent(new com.mimenix.cliptv.event.KeyEvent(keyCode, event));
            return super.onKeyDown(keyCode, event);
        }
    }


    public void showFragment(Fragment fragment, Bundle bundle, int content){
        // The replace is first committed allowing state loss. If that throws, the same replace is
        // retried with a plain commit.
        try {
            fragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(content, fragment).commitAllowingStateLoss();
        } catch (Exception e){
            fragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(content, fragment).commit();
        }
    }

    protected void showToastMessage(String message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        //stop receiver
        if(mReceiver != null){
            unregisterReceiver(mReceiver);
        }
        // Only work tagged with this activity is cancelled.
        RequestLoader.getDefault().cancelAll(this);
        Picasso.with(this).cancelTag(this);
        super.onDestroy();
    }

    protected boolean isDisableLongPress(){
        return false;
    }

    public ActivityComponent getActivityComponent() {
        // Built on the first call from this activity and the application component, then reused
        // for the activity's lifetime.
        if (activityComponent == null) {
            activityComponent = DaggerActivityComponent.builder()
                    .activityModule(new ActivityModule(this))
                    .applicationComponent(ClipTvApplication.get(this).getComponent())
                    .build();
        }
        return activityComponent;
    }

    public boolean isInFront() {
        return isInFront;
    }

}
