/*
 * A node of the parsed Rose tree. It holds a key name, value text, an integer type from 0 to 4,
 * parent and child links, and free slots for import data, a linked object and documentation. The
 * type decides where insertChild places the node and which visitor callback RoseTreeWalker uses
 * for it. Type 1 nodes hold text lines as children that the text getters join. Quid and quidu are
 * read from child nodes of those names.
 */
package unnamed;

import java.util.StringTokenizer;
import java.util.Vector;

public class RoseNode
{
    /**
     * Counts every type 2 node constructed, across all trees, and is never reset here.
     */
    public static int typeTwoCount = 0;
    public static final int KIND_ZERO = 0;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    public static final int KIND_FOUR = 4;
    public String name;
    public String value;
    public int type;
    public Object linkedObject;
    public RoseNode parent;
    public Vector children = new Vector();
    public int index;
    public String documentation;
    /**
     * RoseImportVisitor keeps the node's NodeHandler here, and createSubnode treats any non-null
     * value as already handled.
     */
    public Object data;
    public boolean enabled = true;
    
    public RoseNode(String name, String value_, int type_) {
        if (type_ == 2)
            typeTwoCount++;
        this.name = name;
        value = value_;
        type = type_;
        data = null;
    }
    
    /**
     * Types 0, 1 and 4 go to the front, and 2 and 3 go to the end. Front inserts reverse order:
     * inserting A and then B gives B, A, so the quid child added by RoseImportVisitor is the one
     * findByName meets first.
     */
    public void insertChild(RoseNode child) {
        child.parent = this;
        if (child.getType() == 0 || child.getType() == 1 || child.getType() == 4)
            children.insertElementAt(child, 0);
        else
            children.addElement(child);
    }
    
    /**
     * This always appends, whatever the type, and the second argument is ignored.
     */
    public void appendChild(RoseNode child, boolean dummy) {
        child.parent = this;
        children.addElement(child);
    }
    
    /**
     * Vector.removeElement drops only the first occurrence. RoseNode does not override equals, so
     * that is the same object.
     */
    public void removeChild(RoseNode child) {
        if (child != null)
            children.removeElement(child);
    }
    
    /**
     * Returns the first child with an equal name, or null. The argument must be non-null because
     * equals is called on it.
     */
    public RoseNode findByName(String name) {
        for (int i = 0; i < children.size(); ++i) {
            RoseNode child = (RoseNode)children.elementAt(i);
            String child_name = child.getName();
            if (name.equals(child_name))
                return child;
        }
        return null;
    }
    
    public RoseNode findByValue(String value) {
        for (int i = 0; i < children.size(); ++i) {
            RoseNode child = (RoseNode)children.elementAt(i);
            String child_value = child.getValue();
            if (value.equals(child_value))
                return child;
        }
        return null;
    }
    
    /**
     * Each child value is split on whitespace, and the first child with an exact whole-token match
     * is returned. For example, the value object Class matches Class but not Cla.
     */
    public RoseNode findByToken(String token) {
        for (int i = 0; i < children.size(); ++i) {
            RoseNode child = (RoseNode)children.elementAt(i);
            String child_value = child.getValue();
            StringTokenizer st = new StringTokenizer(child_value);
            while (st.hasMoreTokens()) {
                if (st.nextToken().equals(token))
                    return child;
            }
        }
        return null;
    }
    
    public String getText() {
        return getFormattedText(false);
    }
    
    /**
     * For type 1, the children's values are joined, with a newline between them only when
     * formatted: children a and b give a\nb or ab. Other types return the value unquoted when
     * formatted and as is otherwise.
     */
    public String getFormattedText(boolean isFormatted_) {
        if (type == 1) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < children.size(); ++i) {
                RoseNode node = (RoseNode)children.elementAt(i);
                buffer.append(node.getValue());
                if (isFormatted_ && i < children.size() - 1)
                    buffer.append('\n');
            }
            return buffer.toString();
        }
        if (isFormatted_) {
            return RoseUtil.unquote(value);
        }
        return value;
    }
    
    /**
     * Returns the text after the last at sign, so x@y@z gives z; it returns null when there is
     * none.
     */
    public String getAfterAt() {
        String tmp = "@";
        int index = value.lastIndexOf(tmp);
        if (index != -1) {
            return value.substring(index + 1);
        }
        return null;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public Object getData() {
        return data;
    }
    
    /**
     * For type 1, the first child line is dropped when RoseUtil.getToken(line, 1) equals keyword,
     * and the rest are joined with newlines between them. Other types return an empty string on
     * that match and the unquoted value otherwise.
     */
    public String getTextSkippingHeader(String keyword) {
        if (type == 1) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < children.size(); ++i) {
                RoseNode nd = (RoseNode)children.elementAt(i);
                if (i == 0) {
                    String str = nd.getValue();
                    String key = RoseUtil.getToken(str, 1);
                    if (key.equals(keyword))
                        continue;
                }
                buffer.append(nd.getValue());
                if (i < children.size() - 1)
                    buffer.append('\n');
            }
            return buffer.toString();
        }
        String unq = RoseUtil.unquote(value);
        String key2 = RoseUtil.getToken(unq, 1);
        if (key2.equals(keyword))
            return "";
        return unq;
    }
    
    public String getDocumentation() {
        return documentation;
    }
    
    public String getName() {
        return name;
    }
    
    public Object getLinkedObject() {
        if (linkedObject != null)
            return linkedObject;
        return null;
    }
    
    public Vector getChildren() {
        return children;
    }
    
    public RoseNode getParent() {
        return parent;
    }
    
    /**
     * Returns the value of the first child named quid, or null, so a node without one makes
     * RoseImportVisitor generate it.
     */
    public String getQuid() {
        RoseNode q = findByName("quid");
        if (q != null)
            return q.getValue();
        return null;
    }
    
    public String getQuidu() {
        RoseNode q = findByName("quidu");
        if (q != null)
            return q.getValue();
        return null;
    }
    
    public int getType() {
        return type;
    }
    
    public String getValue() {
        return value;
    }
    
    public void setEnabled(boolean boolEnabled) {
        enabled = boolEnabled;
    }
    
    public void setData(Object data_) {
        data = data_;
    }
    
    public void setDocumentation(String documentation_) {
        documentation = documentation_;
    }
    
    public void setValue(String value_) {
        value = value_;
    }
    
    public void setLinkedObject(Object obj) {
        linkedObject = obj;
    }
}
