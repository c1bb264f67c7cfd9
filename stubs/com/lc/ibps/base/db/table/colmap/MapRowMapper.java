// Stand-in for the platform's row mapper, written for this module's build and tests.
package com.lc.ibps.base.db.table.colmap;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.RowMapper;

/** a row as a case-insensitive column -> value map */
@SuppressWarnings("rawtypes")
public class MapRowMapper implements RowMapper<Map> {
	private final ColumnMapRowMapper columnMapRowMapper = new ColumnMapRowMapper();

	@Override
	public Map mapRow(ResultSet rs, int rowNum) throws SQLException {
		return columnMapRowMapper.mapRow(rs, rowNum);
	}
}
