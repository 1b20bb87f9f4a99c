/*
 * Builds the "References 1" tab. It stacks an EJB references component above an EJB environment
 * component in a GridBagLayout panel, which is wrapped in a scroll pane. The scroll pane is
 * registered as the tab's UI component when the tab is constructed. setUp must run before
 * createUI: setUp creates and registers both children, and createUI asks each child for its
 * UIComponentService component. If createUI runs before setUp, both child fields are null and it
 * fails with NullPointerException.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorCompoundComponent;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ReferencesTabComponent extends IdeInspectorCompoundComponent
{
    public static final String TAB_NAME = "References 1";

    protected IdeInspectorComponent myEJBRerencesComponent;
    protected IdeInspectorComponent myEJBEnvironmentComponent;

    protected RwiElement myElement;
    protected JPanel myMainPanel = new JPanel();

    private JScrollPane myScrollPane = new JScrollPane();

    /**
     * The UI service returns the scroll pane at once, but the pane stays empty until createUI
     * attaches the main panel.
     */
    public ReferencesTabComponent(IdeContext context)
    {
        super(context);
        // Only the first element of the context is kept, so the context must not be empty.
        myElement = myContext.getRwiElements()[0];
        this.setName(TAB_NAME);
        myMainPanel.setLayout(new GridBagLayout());
        setService(
                (uiComponentServiceClass != null) ?
                uiComponentServiceClass :
                (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")),   //NOI18N
                new UIComponentService(){
                    public Component getUIComponent(){
                        return myScrollPane;
                    }
                });
    }
    /**
     * Caches the UIComponentService class once it is found. The field is separate from the
     * same-named fields in the other tab classes.
     */
    static Class uiComponentServiceClass;
    static Class loadClass (String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * References go in row 0, anchored NORTHWEST, and environment goes in row 1, anchored WEST.
     * Both have weights of 1 and fill BOTH, so they split any extra space evenly.
     */
    public void createUI() {
        myMainPanel.add(((UIComponentService)(myEJBRerencesComponent.getService(
                (uiComponentServiceClass != null) ?
                uiComponentServiceClass :
                (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")))))  //NOI18N
                .getUIComponent(), new GridBagConstraints(0, 0, 1, 1, 1, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(12, 12, 0, 11), 0, 0));
        myMainPanel.add(((UIComponentService)(myEJBEnvironmentComponent.getService(
                (uiComponentServiceClass != null) ?
                uiComponentServiceClass :
                (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")))))  //NOI18N
                .getUIComponent(), new GridBagConstraints(0, 1, 1, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(11, 12, 11, 11), 0, 0));

        // This is the last step, so the viewport receives the panel only after both child
        // components are in place.
        myScrollPane.setViewportView(myMainPanel);
    }

    protected void fillEJBEnvironment() {
        myEJBEnvironmentComponent = new EJBEnvironmentComponent(myContext);
        addComponent(myEJBEnvironmentComponent, null);
    }

    protected void fillEJBReferences() {
        myEJBRerencesComponent = new EJBReferencesComponent(myContext);
        addComponent(myEJBRerencesComponent, null);
    }

    /**
     * Creates the references component before the environment component; createUI needs both
     * fields set.
     */
    public void setUp() {
        fillEJBReferences();
        fillEJBEnvironment();
    }
}
