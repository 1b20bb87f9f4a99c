/*
 * Configures the wizard's root node with the UI name "cardNodeUI" and gives its properties item
 * "stackNodeUI". It then creates the general and connection pages as the top and bottom of that
 * item, and the constraints page as a separate item. All three pages share one PropertyMap and are
 * addressed by dotted prefixes under "wizard".
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Service_Provider.ui;

import com.cyrenia.openapi.util.propertyMap.PropertyMap;

public class AllPages extends Page {
   
    private static final String GENERAL = "General";
    private static final String CONSTRAINTS = "Service constraints values";
    private static final String PROPERTIES = "HP_E_Speak Service Provider Class Properties";

   public AllPages(PropertyMap properties) {
      super(properties, "wizard");
   }

   public void init() {
      // = MAIN NODE =
      setUIPropertyValue(".view.UI", "cardNodeUI");
      setUIPropertyValue(".item." + PROPERTIES + ".view.UI", "stackNodeUI");

      // = THE PAGES =
      new GeneralPage(getProperties(), "wizard.item." + PROPERTIES + ".item.top");
      new ConnectionPage(getProperties(), "wizard.item." + PROPERTIES + ".item.bottom");
      // The 2 is the value the constraints page compares with the visible wizard page property
      // before it rebuilds its constraint items.
      new ConstraintsPage(getProperties(), "wizard.item." + CONSTRAINTS, 2);
   }
}
