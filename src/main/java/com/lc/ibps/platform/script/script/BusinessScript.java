/*
 * Builds and runs SQL that copies, splits, accumulates and archives rows between business tables,
 * and adds helpers that save party levels and drive workflow steps. Most operations come in pairs:
 * a short overload creates an ordered map from statement text to parameter rows, calls the longer
 * overload that fills it, then passes the map to executeSqlsInTranscation. The longer overloads
 * read rows through jdbcTemplateProvider or jdbcScript and add statements with numbered #{pN}
 * markers plus one Object[] per target row in marker order, so one map can collect the output of
 * several builders before it runs. Workflow calls go through bpmnScript and generated codes
 * through identityService.
 */
package com.lc.ibps.platform.script.script;

import cn.hutool.core.lang.Assert;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringFormater;
import com.lc.ibps.base.core.util.string.StringValidator;
import com.lc.ibps.base.db.table.colmap.MapRowMapper;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.utils.SecrectUtil;
import com.lc.ibps.components.httpclient.http.ApacheHttpClient;
import com.lc.ibps.components.httpclient.http.ApacheHttpClient.HearderBuilder;
import com.lc.ibps.identifier.api.IIdentifierService;
import com.lc.ibps.org.api.IPartyLevelMgrService;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;
import com.lc.ibps.platform.script.script.vo.ArchiveTargetTableVo;
import com.lc.ibps.platform.script.script.vo.BusinessTargetTableVo;
import com.lc.ibps.platform.script.script.vo.MolecularitemBizVo;
import com.lc.ibps.platform.script.script.vo.OriginBizVo;
import com.lc.ibps.platform.script.script.vo.TargetTableVo;
import com.lc.ibps.platform.script.utils.ReplaceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.annotation.Resource;

import jodd.util.StringUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.ColumnMapRowMapper;

/**
 * <p>
 * description: 业务相关脚本
 * 
 */
public class BusinessScript extends BaseScript {
	/**
	 * Provides the list queries used by getFieldValue, sumNumUpdateBySql and isNextByNoInstance.
	 */
	@Resource
	private JdbcScript jdbcScript;
	@Resource
	private CommonScript cscript;
	/**
	 * Starts flows, agrees them and looks up running instances by business id for the sync and
	 * next-step methods.
	 */
	@Resource
	private BpmnScript bpmnScript;
	/**
	 * Hands out the next value for an identifier alias; requestIdentifys calls it once per alias.
	 */
	@Autowired
	private IIdentifierService identityService;
	
	/**
	 * Receives the parsed party level in saveLevelByFeign.
	 */
	@Autowired
	private IPartyLevelMgrService iPartyLevelMgrService; 
	
	//调用feign接口保存数据
	public void saveLevelByFeign(String data) {
		// The JSON text becomes a PartyLevelPo and goes straight to the party level service; the
		// result of save is not looked at.
		PartyLevelPo po = PartyLevelPo.fromJsonString(data);
		iPartyLevelMgrService.save(po);
	}
	
	/**
	 * Sends the parsed level as a POST body to the given url, with the current access token, the
	 * current tenant id and the inner secret value as headers so the receiving endpoint gets the
	 * caller's context; the response from doPost is not used.
	 */
	public void saveLevelByHttp(String data,String url) {
		PartyLevelPo partyLevelPo = PartyLevelPo.fromJsonString(data);
		ApacheHttpClient.doPost(url, partyLevelPo, HearderBuilder.create().a("X-Authorization-access_token", ContextUtil.getCurrentAccessToken()).a("X-Authorization-tenantid",TenantContext.getCurrentTenantId())
				.a("X-Authorization-inner",SecrectUtil.getInnerSecretValue()).build());
	}

	/*
	 * 根据查询数据更新表数据
	 */
	public void updateDataByQueryDate(boolean isLess, BusinessTargetTableVo... tableVos) {
		// A LinkedHashMap keeps statements in the order they are added, which is the order
		// executeSqlsInTranscation receives them.
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		updateDataByQueryDate(isLess, sqls, tableVos);
		executeSqlsInTranscation(sqls);
	}

	/**
	 * For each descriptor, writes a select over the query table, wraps it as a derived table and
	 * joins it into an update of the target table. Example: queryParams [sku, sum(n) n],
	 * queryTableName t_in, whereParams {ctime: null}, isLess true, groupParams [sku], update
	 * t_stock aliased s, query alias q, both conditions sku, updateMap {flag: 1} gives "update
	 * t_stock s inner join (select sku,sum(n) n FROM t_in where 1=1 AND ctime<now()  GROUP BY sku)
	 * q on s.sku = q.sku set flag=#{p0}" with the single row ["1"].
	 */
	public void updateDataByQueryDate(boolean isLess, Map<String, List<Object[]>> sqls, BusinessTargetTableVo... tableVos) {
		// Fails with an IllegalArgumentException when no descriptor is passed, before any SQL is
		// built.
		Assert.notEmpty(tableVos, "操作表数组为空！");
		for (BusinessTargetTableVo tableVo : tableVos) {
			// Each descriptor validates itself before its getters are read.
			tableVo.verify();

			List<String> queryParams = tableVo.getQueryParams();
			String queryTableName = tableVo.getQueryTableName();
			String queryAlias = tableVo.getQueryAlias();
			List<String> groupParams = tableVo.getGroupParams();
			String updateTableName = tableVo.getUpdateTableName();
			String updateAlias = tableVo.getUpdateAlias();
			Map<String, Object> updateMap = tableVo.getUpdateMap();
			Map<String, Object> whereParams = tableVo.getWhereParams();
			String queryCondition = tableVo.getQueryCondition();
			String updateCondition = tableVo.getUpdateCondition();
			StringBuilder sqlBuilder = new StringBuilder("select ");
			// With no query columns the inner select takes every column; otherwise the list is
			// joined with commas and the last comma is cut off.
			if (BeanUtils.isEmpty(queryParams)) {
				sqlBuilder.append("* ");
			} else {
				for (String string : queryParams) {
					sqlBuilder.append(string).append(",");
				}
				sqlBuilder.setLength(sqlBuilder.length() - 1);
				sqlBuilder.append(" ");
			}
			sqlBuilder.append("FROM ").append(queryTableName);
			// Where values become part of the SQL text: each entry adds "AND field<value" or "AND
			// field>value", and a null or empty value becomes now(). The fixed "where 1=1" lets
			// every condition start with AND.
			if (BeanUtils.isNotEmpty(whereParams)) {
				sqlBuilder.append(" where 1=1 ");
				Map<String, Object> linkedParams = new LinkedHashMap<String, Object>(whereParams);
				Set<Entry<String, Object>> entrySet = linkedParams.entrySet();
				for (Entry<String, Object> entry : entrySet) {
					sqlBuilder.append("AND ");
					String fieldName = entry.getKey();
					Assert.notBlank(fieldName, "字段为空！");
					Object field = entry.getValue();
					String fieldValue = "now()";
					if (BeanUtils.isNotEmpty(field)) {
						fieldValue = field.toString();
					}
					// One isLess flag sets the comparison for every condition of every descriptor
					// in the call.
					if (isLess) {
						sqlBuilder.append(fieldName).append("<" + fieldValue + " ");
					} else {
						sqlBuilder.append(fieldName).append(">" + fieldValue + " ");
					}

				}
			}
			if (BeanUtils.isNotEmpty(groupParams)) {
				sqlBuilder.append(" GROUP BY ");
				// The iterator adds a comma only when another group column follows, so no trim is
				// needed here.
				Iterator<String> iterator = groupParams.iterator();
				while (iterator.hasNext()) {
					String groupBy = iterator.next();
					sqlBuilder.append(groupBy);
					if (iterator.hasNext()) {
						sqlBuilder.append(",");
					}
				}
			}

			StringBuilder updateSqlBuilder = new StringBuilder("update ");
			updateSqlBuilder.append(updateTableName + " ").append(updateAlias + " ");
			// The join matches updateAlias.updateCondition against queryAlias.queryCondition, so
			// both conditions are bare column names that the aliases qualify.
			updateSqlBuilder.append("inner join ").append("(").append(sqlBuilder.toString());
			updateSqlBuilder.append(")").append(" " + queryAlias).append(" on ");
			updateSqlBuilder.append(updateAlias + "." + updateCondition).append(" = ");
			updateSqlBuilder.append(queryAlias + "." + queryCondition).append(" set ");

			List<Object> values = new ArrayList<Object>();
			List<Object[]> paramObjectsList = new ArrayList<Object[]>();
			// An empty update map returns from the whole method, so this descriptor and any later
			// ones add no statement; statements from earlier descriptors stay in the map.
			if (BeanUtils.isEmpty(updateMap)) {
				return;
			}
			Map<String, Object> updateParams = new LinkedHashMap<String, Object>(updateMap);
			Set<Entry<String, Object>> paramesSets = updateParams.entrySet();
			int paramterIndex = 0;
			for (Entry<String, Object> entry : paramesSets) {
				String fieldName = entry.getKey();
				Assert.notBlank(fieldName, "字段为空！");
				// Update values are bound after toString, so a null value stops with a
				// NullPointerException and a blank one fails the assert.
				String fieldValue = entry.getValue().toString();
				Assert.notBlank(fieldValue, "字段值为空！");
				values.add(fieldValue);
				// Markers are numbered from p0 in the map's order and values is filled in that
				// same order, so the Nth value belongs to #{pN}.
				updateSqlBuilder.append(fieldName).append("=#{p").append(paramterIndex++).append("},");
			}
			updateSqlBuilder.setLength(updateSqlBuilder.length() - 1);
			paramObjectsList.add(values.toArray());
			// One parameter row per descriptor, stored under the statement text.
			sqls.put(updateSqlBuilder.toString(), paramObjectsList);
		}
	}

