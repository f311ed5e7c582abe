/*
 * Builds the start screen from the stored theme and layout, then connects a toggle button and two
 * check boxes to the preferences SYSTEM_MINIMUM and SYSTEM_RESTORE. onCreate has to create
 * preferenceStore and call findViews before setListeners, because setListeners reads both. Each
 * click on the toggle checks both permissions again. It then either broadcasts the toggle action
 * or hands that action to PermissionManagerActivity under the extra action_backup. Every change to
 * a check box is written back under its key at once.
 */
package callefen.nightmode.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import callefen.nightmode.R;
import callefen.nightmode.broadcast.BroadcastSender;
import callefen.nightmode.data.PreferenceStore;
import callefen.nightmode.utils.PermissionChecker;
import callefen.nightmode.utils.ThemeManager;

/**
 * The start screen: toggles the filter and sets the brightness preferences that FilterService
 * reads.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{

    // PreferenceStore reference
    PreferenceStore preferenceStore;
    // Views
    View toggleButton;
    CheckBox systemMinimumCheckBox;
    CheckBox systemRestoreCheckBox;

    /**
     * Toggle the filter, or ask for the missing permissions first
     */
    private void toggleFilter()
    {
        // A new checker is built on each click, so a permission granted or withdrawn in system
        // settings since the last click is seen.
        PermissionChecker permissionChecker = new PermissionChecker(this);
        if (permissionChecker.canDrawOverlays() && permissionChecker.canWriteSettings())
            new BroadcastSender(this).sendAction("callefen.nightmode.toggle.intent");
        else
        {
            // PermissionManagerActivity sends the action once both permissions are granted
            Intent intent = new Intent(this, PermissionManagerActivity.class);
            intent.putExtra("action_backup", "callefen.nightmode.toggle.intent");
            startActivity(intent);
        }
    }

    private void findViews()
    {
        toggleButton = findViewById(R.id.toggle_button);
        systemMinimumCheckBox = findViewById(R.id.system_minimum);
        systemRestoreCheckBox = findViewById(R.id.system_restore);
    }

    private void setListeners()
    {
        // Show the stored values before listening, so that nothing is stored back
        systemMinimumCheckBox.setChecked(preferenceStore.getBoolean("SYSTEM_MINIMUM", false));
        systemRestoreCheckBox.setChecked(preferenceStore.getBoolean("SYSTEM_RESTORE", false));
        toggleButton.setOnClickListener(this);
        systemMinimumCheckBox.setOnCheckedChangeListener(this);
        systemRestoreCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Views are compared by id, so any other view given this listener does nothing.
        if (v.getId() == toggleButton.getId())
            toggleFilter();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Only the two boxes listen here, so anything that is not the minimum box counts as the
        // restore box. A click that checks the minimum box stores SYSTEM_MINIMUM as true.
        String key = (buttonView == systemMinimumCheckBox) ? "SYSTEM_MINIMUM" : "SYSTEM_RESTORE";
        preferenceStore.putBoolean(key, isChecked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The superclass runs first. The stored theme is then set ahead of setContentView, since
        // views inflated before it would keep the old style.
        super.onCreate(savedInstanceState);
        // Set the current theme
        setTheme(new ThemeManager(getApplicationContext()).getThemeResId());
        // Set the content view
        setContentView(R.layout.activity_main);
        // Set the toolbar as the action bar
        setSupportActionBar(findViewById(R.id.toolbar));

        // The store must exist before setListeners reads the saved check states.
        preferenceStore = new PreferenceStore(this);
        findViews();
        setListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning true lets the inflated menu show.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Both ids are tested on their own, and the result is always the superclass's answer,
        // whichever screen was started.
        if (id == R.id.action_settings)
            startActivity(new Intent(this, SettingsActivity.class));
        if (id == R.id.action_information)
            startActivity(new Intent(this, InformationActivity.class));
        return super.onOptionsItemSelected(item);
    }
}
