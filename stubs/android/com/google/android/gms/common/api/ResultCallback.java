// Stand-in for Google Play services (which needs the Play services app, absent here): called with a call's result.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