	/**
	 * 同步数据注意append 和 Insert参数数量一致
	 * isIncrease 正负
	 * @param identify
	 * @param sourceTableName
	 * @param sourceIdentifyField
	 * @param sourceLinkField
	 * @param targetTableName
	 * @param targetIdentifyField
	 * @param params
	 * @param isIncrease
	 */
	public void syncNumberDataBySql(String identify, String sourceTableName, String sourceIdentifyField, String sourceLinkField, String targetTableName, String targetIdentifyField, Map<String, String> params, boolean isIncrease) {
		// Collects the single-key update and runs it at once.
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		syncNumberDataBySql(identify, sourceTableName, sourceIdentifyField, sourceLinkField, targetTableName, targetIdentifyField, params, isIncrease, sqls);
		executeSqlsInTranscation(sqls);
	}

	/**
	 * params maps source columns to target columns; the entry whose target is targetIdentifyField
	 * carries the row key instead of a number. Example: params {qty: stock_qty, pid: pid},
	 * targetIdentifyField pid, sourceIdentifyField order_id gives "select qty,pid from S where
	 * order_id=?", "select stock_qty from T where pid=?" and "update T set stock_qty=#{p0} where
	 * pid=#{p1}". A source row with qty 3 whose target holds 10 yields [13, key] when isIncrease
	 * is true and [7, key] when false.
	 */
	public void syncNumberDataBySql(String identify, String sourceTableName, String sourceIdentifyField, String sourceLinkField, String targetTableName, String targetIdentifyField, Map<String, String> params, boolean isIncrease, Map<String, List<Object[]>> sqls) {
		Assert.notBlank(identify, "数据标识为空！");
		Assert.notBlank(sourceTableName, "源表名称为空！");
		Assert.notBlank(sourceIdentifyField, "源表标识字段为空！");
		Assert.notBlank(targetTableName, "目标表名称为空！");
		Assert.notBlank(targetIdentifyField, "目标表标识字段为空！");
		Assert.notEmpty(params, "字段列表为空！");

		// Copying into a LinkedHashMap fixes one iteration order, and the same entrySet is walked
		// again when reading values, so markers, columns and values stay aligned.
		Map<String, String> linkedParams = new LinkedHashMap<String, String>(params);
		StringBuilder sourceSelectSql = new StringBuilder("select ");
		StringBuilder targetSelectSql = new StringBuilder("select ");
		StringBuilder targetUpdateSql = new StringBuilder("update ").append(targetTableName).append(" set ");
		Set<Entry<String, String>> entrySet = linkedParams.entrySet();
		int paramterIndex = 0;
		for (Entry<String, String> entry : entrySet) {
			String sourceField = entry.getKey();
			Assert.notBlank(sourceField, "源表字段为空！");
			String targetField = entry.getValue();
			Assert.notBlank(targetField, "目标表字段为空！");
			sourceSelectSql.append(sourceField).append(",");
			// The key column is left out of both the set list and the target select; only non-key
			// columns take a marker number, and the key takes the next number in the where clause.
			if (!targetIdentifyField.equals(targetField)) {
				targetUpdateSql.append(targetField).append("=#{p").append(paramterIndex++).append("}").append(",");
				targetSelectSql.append(targetField).append(",");
			}
		}
		sourceSelectSql.setLength(sourceSelectSql.length() - 1);
		targetSelectSql.setLength(targetSelectSql.length() - 1);
		targetUpdateSql.setLength(targetUpdateSql.length() - 1);
		sourceSelectSql.append(" from ").append(sourceTableName).append(" where ").append(sourceIdentifyField).append("=?");
		targetSelectSql.append(" from ").append(targetTableName).append(" where ").append(targetIdentifyField).append("=?");
		targetUpdateSql.append(" where ").append(targetIdentifyField).append("=#{p").append(paramterIndex++).append("}");

		// All source rows matching identify are read; ColumnMapRowMapper keys each row by column
		// label without regard to case, so data.get(sourceField) finds the column however it was
		// spelled.
		List<Map<String, Object>> result = jdbcTemplateProvider.query(new ColumnMapRowMapper(), sourceSelectSql.toString(), new Object[] { identify });
		if (BeanUtils.isNotEmpty(result)) {
			List<Object[]> valueses = new ArrayList<Object[]>();
			for (Map<String, Object> data : result) {
				List<Object> values = new ArrayList<Object>();
				Object identifyValue = null;
				for (Entry<String, String> entry : entrySet) {
					String sourceField = entry.getKey();
					String targetField = entry.getValue();
					Object value = data.get(sourceField);
					if (targetIdentifyField.equals(targetField)) {
						identifyValue = value;
					} else {
						// Empty source numbers become 0, and the key value is held back and
						// appended last, matching the where marker.
						values.add(BeanUtils.isEmpty(value) ? 0 : value);
					}
				}
				values.add(identifyValue);
				// The current target values are read for the key so the delta can be applied to
				// them; i below walks only the non-key entries, in the same order as values.
				Map<String, Object> primaryData = jdbcTemplateProvider.queryForMap(targetSelectSql.toString(), new Object[] { identifyValue });
				int i = 0;
				for (Entry<String, String> entry : entrySet) {
					String targetField = entry.getValue();
					Object value = primaryData.get(targetField);
					if (!targetIdentifyField.equals(targetField)) {
						String busValue=values.get(i).toString();
						// Whole-number arithmetic is used only when the source text is an integer
						// and the stored value is empty or an integer; otherwise both sides go
						// through Double, so "2.5" against a stored 10 with isIncrease false gives
						// 7.5. Empty stored values count as 0, a non-numeric source value fails in
						// Double.valueOf, and Integer sums wrap on overflow.
						if(StringValidator.isInteger(busValue) && (BeanUtils.isEmpty(value) || StringValidator.isInteger(value.toString()))){
							Integer diffValue =Integer.valueOf(busValue);
							Integer dbValue = Integer.valueOf(BeanUtils.isEmpty(value)?"0":value.toString());
							if(isIncrease){
								values.set(i, dbValue+diffValue);
							}else{
								values.set(i,dbValue-diffValue);
							}
						}else{
							Double diffValue =Double.valueOf(busValue);
							Double dbValue = Double.valueOf(BeanUtils.isEmpty(value)?"0.0000":value.toString());
							if(isIncrease){
								values.set(i, dbValue+diffValue);
							}else{
								values.set(i,dbValue-diffValue);
							}
						}
						i++;
					}
				}
				// Each source row contributes one parameter row to the same update statement.
				valueses.add(values.toArray());
			}
			sqls.put(targetUpdateSql.toString(), valueses);
		}
	}

	public void syncNumberDataBySql(String identify, String sourceTableName, String sourceTableIdentifyField, String sourceIdentifyField, String targetTableName, String targetIdentifyField, Map<String, String> identifyFieldMap, Map<String, String> params, boolean isIncrease, TargetTableVo... tableVos) {
		// Same collect-then-run pattern; source rows with no target match are inserted by a
		// separate call inside the builder.
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		syncNumberDataBySql(identify, sourceTableName, sourceTableIdentifyField, sourceIdentifyField, targetTableName, targetIdentifyField, identifyFieldMap, params, isIncrease, sqls, tableVos);
		executeSqlsInTranscation(sqls);
	}
	
