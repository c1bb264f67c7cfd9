/*
 * Builds a select statement from a table name, a column list, equality conditions and group-by
 * columns. It binds the condition values as parameters and returns each row as a
 * column-name-to-value map.
 */
package com.lc.ibps.platform.script.script;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.springframework.jdbc.core.ColumnMapRowMapper;

import com.lc.ibps.base.core.util.BeanUtils;

/**
 * <p>
 * description: 数据库相关脚本
 * 
 */
public class JdbcScript extends BaseScript {

	/**
	 * 查询表数据
	 * @param tableName 表名
	 * @param queryParams 查询字段，为空时查询全部
	 * @param whereParams 条件字段 -> 值
	 * @param groupParams 分组字段
	 */
	public List<Map<String, Object>> queryDataForList(String tableName, List<String> queryParams, Map<String, String> whereParams, List<String> groupParams) {
		StringBuilder sql = new StringBuilder("select ");
		sql.append(BeanUtils.isEmpty(queryParams) ? "*" : String.join(",", queryParams)).append(" from ").append(tableName);
		List<Object> values = new ArrayList<Object>();
		if (BeanUtils.isNotEmpty(whereParams)) {
			sql.append(" where ");
			for (Entry<String, String> entry : whereParams.entrySet()) {
				// Only the values are bound as parameters; keys, table and column names go into
				// the text exactly as given.
				sql.append(entry.getKey()).append("=? and ");
				values.add(entry.getValue());
			}
			// Drops the trailing " and " (five characters) left after the last condition, so
			// "where a=? and b=? and " becomes "where a=? and b=?".
			sql.setLength(sql.length() - 5);
		}
		if (BeanUtils.isNotEmpty(groupParams)) {
			sql.append(" group by ").append(String.join(",", groupParams));
		}
		return jdbcTemplateProvider.query(new ColumnMapRowMapper(), sql.toString(), values.toArray());
	}
}
