package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.Field;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StringReference;
import com.sun.jdi.Value;

import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The debugger's hover popup over an expression in the editor: the expression's value as a tree
 * whose children are the fields of an object or the components of an array (one level; an array
 * shows at most MAX_ITEMS components). The popup forwards keys to it (EditorManager). As a
 * debugger tree (BaseTree) it is the owner the value nodes' popup actions see: at a source
 * location they offer watches in the location's class and method (EditableTreeNode, ObjectValueNode).
 */
public class ValueList extends BaseTree {
    public static final int MAX_ITEMS = 100;

    public SourceLocation location;

    public ValueList(SourceLocation location) {
        setModel(new DefaultTreeModel(new DefaultMutableTreeNode("")));
        this.location = location;
    }

    /** The source location (expression, class and method) whose value the tree shows. */
    public SourceLocation getSourceLocation() {
        return location;
    }

    /** Fills the tree from the location's value. */
    public void initialize() {
        DebugContext context = location == null ? null : location.value;
        Value value = context == null ? null : context.getValue();
        String text = location == null ? "" : location.text;
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(text + " = " + describe(value));
        try {
            if (value instanceof ArrayReference) {
                ArrayReference array = (ArrayReference) value;
                int n = Math.min(array.length(), MAX_ITEMS);
                for (int i = 0; i < n; i++)
                    root.add(new DefaultMutableTreeNode("[" + i + "] = " + describe(array.getValue(i))));
                if (array.length() > n)
                    root.add(new DefaultMutableTreeNode("..."));
            } else if (value instanceof ObjectReference && !(value instanceof StringReference)) {
                ObjectReference object = (ObjectReference) value;
                List fields = object.referenceType().allFields();
                for (Iterator i = fields.iterator(); i.hasNext();) {
                    Field field = (Field) i.next();
                    if (field.isStatic())
                        continue;
                    root.add(new DefaultMutableTreeNode(field.name() + " = " + describe(object.getValue(field))));
                }
            }
        } catch (RuntimeException e) {
            // the VM went on or away: the value is shown as far as it was read
        }
        setModel(new DefaultTreeModel(root));
        setRootVisible(true);
        expandRow(0);
    }

    /** A value as the debugger views show it. */
    public static String describe(Value value) {
        if (value == null)
            return "null";
        if (value instanceof StringReference)
            return "\"" + ((StringReference) value).value() + "\"";
        if (value instanceof ObjectReference)
            return value.type().name() + " (id=" + ((ObjectReference) value).uniqueID() + ")";
        return value.toString();
    }
}
