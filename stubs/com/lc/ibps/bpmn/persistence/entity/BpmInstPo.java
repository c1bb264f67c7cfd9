// Stand-in for the platform's flow instance entity, written for this module's build and tests.
package com.lc.ibps.bpmn.persistence.entity;

public class BpmInstPo {
	private String id;
	private String procDefKey;
	private String bizKey;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProcDefKey() {
		return procDefKey;
	}

	public void setProcDefKey(String procDefKey) {
		this.procDefKey = procDefKey;
	}

	public String getBizKey() {
		return bizKey;
	}

	public void setBizKey(String bizKey) {
		this.bizKey = bizKey;
	}
}
