package com.zenvinor.android.ui.startup.migration;

import com.zenvinor.android.ui.common.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * 
 * Injects field values into the given instance of {@link MigrationActivity}.
 *
 * @generated
 */
public final class MigrationActivity_MembersInjector implements MembersInjector<MigrationActivity> {

    private final MembersInjector<BaseActivity> supertypeInjector;
    private final Provider<MigrationController> mControllerProvider;

    public MigrationActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector,
            Provider<MigrationController> mControllerProvider) {

        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;

        assert mControllerProvider != null;
        this.mControllerProvider = mControllerProvider;
    }

    @Override
    public void injectMembers(MigrationActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        this.supertypeInjector.injectMembers(instance);

        instance.mController = this.mControllerProvider.get();
    }

    public static MembersInjector<MigrationActivity> create(MembersInjector<BaseActivity> supertypeInjector,
            Provider<MigrationController> mControllerProvider) {

        return new MigrationActivity_MembersInjector(supertypeInjector,
            mControllerProvider);
    }
}
