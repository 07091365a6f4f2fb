/*
 * Shows a dialog immediately that holds only an image of the given bitmap. The image is at least
 * 240 dp on each side, and a tap outside closes the dialog.
 */
package com.ralbedor.hospital.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralbedor.hospital.R;
import com.ralbedor.service.Public.PublicMethod;

/**
 * 就诊条码：居中显示二维码，点击外部关闭
 */
public class TM_normal {
    public static Dialog showSheet(Context context, Activity activity, Bitmap bitmap) {
        final Dialog dlg = new Dialog(context, R.style.MyDialog);
        ImageView imageView = new ImageView(context);
        // 240 dp is converted to pixels for this device, so the minimum size scales with screen
        // density.
        int size = PublicMethod.Dp2Px(context, 240);
        imageView.setMinimumWidth(size);
        imageView.setMinimumHeight(size);
        imageView.setImageBitmap(bitmap);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(imageView);
        dlg.show();
        return dlg;
    }
}
