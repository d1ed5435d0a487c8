/*
 * Keeps a process-wide list of weak references to activities so they can be finished together
 * without the list keeping them alive. push adds an activity once, remove drops its entry, and
 * finishAll finishes every still-reachable activity and empties the list. Entries whose activity
 * has been collected stay in the list until finishAll clears it.
 */
package utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityStack2 {
	
	/**
	 * Shared static state. A collected activity leaves an entry whose get() returns null, and
	 * every loop skips such entries.
	 */
	private static List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();
	
	public static void push(Activity activity){
		if(activity == null)
			return;
		boolean exists = false;
		try {
			for(WeakReference<Activity> wrf : activities){
				if(wrf == null)
					continue;
				Activity act = wrf.get();
				if(act == null)
					continue;
				
				if(act.equals(activity)){
					exists = true;
					break;
				}		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// An activity is added only when no live entry equals it, so pushing the same activity
		// twice keeps a single entry.
		if(!exists){
			activities.add(new WeakReference<Activity>(activity));
		}
	}
	
	public static void finishAll(){
		try {
			Iterator<WeakReference<Activity>> it = activities.iterator();
			while(it.hasNext()){
				WeakReference<Activity> wrf = it.next();
				if(wrf == null)
					continue;
				Activity act = wrf.get();
				if(act == null)
					continue;
				act.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the loop even when an exception stopped it, so the list ends up empty.
		activities.clear();
	}

    public static void remove(Activity activity){
        if(activity == null)
            return;
        try {
            for(WeakReference<Activity> wrf : activities){
                if(wrf == null)
                    continue;
                Activity act = wrf.get();
                if(act == null)
                    continue;

                if(act.equals(activity)){
                    // The break right after this removal stops the for-each before its iterator
                    // advances over the changed list.
                    activities.remove(wrf);
                    wrf.clear();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
