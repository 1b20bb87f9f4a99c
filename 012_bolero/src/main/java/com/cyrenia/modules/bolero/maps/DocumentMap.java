/*
 * Pure router: it only supplies the "DocumentMap" prefix for child map keys.
 */
package com.cyrenia.modules.bolero.maps;

public class DocumentMap extends AbstractMap {

    public String getName() { return "DocumentMap";}
}