	/**
	 * Runs two passes in sequence, both adding: params with tableVos first, then totalParams with
	 * tableUpdateTotalVos. The first map is executed before the second pass queries the target
	 * table.
	 */
	public void syncNumberDataAndUpdateTotalBySql(String identify, String sourceTableName, String sourceTableIdentifyField, String sourceIdentifyField, String targetTableName, String targetIdentifyField, Map<String, String> identifyFieldMap, Map<String, String> params,  TargetTableVo[] tableVos,Map<String, String> totalParams,TargetTableVo[] tableUpdateTotalVos) {
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		syncNumberDataBySql(identify, sourceTableName, sourceTableIdentifyField, sourceIdentifyField, targetTableName, targetIdentifyField, identifyFieldMap, params, true, sqls, tableVos);
		executeSqlsInTranscation(sqls);
		Map<String, List<Object[]>> totalSqls = new LinkedHashMap<String, List<Object[]>>();
		syncNumberDataBySql(identify, sourceTableName, sourceTableIdentifyField, sourceIdentifyField, targetTableName, targetIdentifyField, identifyFieldMap, totalParams, true, totalSqls, tableUpdateTotalVos);
		executeSqlsInTranscation(totalSqls);
	}
	/**
	 * 
	 * @param identify      数据标识
	 * @param sourceTableName    源表名称
	 * @param sourceTableIdentifyField   源表标识字段
	 * @param sourceIdentifyField   源表关联字段
	 * @param targetTableName      目标表名称
	 * @param targetIdentifyField    目标表标识字段
	 * @param identifyFieldMap
	 * @param params
	 * @param isIncrease
	 * @param sqls
	 * @param tableVos  目标表继续操作
	 */
	public void syncNumberDataBySql(String identify, String sourceTableName, String sourceTableIdentifyField, String sourceIdentifyField, String targetTableName, String targetIdentifyField, Map<String, String> identifyFieldMap, Map<String, String> params, boolean isIncrease, Map<String, List<Object[]>> sqls, TargetTableVo... tableVos) {
		Assert.notBlank(identify, "数据标识为空！");
		Assert.notBlank(sourceTableName, "源表名称为空！");
		Assert.notBlank(sourceIdentifyField, "源表关联字段为空！");
		Assert.notBlank(targetTableName, "目标表名称为空！");
		Assert.notBlank(targetIdentifyField, "目标表关联字段为空！");
		Assert.notEmpty(identifyFieldMap, "字段关联列表为空！");
		Assert.notEmpty(params, "字段列表为空！");

		Map<String, String> identifyFieldMapParams = new LinkedHashMap<String, String>(identifyFieldMap);
		Map<String, String> paramsParamsPrimary = new LinkedHashMap<String, String>(params);
		Map<String, String> paramsParams = new LinkedHashMap<String, String>(params);
		// Key mappings are added after the amounts, so in paramsParams the amount columns come
		// first and the key columns last, the same order as the update's markers. A source column
		// present in both maps keeps its earlier position but takes the key mapping.
		paramsParams.putAll(identifyFieldMapParams);
		StringBuilder sourceSelectSql = new StringBuilder("select ");
		sourceSelectSql.append(sourceTableIdentifyField).append(",");
		StringBuilder targetSelectSql = new StringBuilder("select ");
		StringBuilder targetUpdateSql = new StringBuilder("update ").append(targetTableName).append(" set ");
		Set<Entry<String, String>> entrySet = paramsParams.entrySet();
		int paramterIndex = 0;
		for (Entry<String, String> entry : entrySet) {
			String sourceField = entry.getKey();
			Assert.notBlank(sourceField, "源表字段为空！");
			String targetField = entry.getValue();
			Assert.notBlank(targetField, "目标表字段为空！");
			sourceSelectSql.append(sourceField).append(",");
			// containsValue tests target names, so any column that is also a target key is left
			// out of the set list and the target select.
			if (!identifyFieldMapParams.containsValue(targetField)) {
				targetUpdateSql.append(targetField).append("=#{p").append(paramterIndex++).append("}").append(",");
				targetSelectSql.append(targetField).append(",");
			}
		}
		sourceSelectSql.setLength(sourceSelectSql.length() - 1);
		targetSelectSql.setLength(targetSelectSql.length() - 1);
		targetUpdateSql.setLength(targetUpdateSql.length() - 1);
		sourceSelectSql.append(" from ").append(sourceTableName).append(" where ").append(sourceIdentifyField).append("=?");
		targetSelectSql.append(" from ").append(targetTableName).append(" where ");
		targetUpdateSql.append(" where ");
		Collection<String> identifyFieldMapParamsSet = identifyFieldMapParams.values();
		for (String targetField : identifyFieldMapParamsSet) {
			targetSelectSql.append(targetField).append("=? ").append(" and ");
			targetUpdateSql.append(targetField).append("=#{p").append(paramterIndex++).append("}").append(" and ");
		}
		// Cuts the trailing " and " from both where clauses.
		targetSelectSql.setLength(targetSelectSql.length() - 5);
		targetUpdateSql.setLength(targetUpdateSql.length() - 5);
		// 获取当前产生数据更新对应id 金额或者数量
		List<Map> result = jdbcTemplateProvider.query(new MapRowMapper(), sourceSelectSql.toString(), new Object[] { identify });
		if (BeanUtils.isNotEmpty(result)) {
			List<Object[]> valueses = new ArrayList<Object[]>();
			for (Map<String, Object> data : result) {
				// Key values are gathered in identifyFieldMap order to fill the ? markers of the
				// target select; empty keys become 0.
				List<Object> identifyFieldMapParamsValues = new ArrayList<Object>();
				Set<String> identifyFieldMapParamsKeySet = identifyFieldMapParams.keySet();
				for (String sourceField : identifyFieldMapParamsKeySet) {
					Object value = data.get(sourceField);
					identifyFieldMapParamsValues.add(BeanUtils.isEmpty(value) ? 0 : value);
				}

				// Holds every mapped value, amounts first and keys last; after the arithmetic
				// below it becomes the update's parameter row.
				List<Object> paramsParamsValues = new ArrayList<Object>();
				Set<String> paramsParamsKeySet = paramsParams.keySet();
				for (String sourceField : paramsParamsKeySet) {
					Object value = data.get(sourceField);
					paramsParamsValues.add(BeanUtils.isEmpty(value) ? 0 : value);
				}
				// 是否有信息
				List<Map> primaryDatas = jdbcTemplateProvider.query(new MapRowMapper(), targetSelectSql.toString(), identifyFieldMapParamsValues.toArray());
				// With no matching target row, the source row is handed to the four-argument
				// syncDataBySql, which builds and executes its own inserts at once instead of
				// adding to sqls; the row's sourceTableIdentifyField value is the link value and
				// must not be null.
				if (BeanUtils.isEmpty(primaryDatas)) {
					// 创建数据
					syncDataBySql(sourceTableName, sourceTableIdentifyField, data.get(sourceTableIdentifyField).toString(), tableVos);
				} else {
					// Only the first matching target row supplies the stored values.
					Map<String, Object> primaryData = primaryDatas.get(0);
					Set<Entry<String, String>> entrySetPrimary = paramsParamsPrimary.entrySet();
					int i = 0;
					// i counts the params entries only, which occupy the first slots of
					// paramsParamsValues; entries whose target is targetIdentifyField keep their
					// source value but still advance i. Integer and Double handling follows the
					// single-key overload.
					for (Entry<String, String> entry : entrySetPrimary) {
						String targetField = entry.getValue();
						Object value = primaryData.get(targetField);
						// 执行加减
						if (!targetIdentifyField.equals(targetField)) {
							if (paramsParamsPrimary.containsValue(targetField)) {
								String busValue = paramsParamsValues.get(i).toString();
								if (StringValidator.isInteger(busValue) && (BeanUtils.isEmpty(value) || StringValidator.isInteger(value.toString()))) {
									Integer diffValue = Integer.valueOf(busValue);
									Integer dbValue = Integer.valueOf(BeanUtils.isEmpty(value) ? "0" : value.toString());
									if (isIncrease) {
										paramsParamsValues.set(i, dbValue + diffValue);
									} else {
										paramsParamsValues.set(i, dbValue - diffValue);
									}
								} else {
									Double diffValue = Double.valueOf(busValue);
									Double dbValue = Double.valueOf(BeanUtils.isEmpty(value) ? "0.0000" : value.toString());
									if (isIncrease) {
										paramsParamsValues.set(i, dbValue + diffValue);
									} else {
										paramsParamsValues.set(i, dbValue - diffValue);
									}
								}
							}
						}
						i++;
					}
					valueses.add(paramsParamsValues.toArray());
				}

			}
			// The update is added even when every source row was inserted instead, leaving an
			// empty parameter list.
			sqls.put(targetUpdateSql.toString(), valueses);
		}
	}

	public String syncDataBySql(String targetTableName, Map<String, Object> params, String sourceSubTableName, String targetSubTableName, String sourceIdentifyField, String targetSubIdentify, String targetSubIdentifyField, Map<String, String> subParams) {
		// Builds and runs the master and detail inserts, returning the master id.
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		String result = syncDataBySql(targetTableName, params, sourceSubTableName, targetSubTableName, sourceIdentifyField, targetSubIdentify, targetSubIdentifyField, subParams, sqls);
		executeSqlsInTranscation(sqls);
		return result;
	}

	/**
	 * Writes one insert of params into targetTableName and one insert into targetSubTableName
	 * covering every row of sourceSubTableName. Each detail row gets a new id in
	 * targetSubIdentify, the master id in targetSubIdentifyField and the subParams mapping from
	 * source to target columns. The return value is the master id, generated when absent.
	 */
	public String syncDataBySql(String targetTableName, Map<String, Object> params, String sourceSubTableName, String targetSubTableName, String sourceIdentifyField, String targetSubIdentify, String targetSubIdentifyField, Map<String, String> subParams, Map<String, List<Object[]>> sqls) {
		Assert.notBlank(targetTableName, "目标表名称为空！");
		Assert.notEmpty(params, "主表字段为空！");
		Assert.notBlank(sourceSubTableName, "源表子表表名称为空！");
		Assert.notBlank(targetSubTableName, "目标表子表表名称为空！");
		Assert.notBlank(sourceIdentifyField, "源子表标识字段为空！");
		Assert.notBlank(targetSubIdentify, "目标子表标识字段为空！");
		Assert.notBlank(targetSubIdentifyField, "目标子表标识字段为空！");
		Assert.notEmpty(subParams, "字段关联列表为空！");

		// A missing or empty id is generated and written back into the caller's params map, so the
		// caller sees it and the insert includes it.
		if (!params.containsKey(sourceIdentifyField) || BeanUtils.isEmpty(params.get(sourceIdentifyField))) {
			params.put(sourceIdentifyField, UniqueIdUtil.getId());
		}
		Object id = params.get(sourceIdentifyField);
		// 主表组装sql
		StringBuilder majorSql = new StringBuilder();
		StringBuilder majorFieldSql = new StringBuilder();
		StringBuilder majorParamSql = new StringBuilder();
		// Columns, markers and values are all taken from the same entrySet pass, so the values
		// array matches the column order whatever map type params is.
		Object[] paramObjects = new Object[params.size()];
		Set<Entry<String, Object>> paramsEntry = params.entrySet();
		int i = 0;
		int paramterIndex = 0;
		for (Entry<String, Object> entry : paramsEntry) {
			majorFieldSql.append(entry.getKey()).append(",");
			majorParamSql.append("#{p").append(paramterIndex++).append("}").append(",");
			paramObjects[i++] = entry.getValue();

		}
		majorFieldSql.setLength(majorFieldSql.length() - 1);
		majorParamSql.setLength(majorParamSql.length() - 1);
		majorSql.append("insert into ").append(targetTableName).append(" (").append(majorFieldSql).append(") values(").append(majorParamSql).append(")");
		// 子表查询
		StringBuilder subSelectSql = new StringBuilder("select ");
		Set<String> subParamsKeySet = subParams.keySet();
		for (String key : subParamsKeySet) {
			subSelectSql.append(key).append(",");
		}
		subSelectSql.setLength(subSelectSql.length() - 1);
		subSelectSql.append(" from ").append(sourceSubTableName);
		// The detail select has no where clause, so every row of sourceSubTableName is copied
		// under this master.
		List<Map<String, Object>> fromDatas = jdbcTemplateProvider.query(new ColumnMapRowMapper(), subSelectSql.toString(), new Object[] {});
		List<Object[]> paramObjectList = new ArrayList<Object[]>();
		paramObjectList.add(paramObjects);
		// The master insert goes into the ordered map before the detail insert.
		sqls.put(majorSql.toString(), paramObjectList);
		if (BeanUtils.isNotEmpty(fromDatas)) {
			// 子表组装sql
			StringBuilder subFieldSql = new StringBuilder();
			StringBuilder subParamSql = new StringBuilder();
			List<Object[]> paramObjectsList = new ArrayList<Object[]>();
			List<Map<String, Object>> toDatas = new ArrayList<Map<String, Object>>();
			Set<Entry<String, String>> subParamsSet = subParams.entrySet();
			Map<String, Object> toData;
			Object[] toDataObjects;
			Set<Entry<String, Object>> toDataEntry;
			int j;
			int subParamterIndex;
			boolean hasSubFieldSqlText = false;
			for (Map<String, Object> fromData : fromDatas) {
				// Each detail row is a fresh HashMap filled with the same keys in the same order;
				// the column list is built from the first row only, so the code relies on every
				// row's map iterating its keys in that same order.
				toData = new HashMap<String, Object>();
				toData.put(targetSubIdentify, UniqueIdUtil.getId());
				toData.put(targetSubIdentifyField, id);
				for (Entry<String, String> entry : subParamsSet) {
					toData.put(entry.getValue(), fromData.get(entry.getKey()));
				}
				toDataObjects = new Object[toData.size()];
				toDataEntry = toData.entrySet();
				j = 0;
				subParamterIndex = 0;
				for (Entry<String, Object> entry : toDataEntry) {
					if (!hasSubFieldSqlText) {
						subFieldSql.append(entry.getKey()).append(",");
						subParamSql.append("#{p").append(subParamterIndex++).append("}").append(",");
					}
					toDataObjects[j++] = entry.getValue();
				}
				hasSubFieldSqlText = true;
				paramObjectsList.add(toDataObjects);
				toDatas.add(toData);
			}
			StringBuilder subSql = new StringBuilder();
			subFieldSql.setLength(subFieldSql.length() - 1);
			subParamSql.setLength(subParamSql.length() - 1);
			subSql.append("insert into ").append(targetSubTableName).append(" (").append(subFieldSql).append(") values(").append(subParamSql).append(")");
			sqls.put(subSql.toString(), paramObjectsList);
		}
		// Same value as id, read back from params.
		return params.get(sourceIdentifyField).toString();
	}

