/*
 * Describes one pickable scene by its name, its type and whether it is selected. All three can be
 * changed through setters.
 */
package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;

/**
 * A scene of the album that the user can pick.
 */
public class MoveSceneInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sceneName;
	private String sceneType;
	/**
	 * Starts false for a new instance and changes only through setSelect.
	 */
	private boolean select;
	public String getSceneName() {
		return sceneName;
	}
	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}
	public String getSceneType() {
		return sceneType;
	}
	public void setSceneType(String sceneType) {
		this.sceneType = sceneType;
	}
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}
}
