/*
 * Holds a completion listener and accepts a migrator's success or failure.
 */
package com.zenvinor.android.ui.startup.migration;

public interface MigrationController {

    void setListener(MigrationListener listener);

    void onMigratorComplete(boolean success);
}
