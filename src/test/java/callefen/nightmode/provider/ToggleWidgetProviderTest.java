/*
 * Creates one home-screen widget from ToggleWidgetProvider with its layout, clicks the widget's
 * button and expects FilterService to start, since nothing is running yet. The click fires the
 * widget's pending broadcast, and idling the main looper delivers it to the receiver that starts
 * the service.
 */
package callefen.nightmode.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import callefen.nightmode.R;
import callefen.nightmode.services.FilterService;

@RunWith(RobolectricTestRunner.class)
public class ToggleWidgetProviderTest {

    @Test
    public void buttonSendsTheToggleCommand() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(ToggleWidgetProvider.class, R.layout.widget_toggle_layout);
        widgets.getViewFor(widgetId).findViewById(R.id.toggle_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FilterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
