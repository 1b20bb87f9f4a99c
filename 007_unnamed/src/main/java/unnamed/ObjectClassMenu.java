/*
 * Builds the "choose object class" popup submenu for selected Object nodes and sets the class they
 * instantiate. On each status check, the group's check listener collects the selected Object nodes
 * into the shared elements vector. It disables the menu when there are none or any of them refuses
 * a change to $instantiates; otherwise it refills the menu. The refill lists the Class nodes on
 * the diagram found two package levels above the first node, sorted and capped at fifteen. Each
 * item stores the class's full name, and a chooser item follows. Picking an item schedules a
 * SetValueCommand with that name and this menu. The chooser applies its selection directly to
 * every collected node.
 */
package unnamed;

import COM.objectspace.jgl.BinaryPredicate;
import COM.objectspace.jgl.Sorting;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionContext;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.actionSystem.event.ActionSelectionAdapter;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.component.i18n.ResourceManager;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.command.IdeCommandCheckListener;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.resource.IdeResourceManagerAccess;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;
import com.cyrenia.openapi.util.ui.LayeredIcon;
import com.cyrenia.together.component.ide.command.IdeCommandEventEx;
import com.cyrenia.together.component.ide.command.IdeCommandItemEx;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;

public class ObjectClassMenu {
    /**
     * Object nodes from the latest status check. It is rebuilt on every check and read when an
     * action fires, so actions apply to that selection.
     */
    public Vector elements = new Vector();
    /**
     * Action property key under which each class item stores the class's full name for the
     * selection listener.
     */
    public static String fqnPropertyName = "OCM_item_class_FQN";
    public static String instantiatesProperty = "$instantiates";
    public String menuTitle;

    /**
     * Reuses or supplies the action for actionId, and attaches the listener only when the action
     * is first supplied. The listener reads the full name from the action's property rather than
     * its displayed name, since the displayed name may be a short name.
     */
    public ActionBase createAction(final ActionGroup group,
                                    ActionContext actionContext, final String actionId,
                                    final String actionText) {
        ActionBase action = actionContext.getAction(actionId);

        if (action == null) {
            action = actionContext.supplyAction(actionId, "genericAction");
            action.addActionSelectionListener(new ActionSelectionAdapter() {
                public void actionSelected(ActionSelectionEvent e) {
                    String fqn =
                        (String)e.getSelectedAction()
                                 .getProperty(getFqnPropertyName());
                    TaskScheduler.getInstance()
                               .execute(new SetValueCommand(fqn,
                                                            ObjectClassMenu.this));
                }
            });
        }

        action.setName(actionText);
        group.insert(action);

        return action;
    }

    /**
     * Asks each collected node whether $instantiates may be set, passing null as the value. One
     * refusal disables the whole menu, and an empty vector returns true.
     */
    public boolean canSetInstantiatesOnAll() {
        for (int i = 0; i < elements.size(); i++) {
            RwiPropertyMap clapperboard = (RwiPropertyMap)elements.elementAt(i);

            if (!clapperboard.canSetProperty(instantiatesProperty, null))
                return false;
        }

        return true;
    }

    /**
     * Clears the vector first, so a null context or missing elements leaves an empty selection.
     * Any number of elements is accepted, and elements that are not Object nodes are skipped.
     */
    public void collectObjectNodes(IdeContext context) {
        elements.removeAllElements();

        if (context == null)
            return;

        RwiElement[] rwiElements = context.getRwiElements();

        if (rwiElements == null)
            return;

        for (int i = 0; i < rwiElements.length; i++) {
            RwiPropertyMap element = rwiElements[i];

            if ((element instanceof RwiNode) &&
                    "Object".equals(element.getProperty("$shapeType")))
                elements.addElement((RwiNode)element);
        }
    }

    public void addInvokeChooserItem(final ActionGroup group,
                                      ActionContext actionContext) {
        String actionId = "OCM_invoke_chooser";
        ActionBase action = actionContext.getAction(actionId);

        if (action == null) {
            action = actionContext.supplyAction(actionId, "genericAction");
            action.addActionSelectionListener(new ActionSelectionAdapter() {
                public void actionSelected(ActionSelectionEvent e) {
                    showClassChooser();
                }
            });
        }

        action.setSeparatorBefore(true);
        action.setName(ResourceManager.getMessage("menu",
                "choose_object_class.invoke_selector"));
        group.insert(action);
    }

