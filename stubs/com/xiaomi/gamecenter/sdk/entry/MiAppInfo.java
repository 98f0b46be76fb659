package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in for the store game-centre SDK's app info (sign-in services are not rebuilt here).
 */
public class MiAppInfo {

	private String appId;
	private String appKey;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	@Override
	public String toString() {
		return "appId=" + appId + " appKey=" + appKey;
	}
}
