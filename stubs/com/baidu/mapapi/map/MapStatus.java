/*
 * Stand-in for the Baidu map SDK's map status (com.baidu.mapapi.map), made by its Builder from a
 * centre and a zoom; the map SDK is a renderer and is not rebuilt.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    /**
     * Target and zoom ignored, unlike Baidu's.
     */
    public static class Builder {
        public Builder target(LatLng target) {
            return this;
        }

        public Builder zoom(float zoom) {
            return this;
        }

        public MapStatus build() {
            return new MapStatus();
        }
    }
}
