/*
 * Stand-in for the Baidu map SDK's point (com.baidu.mapapi.model); the map SDK is a renderer and
 * is not rebuilt.
 */
package com.baidu.mapapi.model;

public class LatLng {
    /**
     * Ignored here; Baidu's LatLng keeps both values.
     */
    public LatLng(double latitude, double longitude) {
    }
}
