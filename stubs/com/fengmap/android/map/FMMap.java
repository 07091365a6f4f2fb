package com.fengmap.android.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fengmap.android.data.FMMapDataManager;
import com.fengmap.android.data.FMThemeDataManager;
import com.fengmap.android.map.animator.FMLinearInterpolator;
import com.fengmap.android.map.event.OnFMMapClickListener;
import com.fengmap.android.map.event.OnFMMapInitListener;
import com.fengmap.android.map.event.OnFMSwitchGroupListener;
import com.fengmap.android.map.geometry.FMMapCoord;
import com.fengmap.android.map.layer.FMLayer;
import com.fengmap.android.map.marker.FMModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

/**
 * Stand-in for the indoor-map SDK's map (a renderer: nothing is drawn). A map opens by id through
 * the SDK's own data manager, which checks the vendor cloud and falls back on the map file on the
 * device; the file's floors and places become the map's groups and models. Floor changes end at
 * once, each between a before and an after call.
 */
public class FMMap {
    private static final String DEFAULT_THEME = "2001";

    private final Context context;
    private OnFMMapInitListener initListener;
    private final FMLayerProxy layerProxy = new FMLayerProxy(this);
    private FMMapInfo mapInfo;
    private int[] groupIds = new int[0];
    private int focusGroupId;
    private boolean firstRenderCompleted;
    private FMViewMode viewMode = FMViewMode.FMVIEW_MODE_3D;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                open(FMMapDataManager.getFMMapFilePath(msg.getData().getString("MAP_ID")));
            } else if (msg.what == 1) {
                open((String) msg.obj);
            } else if (msg.what < 20 || msg.what > 22) {
                // 20..22 are the theme's answers: without a theme the default look is kept
                initListener.onMapInitFailure(String.valueOf(msg.obj), msg.what);
            }
        }
    };

    FMMap(Context context) {
        this.context = context;
    }

    /** The map file's data; empty when it cannot be read. */
    public static JSONObject readMapFile(String mapPath) {
        try {
            return new JSONObject(new String(Files.readAllBytes(new File(mapPath).toPath()), "UTF-8"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static int getVersion(String mapPath) {
        return readMapFile(mapPath).optInt("version");
    }

    public void setOnFMMapInitListener(OnFMMapInitListener listener) {
        initListener = listener;
    }

    public void openMapById(String mapId, boolean autoUpgrade) {
        firstRenderCompleted = false;
        int version = getVersion(FMMapDataManager.getFMMapFilePath(mapId));
        FMMapDataManager.getDataManager().download(context, mapId, version, autoUpgrade, handler);
    }

    private void open(String path) {
        if (firstRenderCompleted) {
            return; // already open: a repeated answer of the data manager opens nothing more
        }
        JSONObject data = readMapFile(path);
        JSONArray floors = data.optJSONArray("floors");
        if (floors == null || floors.length() == 0) {
            initListener.onMapInitFailure(path, 11);
            return;
        }
        int[] ids = new int[floors.length()];
        String[] names = new String[floors.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = floors.optJSONObject(i).optInt("groupId");
            names[i] = floors.optJSONObject(i).optString("name");
        }
        mapInfo = new FMMapInfo(ids, names);
        groupIds = ids;
        JSONArray points = data.optJSONArray("points");
        for (int i = 0; i < points.length(); i++) {
            JSONObject p = points.optJSONObject(i);
            layerProxy.models.put(p.optString("id"), new FMModel(p.optString("id"), p.optString("name"),
                    p.optInt("floor"), new FMMapCoord(p.optDouble("x"), p.optDouble("y"))));
        }
        focusGroupId = ids[0];
        firstRenderCompleted = true;
        if (FMThemeDataManager.getDataManager().getLocalData(DEFAULT_THEME) == null) {
            FMThemeDataManager.getDataManager().download(context, DEFAULT_THEME, handler);
        }
        initListener.onMapInitSuccess(path);
    }

    public int getFocusGroupId() {
        return focusGroupId;
    }

    public void setFocusByGroupId(int groupId, OnFMSwitchGroupListener listener) {
        if (listener != null) {
            listener.beforeGroupChanged();
        }
        focusGroupId = groupId;
        if (listener != null) {
            listener.afterGroupChanged();
        }
    }

    public void setFocusByGroupIdAnimated(int groupId, FMLinearInterpolator interpolator, OnFMSwitchGroupListener listener) {
        setFocusByGroupId(groupId, listener);
    }

    /** Shows these floors together, the one at focusIndex in focus. */
    public void setMultiDisplay(int[] groupIds, int focusIndex, OnFMSwitchGroupListener listener) {
        setFocusByGroupId(groupIds[focusIndex], listener);
    }

    public int[] getMapGroupIds() {
        return groupIds.clone();
    }

    public FMMapInfo getFMMapInfo() {
        return mapInfo;
    }

    public boolean getMapFirstRenderCompleted() {
        return firstRenderCompleted;
    }

    public FMViewMode getCurrentFMViewMode() {
        return viewMode;
    }

    public void setFMViewMode(FMViewMode mode) {
        viewMode = mode;
    }

    public FMLayerProxy getFMLayerProxy() {
        return layerProxy;
    }

    public void setOnFMMapClickListener(OnFMMapClickListener listener) {
    }

    public void addLayer(FMLayer layer) {
    }

    public void moveToCenter(FMMapCoord coord, boolean animate) {
    }

    public void setZoomLevel(float level, boolean animate) {
    }

    public void setRotateAngle(float angle) {
    }

    public void setTiltAngle(float angle) {
    }

    public void updateMap() {
    }

    /** Runs the engine task at once (no GL thread here). */
    public void batchExecuteInGLThread(Runnable task) {
        task.run();
    }
}
