// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's centre or zoom (the
// stand-in map has neither).
package com.baidu.mapapi.map;

public class MapStatusUpdate {

	MapStatusUpdate() {
	}
}
