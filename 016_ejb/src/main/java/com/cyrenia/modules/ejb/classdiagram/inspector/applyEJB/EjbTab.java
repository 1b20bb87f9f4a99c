/*
 * Registers at startup as an inspector builder that adds a separate EJB page for plain Java
 * classes. buildInspector applies the same filters as the Apply EJB pattern property, in this
 * order: license, language, shape type, then it skips interfaces, entity and session beans and
 * primary key candidates. A selection that passes all of them gets an EjbTabComponent page, whose
 * UI is built before the page is added.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector.applyEJB;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorCompoundComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Creates EJB tab.
 * @see com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder
 */
public class EjbTab implements IdeStartup, IdeInspectorBuilder {
    protected JScrollPane myScrollPane;
    protected JPanel myMainPanel;

    public EjbTab() {
        myMainPanel = new JPanel();
    }

    /**
     * Builds the page UI right away, since EjbTabComponent shows an empty scroll pane until
     * createUI fills it; a subclass can return a different page.
     */
    protected IdeInspectorCompoundComponent addPropertyPage(IdeContext ideContext) {
        EjbTabComponent page = new EjbTabComponent(ideContext);
        page.createUI();
        return page;
    }


    public void autorun() {
        IdeInspectorManager manager = IdeInspectorManagerAccess.getInspectorManager();
        manager.addInspectorBuilder(this);
    }


    /**
     * Builds inspector.
     */
    public IdeInspector buildInspector(IdeContext ideContext, IdeInspector ideInspector) {
        final RwiElement rwiElements[] = RwiElementsUtil.getRwiElements(ideContext);

        if (!IdeLicenseAccess.getBooleanFeature("license.ejb.classdiagram")) {
            return ideInspector;
        }

        // rwiElements[0] is read here, before the shape type check, so the context must hold at
        // least one element.
        if (!"java".equals(((RwiPropertyMap) rwiElements[0]).getProperty("$language"))) {
            return ideInspector;
        }

        if (!RwiElementsUtil.checkProperty(ideContext, "$shapeType", "Class")) {
            return ideInspector;
        }

        //Skip interfaces, EJB classes and primary key candidates
        if (((RwiNode) rwiElements[0]).hasProperty("$interface") ||
                RwiElementsUtil.checkProperty(ideContext, "$ejbEntity", true) ||
                RwiElementsUtil.checkProperty(ideContext, "$ejbSession", true) ||
                RwiElementsUtil.checkProperty(ideContext, "$possibleEjbPrimaryKey", true)) {

            return ideInspector;
        }

        IdeInspectorCompoundComponent ejbPropertyPage = addPropertyPage(ideContext);
        // The weight comes from getPageWeight, so a subclass can change it without overriding this
        // method.
        ideInspector.addComponent(ejbPropertyPage, null, getPageWeight());
        return ideInspector;
    }

    protected double getPageWeight() {
        return 450.0;
    }
}
