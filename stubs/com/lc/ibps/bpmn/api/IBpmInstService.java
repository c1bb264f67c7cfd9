// Stand-in for the platform's process-engine service interface, written for this module's build and tests.
package com.lc.ibps.bpmn.api;

import java.util.List;

import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.cloud.entity.APIPageList;

public interface IBpmInstService {

	/** start the flow flowKey with the business key bizKey */
	BpmInstPo start(String flowKey, String bizKey);

	/** agree the current task of the running instance of bizKey */
	void agree(String bizKey);

	/** running instances whose business key is in the list */
	APIPageList<BpmInstPo> queryRunningByBizKeys(List<Object> bizKeys);
}
