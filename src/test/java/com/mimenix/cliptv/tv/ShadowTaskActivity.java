package com.mimenix.cliptv.tv;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Map;

/**
 * Activity.finishAffinity as the TV does it (registered in robolectric.properties): this host's
 * finishes the calling activity only, the TV every activity of the task with the caller's affinity,
 * here every screen of the app (its activities all have the package's). The living activities are
 * those this host's ActivityThread holds.
 */
@Implements(Activity.class)
public class ShadowTaskActivity extends ShadowActivity {

    @Implementation
    @Override
    protected void finishAffinity() {
        Map<?, ?> records = ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mActivities");
        for (Object record : new ArrayList<>(records.values())) {
            Activity activity = ReflectionHelpers.getField(record, "activity");
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
