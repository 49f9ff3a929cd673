package com.lanrilia.reduce_weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanrilia.reduce_weight.activity.ListActivity;
import com.lanrilia.reduce_weight.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class StartTest extends ServerTestBase {

    @Test
    public void applicationStartsFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals("vivo", MyApplication.getChannel());
        assertEquals("1.0.0", MyApplication.getVersionName());
        assertEquals("1", MyApplication.getVersionCode());
        assertTrue(VideoViewManager.getConfig().mPlayerFactory instanceof IjkPlayerFactory);
        Intent launcher = MyApplication.getContext().getPackageManager()
                .getLaunchIntentForPackage(MyApplication.getContext().getPackageName());
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
    }

    @Test
    public void screensShowTheTopBarWithDarkIconsAndCloseOnTheArrow() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity list = Robolectric.buildActivity(ListActivity.class,
                new Intent().putExtra("type", "tjkc")).setup().get();
        for (Activity activity : new Activity[]{login, list}) {
            assertEquals(View.VISIBLE, activity.findViewById(R.id.top_bar).getVisibility());
            assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & 0x2000) != 0);
            activity.findViewById(R.id.img_left).performClick();
            assertTrue(activity.isFinishing());
        }
        assertEquals("登录", ((android.widget.TextView) login.findViewById(R.id.title_view)).getText().toString());
    }
}
