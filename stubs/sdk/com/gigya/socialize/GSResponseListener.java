// Stand-in for Gigya's GSResponseListener (com.gigya.socialize.GSResponseListener): receives the answer of a GSAPI call.
package com.gigya.socialize;

public interface GSResponseListener {

    /**
     * errorMessage is null on success; context is the one the call was made with.
     */
    void onGSResponse(String errorMessage, GSResponse response, Object context);
}
