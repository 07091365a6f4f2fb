/*
 * Describes a line marker for the map engine: a set of FMSegment lines plus how they are drawn.
 * The public constructor keeps the caller's segment list and builds a second list of clones, which
 * the engine side reads through getDrawSegments. Width, fill color, line type and mode live in a
 * nested LineMarkerStyle that the public setters forward to. The texture is kept as a path plus a
 * PicSourceType, and getTexturePath appends that type's suffix. Native handles arrive later
 * through setHandle, setLayerHandle and setHandlesInGaodeMarker, and clear() empties both segment
 * lists and the handle array.
 */
package com.fengmap.android.map.marker;

import android.graphics.Color;

import com.fengmap.android.utils.FMLog;

import java.util.ArrayList;

/**
 * 标注线类
 *
 */
public final class FMLineMarker extends FMNode {
    /**
     * The caller's own list, not a copy: getSegments returns it and clear() empties it, so the
     * caller's list is emptied as well.
     */
    private ArrayList<FMSegment> segments = new ArrayList<FMSegment>();

    /**
     * Filled once in the public constructor with one clone per segment, so segments added to the
     * segments list later never appear here. The handle-only constructor leaves it empty.
     */
    private ArrayList<FMSegment> drawSegments = new ArrayList<FMSegment>();

    private LineMarkerStyle lineStyle = new LineMarkerStyle();

    /**
     * Defaults to a texture in assets, and only a non-empty path or a nonzero resource id passed
     * to the setters replaces it.
     */
    private String texturePath = "pic/line_track.png";
    private PicSourceType textureSource = PicSourceType.RESOURCE_PIC_ASSETS;

    /**
     * Starts as an empty array, and clear() resets it to one, so readers can take its length
     * without a null check unless null is passed to setHandlesInGaodeMarker.
     */
    private long[] gaodeMarkerHandles = new long[0];

    /**
     * 仅用于引擎内部创建使用
     *
     * @param handle 引擎句柄
     */
    protected FMLineMarker(long handle) {
        this.handle = handle;
        this.nodeType = 2048L;
    }

    /**
     * 创建一个线标注对象
     *
     * @param segments FMSegment 线Segment
     */
    public FMLineMarker(ArrayList<FMSegment> segments) {
        nodeType = 2048L;
        this.segments = segments;
        // A null list throws here, while an empty one leaves both lists empty.
        for (FMSegment segment : segments) {
            drawSegments.add(segment.clone());
        }
    }

    protected void setHandle(long handle) {
        this.handle = handle;
    }

    protected void setLayerHandle(long layerHandle) {
        this.layerHandle = layerHandle;
    }

    /**
     * 获取线纹理图路径
     *
     * @return 纹理路径及资源类型后缀
     */
    protected String getTexturePath() {
        // An empty path is only logged, not rejected; the caller still gets the path joined to the
        // source suffix.
        if (texturePath == null || "".equals(texturePath)) {
            FMLog.le("FMLineMarker#getTexturePath", "can't find texture resource..");
        }
        return texturePath + textureSource.getSuffix();
    }

    protected LineMarkerStyle getLineStyle() {
        return lineStyle;
    }

    protected ArrayList<FMSegment> getDrawSegments() {
        return drawSegments;
    }

    protected void setHandlesInGaodeMarker(long[] handles) {
        gaodeMarkerHandles = handles;
    }

    protected long[] getHandlesInGaodeMarker() {
        return gaodeMarkerHandles;
    }

    /**
     * 获取图线的所在线集合
     *
     * @return ArrayList<FMSegment>
     */
    public ArrayList<FMSegment> getSegments() {
        return segments;
    }

    /**
     * 在外部设置纹理图片路径，若通过该方法设置，需确保SD卡存在该纹理图片，
     *
     * @param sdFilePath SD卡中的图片路径
     */
    public void setTextureImageFromSdcard(String sdFilePath) {
        if (sdFilePath != null && !sdFilePath.equals("")) {
            textureSource = PicSourceType.RESOURCE_PIC_SDCARD;
            texturePath = sdFilePath;
        }
    }

    /**
     * 在外部设置纹理图片路径，若通过该方法设置，需确保assets中包含此纹理图片
     *
     * @param assetsFileName assets中的文件名称
     */
    public void setTextureImageFromAssets(String assetsFileName) {
        if (assetsFileName != null && !assetsFileName.equals("")) {
            textureSource = PicSourceType.RESOURCE_PIC_ASSETS;
            texturePath = assetsFileName;
        }
    }

