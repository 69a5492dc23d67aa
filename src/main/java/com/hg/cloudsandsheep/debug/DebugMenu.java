/*
 * Shows a full-screen debug dialog for reading and editing the fields of the shared Settings
 * object while the cocos2d director is paused. The constructor loads the layout, connects the OK
 * and Cancel buttons, and builds six tabs. prepareValues then pauses the director, writes device
 * and memory details, and copies the current settings into the matching text fields and
 * checkboxes. OK runs updateValues, which parses the fields back into Settings, and then dismisses
 * the dialog; Cancel dismisses without writing anything. Either way, onDismiss resumes sound and
 * the director, and the sound-tab spinner rebuilds a row of buttons that play each sound of the
 * chosen group.
 */
package com.hg.cloudsandsheep.debug;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableRow;
import android.widget.TextView;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCDirector;
import com.hg.cloudsandsheep.Settings;
import com.hg.cloudsandsheep.sound.Sounds;
import com.welrivel.ido360.cloudsandsheep.R;

/**
 * Acts as its own listener in three roles: clicks on the OK and Cancel buttons, its own dismissal,
 * and selection changes on the sound-group spinner. Each callback switches on the id of the view
 * that fired it.
 */
public class DebugMenu extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener,
		AdapterView.OnItemSelectedListener {
	
	public static final int DIALOG_DEBUG_MENU = 2000;
	
	

	
	/**
	 * Copies the widget contents back into the Settings singleton, one field per widget. Numeric
	 * fields pass the current setting as the fallback, so text that fails to parse leaves that
	 * setting unchanged instead of zeroing it. For example, typing "abc" into the pasture width
	 * field logs an error and keeps the old pastureWidthFactor. Checkbox states are copied
	 * directly. This method is only called from the OK branch of onClick.
	 */
	private void updateValues() {
		Settings settings = Settings.getInstance();
		EditText txt;
		
		txt = (EditText) findViewById(R.id.debug_pasture_width);
		settings.pastureWidthFactor = parseFloat(txt.getText().toString(), settings.pastureWidthFactor);
		
		txt = (EditText) findViewById(R.id.debug_pasture_sheep_count);
		settings.pastureSheepCount = parseInt(txt.getText().toString(), settings.pastureSheepCount);
		
		txt = (EditText) findViewById(R.id.debug_pasture_cloud_count);
		settings.pastureCloudCount = parseInt(txt.getText().toString(), settings.pastureCloudCount);
		
		txt = (EditText) findViewById(R.id.debug_pasture_prop_count);
		settings.pasturePropCount = parseInt(txt.getText().toString(), settings.pasturePropCount);
		
		txt = (EditText) findViewById(R.id.debug_pasture_prop_odds_per_screen);
		settings.pasturePropOddsPerScreen = parseFloat(txt.getText().toString(), settings.pasturePropOddsPerScreen);

		txt = (EditText) findViewById(R.id.debug_pasture_wind_speed);
		settings.pastureWindSpeed = parseFloat(txt.getText().toString(), settings.pastureWindSpeed);

		txt = (EditText) findViewById(R.id.debug_pasture_spawn_chance_small_sat);
		settings.pastureCloudChanceSmallSat = parseFloat(txt.getText().toString(), settings.pastureCloudChanceSmallSat);

		txt = (EditText) findViewById(R.id.debug_pasture_spawn_chance_big_sat);
		settings.pastureCloudChanceBigSat = parseFloat(txt.getText().toString(), settings.pastureCloudChanceBigSat);

		txt = (EditText) findViewById(R.id.debug_pasture_spawn_chance_shadow);
		settings.pastureCloudChanceShadow = parseFloat(txt.getText().toString(), settings.pastureCloudChanceShadow);

		txt = (EditText) findViewById(R.id.debug_pasture_spawn_chance_rain);
		settings.pastureCloudChanceRain = parseFloat(txt.getText().toString(), settings.pastureCloudChanceRain);

		txt = (EditText) findViewById(R.id.debug_pasture_spawn_chance_thunder);
		settings.pastureCloudChanceThunder = parseFloat(txt.getText().toString(), settings.pastureCloudChanceThunder);
		
		// Checkboxes need no parsing, so their state always overwrites the setting.
		CheckBox chk = (CheckBox) findViewById(R.id.debug_cloud_has_windloop);
		settings.pastureCloudHasWindloop = chk.isChecked();

		chk = (CheckBox) findViewById(R.id.debug_pasture_prop_spawn_trees);
		settings.pasturePropsSpawnTrees = chk.isChecked();
		
		chk = (CheckBox) findViewById(R.id.debug_animation_pause_controls);
		settings.animationPauseControls = chk.isChecked();
		
		txt = (EditText) findViewById(R.id.debug_frame_factor);
		settings.debugFrameFactor = parseFloat(txt.getText().toString(), settings.debugFrameFactor);
		
		chk = (CheckBox) findViewById(R.id.debug_sheep_names_visible);
		settings.sheepNamesVisible = chk.isChecked();
		
		chk = (CheckBox) findViewById(R.id.debug_display_fps);
		settings.debugDisplayFPS = chk.isChecked();
		
		chk = (CheckBox) findViewById(R.id.debug_achievements_always);
		settings.debugAlwaysShowAchievement = chk.isChecked();
				
		chk = (CheckBox) findViewById(R.id.debug_pathfinding);
		settings.debugPathfinding = chk.isChecked();
		
		chk = (CheckBox) findViewById(R.id.debug_sound_reverse_stereo);
		settings.soundsReverseStereo = chk.isChecked();
		
		chk = (CheckBox) findViewById(R.id.debug_sound_shocked_sounds_only_on_release);
		settings.soundsShockedSoundsOnlyOnRelease = chk.isChecked();
		
		txt = (EditText) findViewById(R.id.debug_controls_accel_factor);
		settings.controlsAccelFactor = parseFloat(txt.getText().toString(), settings.controlsAccelFactor);
		txt = (EditText) findViewById(R.id.debug_controls_accel_scale);
		settings.controlsAccelScale = parseFloat(txt.getText().toString(), settings.controlsAccelScale);
		txt = (EditText) findViewById(R.id.debug_controls_lift_finger_distance);
		settings.controlsLiftFingerDistance = parseFloat(txt.getText().toString(), settings.controlsLiftFingerDistance);
		txt = (EditText) findViewById(R.id.debug_controls_lift_ground_factor);
		settings.controlsLiftGroundFactor = parseFloat(txt.getText().toString(), settings.controlsLiftGroundFactor);
		txt = (EditText) findViewById(R.id.debug_controls_lift_speed_limit);
		settings.controlsLiftSpeedLimit = parseFloat(txt.getText().toString(), settings.controlsLiftSpeedLimit);
		
		txt = (EditText) findViewById(R.id.debug_sheep_roll_friction);
		settings.sheepRollFriction = parseFloat(txt.getText().toString(), settings.sheepRollFriction);
		txt = (EditText) findViewById(R.id.debug_sheep_roll_speed_min);
		settings.sheepRollSpeedMin = parseFloat(txt.getText().toString(), settings.sheepRollSpeedMin);
		txt = (EditText) findViewById(R.id.debug_sheep_roll_speed_start_factor);
		settings.sheepRollSpeedStartFactor = parseFloat(txt.getText().toString(), settings.sheepRollSpeedStartFactor);
		txt = (EditText) findViewById(R.id.debug_sheep_roll_speed_start_constant);
		settings.sheepRollSpeedStartConstant = parseFloat(txt.getText().toString(), settings.sheepRollSpeedStartConstant);
		txt = (EditText) findViewById(R.id.debug_sheep_flash_time);
		settings.sheepFlashTime = parseFloat(txt.getText().toString(), settings.sheepFlashTime);
		txt = (EditText) findViewById(R.id.debug_sheep_time_lightning_pass_factor);
		settings.sheepTimeLightningPassFactor = parseFloat(txt.getText().toString(), settings.sheepTimeLightningPassFactor);
		txt = (EditText) findViewById(R.id.debug_sheep_lightning_radius);
		settings.sheepLightningRadius = parseFloat(txt.getText().toString(), settings.sheepLightningRadius);
		txt = (EditText) findViewById(R.id.debug_sheep_max_lightning_charges);
		// This field and the cloud split counts below go through parseInt, so a decimal entry such
		// as "3.5" is rejected and the old count is kept.
		settings.sheepMaxLightningCharges = parseInt(txt.getText().toString(), settings.sheepMaxLightningCharges);
		
		txt =  (EditText) findViewById(R.id.debug_cloud_air_friction);
		settings.cloudAirFriction = parseFloat(txt.getText().toString(), settings.cloudAirFriction);
		txt =  (EditText) findViewById(R.id.debug_cloud_speed_limit);
		settings.cloudSpeedLimit = parseFloat(txt.getText().toString(), settings.cloudSpeedLimit);
		
		txt =  (EditText) findViewById(R.id.debug_cloud_merge_min_time_to_exist);
		settings.cloudMergeMinTimeToExist = parseFloat(txt.getText().toString(), settings.cloudMergeMinTimeToExist);
		
		txt =  (EditText) findViewById(R.id.debug_cloud_split_clouds_max);
		settings.cloudSplitSplittedCloudsMax = parseInt(txt.getText().toString(), settings.cloudSplitSplittedCloudsMax);
		txt =  (EditText) findViewById(R.id.debug_cloud_split_clouds_min);
		settings.cloudSplitSplittedCloudsMin = parseInt(txt.getText().toString(), settings.cloudSplitSplittedCloudsMin);
		txt =  (EditText) findViewById(R.id.debug_cloud_split_dir_changes);
		settings.cloudSplitMinDirectionChanges = parseInt(txt.getText().toString(), settings.cloudSplitMinDirectionChanges);
		txt =  (EditText) findViewById(R.id.debug_cloud_split_last_move);
		settings.cloudSplitMinMoveDistance = parseFloat(txt.getText().toString(), settings.cloudSplitMinMoveDistance);
		txt =  (EditText) findViewById(R.id.debug_cloud_split_reset);
		settings.cloudSplitTimeReset = parseFloat(txt.getText().toString(), settings.cloudSplitTimeReset);
		txt =  (EditText) findViewById(R.id.debug_cloud_split_reset_counter);
		settings.cloudSplitTimeResetCounter = parseFloat(txt.getText().toString(), settings.cloudSplitTimeResetCounter);
		txt =  (EditText) findViewById(R.id.debug_cloud_split_time_max);
		settings.cloudSplitMaxTimeToComplete = parseFloat(txt.getText().toString(), settings.cloudSplitMaxTimeToComplete);
		txt =  (EditText) findViewById(R.id.debug_cloud_split_time_min);
		settings.cloudSplitMinTimeToComplete = parseFloat(txt.getText().toString(), settings.cloudSplitMinTimeToComplete);
		
		txt = (EditText) findViewById(R.id.debug_sheep_hunger_loss);
		settings.sheepHungerLoss = parseFloat(txt.getText().toString(), settings.sheepHungerLoss);
		txt = (EditText) findViewById(R.id.debug_sheep_social_loss);
		settings.sheepSocialLoss = parseFloat(txt.getText().toString(), settings.sheepSocialLoss);
		txt = (EditText) findViewById(R.id.debug_sheep_energy_loss);
		settings.sheepEnergyLoss = parseFloat(txt.getText().toString(), settings.sheepEnergyLoss);
		txt = (EditText) findViewById(R.id.debug_sheep_heat_gain);
		settings.sheepHeatGain = parseFloat(txt.getText().toString(), settings.sheepHeatGain);
		
		// Runs once, after every field has been assigned, so it acts on the complete new set of
		// values rather than a partly written one.
		settings.triggerUpdate();
	}
	
	/**
	 * Fills the dialog from the current state and must run before the dialog is shown. Otherwise
	 * the fields keep whatever they held before, and OK would write those stale values back. It
	 * pauses the director first; onDismiss performs the matching resume.
	 */
	public void prepareValues(Context context) {
		CCDirector.sharedDirector().pause();
		
		String text;

		text = "Device Info: \n";
		text += "\t MANUFACTURER: " + android.os.Build.MANUFACTURER	+ "\n";
		text += "\t MODEL: " + android.os.Build.MODEL	+ "\n";
		text += "\t PRODUCT: " + android.os.Build.PRODUCT	+ "\n";
		text += "\t DEVICE: " + android.os.Build.DEVICE + "\n";
		text += "\t Board: " + android.os.Build.BOARD + "\n";
		text += "\t Brand: " + android.os.Build.BRAND + "\n";
		text += "\t CPU_ABI: " + android.os.Build.CPU_ABI + "\n";
		text += "\t Display: " + android.os.Build.DISPLAY + "\n";
		text += "\t Fingerprint: " + android.os.Build.FINGERPRINT + "\n";
		text += "\t Version: " + android.os.Build.VERSION.CODENAME + " " + android.os.Build.VERSION.RELEASE + "\n";
		text += "\t API-Level: " + android.os.Build.VERSION.SDK_INT + "\n";
		text += "\n";

		text += "Memory Info: \n";
		// The byte counts use integer division by 1024, so 67108864 bytes shows as 65536kB and any
		// remainder under 1 kB is dropped.
		text += "\t Max VM Memory: " + Runtime.getRuntime().maxMemory() / 1024 + "kB \n";
		text += "\t Total Memory: " + Runtime.getRuntime().totalMemory() / 1024 + "kB\n";
		text += "\t Free Memory: " + Runtime.getRuntime().freeMemory() / 1024 + "kB\n";
		text += "\t Native Heap Size: " + android.os.Debug.getNativeHeapSize() / 1024 + "kB\n";
		text += "\t Native Heap Allocated: " + android.os.Debug.getNativeHeapAllocatedSize() / 1024 + "kB\n";
		text += "\t Native Heap Free: " + android.os.Debug.getNativeHeapFreeSize() / 1024 + "kB\n";
		
		TextView txt = (TextView) findViewById(R.id.debug_device);
		// The text is only set if the layout contains the device view; without it the info is
		// skipped silently.
		if (txt != null) txt.setText(text);
		
		Settings settings = Settings.getInstance();
		
		// String concatenation produces Float.toString or Integer.toString output, such as "1.5"
		// or "12". parseFloat and parseInt in updateValues accept that format, so pressing OK
		// without edits writes back the same values.
		setEditTextValue(R.id.debug_pasture_width, "" + settings.pastureWidthFactor);
		setEditTextValue(R.id.debug_pasture_sheep_count, "" + settings.pastureSheepCount);
		setEditTextValue(R.id.debug_pasture_cloud_count, "" + settings.pastureCloudCount);
		setEditTextValue(R.id.debug_pasture_prop_count, "" + settings.pasturePropCount);
		setEditTextValue(R.id.debug_pasture_prop_odds_per_screen, "" + settings.pasturePropOddsPerScreen);
		setEditTextValue(R.id.debug_pasture_wind_speed, "" + settings.pastureWindSpeed);
		setEditTextValue(R.id.debug_pasture_spawn_chance_small_sat, "" + settings.pastureCloudChanceSmallSat);
		setEditTextValue(R.id.debug_pasture_spawn_chance_big_sat, "" + settings.pastureCloudChanceBigSat);
		setEditTextValue(R.id.debug_pasture_spawn_chance_shadow, "" + settings.pastureCloudChanceShadow);
		setEditTextValue(R.id.debug_pasture_spawn_chance_rain, "" + settings.pastureCloudChanceRain);
		setEditTextValue(R.id.debug_pasture_spawn_chance_thunder, "" + settings.pastureCloudChanceThunder);
		setCheckboxValue(R.id.debug_cloud_has_windloop, settings.pastureCloudHasWindloop);
		setCheckboxValue(R.id.debug_pasture_prop_spawn_trees, settings.pasturePropsSpawnTrees);
		setCheckboxValue(R.id.debug_animation_pause_controls, settings.animationPauseControls);

		setEditTextValue(R.id.debug_frame_factor, "" + settings.debugFrameFactor);
		
		setCheckboxValue(R.id.debug_sheep_names_visible, settings.sheepNamesVisible);
		
		setCheckboxValue(R.id.debug_display_fps, settings.debugDisplayFPS);
		setCheckboxValue(R.id.debug_achievements_always, settings.debugAlwaysShowAchievement);
		
		setCheckboxValue(R.id.debug_pathfinding, settings.debugPathfinding);
		
		setEditTextValue(R.id.debug_controls_accel_factor, "" + settings.controlsAccelFactor);
		setEditTextValue(R.id.debug_controls_accel_scale, "" + settings.controlsAccelScale);
		setEditTextValue(R.id.debug_controls_lift_finger_distance, "" + settings.controlsLiftFingerDistance);
		setEditTextValue(R.id.debug_controls_lift_ground_factor, "" + settings.controlsLiftGroundFactor);
		setEditTextValue(R.id.debug_controls_lift_speed_limit, "" + settings.controlsLiftSpeedLimit);
		
		setEditTextValue(R.id.debug_sheep_roll_friction, "" + settings.sheepRollFriction);
		setEditTextValue(R.id.debug_sheep_roll_speed_min, "" + settings.sheepRollSpeedMin);
		setEditTextValue(R.id.debug_sheep_roll_speed_start_factor, "" + settings.sheepRollSpeedStartFactor);
		setEditTextValue(R.id.debug_sheep_roll_speed_start_constant, "" + settings.sheepRollSpeedStartConstant);
		setEditTextValue(R.id.debug_sheep_flash_time, "" + settings.sheepFlashTime);
		setEditTextValue(R.id.debug_sheep_time_lightning_pass_factor, "" + settings.sheepTimeLightningPassFactor);
		setEditTextValue(R.id.debug_sheep_lightning_radius, "" + settings.sheepLightningRadius);
		setEditTextValue(R.id.debug_sheep_max_lightning_charges, "" + settings.sheepMaxLightningCharges);
		
		setEditTextValue(R.id.debug_cloud_air_friction, "" + settings.cloudAirFriction);
		setEditTextValue(R.id.debug_cloud_speed_limit, "" + settings.cloudSpeedLimit);
		
		setEditTextValue(R.id.debug_cloud_merge_min_time_to_exist, "" + settings.cloudMergeMinTimeToExist);
		
		setEditTextValue(R.id.debug_cloud_split_clouds_max, "" + settings.cloudSplitSplittedCloudsMax);
		setEditTextValue(R.id.debug_cloud_split_clouds_min, "" + settings.cloudSplitSplittedCloudsMin);
		setEditTextValue(R.id.debug_cloud_split_dir_changes, "" + settings.cloudSplitMinDirectionChanges);
		setEditTextValue(R.id.debug_cloud_split_last_move, "" + settings.cloudSplitMinMoveDistance);
		setEditTextValue(R.id.debug_cloud_split_reset, "" + settings.cloudSplitTimeReset);
		setEditTextValue(R.id.debug_cloud_split_reset_counter, "" + settings.cloudSplitTimeResetCounter);
		setEditTextValue(R.id.debug_cloud_split_time_max, "" + settings.cloudSplitMaxTimeToComplete);
		setEditTextValue(R.id.debug_cloud_split_time_min, "" + settings.cloudSplitMinTimeToComplete);
		
		setCheckboxValue(R.id.debug_sound_reverse_stereo, settings.soundsReverseStereo);
		setCheckboxValue(R.id.debug_sound_shocked_sounds_only_on_release, settings.soundsShockedSoundsOnlyOnRelease);
		
		setEditTextValue(R.id.debug_sheep_hunger_loss, "" + settings.sheepHungerLoss);
		setEditTextValue(R.id.debug_sheep_social_loss, "" + settings.sheepSocialLoss);
		setEditTextValue(R.id.debug_sheep_energy_loss, "" + settings.sheepEnergyLoss);
		setEditTextValue(R.id.debug_sheep_heat_gain, "" + settings.sheepHeatGain);
	}
	
	/**
	 * Uses a no-title full-screen theme and registers itself as the dismiss listener. As a result,
	 * OK, Cancel and any other dismissal all reach onDismiss and resume the game.
	 */
	public DebugMenu (Context context) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		setContentView(R.layout.debug);
		setOnDismissListener(this);
		
		// Connect Buttons with Software
		Button btn = (Button) findViewById(R.id.debug_ok);
		// Each button is wired only if found in the layout; a missing button just cannot be
		// clicked.
		if (btn != null) btn.setOnClickListener(this);
		btn = (Button) findViewById(R.id.debug_cancel);
		if (btn != null) btn.setOnClickListener(this);
		
		// Connect Tabs with Software
		TabHost tabhost = (TabHost) findViewById(R.id.debug_tabhost);
		// TabHost requires setup() before addTab when it is looked up with findViewById instead of
		// being hosted by a TabActivity; adding tabs first would fail.
		tabhost.setup();    
		TabHost.TabSpec spec = tabhost.newTabSpec("Device").setIndicator("Device").setContent(R.id.debug_tab_device);
		tabhost.addTab(spec);     
		// The tag "Map" differs from the visible label "Pasture"; code that looks the tab up by
		// tag must use "Map".
		spec = tabhost.newTabSpec("Map").setIndicator("Pasture").setContent(R.id.debug_tab_world); 
		tabhost.addTab(spec);     
		spec = tabhost.newTabSpec("Sheep").setIndicator("Sheep").setContent(R.id.debug_tab_sheep);
		tabhost.addTab(spec);     
		spec = tabhost.newTabSpec("Optics").setIndicator("Optics").setContent(R.id.debug_tab_animations);
		tabhost.addTab(spec);     
		spec = tabhost.newTabSpec("Controls").setIndicator("Controls").setContent(R.id.debug_tab_controls);
		tabhost.addTab(spec);     
		spec = tabhost.newTabSpec("Sound").setIndicator("Sound").setContent(R.id.debug_tab_sound);
		tabhost.addTab(spec);     
        
        
		// The adapter is filled with the group names and item 0 is selected before the listener is
		// attached. Once the spinner reports that selection, onItemSelected builds the buttons for
		// group 0.
		setSpinnerValue(R.id.debug_sound_group_spinner, Sounds.GROUP_LIST_NAMES, 0);
		Spinner spinSound = (Spinner) findViewById(R.id.debug_sound_group_spinner);
		spinSound.setOnItemSelectedListener(this);
	}

	/**
	 * Cancel only dismisses, so edits in the fields are discarded. OK writes them first and then
	 * dismisses, and this order matters because the fields must still be read before the game
	 * resumes.
	 */
	public void onClick(View clicked) {
		switch (clicked.getId()) {
		case R.id.debug_cancel:
			dismiss();
			break;
		case R.id.debug_ok:
			updateValues();
			dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Replaces the spinner's items with the given names and selects the item at the given index.
	 * The adapter is built with ResHandler's context rather than the dialog's own. A missing
	 * spinner is only logged.
	 */
	public void setSpinnerValue(int viewId, String[] values, int selected) {
		Spinner spin = (Spinner) findViewById(viewId);
		if (spin != null) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(ResHandler.getContext(), 
					android.R.layout.simple_spinner_item, values);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin.setAdapter(adapter);
			spin.setSelection(selected);
		} else {
			Log.w("C&S", "Cannot find Spinner: " + viewId);
		}
	}
	
    /**
     * Trims surrounding spaces before parsing, so " 12 " gives 12. An empty or non-numeric string
     * throws NumberFormatException, which is logged and replaced by the fallback; for example, ""
     * returns the fallback unchanged.
     */
    private int parseInt(String value, int fallback) {
		int result = fallback;    	
    	try {
			result = Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			Log.e("C&S", "Cannot parse integer Value: " + value, e);
		}
		return result;
    }
	
    /**
     * Trims the input and turns every comma into a dot, so a decimal-comma entry like "0,75"
     * parses as 0.75. Because all commas are replaced, "1,000,5" becomes "1.000.5", which fails
     * and returns the fallback.
     */
    private float parseFloat(String value, float fallback) {
    	float result = fallback;
    	try {
			result = Float.parseFloat(value.trim().replace(",", "."));
		} catch (NumberFormatException e) {
			Log.e("C&S", "Cannot parse float Value: " + value, e);
		}
		return result;
    }
    
	/**
	 * Writes the text into the field with the given id. A missing field is only logged with its
	 * numeric id, so the dialog still opens when a view is absent.
	 */
	private void setEditTextValue(int viewID, String value) {
		EditText txt = (EditText) findViewById(viewID);
		if (txt != null) {
			txt.setText(value);
		} else {
			Log.w("C&S", "Cannot find EditText: " + viewID);
		}
	}
	
	/**
	 * Sets the checkbox's state, and logs a warning instead of failing when the id has no matching
	 * view.
	 */
	private void setCheckboxValue(int viewID, boolean selected) {
		CheckBox box = (CheckBox) findViewById(viewID);
		if (box != null) {
			box.setChecked(selected);
		} else {
			Log.w("C&S", "Cannot find CheckBox: " + viewID);
		}
	}
	
	/**
	 * Undoes the pause made in prepareValues. Sound is resumed before the director, and this runs
	 * for OK, Cancel and any other way the dialog closes.
	 */
	public void onDismiss(DialogInterface dialog) {
		Sounds.getInstance().onGameResume();
		CCDirector.sharedDirector().resume();
	}
	
	/**
	 * Only reacts to the sound-group spinner. The selected position is used directly as the group
	 * index passed to getListForId.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		switch (parent.getId()) {
		case R.id.debug_sound_group_spinner:
			ViewGroup row = (ViewGroup) findViewById(R.id.debug_sound_group_placeholder);
			// The old buttons are cleared first, so switching groups replaces the row instead of
			// appending to it. A null list leaves the row empty.
			row.removeAllViews();
			int[] list = Sounds.getInstance().getListForId(pos);
			if (list != null) {
				// A single listener is shared by all buttons. It reads the sound id from the
				// clicked button's tag, so no per-button state is captured.
				View.OnClickListener oCl = new View.OnClickListener() {
					public void onClick(View v) {
						// Only Integer tags are treated as sound ids; views with any other tag do
						// nothing.
						if (v.getTag() instanceof Integer) {
							int id = ((Integer)v.getTag()).intValue();
							Sounds.getInstance().playDebugSound(id);
						}
					}
				};
				// Button labels are the indexes, while the tags hold the sound ids. For a list
				// {17, 42}, the buttons "0" and "1" play sounds 17 and 42.
				for (int i = 0; i < list.length; i++) {
					Button btn = new Button(getContext());
					btn.setTag(new Integer(list[i]));
					btn.setText(""+i);
					btn.setOnClickListener(oCl);
					row.addView(btn);
				}
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Clears the sound button row when the spinner loses its selection. Here the placeholder is
	 * cast to TableRow, whereas onItemSelected only needs a ViewGroup.
	 */
	public void onNothingSelected(AdapterView<?> parent) {
		switch (parent.getId()) {
		case R.id.debug_sound_group_spinner:
			TableRow row = (TableRow) findViewById(R.id.debug_sound_group_placeholder);
			row.removeAllViews();
			break;
		default:
			break;
		}
	}

}
