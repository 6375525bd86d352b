/*
 * Collects a prepaid card's serial and code through key events, submits them to the payment SDK,
 * then reloads the account profile before moving on to the success screen. Keys from the virtual
 * keyboard and from a soft or hardware keyboard arrive through handleEvent. Each key is applied to
 * whichever field currentTextFocus points at. Tapping a field, or the next and back keys, move
 * that pointer. A non-zero SDK result replaces this screen with the failure screen; otherwise
 * checkPayment runs and then shows success.
 */
package com.mimenix.cliptv.setting.payment.phonecard;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.model.Account;
import com.mimenix.cliptv.model.PaymentPackage;
import com.mimenix.cliptv.widget.KeyBoardItem;
import com.mimenix.cliptv.widget.virtualkeyboard.cliptv.VirtualKeyboardFragment;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

import vn.com.mimenix.cliptvsdk.callback.SDKAddPackageListener;
import vn.com.mimenix.cliptvsdk.control.SDKHelper;
import vn.com.mimenix.cliptvsdk.model.SDKCardObject;

public class PhoneCardPaymentCodeFragment extends BaseFragment
{
    @Bind(R.id.card_seri) TextView cardSeri;
    @Bind(R.id.card_id) TextView cardId;


    /**
     * After initView this always points at one of the two fields; it receives every typed
     * character and carries the selected background.
     */
    private TextView currentTextFocus;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_payment_phone_card_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        // Must be set before the highlight call below, which dereferences it.
        currentTextFocus = cardSeri;

        changeSelectedTextBox();

        // Each field's click handler moves input to itself and swaps the highlight; the next and
        // back keys reuse these handlers through performClick.
        cardSeri.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                currentTextFocus = cardSeri;

                cardId.setBackgroundResource(R.drawable.txt_input);

