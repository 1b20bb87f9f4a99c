/*
 * Describes the data bean to bean-aware tools through the JCBeanInfo base class. The property
 * table, the single event set, a locale resource name and the icon paths all go to the superclass
 * constructor. In the property table, about and version use an about editor, node properties use
 * their own editor, and the model name is also exposed.
 */
package com.klg.jclass.datasource.beans;

import com.klg.jclass.beans.JCBeanInfo;
import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;

public class JCDataBeanInfo extends JCBeanInfo
{

// Property definitions.
   public static final String ABOUT_PROP           = "about";
   /**
    * Under the JavaBeans naming rule, this property maps to getNodeProperties and
    * setNodeProperties on the bean.
    */
   public static final String JCData_COMPONENT_PROP  = "nodeProperties";
   public static final String VERSION_PROP         = "version";
   public static final String MODEL_NAME_PROP         = "modelName";

// Event broadcasters.

   public static final String DATA_MODEL_EVENT    = "dataModel";
// Bean initializations.
   protected static final JCPropertyDescriptor properties[] = {
      new JCPropertyDescriptor( ABOUT_PROP,
                              "com.klg.jclass.datasource.customizer.AboutEditor"
                            ),
      new JCPropertyDescriptor( JCData_COMPONENT_PROP,
                              "com.klg.jclass.datasource.customizer.NodePropertiesEditor"
                            ),
      new JCPropertyDescriptor( VERSION_PROP,
                              "com.klg.jclass.datasource.customizer.AboutEditor"
                            ),
      new JCPropertyDescriptor( MODEL_NAME_PROP,
                              "modelName",
                              "modelName",
                              false,
                              2,
                              null
                            )
   };
   /**
    * Lists the listener method names grouped under the dataModel event set; DATA_MODEL_EVENT holds
    * the same name, but this entry spells it as a literal.
    */
   protected static final JCEventSetDescriptor events[] = {

      new JCEventSetDescriptor
      ("dataModel", "com.klg.jclass.datasource" ,
       new String[]{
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
       }
      )
   };
   /**
    * Each of the two image paths appears twice, which fills the four slots passed to the
    * superclass constructor.
    */
   protected static final String[] icons = {
      "resources/JCData_1616.gif",
      "resources/JCData_1616.gif",
      "resources/JCData_3232.gif",
      "resources/JCData_3232.gif"
   };

   public JCDataBeanInfo()
   {
      super(
              properties,
              events,
              ":com.klg.jclass.datasource.resources.LocaleInfo",
              icons
           );
   }
}
