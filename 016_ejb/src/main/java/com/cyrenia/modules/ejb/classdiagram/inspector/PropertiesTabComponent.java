/*
 * Builds the "Properties" inspector tab for the first element in the context. It registers a
 * series of string properties and one boolean property, each bound to a key of that element. Each
 * property is paired with a Condition computed from an IdeContext. Most conditions test
 * "$ejbVersion" against "$ejbVersion10", "$ejbRole" against "javax.ejb.EntityBean", or the
 * transaction type. Several properties get non-editable combo box editors with fixed value lists.
 * The finished property set is exposed through a PropertyTableComponentUI registered under the
 * UIComponentService class, which is loaded by name and cached in a static field.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector;

import com.cyrenia.modules.ejbbase.EjbPropertiesUtil;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.Condition;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.RwiElementsUtil;

import javax.swing.DefaultComboBoxModel;

public class PropertiesTabComponent extends IdeInspectorPropertySetComponent
{
    private static final String TAB_NAME = "Properties";

    public PropertiesTabComponent(IdeContext context)
    {
        super(context);

        setName(TAB_NAME);

        // Only index 0 is used, so the context must hold at least one element; an empty array
        // throws ArrayIndexOutOfBoundsException here, before any property is added.
        RwiElement elem = myContext.getRwiElements()[0];

        IdeInspectorProperty isAppJndi = new RwiInspectorStringProperty(elem,
                "$ejbBeanIdentifier");  //NOI18N
        isAppJndi.setName("Bean name is application");  //NOI18N
        // The bean-name property and the JNDI-name property below share this condition: it holds
        // only when the "$ejbVersion10" check fails.
        addProperty(isAppJndi, new Condition(){
                    public boolean execute(IdeContext ctx) {
                        return !RwiElementsUtil.checkProperty(ctx, "$ejbVersion", "$ejbVersion10"); //NON-NLS-2$ //NOI18N
                    }
                });

        isAppJndi = new RwiInspectorStringProperty(elem,
                "$ejbJNDIname");  //NOI18N
        isAppJndi.setName("JNDI name to bind to");  //NOI18N
        addProperty(isAppJndi, new Condition(){
                   public boolean execute(IdeContext ctx) {
                       return !RwiElementsUtil.checkProperty(ctx, "$ejbVersion", "$ejbVersion10"); //NON-NLS-2$ //NOI18N
                   }
                });

        final RwiElement finalElem = elem;
        isAppJndi = new RwiInspectorStringProperty(finalElem,
                "$ejbTransactionAttribute") {
            // The editor is rebuilt on every update call, so the offered list follows the current
            // server specification. For "1.1" it holds the six names from "NotSupported" to
            // "Never". For "1.0" it holds the six TX_ constants, including TX_BEAN_MANAGED.
            public void update(){
                String[] states = null;
                // equals is called on the returned specification, so that value must not be null
                // here.
                if (EjbPropertiesUtil.getAppServerSpecification().equals("1.1"))
                {
                    String[] tm =
                    { "NotSupported", "Supports", "Mandatory", "Required",
                            "RequiresNew", "Never" };
                    states=tm;
                }
                else if (EjbPropertiesUtil.getAppServerSpecification().equals("1.0"))
                {
                    String[] tm =
                    { "TX_NOT_SUPPORTED", "TX_SUPPORTS", "TX_BEAN_MANAGED", "TX_MANDATORY",
                            "TX_REQUIRED", "TX_REQUIRES_NEW" };
                    states=tm;
                }
                SwingComboBoxEditor editor = new SwingComboBoxEditor(new DefaultComboBoxModel(states));
	        editor.setValueEditable(false);
                setPropertyEditor(editor);
            }
        };

        isAppJndi.setName("Transaction Attribute");  //NOI18N
        addProperty(isAppJndi, new Condition(){
                 public boolean execute(IdeContext ctx) {
                    // Holds when either check on "$ejbTransactionType" passes: the one given
                    // false, or the one given "Container".
                    boolean r =
                            RwiElementsUtil.checkProperty
                            (ctx,"$ejbTransactionType", false) ||
                            RwiElementsUtil.checkProperty
                            (ctx,"$ejbTransactionType", "Container");
                    return r;
                 }
             });

        isAppJndi = new RwiInspectorStringProperty(finalElem,
                "$ejbIsolationLevel") {
            public void update(){
                // Unlike the transaction list, these four isolation values do not depend on the
                // specification and are rebuilt unchanged on each update.
                String[] states = { "TRANSACTION_READ_COMMITTED", "TRANSACTION_READ_UNCOMMITTED",
			"TRANSACTION_REPEATABLE_READ", "TRANSACTION_SERIALIZABLE" };
                SwingComboBoxEditor editor = new SwingComboBoxEditor(new DefaultComboBoxModel(states));
	        editor.setValueEditable(false);
                setPropertyEditor(editor);
            }
        };
        isAppJndi.setName("Isolation Level");  //NOI18N
        addProperty(isAppJndi, new Condition(){
             public boolean execute(IdeContext ctx) {
                 // Calling equals on the literal means a null specification yields false rather
                 // than an exception. The isolation level therefore applies only when the
                 // specification is exactly "1.0".
                 return "1.0".equals(EjbPropertiesUtil.getAppServerSpecification());
             }
        });

            isAppJndi = new RwiInspectorStringProperty(elem,
                    "$ejbSecurityIdentityRunAsMode");  //NOI18N

            isAppJndi.setName("RunAs Mode");  //NOI18N
            // This editor is built once, at construction, and not in an update override, so the
            // RunAs mode list stays fixed for the tab's lifetime.
            String[] tm = {"SYSTEM_IDENTITY" ,"CLIENT_IDENTITY","SPECIFIED_IDENTITY"};
            SwingComboBoxEditor editor = new SwingComboBoxEditor(new DefaultComboBoxModel(tm));
            editor.setValueEditable(false);
            isAppJndi.setPropertyEditor(editor);
            addProperty(isAppJndi, new Condition(){
                        public boolean execute(IdeContext ctx) {
                            // The RunAs mode and RunAs identity conditions are the negation of the
                            // bean-name and JNDI-name ones. For a given context, exactly one of
                            // those two groups has a true condition.
                            return RwiElementsUtil.checkProperty(ctx, "$ejbVersion", "$ejbVersion10");
                        }
                    });

            // Run as identity
            isAppJndi = new RwiInspectorStringProperty(elem,
                    "$ejbSecurityIdentityRunAsIdentity");  //NOI18N
            isAppJndi.setName("RunAs Identity");  //NOI18N
            addProperty(isAppJndi, new Condition(){
                        public boolean execute(IdeContext ctx) {
                            return RwiElementsUtil.checkProperty(ctx, "$ejbVersion", "$ejbVersion10");
                        }
                    });

        isAppJndi = new RwiInspectorBooleanProperty(elem, "ejbReentrant");  //NOI18N
        isAppJndi.setName("Reentrant");  //NOI18N
        addProperty(isAppJndi, new Condition(){
                    public boolean execute(IdeContext ctx) {
                        // The Reentrant flag is the only boolean property here, and its condition
                        // depends only on the bean's role.
                        return RwiElementsUtil.checkProperty(ctx, "$ejbRole", "javax.ejb.EntityBean");
                    }
                });

        isAppJndi = new RwiInspectorStringProperty(elem, "$ejbTransactionType");  //NOI18N
        isAppJndi.setName("Transaction management type");  //NOI18N

        String[] states = {"Container" ,"Bean"};
        // This reuses the editor variable from the RunAs block but assigns a new editor, so the
        // RunAs property keeps its own list.
        editor = new SwingComboBoxEditor(new DefaultComboBoxModel(states));
        editor.setValueEditable(false);
        isAppJndi.setPropertyEditor(editor);
        addProperty(isAppJndi, new Condition(){
                    public boolean execute(IdeContext ctx) {
                        // Both checks must fail: the version must not be "$ejbVersion10" and the
                        // role must not be entity bean.
                        boolean r =
                            !RwiElementsUtil.checkProperty(ctx, "$ejbVersion", "$ejbVersion10") &&
                            !RwiElementsUtil.checkProperty(ctx, "$ejbRole", "javax.ejb.EntityBean");

                        return  r;
                    }
                });

        isAppJndi = new RwiInspectorStringProperty(elem, "ejbTimeout");  //NOI18N
        isAppJndi.setName("Session timeout (seconds)");  //NOI18N
        addProperty(isAppJndi, new Condition(){
                    public boolean execute(IdeContext ctx) {
                        // This is the reverse of the version test above: the timeout needs
                        // "$ejbVersion10" and a role other than entity bean.
                        boolean r =
                            !RwiElementsUtil.checkProperty(ctx, "$ejbRole", "javax.ejb.EntityBean") &&
                            RwiElementsUtil.checkProperty(ctx, "$ejbVersion", "$ejbVersion10");

                        return  r;
                    }
                });

            // Access to
        isAppJndi = new RwiInspectorStringProperty(elem,
                "ejbAccessAllowedTo");  //NOI18N
        isAppJndi.setName("comma-separated list of user/group PIDs");  //NOI18N
        // Unlike every other property in this tab, this one is registered with a null Condition.
        addProperty(isAppJndi, null);

        // Shows the properties of this tab as a table
        setService(
                (uiComponentServiceClass != null) ?
                uiComponentServiceClass :
                (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")),   //NOI18N
                new PropertyTableComponentUI(this));
    }
    /**
     * Holds the UIComponentService class after the first lookup, so later uses in this class skip
     * Class.forName. It is static and belongs to this class alone.
     */
    static Class uiComponentServiceClass;
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that carries
     * the same message. This lets the lookup run inside the conditional expressions that pass it
     * to setService.
     */
    static Class loadClass (String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
