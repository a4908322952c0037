// Stand-in for the TopOn ad SDK's ATAdInfo: the info handed to the rewarded video callbacks;
// the project reads nothing from it, so it only carries the placement id for logs.
package com.anythink.core.api;

public class ATAdInfo {

    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + "}";
    }
}
