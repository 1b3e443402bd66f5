/*
 * An int list that starts with room for 4 and doubles its array whenever it is full.
 */
package com.android.launcher3.util;

import java.util.Arrays;

/** A growable list of ints. */
public class IntArray {
    private int[] mValues = new int[4];
    private int mSize;

    public void add(int value) {
        if (mSize == mValues.length) {
            // Capacity grows as 4, 8, 16 and so on.
            mValues = Arrays.copyOf(mValues, mSize * 2);
        }
        mValues[mSize++] = value;
    }

    public int size() {
        return mSize;
    }
}
