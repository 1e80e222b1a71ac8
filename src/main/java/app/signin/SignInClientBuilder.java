/*
 * Factory that SignInApi holds as its client builder. buildClient returns a new SignInClientImpl
 * made from the context, the looper, the client settings and the two connection callbacks.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import v4.Api;
import v4.GoogleApiClient;
import y4.ClientSettings;
import y5.SignInClientImpl;

public final class SignInClientBuilder extends Api.AbstractClientBuilder<SignInClientImpl, SignInOptions> {
    @Override
    public final Api.Client buildClient(
            Context context,
            Looper looper,
            ClientSettings clientSettings,
            SignInOptions signInOptions,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener
    ) {
        return new SignInClientImpl(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener);
    }
}
