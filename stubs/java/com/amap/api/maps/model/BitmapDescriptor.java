// Stand-in for AMap's BitmapDescriptor: an icon (the stand-in draws none, so it holds nothing).
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
