/*
 * Exposes the installation id as an asynchronous Task of String.
 */
package installation.id;

import tasks.Task;

public interface InstallationIdProvider {

    Task<String> getId();

}
