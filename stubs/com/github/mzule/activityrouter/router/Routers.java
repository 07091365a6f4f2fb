/*
 * Small working replacement for ActivityRouter's Routers (com.github.mzule.activityrouter):
 * map() keeps a route name and its activity; open() starts the activity that a
 * "scheme://RouteName" address names.
 */
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class Routers {
    private static final Map<String, Class<? extends Activity>> ROUTES = new HashMap<>();

    /**
     * method and extraTypes are ignored here; ActivityRouter uses them.
     */
    public static void map(String route, Class<? extends Activity> activity, Object method, ExtraTypes extraTypes) {
        ROUTES.put(route, activity);
    }

    public static boolean open(Context context, String url) {
        Class<? extends Activity> activity = ROUTES.get(Uri.parse(url).getHost());
        if (activity == null) {
            return false;
        }
        Intent intent = new Intent(context, activity);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
