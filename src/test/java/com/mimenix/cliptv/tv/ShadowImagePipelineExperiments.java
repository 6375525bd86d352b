package com.mimenix.cliptv.tv;

import com.facebook.imagepipeline.core.ImagePipelineExperiments;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco as this host can run it (registered in robolectric.properties, with its package in
 * instrumentedPackages): this host has no Fresco native library, so the app's default pipeline
 * runs in the Java mode Fresco offers for such hosts, Java buffer memory chunks and the platform
 * decoder, where the TV runs it with its native code. Nothing else of the pipeline changes.
 */
@Implements(value = ImagePipelineExperiments.class, isInAndroidSdk = false)
public class ShadowImagePipelineExperiments {

    @Implementation
    protected boolean isNativeCodeDisabled() {
        return true;
    }
}
