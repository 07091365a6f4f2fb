/*
 * Stand-in for the Baidu map SDK's map (com.baidu.mapapi.map); the map SDK is a renderer and is
 * not rebuilt: the map only keeps the status it is given.
 */
package com.baidu.mapapi.map;

public class BaiduMap {
    private MapStatusUpdate status;

    public void setMapStatus(MapStatusUpdate update) {
        status = update;
    }
}
