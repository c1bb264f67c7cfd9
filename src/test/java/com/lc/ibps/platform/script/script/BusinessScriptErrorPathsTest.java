/*
 * Checks that bad settings and a failing statement each make BusinessScript throw, and that the
 * copy target c_dst stays empty afterwards. The copy tables are rebuilt before every test, so each
 * count starts from zero.
 */
package com.lc.ibps.platform.script.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.platform.script.script.vo.TargetTableVo;

/**
 * The error paths of BusinessScript: each stops the call and writes nothing.
 */
public class BusinessScriptErrorPathsTest extends ScriptTestSupport {

	@Before
	public void createTables() {
		createCopyTables();
	}

	private static void assertNothingCopied() {
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from c_dst", Integer.class));
	}

	@Test
	public void blankRequiredArgumentsStopWithTheirMessage() {
		// A value of a single space is rejected with its own message, which shows that the blank
		// check treats whitespace as blank.
		assertEquals("源表标识字段值为空！", assertThrows(IllegalArgumentException.class, () -> businessScript.syncDataBySql("c_src", "bill_", " ", copyVo())).getMessage());
		TargetTableVo noTarget = copyVo();
		noTarget.setTargetTableName("");
		assertEquals("目标表名称为空！", assertThrows(IllegalArgumentException.class, () -> businessScript.syncDataBySql("c_src", "bill_", "B1", noTarget)).getMessage());
		TargetTableVo noSplitChar = copyVo();
		noSplitChar.setSplitMode("char");
		noSplitChar.setSourceSplitField("qty_");
		noSplitChar.setTargetSplitField("code_");
		// Mode char with both split fields set gets past the field checks and stops at the
		// splitChar check.
		assertEquals("分割字符为空！", assertThrows(IllegalArgumentException.class, () -> businessScript.syncDataBySql("c_src", "bill_", "B1", noSplitChar)).getMessage());
		// One empty-table check covers all three calls, because each one must fail before writing
		// anything.
		assertNothingCopied();
	}

	@Test
	public void countSplitWithoutValueRuleThrows() {
		// A count split without a value rule fails with a BaseException naming the missing
		// setting, not with the IllegalArgumentException that verifySplit throws.
		BaseException e = assertThrows(BaseException.class, () -> businessScript.syncDataBySql("c_src", "bill_", "B2", countSplitVo(null)));
		assertTrue(e.getMessage().contains("targetSplitFieldValueRule"));
		assertNothingCopied();
	}

	@Test
	public void unknownIdentifierAliasThrowsTheServiceCause() {
		// An alias that the identifier service does not know surfaces as a BaseException whose
		// message carries the alias.
		BaseException e = assertThrows(BaseException.class, () -> businessScript.syncDataBySql("c_src", "bill_", "B1", charSplitVo("no_such_alias")));
		assertTrue(e.getMessage(), e.getMessage().contains("no_such_alias"));
		assertNothingCopied();
	}

	@Test
	public void failingStatementRollsBackThoseBeforeIt() {
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		List<Object[]> rows = new ArrayList<Object[]>();
		rows.add(new Object[] { "n1", "first" });
		rows.add(new Object[] { "n2", "second" });
		// LinkedHashMap keeps insertion order, so both inserts into c_dst run before the statement
		// on the missing table fails; the rollback must undo them.
		sqls.put("insert into c_dst (id_, name_) values (#{p0}, #{p1})", rows);
		sqls.put("insert into c_no_such_table (id_) values (#{p0})", Collections.singletonList(new Object[] { "n3" }));
		assertThrows(RuntimeException.class, () -> businessScript.executeSqlsInTranscation(sqls));
		assertNothingCopied();
	}
}
