/*
 * Holds one target field, the rule that builds its value from row data, and an int index that
 * starts at 0 until a caller sets it; it performs no validation.
 */
package com.lc.ibps.platform.script.script.vo;

/**
 * <p>
 * description: 按规则改写的目标字段
 * 
 */
public class OriginBizVo {
	/** 目标表字段 */
	private String source;
	/** 规则，如 {{field}} */
	private String rule;
	/** 字段在插入参数中的位置，由脚本设置 */
	private int index;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
