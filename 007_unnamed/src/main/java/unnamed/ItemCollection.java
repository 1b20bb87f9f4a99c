/*
 * Holds item entries that can be added, removed and enumerated.
 */
package unnamed;

import java.util.Enumeration;

public interface ItemCollection
{
    public void addEntry( ItemEntry item );

    public void removeEntry( ItemEntry item );

    public Enumeration getEntries();
}
