/*
 * Holds one question-and-reply row as nineteen strings that are set once by the constructor; the
 * class has no setters. Getters expose only the asker's name, the question text, the reply, the
 * state, the sender and the two times. The other values are stored but cannot be read from outside
 * the class.
 */
package com.alvalor.preschool.mobile.vo;

/**
 * A question to the experts, with their reply.
 */
public class LinTeacher {
	private String id;
	private String web_name;
	private String web_mantype;
	private String web_mobile;
	private String web_phone;
	private String web_cont;
	private String web_replay;
	private String repexpid;
	private String exstate;
	private String web_state;
	private String sendid;
	private String exppub;
	private String submittime;
	private String reptime;
	private String ismob;
	private String isjxt;
	private String turn_time;
	private String last_expid;
	private String ipaddress;
	/**
	 * Assigns the nineteen arguments to the fields in parameter order. They are all String, so a
	 * caller that shifts one argument compiles fine and silently fills the wrong fields, for
	 * example the reply text ending up as the expert id.
	 */
	public LinTeacher(String id, String web_name, String web_mantype, String web_mobile,
			String web_phone, String web_cont, String web_replay, String repexpid, String exstate,
			String web_state, String sendid, String exppub, String submittime, String reptime,
			String ismob, String isjxt, String turn_time, String last_expid, String ipaddress) {
		this.id = id;
		this.web_name = web_name;
		this.web_mantype = web_mantype;
		this.web_mobile = web_mobile;
		this.web_phone = web_phone;
		this.web_cont = web_cont;
		this.web_replay = web_replay;
		this.repexpid = repexpid;
		this.exstate = exstate;
		this.web_state = web_state;
		this.sendid = sendid;
		this.exppub = exppub;
		this.submittime = submittime;
		this.reptime = reptime;
		this.ismob = ismob;
		this.isjxt = isjxt;
		this.turn_time = turn_time;
		this.last_expid = last_expid;
		this.ipaddress = ipaddress;
	}
	public String getWeb_name() {
		return web_name;
	}
	public String getWeb_cont() {
		return web_cont;
	}
	public String getWeb_replay() {
		return web_replay;
	}
	public String getWeb_state() {
		return web_state;
	}
	public String getSendid() {
		return sendid;
	}
	public String getSubmittime() {
		return submittime;
	}
	public String getReptime() {
		return reptime;
	}
}
