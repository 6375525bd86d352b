/*
 * Takes text typed into two boxes, visaName and visaId, from either the on-screen keyboard or
 * hardware keys. Clicking a box makes it currentTextFocus and swaps the two backgrounds to mark
 * it. handleEvent then appends characters, adds spaces or deletes on that box, and the virtual
 * keyboard's next key opens VisaDatetimeSelectorFragment. While the focused box holds exactly one
 * character the keyboard is notified, and onDestroyView removes the keyboard fragment that the
 * layout added.
 */
package com.mimenix.cliptv.setting.payment.visa;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.widget.KeyBoardItem;
import com.mimenix.cliptv.widget.virtualkeyboard.cliptv.VirtualKeyboardFragment;

public class VisaPaymentIdFragment extends BaseFragment {
    @Bind(R.id.visa_name)
    TextView visaName;
    @Bind(R.id.visa_id)
    TextView visaId;

    /**
     * This is the box that key input edits. It is null until a box is clicked, and while it is
     * null the alphabet and space keys only show a toast.
     */
    private TextView currentTextFocus;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_visa_id;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        visaName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The other box's background is reset before this one is highlighted, so only one
                // box shows as selected.
                currentTextFocus = visaName;
                visaId.setBackgroundResource(R.drawable.txt_input);
                currentTextFocus.setBackgroundResource(R.drawable.bg_txt_selected);
            }
        });

        visaId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTextFocus = visaId;
                visaName.setBackgroundResource(R.drawable.txt_input);
                currentTextFocus.setBackgroundResource(R.drawable.bg_txt_selected);
            }
        });
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof KeyEvent) {
            KeyEvent evt = (KeyEvent) event;
            if (evt.getType() == KeyEvent.Type.VIRTUAL_KEYBOARD_EVENT) {
                // The cast needs every virtual keyboard event to carry a KeyBoardItem as its key.
                KeyBoardItem keyItem = (KeyBoardItem) evt.getKey();
                if (keyItem.getType() == KeyBoardItem.Type.KEY_ALPHABET) {
                    if (currentTextFocus != null) {
                        currentTextFocus.setText(currentTextFocus.getText() + keyItem.getLabel());
                    } else {
                        showToastMessage("Please choose one text box");
                    }
                }
                if (keyItem.getType() == KeyBoardItem.Type.KEY_DEL) {
                    if ((currentTextFocus != null) && (currentTextFocus.getText().length() > 0)) {
                        // Drops the last character, so "AB" becomes "A"; the length check above
                        // keeps substring from being passed -1 on an empty box.
                        String str = currentTextFocus.getText().toString().substring(0, currentTextFocus.length() - 1);
                        currentTextFocus.setText(str);
                    }
                }
                if (keyItem.getType() == KeyBoardItem.Type.KEY_SPACE) {
                    if (currentTextFocus != null) {
                        currentTextFocus.setText(currentTextFocus.getText() + " ");
                    } else {
                        showToastMessage("Please choose one text box");
                    }
                }
                // The next key needs no chosen box and moves on whatever the boxes hold.
                if (keyItem.getType() == KeyBoardItem.Type.KEY_NEXT) {
                    ((BaseLearnBackActivity)getActivity()).showFragment(new VisaDatetimeSelectorFragment(), new Bundle(), R.id.content_container);
                }
            }
            // Hardware keys are ignored until a text box has been chosen
            if (evt.getType() == KeyEvent.Type.SOFT_KEYBOARD_EVENT && currentTextFocus != null) {
                int keyCode = evt.getKeyCode();
                android.view.KeyEvent keyEvent = evt.getEvent();

                // Digit and letter keys append getUnicodeChar's character, so letter case follows
                // the event's meta state.
                if ((keyCode <= android.view.KeyEvent.KEYCODE_9 && keyCode >= android.view.KeyEvent.KEYCODE_0) || (keyCode <= android.view.KeyEvent.KEYCODE_Z && keyCode >= android.view.KeyEvent.KEYCODE_A)) {
                    currentTextFocus.setText(currentTextFocus.getText().toString() + String.valueOf((char)keyEvent.getUnicodeChar()));
                }
                if (keyCode == android.view.KeyEvent.KEYCODE_SPACE) {
                    currentTextFocus.setText(currentTextFocus.getText() + " ");
                }
                if (keyCode == android.view.KeyEvent.KEYCODE_DEL) {
                    if (currentTextFocus.getText().toString().length() > 0) {
                        String str = currentTextFocus.getText().toString().substring(0, currentTextFocus.length() - 1);
                        currentTextFocus.setText(str);
                    }
                }
            }
            // The keyboard keeps its next key off until told, as the phone card entry tells it.
            if (currentTextFocus != null && currentTextFocus.getText().length() == 1) {
                // This check runs after every key event, so Notify(1) is sent again on each event
                // while the box still holds a single character.
                sendEvent(new VirtualKeyboardFragment.Notify(1));
            }
        }
    }

    /**
     * The keyboard of this layout's fragment tag lands in the activity's fragment manager (the
     * font library's inflater factory sends it there), so it goes with this view: inflating the
     * layout again would otherwise find its id taken.
     */
    @Override
    public void onDestroyView() {
        Fragment keyboard = getFragmentManager().findFragmentById(R.id.visa_keyboard);
        if (keyboard != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state, where a plain commit would throw.
            getFragmentManager().beginTransaction().remove(keyboard).commitAllowingStateLoss();
        }
        super.onDestroyView();
    }
}
