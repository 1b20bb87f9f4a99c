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
				DiagramNode node1 = (DiagramNode)o1;
				DiagramNode node2 = (DiagramNode)o2;
				// Nodes with equal x are ordered by y, then by identity, so none is dropped.
				int c = new Integer(node1.getItem().x()).compareTo(new Integer(node2.getItem().x()));
				if (c == 0) c = new Integer(node1.getItem().y()).compareTo(new Integer(node2.getItem().y()));
				if (c == 0) c = new Integer(System.identityHashCode(node1)).compareTo(new Integer(System.identityHashCode(node2)));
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
				DiagramNode node1 = (DiagramNode)o1;
				DiagramNode node2 = (DiagramNode)o2;
				// Nodes with equal y are ordered by x, then by identity, in the same way.
				int c = new Integer(node1.getItem().y()).compareTo(new Integer(node2.getItem().y()));
				if (c == 0) c = new Integer(node1.getItem().x()).compareTo(new Integer(node2.getItem().x()));
				if (c == 0) c = new Integer(System.identityHashCode(node1)).compareTo(new Integer(System.identityHashCode(node2)));
				return c;
			}

			public boolean equals(Object o) {
			    return false;
			}
		});
	}
}
