/*
 * Declares a VcsArguments entry holding named attributes to set, test and enumerate, with copying
 * and an EntryFactory model.
 */
package unnamed;

import java.util.Enumeration;

public interface ItemEntry extends VcsArguments {
    public Enumeration attributeNames();
    public EntryFactory getModel();
    public ItemEntry copy();

    public Object setAttribute(String name, Object value);
    public boolean hasAttribute(String name);
    public boolean isEmpty();
}
