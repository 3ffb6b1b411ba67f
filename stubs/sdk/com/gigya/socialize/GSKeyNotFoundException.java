// Stand-in for Gigya's GSKeyNotFoundException (com.gigya.socialize.GSKeyNotFoundException): a key asked of a GSObject is not there.
package com.gigya.socialize;

public class GSKeyNotFoundException extends Exception {

    public GSKeyNotFoundException(String key) {
        super("GSObject has no key " + key);
    }
}
