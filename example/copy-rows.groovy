// Copies the items of one order into a stock table with businessScript.syncDataBySql.
// Run: mvn -q compile exec:java -Dexec.args=example/copy-rows.groovy
import com.lc.ibps.platform.script.script.vo.TargetTableVo

jdbcTemplateProvider.execute("create or replace table demo_order_item (id_ varchar(32) primary key, order_id_ varchar(32), goods_ varchar(64), qty_ int)")
jdbcTemplateProvider.execute("create or replace table demo_stock_item (id_ varchar(32) primary key, goods_ varchar(64), qty_ int, state_ varchar(16))")
jdbcTemplateProvider.update("insert into demo_order_item values ('1', 'O1', 'apple', 3), ('2', 'O1', 'pear', 5), ('3', 'O2', 'plum', 7)")

def vo = new TargetTableVo(sourceTableName: 'demo_order_item', linkIdentifyField: 'order_id_',
		targetTableName: 'demo_stock_item', targetIdentifyField: 'id_',
		fieldRelationMap: [goods_: 'goods_', qty_: 'qty_'], fieldParams: [state_: 'in'])
businessScript.syncDataBySql('demo_order_item', 'order_id_', 'O1', vo)

jdbcTemplateProvider.queryForList("select goods_, qty_, state_ from demo_stock_item order by goods_")
