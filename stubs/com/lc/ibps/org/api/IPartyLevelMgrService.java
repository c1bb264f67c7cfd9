// Stand-in for the platform's org service client interface, written for this module's build and tests.
package com.lc.ibps.org.api;

import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;

public interface IPartyLevelMgrService {

	void save(PartyLevelPo partyLevelPo);
}
