/*
 * Shows a centered dialog with a hospital's name, grade and info text taken from a Hospital bean.
 * showSheet builds the hosp_content layout, fills it, wires the close area to dismiss, sizes it to
 * the screen width, then shows the dialog and returns it so the caller can keep or dismiss it.
 */
package com.ralbedor.hospital.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbedor.hospital.R;
import com.ralbedor.view.Bean.Hospital;

public class Hosp_Content_Dialog {
    public static Dialog showSheet(final Context context, Activity activity, final Hospital HB) {
        final Dialog dlg = new Dialog(context, R.style.ActionSheets);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout1 = (LinearLayout) inflater.inflate(R.layout.hosp_content, null);
        RelativeLayout close = (RelativeLayout) layout1.findViewById(R.id.hosp_content_close);
        TextView name = (TextView) layout1.findViewById(R.id.hosp_content_spname);
        TextView dengji= (TextView) layout1.findViewById(R.id.hosp_content_dengji);
        TextView neirong= (TextView) layout1.findViewById(R.id.hosp_content_cont);
        name.setText(HB.getSPName());
        dengji.setText(HB.getSPEDGE());
        neirong.setText(HB.getINFOURL());

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        // The activity is used only for its display metrics; on a screen 1080 pixels wide the
        // layout's minimum width becomes 1080, so the sheet spans the full width.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        layout1.setMinimumWidth(screenWidth);
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        // Unlike the map dialogs, a touch outside this sheet cancels it.
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout1);
        dlg.show();
        return dlg;
    }

}
