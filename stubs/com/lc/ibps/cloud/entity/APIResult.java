// Stand-in for the platform's API result, written for this module's build and tests.
package com.lc.ibps.cloud.entity;

/** a result is successful until a cause is set */
public class APIResult<T> {
	private T data;
	private String cause;

	public boolean isSuccess() {
		return cause == null;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}
}
