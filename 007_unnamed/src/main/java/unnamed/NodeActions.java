package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.Value;

import javax.swing.tree.TreeNode;

/**
 * The node of one watch in the watch view: it holds the watch target (expression and label),
 * evaluates the expression in the debug process and shows the result through a value node (an
 * object node whose children are the object's fields, or an editable node for a primitive
 * value). The result keeps the object alive in the debuggee until release.
 */
public class NodeActions extends DebugTreeNode {
    public EvalTarget evalTarget;
    public DebugContext context;
    public DebugTreeNode valueNode;

    /**
     * A stored context (a log watch's object) is shown as it is; otherwise the expression is
     * evaluated in the given process when there is one.
     */
    public NodeActions(EvalTarget evalTarget, DebugContext context, DebugProcess process) {
        this.evalTarget = evalTarget;
        this.context = context;
        if (context == null) {
            evaluate(process);
        }
    }

    public EvalTarget getEvalTarget() {
        return evalTarget;
    }

    public void setEvalTarget(EvalTarget evalTarget) {
        this.evalTarget = evalTarget;
    }

    /** The value the last evaluation gave; null when it has not been evaluated. */
    public DebugContext getContext() {
        return context;
    }

    /** The watch itself, for the dialogs that edit its expression and description. */
    public NodeActions getNode() {
        return this;
    }

    public String getExpression() {
        return evalTarget.getLocation();
    }

    public String getDescription() {
        return evalTarget.getLabel();
    }

    /** Evaluates the expression again in the thread the process is suspended in. */
    public void evaluate(DebugProcess process) {
        release();
        if (process != null && process.getEvaluator() != null && process.getSuspendedThread() != null) {
            context = process.getEvaluator().evaluate(evalTarget, process.getSuspendedThread());
            if (context != null && context.getValue() instanceof ObjectReference) {
                ((ObjectReference) context.getValue()).disableCollection();
            }
        }
    }

    /** The node showing the result: null when there is none. */
    public DebugTreeNode getValueNode() {
        if (valueNode == null && context != null) {
            Value value = context.getValue();
            if (value instanceof ObjectReference) {
                valueNode = new ObjectNodeValue(context, (ObjectReference) value, evalTarget, this);
            } else if (value instanceof PrimitiveValue) {
                valueNode = new EditableTreeNode(context, (PrimitiveValue) value, evalTarget);
            }
            if (valueNode != null) {
                valueNode.setParent(this);
            }
        }
        return valueNode;
    }

    /** Lets the debuggee collect the result object again and forgets the result. */
    public void release() {
        if (context != null && context.getValue() instanceof ObjectReference) {
            try {
                ((ObjectReference) context.getValue()).enableCollection();
            } catch (RuntimeException e) {
                // the virtual machine is gone: nothing is held any more
                context = null;
            }
        }
        context = null;
        valueNode = null;
        refresh();
    }

    public TreeNode[] getChildren() {
        DebugTreeNode node = getValueNode();
        return node == null ? NO_CHILDREN : node.kids();
    }

    public String getText() {
        return evalTarget.getDisplayLocation();
    }

    public String getValueString() {
        DebugTreeNode node = getValueNode();
        return node == null ? "" : node.getValueString();
    }

    public String getTypeName() {
        return context == null ? "" : context.getTypeName();
    }

    /** The watch as its row in the tree shows it: the expression and its value. */
    public String toString() {
        return describe(true);
    }
}
