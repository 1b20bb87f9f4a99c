/*
 * Accepts null and elements of the given shape type that have an $ejbHome property; unlike the
 * display variant, it rejects packages and diagrams.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector.filters;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.function.UnaryCondition;

public class HomeSelectFilter implements UnaryCondition {
	private String shapeType;

	public HomeSelectFilter(String shapeType) {
		this.shapeType = shapeType;
	}

	public boolean execute(Object obj) {
		if (obj == null) {
			return true;
		}

		// A failed cast or any other throwable gives false.
		try {
			RwiPropertyMap element = (RwiPropertyMap) obj;
			if ((shapeType.equals(element.getProperty("$shapeType")) && element.hasProperty("$ejbHome"))) {
				return true;
			}
		} catch (Throwable ex) {
			return false;
		}
		return false;
	}
}
