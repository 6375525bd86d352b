/*
 * Activity base that attaches its context through the parent overload, passing false.
 */
package com.mimenix.cliptv;

import android.content.Context;

public abstract class NoCaligraphyBaseActivity extends BaseLearnBackActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase, false);
    }
}
