/*
 * Watch list view: a tree table whose rows come from WatchModel, where every watch takes a pair of
 * entries, its EvalTarget and then its DebugContext. refresh builds one NodeActions row per pair.
 * The table model maps four columns to expression, type, value and label, and routes cell edits
 * back to the watch. The toolbar adds or clears watches. Edits turn a row's position among the
 * root's children into an entry slot, so the model entries and the root's children must stay in
 * the same order. Changes mark the debugger as modified.
 */
package unnamed;

import com.cyrenia.together.impl.debugger.core.DbgIcons;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.tree.TreeNode;

public class WatchView extends DebugTreeTableView {
    public static final int COLUMN_NAME = 0;
    public static final int COLUMN_TYPE = 1;
    public static final int COLUMN_VALUE = 2;
    public static final int COLUMN_DESCRIPTION = 3;

    public WatchModel model;

    /**
     * Class objects cached on first lookup through class$, used for the column classes and the
     * editability test.
     */
    public static Class class$com$cyrenia$together$impl$debugger$core$trees$TreeTableModel;
    public static Class class$java$lang$String;

    public WatchView(WatchModel model) {
        this.model = model;
    }

    /** The watch model learns its debugger session when the view is attached to it. */
    public void attach(DebuggerManager manager) {
        super.attach(manager);
        model.setSession(manager);
    }

    /**
     * Static accessor used by the anonymous actions and the root node below.
     */
    public static WatchModel getModel(WatchView view) {
        return view.model;
    }

    public boolean addWatch(Component component) {
        // Opens the add-watch dialog with an empty expression against the current debugger
        // manager, and returns the dialog's result.
        return AddWatchDialog.addWatch(component, "", DebuggerManager.getCurrent());
    }

    // The model's entries alternate: watch target at even slots, its context at odd slots.
    public void renameWatch(NodeActions nodeActions, String description) {
        // Returns without change when the node is not a direct child of the root.
        int index = rootNode.getIndex(nodeActions);
        if (index == -1) {
            return;
        }
        List entries = this.model.getEntries();
        // Example: the third row, index 2, keeps its target in entry 4 and its context in entry 5.
        EvalTarget evalTarget = (EvalTarget)entries.get(index * 2);
        evalTarget.setLabel(description);
        entries.set(index * 2, evalTarget);
        TreeNode treeNode = rootNode.getChildAt(index);
        if (treeNode instanceof NodeActions) {
            ((NodeActions)treeNode).setEvalTarget(evalTarget);
            // Only the label changes, so unlike setWatchExpression there is no new evaluation.
            this.model.getDebugger().markModified();
        }
    }

    public void setWatchExpression(NodeActions nodeActions, String location) {
        int index = rootNode.getIndex(nodeActions);
        if (index == -1) {
            return;
        }
        List entries = this.model.getEntries();
        EvalTarget evalTarget = (EvalTarget)entries.get(index * 2);
        // The new expression is set on the same target object, which is then written back to its
        // slot.
        evalTarget.setLocation(location);
        entries.set(index * 2, evalTarget);
        TreeNode treeNode = rootNode.getChildAt(index);
        if (treeNode instanceof NodeActions) {
            NodeActions nodeActions2 = (NodeActions)treeNode;
            nodeActions2.setEvalTarget(evalTarget);
            // Evaluated at once in the current debug process, so the row shows the new
            // expression's value.
            nodeActions2.evaluate(this.debuggerManager.getDebugProcess());
            this.model.getDebugger().markModified();
        }
    }

