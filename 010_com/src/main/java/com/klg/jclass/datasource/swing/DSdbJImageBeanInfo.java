/*
 * Bean descriptor for DSdbJImage. It exposes one property, dataBinding, which is edited with the
 * column data binding editor. It declares no event sets and names 16x16 and 32x32 icons, with
 * locale text from the LocaleInfo resources.
 */
package com.klg.jclass.datasource.swing;

import com.klg.jclass.beans.ComponentBeanInfo;
import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;

public class DSdbJImageBeanInfo 
	extends ComponentBeanInfo
{

public static final String DATA_BINDING_PROP = "dataBinding";

protected static final JCPropertyDescriptor[] properties =
{
	new JCPropertyDescriptor(
		DATA_BINDING_PROP,
		"com.klg.jclass.datasource.customizer.ColumnDataBindingEditor")
};

protected static final JCEventSetDescriptor[] events = 
{};

/**
 * Each icon path is listed twice.
 */
protected static final String[] icons = 
{
	"resources/DSdbJImage_1616.gif",
	"resources/DSdbJImage_1616.gif",
	"resources/DSdbJImage_3232.gif",
	"resources/DSdbJImage_3232.gif"
};

public DSdbJImageBeanInfo()
{
	super(properties,
		  events,
		  ":com.klg.jclass.datasource.resources.LocaleInfo",
		  icons);
}

}