	/**
	 * @param sourceTableName
	 * @param sourceTableIdentifyField
	 * @param sourceTableIdentifyFieldValue
	 * @param tableVos
	 */
	public void syncDataBySql(String sourceTableName, String sourceTableIdentifyField, String sourceTableIdentifyFieldValue, TargetTableVo... tableVos) {
		// Runs the copy; this overload does not return the generated ids.
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		syncDataBySql(sourceTableName, sourceTableIdentifyField, sourceTableIdentifyFieldValue, sqls, tableVos);
		executeSqlsInTranscation(sqls);
	}

	/**
	 * 同步数据同时执行流程 设置targetSplitField
	 * 
	 * @param sourceTableName
	 * @param sourceTableIdentifyField
	 * @param sourceTableIdentifyFieldValue
	 * @param isDoNext 是否同意
	 * @param tableVos
	 */
	public void syncDataAndStartAgreeFlowBySql(String sourceTableName, String sourceTableIdentifyField, String sourceTableIdentifyFieldValue, String flowKey, boolean isDoNext, TargetTableVo... tableVos) {
		// The inserts are executed before any flow starts; then each generated target id starts
		// flow flowKey, and when isDoNext is true that flow is agreed right away.
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		List<String> subIds = syncDataBySql(sourceTableName, sourceTableIdentifyField, sourceTableIdentifyFieldValue, sqls, tableVos);
		executeSqlsInTranscation(sqls);
		for (String dataId : subIds) {
			bpmnScript.startFlowByDataId(dataId, flowKey);
			if(isDoNext){
				bpmnScript.doFlowAgree(dataId);
			}
		}
	}

