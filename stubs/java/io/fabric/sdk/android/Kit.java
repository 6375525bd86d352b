// Stand-in for Fabric's Kit (io.fabric.sdk.android): the crash-reporting service's client is not served.
package io.fabric.sdk.android;

public abstract class Kit {
}
