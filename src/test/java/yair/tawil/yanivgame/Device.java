package yair.tawil.yanivgame;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import GamePackage.Game;
import VelteZo.Calculation;

/**
 * Does the device's part and no more: starts MainActivity as the launcher starts it in a new
 * process, with the manifest's requested orientation, and moves the main looper's clock.
 */
final class Device {

    private Device() {
    }

    static ActivityController<MainActivity> launch() throws PackageManager.NameNotFoundException {
        // The game lives in static fields, which a new process starts without.
        Game.setInstance(null);
        Calculation.isFinish = true;
        ViewesFunctions.letterAnimShow = false;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = controller.get();
        ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
        activity.setRequestedOrientation(info.screenOrientation);
        return controller.setup();
    }

    /** Runs the main looper for this many milliseconds of the device's clock. */
    static void run(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Plays the intro, taps the first screen when the letters end, and runs on to the menu. */
    static ActivityController<MainActivity> toMenu() throws PackageManager.NameNotFoundException {
        ActivityController<MainActivity> controller = launch();
        run(2000);
        controller.get().findViewById(R.id.firstScreen).performClick();
        run(1000);
        return controller;
    }
}
