/*
 * The app's Application subclass, of which there is one per process. Its plain fields hold the
 * signed-in user's and child's details and are read and written through getters and setters with
 * no checks, so each reads null until a setter runs. errorLog reads the stored username and
 * mobtype when it builds a report, so a report sent before login carries nulls for them.
 */
package com.alvalor.preschool.mobile.vo;

import android.app.Application;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The application: holds the signed-in child's details that the login screens set and every
 * screen reads.
 */
public class MyApplication extends Application {
	/**
	 * These are instance fields of the Application, so they last only as long as the process;
	 * nothing here saves or restores them.
	 */
	private String username;
	private String userpwd;
	private String stuName;
	private String studentid;
	private String schId;
	private String schName;
	private String classId;
	private String className;
	private String areaId;
	private String sex;
	private String mobstatus;
	private String applytime;
	private String stuPassword;
	private String mobtype;
	private String mobile;
	private String userImagePath;

	/**
	 * Sends a crash report to the server's exception record, tagged with this package and the
	 * signed-in user, and waits up to three seconds for the answer, so that the report leaves
	 * before the process is killed (no answer is delivered when the main thread is the one that
	 * crashed).
	 */
	public void errorLog(String info) {
		// The latch starts at one, so the first callback of either kind releases the wait.
		final CountDownLatch answered = new CountDownLatch(1);
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				// Both callbacks count down, so the wait ends on any answer, whether it is a
				// success or a failure.
				answered.countDown();
			}

			@Override
			public void onFailure(String message) {
				answered.countDown();
			}
		}).errorLog(getPackageName(), "", "", username, info, BaseActivity.ISCMCC(this, mobtype));
		// The result of await is ignored: after three seconds the method returns whether or not an
		// answer came, so a caller never blocks longer than that.
		try {
			answered.await(3, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
		}
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUserpwd() {
		return userpwd;
	}
	public void setUserpwd(String userpwd) {
		this.userpwd = userpwd;
	}
	public String getStuName() {
		return stuName;
	}
	public void setStuName(String stuName) {
		this.stuName = stuName;
	}
	public String getStudentid() {
		return studentid;
	}
	public void setStudentid(String studentid) {
		this.studentid = studentid;
	}
	public String getSchId() {
		return schId;
	}
	public void setSchId(String schId) {
		this.schId = schId;
	}
	public String getSchName() {
		return schName;
	}
	public void setSchName(String schName) {
		this.schName = schName;
	}
	public String getClassId() {
		return classId;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getAreaId() {
		return areaId;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getMobstatus() {
		return mobstatus;
	}
	public void setMobstatus(String mobstatus) {
		this.mobstatus = mobstatus;
	}
	public String getApplytime() {
		return applytime;
	}
	public void setApplytime(String applytime) {
		this.applytime = applytime;
	}
	public String getStuPassword() {
		return stuPassword;
	}
	public void setStuPassword(String stuPassword) {
		this.stuPassword = stuPassword;
	}
	public String getMobtype() {
		return mobtype;
	}
	public void setMobtype(String mobtype) {
		this.mobtype = mobtype;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getUserImagePath() {
		return userImagePath;
	}
	public void setUserImagePath(String userImagePath) {
		this.userImagePath = userImagePath;
	}
}
