/*
 * Handles the boot-completed broadcast by calling setStartedFromBoot(true) on a new
 * NightModeController. It ignores any other action.
 */
package callefen.nightmode.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import callefen.nightmode.data.NightModeController;

public class BootCompletedReceiver extends BroadcastReceiver {

    NightModeController nightMode;

    @Override
    public void onReceive(Context context, Intent intent) {
        nightMode = new NightModeController(context);
        String action = intent.getAction();

        if (action.equals(Intent.ACTION_BOOT_COMPLETED))
            nightMode.setStartedFromBoot(true);
    }
}