	/**
	 * For each TargetTableVo, reads rows of its source table whose link field equals
	 * sourceTableIdentifyFieldValue and builds one insert into its target table. Each source row
	 * becomes a row with a new id first, the fixed fieldParams next and the mapped columns after
	 * them. splitMode then shapes the output: "none" keeps one row and rewrites origin fields by
	 * rule, "count" repeats the row, and "char" makes one row per piece of a split string. The
	 * returned list holds the target ids of rows produced by these three modes.
	 */
	public List<String> syncDataBySql(String sourceTableName, String sourceTableIdentifyField, String sourceTableIdentifyFieldValue, Map<String, List<Object[]>> sqls, TargetTableVo... tableVos) {
		Assert.notBlank(sourceTableName, "源表名称为空！");
		Assert.notBlank(sourceTableIdentifyField, "源表标识字段名为空！");
		Assert.notBlank(sourceTableIdentifyFieldValue, "源表标识字段值为空！");
		Assert.notEmpty(tableVos, "操作表数组为空！");
		List<String> subIds = new ArrayList<String>();
		for (TargetTableVo tableVo : tableVos) {
			tableVo.verify();

			String linkIdentifyField0 = tableVo.getLinkIdentifyField();
			String sourceTableName0 = tableVo.getSourceTableName();
			String targetTableName0 = tableVo.getTargetTableName();
			String targetIdentifyField0 = tableVo.getTargetIdentifyField();
			Map<String, String> fieldRelationMap0 = tableVo.getFieldRelationMap();

			List<OriginBizVo> originBizs0 = tableVo.getOriginBizs();
			List<MolecularitemBizVo> molecularitemBizs0 = tableVo.getMolecularitemBizs();

			Map<String, Object> fieldParams0 = tableVo.getFieldParams();
			// split comes from verifySplit and gates the count and char branches; the none branch
			// does not depend on it.
			boolean split = tableVo.verifySplit();
			String sourceSplitField0 = tableVo.getSourceSplitField();
			String targetSplitField0 = tableVo.getTargetSplitField();
			String splitMode0 = tableVo.getSplitMode();
			String splitChar0 = tableVo.getSplitChar();
			String targetSplitFieldValueRule0 = tableVo.getTargetSplitFieldValueRule();
			StringBuilder selectSql = new StringBuilder("select ");
			Set<String> fieldRelationMap0KeySet = fieldRelationMap0.keySet();
			for (String key : fieldRelationMap0KeySet) {
				selectSql.append(key).append(",");
			}
			selectSql.setLength(selectSql.length() - 1);
			selectSql.append(" from ").append(sourceTableName0);
			selectSql.append(" where ").append(linkIdentifyField0).append("=?");
			// The same link value is used for every descriptor, so all descriptors draw from rows
			// linked to one parent record.
			List<Map<String, Object>> fromDatas = jdbcTemplateProvider.query(new ColumnMapRowMapper(), selectSql.toString(), new Object[] { sourceTableIdentifyFieldValue });
			if (BeanUtils.isNotEmpty(fromDatas)) {
				StringBuilder subFieldSql = new StringBuilder();
				StringBuilder subParamSql = new StringBuilder();
				List<Object[]> paramObjectsList = new ArrayList<Object[]>();
				List<Map<String, Object>> toDatas = new ArrayList<Map<String, Object>>();
				Map<String, Object> toData;
				Object[] toDataObjects;
				Set<Entry<String, Object>> toDataEntry;
				int j;
				int paramterIndex;
				boolean hasSubFieldSqlText = false;
				Set<Entry<String, String>> fieldRelationMap0Set = fieldRelationMap0.entrySet();
				for (Map<String, Object> fromData : fromDatas) {
					// 一条数据一组
					toData = new LinkedHashMap<String, Object>();
					// The id is the first key, so slot 0 of every values array is the row id; the
					// count and char branches read and replace it there. Later keys with the same
					// name overwrite the value but keep slot 0.
					toData.put(targetIdentifyField0, UniqueIdUtil.getId());
					toData.putAll(fieldParams0);
					for (Entry<String, String> entry : fieldRelationMap0Set) {
						toData.put(entry.getValue(), fromData.get(entry.getKey()));
					}
					// originsz counts the mapped columns; each MolecularitemBizVo adds one extra
					// slot after them, which stays null unless the char branch fills it with a
					// generated code.
					int originsz = toData.size();
					// 组装需要插入的数据
					int sz = originsz;
					if (BeanUtils.isNotEmpty(molecularitemBizs0)) {
						sz = sz + molecularitemBizs0.size();
					}
					toDataObjects = new Object[sz];
					toDataEntry = toData.entrySet();
					j = 0;
					int splitValueIdx = -1;
					int targetValueIdx = -1;
					paramterIndex = 0;
					// Besides copying values, this pass finds the array slots of the source and
					// target split columns and of each origin field, comparing names without
					// regard to case. Column names and markers are written only for the first
					// source row.
					for (Entry<String, Object> entry : toDataEntry) {
						if (!hasSubFieldSqlText) {
							subFieldSql.append(entry.getKey()).append(",");
							subParamSql.append("#{p").append(paramterIndex++).append("}").append(",");
						}
						toDataObjects[j++] = entry.getValue();
						if (split && sourceSplitField0.equalsIgnoreCase(entry.getKey())) {
							splitValueIdx = j - 1;
						}

						if (split && targetSplitField0.equalsIgnoreCase(entry.getKey())) {
							targetValueIdx = j - 1;
						}
						if (BeanUtils.isNotEmpty(originBizs0)) {
							for (OriginBizVo originBizVo : originBizs0) {
								if (originBizVo.getSource().equalsIgnoreCase(entry.getKey())) {
									originBizVo.setIndex(j - 1);
								}
							}
						}
					}
					// The generated-code columns are appended to the column list once, after the
					// mapped columns, matching the extra slots from originsz on.
					if (!hasSubFieldSqlText) {
						if (BeanUtils.isNotEmpty(molecularitemBizs0)) {
							for (MolecularitemBizVo molecularitemBiz : molecularitemBizs0) {
								subFieldSql.append(molecularitemBiz.getSource()).append(",");
								subParamSql.append("#{p").append(paramterIndex++).append("}").append(",");
							}
						}
					}
					// 未经过分割 用于分割数据
					paramObjectsList.add(toDataObjects);
					// The array goes into the list before any split work, and the branches below
					// edit that same array, so the first row carries the edited values.
					toDatas.add(toData);

					// The split value is looked up by exact key, while the slot search above
					// ignores case.
					Object splitValue = toData.get(sourceSplitField0);
					if ("none".equalsIgnoreCase(splitMode0)) {
						// In none mode each row's id is returned, and every origin field is
						// replaced in the array, not in toData, by its rule with {{name}} markers
						// filled from toData; a rule without markers leaves the source value's
						// text.
						subIds.add(toData.get(targetIdentifyField0).toString());
						if (BeanUtils.isNotEmpty(originBizs0)) {
							for (OriginBizVo originBizVo : originBizs0) {
								String sourceValue = toData.get(originBizVo.getSource()).toString();
								String rule = originBizVo.getRule();
								// 反解析
								String patternVariableAll = "\\{\\{(.*?)\\}\\}";
								Map<String, String> allMap = StringFormater.transferKeyAndToReplace(rule, patternVariableAll);

								if (BeanUtils.isNotEmpty(allMap)) {
									Map<String, String> valueMap = ReplaceUtil.getReplaceMap(toData, allMap);
									sourceValue = StringFormater.replaceByMap(rule, valueMap, patternVariableAll);
								}
								toDataObjects[originBizVo.getIndex()] = sourceValue;
							}
						}
					} else if (split && BeanUtils.isNotEmpty(splitValue) && "count".equalsIgnoreCase(splitMode0)) {
						// Count mode needs a value rule; without one the call stops with
						// BaseException.
						if (StringUtil.isBlank(targetSplitFieldValueRule0)) {
							throw new BaseException("Paramater 'targetSplitFieldValueRule' is requried!");
						}
						String patternVariableAll = "\\{\\{(.*?)\\}\\}";
						Map<String, String> allMap = StringFormater.transferKeyAndToReplace(targetSplitFieldValueRule0, patternVariableAll);
						if (BeanUtils.isNotEmpty(allMap)) {
							long idx = 1L;
							// The rule is filled with index 1 for the first row and k + 1 for each
							// copy, so a split value of 3 gives three rows with rule values for 1,
							// 2 and 3, the split column set to 1, and three ids in subIds. A split
							// value of 1 or less leaves just the first row. If the rule has no
							// {{...}} markers nothing changes and no id is added.
							Map<String, String> valueMap = ReplaceUtil.getReplaceMap(toData, allMap, idx);
							String targetSplitFieldValue = StringFormater.replaceByMap(targetSplitFieldValueRule0, valueMap, patternVariableAll);
							// 分为批次数据
							long longSplitValue = Long.valueOf(splitValue.toString());
							// Writing by slot needs both split columns among the row's columns; a
							// slot of -1 would fail with ArrayIndexOutOfBoundsException.
							toDataObjects[splitValueIdx] = 1;
							toData.put(sourceSplitField0, 1);

							toDataObjects[targetValueIdx] = targetSplitFieldValue;
							toData.put(targetSplitField0, targetSplitFieldValue);

							subIds.add(toDataObjects[0].toString());
							Map<String, Object> copyToData;
							Object[] copyToDataObjects;
							for (long k = 1; k < longSplitValue; k++) {
								valueMap = ReplaceUtil.getReplaceMap(toData, allMap, k + 1);
								targetSplitFieldValue = StringFormater.replaceByMap(targetSplitFieldValueRule0, valueMap, patternVariableAll);
								// 形成对象属性一致的数据 用于更新
								copyToData = (Map<String, Object>) BeanUtils.copy(toData);
								copyToDataObjects = (Object[]) BeanUtils.copy(toDataObjects);
								String newId = UniqueIdUtil.getId();
								copyToDataObjects[0] = newId;
								subIds.add(newId);
								copyToData.put(targetIdentifyField0, copyToDataObjects[0]);

								copyToDataObjects[splitValueIdx] = 1;
								copyToData.put(targetSplitField0, 1);

								copyToDataObjects[targetValueIdx] = targetSplitFieldValue;
								copyToData.put(targetSplitField0, targetSplitFieldValue);

								paramObjectsList.add(copyToDataObjects);
								toDatas.add(copyToData);
							}
						}
					} else if (split && BeanUtils.isNotEmpty(splitValue) && "char".equalsIgnoreCase(splitMode0)) {
						// 使用分割字符方式
						String stringSplitValue = splitValue.toString();
						// String.split treats splitChar as a regular expression, so characters
						// such as "|" or "." need escaping, and trailing empty pieces are dropped.
						// With "A,B,C" and "," the first row takes A and two copies take B and C,
						// each with its own id.
						String[] stringSplitValueArray = stringSplitValue.split(splitChar0);
						int idx = 0;
						subIds.add(toDataObjects[0].toString());
						toDataObjects[splitValueIdx] = stringSplitValueArray[idx];
						toData.put(targetSplitField0, stringSplitValueArray[idx]);
						// Each row, including every copy below, asks identityService for fresh
						// codes, one concatenated code per MolecularitemBizVo, stored in the slots
						// from originsz on.
						if (BeanUtils.isNotEmpty(molecularitemBizs0)) {
							int incre = 0;
							for (MolecularitemBizVo molecularitemBiz : molecularitemBizs0) {
								StringBuilder identifyValue = new StringBuilder();
								requestIdentifys(molecularitemBiz, identifyValue);
								toDataObjects[originsz + incre] = identifyValue.toString();
								toData.put(molecularitemBiz.getSource(), identifyValue.toString());
								incre = incre + 1;
							}
						}
						idx++;
						Map<String, Object> copyToData;
						Object[] copyToDataObjects;
						for (int k = 1; k < stringSplitValueArray.length; k++) {
							// 修改数据
							copyToData = (Map<String, Object>) BeanUtils.copy(toData);
							copyToDataObjects = (Object[]) BeanUtils.copy(toDataObjects);
							copyToDataObjects[0] = UniqueIdUtil.getId();
							copyToData.put(targetIdentifyField0, copyToDataObjects[0]);
							subIds.add(copyToDataObjects[0].toString());

							copyToDataObjects[splitValueIdx] = stringSplitValueArray[idx];
							copyToData.put(targetSplitField0, stringSplitValueArray[idx]);
							if (BeanUtils.isNotEmpty(molecularitemBizs0)) {
								int incre = 0;
								for (MolecularitemBizVo molecularitemBiz : molecularitemBizs0) {
									StringBuilder identifyValue = new StringBuilder();
									requestIdentifys(molecularitemBiz, identifyValue);
									copyToDataObjects[originsz + incre] = identifyValue;
									copyToData.put(molecularitemBiz.getSource(), identifyValue);
									incre = incre + 1;
								}
							}
							paramObjectsList.add(copyToDataObjects);
							toDatas.add(copyToData);
							idx++;
						}
					}
					// After the first source row the column list is fixed, and every later row
					// must give the same keys in the same order.
					hasSubFieldSqlText = true;
				}
				StringBuilder subSql = new StringBuilder();
				subFieldSql.setLength(subFieldSql.length() - 1);
				subParamSql.setLength(subParamSql.length() - 1);
				subSql.append("insert into ").append(targetTableName0).append(" (").append(subFieldSql).append(") values(").append(subParamSql).append(")");
				// One insert per descriptor, holding the rows of every source row and every split
				// copy.
				sqls.put(subSql.toString(), paramObjectsList);
			}
		}
		return subIds;
	}

	/**
	 * Concatenates the next value of each alias in list order, so aliases [a, b] answering "X1"
	 * and "07" give "X107". A failed answer throws BaseException with its cause, ending the whole
	 * build.
	 */
	private void requestIdentifys(MolecularitemBizVo molecularitemBiz, StringBuilder identifyValue) {
		List<String> identifys = molecularitemBiz.getIdentifys();
		for (String identify : identifys) {
			APIResult<String> result = identityService.getNextIdByAlias(identify);
			if (result.isSuccess()) {
				identifyValue.append(result.getData());
			}else{
				throw new BaseException(result.getCause());
			}
		}
	}

	/**
	 * 根据查询的表
	 * 
	 * @param tableVos
	 */
	public void archiveDataBySql(ArchiveTargetTableVo... tableVos) {
		// Builds the archive inserts and runs them together.
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		archiveDataBySql(sqls, tableVos);
		executeSqlsInTranscation(sqls);
	}

