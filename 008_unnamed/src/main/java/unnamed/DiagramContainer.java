/*
 * Contract for a named, titled element that collects typed children and hands them back as a
 * Vector.
 */
package unnamed;

import java.util.Vector;

public interface DiagramContainer extends TypedElement
{
    String getName();
    
    void setName(final String name);
    
    String getTitle();
    
    void setTitle(final String title);
    
    void addChild(final TypedElement diag);
    
    Vector getChildren();
}
