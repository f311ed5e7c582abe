/*
 * Checks FilterService over its whole life. On create it adds one full-width overlay colored from
 * COLOR with OPACITY_LEVEL as its alpha, runs in the foreground, marks Running and may lower the
 * screen brightness. On destroy it undoes each of these. The @Before method sets the system
 * brightness to 120 so that the minimum and restore cases can be told apart.
 */
package callefen.nightmode.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import callefen.nightmode.data.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class FilterServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStore preferences = new PreferenceStore(app);

    @Before
    public void setBrightness() {
        // 120 is the value the restore case must bring back.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
    }

    private int brightness() {
        return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    private int overlayCount() {
        // The views the window manager holds are the overlays currently added.
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews().size();
    }

    @Test
    @Config(qualifiers = "land")
    public void coversTheScreenUntilStopped() throws Exception {
        preferences.putInt("COLOR", Color.rgb(200, 100, 0));
        preferences.putInt("OPACITY_LEVEL", 90);
        preferences.putBoolean("SYSTEM_MINIMUM", true);
        preferences.putBoolean("SYSTEM_RESTORE", true);
        ServiceController<FilterService> controller = Robolectric.buildService(FilterService.class).create();
        FilterService service = controller.get();

        assertEquals(1, overlayCount());
        // COLOR rgb(200, 100, 0) with OPACITY_LEVEL 90 must give the overlay color argb(90, 200,
        // 100, 0). The level becomes the alpha, and the color keeps its red, green and blue.
        assertEquals(Color.argb(90, 200, 100, 0), ((ColorDrawable) service.overlayView.getBackground()).getColor());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, service.layoutParams.width);
        assertTrue(preferences.getBoolean("Running", false));
        // With SYSTEM_MINIMUM on, creating the service sets the brightness to 0.
        assertEquals(0, brightness());

        // A rotation lays the overlay out again at the new height
        int landscapeHeight = service.overlayView.getLayoutParams().height;
        // Changing the qualifiers to portrait and broadcasting the change is what the service
        // receives on a rotation. Its overlay must then be as tall as getScreenHeight reports.
        RuntimeEnvironment.setQualifiers("port");
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(service.getScreenHeight(), service.overlayView.getLayoutParams().height);
        assertTrue(service.overlayView.getLayoutParams().height > landscapeHeight);

        // The notification's tap sends the stop command
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Firing the pending intent delivers the stop command through the receiver, which stops
        // the service.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(FilterService.class.getName(), stopped.getComponent().getClassName());

        // Destroy removes the overlay, leaves the foreground, clears the notification and stores
        // Running as false. With SYSTEM_RESTORE on, it also puts back the 120 saved at start.
        controller.destroy();
        assertEquals(0, overlayCount());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertFalse(preferences.getBoolean("Running", true));
        assertEquals(120, brightness());
    }

    @Test
    public void brightnessIsLeftAloneWithoutMinimum() {
        preferences.putBoolean("SYSTEM_RESTORE", true);
        // Only restore is on, so the brightness was never lowered and stays at 120.
        Robolectric.buildService(FilterService.class).create().destroy();
        assertEquals(120, brightness());
    }

    @Test
    public void brightnessStaysAtMinimumWithoutRestore() {
        preferences.putBoolean("SYSTEM_MINIMUM", true);
        // Only minimum is on, so nothing puts the brightness back after destroy.
        Robolectric.buildService(FilterService.class).create().destroy();
        assertEquals(0, brightness());
    }
}
