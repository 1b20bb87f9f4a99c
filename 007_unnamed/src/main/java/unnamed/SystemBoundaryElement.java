/*
 * Wraps a system boundary as a node container. It sends visitors to visitSystemBoundary and
 * reports the fixed kind "SystemBoundary".
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLSystemBoundary;
import com.cyrenia.openapi.uml.UMLVisitor;

public class SystemBoundaryElement extends UMLNodeContainer implements UMLSystemBoundary
{
    public SystemBoundaryElement(Object rwi)
    {
        super(rwi);
    }

    public void accept(UMLVisitor v)
    {
        v.visitSystemBoundary(this);
    }

    public String getKind()
    {
        return "SystemBoundary";
    }
}
