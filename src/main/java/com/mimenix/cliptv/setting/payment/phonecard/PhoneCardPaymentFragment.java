/*
 * Lets the user pick a carrier with two focusable image buttons. Focus enlarges a button and shows
 * its label; losing focus shrinks it and hides the label. A click stores that label as the
 * package's phone payment type in the activity and opens the card code screen.
 */
package com.mimenix.cliptv.setting.payment.phonecard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.util.AnimationUtil;

public class PhoneCardPaymentFragment extends BaseFragment
{
    @Bind(R.id.txt_viettel) TextView txtViettel;
    @Bind(R.id.txt_mobifone) TextView txtMobifone;

    @Bind(R.id.viettel) ImageButton viettel;
    @Bind(R.id.mobifone) ImageButton mobifone;


    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_payment_phone_card;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        viettel.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus)
                {
                    AnimationUtil.scaleUp(v);
                }else{
                    AnimationUtil.scaleDown(v);
                }

                // Called on both gaining and losing focus, so only the focused button's label is
                // visible.
                showHideView(txtViettel, hasFocus);
            }
        });

        mobifone.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus)
                {
                    AnimationUtil.scaleUp(v);
                }else{
                    AnimationUtil.scaleDown(v);
                }

                showHideView(txtMobifone, hasFocus);

            }
        });

        // Runs after both listeners are set, so the first button's focus change scales it up and
        // shows its label when the screen opens.
        viettel.requestFocus();

        // The label text is lowercased and trimmed before use, so the stored payment type depends
        // on the label string resource.
        viettel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((PhoneCardPaymentActivity)getActivity()).getPackage().setPhonePaymentType(txtViettel.getText().toString().toLowerCase().trim());
                ((BaseLearnBackActivity)getActivity()).showFragment(new PhoneCardPaymentCodeFragment(), new Bundle(), R.id.content_container);
            }
        });

        // Same as the first button, but it stores the second label.
        mobifone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((PhoneCardPaymentActivity)getActivity()).getPackage().setPhonePaymentType(txtMobifone.getText().toString().toLowerCase().trim());
                ((BaseLearnBackActivity)getActivity()).showFragment(new PhoneCardPaymentCodeFragment(), new Bundle(), R.id.content_container);
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the label's space, so the buttons do not shift as focus
     * moves.
     */
    private void showHideView(View v, Boolean isView)
    {
        if(isView)
        {
            v.setVisibility(View.VISIBLE);
        }else{
            v.setVisibility(View.INVISIBLE);
        }
    }
}
