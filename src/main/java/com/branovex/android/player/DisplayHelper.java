/*
 * Tracks the device's media route and displays, turns them into DisplayInfo values for the
 * PlayerController, and decides from an SDK setting whether playback may use more than one
 * display. addCallback registers a MediaRouterCallback and immediately runs a check so the
 * controller gets the current state; route selection and change events re-run the check, and the
 * controller is notified only when the computed DisplayInfo differs from the last one. Displays
 * reporting a zero size are filtered out before counting and before the security test.
 */
package com.branovex.android.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaRouter;
import android.os.Build;
import androidx.core.hardware.display.DisplayManagerCompat;
import android.util.Log;
import android.view.Display;

import com.branovex.analytics.Crashlog;
import com.branovex.android.drm.DrmConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Only for internal use
 */
class DisplayHelper {
    /**
     * A null callback makes this a no-op, as in removeCallback.
     */
    static void addCallback(Context context, MediaRouterCallback callback) {
        if (callback != null) {
            MediaRouter mediaRouter = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
            // live audio, live video, remote display and user route types
            mediaRouter.addCallback(8388615, callback);
            // Reports the current state at once instead of waiting for the first route event.
            callback.check(null);
        }
    }

    static void removeCallback(Context context, MediaRouterCallback callback) {
        if (callback != null) {
            MediaRouter mediaRouter = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
            mediaRouter.removeCallback(callback);
        }
    }

    static MediaRouterCallback createCallback(Context context, PlayerController controller) {
        return new MediaRouterCallback(context, controller);
    }

    static class MediaRouterCallback extends MediaRouter.SimpleCallback {

        /**
         * Null until the first check, so that first check always notifies.
         */
        private DisplayInfo lastInfo;
        private final PlayerController playerController;
        private final Context context;

        public MediaRouterCallback(Context context, PlayerController playerController) {
            this.context = context;
            this.playerController = playerController;
            lastInfo = null;
        }

        private void check(MediaRouter.RouteInfo routeInfo) {
            // A null route means the currently selected route is looked up, for the same route
            // types the callback was registered with.
            if(routeInfo == null) {
                MediaRouter mediaRouter = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
                routeInfo = mediaRouter.getSelectedRoute(8388615);
            }

            DisplayInfo info = createInfo(routeInfo);
            // Equality covers remote, secure and display count, so repeated events with an
            // unchanged result do not reach the controller.
            if(lastInfo == null || !lastInfo.equals(info)){
                if(playerController != null) {
                    playerController.onDisplayInfoChanged(info);
                }
            }

            lastInfo = info;
        }

        @Override
        public void onRouteSelected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
            check(info);
        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo info) {
            // The changed route may not be the selected one, so the selected route is read again.
            check(null);
        }

        private DisplayInfo createInfo(MediaRouter.RouteInfo routeInfo) {
            DisplayInfo displayInfo;
            if (routeInfo == null) {
                // Without a route, one non-remote, non-secure display is assumed.
                displayInfo = new DisplayInfo(false, false, 1);
            } else {

                DisplayManagerCompat managerCompat = DisplayManagerCompat.getInstance(context);
                List<Display> displays = getFilteredDisplays(managerCompat);
                int playbackType = routeInfo.getPlaybackType();
                boolean remote = (playbackType & MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE) != 0;
                // Below API 17 secure is always false.
                boolean secure = Build.VERSION.SDK_INT >= 17 && isSecureDisplay(displays);
                // The count is taken after filtering, so it can be zero.
                displayInfo = new DisplayInfo(remote, secure, displays.size());
            }
            return displayInfo;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        private boolean isSecureDisplay(List<Display> displays) {
            // Every display must carry both FLAG_SECURE and FLAG_SUPPORTS_PROTECTED_BUFFERS; the
            // first one lacking either makes the result false. An empty list yields true.
            boolean result = true;
            for (Display display : displays) {
                if (Build.VERSION.SDK_INT >= 17) {
                    int flags = display.getFlags();
                    if ((flags & Display.FLAG_SECURE) != 0 && (flags & Display.FLAG_SUPPORTS_PROTECTED_BUFFERS) != 0) {
                        result = true;
                    } else {
                        result = false;
                        break;
                    }
                }
            }
            return result;
        }
    }

    /**
     * A single display is allowed outright; more need bit 8 of value. Failing that, bit 2 allows
     * it when there is no DRM configuration and bit 4 when the displays are marked secure. E.g.
     * value 4 with two displays, a DRM configuration and secure displays is allowed via bit 4;
     * value 2 in the same setup is refused and logged.
     */
    static boolean secondaryDisplayAllowed(DisplayInfo displays, int value, DrmConfiguration configuration) {
        boolean isAlllowed = false;

        // The inputs are recorded in the crash log before the decision, whatever the outcome.
        Crashlog.set("CL-Display-Setting", value);
        Crashlog.set("CL-Display-Count", displays.numberOfDisplays);
        Crashlog.set("CL-Display-Remote", displays.remote);
        Crashlog.set("CL-Display-Secure", displays.secure);

        // A count of zero, possible after filtering, does not take this branch.
        if(displays.numberOfDisplays == 1){
            isAlllowed = true;
        } else {
            if((value & 8) > 0){
                isAlllowed = true;
            }
        }

        if(!isAlllowed && configuration == null && (value & 2) > 0){
            isAlllowed = true;
        }
        if(!isAlllowed && (value & 4) > 0 && displays.secure){
            isAlllowed = true;
        }

        if(!isAlllowed){
            String msg = "Secondary display usage not permitted! SDK-Setting: "+ value + " Number of displays: " + displays.numberOfDisplays + " DRM-Configuration: "+ (configuration != null) + " Display marked as secure: " + displays.secure;
            Log.w("DisplayHelper", msg);
            Crashlog.log("DisplayHelper", msg);
        }

        return isAlllowed;
    }

    private static List<Display> getFilteredDisplays(DisplayManagerCompat displayManagerCompat) {
        List<Display> result = new ArrayList<>();
        Display[] displays = displayManagerCompat.getDisplays();
        Point realSize = new Point();
        Rect rectSize = new Rect();
        // Size is read with getRealSize on API 17 and later and with getRectSize before.
        for (Display display : displays) {
            //some devices report invalid Display objects with 0x0 dimensions,
            //so we want to filter them out here
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealSize(realSize);
                if (realSize.x == 0 || realSize.y == 0) {
                    Log.i("DisplayHelper", "Exclude Display '" + display.getName() + "' from check cause the real display size is reported as 0x0");
                    continue;
                }
            } else {
                display.getRectSize(rectSize);
                if (rectSize.width() == 0 || rectSize.height() == 0) {
                    Log.i("DisplayHelper", "Exclude Display from check cause the display rect size is reported as " + rectSize);
                    continue;
                }
            }
            result.add(display);
        }
        return result;
    }
}
