/*
 * Converts a BD-09 point to GCJ-02 by subtracting a fixed offset, then nudging radius and angle by
 * small sine and cosine terms.
 */
package com.ralbedor.view;

/**
 * 坐标转换：百度坐标（BD-09）转为高德等使用的火星坐标（GCJ-02）
 */
public class GPSUtil {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * 返回 {纬度, 经度}
     */
    public static double[] bd09_To_Gcj02(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // Back from polar form: the sine gives latitude and the cosine longitude, in the order the
        // method's note gives.
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
