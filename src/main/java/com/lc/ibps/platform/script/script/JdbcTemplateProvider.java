/*
 * A JdbcTemplate subclass that adds a query overload taking the row mapper before the SQL, the
 * form that JdbcScript calls.
 */
package com.lc.ibps.platform.script.script;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * <p>
 * description: 脚本使用的JdbcTemplate
 * 
 */
public class JdbcTemplateProvider extends JdbcTemplate {

	public <T> List<T> query(RowMapper<T> rowMapper, String sql, Object[] args) {
		return query(sql, rowMapper, args);
	}
}