    public void addClassItems(ActionGroup actionGroup,
                               ActionContext actionContext) {
        // Expects at least one collected node, which the check listener ensures. Only the first
        // node chooses the diagram, even when several are selected.
        RwiNode classifierNode = (RwiNode)elements.elementAt(0);
        RwiDiagram sourceDiagram =
            classifierNode.getContainingPackage()
                          .getContainingPackage().getPhysicalDiagram();

        RwiNodeReferenceEnumeration enumeration =
            sourceDiagram.nodeReferences();

        Hashtable classes = null;

        // Keys are display names and values are node references. A reference stored under an
        // existing key replaces the earlier one.
        while (enumeration.hasMoreElements()) {
            RwiNodeReference reference = enumeration.nextRwiNodeReference();
            RwiNode node = reference.getNode();

            if (!"Class".equals(node.getProperty("$shapeType")))
                continue;

            if (classes == null)
                classes = new Hashtable();

            String nodeName = node.getProperty("$name");

            // on a name clash, imported classes are listed by their full name
            if (classes.get(nodeName) != null) {
                if (reference.isImported()) {
                    nodeName = node.getProperty("$fullName");
                } else {
                    // A non-imported newcomer keeps the short name, and the earlier entry moves to
                    // its full name. Example: imported p.A, then local A, gives keys "p.A" and
                    // "A". Local A, then imported p.A, gives the same two keys.
                    RwiNodeReference existing =
                        (RwiNodeReference)classes.get(nodeName);
                    classes.remove(nodeName);
                    classes.put(existing.getNode().getProperty("$fullName"),
                                existing);
                }
            }

            classes.put(nodeName, reference);
        }

        // classes stays null only when the diagram has no Class nodes. A single disabled empty
        // item is shown then.
        if (classes == null) {
            ActionBase itemAction =
                createAction(actionGroup, actionContext, "OCM_Empty",
                             ResourceManager.getMessage("menu", "empty_item"));
            itemAction.setEnabled(false);

            return;
        }

        COM.objectspace.jgl.Array classNames =
            new COM.objectspace.jgl.Array();
        Enumeration e = classes.keys();

        while (e.hasMoreElements()) {
            classNames.add(e.nextElement());
        }

        try {
            // Sorts by String.compareTo, so uppercase letters sort before lowercase. A failure
            // while sorting is only traced, and the names stay in hash order.
            Sorting.sort(classNames, new BinaryPredicate() {
                public boolean execute(Object first, Object second) {
                    return ((String)first).compareTo(((String)second)) <= 0;
                }
            });
        } catch (Throwable t) {
            Diagnostic.trace("queries",
                             "JGL Sorting error: " + t.getMessage());
        }

        // Only the first fifteen names get menu items.
        for (int i = 0; i < Math.min(15, classNames.size()); i++) {
            String className = (String)classNames.at(i);
            RwiNodeReference reference =
                (RwiNodeReference)classes.get(className);
            ActionBase itemAction =
                createAction(actionGroup, actionContext, className, className);
            Icon icon =
                IdeResourceManagerAccess.getResourceManager().getIcon(reference.getNode(),
                                                                "small");

            if (icon != null) {
                // Imported classes get their icon layered with the shortcut overlay.
                if (reference.isImported()) {
                    Icon shortcutIcon =
                        IdeResourceManagerAccess.getResourceManager().getIcon("Treeviews/tv-shortcut.gif");
                    icon = new LayeredIcon(new Icon[] {icon, shortcutIcon});
                }

                itemAction.setImageIcon(icon);
            }

            // Stores the full name the listener applies, whatever key the item is displayed under.
            itemAction.setProperty(fqnPropertyName,
                                   reference.getNode().getProperty("$fullName"));
        }

        classes.clear();
    }

    /**
     * Opens the selector with no element, passing 14, and applies the first selected class's full
     * name to all collected nodes. A cancelled or empty selection changes nothing.
     */
    public void showClassChooser() {
        Vector selection =
            IdeWindowManagerAccess.getWindowManager()
                                  .showElementsSelectorDialog(null, 14);

        if ((selection == null) || selection.isEmpty())
            return;

        RwiElement selectedClass = null;
        selectedClass = (RwiElement)selection.elementAt(0);
        setInstantiatedClass(selectedClass.getProperty("$fullName"));
    }

    /**
     * Registers the $chooseClass group in the popup for Object elements, before Unlink class. The
     * title is also kept in menuTitle for getMenuTitle.
     */
    public void createCommandGroup() {
        IdeCommandItemEx copyCommandGroup =
            (IdeCommandItemEx)IdeAccess.getCommandManager()
                                        .createGroup("$chooseClass",
                                                     new IdeCommandConstraints("location = popupMenu,placeBefore = Unlink class,context = element,shapeType = Object"),
                                                     new IdeCommandCheckListener() {
                public void checkStatus(IdeCommandEvent event) {
                    IdeCommandItemEx item =
                        (IdeCommandItemEx)event.getCommandItem();
                    collectObjectNodes(event.getElementContext());

                    if (getElements(ObjectClassMenu.this)
                                    .size() == 0) {
                        item.setEnabled(false);

                        return;
                    }

                    if (!canSetInstantiatesOnAll()) {
                        item.setEnabled(false);

                        return;
                    }

                    item.setEnabled(true);

                    ActionGroup group =
                        (ActionGroup)((IdeCommandEventEx)event).getAction();
                    // Emptying the group first keeps reused actions from being inserted twice.
                    // Class items go in first, then the chooser entry.
                    group.removeAll();

                    ActionContext ac =
                        ActionManager.getInstance()
                                     .getActionContext(group.getClientId());

                    addClassItems(group, ac);
                    addInvokeChooserItem(group, ac);
                }
            });

        copyCommandGroup.setHideIfEmpty(false);
        menuTitle = ResourceManager.getMessage("menu", "choose_object_class");
        copyCommandGroup.setText(menuTitle);
    }

    /**
     * Writes the class name to $instantiates on each node collected by the last status check.
     */
    public void setInstantiatedClass(String className) {
        for (int i = 0; i < elements.size(); i++) {
            RwiPropertyMap object = (RwiPropertyMap)elements.elementAt(i);
            object.setProperty(instantiatesProperty, className);
        }
    }

    public static Vector getElements(ObjectClassMenu objectClassMenu) {
        return objectClassMenu.elements;
    }

    public static String getFqnPropertyName() {
        return fqnPropertyName;
    }

    public static String getMenuTitle(ObjectClassMenu objectClassMenu) {
        return objectClassMenu.menuTitle;
    }
}
