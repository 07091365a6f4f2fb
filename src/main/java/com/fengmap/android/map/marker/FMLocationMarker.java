/*
 * Describes a location marker: a position, rotation angle, group id, size, and separate images for
 * its active and static states, each image kept as a path plus a PicSourceType. The setters only
 * change Java fields. The update methods also change fields first, then queue a task on the GL
 * thread that waits for a nonzero engine handle before passing the new values to JniMarker, and
 * finally call map.updateMap(). The handle comes from the handle constructor or setHandle, so a
 * task queued before then spins until it is set.
 */
package com.fengmap.android.map.marker;

import com.fengmap.android.FMDevice;
import com.fengmap.android.map.geometry.FMMapCoord;

/**
 * FengMap定位标注实体类
 */
public final class FMLocationMarker extends FMNode {
    //活动状态图片
    private String activeImagePath;

    //静止状态图片
    private String staticImagePath;

    //分组id
    private volatile int groupId = 1;

    /**
     * Both images default to assets as their source, but their paths start null, so before a
     * setter runs the path getters return "null" followed by the suffix.
     */
    private PicSourceType activeImageSource = PicSourceType.RESOURCE_PIC_ASSETS;
    private PicSourceType staticImageSource = PicSourceType.RESOURCE_PIC_ASSETS;

    //角度
    private float angle = 0;

    //宽度
    private int markerWidth = 64;

    //高度
    private int markerHeight = 64;

    //位置
    private FMMapCoord position;

    /**
     * 仅用于引擎内部创建使用
     */
    protected FMLocationMarker() {
        nodeType = 131072L;
    }

    /**
     * 创建一个定位标注对象
     *
     * @param pGroupId  图片分组id
     * @param pPosition 该点的FMMapCoord坐标
     */
    public FMLocationMarker(int pGroupId, FMMapCoord pPosition) {
        groupId = pGroupId;
        position = pPosition;
        nodeType = 131072L;
    }

    /**
     * 仅用于引擎内部创建使用
     *
     * @param handle 引擎句柄
     */
    protected FMLocationMarker(long handle) {
        this.handle = handle;
        nodeType = 131072L;
    }

    protected void setHandle(long handle) {
        this.handle = handle;
    }

    protected void setLayerHandle(long layerHandle) {
        this.layerHandle = layerHandle;
    }

    /**
     * 获取活动状态图片路径
     *
     * @return 图片路径及资源类型后缀
     */
    protected String getActiveImagePath() {
        return activeImagePath + activeImageSource.getSuffix();
    }

    /**
     * 获取静态状态图片路径
     *
     * @return 图片路径及资源类型后缀
     */
    protected String getStaticImagePath() {
        return staticImagePath + staticImageSource.getSuffix();
    }

    /**
     * 获取图片宽度
     *
     * @return 宽度
     */
    protected int getW() {
        // Divides the stored width by the device density and truncates: 64 at density 2.0 gives
        // 32, and 64 at density 3.0 gives 21.33, cut to 21. getH does the same with the height.
        return (int) (markerWidth / FMDevice.getDeviceDensity());
    }

    /**
     * 获取图片高度
     *
     * @return 高度
     */
    protected int getH() {
        return (int) (markerHeight / FMDevice.getDeviceDensity());
    }

    /**
     * 设置定位标注旋转角度
     *
     * @param pAngle 旋转角度
     */
    public void setAngle(float pAngle) {
        angle = pAngle;
    }

    /**
     * 获取定位标注旋转角度
     *
     * @return 旋转角度
     */
    public float getAngle() {
        return angle;
    }

    /**
     * 获取定位标注坐标
     */
    public FMMapCoord getPosition() {
        return position;
    }

    /**
     * 设置活动状态图片(该图片需要先行下载到本地)
     *
     * @param sdFilePath 图片的本地sd卡路径
     */
    public void setActiveImageFromSdcard(String sdFilePath) {
        // Null or empty paths are ignored and the earlier image stays. The source type and path
        // always change together, as in the other image setters.
        if (sdFilePath != null && !sdFilePath.equals("")) {
            activeImageSource = PicSourceType.RESOURCE_PIC_SDCARD;
            activeImagePath = sdFilePath;
        }

    }

    /**
     * 在外部设置活动图片路径，若通过该方法设置，需确保assets中包含此图片
     *
     * @param assetsFileName 文件名称
     */
    public void setActiveImageFromAssets(String assetsFileName) {
        if (assetsFileName != null && !assetsFileName.equals("")) {
            activeImageSource = PicSourceType.RESOURCE_PIC_ASSETS;
            activeImagePath = assetsFileName;
        }
    }

    /**
     * 使用Res中的资源作为样式
     *
     * @param resID 资源id
     */
    public void setActiveImageFromRes(int resID) {
        // Zero is ignored. Other ids are stored as decimal text, to which getActiveImagePath
        // appends the resource suffix.
        if (resID != 0) {
            activeImageSource = PicSourceType.RESOURCE_PIC_RES;
            activeImagePath = String.valueOf(resID);
        }
    }

