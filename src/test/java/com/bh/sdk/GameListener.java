/*
 * Implements UnionSDKListener for the union tests. Tests poll calls and entity from the test
 * thread while callbacks may arrive from others, hence the copy-on-write list and the volatile
 * field.
 */
package com.bh.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Plays the game's part: records each union callback as "kind:code". */
public class GameListener implements UnionSDKListener {
	/**
	 * A copy-on-write list lets tests read or clear it while callbacks append.
	 */
	public final List<String> calls = new CopyOnWriteArrayList<String>();
	public volatile LTEntity entity;

	@Override
	public void LTUnionSDKInitCallBack(int code, String result) {
		calls.add("init:" + code);
	}

	@Override
	public void LTUnionSDKLoginCallBack(int code, String result, LTEntity entity) {
		// The entity is stored before the entry is added, so a test that sees login:N can read the
		// matching entity. A failed login stores null.
		this.entity = entity;
		calls.add("login:" + code);
	}

	@Override
	public void LTUnionSDKLogoutCallBack(int code, String result) {
		calls.add("logout:" + code);
	}

	@Override
	public void LTUnionSDKPayCallBack(int code, String result) {
		calls.add("pay:" + code);
	}

	@Override
	public void LTUnionSDKExitgameCallBack(int code, String result) {
		calls.add("exit:" + code);
	}
}
