// Stand-in: replaces JClass Chart's property source interface (com.klg.jclass.chart.applet.PropertyAccessModel), not served by any registry.
package com.klg.jclass.chart.applet;

/**
 * Where chart properties are read from (applet parameters, a properties file ...): the
 * value of a property name, or null when it is not given.
 */
public interface PropertyAccessModel
{
    String getProperty(String name);
}
