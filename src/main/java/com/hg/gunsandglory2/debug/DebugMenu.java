/*
 * A fullscreen debug dialog for inspecting and tuning the running game. prepareValues pauses the
 * cocos2d director, copies static settings from BackgroundMap, UserProfile and Sound into the
 * widgets, and writes a device and memory report; onDismiss resumes the director, so the two pair
 * up around each showing. The OK button runs updateValues, which parses the widgets back into the
 * same static fields, while Cancel closes without applying them. The volume seek bars also apply
 * changes live through their listeners, so a moved slider keeps its effect even after Cancel. The
 * cheat buttons change profile state at once and leave the dialog open.
 */
package com.hg.gunsandglory2.debug;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Debug;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.cocos2d.CCDirector;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.scenes.GameScene;
import com.hg.gunsandglory2.sound.Sound;

public class DebugMenu extends Dialog implements android.view.View.OnClickListener, DialogInterface.OnDismissListener {

	public static final int DIALOG_DEBUG_MENU = 2000;

	/**
	 * Maps the bar's 0 to 100 progress to volumeSfx as 0.0 to 1.0, so progress 75 becomes 0.75.
	 * Only user drags are applied, so setProgress calls from setSeekBarValue never write back into
	 * Sound.
	 */
	private static class SfXListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				Sound.volumeSfx = (float) (progress)/ (float) (100f);
				Sound.updateVolumes();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	/**
	 * Same scaling as SfXListener but for volumeMusic, so progress 40 becomes 0.4. Changes made in
	 * code rather than by the user are ignored.
	 */
	private static class MusicListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				Sound.volumeMusic = (float) (progress)/ (float) (100f);
				Sound.updateVolumes();
			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	/**
	 * Registers itself as dismiss listener so the director resumes however the dialog closes. Each
	 * button is null-checked and simply gets no handler if the layout lacks it, but the TabHost is
	 * used without a check.
	 */
	public DebugMenu(Context context) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);

		setContentView(R.layout.debug);
		setOnDismissListener(this);

		Button btn = (Button) findViewById(R.id.debug_ok);
		if (btn != null) {
			btn.setOnClickListener(this);
		}

		btn = (Button) findViewById(R.id.debug_cancel);

		if (btn != null) {
			btn.setOnClickListener(this);
		}

		btn = (Button) findViewById(R.id.debug_restart);

		if (btn != null) {
			btn.setOnClickListener(this);
		}

		btn = (Button) findViewById(R.id.button_cheat_coins);
		if (btn != null) {
			btn.setOnClickListener(this);
		}
		btn = (Button) findViewById(R.id.button_cheat_unlock);
		if (btn != null) {
			btn.setOnClickListener(this);
		}
		
		
		
		// setup() must run before addTab because this TabHost is found by id rather than hosted in
		// a TabActivity.
		TabHost tabHost = (TabHost) findViewById(R.id.debug_tabhost);
		tabHost.setup();

		TabHost.TabSpec spec = tabHost.newTabSpec("Device");
		spec.setIndicator("Device");
		spec.setContent(R.id.debug_tab_device);
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("Map");
		spec.setIndicator("Map");
		spec.setContent(R.id.debug_tab_map);
		tabHost.addTab(spec);
		
		spec = tabHost.newTabSpec("Sound");
		spec.setIndicator("Sound");
		spec.setContent(R.id.debug_tab_sound);
		tabHost.addTab(spec);
		
		
		spec = tabHost.newTabSpec("Cheat");
		spec.setIndicator("Cheat");
		spec.setContent(R.id.debug_tab_cheat);
		tabHost.addTab(spec);
		

	}

	/**
	 * Only OK applies the edited values. Restart requests a game restart and closes without
	 * applying edits. The coin button adds 100 coins on every press, and neither cheat button
	 * closes the dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.debug_ok:
				updateValues();
				dismiss();
				break;
			case R.id.debug_cancel:
				dismiss();
				break;
				
			case R.id.debug_restart:
				GameScene.requestRestart();
				dismiss();
				break;
				
			case R.id.button_cheat_coins:
				UserProfile.currentProfile().addGloryCoins(100);
				break;
				
			case R.id.button_cheat_unlock:
				UserProfile.UNLOCK_ALL_PACKS = true;
				UserProfile.UNLOCK_ALL_LEVELS = true;
				break;
			
		}
	}

	/**
	 * The map file is only passed to debug_requestLevelChange when the trimmed text differs from
	 * the current map file, so an unchanged field never triggers a level change. Numeric fields
	 * fall back to their current value when parsing fails, leaving that setting as it was.
	 */
	private void updateValues() {
		EditText txt = (EditText) findViewById(R.id.debug_map_file);
		if (txt != null) {
			BackgroundMap map = BackgroundMap.currentMap();
			if (map != null) {
				String mapFile = txt.getText().toString().trim();
				if (!map.mapFile().equals(mapFile)) {
					map.debug_requestLevelChange(mapFile);
				}
			}

		}

		// For example "abc" raises NumberFormatException inside parseInt, which logs it and
		// returns the existing MAP_DRAG_TRESHOLD unchanged.
		txt = (EditText) findViewById(R.id.debug_map_drag_distance);
		if (txt != null) {
			BackgroundMap.MAP_DRAG_TRESHOLD = parseInt(txt.getText().toString(), BackgroundMap.MAP_DRAG_TRESHOLD);
		}

		txt = (EditText) findViewById(R.id.debug_map_overscroll_size);
		if (txt != null) {
			BackgroundMap.MAX_OVERSCROLL_SIZE = parseFloat(txt.getText().toString(), BackgroundMap.MAX_OVERSCROLL_SIZE);
		}

		txt = (EditText) findViewById(R.id.debug_map_fling_filter);
		if (txt != null) {
			BackgroundMap.MAP_DRAG_FILTER = parseFloat(txt.getText().toString(), BackgroundMap.MAP_DRAG_FILTER);
		}

		txt = (EditText) findViewById(R.id.debug_map_scroll_min_value);
		if (txt != null) {
			BackgroundMap.MAP_SCROLL_MIN_VALUE = parseFloat(txt.getText().toString(), BackgroundMap.MAP_SCROLL_MIN_VALUE);
		}

		CheckBox box = (CheckBox) findViewById(R.id.debug_map_enable_savegame);
		if (box != null) {
			UserProfile.ENABLE_SAVEGAMES = box.isChecked();
		}
		
		// The invisible-object flag is only pushed when a map is loaded; otherwise the checkbox
		// state is dropped.
		box = (CheckBox) findViewById(R.id.debug_map_display_invisible_objects);
		if (box != null) {
			if(BackgroundMap.currentMap() != null)
				BackgroundMap.currentMap().setDisplayInvisibleObject(box.isChecked());
		}
		
		box = (CheckBox) findViewById(R.id.debug_sound_enable_overrides);
		if (box != null) {
			Sound.enableOverrides = box.isChecked();
		}
		
		 // A blank root is stored as null, mirroring prepareValues, which shows a null root as an
		 // empty field.
		 txt = (EditText) findViewById(R.id.debug_sound_override_root);
		if (txt != null) {
			Sound.overrideRoot  = txt.getText().toString().trim();
			if(Sound.overrideRoot.length() == 0)
			{
				Sound.overrideRoot = null;
			}
		}

		// The bars are read again on OK with the same /100 scaling the listeners use, so the
		// stored volume matches the slider position either way.
		SeekBar seekBar = (SeekBar) findViewById(R.id.debug_sound_music_volume);
		if(seekBar != null)
		{	
			Sound.volumeMusic = (float)seekBar.getProgress() / 100.f; 
			Sound.updateVolumes();
		}
		
		seekBar = (SeekBar) findViewById(R.id.debug_sound_sfx_volume);
		if(seekBar != null)
		{	
			Sound.volumeSfx = (float)seekBar.getProgress() / 100.f; 
			Sound.updateVolumes();
		}
		
	}

	/**
	 * Builds the device report from Build fields and Runtime and Debug heap sizes. Sizes use
	 * integer division by 1024, so 67108864 bytes shows as 65536kB and any remainder under 1kB is
	 * dropped.
	 */
	public void prepareValues() {
		CCDirector.sharedDirector().pause();

		// Get Runtime environment values:
		String secHeader = "Device Info: \n";
		secHeader += "\t MANUFACTURER: " + Build.MANUFACTURER + "\n";
		secHeader += "\t MODEL: " + Build.MODEL + "\n";
		secHeader += "\t PRODUCT: " + Build.PRODUCT + "\n";
		secHeader += "\t DEVICE: " + Build.DEVICE + "\n";
		secHeader += "\t Board: " + Build.BOARD + "\n";
		secHeader += "\t Brand: " + Build.BRAND + "\n";
		secHeader += "\t CPU_ABI: " + Build.CPU_ABI + "\n";
		secHeader += "\t Display: " + Build.DISPLAY + "\n";
		secHeader += "\t Fingerprint: " + Build.FINGERPRINT + "\n";
		secHeader += "\t Version: " + Build.VERSION.CODENAME + " " + Build.VERSION.RELEASE + "\n";
		secHeader += "\t API-Level: " + Build.VERSION.SDK_INT + "\n";
		secHeader += "\n";
		secHeader += "Memory Info: \n";
		long maxMem = Runtime.getRuntime().maxMemory();
		long totalMem = Runtime.getRuntime().totalMemory();
		long freeMem = Runtime.getRuntime().freeMemory();
		long debugAlloc = Debug.getNativeHeapAllocatedSize();
		long debugSize = Debug.getNativeHeapSize();
		long debugfree = Debug.getNativeHeapFreeSize();

		secHeader += "\t Max VM Memory: " + maxMem / 1024 + "kB \n";
		secHeader += "\t Total Memory: " + totalMem / 1024 + "kB\n";
		secHeader += "\t Free Memory: " + freeMem / 1024 + "kB\n";
		secHeader += "\t Native Heap Size: " + debugSize / 1024 + "kB\n";
		secHeader += "\t Native Heap Allocated: " + debugAlloc / 1024 + "kB\n";
		secHeader += "\t Native Heap Free: " + debugfree / 1024 + "kB\n";
		TextView txt = (TextView) findViewById(R.id.debug_device);
		if (txt != null) {
			txt.setText(secHeader);
		}

		BackgroundMap map = BackgroundMap.currentMap();
		if (map != null) {
			// Without a loaded map the file field is left untouched and keeps whatever text it had
			// before.
			setEditTextValue(R.id.debug_map_file, String.valueOf(map.mapFile()));
		}
		setEditTextValue(R.id.debug_map_drag_distance, String.valueOf(BackgroundMap.MAP_DRAG_TRESHOLD));
		setEditTextValue(R.id.debug_map_overscroll_size, String.valueOf(BackgroundMap.MAX_OVERSCROLL_SIZE));
		setEditTextValue(R.id.debug_map_fling_filter, String.valueOf(BackgroundMap.MAP_DRAG_FILTER));
		setEditTextValue(R.id.debug_map_scroll_min_value, String.valueOf(BackgroundMap.MAP_SCROLL_MIN_VALUE));

		setCheckboxValue(R.id.debug_map_enable_savegame, UserProfile.ENABLE_SAVEGAMES);
		setCheckboxValue(R.id.debug_map_display_invisible_objects, BackgroundMap.MAP_DISPLAY_INVISIBLE_OBJECT);
		
		
		// Volumes are scaled to whole percent and truncated, so 0.755 shows as 75.
		setSeekBarValue(R.id.debug_sound_music_volume,(int)( Sound.volumeMusic*100), 100, new MusicListener());
		setSeekBarValue(R.id.debug_sound_sfx_volume,(int)( Sound.volumeSfx*100), 100,  new SfXListener());
		
		setCheckboxValue(R.id.debug_sound_enable_overrides, Sound.enableOverrides);
		setEditTextValue(R.id.debug_sound_override_root, Sound.overrideRoot == null ? "" : Sound.overrideRoot );
		
	}

	/**
	 * Trims before parsing, so " 12 " yields 12. On a parse failure the error is logged and
	 * defaultValue is returned.
	 */
	private int parseInt(String value, int defaultValue) {
		int result = defaultValue;

		try {
			result = Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			Log.e("GnG2", "Cannot parse integer Value: " + value, e);
		}
		return result;
	}

	/**
	 * Commas are turned into points before parsing, so "1,25" is read as 1.25. Invalid text logs
	 * the error and returns defaultValue.
	 */
	private float parseFloat(String value, float defaultValue) {
		float result = defaultValue;

		try {
			// '.' (point) is english-decimal seperator
			result = Float.parseFloat(value.trim().replace(",", "."));
		} catch (NumberFormatException e) {
			Log.e("GnG2", "Cannot parse float Value: " + value, e);
		}
		return result;
	}

	/**
	 * A missing view is only logged, so a layout without the field leaves that value simply not
	 * shown.
	 */
	private void setEditTextValue(int viewID, String value) {
		EditText txt = (EditText) findViewById(viewID);
		if (txt != null) {
			txt.setText(value);
		} else {
			Log.w("GnG2", "Cannot find EditText: " + viewID);
		}
	}

	private void setCheckboxValue(int viewID, boolean value) {
		CheckBox box = (CheckBox) findViewById(viewID);
		if (box != null) {
			box.setChecked(value);
		} else {
			Log.w("GnG2", "Cannot find CheckBox: " + viewID);
		}
	}

	/**
	 * The maximum is fixed at 100 regardless of maxValue, matching the /100 scaling elsewhere.
	 * Progress is set before the new listener is attached, and any earlier listener ignores it
	 * because it is not from the user.
	 */
	public void setSeekBarValue(int viewId, int currentValue, int maxValue, SeekBar.OnSeekBarChangeListener listener) {
		SeekBar s = (SeekBar) findViewById(viewId);
		if (s != null) {
			s.setMax(100);
			s.setProgress(currentValue);

			if (listener != null) {
				s.setOnSeekBarChangeListener(listener);
			}

		} else {
			Log.w("GnG2", "Cannot find Seekbar: " + viewId);
		}
	}

	/**
	 * Builds the adapter from ResHandler's context and selects by index into items.
	 */
	public void setSpinnerValue(int viewId, String[] items, int selection) {
		Spinner s = (Spinner) findViewById(viewId);
		if (s != null) {

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(ResHandler.getContext(), android.R.layout.simple_spinner_item, items);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			s.setAdapter(adapter);
			s.setSelection(selection);
		} else {
			Log.w("GnG2", "Cannot find Spinner: " + viewId);
		}
	}

	/**
	 * Runs for OK, Cancel, Restart and any other dismissal, undoing the pause made in
	 * prepareValues.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		CCDirector.sharedDirector().resume();
	}
}
