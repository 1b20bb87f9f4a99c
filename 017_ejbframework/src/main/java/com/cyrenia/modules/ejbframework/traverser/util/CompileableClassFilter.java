/*
 * Accepts elements whose "$shapeType" is "Class", unless they already carry "$compiled", which is
 * checked first.
 */
package com.cyrenia.modules.ejbframework.traverser.util;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.util.ScannerFilter;

public class CompileableClassFilter implements ScannerFilter {
	public boolean accepts(RwiElement elem) {
		if (((RwiPropertyMap)elem).hasProperty("$compiled")) {
			return false;
		}
		return ((RwiPropertyMap)elem).getProperty("$shapeType").equals("Class");
	}
}
