/*
 * Shows a centered list built from floor numbers and types and hands the tapped entry to
 * ChooseMapDept.ShaiXuanlou. showSheet removes duplicates from both caller lists in place,
 * rebuilds the static num_floor list with the floors followed by the types, and gives that list to
 * a ChooseFy_Adapter.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralbedor.hospital.Activity.Map.ChooseMapDept;
import com.ralbedor.hospital.Adapter.ChooseFy_Adapter;
import com.ralbedor.hospital.R;

import java.util.ArrayList;
import java.util.HashSet;

public class MyMap_Dialog {
    /**
     * Static and shared across calls: each showSheet clears and refills it and the click handler
     * reads from it, so positions follow the most recent call.
     */
    public static ArrayList<String> num_floor = new ArrayList<>();


    public static Dialog showSheet(Context context, Activity activity, ArrayList<String> floorNums,ArrayList<String> types) {
       final Dialog dlg = new Dialog(context, R.style.ActionSheets);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout1 = (LinearLayout) inflater.inflate(R.layout.mymao_dialog, null);
        LinearLayout close = (LinearLayout) layout1.findViewById(R.id.mymap_choose_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        //去重复数据
        HashSet<String> h = new HashSet<String>(floorNums);
        // The caller's list is rewritten in place; HashSet keeps no order, so floors [2F, 1F, 2F]
        // come back as 1F and 2F once each, in an order that may differ from the input.
        floorNums.clear();
        floorNums.addAll(h);
        num_floor.clear();
        for(int i=0; i< floorNums.size();i++){
            num_floor.add(floorNums.get(i));
        }

        //楼层号去重复
        HashSet<String> h1 = new HashSet<String>(types);
        types.clear();
        types.addAll(h1);
        //添加list数据
        for (int i=0; i<types.size(); i++){
            // Types are appended after all floors, so the first floorNums.size() positions hold
            // floors and the rest hold types.
            num_floor.add(types.get(i));
        }

        ListView listView = (ListView) layout1.findViewById(R.id.mymap_choose_list);
        listView.setAdapter(new ChooseFy_Adapter(context,num_floor));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // arg2 is the clicked row position, used to index num_floor, the same list that
                // was passed to the adapter.
                ChooseMapDept.ShaiXuanlou(num_floor.get(arg2));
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
