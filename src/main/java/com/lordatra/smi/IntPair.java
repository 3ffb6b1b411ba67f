package com.lordatra.smi;

/**
 * The object containing 2 ints, both '-1' by default.
 */
public final class IntPair {
    private int second;
    private int first;

    /**
     * The default constructor which sets both integers to '-1'
     */
    public IntPair() {
        this.second = -1;
        this.first = -1;
    }

    /**
     * The constructor which is used to initialize this object with the given integers.
     *
     * @param firstInt  the first int in the object
     * @param second    the second int in the object
     */
    private IntPair(final int firstInt, final int second) {
        this.second = second;
        this.first = firstInt;
    }

    private int getFirst() {
        return this.first;
    }

    private int getSecond() {
        return this.second;
    }
}
