// Stand-in: replaces JClass Chart's property saver interface (com.klg.jclass.chart.applet.PropertySaveModel), not served by any registry.
package com.klg.jclass.chart.applet;

/**
 * Writes the properties of one kind of chart object (the source) that differ from those of
 * a default object of the same kind.
 */
public interface PropertySaveModel
{
    void setSource(Object source);

    void setDefault(Object defaultSource);

    void saveProperties(PropertyPersistorModel pam, String propBase);
}
