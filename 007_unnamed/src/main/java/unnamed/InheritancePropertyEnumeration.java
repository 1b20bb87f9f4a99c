/*
 * Wraps an inheritance enumeration so that each inheritance comes back as an InheritanceProperty
 * with the same extendsMode. A null enumeration is treated as empty: hasMoreElements is false and
 * nextRwiProperty returns null.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;

public class InheritancePropertyEnumeration implements RwiPropertyEnumeration {
	
	public SciInheritanceEnumeration inheritances;
	public boolean extendsMode;

	public InheritancePropertyEnumeration(SciInheritanceEnumeration inheritances, boolean extendsMode) {
		this.inheritances = inheritances;
		this.extendsMode = extendsMode;
	}

	public boolean hasMoreElements () {
		return inheritances == null ? false : inheritances.hasMoreElements();
	}
	
	public Object nextElement () {
		return nextRwiProperty();
	}
	
	public RwiProperty nextRwiProperty () {
		// Each call builds a new wrapper.
		return inheritances == null ? null : new InheritanceProperty(inheritances.nextSciInheritance(), extendsMode);
	}	
}
