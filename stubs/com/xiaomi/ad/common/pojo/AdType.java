package com.xiaomi.ad.common.pojo;

/**
 * Stand-in for the store ad SDK's ad types (ad services are not rebuilt here).
 */
public enum AdType {
	AD_BANNER, AD_SPLASH, AD_INTERSTITIAL, AD_FLOAT_AD, AD_STIMULATE_DOWNLOAD
}
