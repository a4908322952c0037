// Stand-in for the TopOn ad SDK's AdError: a load or play failure with its description.
package com.anythink.core.api;

public class AdError {

    private final String desc;

    public AdError(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "AdError{desc=" + desc + "}";
    }
}
