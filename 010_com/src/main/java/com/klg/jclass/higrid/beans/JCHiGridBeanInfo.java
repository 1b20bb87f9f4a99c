/*
 * Gives the grid bean its bean info: one extra gridProperties descriptor with a customizer editor,
 * no extra events, and its icon paths, all combined with the shared base descriptors through the
 * inherited constructor.
 */
package com.klg.jclass.higrid.beans;

import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;

public class JCHiGridBeanInfo extends JCHiGridBaseBeanInfo {
    public static final String GRID_PROPERTIES_PROP = "gridProperties";
    
    protected static final JCPropertyDescriptor[] properties =
            new JCPropertyDescriptor[] {
                new JCPropertyDescriptor(GRID_PROPERTIES_PROP, "com.klg.jclass.higrid.customizer.GridPropertiesEditor")
            };
            
    protected static final String[] icons = {
        "resources/JCHiGrid_1616.gif", "resources/JCHiGrid_1616.gif",
        "resources/JCHiGrid_3232.gif", "resources/JCHiGrid_3232.gif"
        };
        
    /**
     * Empty, so only the base event sets reach JCBeanInfo.
     */
    protected static final JCEventSetDescriptor[] events =
            new JCEventSetDescriptor[] {
            };

    public JCHiGridBeanInfo() {
        super(properties, events, ":com.klg.jclass.higrid.resources.LocaleInfo", icons);
    }
}
