/*
 * Builds the "References 2" tab. It stacks an EJB resource component above an EJB security
 * component in a GridBagLayout panel, which is shown inside a scroll pane. The scroll pane is
 * registered as this tab's UI component in the constructor. The calls must run in order: setUp
 * creates and registers both child components, then createUI takes each child's UIComponentService
 * component. If createUI runs first, the child fields are still null and it throws
 * NullPointerException.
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

public class References2TabComponent extends IdeInspectorCompoundComponent
{
    public static final String TAB_NAME = "References 2";

    protected IdeInspectorComponent myEJBResourceComponent;
    protected IdeInspectorComponent myEJBSecurityComponent;

    protected RwiElement myElement;
    protected JPanel myMainPanel = new JPanel();

    private JScrollPane myScrollPane = new JScrollPane();

    /**
     * The scroll pane is registered here while still empty; it shows nothing until createUI sets
     * its viewport.
     */
    public References2TabComponent(IdeContext context)
    {
        super(context);
        // The context must hold at least one element, and only the first one is kept.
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
    static Class uiComponentServiceClass;
    static Class loadClass (String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Resource goes in row 0 and security in row 1. Both have weights of 1 and fill BOTH, so they
     * share extra space equally. The top inset of 12 and the 11 between rows set the spacing.
     */
    public void createUI(){
        myMainPanel.add(((UIComponentService)(myEJBResourceComponent.getService(
                (uiComponentServiceClass != null) ?
                uiComponentServiceClass :
                (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")))))  //NOI18N
                .getUIComponent(), new GridBagConstraints(0, 0, 1, 1, 1, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(12, 12, 0, 11), 0, 0));
        myMainPanel.add(((UIComponentService)(myEJBSecurityComponent.getService(
                (uiComponentServiceClass != null) ?
                uiComponentServiceClass :
                (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")))))  //NOI18N
                .getUIComponent(), new GridBagConstraints(0, 1, 1, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(11, 12, 11, 11), 0, 0));

        // This runs after both rows are added, so the scroll pane shows the filled panel.
        myScrollPane.setViewportView(myMainPanel);
    }

    protected void fillEJBResource() {
        myEJBResourceComponent = new EJBResourceComponent(myContext);
        addComponent(myEJBResourceComponent, null);
    }

    protected void fillEJBSecurity() {
        myEJBSecurityComponent = new EJBSecurityComponent(myContext);
        addComponent(myEJBSecurityComponent, null);
    }

    /**
     * Creates the resource component first and the security component second; both must exist
     * before createUI.
     */
    public void setUp() {
        fillEJBResource();
        fillEJBSecurity();
    }
}
