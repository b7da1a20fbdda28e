package com.elmerio.home.iot.deviceadd;

public class Utils {

    /**
     * Throws NullPointerException when the reference is null, else returns it.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
