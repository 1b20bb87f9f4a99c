/*
 * Declares what model elements that hold other elements offer: listing their contents, finding
 * their package, and pasting elements in.
 */
package com.cyrenia.openapi.rwi;

import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;

public interface RwiContainer extends RwiElement {
    /**
     * Takes the same three arguments as paste, so a caller can check a paste before doing it.
     */
    public boolean canPaste(RwiElement elem, RwiElement src, boolean move);
    public RwiElementEnumeration elements();
    public RwiPackage getContainingPackage();
    public RwiElement paste(RwiElement elem, RwiElement src, boolean move);
}
