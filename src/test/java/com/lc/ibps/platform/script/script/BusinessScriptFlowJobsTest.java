/*
 * Exercises the BusinessScript jobs that combine row work with flows or extra SQL. These include
 * starting flows per copied row, archiving child rows, reading one field, writing grouped sums,
 * adding signed values, writing history rows, insert-or-update, and agreeing a parent flow once no
 * other child flow runs. Running instances are looked up through BpmnScript by business key, so
 * each flow assert counts instances keyed by target row ids.
 */
package com.lc.ibps.platform.script.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.platform.script.script.vo.ArchiveTargetTableVo;

/**
 * BusinessScript: flows over copied rows, archives, field reads, sums, calculations, history rows and agreeing the parent flow.
 */
public class BusinessScriptFlowJobsTest extends ScriptTestSupport {

	private static List<BpmInstPo> running(List<String> bizKeys) {
		// Copies the keys into a List<Object>, the type queryInstanceByBizId takes, and
		// getDataResult unwraps the page.
		return bpmnScript.queryInstanceByBizId(new ArrayList<Object>(bizKeys)).getDataResult();
	}

	@Test
	public void syncDataAndStartAgreeFlowBySqlStartsAFlowForEachCopiedRow() {
		createCopyTables();
		// A char split of bill B1 gives three target rows, and with agree false each row keeps a
		// running flow9 instance.
		businessScript.syncDataAndStartAgreeFlowBySql("c_src", "bill_", "B1", "flow9", false, charSplitVo("pc"));
		assertEquals(3, running(strings("select id_ from c_dst")).size());
		// Clearing c_dst and adding a second B1 source row lets the plain copy produce two rows,
		// each getting its own instance.
		sql("delete from c_dst", "insert into c_src values ('3', 'B1', 'c', 1, '')");
		businessScript.syncDataAndStartAgreeFlowBySql("c_src", "bill_", "B1", "flow9", false, copyVo());
		List<String> ids = strings("select id_ from c_dst");
		assertEquals(2, ids.size());
		List<BpmInstPo> instances = running(ids);
		assertEquals(2, instances.size());
		for (BpmInstPo instance : instances) {
			assertEquals("flow9", instance.getProcDefKey());
		}

		sql("delete from c_dst");
		// With agree true, the started flows are agreed straight away, and no instance keyed by
		// the new rows may remain running.
		businessScript.syncDataAndStartAgreeFlowBySql("c_src", "bill_", "B1", "flow9", true, copyVo());
		List<String> agreed = strings("select id_ from c_dst");
		assertEquals(2, agreed.size());
		assertTrue(running(agreed).isEmpty());
	}

	@Test
	public void archiveDataBySqlArchivesTheChildRowsOfTheMajorRow() {
		sql("create or replace table j10_order (id_ varchar(8), no_ varchar(8))",
				"create or replace table j10_item (id_ varchar(8), order_id_ varchar(8), goods_ varchar(8))",
				"create or replace table j10_arch (id_ varchar(32), goods_ varchar(8), state_ varchar(16), note_ varchar(32))",
				"insert into j10_order values ('O1', 'N1'), ('O2', 'N2')",
				"insert into j10_item values ('1', 'O1', 'A'), ('2', 'O1', 'B'), ('3', 'O2', 'C')");
		ArchiveTargetTableVo vo = new ArchiveTargetTableVo();
		vo.setSourceMajorTableName("j10_order");
		vo.setSourceMajorIdentifyField("id_");
		// Only O1's items A and B are archived; O2's item C is excluded by the major identify
		// value.
		vo.setSourceMajorIdentifyFieldValue("O1");
		vo.setSourceTableName("j10_item");
		vo.setLinkIdentifyField("order_id_");
		vo.setTargetTableName("j10_arch");
		vo.setTargetIdentifyField("id_");
		vo.setFieldRelationMap(ScriptTestSupport.<String> map("goods_", "goods_"));
		vo.setFieldParams(ScriptTestSupport.<Object> map("state_", "archived", "note_", "-"));
		vo.setTargetOverrideField("note_");
		// The override rule fills note_ from the copied goods_ and the fixed state_, replacing the
		// fixed "-", so A gives "A archived".
		vo.setTargetOverrideFieldValueRule("{{goods_}} {{state_}}");
		businessScript.archiveDataBySql(vo);
		assertEquals(Arrays.asList("A:archived:A archived", "B:archived:B archived"), strings("select concat_ws(':', goods_, state_, note_) from j10_arch order by goods_"));
	}

	@Test
	public void getFieldValueReadsTheFieldOfTheSelectedRow() {
		sql("create or replace table j11 (id_ varchar(8), state_ varchar(8))", "insert into j11 values ('1', 'draft'), ('2', 'done')");
		// The row is selected by id_ 2, and the value of the named field, done, is returned.
		assertEquals("done", businessScript.getFieldValue("j11", Arrays.asList("state_"), ScriptTestSupport.<String> map("id_", "2"), "state_"));
	}

	@Test
	public void sumNumUpdateBySqlWritesTheSumOfEachGroup() {
		sql("create or replace table j12_in (goods_ varchar(8), qty_ int)",
				"create or replace table j12_stock (goods_ varchar(8), total_ int)",
				"insert into j12_in values ('A', 3), ('A', 4), ('B', 5)",
				"insert into j12_stock values ('A', 0), ('B', 0), ('C', 0)");
		// Groups j12_in by goods_ and sums qty_ as total. The map sends total to total_ and maps
		// goods_ to an empty string, and the last map joins on goods_. A gets 3+4=7 and B gets 5,
		// while C, absent from the source, keeps 0.
		businessScript.sumNumUpdateBySql("j12_in", Arrays.asList("goods_", "sum(qty_) total"), null, Arrays.asList("goods_"),
				ScriptTestSupport.<String> map("total", "total_", "goods_", ""), "j12_stock", ScriptTestSupport.<String> map("goods_", "goods_"));
		assertEquals(Arrays.asList("A:7", "B:5", "C:0"), strings("select concat(goods_, ':', total_) from j12_stock order by goods_"));
	}

