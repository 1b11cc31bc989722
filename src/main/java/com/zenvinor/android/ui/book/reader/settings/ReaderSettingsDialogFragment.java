/*
 * Dialog of reader display controls (theme, scroll orientation, text size, line spacing, font,
 * text alignment and brightness) that edits one SettingsModel loaded from the injected Datastore.
 * onViewCreated injects dependencies, reads the settings, builds the spinner adapters and fills
 * every control through setContent before the listeners are attached. Click and spinner handlers
 * change the shared settings object in place, redraw the affected controls, tell the host activity
 * through ReaderSettingsChangeListener when it implements it, and save the settings. The
 * brightness bar instead applies brightness directly and saves only when the touch ends. Theme
 * changes run through setTheming, which recolours the controls and then redraws the orientation
 * toggles from the current settings.
 */
package com.zenvinor.android.ui.book.reader.settings;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.book.reader.settings.DaggerReaderSettingsComponent;
import com.zenvinor.android.holdr.Holdr_FragmentReaderSettings;
import com.zenvinor.android.persistence.prefs.Datastore;

import javax.inject.Inject;

/**
 * Acts as its own listener for the seek bar, every button and both spinners, so all callbacks work
 * on the same fields below.
 */
public class ReaderSettingsDialogFragment extends DialogFragment
    implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, AdapterView.OnItemSelectedListener {

  /**
   * Filled by the Dagger component built in onViewCreated; it is null before then, so nothing may
   * read or save settings earlier.
   */
  @Inject Datastore data;

  /**
   * Set in onAttach only when the host implements the callback interface and cleared in onDetach;
   * every notification checks it for null.
   */
  private ReaderSettingsChangeListener listener;

  /**
   * View holder over the inflated layout, created in onViewCreated; every method that touches
   * views relies on it already being set.
   */
  private Holdr_FragmentReaderSettings holdr;

  /**
   * The single settings object read from data; handlers change it in place, pass it to the
   * listener and save it back.
   */
  private SettingsModel settings;

  /**
   * Last brightness percent from the seek bar, that is progress plus the minimum percent resource.
   */
  private int progressValue = 0;

  private ArrayAdapter<String> mFontSpinnerAdapter;

  private ArrayAdapter<String> mAlignSpinnerAdapter;

  /**
   * Put on a size or spacing button once its value reaches a limit; enableButtons clears it from
   * all four buttons before reapplying.
   */
  private ColorFilter mDisabledFilter;

  /**
   * Starts as the system brightness read in onViewCreated, then each seek bar change overwrites it
   * with the chosen percent.
   */
  float curBrightnessValue = 0;

  /**
   * Returns a fragment carrying an empty arguments bundle.
   */
  public static ReaderSettingsDialogFragment newInstance() {
    ReaderSettingsDialogFragment f = new ReaderSettingsDialogFragment();

    Bundle args = new Bundle();
    f.setArguments(args);
    return f;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A host that does not implement the interface leaves listener null, so changes are still
    // saved but nothing is notified.
    if (activity instanceof ReaderSettingsChangeListener) {
      listener = (ReaderSettingsChangeListener) activity;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_reader_settings, container, false);
    return v;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    Window window = dialog.getWindow();
    // Must run before the dialog receives its content, because the window refuses feature requests
    // after that.
    window.requestFeature(Window.FEATURE_NO_TITLE);

    WindowManager.LayoutParams wlp = window.getAttributes();
    // Pins the dialog to the top end corner instead of the default centre.
    wlp.gravity = Gravity.TOP | Gravity.END;

    window.setAttributes(wlp);

    return dialog;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    holdr = new Holdr_FragmentReaderSettings(view);

    // Injection has to finish before data.getSettings below; a new component is built each time
    // the view is created.
    DaggerReaderSettingsComponent.builder()
        .applicationModule(new ApplicationModule((ZenvinorApp) getActivity().getApplication()))
        .persistenceModule(new PersistenceModule())
        .build()
        .inject(this);

    mDisabledFilter = new PorterDuffColorFilter(
        0x59ffffff,
        PorterDuff.Mode.MULTIPLY);

    settings = data.getSettings();

    // getView colours the closed spinner text from settings.getTheme() at draw time, white for
    // theme 1 and black for any other value, so rebinding the adapter picks up a theme change.
    mFontSpinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.settings_fonts_array)) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        ((TextView) v).setTextColor(settings.getTheme()==1 ?getResources().getColor(android.R.color.white):getResources().getColor(android.R.color.black));
        return v;
      }
    };
    mFontSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


    // Same theming rule as the font adapter, applied to the alignment entries.
    mAlignSpinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.settings_text_align_array)) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        ((TextView) v).setTextColor(settings.getTheme()==1 ? getResources().getColor(android.R.color.white):getResources().getColor(android.R.color.black));
        return v;
      }
    };

    mAlignSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    // The adapters must exist first, because setTheming inside setContent binds them to the
    // spinners before the item loops search those spinners.
    setContent(settings);

    // Progress runs from 0 to 100 minus the minimum percent, so progress plus that minimum spans
    // the minimum up to 100 percent.
    holdr.brightnessBar.setMax(100 - getActivity().getResources().getInteger(R.integer.reader_min_brightness_percent));

    try {
      curBrightnessValue = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
    }

    // A stored -1 is treated as no percent and shows a full bar, replacing the position setContent
    // set just above.
    int screen_brightness = settings.brightnessPercent;

    // Init seekbar
    if(screen_brightness==-1){
      holdr.brightnessBar.setProgress(100);
    }
    else {
      // A stored 60 percent with a minimum of 10 gives progress 50.
      holdr.brightnessBar.setProgress(screen_brightness - getActivity().getResources().getInteger(R.integer.reader_min_brightness_percent));
    }
    // Attached only after setProgress, so the initial bar position does not reach
    // onProgressChanged and does not change brightness.
    holdr.brightnessBar.setOnSeekBarChangeListener(this);

    holdr.darkStyleToggle.setOnClickListener(this);
    holdr.lightStyleToggle.setOnClickListener(this);
    holdr.horizontalToggle.setOnClickListener(this);
    holdr.verticalToggle.setOnClickListener(this);
    holdr.decreaseTextSizeButton.setOnClickListener(this);
    holdr.increaseTextSizeButton.setOnClickListener(this);
    holdr.decreaseLineSpacingButton.setOnClickListener(this);
    holdr.increaseLineSpacingButton.setOnClickListener(this);
    holdr.fontSpinner.setOnItemSelectedListener(this);
    holdr.textAlignSpinner.setOnItemSelectedListener(this);
  }

  /**
   * Pushes every value of settings into the controls; does nothing once the fragment is no longer
   * added.
   */
  private void setContent(SettingsModel settings) {
    if (isAdded()) {
      setTheming(settings.getTheme());

      // With no stored percent (-1) the bar is placed at 50 percent here.
      if (settings.brightnessPercent == -1) {
        holdr.brightnessBar.setProgress(50 - getActivity().getResources().getInteger(R.integer.reader_min_brightness_percent));
      }
      else {
        holdr.brightnessBar.setProgress(settings.brightnessPercent - getActivity().getResources().getInteger(R.integer.reader_min_brightness_percent));
      }

      // Selects the entry equal to the stored font name; if no entry matches, the current
      // selection is kept.
      for (int i = 0; i < holdr.fontSpinner.getCount(); i++) {
        if (holdr.fontSpinner.getItemAtPosition(i).equals(settings.font)) {
          holdr.fontSpinner.setSelection(i, false);
        }
      }

      String alignString;
      // Maps the stored code to an entry label: 0 is left, 1 is justify, and any other value
      // selects the default-align entry, which onItemSelected never writes back.
      if (settings.alignment == 0) {
        alignString = getActivity().getBaseContext().getString(R.string.settings_align_left);
      }
      else if (settings.alignment == 1) {
        alignString = getActivity().getBaseContext().getString(R.string.settings_align_justify);
      }
      else alignString= getActivity().getBaseContext().getString(R.string.settings_default_align);

      for (int i = 0; i < holdr.textAlignSpinner.getCount(); i++) {
        if (holdr.textAlignSpinner.getItemAtPosition(i).equals(alignString)) {
          holdr.textAlignSpinner.setSelection(i, false);
        }
      }

      setLineSpacingText(settings);

      setTextSizeText(settings);

      // Runs last so the buttons' enabled state matches the sizes just shown.
      enableButtons();
    }
  }

  /**
   * Shows textSize as a percent of the default size dimension in steps of 25: a size 1.3 times the
   * default gives 130, displayed as 125%.
   */
  private void setTextSizeText(SettingsModel settings) {
    int percentage = (int) (((float) settings.textSize / getResources().getDimension(R.dimen.reader_default_text_size)) * 100);
    holdr.textSizePercent.setText(roundToInterval(percentage, 25) + "%");
  }

  /**
   * Same percent display for line spacing, measured against its default dimension.
   */
  private void setLineSpacingText(SettingsModel settings) {
    int percentage = (int) (((float) settings.lineSpacing / getResources().getDimension(R.dimen.reader_default_line_spacing)) * 100);
    holdr.lineSpacingPercent.setText(roundToInterval(percentage, 25) + "%");
  }

  /**
   * Rounds to the nearest multiple of interval, rounding up from half the interval (itself rounded
   * up): with 25, 137 has offset 12 and becomes 125, while 138 has offset 13 and becomes 150.
   */
  private int roundToInterval(int num, int interval) {
    int roundingOffset = num % interval;

    if (roundingOffset < Math.ceil((float) interval / 2f)) return num - roundingOffset;
    else return num + interval - roundingOffset;
  }

  /**
   * Marks the chosen scroll direction (orientation 1 is vertical, any other value horizontal) with
   * the selection background and clears the other one; a theme other than 0 or 1 leaves the
   * toggles unchanged.
   */
  private void setOrientationSelection(SettingsModel settings) {
    switch (settings.getTheme()) {
      // Every background is reset to the light style first, so the unchosen toggle's inactive
      // border is the only one set again below.
      case 0:
        holdr.horizontalInactiveBorder.setBackgroundResource(R.drawable.button_adjust_theme_light);
        holdr.verticalInactiveBorder.setBackgroundResource(R.drawable.button_adjust_theme_light);
        holdr.horizontalToggle.setBackgroundResource(R.drawable.button_adjust_theme_light);
        holdr.verticalToggle.setBackgroundResource(R.drawable.button_adjust_theme_light);
        if (settings.orientation == 1) {
          holdr.verticalSelection.setBackgroundResource(R.drawable.theme_style_selection);
          holdr.verticalToggle.setImageResource(R.drawable.adjust_ic_scroll_active_vertical);
          holdr.horizontalSelection.setBackgroundColor(getResources().getColor(android.R.color.transparent));
          holdr.horizontalToggle.setImageResource(R.drawable.adjust_ic_scroll_inactive_horizontal);
          holdr.horizontalInactiveBorder.setBackgroundResource(R.drawable.adjust_border_inactive_light);
        }
        else {
          holdr.horizontalSelection.setBackgroundResource(R.drawable.theme_style_selection);
          holdr.horizontalToggle.setImageResource(R.drawable.adjust_ic_scroll_active_horizontal);
          holdr.verticalSelection.setBackgroundColor(getResources().getColor(android.R.color.transparent));
          holdr.verticalToggle.setImageResource(R.drawable.adjust_ic_scroll_inactive_vertical);
          holdr.verticalInactiveBorder.setBackgroundResource(R.drawable.adjust_border_inactive_light);
        }
        break;
      // Both toggles keep fixed dark icons; only the selection background and the unchosen border
      // show which direction is active.
      case 1:
        holdr.horizontalToggle.setBackgroundResource(R.drawable.button_adjust_theme_dark);
        holdr.verticalToggle.setBackgroundResource(R.drawable.button_adjust_theme_dark);
        holdr.horizontalInactiveBorder.setBackgroundResource(R.drawable.button_adjust_theme_dark);
        holdr.verticalInactiveBorder.setBackgroundResource(R.drawable.button_adjust_theme_dark);
        holdr.horizontalToggle.setImageResource(R.drawable.adjust_ic_scroll_horizontal_dark);
        holdr.verticalToggle.setImageResource(R.drawable.adjust_ic_scroll_vertical_dark);
        if (settings.orientation == 1) {
          holdr.verticalSelection.setBackgroundResource(R.drawable.theme_style_selection);
          holdr.horizontalSelection.setBackgroundColor(getResources().getColor(android.R.color.transparent));
          holdr.horizontalInactiveBorder.setBackgroundResource(R.drawable.adjust_border_inactive);
        }
        else {
          holdr.horizontalSelection.setBackgroundResource(R.drawable.theme_style_selection);
          holdr.verticalSelection.setBackgroundColor(getResources().getColor(android.R.color.transparent));
          holdr.verticalInactiveBorder.setBackgroundResource(R.drawable.adjust_border_inactive);
        }
        break;
    }
  }

  /**
   * Recolours background, icons, buttons and percent labels for theme 0 or 1; any other value
   * skips the recolouring but still rebinds the spinners and redraws orientation.
   */
  private void setTheming(int theme) {
    // Skips everything when detached or before the view exists, as the holder views and getView
    // would not be usable.
    if (isAdded() && getView() != null) {
      switch (theme) {
        case 0:

          getView().setBackgroundColor(getResources().getColor(R.color.reader_light_color));

          holdr.lightStyleSelection.setBackgroundResource(R.drawable.theme_style_selection);
          holdr.darkStyleSelection.setBackgroundColor(getResources().getColor(android.R.color.transparent));

          holdr.textSizePercent.setTextColor(getResources().getColor(android.R.color.black));
          holdr.lineSpacingPercent.setTextColor(getResources().getColor(android.R.color.black));

          holdr.brightnessIcon.setImageResource(R.drawable.adjust_ic_brightness_gray);
          holdr.fontIcon.setImageResource(R.drawable.adjust_ic_font_gray);
          holdr.textAlignIcon.setImageResource(R.drawable.adjust_ic_justify_gray);

          holdr.increaseTextSizeButton.setBackgroundResource(R.drawable.button_adjust_light);
          holdr.increaseTextSizeButton.setImageResource(R.drawable.adjust_fontsize_lg_gray);
          holdr.decreaseTextSizeButton.setBackgroundResource(R.drawable.button_adjust_light);
          holdr.decreaseTextSizeButton.setImageResource(R.drawable.adjust_fontsize_sm_gray);

          holdr.increaseLineSpacingButton.setBackgroundResource(R.drawable.button_adjust_light);
          holdr.increaseLineSpacingButton.setImageResource(R.drawable.adjust_ic_lineheight_lg_gray);
          holdr.decreaseLineSpacingButton.setBackgroundResource(R.drawable.button_adjust_light);
          holdr.decreaseLineSpacingButton.setImageResource(R.drawable.adjust_ic_lineheight_sm_gray);
          break;
        case 1:

          getView().setBackgroundColor(getResources().getColor(R.color.reader_dark_color));

          holdr.darkStyleSelection.setBackgroundResource(R.drawable.theme_style_selection);
          holdr.lightStyleSelection.setBackgroundColor(getResources().getColor(android.R.color.transparent));

          holdr.textSizePercent.setTextColor(getResources().getColor(R.color.white));
          holdr.lineSpacingPercent.setTextColor(getResources().getColor(R.color.white));

          holdr.brightnessIcon.setImageResource(R.drawable.adjust_ic_brightness_white);
          holdr.fontIcon.setImageResource(R.drawable.adjust_ic_font_white);
          holdr.textAlignIcon.setImageResource(R.drawable.adjust_ic_justify_white);

          holdr.increaseTextSizeButton.setBackgroundResource(R.drawable.button_adjust_dark);
          holdr.increaseTextSizeButton.setImageResource(R.drawable.adjust_fontsize_lg_white);
          holdr.decreaseTextSizeButton.setBackgroundResource(R.drawable.button_adjust_dark);
          holdr.decreaseTextSizeButton.setImageResource(R.drawable.adjust_fontsize_sm_white);

          holdr.increaseLineSpacingButton.setBackgroundResource(R.drawable.button_adjust_dark);
          holdr.increaseLineSpacingButton.setImageResource(R.drawable.adjust_ic_lineheight_lg_white);
          holdr.decreaseLineSpacingButton.setBackgroundResource(R.drawable.button_adjust_dark);
          holdr.decreaseLineSpacingButton.setImageResource(R.drawable.adjust_ic_lineheight_sm_white);
          break;
      }

      // Setting the adapters again rebuilds the spinner views, so getView applies the new theme's
      // text colour. It also selects the first entry, so the shown choices are selected again.
      int alignSelection = holdr.textAlignSpinner.getSelectedItemPosition();
      int fontSelection = holdr.fontSpinner.getSelectedItemPosition();
      holdr.textAlignSpinner.setAdapter(mAlignSpinnerAdapter);
      holdr.fontSpinner.setAdapter(mFontSpinnerAdapter);
      holdr.textAlignSpinner.setSelection(Math.max(alignSelection, 0), false);
      holdr.fontSpinner.setSelection(Math.max(fontSelection, 0), false);

      // Reads the settings field rather than the theme argument, so the field must already hold
      // the new theme.
      setOrientationSelection(settings);
    }
  }

  /**
   * Enables and unfilters all four buttons, then dims the one at each limit; the else-if means at
   * most one button of each pair is disabled.
   */
  private void enableButtons() {
    holdr.decreaseTextSizeButton.setColorFilter(null);
    holdr.increaseTextSizeButton.setColorFilter(null);
    holdr.decreaseLineSpacingButton.setColorFilter(null);
    holdr.increaseLineSpacingButton.setColorFilter(null);

    holdr.decreaseTextSizeButton.setEnabled(true);
    holdr.increaseTextSizeButton.setEnabled(true);
    holdr.decreaseLineSpacingButton.setEnabled(true);
    holdr.increaseLineSpacingButton.setEnabled(true);

    // Limits are compared against the raw dimension values, so a size exactly at the minimum
    // already disables decrease.
    if (settings.textSize <= getResources().getDimension(R.dimen.reader_min_text_size)) {
      holdr.decreaseTextSizeButton.setColorFilter(mDisabledFilter);
      holdr.decreaseTextSizeButton.setEnabled(false);
    }
    else if (settings.textSize >= getResources().getDimension(R.dimen.reader_max_text_size)) {
      holdr.increaseTextSizeButton.setColorFilter(mDisabledFilter);
      holdr.increaseTextSizeButton.setEnabled(false);
    }
    if (settings.lineSpacing <= getResources().getDimension(R.dimen.reader_min_line_spacing)) {
      holdr.decreaseLineSpacingButton.setColorFilter(mDisabledFilter);
      holdr.decreaseLineSpacingButton.setEnabled(false);
    }
    else if (settings.lineSpacing >= getResources().getDimension(R.dimen.reader_max_line_spacing)) {
      holdr.increaseLineSpacingButton.setColorFilter(mDisabledFilter);
      holdr.increaseLineSpacingButton.setEnabled(false);
    }
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (isAdded()) {
      // The bar's zero stands for the minimum percent, so adding it back gives a percent on the 0
      // to 100 scale.
      progressValue = progress + getActivity().getResources().getInteger(R.integer.reader_min_brightness_percent);
      curBrightnessValue = (float)progressValue;
      // With write permission the value goes into the system brightness setting and
      // settings.brightnessPercent is left as it was. Otherwise only this activity's window
      // changes: progress 30 is 40 percent and becomes screenBrightness 0.4, and that percent is
      // kept in settings.
      if (android.provider.Settings.System.canWrite(getContext())) {
        // Scales the percent to 0-255 in integer arithmetic: 40 percent gives 40 * 255 / 100 =
        // 102.
        Settings.System.putInt(getActivity().getContentResolver(),
            Settings.System.SCREEN_BRIGHTNESS,
            progressValue * 255 / 100);
      }
      else {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.screenBrightness = (int) curBrightnessValue / 100.0f;
        getActivity().getWindow().setAttributes(params);
        settings.brightnessPercent=(int) curBrightnessValue;
      }
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // Brightness is saved once per drag, when the touch ends, not on every progress step.
    data.saveSettings(settings);
  }

  @Override
  public void onClick(View v) {
    // Theme and orientation cases return early when the choice is unchanged, so a repeated tap
    // neither notifies nor saves.
    switch (v.getId()) {
      case R.id.light_style_toggle:
        if (settings.getTheme() != 0) {
          settings.setTheme(0);
          if (listener != null) listener.onThemeChanged(settings);
          // The listener hears of the new theme before the dialog recolours itself; setTheming
          // reads the already updated settings.
          setTheming(settings.getTheme());
        }
        else return;
        break;
      case R.id.dark_style_toggle:
        if (settings.getTheme() != 1) {
          settings.setTheme(1);
          if (listener != null) listener.onThemeChanged(settings);
          setTheming(settings.getTheme());
        }
        else return;
        break;
      case R.id.horizontal_toggle:
        if (settings.orientation != 0) {
          settings.orientation = 0;
          setOrientationSelection(settings);
          if (listener != null) listener.onOrientationChanged(settings);
        }
        else return;
        break;
      case R.id.vertical_toggle:
        if (settings.orientation != 1) {
          settings.orientation = 1;
          setOrientationSelection(settings);
          if (listener != null) listener.onOrientationChanged(settings);
        }
        else return;
        break;
      case R.id.decrease_text_size_button:
        // Steps by the increment dimension, then clamps to the truncated minimum: a size of 20
        // with increment 4 and minimum 18 first drops to 16 and is then set to 18.
        settings.textSize -= getResources().getDimension(R.dimen.reader_text_size_increment);
        if (settings.textSize <= (int) getResources().getDimension(R.dimen.reader_min_text_size)) {
          settings.textSize = (int) getResources().getDimension(R.dimen.reader_min_text_size);
        }
        setTextSizeText(settings);
        if (listener != null) listener.onTextSizeChanged(settings);
        // Re-evaluates the limits so a button that reached its bound is dimmed and the opposite
        // one enabled again.
        enableButtons();
        break;
      case R.id.increase_text_size_button:
        // Mirror of the decrease case: step up, then clamp to the truncated maximum.
        settings.textSize += getResources().getDimension(R.dimen.reader_text_size_increment);
        if (settings.textSize >= (int) getResources().getDimension(R.dimen.reader_max_text_size)) {
          settings.textSize = (int) getResources().getDimension(R.dimen.reader_max_text_size);
        }
        setTextSizeText(settings);
        if (listener != null) listener.onTextSizeChanged(settings);
        enableButtons();
        break;
      case R.id.decrease_line_spacing_button:
        settings.lineSpacing -= getResources().getDimension(R.dimen.reader_line_spacing_increment);
        if (settings.lineSpacing <= (int) getResources().getDimension(R.dimen.reader_min_line_spacing)) {
          settings.lineSpacing = (int) getResources().getDimension(R.dimen.reader_min_line_spacing);
        }
        setLineSpacingText(settings);
        if (listener != null) listener.onLineSpacingChanged(settings);
        enableButtons();
        break;
      case R.id.increase_line_spacing_button:
        settings.lineSpacing += getResources().getDimension(R.dimen.reader_line_spacing_increment);
        if (settings.lineSpacing >= (int) getResources().getDimension(R.dimen.reader_max_line_spacing)) {
          settings.lineSpacing = (int) getResources().getDimension(R.dimen.reader_max_line_spacing);
        }
        setLineSpacingText(settings);
        if (listener != null) listener.onLineSpacingChanged(settings);
        enableButtons();
        break;
    }

    // Reached by every size and spacing click and by a changed theme or orientation; an unknown
    // view id also falls through to here.
    data.saveSettings(settings);
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // A selection equal to the stored value returns early, so selections the code itself sets
    // while filling or rebinding the spinners do not notify or save.
    switch (parent.getId()) {
      case R.id.font_spinner:
        if (!settings.font.equals(parent.getItemAtPosition(position))) {
          settings.font = (String) parent.getItemAtPosition(position);
          if (listener != null) listener.onFontChanged(settings);
        }
        else return;
        break;
      case R.id.text_align_spinner:
        String alignment = (String) parent.getItemAtPosition(position);
        // Only the justify and left labels change alignment; any other entry, or the current one
        // chosen again, returns without notifying or saving.
        if (alignment.equals(view.getContext().getString(R.string.settings_align_justify))
            && settings.alignment != 1) {
          settings.alignment = 1;
        }
        else if (alignment.equals(view.getContext().getString(R.string.settings_align_left))
            && settings.alignment != 0) {
          settings.alignment = 0;
        }
        else return;
        if (listener != null) listener.onAlignmentChanged(settings);
        break;
    }

    // Reached only after the font or alignment actually changed, or for a spinner id not handled
    // above.
    data.saveSettings(settings);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    // Do nothing
  }
}
