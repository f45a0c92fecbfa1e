/*
 * Binder that hands bound clients the static UpdateService instance.
 */
package com.teldetor.support.update;

import android.os.Binder;

public class UpdateBinder extends Binder {

    UpdateService getService() {
        return UpdateService.instance;
    }
}
