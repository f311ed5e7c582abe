/*
 * Checks the command receiver. The start, stop and toggle actions, sent by action alone as another
 * app would send them, start or stop FilterService. Every command received clears
 * STARTED_FROM_BOOT, even one it does not know. Toggle decides from the list of running services
 * kept by ActivityManager.
 */
package callefen.nightmode.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import callefen.nightmode.data.PreferenceStore;
import callefen.nightmode.services.FilterService;

@RunWith(RobolectricTestRunner.class)
public class CommandsReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends a command by its action alone, as another app does. */
    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        // Delivery is queued on the main looper, so idling it runs the receiver before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean startedFromBoot() {
        return new PreferenceStore(app).getBoolean("STARTED_FROM_BOOT", false);
    }

    @Test
    public void startAndStopCommandsFromOtherAppsStartAndStopTheFilterAndClearTheBootFlag() {
        // Set first so that the command's clearing of it can be seen.
        new PreferenceStore(app).putBoolean("STARTED_FROM_BOOT", true);
        send("callefen.nightmode.start.intent");
        assertEquals(FilterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(startedFromBoot());
        send("callefen.nightmode.stop.intent");
        assertEquals(FilterService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void toggleStopsTheFilterWhenItRunsAndStartsItWhenNot() {
        send("callefen.nightmode.toggle.intent");
        assertEquals(FilterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStoppedService());

        // Listing FilterService among the running services makes toggle treat the filter as on;
        // the first send above had an empty list, so it started the service.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, FilterService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        send("callefen.nightmode.toggle.intent");
        assertEquals(FilterService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void anUnknownCommandOnlyClearsTheBootFlag() {
        new PreferenceStore(app).putBoolean("STARTED_FROM_BOOT", true);
        // Called directly, since the manifest would not deliver an unknown action. Nothing is
        // started or stopped, yet the flag is still cleared.
        new CommandsReceiver().onReceive(app, new Intent("callefen.nightmode.unknown.intent"));
        assertFalse(startedFromBoot());
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStoppedService());
    }
}
