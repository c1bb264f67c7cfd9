/*
 * Settings for copying rows from a source table into a target table. The link field selects source
 * rows, the relation map renames columns, fixed values and rule-built fields fill further target
 * columns, and an optional split turns one source row into several. verify and verifySplit both
 * throw IllegalArgumentException carrying the message of the first blank setting they meet.
 */
package com.lc.ibps.platform.script.script.vo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.hutool.core.lang.Assert;

/**
 * <p>
 * description: 同步数据的目标表
 * 
 */
public class TargetTableVo {
	private String sourceTableName;
	private String linkIdentifyField;
	private String targetTableName;
	private String targetIdentifyField;
	/** 源表字段 -> 目标表字段 */
	private Map<String, String> fieldRelationMap;
	/** 目标表固定值 */
	private Map<String, Object> fieldParams = new HashMap<String, Object>();
	private List<OriginBizVo> originBizs;
	private List<MolecularitemBizVo> molecularitemBizs;
	private String sourceSplitField;
	private String targetSplitField;
	/** none、count、char */
	private String splitMode = "none";
	private String splitChar;
	/**
	 * verifySplit never checks this rule, not even in count mode, so a missing rule only shows up
	 * when the split runs.
	 */
	private String targetSplitFieldValueRule;

	public void verify() {
		Assert.notBlank(sourceTableName, "源表名称为空！");
		Assert.notBlank(linkIdentifyField, "源表关联字段为空！");
		Assert.notBlank(targetTableName, "目标表名称为空！");
		Assert.notBlank(targetIdentifyField, "目标表标识字段为空！");
		// notEmpty rejects both a null relation map and an empty one.
		Assert.notEmpty(fieldRelationMap, "字段关联列表为空！");
	}

	/**
	 * Returns false at once for "none" in any letter case, without checking the split fields.
	 * Every other mode, including count and unknown words, requires both split fields, and only
	 * "char" also requires splitChar. For example, mode char with both fields set but no splitChar
	 * throws at the last check.
	 */
	public boolean verifySplit() {
		if ("none".equalsIgnoreCase(splitMode)) {
			return false;
		}
		Assert.notBlank(sourceSplitField, "分割字段为空！");
		Assert.notBlank(targetSplitField, "目标分割字段为空！");
		if ("char".equalsIgnoreCase(splitMode)) {
			Assert.notBlank(splitChar, "分割字符为空！");
		}
		return true;
	}

	public String getSourceTableName() {
		return sourceTableName;
	}

	public void setSourceTableName(String sourceTableName) {
		this.sourceTableName = sourceTableName;
	}

	public String getLinkIdentifyField() {
		return linkIdentifyField;
	}

	public void setLinkIdentifyField(String linkIdentifyField) {
		this.linkIdentifyField = linkIdentifyField;
	}

	public String getTargetTableName() {
		return targetTableName;
	}

	public void setTargetTableName(String targetTableName) {
		this.targetTableName = targetTableName;
	}

	public String getTargetIdentifyField() {
		return targetIdentifyField;
	}

	public void setTargetIdentifyField(String targetIdentifyField) {
		this.targetIdentifyField = targetIdentifyField;
	}

	public Map<String, String> getFieldRelationMap() {
		return fieldRelationMap;
	}

	public void setFieldRelationMap(Map<String, String> fieldRelationMap) {
		this.fieldRelationMap = fieldRelationMap;
	}

	public Map<String, Object> getFieldParams() {
		return fieldParams;
	}

	public void setFieldParams(Map<String, Object> fieldParams) {
		this.fieldParams = fieldParams;
	}

	public List<OriginBizVo> getOriginBizs() {
		return originBizs;
	}

	public void setOriginBizs(List<OriginBizVo> originBizs) {
		this.originBizs = originBizs;
	}

	public List<MolecularitemBizVo> getMolecularitemBizs() {
		return molecularitemBizs;
	}

	public void setMolecularitemBizs(List<MolecularitemBizVo> molecularitemBizs) {
		this.molecularitemBizs = molecularitemBizs;
	}

	public String getSourceSplitField() {
		return sourceSplitField;
	}

	public void setSourceSplitField(String sourceSplitField) {
		this.sourceSplitField = sourceSplitField;
	}

	public String getTargetSplitField() {
		return targetSplitField;
	}

	public void setTargetSplitField(String targetSplitField) {
		this.targetSplitField = targetSplitField;
	}

	public String getSplitMode() {
		return splitMode;
	}

	public void setSplitMode(String splitMode) {
		this.splitMode = splitMode;
	}

	public String getSplitChar() {
		return splitChar;
	}

	public void setSplitChar(String splitChar) {
		this.splitChar = splitChar;
	}

	public String getTargetSplitFieldValueRule() {
		return targetSplitFieldValueRule;
	}

	public void setTargetSplitFieldValueRule(String targetSplitFieldValueRule) {
		this.targetSplitFieldValueRule = targetSplitFieldValueRule;
	}
}
