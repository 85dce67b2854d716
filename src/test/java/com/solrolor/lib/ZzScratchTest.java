package com.solrolor.lib;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ZzScratchTest {
    @Test public void show() {
        System.out.println("DI " + DeviceInfo.packageName + "|" + DeviceInfo.versionCode + "|" + DeviceInfo.appVersionName + "|" + DeviceInfo.deviceId + "|" + DeviceInfo.imei + "|" + DeviceInfo.androidId + "|" + DeviceInfo.channelId + "|" + DeviceInfo.clientInfo + "|" + DeviceInfo.macAddress + "|" + unnamed.AppContext.get().getHostPackageName()+ "|" + com.jalsavel.lib.inface.NativeManager.getinfo(unnamed.AppContext.get().getContext()));
        android.app.Activity a = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        System.out.println("TOP " + (unnamed.AppContext.get().getTopActivity() == a));
    }
}
