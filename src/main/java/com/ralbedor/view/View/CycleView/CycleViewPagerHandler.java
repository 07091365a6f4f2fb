/*
 * Handler that keeps the Context passed to its constructor and handles no messages of its own.
 */
package com.ralbedor.view.View.CycleView;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
    Context context;

    public CycleViewPagerHandler(Context context) {
        this.context = context;
    }

}
