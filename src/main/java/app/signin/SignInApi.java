/*
 * Sets up the sign-in API once, at class load. The single client builder and a new client key are
 * paired under the name SignIn.API, and both are kept in static final fields.
 */
package app.signin;

import com.google.android.gms.common.api.Scope;

import v4.Api;
import y5.SignInClientImpl;

public final class SignInApi {
    public static final Api.AbstractClientBuilder<SignInClientImpl, SignInOptions> CLIENT_BUILDER;
    public static final Api<SignInOptions> API;

    static {
        Api.ClientKey clientKey = new Api.ClientKey();
        CLIENT_BUILDER = new SignInClientBuilder();
        new Scope("profile");
        new Scope("email");
        API = new Api<>("SignIn.API", CLIENT_BUILDER, clientKey);
    }
}
