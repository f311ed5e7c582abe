/*
 * Drives MainActivity as if it were launched from the home screen. The check boxes must show and
 * store their preferences, and the menu must open the settings and information screens. The toggle
 * button must either reach FilterService or turn aside to PermissionManagerActivity.
 * setPermissions is shared with PermissionManagerActivityTest to fake both grants.
 */
package callefen.nightmode.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import callefen.nightmode.R;
import callefen.nightmode.data.PreferenceStore;
import callefen.nightmode.services.FilterService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Grants or refuses drawing over other apps and changing system settings. */
    static void setPermissions(Context context, boolean drawOverlays, boolean writeSettings) {
        // This shadow supplies the answer to Settings.canDrawOverlays.
        ShadowSettings.setCanDrawOverlays(drawOverlays);
        // Write-settings is set as the app-op mode for this app's uid and package; MODE_IGNORED
        // refuses it.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), context.getPackageName(), writeSettings ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    private MainActivity launch() {
        // Restricting the launcher intent to this package and resolving it proves that the
        // manifest makes MainActivity the entry point.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void startShowsStoredPreferencesAndOpensTheOtherScreens() {
        // Stored before launch, so the box has to read it when the screen starts.
        new PreferenceStore(app).putBoolean("SYSTEM_RESTORE", true);
        MainActivity activity = launch();
        assertNotNull(activity.getSupportActionBar());
        CheckBox minimum = activity.findViewById(R.id.system_minimum);
        CheckBox restore = activity.findViewById(R.id.system_restore);
        assertFalse(minimum.isChecked());
        assertTrue(restore.isChecked());

        // Each click flips its box: minimum goes from false to true and restore from true to
        // false. The reads below use the opposite defaults, so they pass only if the values were
        // written.
        minimum.performClick();
        restore.performClick();
        PreferenceStore preferences = new PreferenceStore(app);
        assertTrue(preferences.getBoolean("SYSTEM_MINIMUM", false));
        assertFalse(preferences.getBoolean("SYSTEM_RESTORE", true));

        // getNextStartedActivity pops started intents in order, so each check right after its
        // click sees that click's screen.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_information);
        assertEquals(InformationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void toggleWithBothPermissionsStartsTheFilter() {
        setPermissions(app, true, true);
        launch().findViewById(R.id.toggle_button).performClick();
        // The toggle travels as a broadcast; idling the main looper delivers it so the receiver
        // can start FilterService before the check.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FilterService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void toggleWithAPermissionMissingAsksForIt() {
        // Overlay granted but settings refused is enough to turn the toggle aside.
        setPermissions(app, true, false);
        MainActivity activity = launch();
        activity.findViewById(R.id.toggle_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionManagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("callefen.nightmode.toggle.intent", next.getStringExtra("action_backup"));
        // Nothing is broadcast while a permission is missing.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