    /**
     * 设置静止状态图片
     *
     * @param sdFilePath 图片的本地sd卡路径
     */
    public void setStaticImageFromSdcard(String sdFilePath) {
        if (sdFilePath != null && !sdFilePath.equals("")) {
            staticImageSource = PicSourceType.RESOURCE_PIC_SDCARD;
            staticImagePath = sdFilePath;
        }
    }

    /**
     * 在外部设置静态图片路径，若通过该方法设置，需确保assets中包含此图片
     *
     * @param assetsFileName 文件名称
     */
    public void setStaticImageFromAssets(String assetsFileName) {
        if (assetsFileName != null && !assetsFileName.equals("")) {
            staticImageSource = PicSourceType.RESOURCE_PIC_ASSETS;
            staticImagePath = assetsFileName;
        }
    }

    /**
     * 使用Res中的资源作为样式
     *
     * @param resID 资源id
     */
    public void setStaticImageFromRes(int resID) {
        if (resID != 0) {
            staticImageSource = PicSourceType.RESOURCE_PIC_RES;
            staticImagePath = String.valueOf(resID);
        }
    }

    /**
     * 获取定位标注图片宽度
     *
     * @return 宽度
     */
    public int getMarkerWidth() {
        return markerWidth;
    }

    /**
     * 获取定位标注图片高度
     *
     * @return 高度
     */
    public int getMarkerHeight() {
        return markerHeight;
    }

    /**
     * 设置定位标注的宽度
     *
     * @param pMarkerWidth 宽度
     */
    public void setMarkerWidth(int pMarkerWidth) {
        markerWidth = pMarkerWidth;
    }

    /**
     * 设置定位标注图片高度
     *
     * @param pMarkerHeight 高度
     */
    public void setMarkerHeight(int pMarkerHeight) {
        markerHeight = pMarkerHeight;
    }

    /**
     * 获取组id
     *
     * @return 组id
     */
    public int getGroupId() {
        return groupId;
    }

    /**
     * 设置组id
     *
     * @param groupId 组id
     */
    public void setGroupId(int groupId) {
        // Only changes the field; the engine sees the new group at the next update that sends
        // groupId, such as updatePosition(newPos).
        this.groupId = groupId;
    }


    /**
     * 更新坐标点
     *
     * @param newPos 新坐标
     */
    public void updatePosition(final FMMapCoord newPos) {
        // The field is set at once on the calling thread, while the engine value changes only when
        // the queued task runs.
        position = newPos;
        map.batchExecuteInGLThread(new Runnable() {
            @Override
            public void run() {
                // Keeps looping until the handle is nonzero, so the native call never receives a
                // zero handle.
                while (handle == 0) {
                }
                // Sends groupId as read when the task runs, not when updatePosition was called;
                // the field is volatile, so this thread sees the latest write.
                JniMarker.updatePositionLocationMarker(handle, groupId, 1, newPos);
            }
        });
        map.updateMap();
    }

    /**
     * 更新分组id和坐标点
     *
     * @param newGroupId 新分组id
     * @param newPos     新坐标
     */
    public void updatePosition(final int newGroupId, final FMMapCoord newPos) {
        position = newPos;
        // Here the new group id is captured in the task, unlike updatePosition(newPos), which
        // reads the field later.
        groupId = newGroupId;
        map.batchExecuteInGLThread(new Runnable() {
            @Override
            public void run() {
                while (handle == 0) {
                }
                JniMarker.updatePositionLocationMarker(handle, newGroupId, 1, newPos);
            }
        });
        map.updateMap();
    }

    /**
     * 更新标注旋转角度
     *
     * @param newAngle 新角度
     */
    public void updateAngle(final float newAngle) {
        angle = newAngle;
        map.batchExecuteInGLThread(new Runnable() {
            @Override
            public void run() {
                while (handle == 0) {
                }
                JniMarker.updateOrientationLocationMarker(handle, newAngle);
            }
        });
        map.updateMap();
    }

    /**
     * 更新group id、角度和坐标点
     *
     * @param newGroupId 新分组id
     * @param newAngle   新角度
     * @param newPos     新坐标
     */
    public void updateAngleAndPosition(final int newGroupId, final float newAngle, final FMMapCoord newPos) {
        position = newPos;
        angle = newAngle;
        groupId = newGroupId;
        map.batchExecuteInGLThread(new Runnable() {
            @Override
            public void run() {
                while (handle == 0) {
                }
                // Position, angle and group change in a single native call rather than separate
                // ones.
                JniMarker.updateOPLocationMarker(handle, newGroupId, 1, newAngle, newPos);
            }
        });
        map.updateMap();
    }

    /**
     * 更新标注的角度和坐标点
     *
     * @param newAngle 新角度
     * @param newPos   新坐标
     */
    public void updateAngleAndPosition(final float newAngle, final FMMapCoord newPos) {
        position = newPos;
        angle = newAngle;

        map.batchExecuteInGLThread(new Runnable() {
            @Override
            public void run() {
                while (handle == 0) {
                }
                // As in updatePosition(newPos), groupId is read from the field when the task runs.
                JniMarker.updateOPLocationMarker(handle, groupId, 1, newAngle, newPos);
            }
        });
        map.updateMap();
    }

    @Override
    public String toString() {
        // Gives "null" if no position was set, as with the protected constructors.
        return String.valueOf(position);
    }
}
