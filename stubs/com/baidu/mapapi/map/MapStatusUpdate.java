/*
 * Stand-in for the Baidu map SDK's status change (com.baidu.mapapi.map); the map SDK is a renderer
 * and is not rebuilt.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
