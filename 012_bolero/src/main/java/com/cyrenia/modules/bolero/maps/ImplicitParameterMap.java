/*
 * Same processing as ExplicitParameterMap; only the key prefix differs.
 */
package com.cyrenia.modules.bolero.maps;

public class ImplicitParameterMap extends ExplicitParameterMap {
    public String getName() { return "ImplicitParameterMap";}

}
