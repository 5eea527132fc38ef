// Stand-in for Google Play services (which needs the Play services app, absent here): the result of a call.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
