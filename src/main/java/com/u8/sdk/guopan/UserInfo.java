/*
 * Adds only a toString that renders the inherited role fields through their getters; dataType is
 * the one field left out.
 */
package com.u8.sdk.guopan;

import com.u8.sdk.UserExtraData;

/**
 * 果盘渠道缓存的当前角色（进入游戏、等级提升时保存，退出游戏时上报）
 */
public class UserInfo extends UserExtraData {
	@Override
	public String toString() {
		return "UserInfo{roleID=" + getRoleID() + ", roleName=" + getRoleName() + ", roleLevel=" + getRoleLevel()
				+ ", serverID=" + getServerID() + ", serverName=" + getServerName() + ", vip=" + getVip()
				+ ", moneyNum=" + getMoneyNum() + ", roleCreateTime=" + getRoleCreateTime()
				+ ", roleLevelUpTime=" + getRoleLevelUpTime() + "}";
	}
}
