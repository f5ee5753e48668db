/*
 * Shows a media-control notification with play, previous and next buttons and reports button taps
 * back to script code. showView builds the notification, wires each button to a broadcast,
 * registers one receiver for those broadcasts and posts it under id 1. It must run before play,
 * pause, hideView or setPlayStatus, which use the context, views and manager it stores. The
 * receiver turns each broadcast into a numeric btn code for the latest callback, and on a play tap
 * it also flips the play icon itself.
 */
package com.pellalor.read.plugin.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSONObject;
import com.pellalor.read.R;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.Objects;

public class AudioNotifyUni extends WXSDKEngine.DestroyableModule
{
    private Context                    mContext; // 上下文
    private RemoteViews                mRemoteViews; // 自定义布局
    private Notification.Builder       mBuilder; // 通知栏构造器
    private NotificationManager        mNotificationManager; // 通知管理器
    private BroadcastReceiver          mReceiver = null; // 广播接收者
    private boolean                    mReceiverRegistered = false; // 广播接收者是否已注册
    private JSCallback                 mJsCallback; // the callback from the latest showView
    /**
     * 0 means paused with the play icon shown and 1 means playing with the pause icon; the
     * receiver reads it to decide which way a play tap toggles.
     */
    private int                        status = 0;

    /**
     * 显示通知栏播放控件并注册按钮广播
     */
    @JSMethod(uiThread = true)
    public void showView(final JSONObject options, final JSCallback jsCallback)
    {
        mContext = mWXSDKInstance.getContext();
        mNotificationManager =
            (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new Notification.Builder(mContext);
        // 适配8.0系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // On Android 8 and later a notification needs a channel; recreating channel id 1 on
            // later calls adds no second channel, and minimum importance shows it without sound.
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel channel =
                new NotificationChannel("1", "无类阅读", importance);
            mNotificationManager.createNotificationChannel(channel);
            mBuilder.setChannelId("1");
        }
        mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.normal_notification);
        mBuilder.setContent(mRemoteViews);
        mBuilder.setSmallIcon(R.drawable.icon); // 设置小图标
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon)); // 设置大图标
        // Ongoing stops the user from swiping it away, so it stays until hideView or destroy
        // cancels it.
        mBuilder.setOngoing(true);
        // 设置点击后自动取消
        mBuilder.setAutoCancel(true);
        // iv_play
        Intent playIntent = new Intent();
        playIntent.setAction("ONPLAY");
        String key = "name"; // String 对应 iv_play
        playIntent.putExtra(key, "iv_play");
        // All three buttons use request code 1, but their actions differ, so they are separate
        // PendingIntents; FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        PendingIntent playPendingIntent =
            PendingIntent.getBroadcast(mContext, 1, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.iv_play, playPendingIntent);
        // iv_next
        Intent nextIntent = new Intent();
        nextIntent.setAction("ONNEXT");
        nextIntent.putExtra(key, "iv_next");
        PendingIntent nextPendingIntent =
            PendingIntent.getBroadcast(mContext, 1, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.iv_next, nextPendingIntent);
        // iv_pre
        Intent preIntent = new Intent();
        preIntent.setAction("ONPRE");
        preIntent.putExtra(key, "iv_pre");
        PendingIntent prePendingIntent =
            PendingIntent.getBroadcast(mContext, 1, preIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.iv_pre, prePendingIntent);
        // The receiver reads this field at the moment of each tap, so a later showView sends taps
        // to its own callback while reusing the same receiver.
        mJsCallback = jsCallback;
        // 动态注册广播
        if (mReceiver == null)
        {
            mReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // 获取Action
                    String action = intent.getAction();
                    // btn codes are 0 previous, 1 pause requested, 2 play requested, 3 next and 4
                    // close; an unmatched action also leaves 0.
                    int btn = 0;
                    // 执行动作
                    if (Objects.equals(action, "ONPLAY"))
                    {
                        // Example: with status 0 (paused), a tap sends btn 2 and calls
                        // setPlayStatus("PLAY"), which sets status to 1, so the next tap sends btn
                        // 1.
                        if(status == 0)
                        {
                            btn = 2;
                            setPlayStatus("PLAY");
                        }else
                        {
                            btn = 1;
                            setPlayStatus("PAUSE");
                        }
                    }else   if (Objects.equals(action, "ONPRE"))
                    {
                        btn = 0;
                    } else if (Objects.equals(action, "ONNEXT"))
                    {
                        btn = 3;
                    } else if (Objects.equals(action, "ONCLOSE"))
                    {
                        btn = 4;
                    }

                    JSONObject object = new JSONObject();
                    object.put("btn", btn);
                    // Keep-alive lets the latest callback fire on every later button press.
                    mJsCallback.invokeAndKeepAlive(object);
                }
            };
        }
        // 动态注册，通知栏点击，对应执行相关的广播 intent
        IntentFilter playIntentFilter = new IntentFilter("ONPLAY");
        IntentFilter nextIntentFilter = new IntentFilter("ONNEXT");
        IntentFilter preIntentFilter = new IntentFilter("ONPRE");
        IntentFilter closeIntentFilter = new IntentFilter("ONCLOSE");
        // Guarded so the four filters are attached only once until hideView or destroy unregisters
        // the receiver.
        if (!mReceiverRegistered)
        {
            mContext.registerReceiver(mReceiver, playIntentFilter);
            mContext.registerReceiver(mReceiver, nextIntentFilter);
            mContext.registerReceiver(mReceiver, preIntentFilter);
            mContext.registerReceiver(mReceiver, closeIntentFilter);
            mReceiverRegistered = true;
        }
        // 发送通知栏消息
        mNotificationManager.notify(1, mBuilder.build());
    }

    @JSMethod(uiThread = true)
    public void play()
    {
        // Like pause, this needs showView to have run first, since setPlayStatus uses the views
        // and manager it stores.
        setPlayStatus("PLAY");
    }

    @JSMethod(uiThread = true)
    public void pause()
    {
        setPlayStatus("PAUSE");
    }

    @JSMethod(uiThread = true)
    public void hideView()
    {
        if (mReceiverRegistered)
        {
            // One unregisterReceiver call drops all four filter registrations; resetting the flag
            // lets a later showView register again.
            mContext.unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
        // 取消通知
        mNotificationManager.cancelAll();
    }

    /**
     * 设置播放状态
     */
    public void setPlayStatus(String playStatus)
    {
        // Any other string changes neither status nor the icon, but the notification is still
        // posted again.
        if ("PLAY".equals(playStatus))
        {
            status = 1;
            mRemoteViews.setImageViewResource(R.id.iv_play, R.mipmap.pause);
        } else if ("PAUSE".equals(playStatus))
        {
            status = 0;
            mRemoteViews.setImageViewResource(R.id.iv_play, R.mipmap.play);
        }
        // 发送通知栏消息，需要重新再发送一条
        mNotificationManager.notify(1, mBuilder.build());
    }

    /**
     * 通知 当前页面销毁时触发
     */
    @Override
    public void destroy()
    {
        // Unlike hideView, this cancels only notification 1, and only while the receiver is
        // registered, so after hideView it does nothing.
        if (mReceiverRegistered)
        {
            mContext.unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
            // 取消通知
            mNotificationManager.cancel(1);
        }
    }
}
