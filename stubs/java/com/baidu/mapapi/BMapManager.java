// Stand-in for Baidu map BMapManager (plain).
package com.baidu.mapapi;

public class BMapManager {
    public boolean init() {
        return true;
    }
}
