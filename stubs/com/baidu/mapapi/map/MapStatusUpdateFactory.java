/*
 * Stand-in for the Baidu map SDK's factory of status changes (com.baidu.mapapi.map); the map SDK
 * is a renderer and is not rebuilt.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {
    /**
     * Status ignored here; Baidu's update carries it.
     */
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate();
    }
}
