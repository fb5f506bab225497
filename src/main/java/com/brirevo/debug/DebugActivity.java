/*
 * Debug screen for the ad SDK. It lets the user toggle mock VAST, pick a backend environment, save
 * a PUI and share the log file, and it shows ready ads through AdHandlerReceiver. Choices are
 * written at once to the PreferencesStore taken from AdManager and restored into the widgets on
 * every resume. Changing the environment re-initialises the API client and starts a fresh
 * coordinator login, and saving a PUI also resets the stored invoker's validation time.
 */
package com.brirevo.debug;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.brirevo.alfaplayer.R;
import com.brirevo.core.AdManager;
import com.brirevo.core.CoordinatorService;
import com.brirevo.core.database.InvokerDao;
import com.brirevo.core.json.entity.Invoker;
import com.brirevo.core.logging.FileLogger;
import com.brirevo.core.logging.PreferencesStore;
import com.brirevo.util.FileUtils;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Date;

public class DebugActivity extends ActionBarActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = DebugActivity.class.getName();
    /**
     * Shown in the field, and returned by getPui, whenever no PUI is stored.
     */
    private static final String DEFAULT_PUI = "YOUR_DEFAULT_PUI";
    private Button sendLogsButton;
    private Button savePuiButton;
    private EditText puiEditText;
    private Spinner environmentSpinner;
    private CheckBox mockVastCheckBox;
    private PreferencesStore settings;
    private BroadcastReceiver adHandlerReceiver;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Only the mock VAST box is handled; its state is persisted on every change.
        switch (compoundButton.getId()) {
            case R.id.cbMockVast:
                settings.setMockVastEnabled(checked);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSendLogs:
                sendLogs();
                break;
            case R.id.btnSavePui:
                // The PUI is saved before the reset, so resetValidationTime looks up the invoker
                // for the new PUI, or for DEFAULT_PUI when the input was empty.
                savePuiFromInput();
                resetValidationTime();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that it applies to the
        // views inflated here.
        setTheme(R.style.AppThemeDefaultHomeAsUp);

        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_debug);
        // Must be assigned before getPui is called just below, because getPui reads from settings.
        settings = AdManager.getInstance(this).getPreferences();

        mockVastCheckBox = (CheckBox) findViewById(R.id.cbMockVast);
        mockVastCheckBox.setOnCheckedChangeListener(this);

        sendLogsButton = (Button) findViewById(R.id.btnSendLogs);
        sendLogsButton.setOnClickListener(this);

        savePuiButton = (Button) findViewById(R.id.btnSavePui);
        savePuiButton.setOnClickListener(this);

        puiEditText = (EditText) findViewById(R.id.edtSavePui);
        puiEditText.setText(getPui());

        String[] environments = getResources().getStringArray(R.array.debug_environments);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, environments);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        environmentSpinner = (Spinner) findViewById(R.id.spEnvironment);
        environmentSpinner.setAdapter(adapter);
        // Spinner reports its initial selection through onItemSelected after layout, so opening
        // the screen also runs the environment reset path.
        environmentSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is stored as the environment index, following the order of the
        // debug_environments array; restoreSettings feeds it back through setSelection.
        settings.setEnvironment(position);
        // Runs before restartCoordinator, so the login request is issued after the client has been
        // set up again for the chosen environment.
        AdManager.getInstance(this).initApiClient(DebugActivity.this);
        restartCoordinator();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The Up arrow behaves like the back key.
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected void onPause() {
        // Paired with registration in onResume, so the receiver is active only while the screen is
        // in the foreground and each unregister matches an earlier register.
        unregisterAdReceiver();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        registerAdReceiver();
        // setChecked and setSelection fire the listeners again when a value changes, which writes
        // the stored values back and can trigger an environment reset.
        restoreSettings();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and stop are reported in matching lifecycle callbacks so that analytics sees each
        // visit to the screen.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    private void registerAdReceiver() {
        // Created once and reused across every resume.
        if (adHandlerReceiver == null) {
            adHandlerReceiver = new AdHandlerReceiver(this);
        }

        // Only broadcasts with the BROADCAST_AD_HANDLER action reach the receiver.
        registerReceiver(adHandlerReceiver, new IntentFilter("BROADCAST_AD_HANDLER"));
    }

    private void unregisterAdReceiver() {
        unregisterReceiver(adHandlerReceiver);
    }

    private void restoreSettings() {
        mockVastCheckBox.setChecked(settings.isMockVastEnabled());
        environmentSpinner.setSelection(settings.getEnvironment());
    }

    private void resetValidationTime() {
        Invoker invoker = InvokerDao.getInvoker(this, getPui());

        if (invoker != null) {
            // Sets the last validation time to the epoch, millisecond 0, the oldest time a Date
            // can hold here, and saves the invoker; nothing happens when no invoker is stored for
            // the PUI.
            invoker.setLastValidationTime(new Date(0));
            InvokerDao.saveInvoker(this, invoker);
        }
    }

    private void savePui(String pui) {
        settings.setPui(pui);
    }

    private void savePuiFromInput() {
        String pui = puiEditText.getText().toString().trim();

        // Input that is empty after trimming, such as "   ", takes the else branch.
        if (pui != null && pui.length() > 0) {
            savePui(pui);
        } else {
            // The field shows the default, but null is stored, so getPui falls back to DEFAULT_PUI
            // from then on.
            puiEditText.setText(DEFAULT_PUI);
            savePui(null);
            Toast.makeText(this, "WRONG PUI", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Package-private so that AdHandlerReceiver can read the PUI; it returns DEFAULT_PUI when none
     * is stored.
     */
    final String getPui() {
        String pui = settings.getPui();

        return pui != null ? pui : DEFAULT_PUI;
    }

    private void sendLogs() {
        // The log file goes through FileUtils.getShareableFile and is attached as a file Uri in
        // EXTRA_STREAM.
        Uri fileUri = Uri.fromFile(FileUtils.getShareableFile(this, FileLogger.getLogFile(this)));

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "subject: logs");

        // The chooser lets the user pick which app sends the log.
        startActivity(Intent.createChooser(shareIntent, "Send email"));
    }

    // Clears the login timestamps so the coordinator logs in again right away
    private void restartCoordinator() {
        settings.setLastLoginTime(0);
        settings.setLastLoginAttemptTime(0);
        // Starts the login with the current PUI, or DEFAULT_PUI, and this app's package name.
        CoordinatorService.startLoginRequest(this, getPui(), getPackageName());
    }
}
