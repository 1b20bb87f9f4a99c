/*
 * Adds an "Entity EJB" tabbed pane to the inspector, but only for an element whose $ejbRole is
 * javax.ejb.EntityBean, and only when the EJB class diagram license feature and the workspace
 * feature are both on. autorun registers this object with the inspector manager, which then calls
 * buildInspector with a context and the inspector built so far. A status service is made sure of
 * and shared with the attributes tab. The pane is rebuilt from scratch on each call, with its tabs
 * added in a fixed order and the binding tab shown only for container-managed persistence.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector.entity;

import com.cyrenia.modules.ejb.classdiagram.inspector.BusinessMethodsTabComponent;
import com.cyrenia.modules.ejb.classdiagram.inspector.CreateTabComponent;
import com.cyrenia.modules.ejb.classdiagram.inspector.EJBTabComponent;
import com.cyrenia.modules.ejb.classdiagram.inspector.PropertiesTabComponent;
import com.cyrenia.modules.ejb.classdiagram.inspector.References2TabComponent;
import com.cyrenia.modules.ejb.classdiagram.inspector.ReferencesTabComponent;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.Condition;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorCompoundComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.inspector.util.StatusBarUI;
import com.cyrenia.openapi.ide.inspector.util.TabbedCompoundComponent;
import com.cyrenia.openapi.ide.util.StatusService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.RwiElementsUtil;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

public class EJBEntityInspector implements IdeStartup, IdeInspectorBuilder {

    /**
     * Registration with the manager is what lets buildInspector take part in later inspector
     * builds.
     */
    public void autorun() {
        IdeInspectorManager manager = IdeInspectorManagerAccess.getInspectorManager();
        manager.addInspectorBuilder(this);
    }

    public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {
        // Each of the three gates returns the inspector untouched, so other builders' content
        // stays as it was.
        if (!RwiElementsUtil.checkProperty(context, "$ejbRole", "javax.ejb.EntityBean")) {
            return inspector;
        } else if (!IdeLicenseAccess.getBooleanFeature("license.ejb.classdiagram")) {
            return inspector;
        } else if (!((IdeManagerEx) IdeManagerAccess.getManager()).isFeatureEnabledByWorkspace("ejb_page_in_inspector")) {
            return inspector;
        }
        // The service is stored on the inspector when missing, so later builds and other builders
        // find the same StatusBarUI instead of creating another.
        StatusService statusService = (StatusService) inspector.getService(StatusService.class);
        if (statusService == null) {
            statusService = new StatusBarUI();
            inspector.setService(StatusService.class, statusService);
        }
        RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);
        RwiElementsUtil.getRwiReferences(context);
        // Zero or several selected elements get no pane, although a missing status service has
        // already been installed by this point.
        if (rwiElements.length != 1) return inspector;

        // The existing pane is looked up by name and removed, so rebuilding for a new selection
        // does not leave two panes with the same name.
        if (inspector.findComponent(MAIN_TABBED_PANE_NAME) != null) {
            inspector.removeComponent(inspector.findComponent(MAIN_TABBED_PANE_NAME));
        }
        TabbedCompoundComponent tabbedComponent = new TabbedCompoundComponent(context, MAIN_TABBED_PANE_NAME);
        EntityGeneralTabComponent generalTab = new EntityGeneralTabComponent(context);
        // setUp must run before createUI; EntityGeneralTabComponent, for example, creates the
        // persistence and primary-key components in setUp that createUI then lays out.
        generalTab.setUp();
        generalTab.createUI();
        tabbedComponent.addComponent(generalTab, null);

        CreateTabComponent createTab = new CreateTabComponent(context);
        createTab.setUp();
        createTab.createUI();
        tabbedComponent.addComponent(createTab, null);

        BusinessMethodsTabComponent businessMethodsTab = new BusinessMethodsTabComponent(context);
        businessMethodsTab.setUp();
        businessMethodsTab.createUI();
        tabbedComponent.addComponent(businessMethodsTab, null);

        // Unlike the other tabs, this one is handed the status service resolved above.
        AttributesAndFindersTabComponent attributesTab = new AttributesAndFindersTabComponent(context, statusService);
        attributesTab.setUp();
        attributesTab.createUI();
        tabbedComponent.addComponent(attributesTab, null);

        ReferencesTabComponent referencesTab = new ReferencesTabComponent(context);
        referencesTab.setUp();
        referencesTab.createUI();
        tabbedComponent.addComponent(referencesTab, null);

        References2TabComponent references2Tab = new References2TabComponent(context);
        references2Tab.setUp();
        references2Tab.createUI();
        tabbedComponent.addComponent(references2Tab, null);

        BindingTabComponent bindingTab = new BindingTabComponent(context);
        // This tab is shown only while the Condition holds, that is while
        // $ejbContainerManagedPersistence is true for the current context.
        tabbedComponent.addComponent(bindingTab, new Condition() {
            public boolean execute(IdeContext context) {
                return RwiElementsUtil.checkProperty(context, "$ejbContainerManagedPersistence", true);
            }
        }, 100);

        // The properties and EJB tabs are added without a setUp or createUI call here.
        PropertiesTabComponent propertiesTab = new PropertiesTabComponent(context);
        tabbedComponent.addComponent(propertiesTab, null);

        EJBTabComponent EJBTab = new EJBTabComponent(context);
        tabbedComponent.addComponent(EJBTab, null);

        // The update runs once, after every tab is added, so all tabs are refreshed together
        // before the pane joins the inspector.
        tabbedComponent.update();
        inspector.addComponent(tabbedComponent, null, 200);
        return inspector;
    }

    /**
     * Used both as the pane's name and as the key for finding and removing a previous pane.
     */
    public static final String MAIN_TABBED_PANE_NAME = "Entity EJB";
}
