/*
 * Checks that only a completed boot sets STARTED_FROM_BOOT.
 */
package callefen.nightmode.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import callefen.nightmode.data.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class BootCompletedReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootCompletedSetsTheStartedFromBootFlag() {
        // Sent through the system, so this also proves that the manifest registers the receiver
        // for BOOT_COMPLETED; idling the looper delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new PreferenceStore(app).getBoolean("STARTED_FROM_BOOT", false));
    }

    @Test
    public void anotherActionLeavesTheFlagAlone() {
        // Called directly, bypassing the manifest filter, so the receiver's own check of the
        // action has to turn away the locked-boot action.
        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED));
        assertFalse(new PreferenceStore(app).getBoolean("STARTED_FROM_BOOT", false));
    }
}
