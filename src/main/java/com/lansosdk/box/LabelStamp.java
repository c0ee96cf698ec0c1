/*
 * Holds a public label and a private long stamp, both set once.
 */
package com.lansosdk.box;

public final class LabelStamp {

    public String label;
    private long stamp;

    public LabelStamp(String name, long millis) {
        this.label = name;
        this.stamp = millis;
    }
}
