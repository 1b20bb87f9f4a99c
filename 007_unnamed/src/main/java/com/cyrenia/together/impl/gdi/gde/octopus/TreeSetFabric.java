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
				// Nodes with equal x count as duplicates, so the TreeSet keeps only the first of
				// them.
				return new Integer(i1.getItem().x()).compareTo(new Integer(i2.getItem().x()));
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
				// Nodes with equal y count as duplicates in the same way.
				return new Integer(i1.getItem().y()).compareTo(new Integer(i2.getItem().y()));
			}

			public boolean equals(Object o) {
			    return false;
			}
		});
	}
}
