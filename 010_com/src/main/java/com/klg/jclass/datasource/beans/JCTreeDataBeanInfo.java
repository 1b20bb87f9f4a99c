/*
 * Supplies bean metadata for JCTreeData: the editable properties with their editor classes, one
 * event set of data model callbacks, and the icon resources. All three tables are static and are
 * handed to the JCBeanInfo superclass constructor, which builds the descriptors from them.
 */
package com.klg.jclass.datasource.beans;

import com.klg.jclass.beans.JCBeanInfo;
import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;

/**
 * The JCTreeDataBeanInfo class provides bean-specific properties
 * information for the JClass Datasource Bean.
 * 
 */
public class JCTreeDataBeanInfo extends JCBeanInfo {
//------------------------------------------------------------------------
// Constants
//------------------------------------------------------------------------
    
    public static final String ABOUT_PROP = "about";
    /**
     * Under the JavaBeans naming rule this maps to the getTreeProperties and setTreeProperties
     * pair on JCTreeData, and it is edited through TreePropertiesEditor.
     */
    public static final String JCData_COMPONENT_PROP = "treeProperties";
    /**
     * Version and about share AboutEditor, and the bean's setAbout and setVersion ignore their
     * argument.
     */
    public static final String VERSION_PROP = "version";
    /**
     * Its descriptor below repeats this name three times and adds the flags false and 2, unlike
     * the other descriptors, which name only an editor class.
     */
    public static final String MODEL_NAME_PROP = "modelName";
    
    /**
     * The listener method names below are grouped as before callbacks, after callbacks, and then
     * control callbacks.
     */
    public static final String DATA_MODEL_EVENT = "dataModel";
    
//------------------------------------------------------------------------
// Implementation
//------------------------------------------------------------------------
    
    /**
     * This Table is used to describe the following features of a JClass Datasource bean: 
     * <ul>
     * <li>event set descriptions
     * <li>property descriptions
     * <li>icons
     * </ul>
     *
     */
    
    protected final static JCPropertyDescriptor[] properties =
    {
        new JCPropertyDescriptor(ABOUT_PROP, "com.klg.jclass.datasource.customizer.AboutEditor"),
        new JCPropertyDescriptor(JCData_COMPONENT_PROP, "com.klg.jclass.datasource.customizer.TreePropertiesEditor"),
        new JCPropertyDescriptor(VERSION_PROP, "com.klg.jclass.datasource.customizer.AboutEditor"),
        new JCPropertyDescriptor(MODEL_NAME_PROP, MODEL_NAME_PROP, MODEL_NAME_PROP,  false, 2, null)
    };

    protected final static JCEventSetDescriptor[] events =
    {
        new JCEventSetDescriptor(DATA_MODEL_EVENT, "com.klg.jclass.datasource",
        new String[]
        {
            "beforeInsertRow",
            "beforeReset", 
            "beforeRequery",
            "beforeEditCell",
            "beforeDeleteRow",
            "beforeCommitAll",
            "beforeCancelAll",
            "beforeCancelRowChanges",
            "beforeCommitConditional",
            "beforeCommitRow",
            "beforeMoveToCurrentRow",
            "beforeDeleteTable",
            
            "afterChangeOfRowData", 
            "afterInsertRow",
            "afterDeleteRow", 
            "afterReset", 
            "afterMoveToCurrentRow",
            "afterRequeryRowAndDetails", 
            "afterRequeryTable",
            
            "beginEvents",
            "endEvents",
            "originatorNavigateRow",
            "initialize"
        })
    };

    /**
     * Holds four icon entries, and each file fills two of them.
     */
    protected final static String[] icons = 
    {
        "resources/JCTreeData_1616.gif", 
        "resources/JCTreeData_1616.gif",
        "resources/JCTreeData_3232.gif", 
        "resources/JCTreeData_3232.gif"
    };
    
    public JCTreeDataBeanInfo() {
        // Takes every table above, so edits to them need no change here.
        super(properties, events, ":com.klg.jclass.datasource.resources.LocaleInfo", icons);
    }

}
