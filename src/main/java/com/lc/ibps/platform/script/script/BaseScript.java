/*
 * Base class for the script beans: holds the injected JdbcTemplateProvider that subclasses query
 * through, and runs several parameterised statements together in one transaction.
 */
package com.lc.ibps.platform.script.script;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.annotation.Resource;

import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * <p>
 * description: 脚本基类
 * 
 */
public class BaseScript {
	@Resource
	protected JdbcTemplateProvider jdbcTemplateProvider;

	/**
	 * 在一个事务中按顺序批量执行sql，#{pN} 依次替换为 ?
	 * @param sqls sql -> 每次执行的参数
	 */
	public void executeSqlsInTranscation(final Map<String, List<Object[]>> sqls) {
		TransactionTemplate transactionTemplate = new TransactionTemplate(new DataSourceTransactionManager(jdbcTemplateProvider.getDataSource()));
		// Any exception thrown inside the callback rolls back every statement already run, so the
		// batch is all or nothing.
		transactionTemplate.executeWithoutResult(status -> {
			for (Entry<String, List<Object[]>> entry : sqls.entrySet()) {
				// Statements run in the map's iteration order. The regex turns each #{...} into a
				// positional ?, so "values (#{p0}, #{p1})" becomes "values (?, ?)" and each
				// Object[] binds one row.
				jdbcTemplateProvider.batchUpdate(entry.getKey().replaceAll("#\\{[^}]*\\}", "?"), entry.getValue());
			}
		});
	}
}
