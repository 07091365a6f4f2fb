/*
 * Stand-in for the Baidu map SDK's map (com.baidu.mapapi.map); the map SDK is a renderer and is
 * not rebuilt: a new status draws nothing.
 */
package com.baidu.mapapi.map;

public class BaiduMap {
    public void setMapStatus(MapStatusUpdate update) {
    }
}
