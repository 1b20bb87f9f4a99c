// Stand-in: replaces JClass Chart's property loader interface (com.klg.jclass.chart.applet.PropertyLoadModel), not served by any registry.
package com.klg.jclass.chart.applet;

/**
 * Sets the properties of one kind of chart object (the source) from a property source.
 */
public interface PropertyLoadModel
{
    void setSource(Object source);

    void loadProperties(PropertyAccessModel pam, String propBase);
}
