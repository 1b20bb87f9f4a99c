/*
 * Presents a member's parameters as a flat tree table: a placeholder root with one child row per
 * parameter, in seven columns. Each row's starting values come from member properties keyed by a
 * prefix built from the parameter's type and name. Cell reads and writes go through the row's
 * ValueCell objects. Listener registration and path changes are ignored, so views are not notified
 * of changes.
 */
package unnamed;

import com.klg.jclass.util.treetable.JCTreeTableModel;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ParameterTreeModel implements JCTreeTableModel {
    /**
     * Placeholder row whose null member makes saveToMember skip it, while isCellEditable keeps it
     * read-only.
     */
    public DefaultMutableTreeNode root = new DefaultMutableTreeNode(new ParameterRow(null,null,"default",false, false, false,"","",""));
    /**
     * Runs parallel to columnNames and to the index order of the ParameterRow values.
     */
    public static final Class[] columnClasses = new Class[] { String.class, Boolean.class, Boolean.class, Boolean.class, String.class, String.class, String.class };
    public static final String[] columnNames = { "Name", "In", "Out", "Convert to array", "First Is", "Last Is", "Size Is" };
    public static final int COLUMN_COUNT = 3;
    
    public ParameterTreeModel () {
    }
    
    public void addParameter(String paramName, String paramType, RwiMember member)
    {
        // Every parameter is added directly under the root, so the tree is one level deep.
        DefaultMutableTreeNode childTree = root;
        addParameterNode(childTree,paramName,paramType,member);
    }
    
    public void addTreeModelListener(TreeModelListener treemodellistener) {    }
    
    public static Class class$(String s)   {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
    
    
    public void addParameterNode(DefaultMutableTreeNode parent, String name, String type, RwiMember member)
    {
        // Spaces, brackets and asterisks become underscores before the name is appended. For type
        // unsigned long[] and name x the prefix is unsigned_long__x, while the row shows unsigned
        // long[]x.
        String property = type.replace(' ', '_').replace('[', '_').replace(']', '_').replace('*', '_') + name;
        // Each of the three flags shows whether its key exists on the member, not the stored
        // value.
        boolean in = ((RwiPropertyMap)member).hasProperty(property + "_in");
        boolean out = ((RwiPropertyMap)member).hasProperty(property + "_out");
        boolean array = ((RwiPropertyMap)member).hasProperty(property + "_array");
        
        String firstis = ((RwiPropertyMap)member).getProperty(property + "_first_is");
        // A missing bound expression defaults to the text 0.
        if (firstis == null) firstis = "0";
        String lastis = ((RwiPropertyMap)member).getProperty(property + "_last_is");
        if (lastis == null) lastis = "0";
        String sizeis = ((RwiPropertyMap)member).getProperty(property + "_size_is");
        if (sizeis == null) sizeis = "0";
                
        parent.add(new DefaultMutableTreeNode(new ParameterRow(member,property,type+name, in, out, array, firstis,lastis,sizeis)));
    }
    
    public ValueCell getValueNode(Object obj, int i) {
        return ((ParameterRow)((DefaultMutableTreeNode) obj).getUserObject()).getValue(i);
    }
    
    public Object getChild(Object obj, int i)  { return ((DefaultMutableTreeNode)obj).getChildAt(i); }
    public int getChildCount(Object obj)    {  return ((DefaultMutableTreeNode)obj).getChildCount();}
    public Class getColumnClass(int i)    {   return columnClasses[i];    }
    public int getColumnCount() {   return columnNames.length; }

    public String getColumnName(int i) { return columnNames[i];}
    public int getIndexOfChild(Object obj, Object obj1) { return ((DefaultMutableTreeNode)obj).getIndex((DefaultMutableTreeNode)obj1); }
    public Object getRoot()   {  return root; }
    public Object getValueAt(Object obj, int i) {    return getValueNode(obj, i);  }
    /**
     * Column 0, which holds the name, and the root row are read-only.
     */
    public boolean isCellEditable(Object obj, int i)  {  return i != 0 && obj != root;  }
    public boolean isLeaf(Object obj) {  return ((DefaultMutableTreeNode)obj).isLeaf(); }
    public void removeTreeModelListener(TreeModelListener treemodellistener) { }
    /**
     * Arguments arrive as value, node, column, and the value replaces the cell's content without a
     * type check.
     */
    public void setValueAt(Object obj, Object obj1, int i)  { getValueNode(obj1, i).setValue(obj); }
    public void valueForPathChanged(TreePath treepath, Object obj) {   }
}
