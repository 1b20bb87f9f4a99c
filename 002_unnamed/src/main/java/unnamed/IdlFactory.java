/*
 * Builds an ElementFinder over one package with a filter; IdlDefaultFactory implements it.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPackage;

public interface IdlFactory {

    /**
     * Creates model over a package
     */
    //-------------------------------------------------------------
    public ElementFinder createModel(RwiPackage container, ElementFilter filter);
}
