package com.cyrenia.component.actionSystem;

import java.util.Vector;

/**
 * Orders group children by constraints: FIRST, LAST, DEFAULT or null, or a string made by before
 * or after.
 */
public class GenericSorter implements Sorter
{
	public static final String FIRST = "first";
	public static final String LAST = "last";
	public static final String BEFORE = "before";
	public static final String AFTER = "after";
	public static final String DEFAULT = "default";

	/** aus der Menüsortierung kann es mehre Resultate geben, in dieser methode wird dies geglättet.
	  aus der Sortierung { (c) {after a}, (d) {after b} } wird hier {b,d,a,c}
	  */
	public void postProcessSortedItems(Vector a,ActionBase[] components,Object[] constrains) {
		for(int i=0;i < a.size();i++) {
			int index = searchIndexOf(components,(ActionBase)a.elementAt(i));
			String before = (String) constrains[index];
			// insert all sortconstrains of type after, otherwise they are ignored because the
			// item they refere is inserted into the delaylist and has to wait until all before itself
			// are inserted.
			if (before != null && before.startsWith(GenericSorter.AFTER)) {
				int x = i+1;
				for(int j=0;j < constrains.length;j++) {
					String other = (String)constrains[j];
					if (j != index && before.equals(other)) {
						int current = a.indexOf(components[j]);
						if (current > x) {
							a.removeElementAt(current);
							a.insertElementAt(components[j],x++);
						}
					}
				}
			}
		}
	}

	/**
	 * Yields "after " plus the id; sort splits at the first space to get the id.
	 */
	public static String after(String nameOfComponent) {
		return GenericSorter.AFTER + " " + nameOfComponent;
	}

	public static String before(String nameOfComponentOfComponent) 	{
		return GenericSorter.BEFORE + " " + nameOfComponentOfComponent;
	}

	/** @param sorted the sorted component list must have same size as components
	*/
	public int[] getResult(ActionBase components[],Vector sorted) {
		// Precondition: sorted has the same size as components, or indexing fails. result[j] is
		// the new position of components[j].
		int result[] = new int[sorted.size()];
		for(int j=0;j < components.length;j++) {
			result[j] = sorted.indexOf(components[j]);
		}
		return result;
	}
	public int searchIndexOf(Vector tosearch,String nameOfComponent) {
		for(int k=0;k < tosearch.size();k++) {
			if (((ActionBase)tosearch.elementAt(k)).getId().equals(nameOfComponent))
				return k;
		}
		return -1;
	}
	public int searchIndexOf(ActionBase[] tosearch,ActionBase nameOfComponent) {
		for(int k=0;k < tosearch.length;k++) {
			if (tosearch[k] == nameOfComponent)
				return k;
		}
		return -1;
	}
	public int searchIndexOf(ActionBase[] tosearch,String nameOfComponent) {
		for(int k=0;k < tosearch.length;k++) {
			if (tosearch[k].getId().equals(nameOfComponent))
				return k;
		}
		return -1;				
	}
	
	/**
	 * Constants are compared by reference, so FIRST, LAST and DEFAULT must be these very String
	 * objects, not equal copies.
	 */
	public int[] sort(ActionBase[] components,Object[] constrains) {
		ActionBase[] actionItems = new ActionBase[components.length];
		for(int j=0;j < components.length;j++)
			actionItems[j] = components[j];
		
		Vector v = new Vector();
		int permutationCount;
		// start marks the end of the FIRST block and the default items; LAST items stay behind it.
		int start = 0;	// aktuelle position innerhalb der liste v an die ein geordnetes element eingefügt wird, wenn auf
				// default (null ist default) gesetzt ist.

		// alle first und last items gehen in die liste ein
		for(int j=0;j < actionItems.length;j++) {
			// FIRST items keep their array order; start counts how many were placed.
			if (constrains[j] == FIRST) {
				start++;
				v.addElement(actionItems[j]);
			} 
		}

		// falls items ungleich der länge dann ist davon auzugehen dasz in der liste items markiert sind die 
		// keine bestimmte position an fordern, dazu die items - da schon da, trotzdem in die list einbeziehen.
		if (v.size() == actionItems.length) {
			return getResult(components,v);
		}

		// alle last items gehen in die liste ein
		for(int j=0;j < actionItems.length;j++) {
			if (constrains[j] == LAST) {
				v.addElement(actionItems[j]);
			}
		}

		if (v.size() == actionItems.length) {
			return getResult(components,v);
		}

		// default-einsortierte item in die liste konstruieren
		for(int j=0;j < actionItems.length;j++) {
			// DEFAULT and null items are inserted at start, after the FIRST items and before the
			// LAST ones.
			if (constrains[j] == DEFAULT || constrains[j] == null) {
				v.insertElementAt(actionItems[j],start++);
			}
		}

		if (v.size() == actionItems.length) {
			return getResult(components,v);
		}
		
		permutationCount = 0;
		// jetzt müssen die restlichen elemente einsortiert werden
		for(int j=0;j < actionItems.length;j++) {
			if (constrains[j] != null && !(constrains[j] == DEFAULT || constrains[j] == LAST || constrains[j] == FIRST)) {
				// constrain must be before("...") or after("...")
				if (!(constrains[j] instanceof String)) {
					throw new IllegalArgumentException("Invalid sorting constrains: " + constrains[j]);
				}

				int pos;
				String s = (String)constrains[j];
				int index = s.indexOf(' ');
				// For "before x" this gives "x"; with no space index is -1, so the whole string is
				// taken, and the check below rejects it.
				String compIdBE = s.substring(index + 1);
				if ((!s.startsWith(BEFORE) && !s.startsWith(AFTER)) || index < 0 || compIdBE.length() == 0) {
					throw new IllegalArgumentException("Invalid sorting constrains: " + constrains[j]);
				}

				pos = searchIndexOf(v,compIdBE);
				// falls compIdBE noch nicht eingefügt ist, dann mit dem anfang anfangen... bzw. später wieder
				// da ansetzen
				if (pos < 0) {
					// Guards against endless swapping when references form a cycle; after more
					// than length swaps the item goes to start.
					if (permutationCount > actionItems.length) {
						System.err.println("----------------permutationCount=" + permutationCount + " > actionItems.length!!!" + actionItems.length);
						pos = start;						
					} else {
						// If the referenced item is still unplaced, it is swapped into slot j and
						// handled first, then j is retried.
						int index2 = searchIndexOf(actionItems,compIdBE);
						if (index2 >= 0) {
							permutationCount++;
							ActionBase swap0 = actionItems[j];
							Object swap1 = constrains[j];
							actionItems[j] = actionItems[index2];
							constrains[j] = constrains[index2];
							actionItems[index2] = swap0;
							constrains[index2] = swap1;
							j--;
							continue;
						} 
						// das element auf das referenziert wird existiert nicht.
						pos = start;
					}
				}
				permutationCount = 0;
				if (s.startsWith(AFTER)) {
					// For after, insert just past the target; Math.min keeps pos within the
					// vector.
					pos = Math.min(pos+1,v.size());
				}
				v.insertElementAt(actionItems[j],pos);
				// Items inserted at or before start push the insertion point for later defaults
				// forward.
				if (pos <= start) {
					start++;
				}
			}
		}
		if (v.size() == actionItems.length) {
			postProcessSortedItems(v,actionItems,constrains);
			return getResult(components,v);
		} 
		// Reached only when not every item was placed.
		throw new RuntimeException("Something wrong :-(");		
	}
}
