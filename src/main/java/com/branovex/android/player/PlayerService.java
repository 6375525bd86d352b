/*
 * Bound service whose lifecycle is only logged. Each bind returns a new, empty Binder with no
 * methods, and destruction removes any foreground notification.
 */
package com.branovex.android.player;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class PlayerService extends Service {

    public class Binder extends android.os.Binder {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.i("PlayerService", "Created PlayerService [" + hashCode() + "]");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.i("PlayerService", "Destroyed PlayerService [" + hashCode() + "]");

        // Passing true leaves the foreground state and also removes its notification.
        stopForeground(true /* remove notification */);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("PlayerService", "Binding to player service");

        return new Binder();
    }

}
