/*
 * Builds the search query in txtSearch from key events and broadcasts it as a SearchEvent carrying
 * the whole current text. handleEvent accepts two sources: items from the on-screen virtual
 * keyboard and Android key codes from a soft or hardware keyboard. Each source can append a
 * character, add a space or delete the last character. Every event, whether handled here or not,
 * is then passed to the base class. Back always goes to the home screen.
 */
package com.mimenix.cliptv.search;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.event.SearchEvent;
import com.mimenix.cliptv.home.HomeActivity;
import com.mimenix.cliptv.widget.KeyBoardItem;

/**
 * Use input from VirtualKeyboard.
 */
public class SearchActivity extends BaseLearnBackActivity {

    /**
     * Holds the query typed so far; every key handler below rebuilds it from its current text.
     */
    @Bind(R.id.txt_search)
    TextView txtSearch;

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void handleEvent(Object event) {
        if (event instanceof KeyEvent) {
            KeyEvent evt = (KeyEvent) event;
            // For virtual keyboard events, one SearchEvent is sent after the type checks, even
            // when the key type matched none of them.
            if (evt.getType() == KeyEvent.Type.VIRTUAL_KEYBOARD_EVENT) {
                KeyBoardItem keyItem = (KeyBoardItem) evt.getKey();
                // ALPHABET keys
                if (keyItem.getType() == KeyBoardItem.Type.KEY_ALPHABET) {
                    txtSearch.setText(txtSearch.getText() + keyItem.getLabel());
                }
                //Del key
                if (keyItem.getType() == KeyBoardItem.Type.KEY_DEL) {
                    // The length guard stops substring(0, -1) on empty text; for "abc" the end
                    // index is 3 - 1 = 2, which gives "ab".
                    if (txtSearch.getText().length() > 0) {
                        String newText = txtSearch.getText().toString().substring(0, txtSearch.length() - 1);
                        txtSearch.setText(newText);
                    }
                }
                // Space key
                if (keyItem.getType() == KeyBoardItem.Type.KEY_SPACE) {
                    txtSearch.setText(txtSearch.getText() + " ");
                }
                sendEvent(new SearchEvent("" + txtSearch.getText()));
            }
            if (evt.getType() == KeyEvent.Type.SOFT_KEYBOARD_EVENT) {
                int keyCode = evt.getKeyCode();
                android.view.KeyEvent ev = evt.getEvent();
                // Input on float keyboard
                if ((keyCode <= android.view.KeyEvent.KEYCODE_Z && keyCode >= android.view.KeyEvent.KEYCODE_A) ||
                        (keyCode <= android.view.KeyEvent.KEYCODE_9 && keyCode >= android.view.KeyEvent.KEYCODE_0)) {
                    txtSearch.setText(txtSearch.getText().toString() + String.valueOf((char) ev.getUnicodeChar()));
                    sendEvent(new SearchEvent("" + txtSearch.getText()));
                }
                // Space key
                if (keyCode == android.view.KeyEvent.KEYCODE_SPACE) {
                    txtSearch.setText(txtSearch.getText() + " ");
                    sendEvent(new SearchEvent("" + txtSearch.getText()));
                }
                // Del key
                if (keyCode == android.view.KeyEvent.KEYCODE_DEL) {
                    if (txtSearch.getText().toString().length() > 0) {
                        String newText = txtSearch.getText().toString().substring(0, txtSearch.length() - 1);
                        txtSearch.setText(newText);
                    }
                    sendEvent(new SearchEvent("" + txtSearch.getText()));
                }
            }
        }
        // The base class handles every event after the search-specific handling above.
        super.handleEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back starts HomeActivity explicitly and finishes this screen, so it does not simply
        // return to the previous activity.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
