// Stand-in for com.videogo.openapi.EZOpenSDKListener (EZVIZ Open SDK).
package com.videogo.openapi;

public class EZOpenSDKListener {

    public interface EZStartConfigWifiCallback {
        void onStartConfigWifiCallback(EZConstants.EZWifiConfigStatus status);
    }
}
