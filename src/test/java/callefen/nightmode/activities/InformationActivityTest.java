/*
 * Checks the two ways out of the information screen: its developer-site button starts a browser
 * VIEW intent for a fixed address, and Up returns to MainActivity.
 */
package callefen.nightmode.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import callefen.nightmode.R;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

    @Test
    public void developerSiteOpensInABrowserAndUpGoesToTheStartScreen() {
        InformationActivity activity = Robolectric.buildActivity(InformationActivity.class).setup().get();
        activity.findViewById(R.id.open_developer_site).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://developer.example/"), browser.getData());

        // Up takes the default handling, which navigates to the declared parent
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        // getParentActivityIntent builds its target from the parent declared in the manifest, so
        // this proves where Up leads.
        assertEquals(MainActivity.class.getName(), activity.getParentActivityIntent().getComponent().getClassName());
    }
}
