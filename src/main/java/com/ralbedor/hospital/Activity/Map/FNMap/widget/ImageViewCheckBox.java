/*
 * An image view that works as a toggle. It reads its starting state from the android:checked
 * layout attribute and defaults to unchecked. It mirrors that state into the view's selected flag
 * so selector drawables can switch images, and each click flips the state and then notifies an
 * optional listener.
 */
package com.ralbedor.hospital.Activity.Map.FNMap.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片开关：点一下切换选中状态（布局里用android:checked给初始状态，选中时显示为selected）
 */
public class ImageViewCheckBox extends ImageView implements View.OnClickListener {
    public interface OnCheckStateChangedListener {
        void onCheckStateChanged(View buttonView, boolean isChecked);
    }

    private boolean checked;
    private OnCheckStateChangedListener listener;

    public ImageViewCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.checked});
        checked = a.getBoolean(0, false);
        a.recycle();
        setSelected(checked);
        // The view registers itself as its own click listener, so a later setOnClickListener call
        // from outside would replace the toggling.
        setOnClickListener(this);
    }

    public void setOnCheckStateChangedListener(OnCheckStateChangedListener pListener) {
        listener = pListener;
    }

    @Override
    public void onClick(View v) {
        checked = !checked;
        setSelected(checked);
        if (listener != null) {
            listener.onCheckStateChanged(this, checked);
        }
    }
}
