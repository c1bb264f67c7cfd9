// Stand-in for the platform's page list, written for this module's build and tests.
package com.lc.ibps.cloud.entity;

import java.util.List;

public class APIPageList<T> {
	private List<T> dataResult;

	public List<T> getDataResult() {
		return dataResult;
	}

	public void setDataResult(List<T> dataResult) {
		this.dataResult = dataResult;
	}
}
