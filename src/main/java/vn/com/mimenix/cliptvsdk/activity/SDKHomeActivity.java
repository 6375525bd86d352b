/*
 * Hosts the SDK's screens in one fragment container under a toolbar with its own back and close
 * buttons. initView reads the "show screen" intent extra, sets up the toolbar, binds the buttons
 * and, for "login screen", takes the login callback from TransferData and shows the login fragment
 * as the root screen. showScreen replaces the container fragment, adding non-home screens to the
 * back stack. Hosted fragments call back into this activity to set the title, toggle the back
 * button, bind clear buttons and open the keyboard. dispatchTouchEvent clears focus and hides the
 * keyboard when a touch lands outside every view registered through setViewIdFocus.
 */
package vn.com.mimenix.cliptvsdk.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vn.mimenix.base.helper.FragmentTransactionBuilder;
import com.vn.mimenix.base.ui.VegaActivity;
import com.vn.mimenix.base.util.VLog;

import java.util.ArrayList;

import vn.com.mimenix.cliptvsdk.R;
import vn.com.mimenix.cliptvsdk.base.SDKBaseFragment;
import vn.com.mimenix.cliptvsdk.callback.SDKLoginListener;
import vn.com.mimenix.cliptvsdk.fragment.SDKLoginFragment;
import vn.com.mimenix.cliptvsdk.util.TransferData;

public class SDKHomeActivity extends VegaActivity {

    /**
     * Assigned only when the back button is clicked; nothing else reads it.
     */
    private FragmentManager mFragmentManager;

    ImageView btnBackNativegationBar;

    ImageView btnCloseSDK;

    TextView tvTitle;

    /**
     * Filled in showScreen() from the TransferData entry "passing callback"; public so hosted
     * fragments can report login results through it.
     */
    public SDKLoginListener mOnLoginListener;

    /**
     * Views whose screen bounds count as "inside" for dispatchTouchEvent; while the list is empty
     * or null, touches never drop focus.
     */
    private ArrayList<View> mArrViewIdFocus;

    /**
     * The intent must carry the "show screen" extra, because switching on a null String in
     * showScreen() throws NullPointerException.
     */
    private String mAction;

    private Toolbar toolbar;

