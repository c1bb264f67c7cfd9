/*
 * Drives BusinessScript's data jobs against tables built per test and checks the rows each job
 * leaves behind. The jobs cover saving a party level through the org service or an HTTP post,
 * updating rows joined to dated query results, adding or subtracting numbers into stock rows, and
 * copying rows with fixed values, rule-built fields and count or char splits. Each test creates
 * its tables with create or replace, so no test depends on another's data.
 */
package com.lc.ibps.platform.script.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import cn.hutool.core.io.IoUtil;

import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.utils.SecrectUtil;
import com.lc.ibps.org.api.LocalPartyLevelMgrService;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;
import com.lc.ibps.platform.script.script.vo.BusinessTargetTableVo;
import com.lc.ibps.platform.script.script.vo.OriginBizVo;
import com.lc.ibps.platform.script.script.vo.TargetTableVo;
import com.sun.net.httpserver.HttpServer;

/**
 * BusinessScript: saving levels, updating by query, number syncs and row copies with their splits.
 */
public class BusinessScriptDataJobsTest extends ScriptTestSupport {

	@Test
	public void saveLevelByFeignHandsTheParsedLevelToTheOrgService() {
		// The level goes in as a JSON string. Reading it back by id L1 from the
		// LocalPartyLevelMgrService bean shows that the parsed name Gold and level 3 reached the
		// org service.
		businessScript.saveLevelByFeign("{\"id\":\"L1\",\"name\":\"Gold\",\"partyType\":\"org\",\"level\":3,\"sn\":9}");
		PartyLevelPo saved = context.getBean(LocalPartyLevelMgrService.class).get("L1");
		assertEquals("Gold", saved.getName());
		assertEquals(Integer.valueOf(3), saved.getLevel());
	}

