// Stand-in for Crashlytics (com.crashlytics.android): the crash-reporting service's client is not served; nothing is sent.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
