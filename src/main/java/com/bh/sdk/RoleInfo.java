/*
 * Carries the player's role for sendRoleInfo; DetectionParam checks a RoleInfo first and names the
 * field that fails, so a caller can report which value to fix.
 */
package com.bh.sdk;

import android.text.TextUtils;

/**
 * 角色信息
 */
public class RoleInfo {
	private String sendtype;
	private String playerid;
	private String rolename;
	private String rolelevel;
	private String viplevel;
	private String serverid;
	private String servername;
	/**
	 * laborunion and extension are not checked by DetectionParam and may be null.
	 */
	private String laborunion;
	private String roleCreateTime;
	private String extension;

	/**
	 * Gives "success", or the name of the first field that is missing or, for the fields the
	 * channel reads as numbers, not a number.
	 */
	public static String DetectionParam(RoleInfo info) {
		if (info == null)
			return "roleinfo";
		// These five must be non-empty; the first null or empty one in this order is reported,
		// e.g. rolename "" with servername null gives "rolename".
		String[][] required = { { "sendtype", info.sendtype }, { "playerid", info.playerid },
				{ "rolename", info.rolename }, { "rolelevel", info.rolelevel },
				{ "servername", info.servername } };
		for (String[] field : required) {
			if (TextUtils.isEmpty(field[1]))
				return field[0];
		}
		// Checked only after every required text field is present; each of these three must parse
		// as a long, so null, "", "1.5" and values past Long.MAX_VALUE fail while "-3" passes.
		String[][] numbers = { { "viplevel", info.viplevel }, { "serverid", info.serverid },
				{ "roleCreateTime", info.roleCreateTime } };
		for (String[] field : numbers) {
			try {
				// The parsed value is thrown away; only whether the text parses matters.
				Long.parseLong(field[1]);
			} catch (NumberFormatException e) {
				return field[0];
			}
		}
		// The result is always a non-null string, so callers compare it with "success" rather than
		// test for null.
		return "success";
	}

	public String getSendtype() {
		return sendtype;
	}

	public void setSendtype(String sendtype) {
		this.sendtype = sendtype;
	}

	public String getPlayerid() {
		return playerid;
	}

	public void setPlayerid(String playerid) {
		this.playerid = playerid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getRolelevel() {
		return rolelevel;
	}

	public void setRolelevel(String rolelevel) {
		this.rolelevel = rolelevel;
	}

	public String getViplevel() {
		return viplevel;
	}

	public void setViplevel(String viplevel) {
		this.viplevel = viplevel;
	}

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public String getServername() {
		return servername;
	}

	public void setServername(String servername) {
		this.servername = servername;
	}

	public String getLaborunion() {
		return laborunion;
	}

	public void setLaborunion(String laborunion) {
		this.laborunion = laborunion;
	}

	public String getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
