/*
 * Base activity that asks the default RequestLoader to cancel requests tied to it before
 * destroying.
 */
package com.vn.mimenix.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.vn.mimenix.net.RequestLoader;

public abstract class RxActivity extends AppCompatActivity {

    @Override
    protected void onDestroy() {
        RequestLoader.getDefault().cancelAll(this);

        super.onDestroy();
    }
}
