/*
 * Wraps CommandHelper so callers pass only an action string, which sendAction hands on unchanged;
 * MainActivity sends its toggle action this way.
 */
package callefen.nightmode.broadcast;

import android.content.Context;

import callefen.nightmode.util.CommandHelper;

/**
 * Sends an action to CommandsReceiver.
 */
public class BroadcastSender {

    CommandHelper helper;

    public BroadcastSender(Context context) {
        helper = new CommandHelper(context);
    }

    public void sendAction(String action) {
        helper.sendCommand(action);
    }
}
