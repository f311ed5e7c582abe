package callefen.nightmode.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import callefen.nightmode.R;
import callefen.nightmode.data.PreferenceStore;

/**
 * Asks the user whether to apply the opacity and color settings carried in the query of the uri
 * that launched this activity.
 */
public class ConfigurationSaverActivity extends AppCompatActivity implements View.OnClickListener
{

    // Buttons
    Button yesButton;
    Button noButton;

    /**
     * Get the settings from the uri and save them in the local preference if any is found
     *
     * @param data The data to get the settings from
     */
    private void saveConfigFromUri(Uri data)
    {
        // Create a new preference store
        PreferenceStore preferenceStore = new PreferenceStore(this);
        try {
            // Get the parameter opacity from the uri
            if (data.getQueryParameter("opacity") != null)
                // Set the new opacity level in the settings preferences
                preferenceStore.putInt("OPACITY_LEVEL", Integer.parseInt(data.getQueryParameter("opacity")));
            // Get the parameter color from the uri
            if (data.getQueryParameter("color") != null)
                // Set the new color in the settings preferences
                preferenceStore.putInt("COLOR", Integer.parseInt(data.getQueryParameter("color")));
        } catch (NumberFormatException e) {
            // A value that is not a number is not saved, and no success is shown
            finish();
            return;
        }
        // Show a toast to acknowledge the changes
        Toast.makeText(getApplicationContext(), R.string.config_saved, Toast.LENGTH_SHORT).show();
        // Then open the main activity
        startActivity(new Intent(this, MainActivity.class));
        // And finish
        finish();
    }

    private void setClickListeners()
    {
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }

    private void findButtons()
    {
        yesButton = findViewById(R.id.yes);
        noButton = findViewById(R.id.no);
    }


    @Override
    public void onClick(View v)
    {
        // The activity must be started with a data uri, because the yes branch reads getData()
        // without a null check.
        if (v.getId() == yesButton.getId())
            saveConfigFromUri(Uri.parse(getIntent().getData().toString()));
        // No leaves the stored preferences untouched and only closes this screen.
        if (v.getId() == noButton.getId())
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration_saver);
        setTitle(R.string.title_activity_configuration_saver);
        // Buttons can only be found after setContentView. Listeners need the found buttons, so
        // this order must be kept.
        findButtons();
        setClickListeners();

    }

}
