// Stand-in for the Google Mobile Ads SDK's initialization listener, under the minified name the
// app's code uses (the SDK is not served).
package h4;

public interface c_2 {
    void a(b_2 status);
}
