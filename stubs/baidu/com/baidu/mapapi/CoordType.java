// Stand-in for the Baidu map SDK's CoordType (com.baidu.mapapi).
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}
