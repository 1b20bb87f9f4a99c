/*
 * Root map; its empty name makes child tag names the bare property keys.
 */
package com.cyrenia.modules.bolero.maps;

public class Bolero2SciMap extends AbstractMap {

    public String getName() { return "";}
}
