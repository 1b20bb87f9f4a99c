/*
 * ObjectValueNode for a debuggee object that also keeps a NodeActions, to which release() is
 * handed on.
 */
package unnamed;

import com.sun.jdi.ObjectReference;

public class ObjectNodeValue extends ObjectValueNode
{

    public NodeActions actions;

    public ObjectNodeValue(DebugContext debugcontext, ObjectReference objectreference, EvalTarget evaltarget, NodeActions nodeactions)
    {
        super(debugcontext, objectreference, evaltarget);
        actions = nodeactions;
    }

    public void release()
    {
        actions.release();
    }
}