                currentTextFocus.setBackgroundResource(R.drawable.bg_txt_selected);
            }
        });

        cardId.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                currentTextFocus = cardId;

                cardSeri.setBackgroundResource(R.drawable.txt_input);

                currentTextFocus.setBackgroundResource(R.drawable.bg_txt_selected);
            }
        });
    }

    /**
     * Both highlights are cleared before the current one is set, so exactly one field looks
     * selected.
     */
    private void changeSelectedTextBox()
    {
        cardId.setBackgroundResource(R.drawable.txt_input);
        cardSeri.setBackgroundResource(R.drawable.txt_input);

        currentTextFocus.setBackgroundResource(R.drawable.bg_txt_selected);
    }

    @Override
    public void handleEvent(Object eventObj)
    {
        super.handleEvent(eventObj);

        if(eventObj instanceof KeyEvent)
        {
            KeyEvent evt = (KeyEvent) eventObj;

            if(evt.getType() == KeyEvent.Type.VIRTUAL_KEYBOARD_EVENT)
            {
                KeyBoardItem keyItem = (KeyBoardItem) evt.getKey();

                if(keyItem.getType() == KeyBoardItem.Type.KEY_ALPHABET)
                {
                    // The key label is appended at the end; there is no cursor, so all editing
                    // happens at the end of the text.
                    currentTextFocus.setText(currentTextFocus.getText() + keyItem.getLabel());
                }

                if(keyItem.getType() == KeyBoardItem.Type.KEY_DEL)
                {
                    // Deleting from an empty field does nothing; otherwise the last character is
                    // dropped, so "123" becomes "12".
                    if(currentTextFocus.getText().length() > 0)
                    {
                        String newText = currentTextFocus.getText().toString().substring(0, currentTextFocus.getText().length() - 1);

                        currentTextFocus.setText(newText);
                    }
                }

                if(keyItem.getType() == KeyBoardItem.Type.KEY_SPACE)
                {
                    currentTextFocus.setText(currentTextFocus.getText()+" ");
                }

                // From the serial field Next only moves to the code field. From the code field it
                // submits, but only when both fields hold at least two characters, so a
                // one-character serial "1" with code "12" sends nothing.
                if(keyItem.getType() == KeyBoardItem.Type.KEY_NEXT)
                {
                    if(currentTextFocus == cardSeri)
                    {
                        cardId.performClick();
                    }else{
                        if(cardSeri.getText().toString().length() > 1 && cardId.getText().toString().length() > 1)
                        {
                            requestCard();
                        }
                    }
                }

                // Back always returns input to the serial field without clearing either text.
                if(keyItem.getType() == KeyBoardItem.Type.KEY_BACK)
                {
                    cardSeri.performClick();
                }

                // Checked after every virtual key, so it fires both after typing the first serial
                // character and after deleting down to one.
                if(currentTextFocus == cardSeri && cardSeri.getText().length() == 1)
                {
                    sendEvent(new VirtualKeyboardFragment.Notify(1));
                }
            }

            if(evt.getType() == KeyEvent.Type.SOFT_KEYBOARD_EVENT)
            {
                // Soft or hardware keys take a separate path with the same space and delete rules
                // but no next or back handling, so submitting needs the virtual next key.
                int keyCode = evt.getKeyCode();
                android.view.KeyEvent softKeyEvent = evt.getEvent();

                // KEYCODE_0..KEYCODE_9 and KEYCODE_A..KEYCODE_Z are contiguous ranges.
                // getUnicodeChar applies the event's meta state, so case follows shift.
                if(keyCode <= android.view.KeyEvent.KEYCODE_9 && keyCode >= android.view.KeyEvent.KEYCODE_0 || keyCode <= android.view.KeyEvent.KEYCODE_Z && keyCode >= android.view.KeyEvent.KEYCODE_A)
                {
                    currentTextFocus.setText(currentTextFocus.getText().toString()+ String.valueOf((char)softKeyEvent.getUnicodeChar()));
                }

                if(keyCode == android.view.KeyEvent.KEYCODE_SPACE)
                {
                    //space
                    currentTextFocus.setText(currentTextFocus.getText()+" ");
                }

                // backspace
                if(keyCode == android.view.KeyEvent.KEYCODE_DEL)
                {
                    if(currentTextFocus.getText().toString().length() > 0)
                    {
                        String newText = currentTextFocus.getText().toString().substring(0, currentTextFocus.getText().length() - 1);

                        currentTextFocus.setText(newText);
                    }
                }

                if(currentTextFocus == cardSeri && cardSeri.getText().length() == 1)
                {
                    sendEvent(new VirtualKeyboardFragment.Notify(1));
                }
            }
        }
    }

    /**
     * The card is built from trimmed texts, so leading or trailing spaces typed with the space key
     * are not sent; the package id goes to the SDK as a string.
     */
    private void requestCard()
    {
        final PaymentPackage payment = ((PhoneCardPaymentActivity) getActivity()).getPackage();


        SDKCardObject card = new SDKCardObject();
        card.setCardCode(cardId.getText().toString().trim());
        card.setCardSerial(cardSeri.getText().toString().trim());

        // Payment type 1 selects the first SDK card type; any other value selects the other one.
        if(payment.getPhonePaymentType() == 1)
        {
            card.setCardType(SDKHelper.SDKCardType.VIETTEL);
        }else{
            card.setCardType(SDKHelper.SDKCardType.MOBIFONE);
        }

        showLoading();
        SDKHelper.SDKAddPackageByCard(getActivity(), ClipTvApplication.sdkAccountObject, card, String.valueOf(payment.getId()), new SDKAddPackageListener() {
            @Override
            public void onResult(int resultCode, String message, String data) {

                // The callback may arrive after the fragment has been detached; skipping it then
                // avoids calling getActivity on a missing host.
                if(isAdded())
                {
                    hideLoading();
                    if (resultCode == 0) {
                        checkPayment();
                    } else {

                       ((BaseLearnBackActivity)getActivity()).showFragment(new PhoneCardPaymentFailedFragment(), new Bundle(), R.id.content_container);

                    }
                }
            }
        });
    }

    private void checkPayment() {

        // Reloads the profile so the application holds the account state after the card has been
        // applied.
        new RequestLoader.Builder().api(api.profile()).callback(new RequestLoader.CallBack<VegaObject<Account>>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onError(Throwable e) {
                // On a failed request the toast is shown and this entry screen stays, with the
                // fields as typed.
                showToastMessage(getString(R.string.api_error));
                hideLoading();
            }

            @Override
            public void onFinish(VegaObject<Account> object) {
                hideLoading();

                // The stored account is replaced only for a code 0 response with data; otherwise
                // the old one stays.
                if(object!=null && object.getCode() == 0 && object.getData()!=null)
                {
                    Account profile = object.getData();

                    ClipTvApplication.account = profile;

                }

                // The success screen follows any finished profile request, accepted or not; this
                // path only runs after the SDK returned 0.
                Bundle data = new Bundle();
                data.putString("PAYMENT_REQUEST_MESSAGE", getString(R.string.payment_check_success));

                ((BaseLearnBackActivity)getActivity()).showFragment(new PhoneCardPaymentSuccessFragment(), data, R.id.content_container);
            }
        }).container(this).build();
    }

    /**
     * The keyboard of this layout's fragment tag lands in the activity's fragment manager (the
     * font library's inflater factory sends it there), so it goes with this view: inflating the
     * layout again would otherwise find its id taken.
     */
    @Override
    public void onDestroyView() {
        Fragment keyboard = getFragmentManager().findFragmentById(R.id.phone_card_keyboard);
        if (keyboard != null) {
            // commitAllowingStateLoss does not throw when the host state has already been saved,
            // which can be the case while views are torn down.
            getFragmentManager().beginTransaction().remove(keyboard).commitAllowingStateLoss();
        }
        super.onDestroyView();
    }
}
