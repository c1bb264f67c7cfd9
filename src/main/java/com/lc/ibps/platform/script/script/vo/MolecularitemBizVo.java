/*
 * A plain holder naming one target field and the list of identifier aliases used to build its
 * value; it has no checks, so either field may be null.
 */
package com.lc.ibps.platform.script.script.vo;

import java.util.List;

/**
 * <p>
 * description: 由流水号拼接的目标字段
 * 
 */
public class MolecularitemBizVo {
	/** 目标表字段 */
	private String source;
	/** 流水号别名 */
	private List<String> identifys;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public List<String> getIdentifys() {
		return identifys;
	}

	public void setIdentifys(List<String> identifys) {
		this.identifys = identifys;
	}
}
