package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.ui;

import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Service_Provider.ui.ConnectionPage;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

/**
 * Wizard root of the client pattern: a card node whose "HP_E_Speak Client Class Properties" item
 * stacks the general page (class, service and lookup) over the connection page.
 */
public class AllPages extends Page {

    private static final String PROPERTIES = "HP_E_Speak Client Class Properties";

    public AllPages(PropertyMap properties) {
        super(properties, WIZARD);
    }

    public void init() {
        // = MAIN NODE =
        setUIPropertyValue(VIEW_UI, CARD_NODEUI);
        setUIPropertyValue(ITEM + PROPERTIES + VIEW_UI, STACK_NODEUI);

        // = THE PAGES =
        new GeneralPage(getProperties(), WIZARD + ITEM + PROPERTIES + ITEM + TOP);
        // the connection settings use the same property names for clients and services
        new ConnectionPage(getProperties(), WIZARD + ITEM + PROPERTIES + ITEM + BOTTOM);
    }
}