	/**
	 * For each ArchiveTargetTableVo, reads the master rows whose identify field matches the given
	 * value, then for each master row reads its child rows by the link field and builds an insert
	 * into the target table. Each child row gets a new id first, the fixed fieldParams, the mapped
	 * columns and, when override is on, a rule-built value in the override column.
	 */
	public void archiveDataBySql(Map<String, List<Object[]>> sqls, ArchiveTargetTableVo... tableVos) {
		Assert.notEmpty(tableVos, "操作表数组为空！");
		for (ArchiveTargetTableVo tableVo : tableVos) {
			tableVo.verify();

			String sourceMajorTableName = tableVo.getSourceMajorTableName();
			String sourceMajorIdentifyField =  tableVo.getSourceMajorIdentifyField();
			String sourceMajorIdentifyFieldValue =tableVo.getSourceMajorIdentifyFieldValue();
			StringBuilder majorSql = new StringBuilder("select * from ").append(sourceMajorTableName).append(" where ").append(sourceMajorIdentifyField).append("=?");
			List<Map> oldObjs = jdbcTemplateProvider.query(new MapRowMapper(), majorSql.toString(), new Object[] { sourceMajorIdentifyFieldValue });
			if(BeanUtils.isNotEmpty(oldObjs)){
				String linkIdentifyField0 = tableVo.getLinkIdentifyField();
				String sourceTableName0 = tableVo.getSourceTableName();
				String targetTableName0 = tableVo.getTargetTableName();
				String targetIdentifyField0 = tableVo.getTargetIdentifyField();
				Map<String, String> fieldRelationMap0 = tableVo.getFieldRelationMap();

				Map<String, Object> fieldParams0 = tableVo.getFieldParams();
				boolean ov = tableVo.verifyOverride();
				String targetOverrideField0 = tableVo.getTargetOverrideField();
				String targetOverrideFieldValueRule0 = tableVo.getTargetOverrideFieldValueRule();
				Map<String, Object> toData;
				for (Map oldObj : oldObjs) {
					StringBuilder selectSql = new StringBuilder("select ");
					Set<String> fieldRelationMap0KeySet = fieldRelationMap0.keySet();
					for (String key : fieldRelationMap0KeySet) {
						selectSql.append(key).append(",");
					}
					selectSql.setLength(selectSql.length() - 1);
					selectSql.append(" from ").append(sourceTableName0);
					selectSql.append(" where ").append(linkIdentifyField0).append("=?");
					// The child select is keyed by the master row's own identify value, read with
					// the exact column name given.
					List<Map> fromDatas = jdbcTemplateProvider.query(new MapRowMapper(), selectSql.toString(), new Object[] { oldObj.get(sourceMajorIdentifyField) });
					if (BeanUtils.isNotEmpty(fromDatas)) {
						StringBuilder subFieldSql = new StringBuilder();
						StringBuilder subParamSql = new StringBuilder();
						List<Object[]> paramObjectsList = new ArrayList<Object[]>();
						List<Map<String, Object>> toDatas = new ArrayList<Map<String, Object>>();
						Object[] toDataObjects;
						Set<Entry<String, Object>> toDataEntry;
						Set<Entry<String, String>> fieldRelationMap0Set = fieldRelationMap0.entrySet();
						boolean hasSubFieldSqlText = false;
						for (Map fromData : fromDatas) {
							// 一条数据一组
							toData = new LinkedHashMap<String, Object>();
							toData.put(targetIdentifyField0, UniqueIdUtil.getId());
							toData.putAll(fieldParams0);
							for (Entry<String, String> entry : fieldRelationMap0Set) {
								toData.put(entry.getValue(), fromData.get(entry.getKey()));
							}
							
							toDataObjects = new Object[toData.size()];
							toDataEntry = toData.entrySet();
							int j = 0;
							int overrideValueIdx = -1;
							int paramterIndex = 0;
							for (Entry<String, Object> entry : toDataEntry) {
								if (!hasSubFieldSqlText) {
									subFieldSql.append(entry.getKey()).append(",");
									subParamSql.append("#{p").append(paramterIndex++).append("}").append(",");
								}
								toDataObjects[j++] = entry.getValue();
								// Records the slot of the override column, compared without regard
								// to case, so the rule result can be written into the array later.
								if (ov && targetOverrideField0.equalsIgnoreCase(entry.getKey())) {
									overrideValueIdx = j - 1;
								}
							}
							paramObjectsList.add(toDataObjects);
							toDatas.add(toData);
							Object overrideValue = toData.get(targetOverrideField0);
							// With override on and a non-empty value, a blank rule throws
							// BaseException; otherwise the rule's {{name}} markers are filled from
							// toData and the result replaces the column in both the array, already
							// in the list, and the map.
							if (ov && BeanUtils.isNotEmpty(overrideValue) ) {
								if (StringUtil.isBlank(targetOverrideFieldValueRule0)) {
									throw new BaseException("Paramater 'targetOverrideFieldValueRule' is requried!");
								}
								String patternVariableAll = "\\{\\{(.*?)\\}\\}";
								Map<String, String> allMap = StringFormater.transferKeyAndToReplace(targetOverrideFieldValueRule0, patternVariableAll);
								if (BeanUtils.isNotEmpty(allMap)) {
									Map<String, String> valueMap = ReplaceUtil.getReplaceMap(toData, allMap);
									String targetOverrideFieldValue = StringFormater.replaceByMap(targetOverrideFieldValueRule0, valueMap, patternVariableAll);
									toDataObjects[overrideValueIdx] = targetOverrideFieldValue;
									toData.put(targetOverrideField0, targetOverrideFieldValue);
								}
							}
							hasSubFieldSqlText = true;
						}
						StringBuilder subSql = new StringBuilder();
						subFieldSql.setLength(subFieldSql.length() - 1);
						subParamSql.setLength(subParamSql.length() - 1);
						subSql.append("insert into ").append(targetTableName0).append(" (").append(subFieldSql).append(") values(").append(subParamSql).append(")");
						sqls.put(subSql.toString(), paramObjectsList);
					}
				}
			}
		}
	}

	/**
	 * Returns the named column of the first matching row, or null when nothing matches; the value
	 * is cast to String, so a non-text column fails with ClassCastException.
	 */
	public String getFieldValue(String tableName, List<String> queryParams, Map<String, String> whereParams,String fieldName) {
		String fieldValue=null;
		List<Map<String, Object>> listaData = jdbcScript.queryDataForList(tableName, queryParams, whereParams, null);
		if(BeanUtils.isNotEmpty(listaData)){
			Map<String, Object> statusMap = listaData.get(0);
			if(BeanUtils.isNotEmpty(statusMap)){
				fieldValue = (String)statusMap.get(fieldName);
			}
		}
		return fieldValue;
	}
	
	/**
	 * 求和更新
	 * @param sumTable 进行求和的表
	 * @param queryParams	求和处理字段
	 * @param whereParams	where求和字段
	 * @param groupParams	组装字段
	 * @param getFieldMap	获取更新表更新字段
	 * @param updateTable	更新表表名
	 * @param updateWhereMap	更新表查询字段
	 */
	public void sumNumUpdateBySql(String sumTable,List<String> queryParams,Map<String,String> whereParams,List<String> groupParams,Map<String,String> getFieldMap,String updateTable,Map<String,String> updateWhereMap){
		// Builds the summing update and runs it.
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		sumNumUpdateBySql(sumTable,queryParams,whereParams,groupParams,getFieldMap,updateTable,updateWhereMap,sqls);
		executeSqlsInTranscation(sqls);
	}
	
	/**
	 * Runs the summing query through jdbcScript, then writes an update from getFieldMap targets
	 * and updateWhereMap values. Each result row supplies values for every getFieldMap key in
	 * order, including keys whose target is empty; those add no set column, so they can feed the
	 * where markers. Example: getFieldMap {total: qty_, sku: ""}, updateWhereMap {sku: sku_} gives
	 * "update T set qty_=#{p0} where sku_=#{p1}" with rows [total, sku].
	 */
	public void sumNumUpdateBySql(String sumTable,List<String> queryParams,Map<String,String> whereParams,List<String> groupParams,Map<String,String> getFieldMap,String updateTable,Map<String,String> updateWhereMap,Map<String, List<Object[]>> sqls){
		Assert.notBlank(updateTable, "更新表为空！");
		Assert.notBlank(sumTable, "源表名称为空！");
		StringBuilder targetUpdateSql = new StringBuilder("update ").append(updateTable).append(" set ");
		List<Map<String, Object>> listData = new ArrayList<Map<String,Object>>();
		// An empty where map is passed on as null.
		if(BeanUtils.isEmpty(whereParams)){
			listData = jdbcScript.queryDataForList(sumTable, queryParams, null, groupParams);
		}else{
			listData = jdbcScript.queryDataForList(sumTable, queryParams, whereParams, groupParams);
		}
		int paramterIndex = 0;
		// A LinkedHashMap copy keeps one order for building markers and reading values; entries
		// with a target must come before those without for the values to line up with the
		// numbering.
		LinkedHashMap<String, String> fieldParams = new LinkedHashMap<String,String>(getFieldMap);
		Set<Entry<String, String>> entrySet = fieldParams.entrySet();
		for(Entry<String, String> entry : entrySet){
			String getUpdateField = entry.getValue();
			if(StringUtil.isNotEmpty(getUpdateField)){
				targetUpdateSql.append(getUpdateField).append("=#{p").append(paramterIndex++).append("}").append(",");
			}
		}	
		targetUpdateSql.setLength(targetUpdateSql.length() - 1);
		targetUpdateSql.append(" where ");
		Map<String, String> identifyFieldMapParams = new LinkedHashMap<String, String>(updateWhereMap);
		Collection<String> identifyFieldMapParamsSet = identifyFieldMapParams.values();
		for (String targetField : identifyFieldMapParamsSet) {
			targetUpdateSql.append(targetField).append("=#{p").append(paramterIndex++).append("}").append("  and ");
		}
		targetUpdateSql.setLength(targetUpdateSql.length() - 5);
		if(BeanUtils.isNotEmpty(listData)){
			List<Object[]> valueses = new ArrayList<Object[]>();
			for(Map<String, Object> data : listData){
				List<Object> values = new ArrayList<Object>();
				for(Entry<String, String> entry : entrySet){
					String getSourceField = entry.getKey();
					Object value = data.get(getSourceField);
					values.add(value);
				}
				valueses.add(values.toArray());
			}
			// The update is added only when the summing query returns rows.
			sqls.put(targetUpdateSql.toString(), valueses);
		}
	}
	
	/**
	 * 将源表数值累加到原始表
	 * @param pkValue     主键值
	 * @param sourceTable  源表
	 * @param sourceIdentifyField 源表标识字段
	 * @param originalTable   原始表
	 * @param params 关联字段
	 * @param updateParams 累加字段
	 */
	public void calculationDataBySql(String pkValue, String sourceTable, String sourceIdentifyField, String originalTable, Map<String, String> params, Map<String, String> updateParams) {
		// Builds the accumulation update and runs it.
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		calculationDataBySql(pkValue, sourceTable, sourceIdentifyField, originalTable, params, updateParams, sqls);
		executeSqlsInTranscation(sqls);
	}
	
