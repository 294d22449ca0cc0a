package com.cydatra.nfhelper.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.cydatra.nfhelper.R;
import com.cydatra.nfhelper.dialog.BaseSureDialog;
import com.cydatra.nfhelper.listener.DialogAfterClickListener;
import com.cydatra.nfhelper.utils.Logs;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions. When location was asked for and is granted, the broadcast
 * ACTION_LOCATION_OPENED ("location_opend") is sent, so screens waiting for location (Bluetooth
 * scanning) can start. The grant is seen when the asking activity resumes after the system's
 * permission screen, so the activity needs to pass nothing on.
 */
public class PermissionUtils {
    /**
     * Receivers match this exact string, so it may only change together with them.
     */
    public static final String ACTION_LOCATION_OPENED = "location_opend";
    /**
     * Results for this code go to the activity's onRequestPermissionsResult, but this class reads
     * the grant on resume instead.
     */
    public static final int REQUEST_CODE = 0x51;

    /**
     * Explains in a dialog why the permissions not yet granted are needed, then asks for them
     * (context must be an Activity). Does nothing when all are granted.
     */
    public static void showPermissionDialog(final Context context, String... permissions) {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only the permissions not yet granted are explained and asked for.
            if (!isGranted(context, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        // ActivityCompat.requestPermissions needs an Activity, so from any other Context the
        // request is only logged.
        if (!(context instanceof Activity)) {
            Logs.i("PermissionUtils", "can only ask from an Activity: " + missing);
            return;
        }
        new BaseSureDialog(context, R.string.nf_permission_tip, new DialogAfterClickListener() {
            @Override
            public void onSure() {
                // The list is taken when the dialog opens, so it is what was missing at that
                // moment.
                requestPermissions((Activity) context, missing.toArray(new String[missing.size()]));
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    public static boolean checkWritePermission(Context context) {
        return isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkReadPermission(Context context) {
        return isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static void requestPermissions(final Activity activity, String[] permissions) {
        boolean asksLocation = false;
        for (String permission : permissions) {
            if (isLocation(permission)) {
                asksLocation = true;
            }
        }
        if (asksLocation) {
            // The watcher is registered before the request, so the resume that follows the system
            // screen is not missed.
            watchLocationGrant(activity);
        }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /**
     * The system's permission screen pauses the activity; when it resumes, the answer is known.
     * If location is granted then, ACTION_LOCATION_OPENED is sent.
     */
    private static void watchLocationGrant(final Activity activity) {
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity a) {
                // Resumes of other activities are ignored; only the asking one counts.
                if (a != activity) {
                    return;
                }
                // The callback is removed on the first resume, so the check runs once per request.
                application.unregisterActivityLifecycleCallbacks(this);
                // Either fine or coarse location is enough to send the broadcast.
                if (isGranted(a, Manifest.permission.ACCESS_FINE_LOCATION)
                        || isGranted(a, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    a.sendBroadcast(new Intent(ACTION_LOCATION_OPENED));
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // The callback is removed if the activity is destroyed before it resumes, so the
                // application does not keep it.
                if (a == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    private static boolean isLocation(String permission) {
        return Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission);
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
