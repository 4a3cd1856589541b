/*
 * Turns on Material dynamic colors for every activity when the device supports them, before any
 * activity starts.
 */
package com.cysanex.prayforforgivenessahundredtimes;

import android.app.Application;

import com.google.android.material.color.DynamicColors;

public final class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        DynamicColors.applyToActivitiesIfAvailable(this);

    }
}
