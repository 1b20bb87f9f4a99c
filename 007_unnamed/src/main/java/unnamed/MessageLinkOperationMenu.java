/*
 * Builds the "choose operation" popup submenu for a single selected message link.
 * createCommandGroup registers a command group, and its check listener runs on each status check:
 * it finds the link, stores it in the link field and refills the group. The refill lists the
 * visible operations of the destination's class as actions, sorted by name and capped at fifteen,
 * then adds an item that opens an element selector dialog. Picking a listed operation schedules a
 * SetOperationNameCommand with the action's name and this menu. The dialog instead writes the
 * chosen operation's unique name into the link's "operation" property. Every action works on
 * whichever link the latest status check stored.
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
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.together.component.ide.command.IdeCommandEventEx;
import com.cyrenia.together.component.ide.command.IdeCommandItemEx;
import com.cyrenia.together.service.rwi.RwiCompositeElement;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;

public class MessageLinkOperationMenu {
    /**
     * The link the menu currently acts on. The check listener sets it, and sets it to null when
     * the selection is not a single message link. Both kinds of action read it when they fire.
     */
    public RwiLink link;

    /**
     * Reuses the action registered under actionId in the context, or supplies a new generic one.
     * The selection listener is attached only when the action is first supplied, so rebuilding the
     * menu on every status check does not stack listeners. The name is reset and the action
     * reinserted each time because the group is emptied before each rebuild.
     */
    public ActionBase createAction(final ActionGroup group,
                                    ActionContext actionContext, final String actionId,
                                    final String actionText) {
        ActionBase action = actionContext.getAction(actionId);

        if (action == null) {
            action = actionContext.supplyAction(actionId, "genericAction");
            action.addActionSelectionListener(new ActionSelectionAdapter() {
                public void actionSelected(ActionSelectionEvent e) {
                    // For operation items, the id and the text are both the operation's detailed
                    // name, so the action name identifies the operation.
                    String operationName = e.getSelectedAction().getName();
                    TaskScheduler.getInstance()
                               .execute(new SetOperationNameCommand(operationName,
                                                              MessageLinkOperationMenu.this));
                }
            });
        }

        action.setName(actionText);
        group.insert(action);

        return action;
    }

    public RwiLink getLink() {
        return link;
    }

    /**
     * Returns a link only when the context holds exactly one element and that element is a
     * MessageLink. Zero elements, several elements or any other kind of element give null.
     */
    public RwiLink findMessageLink(IdeContext context) {
        if (context == null)
            return null;

        RwiElement[] elements = context.getRwiElements();

        if ((elements == null) || (elements.length != 1))
            return null;

        RwiPropertyMap element = elements[0];

        // A composite selection entry wraps the real model element, so the type and shape checks
        // run on the wrapped element.
        if (element instanceof RwiCompositeElement)
            element = ((RwiCompositeElement)element).getRwiElement();

        if ((element instanceof RwiLink) &&
                "MessageLink".equals(element.getProperty("$shapeType")))
            return (RwiLink)element;

        return null;
    }

    /**
     * Adds the final, separated entry that opens the operation selector. At selection time the
     * listener checks the link field, so no dialog opens if the last status check cleared it.
     */
    public void addInvokeChooserItem(final ActionGroup group,
                                      ActionContext actionContext, RwiLink link) {
        String actionId =
                "MOM_invoke_chooser";
        ActionBase action = actionContext.getAction(actionId);

        if (action == null) {
            action = actionContext.supplyAction(actionId, "genericAction");
            action.addActionSelectionListener(new ActionSelectionAdapter() {
                public void actionSelected(ActionSelectionEvent e) {
                    if (getLink() != null)
                        showOperationChooser();
                }
            });
        }

        action.setSeparatorBefore(true);
        action.setName(ResourceManager.getMessage("menu",
                "choose_operation.invoke_selector"));
        group.insert(action);
    }

    /**
     * Fills the group with the operations of the class behind the link's destination, hiding those
     * that the source's class could not access. It adds nothing if the destination resolves to no
     * class, or to one not backed by an SciClass. If no operation is visible, the group gets one
     * disabled empty item.
     */
    public void addOperationItems(ActionGroup actionGroup,
                                   ActionContext actionContext, RwiLink messageLink) {
        RwiNode instanceNode =
            (RwiNode)messageLink.getDestination();
        RwiNode classNode = new ClassResolver(instanceNode).getClassNode();

        if ((classNode == null) ||
                !(classNode.getCodeElement() instanceof SciClass))
            return;

        RwiNode callerNode = (RwiNode)messageLink.getSource();
        RwiNode callerClass = new ClassResolver(callerNode).getClassNode();

        // A caller class that cannot be resolved, or is not backed by an SciClass, counts as
        // unknown. All visibility flags then stay false and every operation is listed.
        if ((callerClass != null) &&
                !(callerClass.getCodeElement() instanceof SciClass))
            callerClass = null;

        boolean samePackage = false;
        // exactClass compares the two lifeline nodes themselves, so a message from an instance to
        // itself never takes the cross-package branch below.
        boolean exactClass = instanceNode.equals(callerNode);
        boolean invisiblePrivateProperties = false;
        boolean invisibleProtectedProperties = false;
        boolean invisiblePackageLocalProperties = false;

        // hide members the calling class is not allowed to see
        if (callerClass != null) {
            // Private operations are listed only when caller and callee resolve to the same class
            // node.
            invisiblePrivateProperties =
                !classNode.equals(callerClass);
            samePackage =
                ((RwiContainer)callerClass.getContainingPackage()).equals(((RwiContainer)classNode
                                                                                             .getContainingPackage()));

            // Across packages, package-local operations are hidden. Protected ones are hidden
            // unless the classes are equal or SciUtil.isInheritor reports an inheritance relation
            // between them. Example: an unrelated caller in another package sees only operations
            // carrying none of the three visibility markers.
            if (!exactClass && !samePackage) {
                invisiblePackageLocalProperties = true;
                invisibleProtectedProperties =
                    !classNode.equals(callerClass) &&
                    !SciUtil.isInheritor((SciClass)classNode.getCodeElement(),
                                         (SciClass)callerClass.getCodeElement(), true);
            }
        }

        COM.objectspace.jgl.Array operationNames =
            new COM.objectspace.jgl.Array();

        Hashtable operationsHash = null;
        RwiMemberEnumeration em = classNode.members();

        while (em.hasMoreElements()) {
            RwiPropertyMap member = em.nextRwiMember();

            if (!"Operation".equals(member.getProperty("$shapeType")))
                continue;

            // An operation is hidden when it carries a visibility marker whose flag is set.
            // Operations with none of the three markers are never hidden.
            boolean hidden = ((invisiblePrivateProperties &&
                               member.hasProperty("$private")) ||
                             (invisibleProtectedProperties &&
                               member.hasProperty("$protected")) ||
                             (invisiblePackageLocalProperties &&
                               member.hasProperty("$packageLocal")));

            if (!hidden) {
                String operationName =
                    member.getProperty("$operationDetailedName");
                operationNames.add(operationName);

                if (operationsHash == null) {
                    operationsHash = new Hashtable();
                }

                // Keeps each detailed name mapped to its member so the item icon can be looked up
                // after sorting. A later operation with the same detailed name replaces the
                // earlier one in the map, but both names stay in the list.
                operationsHash.put(operationName, member);
            }
        }

        if (operationNames.size() == 0) {
            ActionBase itemAction =
                createAction(actionGroup, actionContext, "MOM_Empty",
                             ResourceManager.getMessage("menu", "empty_item"));
            itemAction.setEnabled(false);

            return;
        }

        try {
            // Sorts ascending by String.compareTo, which is case sensitive, so "Zap" comes before
            // "apply". A failure while sorting is only traced, and the names stay in member order.
            Sorting.sort(operationNames, new BinaryPredicate() {
                public boolean execute(Object first, Object second) {
                    return ((String)first).compareTo(((String)second)) < 0;
                }
            });
        } catch (Throwable e) {
            Diagnostic.trace("queries",
                             "JGL Sorting error: " + e.getMessage());
        }

        // Only the first fifteen sorted names become menu items; the remaining operations are not
        // listed.
        for (int i = 0; i < Math.min(15, operationNames.size()); i++) {
            String operationName = (String)operationNames.at(i);
            ActionBase itemAction =
                createAction(actionGroup, actionContext, operationName,
                             operationName);

            Icon icon =
                IdeResourceManagerAccess.getResourceManager().getIcon((RwiElement)operationsHash.get(operationName),
                                                                "small");

            if (icon != null) {
                itemAction.setImageIcon(icon);
            }
        }

        operationsHash.clear();
    }

    /**
     * Opens the window manager's element selector for the current link, passing 16, and uses only
     * the first selected element. A cancelled or empty selection changes nothing.
     */
    public void showOperationChooser() {
        Vector selection =
            IdeWindowManagerAccess.getWindowManager()
                                  .showElementsSelectorDialog(getLink(), 16);

        if ((selection == null) || selection.isEmpty())
            return;

        RwiElement operation = null;
        operation = (RwiElement)selection.elementAt(0);

        String newFormalName = operation.getProperty("$uniqueName");
        // The unique name is written only if the link reports it can take that value.
        if (((RwiPropertyMap)getLink()).canSetProperty("operation", newFormalName))
            ((RwiPropertyMap)getLink()).setProperty("operation", newFormalName);
    }

    /**
     * Registers the $chooseOperation group in the popup for MessageLink elements, before
     * unlink_operation, and sets its label. The items are built in the check listener, not here.
     * setHideIfEmpty(false) keeps the group visible even when it has no items.
     */
    public void createCommandGroup() {
        IdeCommandItemEx copyCommandGroup =
            (IdeCommandItemEx)IdeAccess.getCommandManager()
                                        .createGroup("$chooseOperation",
                                                     new IdeCommandConstraints("location = popupMenu,placeBefore = unlink_operation,context = element,shapeType = MessageLink"),
                                                     new IdeCommandCheckListener() {
                public void checkStatus(IdeCommandEvent event) {
                    RwiLink messageLink =
                        findMessageLink(event.getElementContext());

                    // Clearing the link keeps a link from an earlier popup from being acted on.
                    if (messageLink == null) {
                        setLink((RwiLink)null);

                        return;
                    }

                    IdeCommandItemEx item =
                        (IdeCommandItemEx)event.getCommandItem();
                    RwiPropertyMap lifeLine =
                        messageLink.getDestination();

                    // A populated, enabled menu requires the destination lifeline to carry
                    // $instantiatedClass; otherwise the item is disabled.
                    if ((lifeLine != null) &&
                            lifeLine.hasProperty("$instantiatedClass")) {
                        setLink(messageLink);
                        item.setEnabled(true);

                        ActionGroup group =
                            (ActionGroup)((IdeCommandEventEx)event).getAction();
                        // Emptying the group first lets the reused action objects be inserted
                        // again without duplicates. The operations go in first, then the chooser
                        // entry.
                        group.removeAll();

                        ActionContext ac =
                            ActionManager.getInstance()
                                         .getActionContext(group.getClientId());
                        addOperationItems(group, ac, messageLink);
                        addInvokeChooserItem(group, ac, messageLink);
                    } else {
                        item.setEnabled(false);
                    }
                }
            });

        copyCommandGroup.setHideIfEmpty(false);
        copyCommandGroup.setText(ResourceManager.getMessage("menu",
                "choose_operation"));
    }

    public void setLink(RwiLink link) {
        this.link = link;
    }
}
