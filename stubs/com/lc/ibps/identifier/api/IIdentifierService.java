// Stand-in for the platform's identifier service interface, written for this module's build and tests.
package com.lc.ibps.identifier.api;

import com.lc.ibps.cloud.entity.APIResult;

public interface IIdentifierService {

	APIResult<String> getNextIdByAlias(String alias);
}
