/*
 * Takes a phone number, validates it and requests a one-time code through two chained calls. A
 * salt request is signed over "phone|", then getOtp is signed with that salt mixed in. On result
 * code 0 the confirm screen opens with the phone under "mobile". Any other code or a connection
 * error only shows a toast. mPhone is set by isValidate, so the number sent is always the trimmed
 * value that passed validation.
 */
package vn.com.mimenix.cliptvsdk.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.util.VLog;
import com.vn.mimenix.net.ApiService;
import com.vn.mimenix.net.RequestLoader;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;

import vn.com.mimenix.cliptvsdk.R;
import vn.com.mimenix.cliptvsdk.activity.SDKHomeActivity;
import vn.com.mimenix.cliptvsdk.api.RequestAPI;
import vn.com.mimenix.cliptvsdk.base.SDKBaseFragment;
import vn.com.mimenix.cliptvsdk.util.SDKUtils;

public class SDKLoginFragment extends SDKBaseFragment {

    EditText mEtPhone;
    ImageView mBtnClearPhone;
    Button mBtnContinue;
    RelativeLayout mRPhone;

    private String mPhone;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.sdk_login_fragment;
    }

    private void init() {
        mEtPhone = (EditText) root.findViewById(R.id.et_register_phone);
        mBtnClearPhone = (ImageView) root.findViewById(R.id.clear_text_phone);
        mBtnContinue = (Button) root.findViewById(R.id.btn_continue);
        mRPhone = (RelativeLayout) root.findViewById(R.id.show_email_or_phone);
    }

    @Override
    protected void initViewObject() {
        init();
        // Back navigation is hidden here, while the confirm screen shows it again in both
        // initViewObject and onResume.
        mAct.setHideBackNavigation();

        mAct.bindClearButton(mEtPhone, mBtnClearPhone);
        // The keyboard is shown at once here, unlike the confirm screen's 300 ms delayed focus.
        mAct.showKeyBoard(mEtPhone);

        mBtnContinue.setOnClickListener(mOnCompleteLoginListener);
        mEtPhone.setOnEditorActionListener(mOnEnterListener);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.login_title_bar);
    }

    /**
     * Validation fills mPhone before doAuthen receives it. The progress dialog is hidden in both
     * callbacks of the request.
     */
    private View.OnClickListener mOnCompleteLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isValidate()) {

                mAct.showProgressDialog(getString(R.string.loading), null);
                doAuthen(mPhone);
            }
        }
    };

    /**
     * accountName is the validated mPhone and is passed to both payload builders. getItemAuthen
     * runs inside flatMap, so it only runs once the salt response has arrived.
     */
    private void doAuthen(String accountName) {
        RequestAPI api = new ApiService.Builder()
                .baseUrl("https://api.example/")
                .logging(false)
                .build()
                .create(RequestAPI.class);

        // Fetch a salt first, then sign the OTP request with it
        Observable<VegaObject<String>> flat = api.getSalt(getItemSalt(accountName))
                .flatMap(saltResult -> api.getOtp(getItemAuthen(accountName, saltResult.getData())));

        RequestLoader.Builder builder = new RequestLoader.Builder();
        builder.api(flat);
        builder.callback(new RequestLoader.CallBack<VegaObject<String>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable t) {
                mAct.hideProgressDialog();
                VLog.e("error", t.toString());
                mAct.showToast(getString(R.string.error_to_connect_server));
            }

            @Override
            public void onFinish(VegaObject<String> result) {
                mAct.hideProgressDialog();
                VLog.e("data - code", result.getData() + "|" + result.getCode());
                mAct.showToast(result.getMessage());
                // Only code 0 moves on. Any other code leaves the user on this screen with the
                // server message as a toast.
                if (result.getCode() == 0) {
                    Bundle b = new Bundle();
                    // SDKConfirmLoginFragment reads this exact key in initViewObject, so the two
                    // must match.
                    b.putString("mobile", mPhone);

                    SDKConfirmLoginFragment confirm = new SDKConfirmLoginFragment();
                    mAct.showDetailScreen(confirm, b);
                }
            }
        });

        builder.container(this);
        builder.build();
    }

    /**
     * The sign input is the plain "phone|" string, with no salt. For 0900000000 both data and sign
     * are built from "0900000000|".
     */
    private HashMap<String, String> getItemSalt(String accountName) {
        String paramData = accountName + "|";
        String request_time = SDKUtils.getCurrentTime();

        HashMap<String, String> itemSalt = new HashMap<>();
        itemSalt.put("client_key", getString(R.string.client_key));
        itemSalt.put("data", SDKUtils.getData(getContext(), paramData, true));
        itemSalt.put("sign", SDKUtils.getSign(getContext(), paramData, request_time));
        itemSalt.put("request_time", request_time);

        return itemSalt;
    }

    /**
     * The signature covers getData(paramData, false) + "|" + salt + "|", so a new salt is needed
     * for each OTP request.
     */
    private HashMap<String, String> getItemAuthen(String mobile, String salt) {
        String paramData = mobile + "|";
        String request_time = SDKUtils.getCurrentTime();
        String paramSign = SDKUtils.getData(getContext(), paramData, false) + "|" + salt + "|";

        HashMap<String, String> itemAuthen = new HashMap<>();
        itemAuthen.put("client_key", getString(R.string.client_key));
        itemAuthen.put("data", SDKUtils.getData(getContext(), paramData, true));
        itemAuthen.put("sign", SDKUtils.getSign(getContext(), paramSign, request_time));
        itemAuthen.put("request_time", request_time);

        return itemAuthen;
    }

    /**
     * Done, or an Enter key-down, triggers the Continue button, so keyboard submits go through the
     * same validation. Returning true consumes all actions.
     */
    private TextView.OnEditorActionListener mOnEnterListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                mBtnContinue.performClick();
            }
            return true;
        }
    };

    /**
     * The empty check comes first, so SDKUtils.isPhone is never given an empty string. Each
     * failure shows its own message and refocuses the field after 300 ms.
     */
    private boolean isValidate() {
        boolean isValidate = true;
        mPhone = mEtPhone.getText().toString().trim();

        if (mPhone.isEmpty()) {
            isValidate = false;
            mAct.showToast(getString(R.string.phone_empty));
            mRPhone.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtPhone.requestFocus();
                    mAct.showKeyBoard(mEtPhone);
                }
            }, 300);
        } else {
            if (!SDKUtils.isPhone(mPhone)) {
                isValidate = false;
                mAct.showToast(getString(R.string.phone_format_error));
                mRPhone.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEtPhone.requestFocus();
                        mAct.showKeyBoard(mEtPhone);
                    }
                }, 300);
            }
        }
        return isValidate;
    }

    /**
     * Resets the activity's focus list to the phone row, then Continue, on every resume. The casts
     * need the host to be an SDKHomeActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        mAct.setHideBackNavigation();
        ArrayList<View> arrView = new ArrayList<>();
        arrView.add(mRPhone);
        arrView.add(mBtnContinue);

        ((SDKHomeActivity) getActivity()).clearArrViewIdFocus();
        ((SDKHomeActivity) getActivity()).setViewIdFocus(arrView);
    }
}
