/*
 * Keeps a translucent full-screen colour overlay above all apps for as long as the service lives,
 * running in the foreground with a notification that sends the stop command. onCreate caches
 * system services and preferences, registers a configuration receiver, adds the overlay, marks the
 * filter as running and may dim the screen; onDestroy undoes these steps. Rotations reach
 * updateOverlayLayout through ConfigChangeReceiver and FilterServiceListener, which resize the
 * overlay using the cached bar heights. Methods that read resources or windowManager need onCreate
 * to have run first.
 */
package callefen.nightmode.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import callefen.nightmode.R;
import callefen.nightmode.data.PreferenceStore;
import callefen.nightmode.provider.ToggleWidgetProvider;
import callefen.nightmode.receiver.CommandsReceiver;
import callefen.nightmode.receiver.ConfigChangeReceiver;

/**
 * A service that uses the {@link WindowManager} to draw a colour
 * filter on top of the whole screen.
 */
public class FilterService extends Service {

    /**
     * A value of -1 means not yet measured. getStatusBarHeight and getNavigationBarHeight fill
     * these in once and keep them for the service's lifetime, even across rotations.
     */
    private int statusBarHeight  = -1;
    private int navigationBarHeight = -1;
    /**
     * Brightness captured before dimming; restoreOriginalBrightness writes it back.
     */
    private int savedBrightness;

    NotificationManager notificationManager;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    Resources resources;
    LinearLayout overlayView;
    ConfigChangeReceiver configReceiver;
    PreferenceStore preferences;

