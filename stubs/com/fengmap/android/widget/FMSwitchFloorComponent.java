package com.fengmap.android.widget;

import android.content.Context;

/** Stand-in for the indoor-map SDK's floor switcher: floor names to tap while it is enabled. */
public class FMSwitchFloorComponent extends FMFloorView {
    public interface OnFMSwitchFloorComponentListener {
        boolean onItemSelected(int groupId, String groupName);
    }

    private OnFMSwitchFloorComponentListener listener;

    public FMSwitchFloorComponent(Context context) {
        super(context);
    }

    public void setOnFMSwitchFloorComponentListener(OnFMSwitchFloorComponentListener pListener) {
        listener = pListener;
    }

    /** Folds the list (the SDK's drop-down); the list here is always open. */
    public void close() {
    }

    @Override
    boolean onItemSelected(int groupId, String name) {
        return listener != null && listener.onItemSelected(groupId, name);
    }
}
