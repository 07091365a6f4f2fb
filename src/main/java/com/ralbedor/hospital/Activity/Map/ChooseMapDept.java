/*
 * Lets the user pick a map point, from those in C_Caches.Floors with a non-empty TypeMember, and
 * hands it back to the calling screen. init flattens every such point into "pointID,floorNum,type"
 * strings in mFloors and gathers floor numbers (deduplicated) into mNo and types into mTypes,
 * which the Choose button passes to MyMap_Dialog. ShaiXuanlou, public and static, rebuilds mFloors
 * by floor number or by type and puts a new adapter on the static listView. Tapping a row returns
 * the point as "didian" and the floor as "louceng" with RESULT_CODE_1, while back returns
 * RESULT_CODE_0.
 */
package com.ralbedor.hospital.Activity.Map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbedor.hospital.Adapter.FloorAdapter;
import com.ralbedor.hospital.Dialog.MyMap_Dialog;
import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.view.Bean.Map.C_Caches;
import com.ralbedor.view.Bean.Map.C_Floor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Pattern;

/**
 * 选择搜索科室页面
 */
public class ChooseMapDept extends Activity {
    /**
     * These fields are static so the static ShaiXuanlou can rebuild the list. ShaiXuanlou depends
     * on listView, context and activity having been set by init; onDestroy clears them.
     */
    private ImageView back;
    private TextView Choose;
    private static ListView listView;
    /**
     * Entries are "pointID,floorNum,type"; row clicks take field 0 as the point and field 1 as the
     * floor.
     */
    private static ArrayList<String> mFloors = new ArrayList<String>();
    private static ArrayList<String> mFloorss = new ArrayList<String>();
    private static FloorAdapter Adapter;
    /**
     * mTypes keeps one entry per point, duplicates included, whereas mNo is deduplicated at the
     * end of init.
     */
    private static ArrayList<String> mTypes = new ArrayList<String>();
    private static ArrayList<String> mNo = new ArrayList<String>();
    private static Context context;
    private static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapchoose);
        BaseApplication.getIns().addActivity(this);
        init();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                // Back returns the incoming intent unchanged with RESULT_CODE_0.
                ChooseMapDept.this.setResult(PublicData.RESULT_CODE_0,intent);
                BaseApplication.getIns().finishActivity();//关闭这个页面
            }
        });
        Choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 弹出选择科室页面
                MyMap_Dialog.showSheet(ChooseMapDept.this,ChooseMapDept.this,mNo,mTypes).show();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                // Example: the entry "P12,3,Lab" returns louceng "3" and didian "P12".
                intent.putExtra("louceng",mFloors.get(position).split(",")[1]);
                intent.putExtra("didian",mFloors.get(position).split(",")[0]);
                ChooseMapDept.this.setResult(PublicData.RESULT_CODE_1,intent);
                BaseApplication.getIns().finishActivity();//关闭这个页面
            }
        });
        // The adapter is built over mFloors itself, so ShaiXuanlou's clear and refill act on this
        // same list before it sets a fresh adapter.
        Adapter = new FloorAdapter(this,ChooseMapDept.this,mFloors);
        listView.setAdapter(Adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static fields let go of this screen, unless a newer one has taken them.
        if (activity == this) {
            listView = null;
            Adapter = null;
            context = null;
            activity = null;
        }
    }
    /**
     * 正则表达式：验证是否为数字
     *
     * @param keyword
     *          待验证的字符串
     * @return 如果是符合格式的字符串,返回 <b>true </b>,否则为 <b>false </b>
     */
    private static boolean isNumeric(String keyword) {
        // Whole-string match on ASCII digits: "3" takes the floor branch in ShaiXuanlou, while
        // "3F" or "-1" is compared as a type.
        String regex = "[0-9]*";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(keyword).matches();
    }
    /**
     * 根据楼层号或者科室筛选
     *
     * @param keyword
     *            楼层号或者科室
     */
    @SuppressWarnings("unused")
    public static void ShaiXuanlou(String keyword) {
        Log.i(PublicData.TAG, keyword);
        // The list is rebuilt from the cache each time, not from the previous result, so
        // successive filters do not narrow each other.
        mFloors.clear();
        for (int i = 0; i < C_Caches.Floors.size(); i++) {
            C_Floor floors = C_Caches.Floors.get(i);
            for (int j = 0; j < floors.Floor_All_Points.size(); j++) {
                if (!floors.Floor_All_Points.get(j).TypeMember.equals("")) {
                    String ID = floors.Floor_All_Points.get(j).C_PointID;
                    String TYPE = floors.Floor_All_Points.get(j).TypeMember;
                    int num = floors.Floor_All_Points.get(j).C_FloorNum;
                    // 判断keyword是否为数字
                    if (isNumeric(keyword)) {
                        // Compared as integers, so "03" matches floor 3.
                        if (num == Integer.parseInt(keyword)) {
                            mFloors.add(ID+","+num+","+TYPE);
                        }
                    } else {
                        // Non-numeric keywords need an exact, case-sensitive match on TypeMember.
                        if (TYPE.equals(keyword)) {
                            mFloors.add(ID+","+num+","+TYPE);
                        }
                    }
                }
            }
        }
        // The static context and activity set by the live screen's init build the new adapter.
        Adapter = new FloorAdapter(context,activity,mFloors);
        listView.setAdapter(Adapter);
    }
    private void init(){
        back = (ImageView) findViewById(R.id.mapchoose_back);
        Choose = (TextView) findViewById(R.id.mapchoose_ch);
        listView = (ListView) findViewById(R.id.mapchoose_list);
        // 初始化上下文
        context = ChooseMapDept.this;
        activity = ChooseMapDept.this;
        // 清除数据
        mFloors.clear();
        mTypes.clear();
        mNo.clear();
        // 初始化地址数据
        for (int i = 0; i< C_Caches.Floors.size(); i++){
            C_Floor floors = C_Caches.Floors.get(i);
            for (int j = 0; j < floors.Floor_All_Points.size(); j++){
                // Points with an empty TypeMember are skipped here as in ShaiXuanlou, so the full
                // and the filtered lists draw from the same points.
                if (!floors.Floor_All_Points.get(j).TypeMember.equals("")){
                    String ID = floors.Floor_All_Points.get(j).C_PointID;
                    String TYPE = floors.Floor_All_Points.get(j).TypeMember;
                    int num = floors.Floor_All_Points.get(j).C_FloorNum;
                    // Floor numbers are stored as text so the HashSet below removes duplicates by
                    // string.
                    mNo.add(""+num);
                    mTypes.add(TYPE);
                    mFloors.add(ID+","+num+","+TYPE);
                }
            }
        }
        // 去除一模一样的数据
        HashSet<String> setString = new HashSet<String>(mNo);
        mNo.clear();
        mNo.addAll(setString);
    }
}