    /**
     * Looks up a class by name and turns a missing class into NoClassDefFoundError, so callers
     * need not handle a checked exception.
     */
    public static Class class$(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /** Evaluates the watch of the target again in the current debug process (its value changed). */
    public void updateWatch(EvalTarget target) {
        List entries = this.model.getEntries();
        // The target is found by equals among all entries.
        int slot = entries.indexOf(target);
        if (slot < 0 || rootNode == null)
            return;
        // This reverses the slot rule: entry 4 or entry 5 both give row 2.
        int index = slot / 2;
        // A target whose row is beyond the tree's current children is skipped.
        if (index >= rootNode.getChildCount())
            return;
        TreeNode treeNode = rootNode.getChildAt(index);
        if (treeNode instanceof NodeActions && this.debuggerManager != null) {
            NodeActions nodeActions = (NodeActions)treeNode;
            nodeActions.setEvalTarget(target);
            nodeActions.evaluate(this.debuggerManager.getDebugProcess());
        }
    }

    public void removeAllWatches() {
        // The tree is then rebuilt from the now empty model.
        this.model.clear();
        this.refresh();
    }

    @Override
    public DebugTreeTableView.NodeTableModel createModel(final LazyTreeNode root) {
        return new DebugTreeTableView.NodeTableModel(root) {
            public Class getColumnClass(final int n) {
                // Column 0 reports the TreeTableModel class and every other column reports String.
                // Each class object is looked up once and cached in the static fields.
                if (n == 0) {
                    return (WatchView.class$com$cyrenia$together$impl$debugger$core$trees$TreeTableModel != null) ? WatchView.class$com$cyrenia$together$impl$debugger$core$trees$TreeTableModel : (WatchView.class$com$cyrenia$together$impl$debugger$core$trees$TreeTableModel = WatchView.class$("com.cyrenia.together.impl.debugger.core.trees.TreeTableModel"));
                }
                return (WatchView.class$java$lang$String != null) ? WatchView.class$java$lang$String : (WatchView.class$java$lang$String = WatchView.class$("java.lang.String"));
            }

            public int getColumnCount() {
                // Four columns: 0 expression, 1 type, 2 value or message, 3 label.
                return 4;
            }

            public String getColumnName(final int n) {
                if (n == 3) {
                    return "Description";
                }
                if (n == 0) {
                    return "Variable/Expression";
                }
                if (n == 1) {
                    return "Type";
                }
                if (n == 2) {
                    return "Value/Message";
                }
                return "";
            }

            public int getColumnWidth(final int n) {
                // Columns 0, 2 and 3 get widths of 400, 300 and 100. The type column and any other
                // number get 0.
                if (n == 3) {
                    return 100;
                }
                if (n == 0) {
                    return 400;
                }
                if (n == 2) {
                    return 300;
                }
                return 0;
            }

            public Object getValueAt(final Object o, final int n) {
                // Rows that are not debug nodes show their toString in every column.
                if (!(o instanceof DebugTreeNode)) {
                    return o.toString();
                }
                final DebugTreeNode debugTreeNode = (DebugTreeNode)o;
                if (n == 3) {
                    if (debugTreeNode instanceof NodeActions) {
                        final String description = ((NodeActions)debugTreeNode).getEvalTarget().getLabel();
                        // The label "unnamed" is shown in brackets as "<unnamed>"; any other label
                        // is shown as it is.
                        return description.equals("unnamed") ? new StringBuffer(String.valueOf('<')).append(description).append('>').toString() : description;
                    }
                    return "";
                }
                else {
                    if (n == 0) {
                        return debugTreeNode.describe(false);
                    }
                    if (n == 1) {
                        return debugTreeNode.getTypeName();
                    }
                    return (n == 2) ? debugTreeNode.getValueString() : "";
                }
            }

            public boolean isCellEditable(final Object o, final int n) {
                // Column 0 passes this first test for every row, so it counts as editable even
                // when its target is not. setValueAt checks isEditable before applying an edit
                // there.
                if (this.getColumnClass(n) == ((WatchView.class$com$cyrenia$together$impl$debugger$core$trees$TreeTableModel != null) ? WatchView.class$com$cyrenia$together$impl$debugger$core$trees$TreeTableModel : (WatchView.class$com$cyrenia$together$impl$debugger$core$trees$TreeTableModel = WatchView.class$("com.cyrenia.together.impl.debugger.core.trees.TreeTableModel")))) {
                    return true;
                }
                if (o == null) {
                    return false;
                }
                if (n == 3) {
                    if (o instanceof NodeActions) {
                        return true;
                    }
                }
                else {
                    if (n == 0) {
                        return o instanceof NodeActions && ((NodeActions)o).getEvalTarget().isEditable();
                    }
                    if (n == 2 && o instanceof NodeActions) {
                        // In the value column, only values that can be set from text are editable:
                        // an EditableTreeNode, or an object value holding a string.
                        final DebugTreeNode valueNode = ((NodeActions)o).getValueNode();
                        if (valueNode instanceof EditableTreeNode) {
                            return true;
                        }
                        if (valueNode instanceof ObjectValueNode && ((ObjectValueNode)valueNode).isStringValue()) {
                            return true;
                        }
                    }
                }
                return false;
            }

            public void setValueAt(final Object o, final Object obj, final int n) {
                // Here o is the typed text and obj is the row node. Only String edits on a
                // non-null node are applied.
                if (obj != null && o instanceof String) {
                    if (n == 3) {
                        if (obj instanceof NodeActions) {
                            WatchView.this.renameWatch((NodeActions)obj, (String)o);
                            // After the rename, the manager refreshes this watch's target.
                            WatchView.this.debuggerManager.refreshWatch(((NodeActions)obj).getEvalTarget());
                        }
                        return;
                    }
                    if (n == 0) {
                        if (obj instanceof NodeActions && ((NodeActions)obj).getEvalTarget().isEditable()) {
                            WatchView.this.setWatchExpression((NodeActions)obj, (String)o);
                            // Only an editable target takes a new expression; otherwise the edit
                            // is dropped.
                            WatchView.this.debuggerManager.refreshWatch(((NodeActions)obj).getEvalTarget());
                        }
                        return;
                    }
                    if (n == 2 && obj instanceof NodeActions) {
                        final DebugTreeNode valueNode = ((NodeActions)obj).getValueNode();
                        // Value edits go to the debugged process through the manager; other kinds
                        // of value ignore the edit.
                        if (valueNode instanceof EditableTreeNode) {
                            ((EditableTreeNode)valueNode).setValueFromString(WatchView.this.debuggerManager, (String)o);
                        }
                        else if (valueNode instanceof ObjectValueNode && ((ObjectValueNode)valueNode).isStringValue()) {
                            ((ObjectValueNode)valueNode).changeValue(WatchView.this.debuggerManager, (String)o);
                        }
                    }
                }
            }
        };
    }

    public CommandActionGroup createToolbar() {
        // Add Watch sits in the outer group, and Remove All sits in a nested group added to it.
        final CommandActionGroup actionBatch = new CommandActionGroup();
        actionBatch.addAction(new AbstractAction() {
            {
                this.putValue("ShortDescription", "Add Watch");
                this.putValue("SmallIcon", DbgIcons.h);
                WatchView.getModel(WatchView.this).getDebugger();
                // The enabled state is fixed when the action is built, so actionPerformed checks
                // the attach state again.
                this.setEnabled(DebuggerSettings.isAttached());
            }

            public void actionPerformed(final ActionEvent actionEvent) {
                WatchView.getModel(WatchView.this).getDebugger();
                if (!DebuggerSettings.isAttached()) {
                    return;
                }
                WatchView.this.addWatch(WatchView.this);
            }
        });
        final CommandActionGroup actionBatch2 = new CommandActionGroup();
        actionBatch2.addAction(new AbstractAction() {
            {
                this.putValue("ShortDescription", "Remove All");
                // Enabled only if the model has entries when the toolbar is built; nothing here
                // updates that state later.
                this.setEnabled(WatchView.getModel(WatchView.this).getEntries().size() > 0);
            }

            public void actionPerformed(final ActionEvent actionEvent) {
                // The debugger is marked modified before the model is cleared and the tree is
                // rebuilt.
                WatchView.getModel(WatchView.this).getDebugger().markModified();
                WatchView.this.removeAllWatches();
            }
        });
        actionBatch.addGroup(actionBatch2);
        return actionBatch;
    }

    @Override
    public void refresh() {
        rootNode.clear();
        this.setRoot(new LazyTreeNode() {
            @Override
            public TreeNode[] getChildren() {
                // Children are rebuilt from the model whenever the root is asked for them, pairing
                // entry 2i with entry 2i+1.
                final List entries = WatchView.getModel(WatchView.this).getEntries();
                final int size = entries.size();
                if (size == 0) {
                    // With no watches, returns before the debug process is touched.
                    return LazyTreeNode.EMPTY_CHILDREN;
                }
                final DebugProcess debugProcess = WatchView.this.debuggerManager.getDebugProcess();
                // Six entries give three rows; an odd trailing entry has no partner and is
                // skipped.
                final TreeNode[] array = new TreeNode[size / 2];
                for (int i = 0; i < array.length; ++i) {
                    final EvalTarget evalTarget = (EvalTarget)entries.get(i * 2);
                    final DebugContext debugContext = (DebugContext)entries.get(i * 2 + 1);
                    array[i] = new NodeActions(evalTarget, debugContext, debugProcess);
                    // A log watch stored without a context gets the context its new node computed.
                    // If that context is an ObjectReferenceValue, it is written into the odd slot
                    // so later builds reuse it.
                    if (debugContext == null && evalTarget.isLog()) {
                        final DebugContext context = ((NodeActions)array[i]).getContext();
                        if (context instanceof ObjectReferenceValue) {
                            entries.set(i * 2 + 1, context);
                        }
                    }
                }
                return array;
            }
        });
        super.refresh();
    }

    public void removeNode(final DebugTreeNode debugTreeNode) {
        if (debugTreeNode != null) {
            // A null node is ignored; any other node must be a NodeActions, since it is cast
            // without a check.
            this.removeWatch(((NodeActions)debugTreeNode).getEvalTarget());
        }
    }

    public void removeWatch(final EvalTarget evalTarget) {
        // The model drops the watch by its target, and the tree is rebuilt so row positions match
        // the entries again.
        this.model.removeEntry(evalTarget);
        this.refresh();
    }

    public void initRemoveAction() {
        // Only the tooltip of the inherited remove action is set here.
        this.getRemoveAction().putValue("ShortDescription", "Remove Watch");
    }

}
