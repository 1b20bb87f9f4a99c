// Stand-in: replaces JClass Chart's customizer tree node (com.klg.jclass.chart.customizer.JCustomNode), not served by any registry.
package com.klg.jclass.chart.customizer;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node with a text and a piece of user data (the object its page edits).
 */
public class JCustomNode extends DefaultMutableTreeNode
{
    private Object userData = null;

    public JCustomNode()
    {
        super();
    }

    public JCustomNode(String text)
    {
        super(text);
    }

    public Object getUserData()
    {
        return userData;
    }

    public void setUserData(Object data)
    {
        userData = data;
    }
}
