package unnamed;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;

import java.util.HashSet;

/**
 * Superclass for searches of the class hierarchy.
 */

abstract public class ClassHierarchySearch {

	/**
	 * Search the given class and its inherited classes for an instance
	 * where matchClass returns non-null. Consider them in the order given by
	 * SciClass.inheritances().
	 */
	public Object searchHierarchy(SciClass clazz) {
		// The visited set stops cycles and repeated ancestors reached by more than one path; it is
		// never cleared, so each instance is meant for one search.
		if (clazz == null || visited.contains(clazz))
			return null;
		visited.add(clazz);
		Object result = matchClass(clazz);
		if (result != null)
			return result;
		SciInheritanceEnumeration inheritances = clazz.inheritances();
		while (inheritances.hasMoreElements()) {
			SciClass next = (SciClass)
			((SciReference)inheritances.nextSciInheritance()).getReferencedElement();
			// Depth-first: a superclass's whole ancestry is searched before the next directly
			// inherited class.
			result = searchHierarchy(next);
			if (result != null)
				return result;
		}
		return null;
	}

	/**
	 * Match the given class with whatever is interesting.
	 * Return null if there is no match, otherwise return the desired object.
	 */
	abstract public Object matchClass(SciClass clazz);

	public HashSet visited = new HashSet();
}
