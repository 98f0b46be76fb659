/*
 * Initializes two SDKs once when the process starts: MiCommplatform with the app id and a literal
 * key, then MimoSdk with the app id, APP_KEY and APP_TOKEN.
 */
package org.egret.java.H5AndroidProj;

import android.app.Application;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class MyApplication extends Application {

    private static final String APP_ID = "YOUR_MI_APP_ID";
    private static final String APP_KEY = "fake_app_key";
    private static final String APP_TOKEN = "fake_app_token";

    @Override
    public void onCreate() {
        super.onCreate();
        MiAppInfo info = new MiAppInfo();
        info.setAppId(APP_ID);
        info.setAppKey("YOUR_MI_APP_KEY");
        MiCommplatform.Init(this, info);
        MimoSdk.init(this, APP_ID,APP_KEY,APP_TOKEN);
    }
}
