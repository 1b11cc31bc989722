/*
 * Receives the final migration outcome; MigrationActivity implements it to navigate.
 */
package com.zenvinor.android.ui.startup.migration;

public interface MigrationListener {
    void onMigrationComplete(boolean success);
}
