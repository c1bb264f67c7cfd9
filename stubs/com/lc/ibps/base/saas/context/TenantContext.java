// Stand-in for the platform's tenant context: the current request's tenant, held per thread.
package com.lc.ibps.base.saas.context;

public class TenantContext {
	private static final ThreadLocal<String> TENANT_ID = new ThreadLocal<String>();

	public static String getCurrentTenantId() {
		return TENANT_ID.get();
	}

	public static void setCurrentTenantId(String tenantId) {
		TENANT_ID.set(tenantId);
	}
}
