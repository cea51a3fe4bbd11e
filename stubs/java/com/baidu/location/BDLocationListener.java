/*
 * Stand-in for the Baidu location SDK's listener (com.baidu.location): receives each fix on the
 * main thread.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String message, int type);
}
