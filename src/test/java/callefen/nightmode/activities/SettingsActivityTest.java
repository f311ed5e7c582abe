/*
 * Checks the theme dialog on the settings screen and the screen's exits. A pick is stored through
 * ThemeManager, closes the dialog and restarts SettingsActivity in a fresh task. Back and Up both
 * open MainActivity with exactly the clear-task and new-task flags.
 */
package callefen.nightmode.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import callefen.nightmode.R;
import callefen.nightmode.utils.ThemeManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both flags together clear the back stack and start the activity as the root of a new task.
     */
    private static final int NEW_TASK = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;

    /** Opens the theme dialog and picks a button in it. */
    private SettingsActivity choose(int buttonId) {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.style_chooser_button).performClick();
        // getLatestDialog returns the dialog the button just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(buttonId)).performClick();
        assertFalse(dialog.isShowing());
        return activity;
    }

    @Test
    public void lightChoiceIsStoredAndRestartsTheScreen() {
        SettingsActivity activity = choose(R.id.rb_light);
        ThemeManager themeManager = new ThemeManager(app);
        assertEquals(1, themeManager.getSelectedTheme());
        assertEquals(R.style.AppTheme_Light, themeManager.getThemeResId());

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // A light pick leads to two broadcasts, and the toggle action is the second.
        assertEquals(2, broadcasts.size());
        assertEquals("callefen.nightmode.toggle.intent", broadcasts.get(1).getAction());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), restart.getComponent().getClassName());
        // The mask lets the restart intent carry other flags as long as both of these are set,
        // whereas Back and Up below must carry exactly these flags.
        assertEquals(NEW_TASK, restart.getFlags() & NEW_TASK);
    }

    @Test
    public void darkChoiceIsStored() {
        // The stored default is already 0, which means dark, so light is stored first; otherwise
        // the check would pass even if the pick stored nothing.
        new ThemeManager(app).setSelectedTheme(1);
        choose(R.id.rb_dark);
        assertEquals(R.style.AppTheme_Dark, new ThemeManager(app).getThemeResId());
    }

    @Test
    public void backAndUpOpenTheStartScreenAsANewTask() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.onBackPressed();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Two intents were started, Back's first and then Up's, and both are popped here in that
        // order.
        for (int i = 0; i < 2; i++) {
            Intent start = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
            assertEquals(NEW_TASK, start.getFlags());
        }
    }
}
