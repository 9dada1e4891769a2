/*
 * Declares a service that cannot be bound and overrides nothing else, so starting it does no work.
 */
package com.bellerix.property.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
