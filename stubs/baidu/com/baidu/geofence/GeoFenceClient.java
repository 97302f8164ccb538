// Stand-in for the Baidu location SDK's GeoFenceClient (com.baidu.geofence): holds no fences here.
package com.baidu.geofence;

public class GeoFenceClient {
    public void removeGeoFence() {
    }
}
