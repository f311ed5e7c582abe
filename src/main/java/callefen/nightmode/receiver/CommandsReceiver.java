/*
 * Turns start, stop and toggle command broadcasts into calls that start or stop FilterService. The
 * widget sends toggle and the service's notification sends stop. Every command that arrives first
 * clears the started-from-boot flag that BootCompletedReceiver sets.
 */
package callefen.nightmode.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import callefen.nightmode.data.NightModeController;
import callefen.nightmode.data.PreferenceStore;
import callefen.nightmode.services.FilterService;
import callefen.nightmode.util.CommandHelper;

public class CommandsReceiver extends BroadcastReceiver {

    CommandHelper helper;
    PreferenceStore preferences;
    Intent serviceIntent;
    NightModeController nightMode;

    private void toggleFilter(Context context) {
        // The toggle direction comes from whether FilterService appears in the system's
        // running-service list, not from any stored flag.
        if (helper.isServiceRunning(FilterService.class)) {
            stopFilter(context);
        } else {
            startFilter(context);
        }
    }

    private void startFilter(Context context) {
        // Starting a FilterService that is already running does not run onCreate again, so
        // repeated start commands do not add a second overlay.
        context.startService(serviceIntent);
    }

    private void stopFilter(Context context) {
        context.stopService(serviceIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        serviceIntent = new Intent(context, FilterService.class);
        helper = new CommandHelper(context);
        preferences = new PreferenceStore(context);
        nightMode = new NightModeController(context);
        nightMode.setStartedFromBoot(false);

        if (action.equals("callefen.nightmode.toggle.intent")) {
            toggleFilter(context);
        }
        else if (action.equals("callefen.nightmode.start.intent")) {
            startFilter(context);
        }
        else if (action.equals("callefen.nightmode.stop.intent")) {
            stopFilter(context);
        }
        // Actions that match none of the three commands fall through and are only logged.
        Log.d("Intent Received", action);
    }
}
