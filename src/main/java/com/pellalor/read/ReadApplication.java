/*
 * When the app process starts, registers two native modules with the uni-app engine so script code
 * can call them by the names given.
 */
package com.pellalor.read;

import android.util.Log;

import com.pellalor.read.plugin.notify.AudioNotifyUni;
import com.pellalor.read.plugin.recorder.RecorderPluginUni;

import io.dcloud.application.DCloudApplication;
import io.dcloud.feature.uniapp.UniSDKEngine;
import io.dcloud.feature.uniapp.common.UniException;

public class ReadApplication extends DCloudApplication
{
    private static final String TAG = "ReadAppliaction";

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Runs after super.onCreate so the DCloud runtime is set up before modules are added.
        init();
    }

    private void init()
    {
        Log.i(TAG, "register RecorderPluginUni");
        try
        {
            // Both registrations share one try block, so if the first throws, the second is
            // skipped and only the error is logged.
            UniSDKEngine.registerModule("RecorderPluginUni", RecorderPluginUni.class);
            UniSDKEngine.registerModule("AudioNotifyUni", AudioNotifyUni.class);
        } catch (UniException e)
        {
            Log.e(TAG, "register RecoderPluginUni fail", e);
        }
        Log.i(TAG, "register RecorderPluginUni finish");
    }
}
