/*
 * Process-wide list of the activities that are alive, created lazily on first use. BaseActivity
 * adds itself in onCreate and removes itself in onDestroy. finishAll finishes every listed
 * activity that is not already finishing.
 */
package com.gun0912.library.custom;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityStack {

    private static ActivityStack instance = null;
    private ArrayList<Activity> activities = null;

    private ActivityStack() {

        activities = new ArrayList<Activity>();
    }

    public static ActivityStack getInstance() {

        if (instance == null) {
        	instance = new ActivityStack();
        }

        return instance;
    }

    public void addActivity(Activity activity) {

        activities.add(activity);
    }

    public boolean removeActivity(Activity activity) {

        // Returns false if the activity is not listed. ArrayList.remove drops only its first
        // occurrence.
        return activities.remove(activity);
    }

    public void finishAll() {

    	for (Activity activity : activities) {
    		if (activity != null && activity.isFinishing() == false) {
    			activity.finish();
    		}
    	}
    }

}
