/*
 * Writes the boolean STARTED_FROM_BOOT to the default shared preferences through PreferenceStore;
 * the receiver tests check that a boot sets it and any command clears it.
 */
package callefen.nightmode.data;

import android.content.Context;

/**
 * Keeps whether the filter's last start came from the device booting.
 */
public class NightModeController {

    PreferenceStore preferences;

    public NightModeController(Context context) {
        preferences = new PreferenceStore(context);
    }

    public void setStartedFromBoot(boolean startedFromBoot) {
        preferences.putBoolean("STARTED_FROM_BOOT", startedFromBoot);
    }
}
