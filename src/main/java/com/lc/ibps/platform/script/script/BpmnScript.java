/*
 * Thin wrappers over the injected IBpmInstService that find running instances by business key,
 * start a flow keyed by a data id, and agree the current task for a data id; they add no logic of
 * their own.
 */
package com.lc.ibps.platform.script.script;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

import com.lc.ibps.bpmn.api.IBpmInstService;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.cloud.entity.APIPageList;

/**
 * <p>
 * description: 流程相关脚本
 * 
 */
public class BpmnScript extends BaseScript {
	@Autowired
	private IBpmInstService bpmInstService;

	/**
	 * 查询业务主键对应的运行中流程实例
	 */
	public APIPageList<BpmInstPo> queryInstanceByBizId(List<Object> bizIds) {
		return bpmInstService.queryRunningByBizKeys(bizIds);
	}

	/**
	 * 以数据id为业务主键启动流程
	 */
	public void startFlowByDataId(String dataId, String flowKey) {
		// The argument order flips here: the service takes the flow key first, then the data id as
		// the business key.
		bpmInstService.start(flowKey, dataId);
	}

	/**
	 * 同意数据id对应流程实例的当前任务
	 */
	public void doFlowAgree(String dataId) {
		bpmInstService.agree(dataId);
	}
}
