/*
 * Runs the same steps the tests check, in one order, and prints the state after each rather than
 * asserting. Every step ends in show, which prints the number of active notifications and, while
 * notification 1 exists, its channel, ongoing flag and the resource name of the play button's
 * image. All presses must come before hideView, since press rebuilds its view from notification 1
 * and would fail once it is cancelled. The file sharing at the end works the same way as the
 * provider test.
 */
package com.pellalor.read;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.pellalor.read.plugin.notify.AudioNotifyUni;
import com.taobao.weex.WXSDKInstance;

import io.dcloud.feature.uniapp.UniSDKEngine;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the runtime's part around the app that Robolectric creates from the manifest, and
 * prints what a user sees, then shares a file through PellaLorFileProvider and reads it back. Run it
 * with the README's start command; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
    private Application app;
    private NotificationManager manager;

    @Test
    public void run() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        manager = app.getSystemService(NotificationManager.class);
        System.out.println("app started: " + app.getClass().getSimpleName());
        AudioNotifyUni player =
            (AudioNotifyUni) UniSDKEngine.createModule("AudioNotifyUni", new WXSDKInstance(app));
        // Prints each payload, so the run shows codes 2, 1, 3, 0 and 4 for the two play taps,
        // next, previous and ONCLOSE.
        player.showView(new JSONObject(), data -> System.out.println("JS got " + data));
        show("showView");
        press(R.id.iv_play, "tap play");
        press(R.id.iv_play, "tap play");
        press(R.id.iv_next, "tap next");
        press(R.id.iv_pre, "tap prev");
        app.sendBroadcast(new Intent("ONCLOSE"));
        idle("send ONCLOSE");
        // Only sets the icon, so show reports play here and pause after play() below.
        player.pause();
        show("pause()");
        player.play();
        show("play()");
        // After this show prints zero notifications and skips the details, because
        // getNotification(1) then returns null.
        player.hideView();
        show("hideView()");
        // Android installs the manifest's providers as the app starts; Robolectric does it on request.
        Robolectric.setupContentProvider(PellaLorFileProvider.class);
        File file = new File(app.getFilesDir(), "shared.txt");
        Files.writeString(file.toPath(), "a page of the book");
        // The authority has to match the one the provider was set up with, as the test uses the
        // same string.
        Uri uri = FileProvider.getUriForFile(app, "com.pellalor.read.fileprovider", file);
        try (InputStream in = app.getContentResolver().openInputStream(uri))
        {
            // The bytes are decoded with the platform's default charset.
            System.out.println("shared " + uri + ", read back: " + new String(in.readAllBytes()));
        }
    }

    private void press(int id, String step)
    {
        Notification notification = shadowOf(manager).getNotification(1);
        // Applied to a new layout so each press acts on the current notification, not a view
        // inflated earlier.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        view.findViewById(id).performClick();
        idle(step);
    }

    private void idle(String step)
    {
        shadowOf(Looper.getMainLooper()).idle();
        show(step);
    }

    private void show(String step)
    {
        System.out.println("after " + step + ": notifications " + manager.getActiveNotifications().length);
        Notification notification = shadowOf(manager).getNotification(1);
        if (notification != null)
        {
            View view = notification.contentView.apply(app, new FrameLayout(app));
            ImageView play = view.findViewById(R.id.iv_play);
            System.out.println("  id 1, channel " + notification.getChannelId() + ", ongoing "
                + ((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0) + ", play button shows "
                + app.getResources().getResourceEntryName(shadowOf(play.getDrawable()).getCreatedFromResId()));
        }
    }
}
