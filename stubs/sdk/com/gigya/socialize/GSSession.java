// Stand-in for Gigya's session (com.gigya.socialize.GSSession): the signed-in social account's UID.
package com.gigya.socialize;

public class GSSession {

    private final String mUid;

    public GSSession(String uid) {
        mUid = uid;
    }

    public boolean isValid() {
        return mUid != null && !mUid.isEmpty();
    }
}
