package unnamed;

import java.util.Enumeration;

/**
 * Enumeration over the entries of a message page.
 */
public interface ItemEnumeration extends Enumeration {
    ListEntry nextMessage();
}
