package com.lc.ibps.platform.script.script;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.lc.ibps.platform.script.script.vo.MolecularitemBizVo;
import com.lc.ibps.platform.script.script.vo.TargetTableVo;

/**
 * The scripts as the Spring context of src/main/resources joins them, on MariaDB.
 */
public abstract class ScriptTestSupport {
	protected static ClassPathXmlApplicationContext context;
	protected static BusinessScript businessScript;
	protected static BpmnScript bpmnScript;
	protected static JdbcTemplateProvider jdbc;

	/**
	 * JUnit runs this before the tests of each subclass, so every test class extending this one
	 * gets the shared fields set.
	 */
	@BeforeClass
	public static void loadContext() {
		// The fields are static, so the context is built only once and later test classes reuse
		// the same beans and connection.
		if (context == null) {
			context = new ClassPathXmlApplicationContext("script-context.xml");
			businessScript = context.getBean(BusinessScript.class);
			bpmnScript = context.getBean(BpmnScript.class);
			jdbc = context.getBean(JdbcTemplateProvider.class);
		}
	}

	/**
	 * Statements run one at a time in the order given, so a table is created before rows are
	 * inserted into it.
	 */
	protected static void sql(String... statements) {
		for (String statement : statements) {
			jdbc.execute(statement);
		}
	}

	protected static List<String> strings(String sql) {
		return jdbc.queryForList(sql, String.class);
	}

	/** c_src holds bill B1 (a, qty 2, codes x,y,z) and B2 (b, qty 3, codes k); c_dst is empty */
	protected static void createCopyTables() {
		// "create or replace" drops any earlier table of the same name, so each call starts again
		// from these two bills.
		sql("create or replace table c_src (id_ varchar(32) primary key, bill_ varchar(32), name_ varchar(64), qty_ int, codes_ varchar(64))",
				"create or replace table c_dst (id_ varchar(32) primary key, name_ varchar(64), qty_ int, code_ varchar(64), state_ varchar(16), serial_ varchar(64))",
				"insert into c_src values ('1', 'B1', 'a', 2, 'x,y,z'), ('2', 'B2', 'b', 3, 'k')");
	}

	/** copies name_ and qty_ of a bill's c_src rows into c_dst */
	protected static TargetTableVo copyVo() {
		TargetTableVo vo = new TargetTableVo();
		vo.setSourceTableName("c_src");
		vo.setLinkIdentifyField("bill_");
		vo.setTargetTableName("c_dst");
		vo.setTargetIdentifyField("id_");
		vo.setFieldRelationMap(ScriptTestSupport.<String> map("name_", "name_", "qty_", "qty_"));
		return vo;
	}

	/** splits qty_ into rows of one, code_ written by the rule */
	protected static TargetTableVo countSplitVo(String rule) {
		TargetTableVo vo = copyVo();
		vo.setFieldParams(ScriptTestSupport.<Object> map("code_", "-"));
		vo.setSplitMode("count");
		vo.setSourceSplitField("qty_");
		vo.setTargetSplitField("code_");
		vo.setTargetSplitFieldValueRule(rule);
		return vo;
	}

	/** splits codes_ at ',' into code_, serial_ joined from the next values of the aliases */
	protected static TargetTableVo charSplitVo(String... aliases) {
		TargetTableVo vo = copyVo();
		// This replaces the map set by copyVo, so qty_ is not copied here, and codes_ goes into
		// c_dst's code_.
		vo.setFieldRelationMap(ScriptTestSupport.<String> map("name_", "name_", "codes_", "code_"));
		vo.setSplitMode("char");
		vo.setSplitChar(",");
		// This names code_, the target column that codes_ is mapped to, not codes_ itself.
		vo.setSourceSplitField("code_");
		vo.setTargetSplitField("code_");
		MolecularitemBizVo serial = new MolecularitemBizVo();
		serial.setSource("serial_");
		serial.setIdentifys(Arrays.asList(aliases));
		vo.setMolecularitemBizs(Arrays.asList(serial));
		return vo;
	}

	/** an ordered map of key, value, key, value, ... */
	@SuppressWarnings("unchecked")
	protected static <V> Map<String, V> map(Object... keyValues) {
		Map<String, V> map = new LinkedHashMap<String, V>();
		// Arguments must alternate key and value: an odd count throws
		// ArrayIndexOutOfBoundsException, and a key that is not a String throws
		// ClassCastException. A repeated key keeps its first position but takes the later value.
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], (V) keyValues[i + 1]);
		}
		return map;
	}
}
