package cn.garmetra.ems.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open BaseActivity screens (BaseActivity adds itself in onCreate and removes itself in
 * onDestroy) so they can be closed together.
 */
public class ActivitysManager {
    /**
     * Holds each screen until removeActivity is called for it.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every registered screen.
     */
    public static void finishAllActivity() {
        // A copy, because finishing may remove screens from the list.
        List<Activity> copy = new ArrayList<>(activities);
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared even for screens whose onDestroy has not run yet, so the list is empty
        // afterwards.
        activities.clear();
    }

    /**
     * Finishes every registered screen and also the other screens of the task below the newest one,
     * so that no screen of the app stays open.
     */
    public static void finishAllActivityAll() {
        if (!activities.isEmpty()) {
            // On the newest screen, this also closes the screens below it in its task.
            activities.get(activities.size() - 1).finishAffinity();
        }
        finishAllActivity();
    }
}