	/**
	 * Same statement shapes as the multi-key syncNumberDataBySql: params maps source key columns
	 * to target key columns and updateParams maps source amounts to target amounts. Each source
	 * delta is always added to the stored value, so a stored 10 with a delta of -3 becomes 7 and
	 * with 4 becomes 14. Target rows that do not exist are skipped, with no insert.
	 */
	public void calculationDataBySql(String pkValue, String sourceTable, String sourceIdentifyField, String originalTable, Map<String, String> params, Map<String, String> updateParams, Map<String, List<Object[]>> sqls) {
		Assert.notBlank(pkValue, "主键数据标识为空！");
		Assert.notBlank(sourceTable, "源表名称为空！");
		Assert.notBlank(originalTable, "原始表标识字段为空！");

		Map<String, String> identifyFieldMapParams = new LinkedHashMap<String, String>(params);
		Map<String, String> paramsParamsPrimary = new LinkedHashMap<String, String>(updateParams);
		Map<String, String> paramsParams = new LinkedHashMap<String, String>(updateParams);
		paramsParams.putAll(identifyFieldMapParams);
		StringBuilder sourceSelectSql = new StringBuilder("select ");
		StringBuilder targetSelectSql = new StringBuilder("select ");
		StringBuilder targetUpdateSql = new StringBuilder("update ").append(originalTable).append(" set ");
		Set<Entry<String, String>> entrySet = paramsParams.entrySet();
		int paramterIndex = 0;
		for (Entry<String, String> entry : entrySet) {
			String sourceField = entry.getKey();
			Assert.notBlank(sourceField, "源表字段为空！");
			String targetField = entry.getValue();
			Assert.notBlank(targetField, "原表字段为空！");
			sourceSelectSql.append(sourceField).append(",");
			if (!identifyFieldMapParams.containsValue(targetField)) {
				targetUpdateSql.append(targetField).append("=#{p").append(paramterIndex++).append("}").append(",");
				targetSelectSql.append(targetField).append(",");
			}
		}
		sourceSelectSql.setLength(sourceSelectSql.length() - 1);
		targetSelectSql.setLength(targetSelectSql.length() - 1);
		targetUpdateSql.setLength(targetUpdateSql.length() - 1);
		sourceSelectSql.append(" from ").append(sourceTable).append(" where ").append(sourceIdentifyField).append("=?");
		targetSelectSql.append(" from ").append(originalTable).append(" where ");
		targetUpdateSql.append(" where ");
		Collection<String> identifyFieldMapParamsSet = identifyFieldMapParams.values();
		for (String targetField : identifyFieldMapParamsSet) {
			targetSelectSql.append(targetField).append("=? ").append(" and ");
			targetUpdateSql.append(targetField).append("=#{p").append(paramterIndex++).append("}").append(" and ");
		}
		targetSelectSql.setLength(targetSelectSql.length() - 5);
		targetUpdateSql.setLength(targetUpdateSql.length() - 5);
		// 获取当前产生数据更新对应id 金额或者数量
		List<Map> result = jdbcTemplateProvider.query(new MapRowMapper(), sourceSelectSql.toString(), new Object[] { pkValue });
		if (BeanUtils.isNotEmpty(result)) {
			List<Object[]> valueses = new ArrayList<Object[]>();
			for (Map<String, Object> data : result) {
				List<Object> identifyFieldMapParamsValues = new ArrayList<Object>();
				Set<String> identifyFieldMapParamsKeySet = identifyFieldMapParams.keySet();
				for (String sourceField : identifyFieldMapParamsKeySet) {
					Object value = data.get(sourceField);
					identifyFieldMapParamsValues.add(BeanUtils.isEmpty(value) ? 0 : value);
				}

				List<Object> paramsParamsValues = new ArrayList<Object>();
				Set<String> paramsParamsKeySet = paramsParams.keySet();
				for (String sourceField : paramsParamsKeySet) {
					Object value = data.get(sourceField);
					paramsParamsValues.add(BeanUtils.isEmpty(value) ? 0 : value);
				}
				// 是否有信息
				List<Map> primaryDatas = jdbcTemplateProvider.query(new MapRowMapper(), targetSelectSql.toString(), identifyFieldMapParamsValues.toArray());
				// Source rows without a matching target row add no parameter row.
				if (BeanUtils.isNotEmpty(primaryDatas)) {
					Map<String, Object> primaryData = primaryDatas.get(0);
					Set<Entry<String, String>> entrySetPrimary = paramsParamsPrimary.entrySet();
					int i = 0;
					for (Entry<String, String> entry : entrySetPrimary) {
						String targetField = entry.getValue();
						Object value = primaryData.get(targetField);
						// 执行加减
						String busValue = paramsParamsValues.get(i).toString();
						// The Integer path is taken only when both sides are integers; otherwise
						// both become Double, an empty stored value counting as 0.
						if (StringValidator.isInteger(busValue) && (BeanUtils.isEmpty(value) || StringValidator.isInteger(value.toString()))) {
							Integer diffValue = Integer.valueOf(busValue);
							Integer dbValue = Integer.valueOf(BeanUtils.isEmpty(value) ? "0" : value.toString());
							if (diffValue < 0) {
								paramsParamsValues.set(i, dbValue + diffValue);
							} else {
								paramsParamsValues.set(i, dbValue + diffValue);
							}
						} else {
							Double diffValue = Double.valueOf(busValue);
							Double dbValue = Double.valueOf(BeanUtils.isEmpty(value) ? "0.0000" : value.toString());
							if (diffValue < 0) {
								paramsParamsValues.set(i, dbValue + diffValue);
							} else {
								paramsParamsValues.set(i, dbValue + diffValue);
							}
						}
						i++;
					}
					valueses.add(paramsParamsValues.toArray());
				}
			}
			// The update is added even when no target matched, with an empty list.
			sqls.put(targetUpdateSql.toString(), valueses);
		}
	}
	
	public void insertHisDataBySql(String targetIdentifyField, String sourceTable,Map<String,String> whereFieldMap,String insertTable, Map<String,String> getFieldMap,Map<String,String> fiedValueMap,String changeValueField ,String type,String fangshi,String typeValue,boolean ischange){
		// Builds the history inserts and runs them.
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		insertHisDataBySql(targetIdentifyField,sourceTable,whereFieldMap,insertTable,getFieldMap,fiedValueMap,changeValueField,type,fangshi,typeValue,ischange,sqls);
		executeSqlsInTranscation(sqls);
	}
	
	/**
	 * Selects the getFieldMap source columns from sourceTable with whereFieldMap equality filters
	 * bound as ? parameters, and inserts one row per result into insertTable in the "insert into T
	 * set col=#{pN},..." form. Columns are the getFieldMap targets followed by the fiedValueMap
	 * keys with their fixed values. When ischange is set, changeValueField is tagged by sign: a
	 * positive value gets a "+" prefix and fangshi is set to "pcrk", a negative one keeps its text
	 * and gets "pcck", and both set the type column to typeValue; zero or empty adds nothing.
	 */
	public void insertHisDataBySql(String targetIdentifyField,String sourceTable,Map<String,String> whereFieldMap,String insertTable, Map<String,String> getFieldMap,Map<String,String> fiedValueMap,String changeValueField ,String type,String fangshi,String typeValue,boolean ischange,Map<String, List<Object[]>> sqls){
		Assert.notBlank(sourceTable, "源表名称为空！");
		Assert.notBlank(insertTable, "原始表标识字段为空！");
		Map<String, String> fieldParams = new LinkedHashMap<String,String>(getFieldMap);
		Set<Entry<String, String>> entrySet = fieldParams.entrySet();
		StringBuilder sourceSelectSql = new StringBuilder("select ");
		StringBuilder targetInsertSql = new StringBuilder("insert into ").append(insertTable).append(" set ");
		int paramterIndex = 0;
		for(Entry<String, String> entry:entrySet){
			String sourceField = entry.getKey();
			Assert.notBlank(sourceField, "源表字段为空！");
			String targetField = entry.getValue();
			Assert.notBlank(targetField, "原表字段为空！");
			sourceSelectSql.append(sourceField).append(",");
			targetInsertSql.append(targetField).append("=#{p").append(paramterIndex++).append("}").append(",");
		}
		Map<String, String> fieldValueMap = new LinkedHashMap<String,String>(fiedValueMap);
		Set<Entry<String, String>> fieldValueMapSet = fieldValueMap.entrySet();
		for (Entry<String,String> entry : fieldValueMapSet) {
			String targetField = entry.getKey();
			targetInsertSql.append(targetField).append("=#{p").append(paramterIndex++).append("}").append(",");
		}
		sourceSelectSql.setLength(sourceSelectSql.length() - 1);
		targetInsertSql.setLength(targetInsertSql.length()-1);
		sourceSelectSql.append(" from ").append(sourceTable).append(" where 1=1");
		List<String> values = new ArrayList<String>();
		if(BeanUtils.isNotEmpty(whereFieldMap)){
			Map<String, String> linkedParams = new LinkedHashMap<String, String>(whereFieldMap);
			Set<Entry<String, String>> paramesSet = linkedParams.entrySet();
			for(Entry<String, String> entry : paramesSet){
				sourceSelectSql.append(" AND ");
				String fieldName = entry.getKey();
				Assert.notBlank(fieldName, "字段为空！");
				String fieldValue = entry.getValue();
				Assert.notBlank(fieldValue, "字段值为空！");
				values.add(fieldValue);
				sourceSelectSql.append(fieldName).append("=?");
			}
		}
		
		List<Map<String, Object>> listData = jdbcTemplateProvider.query(new ColumnMapRowMapper(), sourceSelectSql.toString(), values.toArray());
		// toData is shared by all rows; each row rewrites the mapped and fixed columns, keeping
		// the same keys in the same order.
		Map<String, Object> toData = new LinkedHashMap<String, Object>();
		if(BeanUtils.isNotEmpty(listData)){
			List<Object[]> paramObjectsList = new ArrayList<Object[]>();
			for(Map<String, Object> fromData : listData){
				Map<String, Object> changeToData = new LinkedHashMap<String, Object>();
				List<Object> valuesList = new ArrayList<Object>();
				for(Entry<String, String> entry:entrySet){
					toData.put(entry.getValue(), fromData.get(entry.getKey()));
				}
				for (Entry<String, String> entry : fieldValueMapSet) {
					toData.put(entry.getKey(), entry.getValue());
				}
				
				if(ischange){
					Set<Entry<String, Object>> toDataEntry = toData.entrySet();
					for (Entry<String, Object> entry : toDataEntry) {
						String key = entry.getKey();
						Object value = entry.getValue();
						if(BeanUtils.isEmpty(value)){
							value = "0";
						}
						if(key.equalsIgnoreCase(changeValueField)){
							Integer busValue = 0;
							Double doubleValue = 0.0;
							// The value is parsed as Integer when it looks like one and as Double
							// otherwise, so "5" becomes "+5" and "-2.5" counts as negative; "0"
							// matches neither branch.
							if(StringValidator.isInteger(value.toString())){
								busValue = Integer.valueOf(BeanUtils.isEmpty(value)?"0":value.toString());
							}else{
								doubleValue = Double.valueOf(BeanUtils.isEmpty(value)?"0":value.toString());
							}
							
							if(busValue>0||doubleValue>0.0){
								//入库
								changeToData.put(changeValueField, "+"+value);
								changeToData.put(type, typeValue);
								changeToData.put(fangshi, "pcrk");
							}else if(busValue<0||doubleValue<0.0){
								//出库
								changeToData.put(changeValueField, value);
								changeToData.put(type, typeValue);
								changeToData.put(fangshi, "pcck");
							}
						}
					}
				}
				// type and fangshi are merged into toData; for the row to keep one value per
				// marker they must name columns already among the mapped or fixed ones.
				if(BeanUtils.isNotEmpty(changeToData)){
					toData.putAll(changeToData);
				}
				Set<Entry<String, Object>> toDataArry = toData.entrySet();
				for(Entry<String, Object> entryArry:toDataArry){
					Object value = entryArry.getValue();
					// Empty values are sent as 0.
					valuesList.add(BeanUtils.isEmpty(value) ? 0 : value);
				}
				paramObjectsList.add(valuesList.toArray());
			}
			sqls.put(targetInsertSql.toString(), paramObjectsList);
		}
	}
	