    /**
     * 使用Res中的资源作为样式
     *
     * @param resID 资源id
     */
    public void setTextureImageFromRes(int resID) {
        // Zero is ignored. Any other id is stored as its decimal text, so 42 becomes "42" and
        // getTexturePath returns that text plus the resource suffix.
        if (resID != 0) {
            textureSource = PicSourceType.RESOURCE_PIC_RES;
            texturePath = String.valueOf(resID);
        }
    }

    /**
     * 设置线宽
     *
     * @param pLineWidth 线宽
     */
    public void setLineWidth(float pLineWidth) {
        lineStyle.setLineWidth(pLineWidth);
    }

    /**
     * 获取线宽
     *
     * @return 线宽
     */
    public float getLineWidth() {
        return lineStyle.getLineWidth();
    }

    /**
     * 设置线填充色
     *
     * @param pFillColor 线填充色
     */
    public void setLineFillColor(int pFillColor) {
        lineStyle.setFillColor(pFillColor);
    }

    /**
     * 获取线填充色
     *
     * @return 线填充色
     */
    public int getLineFillColor() {
        return lineStyle.getFillColor();
    }

    /**
     * 设置线型
     *
     * @param pLineType 线型
     */
    public void setLineType(FMLineType pLineType) {
        lineStyle.setLineType(pLineType);
    }

    /**
     * 获取线型
     *
     * @return 线型
     */
    public FMLineType getLineType() {
        return lineStyle.getLineType();
    }

    /**
     * 设置线模式
     *
     * @param pLineMode 线模式
     */
    public void setLineMode(FMLineMode pLineMode) {
        lineStyle.setLineMode(pLineMode);
    }

    /**
     * 获取线模式
     *
     * @return 线模式
     */
    public FMLineMode getLineMode() {
        return lineStyle.getLineMode();
    }

    /**
     * 清空线段对象及引擎句柄
     */
    public void clear() {
        // Each segment is cleared before its list is emptied. Style and texture settings are left
        // untouched.
        for (FMSegment segment : segments) {
            segment.clear();
        }
        segments.clear();
        for (FMSegment segment : drawSegments) {
            segment.clear();
        }
        drawSegments.clear();
        gaodeMarkerHandles = new long[0];
    }

    /**
     * 线类型
     */
    public enum FMLineType {
        FMLINE_FULL(0),
        FMLINE_DOTTED(1),
        FMLINE_DOTDASH(2),
        FMLINE_CENTER(3),
        FMLINE_DASHED(4),
        FMLINE_DOUBLEDOTDASH(5),
        FMLINE_TRIDOTDASH(6),
        FMLINE_TEXTURE(7),
        FMLINE_TEXTURE_DEFAULT(8);
        private int value;

        FMLineType(int type) {
            this.value = type;
        }

        /**
         * The number each constant carries, read through getFMLineTypeValue; it follows the
         * declaration order from 0 to 8.
         */
        public int getValue() {
            return this.value;
        }
    }

    /**
     * 线样式
     */
    public enum FMLineMode {
        @Deprecated
        FMLINE_PIXEL(0),
        FMLINE_PLANE(1), //线标注
        FMLINE_CIRCLE(2); //圈标注

        private int value;

        FMLineMode(int mode) {
            this.value = mode;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Holds drawing settings with defaults of width 2, a green fill, the default texture line type
     * and the plane mode. getFMLineTypeValue and getFMLineModeValue turn the enums into the ints
     * their getValue methods hold.
     */
    protected static class LineMarkerStyle {
        private float lineWidth = 2f;
        private int fillColor = Color.parseColor("#33cc61");
        private FMLineType lineType = FMLineType.FMLINE_TEXTURE_DEFAULT;
        private FMLineMode lineMode = FMLineMode.FMLINE_PLANE;

        public LineMarkerStyle() {
        }

        public float getLineWidth() {
            return this.lineWidth;
        }

        public void setLineWidth(float pLineWidth) {
            this.lineWidth = pLineWidth;
        }

        public int getFillColor() {
            return this.fillColor;
        }

        public void setFillColor(int pFillColor) {
            this.fillColor = pFillColor;
        }

        public FMLineType getLineType() {
            return this.lineType;
        }

        public void setLineType(FMLineType pLineType) {
            this.lineType = pLineType;
        }

        public FMLineMode getLineMode() {
            return this.lineMode;
        }

        public void setLineMode(FMLineMode pLineMode) {
            this.lineMode = pLineMode;
        }

        protected int getFMLineTypeValue() {
            return lineType.getValue();
        }

        protected int getFMLineModeValue() {
            return lineMode.getValue();
        }
    }
}
