/*
 * Accepts null, packages, diagrams, and elements of the given shape type that EjbUtil.possiblePK
 * accepts; any other object, or any throwable during the check, gives false.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector.filters;

import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.function.UnaryCondition;

/*
 * We only add classes which could be pks
 */
public class PKDisplayFilter implements UnaryCondition {

	private String shapeType;

	public PKDisplayFilter(String shapeType) {
		this.shapeType = shapeType;
	}

	public boolean execute(Object obj) {

		if (obj == null) {
			return true;
		}

		try {
			RwiPropertyMap element = (RwiPropertyMap) obj;
			// Because of short-circuiting, the RwiNode cast runs only after the shape type
			// matches; if the cast fails, the catch returns false.
			if ((shapeType.equals(element.getProperty("$shapeType")) && EjbUtil
					.possiblePK((RwiNode) element))
					|| element instanceof RwiPackage || element instanceof RwiDiagram) {
				return true;
			}
		} catch (Throwable ex) {
			return false;
		}
		return false;
	}
}
