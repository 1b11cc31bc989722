package com.google.android.gms.cast;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * This class is used for listening to stopping remote display get from Play Service Library, not a public API.
 */
final class zzaa implements OnCompleteListener<Void> {

    private CastRemoteDisplayLocalService zzeke;


    zzaa(CastRemoteDisplayLocalService service) {
        zzeke = service;
    }

    /**
     * Called once the stop task finishes; zzdi(null) runs whether or not the stop succeeded, so a
     * failed stop still reaches it.
     */
    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (!task.isSuccessful()) {
            zzeke.zzdn("Unable to stop the remote display, result unsuccessful");
        } else {
            zzeke.zzdn("remote display stopped");
        }
        zzeke.zzdi(null);
    }
}
