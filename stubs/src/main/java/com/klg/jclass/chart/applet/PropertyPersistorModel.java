// Stand-in: replaces JClass Chart's property sink interface (com.klg.jclass.chart.applet.PropertyPersistorModel), not served by any registry.
package com.klg.jclass.chart.applet;

/**
 * Where chart properties are written to (applet parameters, a properties file ...).
 */
public interface PropertyPersistorModel
{
    void writeProperty(String name, Object value);
}
