/*
 * Accepts null and elements of the given shape type that EjbUtil.possiblePK accepts; unlike the
 * display variant, it does not let packages and diagrams through.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector.filters;

import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.function.UnaryCondition;

/*
 * We only add classes which could be pks
 */
public class PKSelectFilter implements UnaryCondition {
	private String shapeType;

	public PKSelectFilter(String shapeType) {
		this.shapeType = shapeType;
	}

	public boolean execute(Object obj) {
		if (obj == null) {
			return true;
		}

		// A non-RwiPropertyMap object, a matching element that is not an RwiNode, or any throwable
		// from possiblePK all give false.
		try {
			RwiPropertyMap element = (RwiPropertyMap) obj;
			if ((shapeType.equals(element.getProperty("$shapeType")) && EjbUtil.possiblePK((RwiNode) element))) {
				return true;
			}
		} catch (Throwable ex) {
			return false;
		}

		return false;
	}
}
