// Stand-in for App Indexing's entry point (com.google.android.gms.appindexing.AppIndex): the API token and the API object.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {

    public static final Api APP_INDEX_API = new Api();

    public static final AppIndexApi AppIndexApi = new AppIndexApi();
}
