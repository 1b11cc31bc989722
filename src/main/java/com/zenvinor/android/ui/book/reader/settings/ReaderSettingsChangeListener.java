/*
 * Callback for reader setting changes, with one method per setting, each receiving the whole
 * SettingsModel so the receiver can read the new value.
 */
package com.zenvinor.android.ui.book.reader.settings;

public interface ReaderSettingsChangeListener {
    void onFontChanged(SettingsModel settings);

    void onTextSizeChanged(SettingsModel settings);

    void onAlignmentChanged(SettingsModel settings);

    void onOrientationChanged(SettingsModel settings);

    void onBrightnessChanged(SettingsModel settings);

    void onLineSpacingChanged(SettingsModel settings);

    void onThemeChanged(SettingsModel settings);
}
