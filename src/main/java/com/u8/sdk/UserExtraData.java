/*
 * Bean of role data that the game passes through U8User.submitExtraData to the user plugin.
 * UserInfo extends it with a toString only, so every field and accessor here is shared by both.
 */
package com.u8.sdk;

/**
 * 角色数据，dataType 为上报时机（2 创建角色，3 进入游戏，4 等级提升，5 退出游戏）
 */
public class UserExtraData {
	/**
	 * Not checked against the listed values; any int is stored and passed on.
	 */
	private int dataType;
	/**
	 * An int here, while PayParams keeps the server id as a String.
	 */
	private int serverID;
	private String serverName;
	private String roleID;
	private String roleName;
	/**
	 * Text here, while PayParams holds the role level as an int.
	 */
	private String roleLevel;
	private int moneyNum;
	/**
	 * Both times are raw longs defaulting to 0 when never set; no unit or conversion is applied in
	 * this class.
	 */
	private long roleCreateTime;
	private long roleLevelUpTime;
	private String vip;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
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

	public int getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public long getRoleLevelUpTime() {
		return roleLevelUpTime;
	}

	public void setRoleLevelUpTime(long roleLevelUpTime) {
		this.roleLevelUpTime = roleLevelUpTime;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}
}
