// Replaces com.ibm.xml.parser.CM2op (the XML4J parser, served by no registry): a stand-in written
// from this project's callers.
package com.ibm.xml.parser;

/**
 * Two content model particles joined as a sequence (type ',') or a choice (type '|'). A list of
 * three or more is nested to the left: (a,b,c) is ((a,b),c).
 */
public class CM2op extends CMNode {
    private final int type;
    private final CMNode left;
    private final CMNode right;

    public CM2op(int type, CMNode left, CMNode right) {
        this.type = type;
        this.left = left;
        this.right = right;
    }

    /** Returns ',' or '|'. */
    public int getType() {
        return type;
    }

    public CMNode getLeft() {
        return left;
    }

    public CMNode getRight() {
        return right;
    }

    public String toString() {
        return "(" + left + (char) type + right + ")";
    }
}
