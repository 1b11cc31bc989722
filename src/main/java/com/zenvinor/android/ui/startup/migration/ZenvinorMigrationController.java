/*
 * Runs a list of migrators one after another, starting the first from the constructor. Each
 * migrator calls onMigratorComplete, which either starts the next migrator or ends the chain. The
 * final result is stored and delivered only once both it and a listener exist, so it reaches the
 * listener whether that listener is set before or after completion. A failed result signs the user
 * out before the listener is told.
 */
package com.zenvinor.android.ui.startup.migration;

import android.content.Context;

import com.zenvinor.android.persistence.prefs.Datastore;

import java.util.List;

public class ZenvinorMigrationController implements MigrationController {

    /**
     * Index into mMigrators of the migrator currently running.
     */
    private int mCurrentMigrator = 0;
    private Datastore mStore;
    private Context mApplicationContext;
    private List<Migrator> mMigrators;
    /**
     * Stays null while migration is still running.
     */
    private Boolean mResult;
    private MigrationListener mListener;

    public ZenvinorMigrationController(List<Migrator> migrators, Datastore store, Context appContext) {
        this.mMigrators = migrators;
        this.mStore = store;
        this.mApplicationContext = appContext;
        // Because work starts in the constructor, a migrator that finishes synchronously can
        // complete before any listener exists, and dispatchResult then holds the result.
        start();
    }

    private void start() {
        if (!mMigrators.isEmpty())
            mMigrators.get(mCurrentMigrator).migrate(this);
        else {
            //No migrators set, success!
            mResult = true;
            dispatchResult();
        }
    }

    @Override
    public void setListener(MigrationListener listener) {
        this.mListener = listener;
        // Setting the listener after completion delivers the stored result immediately.
        dispatchResult();
    }

    @Override
    public void onMigratorComplete(boolean success) {
        if (success) {
            mCurrentMigrator++;
            if (mMigrators.size() > mCurrentMigrator) {
                mMigrators.get(mCurrentMigrator).migrate(this);
            } else {
                //No more migrators to run, migration success!
                mResult = true;
                dispatchResult();
            }
        } else {
            mResult = false;
            dispatchResult();
        }
    }

    private void dispatchResult() {
        if (mListener != null && mResult != null) {
            // On failure the user is signed out before the listener is notified.
            if (!mResult)
                mStore.signOut(mApplicationContext);
            mListener.onMigrationComplete(mResult);
        }
    }
}
