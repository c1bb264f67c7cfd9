/*
 * Settings for updating rows of one table from the results of a grouped query on another. The
 * query table, alias, columns, date conditions and group-by columns describe the source rows, the
 * two condition fields join them to the update table, and the update map gives the values to set.
 * verify asserts that both table names, both aliases and both condition fields are non-blank,
 * stopping at the first blank one with its message.
 */
package com.lc.ibps.platform.script.script.vo;

import java.util.List;
import java.util.Map;

import cn.hutool.core.lang.Assert;

/**
 * <p>
 * description: 根据查询数据更新的目标表
 * 
 */
public class BusinessTargetTableVo {
	private String queryTableName;
	private String queryAlias;
	/**
	 * Columns selected from the query table, such as goods_ when grouping by goods.
	 */
	private List<String> queryParams;
	/** 日期字段 -> 比较值，为空时与 now() 比较 */
	private Map<String, Object> whereParams;
	private List<String> groupParams;
	/**
	 * Join field on the query side; it is paired with updateCondition on the update side, and both
	 * may name the same column, as goods_ does in the tests.
	 */
	private String queryCondition;
	private String updateTableName;
	private String updateAlias;
	private String updateCondition;
	/**
	 * Column name to the value written into matched update rows, for example state_ set to
	 * expired.
	 */
	private Map<String, Object> updateMap;

	/**
	 * queryParams, whereParams, groupParams and updateMap are not checked here and may be null or
	 * empty after verify passes.
	 */
	public void verify() {
		Assert.notBlank(queryTableName, "查询表名称为空！");
		Assert.notBlank(queryAlias, "查询表别名为空！");
		Assert.notBlank(queryCondition, "查询表关联字段为空！");
		Assert.notBlank(updateTableName, "更新表名称为空！");
		Assert.notBlank(updateAlias, "更新表别名为空！");
		Assert.notBlank(updateCondition, "更新表关联字段为空！");
	}

	public String getQueryTableName() {
		return queryTableName;
	}

	public void setQueryTableName(String queryTableName) {
		this.queryTableName = queryTableName;
	}

	public String getQueryAlias() {
		return queryAlias;
	}

	public void setQueryAlias(String queryAlias) {
		this.queryAlias = queryAlias;
	}

	public List<String> getQueryParams() {
		return queryParams;
	}

	public void setQueryParams(List<String> queryParams) {
		this.queryParams = queryParams;
	}

	public Map<String, Object> getWhereParams() {
		return whereParams;
	}

	public void setWhereParams(Map<String, Object> whereParams) {
		this.whereParams = whereParams;
	}

	public List<String> getGroupParams() {
		return groupParams;
	}

	public void setGroupParams(List<String> groupParams) {
		this.groupParams = groupParams;
	}

	public String getQueryCondition() {
		return queryCondition;
	}

	public void setQueryCondition(String queryCondition) {
		this.queryCondition = queryCondition;
	}

	public String getUpdateTableName() {
		return updateTableName;
	}

	public void setUpdateTableName(String updateTableName) {
		this.updateTableName = updateTableName;
	}

	public String getUpdateAlias() {
		return updateAlias;
	}

	public void setUpdateAlias(String updateAlias) {
		this.updateAlias = updateAlias;
	}

	public String getUpdateCondition() {
		return updateCondition;
	}

	public void setUpdateCondition(String updateCondition) {
		this.updateCondition = updateCondition;
	}

	public Map<String, Object> getUpdateMap() {
		return updateMap;
	}

	public void setUpdateMap(Map<String, Object> updateMap) {
		this.updateMap = updateMap;
	}
}
