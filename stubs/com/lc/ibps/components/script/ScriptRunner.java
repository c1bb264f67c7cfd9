// Stand-in for the platform's script engine host: loads the Spring context, sets the request
// context from script.properties, binds every bean under its name and evaluates a Groovy script.
package com.lc.ibps.components.script;

import java.io.File;
import java.util.Properties;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.support.PropertiesLoaderUtils;

import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

public class ScriptRunner {

	public static void main(String[] args) throws Exception {
		try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("script-context.xml")) {
			Properties settings = PropertiesLoaderUtils.loadAllProperties("script.properties");
			TenantContext.setCurrentTenantId(settings.getProperty("ibps.tenant.id"));
			ContextUtil.setCurrentAccessToken(settings.getProperty("ibps.access.token"));
			Binding binding = new Binding();
			for (String name : context.getBeanDefinitionNames()) {
				binding.setVariable(name, context.getBean(name));
			}
			System.out.println(new GroovyShell(binding).evaluate(new File(args[0])));
		}
	}
}
