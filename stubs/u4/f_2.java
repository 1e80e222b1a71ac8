// Stand-in for Play services' GooglePlayServicesUtilLight (u4.f_2; not served): the minimum
// Play services version the app asks for.
package u4;

public class f_2 {

    /** GOOGLE_PLAY_SERVICES_VERSION_CODE. */
    public static final int a = 12451000;
}
