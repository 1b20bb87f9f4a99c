/*
 * Builds a tabbed "Session EJB" pane in the inspector when exactly one element is selected and it
 * has the session-bean EJB role. The pane is built only if the license feature and the workspace
 * feature are also enabled. `autorun` registers the builder, and `buildInspector` rebuilds the
 * pane on each call, replacing any pane of the same name. Inside the pane, tabs are added in
 * order: general, business methods, two reference tabs, properties and EJB.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector.session;

import com.cyrenia.modules.ejb.classdiagram.inspector.BusinessMethodsTabComponent;
import com.cyrenia.modules.ejb.classdiagram.inspector.EJBTabComponent;
import com.cyrenia.modules.ejb.classdiagram.inspector.PropertiesTabComponent;
import com.cyrenia.modules.ejb.classdiagram.inspector.References2TabComponent;
import com.cyrenia.modules.ejb.classdiagram.inspector.ReferencesTabComponent;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.inspector.util.TabbedCompoundComponent;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.RwiElementsUtil;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

public class EJBSessionInspector implements IdeStartup, IdeInspectorBuilder {
    
    public static final String MAIN_TABBED_PANE_NAME = "Session EJB";
    
    public EJBSessionInspector() {
    }
    
    public void autorun() {
        IdeInspectorManager manager = IdeInspectorManagerAccess.getInspectorManager();
        manager.addInspectorBuilder(this);
    }
    
    /**
     * Each guard returns the inspector untouched, so a failed check adds nothing and never throws.
     * The order is: role, license, workspace feature, then selection count.
     */
    public IdeInspector buildInspector(IdeContext context, IdeInspector inspector)  {
		if(!RwiElementsUtil.checkProperty(context, "$ejbRole", "javax.ejb.SessionBean")) {
			return inspector;
		}

		if (!IdeLicenseAccess.getBooleanFeature("license.ejb.classdiagram")) {
			return inspector;
		}
		// The workspace check relies on the IDE manager being an `IdeManagerEx`; any other
		// implementation makes this cast throw `ClassCastException`.
		if (!((IdeManagerEx) IdeManagerAccess.getManager()).isFeatureEnabledByWorkspace("ejb_page_in_inspector")) {
			return inspector;
		}

		RwiElement[] selected = RwiElementsUtil.getRwiElements(context);
		RwiElementsUtil.getRwiReferences(context);
		// Multi-selection and empty selection both get no EJB pane.
		if (!(selected.length == 1)) {
			return inspector;
		}

		// Removes the pane left by an earlier call, so repeated calls keep a single "Session EJB"
		// component rather than stacking copies.
		if (inspector.findComponent(MAIN_TABBED_PANE_NAME) != null) {
			inspector.removeComponent(inspector.findComponent(MAIN_TABBED_PANE_NAME));
		}

		TabbedCompoundComponent mainTabbedPane = new TabbedCompoundComponent(context, MAIN_TABBED_PANE_NAME);

		// Each of the first four tabs needs `setUp` before `createUI`;
		// `SessionGeneralTabComponent` builds the Stateful control in `setUp` and uses it in
		// `createUI`.
		SessionGeneralTabComponent generalPanel = new SessionGeneralTabComponent(context);
		generalPanel.setUp();
		generalPanel.createUI();
		mainTabbedPane.addComponent(generalPanel, null);
        
		BusinessMethodsTabComponent bmPanel = new BusinessMethodsTabComponent(context);
		bmPanel.setUp();
		bmPanel.createUI();
		mainTabbedPane.addComponent(bmPanel, null);
        
		ReferencesTabComponent referencesPanel = new ReferencesTabComponent(context);
		referencesPanel.setUp();
		referencesPanel.createUI();
		mainTabbedPane.addComponent(referencesPanel, null);
		
		References2TabComponent referencesPanel2 = new References2TabComponent(context);
		referencesPanel2.setUp();
		referencesPanel2.createUI();
		mainTabbedPane.addComponent(referencesPanel2, null);
        
		// The properties and EJB tabs are added without `setUp` or `createUI` calls here.
		PropertiesTabComponent propertiesPanel = new PropertiesTabComponent(context);
		mainTabbedPane.addComponent(propertiesPanel, null);
        
		EJBTabComponent EJBPanel = new EJBTabComponent(context);
		mainTabbedPane.addComponent(EJBPanel, null);
        
		mainTabbedPane.update();
		// Unlike the reference tabs, which use weight 500, this pane is added with weight 200.
		inspector.addComponent(mainTabbedPane, null, 200);

		return inspector;
	}

}
