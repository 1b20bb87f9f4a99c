/*
 * Describes JCHiGridExternalDS to bean tools. It adds one property, externalGridProperties, with
 * its editor class, supplies small and large icon paths, and declares no events. The constructor
 * passes these, along with a resource bundle name, to JCHiGridBaseBeanInfo.
 */
package com.klg.jclass.higrid.beans;

import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;

public class JCHiGridExternalDSBeanInfo extends JCHiGridBaseBeanInfo {

/**
* externalGridProperties property name
*/
public static final String EXTERNAL_GRID_PROPERTIES_PROP = "externalGridProperties";

/**
* externalGridProperties property type editor
*/
protected static final JCPropertyDescriptor[] properties =
{
        new JCPropertyDescriptor(EXTERNAL_GRID_PROPERTIES_PROP,
                        "com.klg.jclass.higrid.customizer.ExternalGridPropertiesEditor"),

};

/**
* HiGrid specific icons
*/
protected static final String[] icons =
{
        "resources/JCHiGridExternalDS_1616.gif",
        "resources/JCHiGridExternalDS_1616.gif",
        "resources/JCHiGridExternalDS_3232.gif",
        "resources/JCHiGridExternalDS_3232.gif"
};

/**
* HiGrid specific events
*/
protected static final JCEventSetDescriptor[] events =
{

};

public JCHiGridExternalDSBeanInfo() {
        // Passes the arrays in the order the base class expects: properties, events, the locale
        // resource name, then icons.
        super(properties, events, ":com.klg.jclass.higrid.resources.LocaleInfo", icons);
}

}
