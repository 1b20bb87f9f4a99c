/*
 * Debugger tree node for one JDI reference type, shown by its full name, with an icon picked by
 * whether it is a class and whether it is prepared. Expanding it builds nodes for its supertypes
 * and for static fields declared by the type itself, each field node made by BaseTree.createNode
 * with its value and an EvalTarget for the expression Type.field. addToProject opens the type in
 * the debugger manager's project.
 */
package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.Value;
import com.cyrenia.together.impl.debugger.core.DbgIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

public class TypeTreeNode extends DebugTreeNode
{

    public ReferenceType type;

    public TypeTreeNode(ReferenceType referencetype)
    {
        type = referencetype;
    }

    public Icon getIcon()
    {
        // Any type that isn't a ClassType gets the interface icons.
        if ((type instanceof ClassType))
            return type.isPrepared() ? DbgIcons.CLASS_ICON : DbgIcons.CLASS_NOT_PREPARED_ICON;
        else
            return type.isPrepared() ? DbgIcons.INTERFACE_ICON : DbgIcons.INTERFACE_NOT_PREPARED_ICON;
    }

    public String getText()
    {
        return getName(true);
    }

    // Super types first, then the static fields declared by this type, sorted by name
    public TreeNode[] getChildren()
    {
        // Unprepared types get no children, since JDI field and value queries need a prepared
        // type.
        if (!type.isPrepared())
            return DebugTreeNode.NO_CHILDREN;
        ArrayList children = new ArrayList();
        if ((type instanceof ClassType))
        {
            ClassType classtype = ((ClassType)type).superclass();
            if (classtype != null)
                children.add(new TypeTreeNode(classtype));
        }
        List superTypes = null;
        if ((type instanceof ClassType))
            superTypes = ((ClassType)type).interfaces();
        else
        if ((type instanceof InterfaceType))
            superTypes = ((InterfaceType)type).superinterfaces();
        if (superTypes != null)
        {
            int i = superTypes.size();
            for (int k = 0; k < i; k++)
                children.add(new TypeTreeNode((ReferenceType)superTypes.get(k)));

        }
        List fields = type.visibleFields();
        int count = fields.size();
        ArrayList staticFields = new ArrayList();
        for (int j = 0; j < count; j++)
        {
            Field field = (Field)fields.get(j);
            // visibleFields also lists inherited fields; only static ones whose declaring type is
            // this one are kept.
            if (((TypeComponent) (field)).isStatic() && ((TypeComponent) (field)).declaringType().equals(type))
                staticFields.add(field);
        }

        // Case-insensitive, and Collections.sort is stable, so names differing only in case keep
        // their visibleFields order.
        Collections.sort(staticFields, new Comparator() {

            public int compare(Object o1, Object o2)
            {
                TypeComponent typecomponent = (Field)o1;
                TypeComponent typecomponent1 = (Field)o2;
                return typecomponent.name().compareToIgnoreCase(typecomponent1.name());
            }
        });
        // Values are fetched in one getValues call; if it throws, map stays null and each value
        // comes from the StaticFieldVariable's getValue instead.
        Map map = null;
        try
        {
            map = type.getValues(staticFields);
        }
        catch(Exception ignored) { }
        EvalTarget evaltarget = new EvalTarget();
        count = staticFields.size();
        for (int j = 0; j < count; j++)
        {
            Field field1 = (Field)staticFields.get(j);
            StaticFieldVariable staticfieldvariable = new StaticFieldVariable(type, field1);
            // For type a.B and field x the expression is a.B.x.
            children.add(BaseTree.createNode(staticfieldvariable, map != null ? (Value)map.get(field1) : staticfieldvariable.getValue(), evaltarget.forExpression((new StringBuffer(String.valueOf(type.name()))).append('.').append(field1.name()).toString()), null));
        }

        return (TreeNode[])children.toArray(new TreeNode[children.size()]);
    }

    public void addToProject(DebuggerManager manager)
    {
        manager.getProject().openType(type.name(), type instanceof ClassType);
    }

    /**
     * The flag is ignored; the full type name is always returned.
     */
    public String getName(boolean formatted)
    {
        return type.name();
    }

    public String toString()
    {
        return getName(true);
    }

    public String getDescription()
    {
        return "";
    }
}
