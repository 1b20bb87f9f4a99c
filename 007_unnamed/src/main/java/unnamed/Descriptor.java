/*
 * Describes an item by kind, label, path and title, with its entries and a text match test.
 */
package unnamed;

import java.util.Enumeration;

public interface Descriptor {
   Enumeration getEntries();
   String getKind();
   String getLabel();
   String getPath();
   String getTitle();
   boolean matches(String text);
}