    /**
     * Converts a density-independent value to pixels for the current display; for example, 25 at
     * density 3.0 gives 75.0.
     */
    private float dpToPx(float px) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, resources.getDisplayMetrics());
    }

    /**
     * Builds a new notification with the specified {@link PendingIntent}.
     * @param stopIntent The intent to pass along the notification.
     * @return A {@link NotificationCompat.Builder} instance with the provided intent.
     */
    private NotificationCompat.Builder buildNotification(PendingIntent stopIntent) {
        return new NotificationCompat.Builder(this)
                .setContentTitle(resources.getString(R.string.app_name)) // title for notification
                .setContentText(resources.getString(R.string.tap_stop))
                .setSmallIcon(R.drawable.ic_moon) // small icon
                .setContentIntent(stopIntent) // stop listener
                .setOngoing(true);
    }

    /**
     * Sets the system screen brightness if the minimum brightness preference is enabled.
     * @param brightness the brightness level to set.
     */
    private void setScreenBrightness(int brightness) {
        // Writes only when SYSTEM_MINIMUM is on, so both dimming and restoring depend on that
        // preference.
        if (preferences.getBoolean("SYSTEM_MINIMUM", false))
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /**
     * Starts the current service in the foreground state.
     * @param builder the notification builder instance with all the required data.
     */
    private void startForegroundNotification(NotificationCompat.Builder builder) {
        Notification notification;
        // Priority can be set as a field only from Jelly Bean on; older platforms build the
        // notification through getNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
            notification.priority = Notification.PRIORITY_HIGH;
        } else {
            notification = builder.getNotification();
        }
        // This replaces any flags the builder set, marking the notification as ongoing and not
        // clearable by the user.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        notification.when = System.currentTimeMillis() * 2L;
        // Running in the foreground under id 1337 shows this notification; stopForeground(true) in
        // onDestroy removes it.
        startForeground(1337, notification);
    }

    private void addOverlayView(LinearLayout linearLayout, WindowManager.LayoutParams parameters) {
        windowManager.addView(linearLayout, parameters);
    }

    private void updateWidget(boolean running) {
        RemoteViews mWidget = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_toggle_layout);
        // Uses the stop icon while running and the start icon otherwise.
        int btnIcon = (!running) ? R.mipmap.ic_start : R.mipmap.ic_stop;
        mWidget.setImageViewResource(R.id.toggle_button, btnIcon);
        AppWidgetManager wm = AppWidgetManager.getInstance(getApplicationContext());
        ComponentName widget = new ComponentName(getApplicationContext(), ToggleWidgetProvider.class);
        // Updating by ComponentName replaces the views of every placed instance of
        // ToggleWidgetProvider.
        wm.updateAppWidget(widget, mWidget);
    }

    private void saveOriginalBrightness() {
        try {
            savedBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // If the read fails, savedBrightness keeps its previous value, which is 0 on a fresh
            // service.
            e.printStackTrace();
        }
    }

    private void restoreOriginalBrightness() {
        // Restoring needs SYSTEM_RESTORE here and SYSTEM_MINIMUM inside setScreenBrightness; if
        // either is off, the dimmed level stays.
        if (preferences.getBoolean("SYSTEM_RESTORE", false))
            setScreenBrightness(savedBrightness);
    }

    /**
     * Registers this service instance to listen to screen changes and update
     * the layout params accordingly.
     */
    private void registerConfigReceiver() {
        // The listener holds this service so the receiver can call updateOverlayLayout, and the
        // receiver must be unregistered in onDestroy.
        configReceiver = new ConfigChangeReceiver(this, new FilterServiceListener(this));
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        registerReceiver(configReceiver, filter);
    }

    private LinearLayout createOverlay() {
        LinearLayout linearLayout = new LinearLayout(this);

        // Overlay colour from the stored colour and opacity preferences
        final int color = preferences.getInt("COLOR", 0);
        // Only the RGB part of COLOR is used; alpha comes from OPACITY_LEVEL on a 0-255 scale.
        // With the defaults (colour 0, opacity 50) the overlay is black at about 20% opacity.
        linearLayout.setBackgroundColor(Color.argb(preferences.getInt("OPACITY_LEVEL", 50), Color.red(color), Color.green(color), Color.blue(color)));

        return linearLayout;
    }

    private WindowManager.LayoutParams createLayoutParams() {
        // y is the negative status bar height and the height adds that bar back, so the window
        // starts above the top edge. Because it has no layout limits and is not touchable, it
        // covers the system bars while all input passes through.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                getScreenHeight(),
                0,
                -getStatusBarHeight(),
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT);
        params.gravity =  Gravity.START | Gravity.TOP;
        return params;
    }

    private void showStopNotification() {
        startForegroundNotification(buildNotification(createStopIntent()));
    }

    private PendingIntent createStopIntent() {
        Intent i = new Intent(this, CommandsReceiver.class);
        i.setAction("callefen.nightmode.stop.intent");
        // Uses request code 0 with the stop action; CommandsReceiver turns the tap into
        // stopService, which ends in onDestroy.
        return PendingIntent.getBroadcast(this, 0, i, 0);
    }

    final void updateOverlayLayout() {
        // The height depends on the orientation, so it is worked out again after a rotation.
        layoutParams.height = getScreenHeight();
        // Only the height changes; the y offset, based on the cached status bar height, stays the
        // same.
        windowManager.updateViewLayout(overlayView, layoutParams);
    }

    private boolean isPortrait() {
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Must run after onCreate has set the system services and preferences, because
     * createLayoutParams measures the screen through windowManager and resources.
     */
    public void showOverlay() {
        overlayView = createOverlay();
        layoutParams = createLayoutParams();
        addOverlayView(overlayView, layoutParams);
        showStopNotification();
    }

    public void setFilterEnabled(boolean enabled) {
        // The widget icon and the Running preference are updated together so both show the same
        // state.
        updateWidget(enabled);
        preferences.putBoolean("Running", enabled);
    }

    public void cancelNotification() {
        notificationManager.cancel(0);
    }

    public int getScreenHeight() {
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Example: heightPixels of 1920 plus a 72 px status bar gives 1992. In portrait, a 144 px
        // navigation bar makes it 2136; landscape keeps 1992.
        final int screenHeight = outMetrics.heightPixels + getStatusBarHeight();
        return (isPortrait() ? (screenHeight + getNavigationBarHeight()): screenHeight);
    }

    /**
     * Calculates the status bar height dynamically so the overlay fits the whole screen.
     * @return Status bar height for the current resources configuration.
     */
    public int getStatusBarHeight() {
        if (statusBarHeight == -1) {
            // Looks up the platform's own dimension by name. A result of 0 means it was not found,
            // so 25 dp is used instead.
            int statusBarHeightRes = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (statusBarHeightRes > 0) {
                statusBarHeight = resources.getDimensionPixelSize(statusBarHeightRes);
            } else {
                // Statusbar default height
                statusBarHeight = (int) dpToPx(25);
            }
        }
        return statusBarHeight;
    }

    public int getNavigationBarHeight() {
        if (navigationBarHeight == -1) {
            // Uses the same lookup as the status bar and falls back to 48 dp, which is 144 px at
            // density 3.0.
            int navigationBarHeightRes = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (navigationBarHeightRes > 0)
                navigationBarHeight = resources.getDimensionPixelSize(navigationBarHeightRes);
            else
                navigationBarHeight = (int) dpToPx(48);
        }
        return navigationBarHeight;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // binding is not supported
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        resources = getResources();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        preferences = new PreferenceStore(getApplicationContext());
        registerConfigReceiver();
        showOverlay();
        setFilterEnabled(true);
        // Saves the current level before setScreenBrightness(0) so onDestroy can restore it.
        saveOriginalBrightness();
        setScreenBrightness(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        cancelNotification();
        // The receiver is unregistered before the view is removed, so no late configuration change
        // tries to resize a detached overlay.
        unregisterReceiver(configReceiver);
        configReceiver = null;
        windowManager.removeViewImmediate(overlayView);
        stopForeground(true);
        setFilterEnabled(false);
        restoreOriginalBrightness();
    }

}
