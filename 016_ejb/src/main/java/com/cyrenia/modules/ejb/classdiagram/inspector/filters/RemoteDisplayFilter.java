/*
 * Accepts null, packages, diagrams, and elements whose $shapeType equals the given shape type and
 * that have an $ejbRemote property; it rejects everything else.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector.filters;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.function.UnaryCondition;

public class RemoteDisplayFilter implements UnaryCondition{

	private String shapeType;

	public RemoteDisplayFilter(String shapeType){

		this.shapeType=shapeType;
	}

	public boolean execute(Object obj) {
		if (obj == null) {
			return true;
		}

		// Any throwable gives false, for example from an object that is not an RwiPropertyMap or
		// from a null shapeType.
		try {
			RwiPropertyMap element = (RwiPropertyMap) obj;

			if (((shapeType.equals(element.getProperty("$shapeType")) && element.hasProperty("$ejbRemote"))
					|| element instanceof RwiPackage || element instanceof RwiDiagram)) {
				return true;
			}
		} catch (Throwable ex) {
			return false;
		}
		return false;
	}
}
