package callefen.nightmode.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import callefen.nightmode.R;
import callefen.nightmode.broadcast.BroadcastSender;
import callefen.nightmode.utils.ThemeManager;

/**
 * Lets the user choose the app theme. Back and the up arrow both return to a fresh MainActivity
 * task.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener
{

    //Views
    CardView styleChooserButton;

    /**
     * Send the toggle action twice
     */
    final void sendToggleBroadcast()
    {
        // Uses the application context rather than this activity to build the sender.
        Context context = getApplicationContext();
        // Create the broadcast sender
        BroadcastSender broadcastSender = new BroadcastSender(context);
        // Send the toggle action
        broadcastSender.sendAction("callefen.nightmode.toggle.intent");
        // Send the toggle action again
        broadcastSender.sendAction("callefen.nightmode.toggle.intent");
    }

    /**
     * Restart this activity
     */
    final void restartActivity()
    {
        Intent intent = getIntent();
        // CLEAR_TASK needs NEW_TASK to work. Together they drop the current task and start this
        // intent as its root, which rebuilds the screen with the current theme. The flags are
        // added to the launching intent itself, so they stay on it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(this,MainActivity.class);
        // Starts MainActivity as the root of a new task, clearing this one. super.onBackPressed is
        // never called, so the clear is what removes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View v)
    {
        // Only the style card opens the theme dialog. Any other clicked view is ignored.
        if (v.equals(styleChooserButton))
        {
            // Create a new builder
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Set the dialog title
            builder.setTitle(R.string.select_app_theme);
            // Create a dialog view
            View dialogView = getLayoutInflater().inflate(R.layout.list_theme_styles, null);
            // Add the view to the dialog
            builder.setView(dialogView);
            // Create the dialog
            final AlertDialog dialog = builder.create();
            // Get the theme manager
            final ThemeManager themeManager = new ThemeManager(getApplicationContext());
            // Get the radio group
            RadioGroup radioGroup = dialogView.findViewById(R.id.style_rg);
            // Pick the radio button of the current theme
            int checkedId;
            // Theme 0 selects the dark button. Any other value, including unknown ones, selects
            // light.
            switch (themeManager.getSelectedTheme())
            {
                case 0:
                    checkedId = R.id.rb_dark;
                    break;
                default:
                    checkedId = R.id.rb_light;
                    break;
            }
            // Set the radio group button
            radioGroup.check(checkedId);
            // Listen for selected theme
            radioGroup.setOnCheckedChangeListener(
                    new ThemeChangeListener(this, themeManager, dialog));
            // Show the dialog
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set the current theme
        setTheme(new ThemeManager(getApplicationContext()).getThemeResId());
        // Set the content view
        setContentView(R.layout.activity_settings);

        // Get the toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Set it as the action bar
        setSupportActionBar(toolbar);
        // Get the action bar
        ActionBar actionBar = getSupportActionBar();
        // Show the up arrow for the user to exit the activity
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Get views
        styleChooserButton = findViewById(R.id.style_chooser_button);

        // Set action listener
        styleChooserButton.setOnClickListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // No menu is inflated here, so only the default handling applies.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle back button press
        int id = item.getItemId();
        // The up arrow has the id android.R.id.home. It is routed to onBackPressed so up and back
        // behave the same.
        if (id == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
