/*
 * Collects the one-time code for the phone number passed in the "mobile" argument, then either
 * confirms the login or asks for a new code. Both paths chain two requests. A salt request is
 * signed over "phone|", and the main request is signed over the getData output (flag false) joined
 * with the returned salt. When confirm returns code 0, the response data is parsed as
 * SDKAccountObject, its tokens and raw JSON are stored, the activity's login listener gets the
 * account and the activity finishes. mOtp is only filled by isValidate, so the confirm payload
 * relies on validation running first.
 */
package vn.com.mimenix.cliptvsdk.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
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
import vn.com.mimenix.cliptvsdk.model.SDKAccountObject;
import vn.com.mimenix.cliptvsdk.util.PreferenceUtil;
import vn.com.mimenix.cliptvsdk.util.SDKUtils;

public class SDKConfirmLoginFragment extends SDKBaseFragment {

    EditText mEtOtp;
    ImageView mBtnClearOtp;
    Button mBtnContinue;
    RelativeLayout mROtp;
    TextView mBtnResend,mBtnMessage;

    private String mPhone;
    private String mOtp;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.sdk_confirm_fragment;
    }

    private void init() {
        mEtOtp = (EditText) root.findViewById(R.id.et_otp);
        mBtnClearOtp = (ImageView) root.findViewById(R.id.clear_register_username);
        mBtnContinue = (Button) root.findViewById(R.id.btn_continue);
        mROtp = (RelativeLayout) root.findViewById(R.id.relative_otp);
        mBtnResend = (TextView) root.findViewById(R.id.btn_resendotp);
        mBtnMessage = (TextView) root.findViewById(R.id.message);
    }

    @Override
    protected void initViewObject() {
        init();
        mAct.setShowBackNavigation();

        // SDKLoginFragment puts the validated, trimmed phone under this key, and this one value
        // feeds every salt, confirm and resend payload.
        mPhone = getArguments().getString("mobile");

        mAct.bindClearButton(mEtOtp, mBtnClearOtp);
        // Focus and keyboard are requested 300 ms later through the view's message queue rather
        // than during setup.
        mROtp.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtOtp.requestFocus();
                mAct.showKeyBoard(mEtOtp);
            }
        }, 300);
        mBtnMessage.setText(getString(R.string.header_message) + " " + SDKUtils.showPhoneNumber(mPhone, 2));

        mEtOtp.setOnEditorActionListener(mOnEnterListener);
        mBtnContinue.setOnClickListener(mOnCompleteLoginListener);
        mBtnResend.setOnClickListener(mOnResendListener);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.login_title_bar);
    }

    /**
     * isValidate runs first because it also sets mOtp, which getItemConfirm reads. The progress
     * dialog shown here is hidden in both the onError and the onFinish callback of doConfirm.
     */
    private View.OnClickListener mOnCompleteLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isValidate()) {
                mAct.showProgressDialog(getString(R.string.loading), null);
                doConfirm();
            }
        }
    };

    /**
     * Through flatMap, getItemConfirm is only built after the salt response arrives, using
     * saltResult.getData() as the salt. An error in either request ends the combined Observable.
     */
    private void doConfirm() {
        RequestAPI api = new ApiService.Builder()
                .baseUrl("https://api.example/")
                .logging(false)
                .build()
                .create(RequestAPI.class);

        // Fetch a salt first, then sign the confirm request with it
        Observable<VegaObject<String>> flat = api.getSalt(getItemSalt())
                .flatMap(saltResult -> api.confirm(getItemConfirm(saltResult.getData())));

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
                // A connection failure is reported to the listener as code -1 with a null account,
                // and the screen stays open.
                mAct.mOnLoginListener.onResult(-1, getString(R.string.error_to_connect_server), null);
                mAct.showToast(getString(R.string.error_to_connect_server));
            }

            @Override
            public void onFinish(VegaObject<String> result) {
                mAct.hideProgressDialog();
                VLog.e("code", String.valueOf(result.getCode()));
                mAct.showToast(result.getMessage());

                // Code 0 is the only success path. Tokens and account JSON are saved before the
                // listener is called and the activity finishes, so they are already stored when
                // the caller receives the account.
                if (result.getCode() == 0) {
                    SDKAccountObject acount = new Gson().fromJson(result.getData(), SDKAccountObject.class);
                    PreferenceUtil.saveAccessToken(mAct, acount.mAccessToken);
                    PreferenceUtil.saveRefreshToken(mAct, acount.mRefreshToken);
                    PreferenceUtil.saveAccountInformation(mAct, result.getData());

                    mAct.mOnLoginListener.onResult(0, result.getMessage(), acount);
                    mAct.finish();
                } else {
                    // Any non-zero code is passed through with the server's message and a null
                    // account, and the fragment stays open for another attempt.
                    mAct.mOnLoginListener.onResult(result.getCode(), result.getMessage(), null);
                }
            }
        });
        builder.container(this);
        builder.build();
    }

    /**
     * The salt request signs the plain "phone|" string, whereas the confirm and resend signatures
     * include a salt. For phone 0900000000 both data and sign are built from "0900000000|".
     */
    private HashMap<String, String> getItemSalt() {
        String paramData = mPhone + "|";
        String request_time = SDKUtils.getCurrentTime();

        HashMap<String, String> itemSalt = new HashMap<>();
        itemSalt.put("client_key", getString(R.string.client_key));
        itemSalt.put("data", SDKUtils.getData(getContext(), paramData, true));
        itemSalt.put("sign", SDKUtils.getSign(getContext(), paramData, request_time));
        itemSalt.put("request_time", request_time);

        return itemSalt;
    }

    /**
     * For phone 0900000000 and OTP 1234, paramData is "0900000000|1234|" and the sign input is
     * getData(paramData, false) + "|" + salt + "|". The request_time is taken again here, so it
     * differs from the salt request's time.
     */
    private HashMap<String, String> getItemConfirm(String salt) {
        HashMap<String, String> itemConfirm = new HashMap<>();
        String paramData = mPhone + "|" + mOtp + "|";
        String paramSign = SDKUtils.getData(getContext(), paramData, false) + "|" + salt + "|";
        String request_time = SDKUtils.getCurrentTime();

        itemConfirm.put("client_key", getString(R.string.client_key));
        itemConfirm.put("data", SDKUtils.getData(getContext(), paramData, true));
        itemConfirm.put("sign", SDKUtils.getSign(getContext(), paramSign, request_time));
        itemConfirm.put("request_time", request_time);
        // Only the confirm request carries these device and partner fields, all read from string
        // resources apart from DeviceId.
        itemConfirm.put("DeviceId", SDKUtils.getDeviceId(mAct));
        itemConfirm.put("PartnerId", getString(R.string.partnerid));
        itemConfirm.put("Refcode", getString(R.string.refcode));
        itemConfirm.put("AppId", getString(R.string.appid));
        itemConfirm.put("MerchanrId", getString(R.string.merchantid));
        itemConfirm.put("Ads_CampaignId", getString(R.string.ads_campaignid));
        itemConfirm.put("Ads_ChannelId", getString(R.string.ads_channelid));
        itemConfirm.put("Platform", getString(R.string.platform));
        itemConfirm.put("IosVersion", getString(R.string.iosversion));

        return itemConfirm;
    }

    /**
     * Resend does no validation because it needs only mPhone, which comes from the arguments, not
     * the OTP field.
     */
    private View.OnClickListener mOnResendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAct.showToast("send gì mà nhiều thế. đợi tí nhá.");
            mAct.showProgressDialog(getString(R.string.loading), null);
            doResend();
        }
    };

    /**
     * Same salt-then-sign chain as doConfirm, but the second call is getOtp. The outcome is only
     * logged and toasted, and the login listener is never called.
     */
    private void doResend() {
        RequestAPI api = new ApiService.Builder()
                .baseUrl("https://api.example/")
                .logging(false)
                .build()
                .create(RequestAPI.class);

        Observable<VegaObject<String>> flat = api.getSalt(getItemSalt())
                .flatMap(saltResult -> api.getOtp(getItemAuthen(saltResult.getData())));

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
            }
        });
        builder.container(this);
        builder.build();
    }

    /**
     * Builds the getOtp payload the same way SDKLoginFragment.getItemAuthen does, with the phone
     * and salt in the signature.
     */
    private HashMap<String, String> getItemAuthen(String salt) {
        String paramData = mPhone + "|";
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
     * Done, or an Enter key-down, goes through the Continue button so that validation still
     * applies. Returning true consumes every editor action, including ones that do not match.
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
     * Trimming makes a whitespace-only code count as empty. Beyond being non-empty, the code's
     * format is not checked.
     */
    private boolean isValidate() {
        boolean isValidate = true;
        mOtp = mEtOtp.getText().toString().trim();

        if (mOtp.isEmpty()) {
            isValidate = false;
            mAct.showToast(getString(R.string.otp_empty));
            mROtp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtOtp.requestFocus();
                    mAct.showKeyBoard(mEtOtp);
                }
            }, 300);
        }

        return isValidate;
    }

    /**
     * Rebuilds the activity's focus list on each resume in the order OTP row, Continue, Resend,
     * clearing the earlier list first. The casts need the host to be an SDKHomeActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        mAct.setShowBackNavigation();
        ArrayList<View> arrView = new ArrayList<>();
        arrView.add(mROtp);
        arrView.add(mBtnContinue);
        arrView.add(mBtnResend);

        ((SDKHomeActivity) getActivity()).clearArrViewIdFocus();
        ((SDKHomeActivity) getActivity()).setViewIdFocus(arrView);
    }
}
