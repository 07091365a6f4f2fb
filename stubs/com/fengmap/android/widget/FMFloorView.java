package com.fengmap.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fengmap.android.map.FMMapInfo;

import java.util.ArrayList;

/** Part of the stand-in for the indoor-map SDK's floor widgets: a column of floor names, highest first; a tap selects a floor. */
abstract class FMFloorView extends LinearLayout {
    final ArrayList<Integer> groupIds = new ArrayList<Integer>();
    private final ArrayList<TextView> items = new ArrayList<TextView>();
    private int selected = -1;

    FMFloorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** The SDK scrolls beyond this many floors; every floor is shown here. */
    public void setMaxItemCount(int count) {
    }

    public void setFloorDataFromFMMapInfo(FMMapInfo info, int focusGroupId) {
        for (TextView item : items) {
            removeView(item);
        }
        items.clear();
        groupIds.clear();
        for (int i = info.getGroupSize() - 1; i >= 0; i--) {
            final int position = items.size();
            final String name = info.getGroupName(i);
            TextView item = new TextView(getContext());
            item.setText(name);
            item.setPadding(24, 12, 24, 12);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEnabled() && onItemSelected(groupIds.get(position), name)) {
                        setSelected(position);
                    }
                }
            });
            items.add(item);
            groupIds.add(info.getGroupId(i));
            addView(item);
        }
        setSelected(groupIds.indexOf(focusGroupId));
    }

    /** Marks the floor at this position (0 = highest). */
    public void setSelected(int position) {
        selected = position;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setBackgroundColor(i == position ? Color.rgb(33, 150, 243) : Color.WHITE);
            items.get(i).setTextColor(i == position ? Color.WHITE : Color.DKGRAY);
        }
    }

    public int getSelectedPosition() {
        return selected;
    }

    abstract boolean onItemSelected(int groupId, String name);
}
