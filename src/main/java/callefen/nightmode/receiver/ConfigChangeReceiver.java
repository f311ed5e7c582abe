/*
 * Forwards every broadcast it receives to one ConfigListener and ignores what the intent carries.
 * Which broadcasts arrive depends entirely on the filter it is registered with.
 */
package callefen.nightmode.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its listener of each configuration change it receives.
 */
public class ConfigChangeReceiver extends BroadcastReceiver {

    ConfigListener listener;

    public ConfigChangeReceiver(Context context, ConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The listener is called on the thread that delivers the broadcast and must not be null.
        listener.onConfigChanged();
    }
}
