/*
 * Counts each creation of the application as one launch, through the ActivityHelper singleton.
 */
package application;

import android.app.Application;

import helpers.ActivityHelper;

/**
 * Base of the app's Application class. Each start of the app counts as one launch (the template
 * previews read the count).
 */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ActivityHelper.getInstance().countLaunch(this);
    }
}
