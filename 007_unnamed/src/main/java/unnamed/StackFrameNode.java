/*
 * Tree node for one stack frame of a suspended thread. The label gives the method, declaring type
 * and source file. The children are the frame's this object, when there is one, followed by its
 * visible local variables, each wrapped as a value node. The location is read once in the
 * constructor and reused for the label, the description and jumping to source.
 */
package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Location;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Value;
import com.cyrenia.together.impl.debugger.core.DbgIcons;

import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

public class StackFrameNode extends DebugTreeNode {
    public Location location;
    public StackFrame frame;

    public StackFrameNode(final StackFrame frame) {
        this.frame = frame;
        this.location = frame.location();
    }

    public Icon getIcon() {
        return DbgIcons.ad;
    }

    public String getLabel() {
        String sourceName;
        try {
            sourceName = this.location.sourceName();
        }
        catch (AbsentInformationException ex) {
            // A frame without source information still gets a label, ending in an empty file name.
            // For example, method run of class a.B from B.java gives "run() : a.B, B.java".
            sourceName = "";
        }
        final StringBuffer sb = new StringBuffer();
        sb.append(this.location.method().name());
        sb.append("() : ");
        sb.append(this.location.declaringType().name());
        sb.append(", ");
        sb.append(sourceName);
        return sb.toString();
    }

    public TreeNode[] getChildren() {
        List visibleVariables = null;
        Map values = null;
        try {
            final ObjectReference thisObject = this.frame.thisObject();
            // Static and native frames have no this object, so n shifts the locals by one only
            // when there is one. An instance frame with two locals gives three slots: this at 0
            // and the locals at 1 and 2.
            final int n = (thisObject == null) ? 0 : 1;
            int size = 0;
            try {
                visibleVariables = this.frame.visibleVariables();
                // size is set before getValues, so if only the bulk value fetch fails, the locals
                // are still listed and each value is fetched on its own below.
                size = visibleVariables.size();
                values = this.frame.getValues(visibleVariables);
            }
            catch (Exception ex) {
                // Without variables and without "this" there is nothing to show.
                if (visibleVariables == null && thisObject == null) {
                    throw ex;
                }
            }
            final EvalTarget evalTarget = new EvalTarget(this.frame);
            final TreeNode[] array = new TreeNode[size + n];
            if (thisObject != null) {
                array[0] = new ObjectValueNode(new ThisVariable(this.frame), thisObject, evalTarget.withLocation("this"));
            }
            for (int i = 0; i < size; ++i) {
                final LocalVariable localVariable = (LocalVariable)visibleVariables.get(i);
                final LocalVariableRef varWrappper = new LocalVariableRef(this.frame, localVariable);
                // values is null only when the bulk fetch failed; the wrapper then reads this one
                // variable's value.
                final Value value = (values == null) ? varWrappper.getValue() : (Value)values.get(localVariable);
                array[i + n] = BaseTree.createValueNode(varWrappper, value, evalTarget.withLocation(localVariable.name()), null);
            }
            return array;
        }
        catch (AbsentInformationException ex2) {
            return new TreeNode[] { new ErrorTreeNode("No debug info") };
        }
        catch (Exception ex3) {
            return new TreeNode[] { new ErrorTreeNode("Invalid stack frame") };
        }
    }

    public void showInSource(final DebuggerManager debuggerManager) {
        final DebugProcess debugProcess = debuggerManager.getDebugProcess();
        // The second argument tells whether this frame's location is the process's current
        // location.
        debuggerManager.showLocation(this.location, this.location.equals(debugProcess.getLocation()));
    }

    public String describe(final boolean full) {
        return ThreadTreeView.describeLocation(this.location);
    }

    public String toString() {
        return this.describe(true);
    }

    public String getValueString() {
        return "";
    }
}
