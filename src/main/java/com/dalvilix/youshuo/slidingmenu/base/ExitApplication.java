/*
 * Process-wide singleton that keeps a list of the activities passed to addActivity. The first
 * addActivity registers lifecycle callbacks on that activity's Application. From then on each
 * destroyed activity is removed from the list, so the list holds registered activities that have
 * not yet been destroyed.
 */
package com.dalvilix.youshuo.slidingmenu.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the activities that register with it.
 */
public class ExitApplication {
	private static ExitApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();
	private boolean callbacksRegistered = false;

	private ExitApplication() {
	}

	public static ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!callbacksRegistered) {
			registerCallbacks(activity.getApplication());
		}
		activityList.add(activity);
	}

	private void registerCallbacks(Application application) {
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {
				activityList.remove(a);
			}
		});
		// Set after registering so that later addActivity calls do not add a second listener.
		callbacksRegistered = true;
	}
}
