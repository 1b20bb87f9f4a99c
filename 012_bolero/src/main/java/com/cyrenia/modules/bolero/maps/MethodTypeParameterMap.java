package com.cyrenia.modules.bolero.maps;

/** 
 * This class maps parameter in method's signature
 */
public class MethodTypeParameterMap extends TypeParameterMap {

	/**
	 * Only the reported name differs from the parent map; all mapping behaviour is inherited.
	 */
	public String getName() {
		return "MethodTypeParameterMap";
	}

}
