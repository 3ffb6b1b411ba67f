// Stand-in for Appboy's Gender enum (com.appboy.enums.Gender).
package com.appboy.enums;

public enum Gender {
    MALE,
    FEMALE
}