    private View.OnClickListener mOnCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Pops one back-stack entry per click; on the root screen, which is never on the back stack,
     * the activity finishes instead.
     */
    private View.OnClickListener OnBackNativegationBarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mFragmentManager = getSupportFragmentManager();
            if (mFragmentManager.getBackStackEntryCount() > 0) {
                mFragmentManager.popBackStack();
            }else {
                finish();
            }
        }
    };

    /**
     * initView runs this before the click listeners are attached; the title and back-button
     * setters need these views, so they only work after it.
     */
    private void init(){
        btnBackNativegationBar = (ImageView) findViewById(R.id.back_navigation_fake);
        btnCloseSDK = (ImageView) findViewById(R.id.close_navigation_fake);
        tvTitle = (TextView) findViewById(R.id.tittle);
    }

    public void setTitleScreen(String title){
        tvTitle.setText(title);
    }

    public void setHideBackNavigation(){
        btnBackNativegationBar.setVisibility(View.GONE);
    }

    public void setShowBackNavigation(){
        btnBackNativegationBar.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the container unless the current fragment is an SDKBaseFragment of the same class
     * that accepts the new bundle through updateBundle. The instanceof test comes before the cast
     * so a foreign fragment cannot throw. Because SDKBaseFragment.updateBundle returns false by
     * default, showing SDKLoginFragment over SDKLoginFragment still replaces it.
     */
    protected void showScreen(Fragment fragment, Bundle bundle, boolean isHomeScreen, boolean isBackHomeScreen) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(getMainContentViewId());

        if (currentFragment == null
                || !(currentFragment instanceof SDKBaseFragment)
                || ((SDKBaseFragment) currentFragment).getClass() != fragment.getClass()
                || ((SDKBaseFragment) currentFragment).updateBundle(bundle) == false) {
            FragmentTransactionBuilder fragmentTransactionBuilder = new FragmentTransactionBuilder(
                    getMainContentViewId(), getSupportFragmentManager(), fragment)
                    .setAgument(bundle).setAnim(R.anim.enter, R.anim.exit)
                    .setAnimPop(R.anim.pop_enter, R.anim.pop_exit)
                    .setType(FragmentTransactionBuilder.TransactionType.REPLACE);

            // Home screens skip the back stack, so the back button finishes the activity from
            // them; other screens are tagged with their class name.
            if (!isHomeScreen) {
                fragmentTransactionBuilder.setBacktackTag(fragment.getClass().getName());
                fragmentTransactionBuilder.addToBackStack();
            }

            if (isBackHomeScreen) {
                fragmentTransactionBuilder.clearBackStack();
            }

            // Allowing state loss lets the replace run after the activity state is saved, at the
            // cost of losing it on restore.
            fragmentTransactionBuilder.commitAllowingStateLoss();
        }
    }

    public void showHomeScreenContent(Fragment homeContent, Bundle bundle) {
        showScreen(homeContent, bundle, true, false);
        // The home screen hides the toolbar up arrow; showDetailScreen below shows it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    public void showDetailScreen(Fragment fragment, Bundle bundle) {
        showScreen(fragment, bundle, false, false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAction = getIntent().getStringExtra("show screen");

        mArrViewIdFocus = new ArrayList<>();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Must precede getSupportActionBar(), which otherwise returns null and the next line
        // throws.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Must run before the listeners are attached below, or the button fields are still null.
        init();

        showScreen();

        btnBackNativegationBar.setOnClickListener(OnBackNativegationBarListener);
        btnCloseSDK.setOnClickListener(mOnCloseListener);
    }

    /**
     * Only "login screen" is handled; any other value leaves the container empty.
     */
    private void showScreen(){
        switch (mAction){
            case "login screen":
                // The stored object must implement SDKLoginListener, or the cast throws
                // ClassCastException.
                mOnLoginListener = (SDKLoginListener) TransferData.getInstant().getObject("passing callback");
                showHomeScreenContent(new SDKLoginFragment(), null);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sdkhome;
    }

    public void showToast(String message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showKeyBoard(final EditText et){
        // Waits 300 ms, then focuses the field and asks for the soft keyboard.
        et.postDelayed(new Runnable() {
            @Override
            public void run() {
                et.requestFocusFromTouch();
                InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(et, 0);
            }
        }, 300);
    }

    /**
     * editText must be an EditText, or the cast throws. clearButton acts as a clear button that
     * is shown for non-empty text.
     */
    public void bindClearButton(final View editText, final View clearButton){
        ((EditText) editText).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus the button shows only if the trimmed text is non-empty, so "  "
                // hides it here but shows it while typing, where onTextChanged tests the untrimmed
                // length.
                if (hasFocus){
                    String text = ((EditText) editText).getText().toString().trim();
                    if (text.isEmpty()){
                        clearButton.setVisibility(View.GONE);
                    }else {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        ((EditText) editText).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                }else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Clearing the text fires onTextChanged with length 0, which hides the button again.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditText) editText).setText("");
            }
        });
    }

    public int getMainContentViewId() {
        return R.id.container;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw coordinates are screen-based, matching getLocationOnScreen in isViewContains.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (mArrViewIdFocus != null && !mArrViewIdFocus.isEmpty()) {
                int i;
                // Stops at the first registered view containing the touch; i reaches the list size
                // only when none does.
                for (i = 0; i < mArrViewIdFocus.size(); i++) {
                    boolean isContains = isViewContains(mArrViewIdFocus.get(i), x, y);
                    if (isContains) {
                        break;
                    }
                }

                // Touch outside all registered views: drop focus and hide the keyboard
                if (i == mArrViewIdFocus.size() && v != null) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }

        // The event is always passed on, so the focus handling never consumes touches.
        return super.dispatchTouchEvent(ev);
    }

    public void setViewIdFocus(ArrayList<View> arrViewIdFocus) {
        // Stores the caller's list itself, so later changes to that list affect touch handling and
        // clearArrViewIdFocus empties the caller's list.
        SDKHomeActivity.this.mArrViewIdFocus = arrViewIdFocus;
    }

    /**
     * Throws NullPointerException if setViewIdFocus was given null.
     */
    public void clearArrViewIdFocus() {
        if (mArrViewIdFocus.size() != 0)
            mArrViewIdFocus.clear();
    }

    /**
     * Edges are inclusive: a view at (100, 200) sized 50 x 40 contains x 100 to 150 and y 200 to
     * 240. Any exception, such as a null view, is logged and counted as outside.
     */
    private boolean isViewContains(View view, int rx, int ry) {
        try {
            int[] l = new int[2];
            view.getLocationOnScreen(l);
            int x = l[0];
            int y = l[1];
            int w = view.getWidth();
            int h = view.getHeight();

            if (rx < x || rx > x + w || ry < y || ry > y + h) {
                return false;
            }
        } catch (Exception e) {
            VLog.e("exception", e.toString());
            return false;
        }
        return true;
    }
}
