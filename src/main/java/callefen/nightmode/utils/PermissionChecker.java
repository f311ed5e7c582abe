/*
 * Asks the platform on each call whether drawing overlays and writing system settings are granted
 * for the given context. Nothing is cached, so the answers follow the user's latest choice.
 * MainActivity needs both to be true before it toggles.
 */
package callefen.nightmode.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Tells whether the app may draw over other apps and change system settings.
 */
public class PermissionChecker
{

    Context context;

    public PermissionChecker(Context context)
    {
        this.context = context;
    }

    public boolean canDrawOverlays()
    {
        return Settings.canDrawOverlays(context);
    }

    public boolean canWriteSettings()
    {
        return Settings.System.canWrite(context);
    }
}
