/*
 * Holds one report of the player's role, filled through setters; isRight checks only dataType and
 * the three role strings, while serverID, vipLv, moneyNum and createTime are never checked and may
 * stay 0.
 */
package com.bridevan.sdk;

import android.text.TextUtils;

/**
 * The role data the game reports (select server, create role, enter game, level up, exit...).
 */
public class UserExtraData {

    /**
     * Must be above 0 to pass isRight; the default 0 fails, as does any negative value.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * Held as text, so isRight only checks that it is non-empty, not that it is numeric.
     */
    private String roleLevel;
    private int serverID;
    private int vipLv;
    private int moneyNum;
    private long createTime;

    /** Logs each missing field; false when any is missing. */
    public boolean isRight() {
        // Every check runs even after one fails, so a single call logs each missing field rather
        // than only the first: a report with no roleID and no roleName logs two errors and returns
        // false.
        boolean right = true;
        if (dataType <= 0) {
            FDSDK.eLog("UserExtraData", "dataType is not set");
            right = false;
        }
        if (TextUtils.isEmpty(roleID)) {
            FDSDK.eLog("UserExtraData", "roleID is empty");
            right = false;
        }
        if (TextUtils.isEmpty(roleName)) {
            FDSDK.eLog("UserExtraData", "roleName is empty");
            right = false;
        }
        if (TextUtils.isEmpty(roleLevel)) {
            FDSDK.eLog("UserExtraData", "roleLevel is empty");
            right = false;
        }
        return right;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public int getVipLv() {
        return vipLv;
    }

    public void setVipLv(int vipLv) {
        this.vipLv = vipLv;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
