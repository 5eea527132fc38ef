// Stand-in for Google Play services (which needs the Play services app, absent here): an API a client is built with.
package com.google.android.gms.common.api;

public final class Api {
}
