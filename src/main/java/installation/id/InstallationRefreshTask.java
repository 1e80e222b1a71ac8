/*
 * Refreshes a persisted installation entry in three guarded phases: it reads the entry while
 * holding the static a_2.m monitor and the b0_2 object for "generatefid.lock", picks an update
 * call on installations from the entry's state with no lock held, then writes the result back
 * under the same two guards. After the write it notifies each FidListener if the id changed,
 * stores a registered entry's auth token, and reports the entry or an error through installations.
 * A still-valid token with no forced refresh ends the run before anything is written.
 */
package installation.id;

import android.text.TextUtils;

import androidx.appcompat.widget.b0_2;

import app.fid.FidListener;
import app.iid.PersistedInstallationEntry;
import app.iid.RegisteredInstallationEntry;
import app.iid.RegistrationStatusHolder;

import com.google.firebase.installations.a_2;
import com.google.firebase.installations.b_2;

import core.FirebaseAppInstance;

import java.io.IOException;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class InstallationRefreshTask implements Runnable {

    public final a_2 installations;
    public final boolean forceRefresh;

    @Override
    public final void run() {
        PersistedInstallationEntry persistedInstallationEntry;
        PersistedInstallationEntry updateInstallationResponse;

        Object lock = a_2.m;

        synchronized (lock) {
            FirebaseAppInstance app = installations.a;
            app.checkNotDeleted();
            b0_2 crossProcessLock = b0_2.e(app.applicationContext, "generatefid.lock");
            try {
                persistedInstallationEntry = installations.c.readEntry();
            } finally {
                if (crossProcessLock != null) {
                    // The release runs in finally, so it also happens when the read throws; it is
                    // skipped when b0_2.e returned null.
                    crossProcessLock.k();
                }
            }
        }

        try {
            // Errored or unregistered entries take this call even when forceRefresh is false; the
            // token checks apply only to the other entries.
            if (persistedInstallationEntry.isErrored()
                    || persistedInstallationEntry.getRegistrationStatus() == RegistrationStatusHolder.RegistrationStatus.UNREGISTERED) {
                updateInstallationResponse = installations.g(persistedInstallationEntry);
            } else if (forceRefresh
                    // refresh when the auth token is missing or expires within the buffer
                    || TextUtils.isEmpty(persistedInstallationEntry.getAuthToken())
                    || persistedInstallationEntry.getExpiresInSecs() + persistedInstallationEntry.getTokenCreationEpochInSecs()
                            < installations.d.getCurrentTimeSeconds() + TimeProvider.MAX_AGE_SECONDS) {
                // Example: a token created at 1000 s that lasts 3600 s expires at 4600; at 1200 s,
                // 1200 + 3600 = 4800 exceeds that, so the token is refreshed.
                updateInstallationResponse = installations.a(persistedInstallationEntry);
            } else {
                return;
            }
        } catch (b_2 e) {
            // A failure goes to installations.h and the run stops, so the stored entry stays as it
            // was read.
            installations.h(e);
            return;
        }

        synchronized (lock) {
            FirebaseAppInstance app = installations.a;
            app.checkNotDeleted();
            b0_2 crossProcessLock = b0_2.e(app.applicationContext, "generatefid.lock");
            try {
                installations.c.writeEntry(updateInstallationResponse);
            } finally {
                if (crossProcessLock != null) {
                    crossProcessLock.k();
                }
            }
        }

        synchronized (installations) {
            // The empty branch skips notification when installations.k is empty or the id is
            // unchanged.
            if (installations.k.size() == 0
                    || persistedInstallationEntry.getFirebaseInstallationId().equals(updateInstallationResponse.getFirebaseInstallationId())) {
            } else {
                for (FidListener listener : installations.k) {
                    listener.onIdChanged(updateInstallationResponse.getFirebaseInstallationId());
                }
            }
        }

        if (updateInstallationResponse.getRegistrationStatus() == RegistrationStatusHolder.RegistrationStatus.REGISTERED) {
            // A REGISTERED status is taken to mean the entry is a RegisteredInstallationEntry; the
            // cast fails otherwise.
            String authToken = ((RegisteredInstallationEntry) updateInstallationResponse).authToken;
            synchronized (installations) {
                installations.j = authToken;
            }
        }

        // The errored state is checked before validation failure, and installations.i receives the
        // entry only when neither holds.
        if (updateInstallationResponse.isErrored()) {
            installations.h(new b_2(b_2.a_2.BAD_CONFIG));
        } else if (updateInstallationResponse.isValidationFailed()) {
            installations.h(new IOException("Installation ID could not be validated with the Firebase" + " servers (maybe it was deleted). Firebase Installations" + " will need to create a new Installation ID and auth token." + " Please retry your last request."));
        } else {
            installations.i(updateInstallationResponse);
        }
    }

}
