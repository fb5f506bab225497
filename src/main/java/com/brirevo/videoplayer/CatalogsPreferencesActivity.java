/*
 * Shows and edits two catalog settings: a sort order chosen in a spinner and a show-all-files
 * checkbox. Both are kept in the PreferencesStore that AdManager hands out. onCreate builds the
 * widgets and registers this activity as their listener, and onResume copies the stored values
 * into them. Each user change is written back at once, so there is no separate save step.
 */
package com.brirevo.videoplayer;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.brirevo.alfaplayer.R;
import com.brirevo.core.AdManager;
import com.brirevo.core.logging.PreferencesStore;
import com.google.analytics.tracking.android.EasyTracker;

public class CatalogsPreferencesActivity extends ActionBarActivity implements AdapterView.OnItemSelectedListener,
		CompoundButton.OnCheckedChangeListener {
	private Spinner sortSpinner;
	private CheckBox showAllFilesCheckBox;

	private PreferencesStore preferences;

	private void loadPreferences() {
		sortSpinner.setSelection(preferences.getCatalogsSortOrder());
		showAllFilesCheckBox.setChecked(preferences.isShowAllFilesEnabled());
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean checked) {
		switch (view.getId()) {
			case R.id.cbShowAllFiles:
				preferences.setShowAllFilesEnabled(checked);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView so that the window and the
		// inflated layout pick it up.
		setTheme(R.style.AppThemeDefaultHomeAsUp);

		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_catalogs_preferences);

		preferences = AdManager.getInstance(this).getPreferences();

		sortSpinner = (Spinner) findViewById(R.id.spSortOrder);

		// The spinner position itself is stored as the sort order, so the order of labels in this
		// array must match the stored values.
		String[] spinnerItems = getResources().getStringArray(R.array.catalogs_sort_order_labels);
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(CatalogsPreferencesActivity.this, android.R.layout.simple_spinner_item, spinnerItems);
		spinnerAdapter.setDropDownViewResource(R.layout.item_catalogs_preferences);

		sortSpinner.setAdapter(spinnerAdapter);
		sortSpinner.setOnItemSelectedListener(this);

		showAllFilesCheckBox = (CheckBox) findViewById(R.id.cbShowAllFiles);
		showAllFilesCheckBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// position is the index into the label array and is saved unchanged; loadPreferences hands
		// it back to setSelection.
		preferences.setCatalogsSortOrder(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		switch (item.getItemId()) {
			case android.R.id.home:
				// The home arrow calls the same path as the back key, so it leaves this screen.
				onBackPressed();
			break;
			default:
				handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Values are reloaded on every resume, after onCreate has set preferences, so changes
		// stored elsewhere show up when the user returns.
		loadPreferences();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
