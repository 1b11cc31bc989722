/*
 * Collects the twenty-two controls of fragment_reader_settings into public fields in one
 * constructor pass. They fall into groups: light and dark style choices, horizontal and vertical
 * choices, text size and line spacing steppers each with a percentage label, a brightness seek
 * bar, and font and text-alignment spinners with their icons. This lets the settings screen update
 * many widgets without repeated tree searches.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

/**
 * Holdr implementation for R.layout.fragment_reader_settings
 */
public class Holdr_FragmentReaderSettings extends Holdr {
    public static final int LAYOUT = R.layout.fragment_reader_settings;

    /**
     * The selection and toggle views of both styles, and the selection and inactive-border views
     * of both directions, are typed as plain View. No cast is applied, so any widget class in the
     * layout fits.
     */
    public View lightStyleSelection;
    public View lightStyleToggle;
    public View darkStyleSelection;
    public View darkStyleToggle;
    public View horizontalSelection;
    public View horizontalInactiveBorder;
    /**
     * Unlike the style toggles, the horizontal and vertical toggles are cast to ImageButton, so
     * their ids must name ImageButtons in the layout.
     */
    public ImageButton horizontalToggle;
    public View verticalSelection;
    public View verticalInactiveBorder;
    public ImageButton verticalToggle;
    public ImageButton decreaseTextSizeButton;
    /**
     * A TextView between the decrease and increase buttons; this holder stores no size value, only
     * the label that displays it.
     */
    public TextView textSizePercent;
    public ImageButton increaseTextSizeButton;
    public ImageButton decreaseLineSpacingButton;
    public TextView lineSpacingPercent;
    public ImageButton increaseLineSpacingButton;
    public ImageView brightnessIcon;
    public SeekBar brightnessBar;
    public ImageView fontIcon;
    public Spinner fontSpinner;
    public ImageView textAlignIcon;
    public Spinner textAlignSpinner;

    public Holdr_FragmentReaderSettings(View view) {
        super(view);
        // No cast here, matching the View field type, so this lookup cannot throw
        // ClassCastException.
        lightStyleSelection = view.findViewById(R.id.light_style_selection);
        lightStyleToggle = view.findViewById(R.id.light_style_toggle);
        darkStyleSelection = view.findViewById(R.id.dark_style_selection);
        darkStyleToggle = view.findViewById(R.id.dark_style_toggle);
        horizontalSelection = view.findViewById(R.id.horizontal_selection);
        horizontalInactiveBorder = view.findViewById(R.id.horizontal_inactive_border);
        horizontalToggle = (ImageButton) view.findViewById(R.id.horizontal_toggle);
        verticalSelection = view.findViewById(R.id.vertical_selection);
        verticalInactiveBorder = view.findViewById(R.id.vertical_inactive_border);
        verticalToggle = (ImageButton) view.findViewById(R.id.vertical_toggle);
        decreaseTextSizeButton = (ImageButton) view.findViewById(R.id.decrease_text_size_button);
        textSizePercent = (TextView) view.findViewById(R.id.text_size_percent);
        increaseTextSizeButton = (ImageButton) view.findViewById(R.id.increase_text_size_button);
        decreaseLineSpacingButton = (ImageButton) view.findViewById(R.id.decrease_line_spacing_button);
        lineSpacingPercent = (TextView) view.findViewById(R.id.line_spacing_percent);
        increaseLineSpacingButton = (ImageButton) view.findViewById(R.id.increase_line_spacing_button);
        brightnessIcon = (ImageView) view.findViewById(R.id.brightness_icon);
        brightnessBar = (SeekBar) view.findViewById(R.id.brightness_bar);
        fontIcon = (ImageView) view.findViewById(R.id.font_icon);
        fontSpinner = (Spinner) view.findViewById(R.id.font_spinner);
        textAlignIcon = (ImageView) view.findViewById(R.id.text_align_icon);
        textAlignSpinner = (Spinner) view.findViewById(R.id.text_align_spinner);
    }
}
