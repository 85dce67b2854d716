// Stand-in for the crash SDK's network state holder: only its network type enum is used.
package com.bytedance.tea.crash.upload;

public class NetworkState {
    public enum NetworkType {
        NONE, WIFI, MOBILE, MOBILE_2G, MOBILE_3G, MOBILE_4G
    }
}