	@Test
	public void saveLevelByHttpPostsJsonWithTheAuthorizationHeaders() throws Exception {
		Map<String, String> received = new HashMap<String, String>();
		// Binding port 0 lets the system pick a free port, which is read back below to build the
		// URL. The handler stores the request body and three X-Authorization-* headers in the map,
		// and the asserts read them after the server stops.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/level", exchange -> {
			received.put("body", IoUtil.read(exchange.getRequestBody(), StandardCharsets.UTF_8));
			for (String name : Arrays.asList("access_token", "tenantid", "inner")) {
				received.put(name, exchange.getRequestHeaders().getFirst("X-Authorization-" + name));
			}
			// The length 2 matches the two bytes of "ok" written next.
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("ok".getBytes());
			exchange.close();
		});
		server.start();
		try {
			// The token and tenant id are set in the context before the call, because the asserts
			// expect exactly these values in the headers.
			ContextUtil.setCurrentAccessToken("token-1");
			TenantContext.setCurrentTenantId("tenant-1");
			businessScript.saveLevelByHttp("{\"name\":\"Silver\",\"level\":2}", "http://127.0.0.1:" + server.getAddress().getPort() + "/level");
		} finally {
			// Stopping the server in finally releases the port even when the post throws.
			server.stop(0);
		}
		PartyLevelPo posted = PartyLevelPo.fromJsonString(received.get("body"));
		assertEquals("Silver", posted.getName());
		assertEquals(Integer.valueOf(2), posted.getLevel());
		assertEquals("token-1", received.get("access_token"));
		assertEquals("tenant-1", received.get("tenantid"));
		assertNotNull(received.get("inner"));
		assertEquals(SecrectUtil.getInnerSecretValue(), received.get("inner"));
	}

	@Test
	public void updateDataByQueryDateUpdatesRowsJoinedToEarlierQueryRows() {
		// Goods A has two batches that expired one and two days ago, while B has one that expires
		// tomorrow, so only A's stock row should change.
		sql("create or replace table j3_batch (goods_ varchar(8), expire_ datetime)",
				"create or replace table j3_stock (goods_ varchar(8), state_ varchar(16))",
				"insert into j3_batch values ('A', now() - interval 1 day), ('A', now() - interval 2 day), ('B', now() + interval 1 day)",
				"insert into j3_stock values ('A', 'ok'), ('B', 'ok')");
		BusinessTargetTableVo vo = new BusinessTargetTableVo();
		vo.setQueryTableName("j3_batch");
		vo.setQueryAlias("b");
		vo.setQueryParams(Arrays.asList("goods_"));
		// An empty value for expire_ makes the job compare against now() rather than against a
		// given date.
		vo.setWhereParams(ScriptTestSupport.<Object> map("expire_", ""));
		// Grouping by goods_ collapses A's two expired batches into one query row, so A is updated
		// once.
		vo.setGroupParams(Arrays.asList("goods_"));
		vo.setQueryCondition("goods_");
		vo.setUpdateTableName("j3_stock");
		vo.setUpdateAlias("s");
		vo.setUpdateCondition("goods_");
		vo.setUpdateMap(ScriptTestSupport.<Object> map("state_", "expired"));
		businessScript.updateDataByQueryDate(true, vo);
		// Ordered by goods_: A is now expired and B keeps ok.
		assertEquals(Arrays.asList("expired", "ok"), strings("select state_ from j3_stock order by goods_"));
	}

	@Test
	public void syncNumberDataBySqlAddsAndTakesTheSourceNumbers() {
		// Bill B1 holds goods A with qty 3 and amount 1.25; B2's row for A must not be counted.
		sql("create or replace table j4_in (id_ varchar(8), bill_ varchar(8), goods_ varchar(8), qty_ int, amount_ decimal(10,2))",
				"create or replace table j4_stock (goods_ varchar(8), qty_ int, amount_ decimal(10,2))",
				"insert into j4_in values ('1', 'B1', 'A', 3, 1.25), ('2', 'B2', 'A', 9, 9)",
				"insert into j4_stock values ('A', 10, 5.50)");
		Map<String, String> params = map("qty_", "qty_", "amount_", "amount_", "goods_", "goods_");
		// With true, the B1 numbers are added: qty 10+3=13 and amount 5.50+1.25=6.75.
		businessScript.syncNumberDataBySql("B1", "j4_in", "bill_", "goods_", "j4_stock", "goods_", params, true);
		assertEquals(Integer.valueOf(13), jdbc.queryForObject("select qty_ from j4_stock", Integer.class));
		assertEquals(new BigDecimal("6.75"), jdbc.queryForObject("select amount_ from j4_stock", BigDecimal.class));
		// With false, the same numbers are taken away, bringing the values back to 10 and 5.50.
		businessScript.syncNumberDataBySql("B1", "j4_in", "bill_", "goods_", "j4_stock", "goods_", params, false);
		assertEquals(Integer.valueOf(10), jdbc.queryForObject("select qty_ from j4_stock", Integer.class));
		assertEquals(new BigDecimal("5.50"), jdbc.queryForObject("select amount_ from j4_stock", BigDecimal.class));
		// the key before the numbers, a whole quantity added to a decimal amount
		businessScript.syncNumberDataBySql("B1", "j4_in", "bill_", "goods_", "j4_stock", "goods_", ScriptTestSupport.<String> map("goods_", "goods_", "qty_", "amount_"), true);
		// Source qty_ 3 goes into target amount_ 5.50, giving 8.50; qty_ is not a target in this
		// map.
		assertEquals(new BigDecimal("8.50"), jdbc.queryForObject("select amount_ from j4_stock", BigDecimal.class));
	}

	/** j56_in holds bill B1: goods A qty 3 and goods C qty 4; j56_stock holds A with qty 10, total 100 */
	private static TargetTableVo createStockTables() {
		// create or replace rebuilds the tables on every call, so both tests that use this helper
		// start from the rows listed above.
		sql("create or replace table j56_in (id_ varchar(8), bill_ varchar(8), goods_ varchar(8), qty_ int)",
				"create or replace table j56_stock (id_ varchar(32), goods_ varchar(8), qty_ int, total_ decimal(10,2))",
				"insert into j56_in values ('1', 'B1', 'A', 3), ('2', 'B1', 'C', 4), ('3', 'B2', 'A', 9)",
				"insert into j56_stock values ('s1', 'A', 10, 100)");
		TargetTableVo vo = new TargetTableVo();
		vo.setSourceTableName("j56_in");
		vo.setLinkIdentifyField("id_");
		vo.setTargetTableName("j56_stock");
		vo.setTargetIdentifyField("id_");
		// goods_ and qty_ are the columns the asserts read back from rows the job creates.
		vo.setFieldRelationMap(ScriptTestSupport.<String> map("goods_", "goods_", "qty_", "qty_"));
		return vo;
	}

	@Test
	public void syncNumberDataBySqlByKeysAddsToExistingRowsAndCreatesMissingOnes() {
		TargetTableVo vo = createStockTables();
		// goods_ is the match map and qty_ the number map. A already has a stock row, so 10+3=13;
		// C has none, so a row is created with qty 4. B2's row (A, 9) is left out by the bill
		// filter.
		businessScript.syncNumberDataBySql("B1", "j56_in", "id_", "bill_", "j56_stock", "id_", ScriptTestSupport.<String> map("goods_", "goods_"), ScriptTestSupport.<String> map("qty_", "qty_"), true, vo);
		assertEquals(Arrays.asList("A:13", "C:4"), strings("select concat(goods_, ':', qty_) from j56_stock order by goods_"));
	}

	@Test
	public void syncNumberDataAndUpdateTotalBySqlRunsBothPasses() {
		TargetTableVo vo = createStockTables();
		// The first pass adds qty_ into qty_ as above, and the second adds source qty_ into
		// total_. A ends with qty 13 and total 100+3=103.00, while C, created in the first pass,
		// ends with qty 4 and total 4.00.
		businessScript.syncNumberDataAndUpdateTotalBySql("B1", "j56_in", "id_", "bill_", "j56_stock", "id_", ScriptTestSupport.<String> map("goods_", "goods_"), ScriptTestSupport.<String> map("qty_", "qty_"), new TargetTableVo[] { vo },
				ScriptTestSupport.<String> map("qty_", "total_"), new TargetTableVo[] { vo });
		assertEquals(Arrays.asList("A:13:103.00", "C:4:4.00"), strings("select concat(goods_, ':', qty_, ':', total_) from j56_stock order by goods_"));
	}

	@Test
	public void syncDataBySqlInsertsTheMasterRowAndCopiesTheSubRowsUnderIt() {
		sql("create or replace table j7_cart (goods_ varchar(8), qty_ int)",
				"create or replace table j7_order (id_ varchar(32), name_ varchar(16))",
				"create or replace table j7_item (id_ varchar(32), order_id_ varchar(32), goods_ varchar(8), qty_ int)",
				"insert into j7_cart values ('A', 1), ('B', 2)");
		String id = businessScript.syncDataBySql("j7_order", ScriptTestSupport.<Object> map("name_", "first"), "j7_cart", "j7_item", "id_", "id_", "order_id_", ScriptTestSupport.<String> map("goods_", "goods_", "qty_", "qty_"));
		// The returned id must be the id_ of the inserted master row whose name_ is first.
		assertEquals(Arrays.asList("first"), strings("select name_ from j7_order where id_='" + id + "'"));
		// Both cart rows must appear in j7_item under that id, with goods_ and qty_ copied.
		assertEquals(Arrays.asList("A:1", "B:2"), strings("select concat(goods_, ':', qty_) from j7_item where order_id_='" + id + "' order by goods_"));
		sql("delete from j7_cart");
		// With the cart empty, the master row is still inserted and its id returned, so having no
		// source rows is not an error.
		String emptyId = businessScript.syncDataBySql("j7_order", ScriptTestSupport.<Object> map("name_", "empty"), "j7_cart", "j7_item", "id_", "id_", "order_id_", ScriptTestSupport.<String> map("goods_", "goods_", "qty_", "qty_"));
		assertEquals(Arrays.asList("empty"), strings("select name_ from j7_order where id_='" + emptyId + "'"));
	}

	@Test
	public void syncDataBySqlCopiesRowsWithFixedValuesAndOriginRules() {
		createCopyTables();
		TargetTableVo vo = copyVo();
		// The fixed values set code_ to - and state_ to in on every copied row.
		vo.setFieldParams(ScriptTestSupport.<Object> map("code_", "-", "state_", "in"));
		OriginBizVo origin = new OriginBizVo();
		origin.setSource("code_");
		origin.setRule("{{name_}}-{{qty_}}");
		vo.setOriginBizs(Arrays.asList(origin));
		businessScript.syncDataBySql("c_src", "bill_", "B1", vo);
		// The origin rule replaces the fixed code_: name a and qty 2 give a-2, while state_ keeps
		// its fixed value.
		assertEquals(Arrays.asList("a:2:a-2:in"), strings("select concat_ws(':', name_, qty_, code_, state_) from c_dst"));
	}

	@Test
	public void syncDataBySqlSplitsByCountIntoRowsOfOne() {
		createCopyTables();
		// A count split writes rows of quantity one, and {{idx}} numbers them from 1; the three
		// rows b/1 to b/3 mean B2's quantity was split three ways.
		businessScript.syncDataBySql("c_src", "bill_", "B2", countSplitVo("{{name_}}/{{idx}}"));
		assertEquals(Arrays.asList("b:1:b/1", "b:1:b/2", "b:1:b/3"), strings("select concat_ws(':', name_, qty_, code_) from c_dst order by code_"));
	}

	@Test
	public void syncDataBySqlSplitsByCharWithIdentifierValues() {
		createCopyTables();
		businessScript.syncDataBySql("c_src", "bill_", "B1", charSplitVo("pc", "xlh"));
		// The char split gives one target row per part, with code_ values x, y and z.
		assertEquals(Arrays.asList("x", "y", "z"), strings("select code_ from c_dst order by code_"));
		List<String> serials = strings("select serial_ from c_dst");
		// A set of size 3 shows that the three serial values all differ.
		assertEquals(3, new HashSet<String>(serials).size());
		for (String value : serials) {
			// Each serial must match PC plus four digits followed by XLH plus four digits, in the
			// order of the aliases passed.
			assertTrue(value, value.matches("PC\\d{4}XLH\\d{4}"));
		}
	}
}
