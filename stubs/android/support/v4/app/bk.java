// Stand-in for the obfuscated support library's notification builder, handing on to the framework's Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class bk {

    private final Notification.Builder builder;

    public bk(Context context) {
        builder = new Notification.Builder(context);
    }

    /** Sets the title. */
    public bk a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** Sets the text. */
    public bk b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** Sets the small icon. */
    public bk a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** Sets the intent sent when the notification is tapped. */
    public bk a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** Makes the notification ongoing. */
    public bk a(boolean ongoing) {
        builder.setOngoing(ongoing);
        return this;
    }

    /** Builds the notification. */
    public Notification b() {
        return builder.build();
    }

    /** Builds the notification the old way. */
    @SuppressWarnings("deprecation")
    public Notification a() {
        return builder.getNotification();
    }
}
