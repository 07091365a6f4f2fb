/*
 * Holds the in-hospital map as static state: Floors and Cross_Channels are filled once by Load,
 * and the FindPoint methods look points up in them. Load takes the map text saved under
 * PublicData.MAP, or on first use reads hospital_map.json from the assets and saves it there, then
 * parses only while Floors is empty. Parse builds one C_Floor per floor entry, registers each
 * point in its floor's list and id table, links both ends of each path entry to each other, and
 * collects the cross-building channels.
 */
package com.ralbedor.view.Bean.Map;

import android.content.Context;
import android.util.Log;

import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 院内地图缓存：各楼层的点和路径、大楼之间的通道。
 * 地图数据随应用带在assets里（楼层号即地图的分组id），第一次读出后保存在PublicData.MAP
 */
public class C_Caches {
    /**
     * Shared by all callers for the life of the process; empty until a Load call has parsed the
     * map.
     */
    public static ArrayList<C_Floor> Floors = new ArrayList<>();
    public static ArrayList<C_CrossChannel> Cross_Channels = new ArrayList<>();

    /**
     * 载入地图数据（已载入时不再解析），返回地图数据原文
     */
    public static String Load(Context context) {
        // A copy saved in the app's files takes precedence over the assets file.
        String map = (String) PublicMethod.getObject(PublicData.MAP, context);
        try {
            if (map == null) {
                InputStream in = context.getAssets().open("hospital_map.json");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies in 4096-byte chunks until read stops returning data.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                map = out.toString("UTF-8");
                // Saved so later starts read the stored text instead of the assets.
                PublicMethod.saveObject(PublicData.MAP, map, context);
            }
            // Guarding on Floors means a second call returns the text without adding the floors
            // again.
            if (Floors.isEmpty()) {
                Parse(new JSONObject(map));
            }
        } catch (Exception e) {
            // Read or parse errors are only logged; the return value is the text read so far, or
            // null if none was read.
            Log.i(PublicData.TAG, "院内地图 " + e.getMessage());
        }
        return map;
    }

    private static void Parse(JSONObject map) throws Exception {
        HashMap<Integer, C_Floor> floors = new HashMap<>();
        JSONArray array = map.getJSONArray("floors");
        for (int i = 0; i < array.length(); i++) {
            C_Floor floor = new C_Floor();
            // A floor's groupId is the number that each point's floor field refers to.
            floor.C_FloorNum = array.getJSONObject(i).getInt("groupId");
            floors.put(floor.C_FloorNum, floor);
            Floors.add(floor);
        }
        HashMap<String, C_Point> points = new HashMap<>();
        array = map.getJSONArray("points");
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            C_Point point = new C_Point();
            point.C_PointID = o.getString("id");
            point.TypeMember = o.getString("name");
            point.C_FloorNum = o.getInt("floor");
            point.C_SrcBuilding = o.getString("building");
            point.C_PointType = o.getString("type");
            // arrive is optional; its strings follow the floorNumber_pointId form noted on
            // ArrivedFloors.
            JSONArray arrive = o.optJSONArray("arrive");
            for (int j = 0; arrive != null && j < arrive.length(); j++) {
                point.ArrivedFloors.add(arrive.getString(j));
            }
            points.put(point.C_PointID, point);
            // Each point's floor must match a groupId from the floors array, otherwise get returns
            // null and the parse stops with an exception.
            floors.get(point.C_FloorNum).Floor_All_Points.add(point);
            floors.get(point.C_FloorNum).Floor_Path_Route_Table.put(point.C_PointID, point);
        }
        //路径双向可走
        array = map.getJSONArray("paths");
        for (int i = 0; i < array.length(); i++) {
            C_Point a = points.get(array.getJSONArray(i).getString(0));
            C_Point b = points.get(array.getJSONArray(i).getString(1));
            // Each path entry is an array [fromId, toId, distance] whose ids must name points read
            // above.
            double distance = array.getJSONArray(i).getDouble(2);
            a.Paths.add(new C_Path(b, distance));
            b.Paths.add(new C_Path(a, distance));
        }
        array = map.getJSONArray("channels");
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            C_CrossChannel channel = new C_CrossChannel();
            channel.o_Bud = o.getString("o_Bud");
            channel.o_Floor = o.getInt("o_Floor");
            channel.o_PointID = o.getString("o_PointID");
            channel.d_Bud = o.getString("d_Bud");
            channel.d_Floor = o.getInt("d_Floor");
            channel.d_PointID = o.getString("d_PointID");
            channel.Distance = o.getDouble("Distance");
            Cross_Channels.add(channel);
        }
    }

    /**
     * 按楼层和点ID查点，没有时返回null
     */
    public static C_Point FindPoint(int floorNum, String pointId) {
        for (C_Floor floor : Floors) {
            if (floor.C_FloorNum == floorNum) {
                // Returns from the first floor with a matching number, giving null if pointId is
                // not on that floor.
                return floor.Floor_Path_Route_Table.get(pointId);
            }
        }
        return null;
    }

    /**
     * 按科室名查点，没有时返回null
     */
    public static C_Point FindPoint(String name) {
        for (C_Floor floor : Floors) {
            for (C_Point point : floor.Floor_All_Points) {
                // Points with empty TypeMember are skipped; the first match in floor order, then
                // point order, wins.
                if (!point.TypeMember.equals("") && point.TypeMember.equals(name)) {
                    return point;
                }
            }
        }
        return null;
    }
}
