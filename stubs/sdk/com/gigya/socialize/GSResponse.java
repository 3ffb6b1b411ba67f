// Stand-in for Gigya's GSResponse (com.gigya.socialize.GSResponse): an error code and message (0 and null on success) and the answer's data.
package com.gigya.socialize;

public class GSResponse {

    private final int mErrorCode;
    private final String mErrorMessage;
    private final GSObject mData;

    public GSResponse(int errorCode, String errorMessage, GSObject data) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
        mData = data;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public GSObject getData() {
        return mData;
    }

    public String getString(String key, String defaultValue) {
        return mData.getString(key, defaultValue);
    }

    public GSArray getArray(String key, GSArray defaultValue) {
        return mData.getArray(key, defaultValue);
    }
}
