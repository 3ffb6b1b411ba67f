// Stand-in for Appboy's user profile (com.appboy.AppboyUser): the user id; the attributes the app sets are dropped.
package com.appboy;

import com.appboy.enums.Gender;
import com.appboy.enums.Month;

public class AppboyUser {

    private final String mUserId;

    AppboyUser(String userId) {
        mUserId = userId;
    }

    String getUserId() {
        return mUserId;
    }

    public void setFirstName(String firstName) {
    }

    public void setLastName(String lastName) {
    }

    public void setGender(Gender gender) {
    }

    public void setDateOfBirth(int year, Month month, int day) {
    }
}