	@Test
	public void calculationDataBySqlAddsSignedValuesIntoTheOriginalRows() {
		sql("create or replace table j13_adj (id_ varchar(8), bill_ varchar(8), goods_ varchar(8), qty_ int)",
				"create or replace table j13_stock (goods_ varchar(8), qty_ decimal(10,2))",
				"insert into j13_adj values ('1', 'B1', 'A', 3), ('2', 'B1', 'B', -2), ('3', 'B2', 'A', 9)",
				"insert into j13_stock values ('A', 10), ('B', 10)");
		// B1's rows are added into stock matched by goods_: A 10+3=13.00 and B 10+(-2)=8.00, while
		// B2's 9 is ignored.
		businessScript.calculationDataBySql("B1", "j13_adj", "bill_", "j13_stock", ScriptTestSupport.<String> map("goods_", "goods_"), ScriptTestSupport.<String> map("qty_", "qty_"));
		assertEquals(Arrays.asList("A:13.00", "B:8.00"), strings("select concat(goods_, ':', qty_) from j13_stock order by goods_"));
	}

	@Test
	public void insertHisDataBySqlMarksIncomingAndOutgoingChanges() {
		sql("create or replace table j14_adj (bill_ varchar(8), goods_ varchar(8), qty_ int)",
				"create or replace table j14_his (goods_ varchar(8), qty_ varchar(8), type_ varchar(8), way_ varchar(8))",
				"insert into j14_adj values ('B1', 'A', 3), ('B1', 'B', -2), ('B1', 'C', 0), ('B2', 'D', 9)");
		businessScript.insertHisDataBySql("id_", "j14_adj", ScriptTestSupport.<String> map("bill_", "B1"), "j14_his", ScriptTestSupport.<String> map("goods_", "goods_", "qty_", "qty_"),
				ScriptTestSupport.<String> map("type_", "", "way_", ""), "qty_", "type_", "way_", "adjust", true);
		// As asserted, positive qty_ gets a leading + with way pcrk, negative keeps its - with
		// pcck, and zero gets 0 in both type_ and way_; D, from bill B2, is not written.
		assertEquals(Arrays.asList("A:+3:adjust:pcrk", "B:-2:adjust:pcck", "C:0:0:0"), strings("select concat_ws(':', goods_, qty_, type_, way_) from j14_his order by goods_"));
	}

	@Test
	public void insertOrUpdateDataBySqlInsertsOrUpdates() {
		sql("create or replace table j15_src (id_ varchar(8), name_ varchar(8), kind_ varchar(8))",
				"create or replace table j15_dst (id_ varchar(8), name_ varchar(8), state_ varchar(8))",
				"insert into j15_src values ('1', 'a', 'k'), ('2', 'b', 'k'), ('3', 'c', 'z')");
		// The first pass, with true, inserts the two kind k rows with state_ new, and row 3 of
		// kind z is skipped.
		businessScript.insertOrUpdateDataBySql("j15_src", ScriptTestSupport.<String> map("kind_", "k"), "j15_dst", ScriptTestSupport.<String> map("id_", "id_", "name_", "name_"), ScriptTestSupport.<String> map("state_", "new"), true);
		assertEquals(Arrays.asList("1:a:new", "2:b:new"), strings("select concat_ws(':', id_, name_, state_) from j15_dst order by id_"));
		sql("update j15_src set name_='bb' where id_='2'");
		// The second pass, with false, updates the existing row 2 instead: name_ becomes bb and
		// state_ set, while row 1 is untouched.
		businessScript.insertOrUpdateDataBySql("j15_src", ScriptTestSupport.<String> map("id_", "2"), "j15_dst", ScriptTestSupport.<String> map("name_", "name_"), ScriptTestSupport.<String> map("state_", "set"), false);
		assertEquals(Arrays.asList("1:a:new", "2:bb:set"), strings("select concat_ws(':', id_, name_, state_) from j15_dst order by id_"));
	}

	@Test
	public void doNextByNoIntanceAgreesTheParentOnlyWhenNoOtherChildFlowRuns() {
		sql("create or replace table j16_child (id_ varchar(8), parent_id_ varchar(8))", "insert into j16_child values ('c1', 'P16'), ('c2', 'P16')");
		for (String bizKey : Arrays.asList("P16", "c1", "c2")) {
			// Starts flow16 for the parent and both children, so each has a running instance.
			bpmnScript.startFlowByDataId(bizKey, "flow16");
		}
		// While c2 still runs the check is false, and doNextByNoIntance leaves the parent running.
		assertFalse(businessScript.isNextByNoInstance("P16", "c1", "j16_child"));
		businessScript.doNextByNoIntance("P16", "c1", "j16_child");
		assertEquals(1, running(Collections.singletonList("P16")).size());

		bpmnScript.doFlowAgree("c2");
		// Only c2 was agreed and c1 still runs, yet the check is now true, so the child passed as
		// the second argument is left out of the count.
		assertTrue(businessScript.isNextByNoInstance("P16", "c1", "j16_child"));
		businessScript.doNextByNoIntance("P16", "c1", "j16_child");
		// The parent's instance is now agreed and no longer running.
		assertTrue(running(Collections.singletonList("P16")).isEmpty());
	}
}
