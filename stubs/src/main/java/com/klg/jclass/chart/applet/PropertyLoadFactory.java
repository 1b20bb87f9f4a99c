// Stand-in: replaces JClass Chart's property loader factory (com.klg.jclass.chart.applet.PropertyLoadFactory), not served by any registry.
package com.klg.jclass.chart.applet;

/**
 * Loads the properties of a chart object with the loader named after its class
 * (com.klg.jclass.chart.applet.&lt;Class&gt;PropertyLoad); objects with no loader are left alone.
 */
public class PropertyLoadFactory
{
    public static void load(PropertyAccessModel pam, Object source, String propBase)
    {
        if (source == null)
            return;
        String name = source.getClass().getName();
        name = "com.klg.jclass.chart.applet." + name.substring(name.lastIndexOf('.') + 1) + "PropertyLoad";
        PropertyLoadModel loader;
        try {
            loader = (PropertyLoadModel) Class.forName(name).newInstance();
        } catch (Exception e) {
            return;
        }
        loader.setSource(source);
        loader.loadProperties(pam, propBase);
    }
}
