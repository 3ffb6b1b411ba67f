// Stand-in for Play services' Api token (com.google.android.gms.common.api.Api): names a service added to a GoogleApiClient.
package com.google.android.gms.common.api;

public final class Api {
}
