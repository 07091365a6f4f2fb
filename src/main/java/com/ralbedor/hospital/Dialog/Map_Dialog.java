/*
 * Offers navigation to a destination in Baidu Maps or Amap, showing only the options whose names
 * appear in mapName. Tapping an option builds that app's route URI from the latitude, longitude
 * and name, starts an activity with it through the given context, and dismisses the dialog. The
 * dialog is centered, at least screen-wide, and ignores outside touches.
 */
package com.ralbedor.hospital.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ralbedor.hospital.R;
import com.ralbedor.view.GPSUtil;

public class Map_Dialog {

    public static Dialog showSheet(final Context context, Activity activity,final String mapName, final double latitude, final double longitude, final String name) {
        final Dialog dlg = new Dialog(context, R.style.ActionSheets);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout1 = (LinearLayout) inflater.inflate(R.layout.map_dialog, null);
        LinearLayout llty_left=(LinearLayout)layout1.findViewById(R.id.llty_left);
        LinearLayout llty_right=(LinearLayout)layout1.findViewById(R.id.llty_right);
        // Both rows start hidden and each is revealed on its own test, so a mapName containing
        // both names shows both and one containing neither shows none.
        llty_left.setVisibility(View.GONE);
        llty_right.setVisibility(View.GONE);
        if(mapName.contains("百度地图")){
         llty_left.setVisibility(View.VISIBLE);
        }
        if(mapName.contains("高德地图")){
            llty_right.setVisibility(View.VISIBLE);
        }
        llty_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The coordinates are declared as BD-09 through coord_type=bd09ll, and %f prints
                // six decimals, so latitude 39.9 becomes 39.900000.
                String uriString = String.format("baidumap://map/direction?src=%s&origin=我的位置&destination=latlng:%f,%f|name:%s&mode=driving&coord_type=bd09ll", "导诊", latitude, longitude, name);
                intent.setData(Uri.parse(uriString));
                // If no installed app handles the baidumap scheme, startActivity throws
                // ActivityNotFoundException before the dismiss line runs.
                context.startActivity(intent);
                dlg.dismiss();
            }
        });
        llty_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Amap route takes the values returned by GPSUtil.bd09_To_Gcj02 instead of the
                // raw ones, reading element 0 as dlat and element 1 as dlon.
                double[] newGps=GPSUtil.bd09_To_Gcj02(latitude,longitude);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                String uriString = String.format("androidamap://route?sourceApplication=%s&sname=我的位置&dlat=%f&dlon=%f&dname=%s&dev=0&t=2", "导诊", newGps[0], newGps[1], name);
                intent.setData(Uri.parse(uriString));
                context.startActivity(intent);
                dlg.dismiss();
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        layout1.setMinimumWidth(screenWidth);
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(layout1);
        dlg.show();
        return dlg;
    }

}
