/*
 * Drives the audio notification module under Robolectric, starting each test with a module made
 * through the runtime's registry and notification 1 already shown, whose callback payloads collect
 * in sent. A press inflates the notification's remote views into a new layout, clicks one button
 * and idles the main looper so the work the click queued runs before the assertions. The tests
 * cover the button codes JS receives, the play icon's toggle, a second showView replacing the
 * callback, and hideView and destroy cancelling the notification and silencing later presses.
 */
package com.pellalor.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.pellalor.read.plugin.notify.AudioNotifyUni;
import com.pellalor.read.plugin.recorder.RecorderPluginUni;
import com.taobao.weex.WXSDKInstance;

import io.dcloud.feature.uniapp.UniSDKEngine;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioNotifyUniTest
{
    /**
     * Each payload's string form, in the order the callback received them.
     */
    private final List<String> sent = new ArrayList<>();
    private Application app;
    private NotificationManager manager;
    private AudioNotifyUni player;

    @Before
    public void showView() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        manager = app.getSystemService(NotificationManager.class);
        // The cast holds only if the application registered this name with the AudioNotifyUni
        // class.
        player = (AudioNotifyUni) UniSDKEngine.createModule("AudioNotifyUni", new WXSDKInstance(app));
        player.showView(new JSONObject(), data -> sent.add(data.toString()));
    }

    @Test
    public void startRegistersBothModules() throws Exception
    {
        assertTrue(app instanceof ReadApplication);
        // The stub registry throws a NullPointerException for a name it does not hold, so getting
        // an instance back shows the application registered RecorderPluginUni at start; the null
        // instance is simply stored on the module.
        assertTrue(UniSDKEngine.createModule("RecorderPluginUni", null) instanceof RecorderPluginUni);
    }

    @Test
    public void showViewPostsOngoingPlayerOnChannelOne()
    {
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("1", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("无类阅读", manager.getNotificationChannel("1").getName());
        assertEquals(R.mipmap.play, playIcon());
    }

    @Test
    public void pressesReachJsWithTheirCodesAndPlayToggles()
    {
        press(R.id.iv_play);
        assertEquals(R.mipmap.pause, playIcon());
        press(R.id.iv_play);
        assertEquals(R.mipmap.play, playIcon());
        press(R.id.iv_next);
        press(R.id.iv_pre);
        app.sendBroadcast(new Intent("ONCLOSE"));
        shadowOf(Looper.getMainLooper()).idle();
        // Worked trace: the first play press, with the play icon showing, reports 2 and switches
        // to pause; the second reports 1 and switches back; next reports 3, previous 0, and the
        // ONCLOSE broadcast 4.
        assertEquals(List.of("{\"btn\":2}", "{\"btn\":1}", "{\"btn\":3}", "{\"btn\":0}", "{\"btn\":4}"), sent);
    }

    @Test
    public void playAndPauseSetTheIconAndTheNextToggle()
    {
        // play() and pause() only set the icon, and the next press reports by that icon: pause
        // showing gives 1, play showing gives 2.
        player.play();
        assertEquals(R.mipmap.pause, playIcon());
        press(R.id.iv_play);
        player.pause();
        assertEquals(R.mipmap.play, playIcon());
        press(R.id.iv_play);
        assertEquals(List.of("{\"btn\":1}", "{\"btn\":2}"), sent);
    }

    @Test
    public void showViewAgainReportsToTheNewCallback()
    {
        List<String> later = new ArrayList<>();
        player.showView(new JSONObject(), data -> later.add(data.toString()));
        press(R.id.iv_next);
        // The first callback gets nothing once replaced, so only one JS function is ever notified.
        assertEquals(List.of(), sent);
        assertEquals(List.of("{\"btn\":3}"), later);
    }

    @Test
    public void hideViewCancelsAndStopsPresses()
    {
        // Inflated before hiding, because afterwards notification 1 is gone and contentView could
        // not build it; clicking this old view checks its click no longer reaches JS.
        View view = contentView();
        player.hideView();
        assertEquals(0, manager.getActiveNotifications().length);
        view.findViewById(R.id.iv_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        player.destroy();
        assertEquals(List.of(), sent);
    }

    @Test
    public void destroyStopsPresses()
    {
        View view = contentView();
        player.destroy();
        assertEquals(0, manager.getActiveNotifications().length);
        view.findViewById(R.id.iv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), sent);
    }

    private void press(int id)
    {
        contentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int playIcon()
    {
        ImageView play = contentView().findViewById(R.id.iv_play);
        // The shadow keeps the resource id the drawable was loaded from, which is compared with
        // the mipmap ids.
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    private View contentView()
    {
        // Built anew on each call from the currently posted notification, so after a press the
        // icon reflects the update rather than an earlier view.
        return shadowOf(manager).getNotification(1).contentView.apply(app, new FrameLayout(app));
    }
}
