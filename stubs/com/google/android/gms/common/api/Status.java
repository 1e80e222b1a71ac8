// Stand-in for Play services' Status (Play services is not served); o is the status code.
package com.google.android.gms.common.api;

public class Status {

    public int o;
}
