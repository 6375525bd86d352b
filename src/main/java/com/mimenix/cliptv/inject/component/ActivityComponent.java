package com.mimenix.cliptv.inject.component;

import com.mimenix.cliptv.home.HomeActivity;

/**
 * Injects dependencies into activities.
 */
public interface ActivityComponent {

    /**
     * Each injectable activity needs its own inject method with its exact type.
     */
    void inject(HomeActivity activity);

}
