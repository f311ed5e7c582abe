/*
 * Sends command broadcasts addressed explicitly to CommandsReceiver and checks whether a given
 * service is running, using the stored Context for both.
 */
package callefen.nightmode.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import callefen.nightmode.receiver.CommandsReceiver;

public class CommandHelper {

    Context context;

    public CommandHelper(Context context) {
        this.context = context;
    }

    public void sendCommand(String command) {
        Intent intent = createCommandIntent(command);
        context.sendBroadcast(intent);
    }

    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list. A match needs the exact fully qualified class
        // name, so only FilterService itself matches FilterService.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public Intent createCommandIntent(String command) {
        // The component is explicit, so only CommandsReceiver receives the command, whatever the
        // action string is.
        Intent intent = new Intent(context, CommandsReceiver.class);
        intent.setAction(command);
        return intent;
    }
}