	public void insertOrUpdateDataBySql(String sourceTable, Map<String,String> whereFieldMap,String insertTable, Map<String,String> getFieldMap,Map<String,String> fiedValueMap,boolean isAdd){
		// Builds the insert or the update and runs it.
		Map<String, List<Object[]>> sqls = new LinkedHashMap<String, List<Object[]>>();
		insertOrUpdateDataBySql(sourceTable, whereFieldMap, insertTable, getFieldMap, fiedValueMap, isAdd, sqls);
		executeSqlsInTranscation(sqls);
	}
	
	/**
	 * Builds an insert and an update over the same columns, then stores only the one chosen by
	 * isAdd. Markers share one numbering: getFieldMap targets first, fiedValueMap keys next, and
	 * for the update one more per whereFieldMap entry. Example: getFieldMap {name: name_},
	 * fiedValueMap {status_: "1"}, whereFieldMap {code: "A1"} gives "update T set
	 * name_=#{p0},status_=#{p1} where 1=1 AND code=#{p2}" with row [name, "1", "A1"]. The where
	 * column names are used on both tables.
	 */
	public void insertOrUpdateDataBySql(String sourceTable, Map<String,String> whereFieldMap, String insertTable, Map<String,String> getFieldMap,Map<String,String> fiedValueMap,boolean isAdd,Map<String, List<Object[]>> sqls) {
		Assert.notBlank(sourceTable, "源表名称为空！");
		Assert.notBlank(insertTable, "原始表标识字段为空！");
		Map<String, String> fieldParams = new LinkedHashMap<String,String>(getFieldMap);
		Set<Entry<String, String>> entrySet = fieldParams.entrySet();
		StringBuilder sourceSelectSql = new StringBuilder("select ");
		StringBuilder subParamSql =new StringBuilder();
		StringBuilder targetInsertSql = new StringBuilder("insert into ").append(insertTable).append(" ( ");
		StringBuilder targetUpdateSql = new StringBuilder("update ").append(insertTable).append(" set ");
		int paramterIndex = 0;
		for(Entry<String, String> entry:entrySet){
			String sourceField = entry.getKey();
			Assert.notBlank(sourceField, "源表字段为空！");
			String targetField = entry.getValue();
			Assert.notBlank(targetField, "目标表字段为空！");
			sourceSelectSql.append(sourceField).append(",");
			targetInsertSql.append(targetField).append(",");
			// Update and insert use the same marker number for a column; only the insert's marker
			// line advances the counter.
			targetUpdateSql.append(targetField).append("=#{p").append(paramterIndex).append("}").append(",");
			subParamSql.append("#{p").append(paramterIndex++).append("}").append(",");
		}
		Map<String, String> fieldValueMap = new LinkedHashMap<String,String>(fiedValueMap);
		Set<Entry<String, String>> fieldValueMapSet = fieldValueMap.entrySet();
		for (Entry<String,String> entry : fieldValueMapSet) {
			String targetField = entry.getKey();
			targetInsertSql.append(targetField).append(",");
			subParamSql.append("#{p").append(paramterIndex).append("}").append(",");
			targetUpdateSql.append(targetField).append("=#{p").append(paramterIndex++).append("}").append(",");
		}
		sourceSelectSql.setLength(sourceSelectSql.length() - 1);
		targetInsertSql.setLength(targetInsertSql.length()-1);
		subParamSql.setLength(subParamSql.length()-1);
		targetUpdateSql.setLength(targetUpdateSql.length()-1);
		sourceSelectSql.append(" from ").append(sourceTable).append(" where 1=1");
		targetUpdateSql.append(" where 1=1");
		List<String> values = new ArrayList<String>();
		if(BeanUtils.isNotEmpty(whereFieldMap)){
			Map<String, String> linkedParams = new LinkedHashMap<String, String>(whereFieldMap);
			Set<Entry<String, String>> paramesSet = linkedParams.entrySet();
			for(Entry<String, String> entry : paramesSet){
				sourceSelectSql.append(" AND ");
				String fieldName = entry.getKey();
				Assert.notBlank(fieldName, "字段为空！");
				String fieldValue = entry.getValue();
				Assert.notBlank(fieldValue, "字段值为空！");
				values.add(fieldValue);
				sourceSelectSql.append(fieldName).append("=?");
				targetUpdateSql.append(" AND ").append(fieldName).append("=#{p").append(paramterIndex++).append("}");
			}
		}
		List<Map<String, Object>> listData = jdbcTemplateProvider.query(new ColumnMapRowMapper(), sourceSelectSql.toString(), values.toArray());
		// toData is shared across rows; each row rewrites the same keys, so every parameter row
		// has the same length.
		Map<String, Object> toData = new LinkedHashMap<String, Object>();
		if(BeanUtils.isNotEmpty(listData)){
			List<Object[]> paramObjectsList = new ArrayList<Object[]>();
			for(Map<String, Object> fromData : listData){
				List<Object> valuesList = new ArrayList<Object>();
				for(Entry<String, String> entry:entrySet){
					toData.put(entry.getValue(), fromData.get(entry.getKey()));
				}
				for (Entry<String, String> entry : fieldValueMapSet) {
					toData.put(entry.getKey(), entry.getValue());
				}
				Set<Entry<String, Object>> toDataArry = toData.entrySet();
				for(Entry<String, Object> entryArry:toDataArry){
					Object value = entryArry.getValue();
					valuesList.add(BeanUtils.isEmpty(value) ? 0 : value);
				}
				// For updates the where values are appended after the column values, matching the
				// later markers.
				if(!isAdd) {
					valuesList.addAll(values);
				}
				paramObjectsList.add(valuesList.toArray());
			}
			targetInsertSql.append(") values(").append(subParamSql).append(")");
			if(isAdd) {
				sqls.put(targetInsertSql.toString(), paramObjectsList);
			}else {
				sqls.put(targetUpdateSql.toString(), paramObjectsList);
			}
		}
		
	}
	/**
	 * 当前流程是否为流程实例最后一个任务 并且只有一个实例
	 * @param parentId
	 * @param currentBizId
	 * @param tableName
	 * @return
	 */
	public boolean isNextByNoInstance(String parentId,String currentBizId,String tableName) {
		// Reads the id_ values of rows in tableName whose parent_id_ equals parentId and asks
		// bpmnScript for running instances of those ids. Returns true when no child ids exist,
		// when no instance is running, or when exactly one is running and its business key equals
		// currentBizId; false otherwise.
		Assert.notBlank(parentId, "业务主键信息为空！");
		Assert.notBlank(tableName, "业务表名信息为空！");
		List<String> queryParams = new ArrayList<>();
		String targetField = "id_";
		queryParams.add(targetField);
		Map<String,String> whereParams = new HashMap<>();
		whereParams.put("parent_id_", parentId);
		List<Map<String, Object>> listaData = jdbcScript.queryDataForList(tableName, queryParams, whereParams, null);
		List<Object> bizIds = new ArrayList<Object>();
		Object value = null;
		if(BeanUtils.isNotEmpty(listaData)){
			for(Map<String, Object> fromData : listaData){
				value = fromData.get(targetField);
				if(BeanUtils.isNotEmpty(value)){
					bizIds.add(value);
				}
			}
		}
		//查询当前节点是否存在多任务
		if(BeanUtils.isNotEmpty(bizIds)) {
			APIPageList<BpmInstPo> runningInstances = bpmnScript.queryInstanceByBizId(bizIds);
			if(BeanUtils.isEmpty(runningInstances.getDataResult())) {
				return true;
			}
			if(BeanUtils.isNotEmpty(runningInstances.getDataResult()) && runningInstances.getDataResult().size()==1 && runningInstances.getDataResult().get(runningInstances.getDataResult().size()-1).getBizKey().equals(currentBizId)) {
				return true;
			}
			return false;
		}else {
			return true;		
		}
	}
	/**
	 * 当前流程是为流程实例最后任务，并且只有一个实例 则自动执行
	 */
	public void doNextByNoIntance(String parentId,String id,String tableName) {
		// id is checked as the current business id, and the parent's flow is agreed only when the
		// check returns true.
		boolean isDoNext = isNextByNoInstance(parentId, id, tableName);
		if(isDoNext) {
			bpmnScript.doFlowAgree(parentId);
		}
	}
}
