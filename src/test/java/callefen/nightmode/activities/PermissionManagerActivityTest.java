/*
 * Checks the screen that collects the two permissions. Each missing permission has a visible row
 * whose button opens its system page, and granted ones are hidden. Once both are granted on
 * return, the action_backup action is broadcast and the screen closes. The start action is passed
 * as the backup here, which shows that whatever action the caller gives is the one sent.
 */
package callefen.nightmode.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import callefen.nightmode.R;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<PermissionManagerActivity> open() {
        Intent intent = new Intent(app, PermissionManagerActivity.class).putExtra("action_backup", "callefen.nightmode.start.intent");
        return Robolectric.buildActivity(PermissionManagerActivity.class, intent).setup();
    }

    @Test
    public void eachRowOpensThePageOfItsPermission() {
        MainActivityTest.setPermissions(app, false, false);
        PermissionManagerActivity activity = open().get();
        activity.findViewById(R.id.overlay_perm_button).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.getAction());
        // The overlay page is opened for this package only, named by a package: URI.
        assertEquals(Uri.parse("package:callefen.nightmode"), page.getData());
        activity.findViewById(R.id.settings_perm_button).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void showsTheMissingPermissionsThenSendsTheBackupActionAndClosesOnceBothAreGranted() {
        MainActivityTest.setPermissions(app, false, true);
        ActivityController<PermissionManagerActivity> controller = open();
        // Only the overlay permission is missing, so its row shows and the settings row is GONE.
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.overlay_perm_button).getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.settings_perm_button).getVisibility());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        MainActivityTest.setPermissions(app, true, true);
        // Pausing and resuming is what the screen sees on return from a system settings page. The
        // permissions are read again on resume, and with both granted the backup action goes out
        // as the first broadcast.
        controller.pause().resume();
        assertEquals("callefen.nightmode.start.intent", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(controller.get().isFinishing());
    }
}
