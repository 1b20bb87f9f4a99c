// Replaces com.ibm.xml.parser.CMLeaf (the XML4J parser, served by no registry): a stand-in written
// from this project's callers.
package com.ibm.xml.parser;

/**
 * A content model particle naming one element, or "#PCDATA" for text.
 */
public class CMLeaf extends CMNode {
    private final String name;

    public CMLeaf(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
