/*
 * Builds the inspector tab that stacks a fields table above a finders view for the first element
 * of the inspected context. The host must call setUp first, which creates both child components
 * and registers them with the compound parent, and then createUI, which lays their Swing
 * components out in a two-row grid inside a scroll pane. The scroll pane is what the tab exposes
 * as its UI component, so it shows nothing until createUI has run.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector.entity;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorCompoundComponent;
import com.cyrenia.openapi.ide.util.StatusService;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AttributesAndFindersTabComponent extends IdeInspectorCompoundComponent {
    public static final String TAB_NAME = "Fields and finders";
    protected IdeInspectorComponent myAttributesComponent;
    protected IdeInspectorComponent myFindersComponent;
    protected RwiElement myElement;
    protected JPanel myMainPanel = new JPanel();

    private JScrollPane myScrollPane = new JScrollPane();
    private StatusService myStatusService;

    public AttributesAndFindersTabComponent(IdeContext ideContext, StatusService statusService) {
        super(ideContext);
        myStatusService = statusService;
        // Only the first selected element is kept; the context must hold at least one, or this
        // indexing throws.
        myElement = super.myContext.getRwiElements()[0];
        setName(TAB_NAME);
        myMainPanel.setLayout(new GridBagLayout());
        // The scroll pane exists from field initialisation, so callers can fetch it before
        // createUI fills its viewport.
        setService(UIComponentService.class, new UIComponentService() {
            public Component getUIComponent() {
                return myScrollPane;
            }
        });
    }

    /**
     * Dereferences both child components, so it fails with a null pointer if setUp has not run.
     * Both rows get weight 1, so the two views split extra height evenly.
     */
    public void createUI() {
        myMainPanel.add(((UIComponentService) myAttributesComponent.getService(UIComponentService.class)).getUIComponent(),
                new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(12, 12, 0, 11), 0, 0));

        myMainPanel.add(((UIComponentService) myFindersComponent.getService(UIComponentService.class)).getUIComponent(),
                new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(11, 12, 11, 11), 0, 0));

        myScrollPane.setViewportView(myMainPanel);
    }

    protected void fillAttributes() {
        myAttributesComponent = new com.cyrenia.modules.ejb.classdiagram.inspector.entity.AttributesComponent(super.myContext, myStatusService);
        addComponent(myAttributesComponent, null);
    }

    protected void fillFinders() {
        myFindersComponent = new com.cyrenia.modules.ejb.classdiagram.inspector.entity.FindersComponent(super.myContext);
        addComponent(myFindersComponent, null);
    }

    public void setUp() {
        fillAttributes();
        fillFinders();
    }
}
