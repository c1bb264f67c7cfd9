// Stand-in for the platform's process engine: running instances kept in memory; agreeing an
// instance's task ends it. Not a process engine.
package com.lc.ibps.bpmn.api;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.cloud.entity.APIPageList;

public class LocalBpmInstService implements IBpmInstService {
	private final List<BpmInstPo> running = new CopyOnWriteArrayList<BpmInstPo>();

	@Override
	public BpmInstPo start(String flowKey, String bizKey) {
		BpmInstPo inst = new BpmInstPo();
		inst.setId(UniqueIdUtil.getId());
		inst.setProcDefKey(flowKey);
		inst.setBizKey(bizKey);
		running.add(inst);
		return inst;
	}

	@Override
	public void agree(String bizKey) {
		for (BpmInstPo inst : running) {
			if (inst.getBizKey().equals(bizKey)) {
				running.remove(inst);
				return;
			}
		}
		throw new BaseException("No running flow instance for business key " + bizKey);
	}

	@Override
	public APIPageList<BpmInstPo> queryRunningByBizKeys(List<Object> bizKeys) {
		List<String> keys = new ArrayList<String>();
		for (Object bizKey : bizKeys) {
			keys.add(String.valueOf(bizKey));
		}
		List<BpmInstPo> found = new ArrayList<BpmInstPo>();
		for (BpmInstPo inst : running) {
			if (keys.contains(inst.getBizKey())) {
				found.add(inst);
			}
		}
		APIPageList<BpmInstPo> pageList = new APIPageList<BpmInstPo>();
		pageList.setDataResult(found);
		return pageList;
	}
}
