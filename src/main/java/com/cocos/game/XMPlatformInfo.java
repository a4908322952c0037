/*
 * Four public String fields with no logic; each stays null until assigned.
 */
package com.cocos.game;

public class XMPlatformInfo {
    public String platform_flag;
    public String index_url;
    public String forum_url;
    public String comment_url;
}
