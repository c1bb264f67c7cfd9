package com.lc.ibps.platform.script.script;

/**
 * <p>
 * description: 通用脚本
 * 
 */
public class CommonScript extends BaseScript {
}
