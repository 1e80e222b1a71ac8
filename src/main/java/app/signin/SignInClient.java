/*
 * Sign-in client operations: connecting, signing in with callbacks, and saving or clearing the
 * chosen account.
 */
package app.signin;

import v4.Api;
import y4.ConnectOptions;
import y5.SignInCallbacks;

public interface SignInClient extends Api.Client {
    void saveAccount(ConnectOptions connectOptions, boolean saveDefaultAccount);
    void signIn(SignInCallbacks signInCallbacks);
    void connect();
    void clearAccount();
}
