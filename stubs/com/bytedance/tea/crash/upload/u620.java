// Stand-in for the crash SDK's network state holder: only its network type enum is used.
package com.bytedance.tea.crash.upload;

public class u620 {
    public enum u620_2 {
        NONE, WIFI, MOBILE, MOBILE_2G, MOBILE_3G, MOBILE_4G
    }
}
