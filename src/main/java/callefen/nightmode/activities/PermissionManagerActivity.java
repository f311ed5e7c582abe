package callefen.nightmode.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import callefen.nightmode.R;
import callefen.nightmode.broadcast.BroadcastSender;
import callefen.nightmode.utils.PermissionChecker;
import callefen.nightmode.utils.ViewUtils;

/**
 * Shows a button for each permission still missing. Once both are granted, it broadcasts the
 * action passed in "action_backup" and closes.
 */
public class PermissionManagerActivity extends AppCompatActivity implements View.OnClickListener
{

    //PermissionChecker reference
    PermissionChecker permissionChecker;
    // Action read from the starting intent
    String backupAction;
    // LinearLayouts
    LinearLayout overlayPermButton;
    LinearLayout settingsPermButton;

    /**
     * Send the given action through a BroadcastSender, then finish
     *
     * @param action The action to send
     */
    private void applyAction(String action)
    {
        // Create a new BroadcastSender
        BroadcastSender broadcastSender = new BroadcastSender(this);
        // Send the chosen action
        broadcastSender.sendAction(action);
        // Finish the activity
        finish();
    }

    private void findButtons()
    {
        settingsPermButton = findViewById(R.id.settings_perm_button);
        overlayPermButton = findViewById(R.id.overlay_perm_button);
    }

    private void setClickListeners()
    {
        settingsPermButton.setOnClickListener(this);
        overlayPermButton.setOnClickListener(this);
    }

    private String readBackupAction()
    {
        // This is null when the launching intent has no such extra. The value is passed on to the
        // broadcast unchanged.
        return getIntent().getStringExtra("action_backup");
    }

    /**
     * Open the system settings page for a permission
     *
     * @param permission 0 for the overlay permission, anything else for the write settings permission
     */
    public void openPermissionSettings(int permission)
    {

        Intent i = new Intent();
        if (permission == 0)
            i.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        else
            i.setAction(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // A "package:" uri with this app's name opens the settings entry for this app itself.
        i.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(i);

    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Settings button maps to code 1 and the overlay button to code 0, matching
        // openPermissionSettings.
        if (id == settingsPermButton.getId())
            openPermissionSettings(1);
        if (id == overlayPermButton.getId())
            openPermissionSettings(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_manager);
        setTitle(R.string.before_start);
        // Created here because onResume uses it, and onResume always runs after onCreate.
        permissionChecker = new PermissionChecker(this);
        // Take the backup action from the intent
        backupAction = readBackupAction();

        findButtons();
        setClickListeners();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A button is hidden once its permission is granted.
        ViewUtils.setVisible(settingsPermButton, !permissionChecker.canWriteSettings());
        ViewUtils.setVisible(overlayPermButton, !permissionChecker.canDrawOverlays());
        // This runs on every resume, so coming back from a settings page re-checks both
        // permissions. It finishes as soon as both are granted.
        if (permissionChecker.canDrawOverlays() && permissionChecker.canWriteSettings())
            applyAction(backupAction);
    }
}
