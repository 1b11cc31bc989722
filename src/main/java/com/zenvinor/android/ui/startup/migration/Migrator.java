/*
 * Performs a migration, given the controller that accepts migrator completion.
 */
package com.zenvinor.android.ui.startup.migration;

public interface Migrator {
    void migrate(final MigrationController controller);
}
