package callefen.nightmode.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import callefen.nightmode.R;
import callefen.nightmode.data.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationSaverActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStore preferences = new PreferenceStore(app);

    /** Opens the screen that Android picks for the link. */
    private ConfigurationSaverActivity open(String link) {
        // VIEW together with BROWSABLE is what a browser sends for a tapped link. Resolving it
        // through the package manager proves that the manifest routes such links to this activity
        // before the activity is built.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        String name = app.getPackageManager().resolveActivity(view, 0).activityInfo.name;
        assertEquals(ConfigurationSaverActivity.class.getName(), name);
        return Robolectric.buildActivity(ConfigurationSaverActivity.class, view).setup().get();
    }

    @Test
    public void yesStoresBothValuesAndOpensTheStartScreen() {
        // The query values opacity=120 and color=255 must come back as the ints 120 and 255.
        ConfigurationSaverActivity activity = open("nightmode://config?opacity=120&color=255");
        activity.findViewById(R.id.yes).performClick();
        assertEquals(120, preferences.getInt("OPACITY_LEVEL", -1));
        assertEquals(255, preferences.getInt("COLOR", -1));
        assertEquals(app.getString(R.string.config_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void yesStoresOnlyTheValuePresent() {
        // Without opacity in the link, OPACITY_LEVEL must stay unwritten instead of being stored
        // with some default.
        open("nightmode://config?color=16711680").findViewById(R.id.yes).performClick();
        assertEquals(16711680, preferences.getInt("COLOR", -1));
        assertEquals(-1, preferences.getInt("OPACITY_LEVEL", -1));
    }

    @Test
    public void noClosesAndStoresNothing() {
        ConfigurationSaverActivity activity = open("nightmode://config?opacity=120&color=255");
        activity.findViewById(R.id.no).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(-1, preferences.getInt("OPACITY_LEVEL", -1));
        assertEquals(-1, preferences.getInt("COLOR", -1));
        assertFalse(ShadowToast.shownToastCount() > 0);
    }
}
