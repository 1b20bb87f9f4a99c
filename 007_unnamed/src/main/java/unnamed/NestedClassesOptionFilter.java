/*
 * Predicate that accepts only the exact string "parser.enable.nested_classes"; an argument that is
 * not a String throws ClassCastException.
 */
package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

public final class NestedClassesOptionFilter implements UnaryPredicate
{
	public boolean execute(Object obj)
	{
		return ((String)obj).equals("parser.enable.nested_classes");
	}
}
