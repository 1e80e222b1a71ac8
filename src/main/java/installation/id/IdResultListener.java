/*
 * Completes idTaskSource with the installation id once an entry is registered, unregistered or
 * errored.
 */
package installation.id;

import app.iid.PersistedInstallationEntry;
import app.iid.RegistrationStatusHolder;

import lombok.AllArgsConstructor;

import tasks.TaskCompletionSource;

@AllArgsConstructor
public class IdResultListener implements InstallationStateListener {

    public final TaskCompletionSource<String> idTaskSource;

    @Override
    public boolean onStateReceived(PersistedInstallationEntry installationEntry) {
        // Any other status on an entry that is not errored returns false and leaves the task
        // unset.
        if (installationEntry.getRegistrationStatus() != RegistrationStatusHolder.RegistrationStatus.UNREGISTERED
                && installationEntry.getRegistrationStatus() != RegistrationStatusHolder.RegistrationStatus.REGISTERED && !installationEntry.isErrored()) {
            return false;
        }
        idTaskSource.setResult(installationEntry.getFirebaseInstallationId());
        return true;
    }

    /**
     * An exception returns false and leaves idTaskSource unset.
     */
    @Override
    public boolean onException(Exception ex) {
        return false;
    }

}
