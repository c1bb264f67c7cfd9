// Stand-in for the platform's org service: saved party levels kept in memory by id.
package com.lc.ibps.org.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;

public class LocalPartyLevelMgrService implements IPartyLevelMgrService {
	private final Map<String, PartyLevelPo> levels = new ConcurrentHashMap<String, PartyLevelPo>();

	@Override
	public void save(PartyLevelPo partyLevelPo) {
		if (BeanUtils.isEmpty(partyLevelPo.getId())) {
			partyLevelPo.setId(UniqueIdUtil.getId());
		}
		levels.put(partyLevelPo.getId(), partyLevelPo);
		System.out.println("party level saved: id=" + partyLevelPo.getId() + ", name=" + partyLevelPo.getName() + ", partyType=" + partyLevelPo.getPartyType() + ", level=" + partyLevelPo.getLevel());
	}

	public PartyLevelPo get(String id) {
		return levels.get(id);
	}
}
