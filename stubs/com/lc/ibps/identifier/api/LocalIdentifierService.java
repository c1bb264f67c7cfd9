// Stand-in for the platform's identifier service: the aliases given in the Spring context
// (alias -> prefix) answer prefix + a 4-digit running number per alias, kept in memory.
package com.lc.ibps.identifier.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.lc.ibps.cloud.entity.APIResult;

public class LocalIdentifierService implements IIdentifierService {
	private Map<String, String> prefixes;
	private final Map<String, AtomicInteger> numbers = new ConcurrentHashMap<String, AtomicInteger>();

	public void setPrefixes(Map<String, String> prefixes) {
		this.prefixes = prefixes;
	}

	@Override
	public APIResult<String> getNextIdByAlias(String alias) {
		APIResult<String> result = new APIResult<String>();
		String prefix = prefixes.get(alias);
		if (prefix == null) {
			result.setCause("Identifier alias '" + alias + "' is not defined");
		} else {
			int number = numbers.computeIfAbsent(alias, a -> new AtomicInteger()).incrementAndGet();
			result.setData(prefix + String.format("%04d", number));
		}
		return result;
	}
}
