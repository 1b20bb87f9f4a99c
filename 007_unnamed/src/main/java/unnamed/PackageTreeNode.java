/*
 * Debugger tree node for one package level over a shared array of JDI types, covering indices
 * startIndex to endIndex inclusive whose names share the first prefixLength characters, that
 * prefix ending in a dot. Children split the range into sub-packages and TypeTreeNode leaves
 * without copying the array.
 */
package unnamed;

import com.sun.jdi.ReferenceType;
import com.cyrenia.together.impl.debugger.core.DbgIcons;

import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

public class PackageTreeNode extends DebugTreeNode
{

    public int endIndex;
    public int startIndex;
    public int prefixLength;
    public ReferenceType types[];

    public PackageTreeNode(ReferenceType types[], int prefixLength, int startIndex, int endIndex)
    {
        this.types = types;
        this.prefixLength = prefixLength;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public Icon getIcon()
    {
        return DbgIcons.PACKAGE_ICON;
    }

    public String getText()
    {
        return toString();
    }

    // Groups the sorted types by their next package segment
    public TreeNode[] getChildren()
    {
        if (startIndex > endIndex)
            return DebugTreeNode.NO_CHILDREN;
        ArrayList children = new ArrayList();
        for (int i = startIndex; i <= endIndex;)
        {
            ReferenceType referencetype = types[i];
            String s = referencetype.name();
            // k is one past the next dot after the prefix, or 0 when the rest of the name has no
            // dot, which makes it a type of this package; array types are skipped.
            int k = s.indexOf('.', prefixLength) + 1;
            if (k == 0)
            {
                if (referencetype.signature().charAt(0) != '[')
                    children.add(new TypeTreeNode(referencetype));
                i++;
            } else
            {
                int j = i + 1;
                // Binary search for the last index whose name shares the first k characters: for
                // java.lang.Object, java.util.List, javax.swing.JList at prefix 0, k is 5 and the
                // child covers 0..1, then javax gives a child for 2..2.
                for (int l = endIndex; l >= j;)
                {
                    int i1 = (l + j) / 2;
                    if (s.regionMatches(0, types[i1].name(), 0, k))
                        j = i1 + 1;
                    else
                        l = i1 - 1;
                }

               
                children.add(new PackageTreeNode(types, k, i, j - 1));
                i = j;
            }
        }

        return (TreeNode[])children.toArray(new TreeNode[children.size()]);
    }

    public String getName(boolean flag)
    {
        return (new StringBuffer(String.valueOf(toString()))).append(' ').append('(').append(endIndex - startIndex + 1).append(')').toString();
    }

    public String toString()
    {
        if (prefixLength == 0)
        {
            return "";
        } else
        {
            String s = types[startIndex].name();
            // Text between the dot before the prefix's last segment and its trailing dot:
            // prefixLength 10 on java.lang.Object gives lang.
            return s.substring(s.lastIndexOf('.', prefixLength - 2) + 1, prefixLength - 1);
        }
    }

    public String getDescription()
    {
        return "";
    }
}
