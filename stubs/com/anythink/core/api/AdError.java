// Stand-in for the TopOn ad SDK's AdError: a load or play failure with its description.
package com.anythink.core.api;

public class AdError {

    private String desc;

    /**
     * Always null here because nothing sets desc. The SDK's AdError carries a description.
     */
    public String getDesc() {
        return desc;
    }
}
