// Stand-in for the TopOn ad SDK's ATAdInfo: the info handed to the rewarded video callbacks;
// the project reads nothing from it.
package com.anythink.core.api;

public class ATAdInfo {
}
