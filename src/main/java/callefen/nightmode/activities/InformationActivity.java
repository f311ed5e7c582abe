package callefen.nightmode.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import callefen.nightmode.R;
import callefen.nightmode.utils.ThemeManager;

/**
 * Shows app information. The developer site row opens in an external app.
 */
public class InformationActivity extends AppCompatActivity implements View.OnClickListener
{

    //  LinearLayouts
    LinearLayout developerSiteLayout;


    /**
     * Open a url with the default browser
     *
     * @param url The url to open
     */
    private void openUrl(String url)
    {
        // ACTION_VIEW lets the system choose which installed app handles the uri.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Set the toolbar as the action bar and enable the back button
     */
    private void setupToolbar()
    {
        // Get the toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Set it as the action bar
        setSupportActionBar(toolbar);
        // Show back button if the ActionBar is available
        ActionBar ab = getSupportActionBar();
        // The action bar can be null, so the back arrow is enabled only when it exists.
        if (ab != null)
        {
            // Enable back button
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setClickListeners()
    {
        developerSiteLayout.setOnClickListener(this);
    }


    private void findViews()
    {
        developerSiteLayout = findViewById(R.id.open_developer_site);
    }


    @Override

    public void onClick(View v)
    {
        if (v.getId() == developerSiteLayout.getId())
            openUrl("http://developer.example/");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme is applied before setContentView so the inflated views pick up the chosen
        // theme.
        super.onCreate(savedInstanceState);
        // Set the current theme
        setTheme(new ThemeManager(getApplicationContext()).getThemeResId());
        // Set the content view
        setContentView(R.layout.activity_information);
        // Setup the toolbar
        setupToolbar();

        findViews();

        setClickListeners();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.menu_information, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        item.getItemId();
        // Every item gets the default handling here, including the home arrow.
        return super.onOptionsItemSelected(item);
    }
}
