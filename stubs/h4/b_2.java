// Stand-in for the Google Mobile Ads SDK's initialization status, under the minified name the
// app's code uses (the SDK is not served). It carries nothing.
package h4;

public class b_2 {
}
