/*
 * Starts activities and passes at most one value through the intent, under one of three fixed
 * keys. A shared instance is created on first use and does the starting. The static getters run in
 * the started activity and read that key back from its own intent. intent builds every launch, so
 * each jump gets the same flag handling.
 */
package com.cydatra.nfhelper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Starts activities and reads back the extras it puts in.
 */
public class JumpTo {
    public static final String TYPE_OBJECT = "TYPE_OBJECT";
    public static final String TYPE_STRING = "TYPE_STRING";
    public static final String TYPE_BOOLEAN = "TYPE_BOOLEAN";

    private static JumpTo instance;

    public static synchronized JumpTo getInstance() {
        if (instance == null) {
            instance = new JumpTo();
        }
        return instance;
    }

    public static Serializable getObject(Activity activity) {
        return activity.getIntent().getSerializableExtra(TYPE_OBJECT);
    }

    public static String getString(Activity activity) {
        return activity.getIntent().getStringExtra(TYPE_STRING);
    }

    /**
     * Returns false when the activity was started without a boolean extra.
     */
    public static boolean getBoolean(Activity activity) {
        return activity.getIntent().getBooleanExtra(TYPE_BOOLEAN, false);
    }

    public void commonJump(Context context, Class<?> cls) {
        context.startActivity(intent(context, cls));
    }

    /** Starts cls with value under TYPE_BOOLEAN, which getBoolean reads back. */
    public void commonJump(Context context, Class<?> cls, boolean value) {
        Intent intent = intent(context, cls);
        intent.putExtra(TYPE_BOOLEAN, value);
        context.startActivity(intent);
    }

    private static Intent intent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Android requires a new task when an activity is started from outside an Activity, such
        // as from an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
