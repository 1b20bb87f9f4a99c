// Replaces com.ibm.xml.parser.CM1op (the XML4J parser, served by no registry): a stand-in written
// from this project's callers.
package com.ibm.xml.parser;

/**
 * A repeated content model particle; its type is the repetition character '*', '+' or '?'.
 */
public class CM1op extends CMNode {
    private final int type;
    private final CMNode node;

    public CM1op(int type, CMNode node) {
        this.type = type;
        this.node = node;
    }

    /** Returns '*', '+' or '?'. */
    public int getType() {
        return type;
    }

    public CMNode getNode() {
        return node;
    }

    public String toString() {
        return "(" + node + ")" + (char) type;
    }
}
