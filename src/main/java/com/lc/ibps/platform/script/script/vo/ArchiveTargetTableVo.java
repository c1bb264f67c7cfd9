/*
 * Extends the copy settings with a major source table whose identify field and value pick the rows
 * to archive, plus an optional target field that is rewritten by a value rule. verify checks the
 * inherited settings and then the three major-table fields, each throwing on a blank value.
 * verifyOverride only reports whether an override field is set.
 */
package com.lc.ibps.platform.script.script.vo;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

/**
 * <p>
 * description: 归档数据的目标表
 * 
 */
public class ArchiveTargetTableVo extends TargetTableVo {
	private String sourceMajorTableName;
	private String sourceMajorIdentifyField;
	private String sourceMajorIdentifyFieldValue;
	private String targetOverrideField;
	private String targetOverrideFieldValueRule;

	@Override
	public void verify() {
		// The parent checks run first, so a blank target table name is reported before any blank
		// major-table field.
		super.verify();
		Assert.notBlank(sourceMajorTableName, "源主表名称为空！");
		Assert.notBlank(sourceMajorIdentifyField, "源主表标识字段为空！");
		Assert.notBlank(sourceMajorIdentifyFieldValue, "源主表标识字段值为空！");
	}

	/**
	 * Returns false instead of throwing when the override field is blank, and does not look at
	 * targetOverrideFieldValueRule at all.
	 */
	public boolean verifyOverride() {
		return StrUtil.isNotBlank(targetOverrideField);
	}

	public String getSourceMajorTableName() {
		return sourceMajorTableName;
	}

	public void setSourceMajorTableName(String sourceMajorTableName) {
		this.sourceMajorTableName = sourceMajorTableName;
	}

	public String getSourceMajorIdentifyField() {
		return sourceMajorIdentifyField;
	}

	public void setSourceMajorIdentifyField(String sourceMajorIdentifyField) {
		this.sourceMajorIdentifyField = sourceMajorIdentifyField;
	}

	public String getSourceMajorIdentifyFieldValue() {
		return sourceMajorIdentifyFieldValue;
	}

	public void setSourceMajorIdentifyFieldValue(String sourceMajorIdentifyFieldValue) {
		this.sourceMajorIdentifyFieldValue = sourceMajorIdentifyFieldValue;
	}

	public String getTargetOverrideField() {
		return targetOverrideField;
	}

	public void setTargetOverrideField(String targetOverrideField) {
		this.targetOverrideField = targetOverrideField;
	}

	public String getTargetOverrideFieldValueRule() {
		return targetOverrideFieldValueRule;
	}

	public void setTargetOverrideFieldValueRule(String targetOverrideFieldValueRule) {
		this.targetOverrideFieldValueRule = targetOverrideFieldValueRule;
	}
}
