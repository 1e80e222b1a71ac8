/*
 * Callbacks for installation entry updates and failures, each returning a boolean.
 */
package installation.id;

import app.iid.PersistedInstallationEntry;

public interface InstallationStateListener {

    boolean onStateReceived(PersistedInstallationEntry installationEntry);

    boolean onException(Exception exception);

}
