// Stand-in for Appboy's user profile (com.appboy.AppboyUser): holds the attributes the app sets on the current user.
package com.appboy;

import com.appboy.enums.Gender;
import com.appboy.enums.Month;

public class AppboyUser {

    private final String mUserId;
    private String mFirstName;
    private String mLastName;
    private Gender mGender;
    private String mDateOfBirth;

    AppboyUser(String userId) {
        mUserId = userId;
    }

    String getUserId() {
        return mUserId;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public void setGender(Gender gender) {
        mGender = gender;
    }

    public void setDateOfBirth(int year, Month month, int day) {
        mDateOfBirth = String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month.ordinal() + 1, day);
    }
}
