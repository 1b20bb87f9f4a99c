package unnamed;

import java.util.Vector;

/**
 * Named and titled diagram item that owns child items.
 */
public interface DiagramContainer extends DiagramItem
{
    String getName();
    
    void setName(final String name);
    
    String getTitle();
    
    void setTitle(final String title);
    
    void addChild(final DiagramItem diag);
    
    Vector getChildren();
}
