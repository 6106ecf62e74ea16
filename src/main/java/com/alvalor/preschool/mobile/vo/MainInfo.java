/*
 * Keeps one shared holder of the home screen's banner, module and quick-entry lists for the whole
 * process. It is created lazily on the first getInstances call, and all three lists stay null
 * until a setter stores them.
 */
package com.alvalor.preschool.mobile.vo;

import java.util.List;

/**
 * The home screen's banners and modules, kept while the app runs.
 */
public class MainInfo {
	private static MainInfo instance;
	/**
	 * Synchronized so that two threads calling at the same time both get the single instance; the
	 * getters and setters below are not synchronized.
	 */
	public static synchronized MainInfo getInstances() {
		if (instance == null) {
			instance = new MainInfo();
		}
		return instance;
	}
	/**
	 * The setters store the caller's lists by reference, so changing a list after setting it also
	 * changes what later readers get.
	 */
	private List<Banner> banners;
	private List<MainModleInfo> mainModleInfos;
	private List<QuickModelInfo> quickModelInfos;
	public List<Banner> getBanners() {
		return banners;
	}
	public void setBanners(List<Banner> banners) {
		this.banners = banners;
	}
	public List<MainModleInfo> getMainModleInfos() {
		return mainModleInfos;
	}
	public void setMainModleInfos(List<MainModleInfo> mainModleInfos) {
		this.mainModleInfos = mainModleInfos;
	}
	public List<QuickModelInfo> getQuickModelInfos() {
		return quickModelInfos;
	}
	public void setQuickModelInfos(List<QuickModelInfo> quickModelInfos) {
		this.quickModelInfos = quickModelInfos;
	}
}
