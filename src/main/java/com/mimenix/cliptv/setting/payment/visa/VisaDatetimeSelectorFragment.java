/*
 * Lets the user choose a month and a year on two number pickers driven by the remote's up and down
 * keys. initView makes the month picker the default target and adds focus listeners to the two
 * labels. Whichever label last gained focus picks the target picker and turns white. initView then
 * fills both pickers from string array resources. handleEvent steps the target picker and, on
 * Enter, opens VisaPaymentCvcCodeFragment in the host activity's content container.
 */
package com.mimenix.cliptv.setting.payment.visa;

import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.util.UiUtil;

public class VisaDatetimeSelectorFragment extends BaseFragment {
    @Bind(R.id.txt_month)
    TextView txtMonth;
    @Bind(R.id.picker_month)
    NumberPicker pickerMonth;
    @Bind(R.id.txt_year)
    TextView txtYear;
    @Bind(R.id.picker_year)
    NumberPicker pickerYear;

    /**
     * This is the picker that up and down keys change. initView sets it to pickerMonth, so the
     * keys work before either label has gained focus.
     */
    private NumberPicker currentPickerFocus;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_visa_datetime_selector;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        currentPickerFocus = pickerMonth;

        txtMonth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus only greys the label; currentPickerFocus keeps pointing at this
                // picker until the other label gains focus.
                if (hasFocus) {
                    currentPickerFocus = pickerMonth;
                    txtMonth.setTextColor(getResources().getColor(R.color.white));
                } else {
                    txtMonth.setTextColor(getResources().getColor(R.color.gray_light));
                }
            }
        });

        txtYear.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    currentPickerFocus = pickerYear;
                    txtYear.setTextColor(getResources().getColor(R.color.white));
                } else {
                    txtYear.setTextColor(getResources().getColor(R.color.gray_light));
                }
            }
        });

        loadData();
    }

    private void loadData() {
        loadMonth();
        loadYear();
    }

    private void loadMonth() {
        // Picker values are indices into the resource array, from 0 to length - 1, with the
        // strings shown in place of the numbers. For example, an array of 12 entries gives the
        // range 0..11, and value 0 shows the first entry.
        String [] months = getResources().getStringArray(R.array.months);
        pickerMonth.setMinValue(0);
        pickerMonth.setMaxValue(months.length - 1);
        pickerMonth.setDisplayedValues(months);
        pickerMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // The toast reports the old and new index, not the displayed string.
                showToastMessage("value " + oldVal + " new " + newVal);
            }
        });
    }

    private void loadYear() {
        String [] years = getResources().getStringArray(R.array.years);
        pickerYear.setMinValue(0);
        pickerYear.setMaxValue(years.length - 1);
        pickerYear.setDisplayedValues(years);
        pickerYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                showToastMessage("value " + oldVal + " new " + newVal);
            }
        });
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        // Up and down step by one the picker chosen by the last focused label.
        if (event instanceof KeyEvent) {
            int keyCode = ((KeyEvent) event).getKeyCode();
            // Down passes true and up passes false to UiUtil.changeValueByOne, which decides which
            // way each flag moves the value.
            if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_DOWN) {
                UiUtil.changeValueByOne(currentPickerFocus, true);
            }
            if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_UP) {
                UiUtil.changeValueByOne(currentPickerFocus, false);
            }
            // Enter shows a new VisaPaymentCvcCodeFragment in content_container. The cast needs
            // the host activity to be a BaseLearnBackActivity, or it throws ClassCastException.
            if (keyCode == android.view.KeyEvent.KEYCODE_ENTER) {
                ((BaseLearnBackActivity)getActivity()).showFragment(new VisaPaymentCvcCodeFragment(), new Bundle(), R.id.content_container);
            }
        }
    }
}
