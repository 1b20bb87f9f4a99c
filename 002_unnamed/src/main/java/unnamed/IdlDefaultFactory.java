/*
 * Default factory: builds an ElementIndex over the given package with the given filter.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPackage;

public class IdlDefaultFactory implements IdlFactory {

    public ElementFinder createModel(RwiPackage container, ElementFilter filter) {
        return new ElementIndex(container, filter);
    }
}
