/*
 * Serializable holder for the two launch settings read from the config XML: a screen orientation
 * code and the class name of the activity to open. Unset values stay 0 and null.
 */
package com.jaldara.stasdk.bean;

import java.io.Serializable;

public class AssertsConfig implements Serializable {
	// 竖屏1 横屏2
	private int stasdk_screen_ori;
	/**
	 * Class name that is passed to ComponentName and to the SDK service as the real entry
	 * activity.
	 */
	private String stasdk_real_main_page;

	public int getStasdk_screen_ori() {
		return stasdk_screen_ori;
	}

	public void setStasdk_screen_ori(int stasdk_screen_ori) {
		this.stasdk_screen_ori = stasdk_screen_ori;
	}

	public String getStasdk_real_main_page() {
		return stasdk_real_main_page;
	}

	public void setStasdk_real_main_page(String stasdk_real_main_page) {
		this.stasdk_real_main_page = stasdk_real_main_page;
	}

}
