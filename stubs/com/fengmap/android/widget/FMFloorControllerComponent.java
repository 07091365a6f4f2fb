package com.fengmap.android.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** Stand-in for the indoor-map SDK's floor controller: a single/multi-floor toggle over the floor names. */
public class FMFloorControllerComponent extends FMFloorView {
    public enum FMFloorMode {
        SINGLE, MULTI
    }

    public interface OnFMFloorControllerComponentListener {
        void onSwitchFloorMode(View view, FMFloorMode mode);

        boolean onItemSelected(int groupId, String floorName);
    }

    public class FloorData {
        private final int groupId;

        FloorData(int groupId) {
            this.groupId = groupId;
        }

        public int getGroupId() {
            return groupId;
        }
    }

    private OnFMFloorControllerComponentListener listener;
    private FMFloorMode mode = FMFloorMode.SINGLE;
    private final TextView modeView;

    public FMFloorControllerComponent(Context context) {
        super(context);
        modeView = new TextView(context);
        modeView.setPadding(24, 12, 24, 12);
        modeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFloorMode(mode == FMFloorMode.SINGLE ? FMFloorMode.MULTI : FMFloorMode.SINGLE);
                if (listener != null) {
                    listener.onSwitchFloorMode(v, mode);
                }
            }
        });
        addView(modeView);
    }

    public void setOnFMFloorControllerComponentListener(OnFMFloorControllerComponentListener pListener) {
        listener = pListener;
    }

    public void setFloorMode(FMFloorMode pMode) {
        mode = pMode;
        modeView.setText(mode == FMFloorMode.SINGLE ? "单层" : "多层");
    }

    public FloorData getFloorData(int position) {
        return new FloorData(groupIds.get(position));
    }

    @Override
    boolean onItemSelected(int groupId, String name) {
        return listener != null && listener.onItemSelected(groupId, name);
    }
}
