/*
 * Handles one pick in the theme dialog. The dark button stores 0 and any other id stores 1. The
 * dialog is then closed, a toggle broadcast goes out through the activity, and the activity
 * restarts so that its onCreate applies the new theme.
 */
package callefen.nightmode.activities;

import android.support.v7.app.AlertDialog;
import android.widget.RadioGroup;

import callefen.nightmode.R;
import callefen.nightmode.utils.ThemeManager;

/**
 * Stores the theme chosen in the dialog of SettingsActivity, then restarts that screen in it.
 */
class ThemeChangeListener implements RadioGroup.OnCheckedChangeListener
{

    /**
     * All three are fixed at construction; the dialog must be the one holding the radio group, so
     * that dismiss closes it.
     */
    final SettingsActivity activity;
    final ThemeManager themeManager;
    final AlertDialog dialog;

    ThemeChangeListener(SettingsActivity activity, ThemeManager themeManager, AlertDialog dialog)
    {
        this.activity = activity;
        this.themeManager = themeManager;
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Store the chosen theme: 0 for dark, 1 for light
        themeManager.setSelectedTheme(checkedId == R.id.rb_dark ? 0 : 1);
        // Close the dialog
        dialog.dismiss();
        activity.sendToggleBroadcast();
        // Rebuild the screen with the new theme
        activity.restartActivity();
    }
}
