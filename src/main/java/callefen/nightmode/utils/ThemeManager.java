/*
 * Keeps the theme choice as the int THEME in the shared preferences and maps it to a style
 * resource. With nothing stored, the default 0 gives the dark style. Activities call getThemeResId
 * before setContentView.
 */
package callefen.nightmode.utils;

import android.content.Context;

import callefen.nightmode.R;
import callefen.nightmode.data.PreferenceStore;

/**
 * Stores the chosen app theme: 0 is dark, any other value light.
 */
public class ThemeManager
{

    // PreferenceStore reference
    PreferenceStore preferenceStore;

    public ThemeManager(Context context)
    {
        preferenceStore = new PreferenceStore(context);
    }

    public int getSelectedTheme()
    {
        return preferenceStore.getInt("THEME", 0);
    }

    public void setSelectedTheme(int theme)
    {
        preferenceStore.putInt("THEME", theme);
    }

    /**
     * @return The style resource of the selected theme
     */
    public int getThemeResId()
    {
        // Only 0 gives dark; 1, or any other stored number, gives light.
        return getSelectedTheme() == 0 ? R.style.AppTheme_Dark : R.style.AppTheme_Light;
    }
}
