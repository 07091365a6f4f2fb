/*
 * Keeps a static reference to the running Application and, at start, registers the route mappings
 * of seven modules and initialises push before any screen opens. Screens add themselves with
 * addActivity; a lifecycle callback removes each destroyed screen, so the list holds open
 * registered screens in the order they were added. finishActivity() closes the most recently added
 * one and exitApp closes them all.
 */
package com.ralbedor.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.github.mzule.activityrouter.router.RouterMapping_Hospital;
import com.github.mzule.activityrouter.router.RouterMapping_BingLing;
import com.github.mzule.activityrouter.router.RouterMapping_Login;
import com.github.mzule.activityrouter.router.RouterMapping_Setting;
import com.github.mzule.activityrouter.router.RouterMapping_YuYue;
import com.github.mzule.activityrouter.router.RouterMapping_main;
import com.github.mzule.activityrouter.router.RouterMapping_start;
import com.ralbedor.service.Push.MandalaTPush;

import java.util.ArrayList;

/**
 * 应用入口：注册路由，管理打开的页面。
 * A screen stays in the list from addActivity until it is destroyed.
 */
public class BaseApplication extends Application {
    /**
     * Set in onCreate; getIns returns null if called before the application's onCreate has run.
     */
    private static BaseApplication ins;
    /**
     * Holds only screens that called addActivity; a screen leaves through finishActivity or the
     * destroyed callback, and removing one that is not listed changes nothing.
     */
    private final ArrayList<Activity> activities = new ArrayList<>();

    public static BaseApplication getIns() {
        return ins;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ins = this;
        // Mappings must be in place before any Routers.open call, such as MainActivity opening
        // HospitalActivity by its route.
        RouterMapping_Login.map();
        RouterMapping_start.map();
        RouterMapping_Setting.map();
        RouterMapping_Hospital.map();
        RouterMapping_YuYue.map();
        RouterMapping_BingLing.map();
        RouterMapping_main.map();
        MandalaTPush.getIns().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Covers screens that close themselves or are closed by the system, so the list never
            // keeps a destroyed screen.
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 关闭最后打开的页面
     */
    public void finishActivity() {
        if (!activities.isEmpty()) {
            // Example: with [Main, Pay] listed, Pay is removed and finished and Main stays; on an
            // empty list nothing happens.
            finishActivity(activities.get(activities.size() - 1));
        }
    }

    public void finishActivity(Activity activity) {
        // Removed first; when the destroyed callback later runs, remove finds nothing and does
        // nothing.
        activities.remove(activity);
        activity.finish();
    }

    /**
     * 退出程序：关闭所有页面
     */
    public void exitApp(Context context) {
        // Loops over a copy because finishActivity removes from activities, and removing from the
        // list being iterated would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            finishActivity(activity);
        }
    }
}
