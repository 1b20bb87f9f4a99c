// Stand-in: replaces JClass Chart's property saver factory (com.klg.jclass.chart.applet.PropertySaveFactory), not served by any registry.
package com.klg.jclass.chart.applet;

/**
 * Saves the properties of a chart object that differ from a default one with the saver named
 * after its class (com.klg.jclass.chart.applet.&lt;Class&gt;PropertySave); objects with no
 * saver are not written.
 */
public class PropertySaveFactory
{
    public static void save(PropertyPersistorModel pam, Object source, Object defaultSource, String propBase)
    {
        if (source == null)
            return;
        String name = source.getClass().getName();
        name = "com.klg.jclass.chart.applet." + name.substring(name.lastIndexOf('.') + 1) + "PropertySave";
        PropertySaveModel saver;
        try {
            saver = (PropertySaveModel) Class.forName(name).newInstance();
        } catch (Exception e) {
            return;
        }
        saver.setSource(source);
        saver.setDefault(defaultSource);
        saver.saveProperties(pam, propBase);
    }
}
