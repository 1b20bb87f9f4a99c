/*
 * Anything that can hand out an Enumeration, such as EnumerationEvent.
 */
package unnamed;

import java.util.Enumeration;

public interface EnumerationSource {
    public Enumeration getEnumeration();
}
