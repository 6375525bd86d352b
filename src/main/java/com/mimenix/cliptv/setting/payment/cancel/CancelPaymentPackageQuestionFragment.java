/*
 * Shows a wheel of cancellation reasons fetched from the server and, on Enter or D-pad center,
 * sends a cancel request that carries the chosen reason. initView starts the fetch, and its
 * callback fills values and the picker. handleEvent later reads both, so confirming before a
 * non-empty list arrives does nothing. Up and Down keys move the wheel one entry. A reply with
 * code 0 replaces the global account from the reply data when data is present, then shows the
 * finish fragment; any other reply toasts the server message.
 */
package com.mimenix.cliptv.setting.payment.cancel;

import android.os.Bundle;
import android.widget.NumberPicker;

import butterknife.Bind;

import com.google.gson.Gson;
import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.data.remote.api.ApiAccountPayment;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.model.Account;
import com.mimenix.cliptv.util.UiUtil;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.util.DeviceUtil;
import com.vn.mimenix.net.RequestLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class CancelPaymentPackageQuestionFragment extends BaseFragment {


    @Bind(R.id.picker)
    NumberPicker picker;
    /**
     * Reason texts in picker order, so the picker value is the index into this array. Stays null
     * until a non-empty list has loaded.
     */
    String[] values;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_package_cancel_question;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        loadData();
    }

    private void loadDatatoView(ArrayList<String> questions) {
        // An empty list leaves values null and the picker unconfigured, so a later Enter is
        // ignored by the null check in handleEvent.
        if (questions.isEmpty()) {
            return;
        }
        values = new String[questions.size()];
        int i = 0;
        for (String quest : questions) {
            values[i] = quest;
            i++;
        }
        picker.setMinValue(0);
        // The range 0..n-1 makes each picker value a direct index into values. For example, three
        // reasons give a range of 0 to 2, and setDisplayedValues shows the reason text in place of
        // the number.
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setWrapSelectorWheel(true);
        // No work is needed on change, because the selection is read from getValue() only when
        // Enter is pressed.
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });
    }

    private void loadData() {
        new RequestLoader.Builder()
                .api(api.questionList()).callback(new RequestLoader.CallBack<VegaObject<ArrayList<String>>>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(Throwable t) {

                        showToastMessage(getString(R.string.api_error));
                    }

                    @Override
                    public void onFinish(VegaObject<ArrayList<String>> result) {

                        loadDatatoView(result.getData());

                    }
                }).container(this)
                .tag("get_home").build();
    }

    @Override
    public void handleEvent(Object event) {

        super.handleEvent(event);
        if (event instanceof KeyEvent) {
            int keyCode = ((KeyEvent) event).getKeyCode();

            // D-pad Down and Up each step the wheel by one entry through UiUtil.changeValueByOne,
            // with opposite direction flags.
            if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_DOWN) {
                UiUtil.changeValueByOne(picker, true);
            }
            if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_UP) {
                UiUtil.changeValueByOne(picker, false);
            }

            if (keyCode == android.view.KeyEvent.KEYCODE_ENTER
                    || keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER) {
                // Guards against confirming before any reason list has loaded.
                if (values == null) {
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("action", "cancel");
                // The reason is sent as its displayed text, not as its index.
                params.put("reason", values[picker.getValue()]);
                params.put("access_token", String.valueOf(ClipTvApplication.sdkAccountObject.mAccessToken));
                params.put("device_id", DeviceUtil.getDeviceId(getActivity()));
                new ApiAccountPayment(params, new RequestLoader.CallBack<VegaObject>() {

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        hideLoading();
                        showToastMessage(getString(R.string.api_error));
                    }

                    @Override
                    public void onFinish(VegaObject result) {
                        hideLoading();
                        // Code 0 marks success. Converting the generic payload to JSON and back
                        // with Gson turns it into an Account, which replaces the global account.
                        if (result != null && result.getCode() == 0) {
                            if (result.getData() != null) {
                                String json = new Gson().toJson(result.getData());
                                ClipTvApplication.account = new Gson().fromJson(json, Account.class);
                            }

                            ((BaseLearnBackActivity) getActivity()).showFragment(new CancelPaymentPackageFinishFragment(), new Bundle(), R.id.content_container);
                        } else {
                            // On failure the toast shows the server message, or an empty string
                            // when there is no reply or no message.
                            showToastMessage(result != null && result.getMessage() != null ? result.getMessage() : "");
                        }
                    }
                });
            }
        }

    }
}
