/*
 * Mutable holder for the game role's state. The game sets fields one by one, and getRoleMap turns
 * them into the snake_case key map sent to the server, which toString also reuses.
 */
package com.brireren.sdk.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏角色信息，时间单位为秒
 */
public class RoleInfo {

    private String roleId;
    private String roleName;
    /**
     * Unset int and long fields stay 0 and unset strings stay null; both go into the map as they
     * are.
     */
    private int roleLevel;
    private String zoneId;
    private String zoneName;
    private int balance;
    private int vip;
    private String partyName;
    private long createTime;
    private long levelTime;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLevelTime(long levelTime) {
        this.levelTime = levelTime;
    }

    /**
     * 上报服务器的角色参数
     */
    public Map<String, Object> getRoleMap() {
        // Built afresh on each call with ten entries, so callers may change the returned map
        // without touching this object; HashMap accepts the null values of unset strings.
        Map<String, Object> map = new HashMap<>();
        map.put("role_id", roleId);
        map.put("role_name", roleName);
        map.put("role_level", roleLevel);
        map.put("zone_id", zoneId);
        map.put("zone_name", zoneName);
        map.put("balance", balance);
        map.put("vip", vip);
        map.put("party_name", partyName);
        map.put("create_time", createTime);
        map.put("level_time", levelTime);
        return map;
    }

    @Override
    public String toString() {
        // Prints as RoleInfo followed by the HashMap's braces form, e.g. RoleInfo{vip=0,
        // role_id=r1, ...}; entry order follows hashing, not the put order above.
        return "RoleInfo" + getRoleMap();
    }
}
