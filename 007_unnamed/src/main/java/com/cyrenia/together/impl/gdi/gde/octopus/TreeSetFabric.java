package com.cyrenia.together.impl.gdi.gde.octopus;

import com.cyrenia.together.impl.gdi.gde.DiagramNode;

import java.util.Comparator;
import java.util.TreeSet;

/**
 * Builds TreeSets of DiagramNodes ordered by their item's x or y.
 */
public class TreeSetFabric {
	public static TreeSet getSortedByX(){
		return new TreeSet(new Comparator() {
			public int compare(Object o1, Object o2) {
				DiagramNode i1 = (DiagramNode)o1;
				DiagramNode i2 = (DiagramNode)o2;
				// Nodes with equal x are ordered by y, then by identity, so none is dropped.
				int c = new Integer(i1.getItem().x()).compareTo(new Integer(i2.getItem().x()));
				if (c == 0) c = new Integer(i1.getItem().y()).compareTo(new Integer(i2.getItem().y()));
				if (c == 0) c = new Integer(System.identityHashCode(i1)).compareTo(new Integer(System.identityHashCode(i2)));
				return c;
			}

			public boolean equals(Object o) {
			    return false;
			}
		});
	}

	public static TreeSet getSortedByY(){
		return new TreeSet(new Comparator() {
			public int compare(Object o1, Object o2) {
				DiagramNode i1 = (DiagramNode)o1;
				DiagramNode i2 = (DiagramNode)o2;
				// Nodes with equal y are ordered by x, then by identity, in the same way.
				int c = new Integer(i1.getItem().y()).compareTo(new Integer(i2.getItem().y()));
				if (c == 0) c = new Integer(i1.getItem().x()).compareTo(new Integer(i2.getItem().x()));
				if (c == 0) c = new Integer(System.identityHashCode(i1)).compareTo(new Integer(System.identityHashCode(i2)));
				return c;
			}

			public boolean equals(Object o) {
			    return false;
			}
		});
	}
}
