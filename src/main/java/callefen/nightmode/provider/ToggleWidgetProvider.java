/*
 * Gives every home-screen toggle widget that the system asks to update a click action. A tap sends
 * a toggle broadcast to CommandsReceiver, which starts or stops FilterService, and FilterService
 * then swaps the button icon to match its state.
 */
package callefen.nightmode.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import callefen.nightmode.R;
import callefen.nightmode.receiver.CommandsReceiver;

public class ToggleWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        RemoteViews mWidget = new RemoteViews(context.getPackageName(), R.layout.widget_toggle_layout);
        Intent toggleIntent  = new Intent(context, CommandsReceiver.class).setAction("callefen.nightmode.toggle.intent");
        // This is an explicit broadcast with request code 0, so every update reuses the same
        // pending intent for all widget instances.
        PendingIntent pendingToggleIntent = PendingIntent.getBroadcast(context, 0, toggleIntent, 0);
        mWidget.setOnClickPendingIntent(R.id.toggle_button, pendingToggleIntent);
        appWidgetManager.updateAppWidget(appWidgetIds, mWidget);
    }
}
