// Replaces com.ibm.xml.parser.TXNotation (the XML4J parser, served by no registry): a stand-in written
// from this project's callers.
package com.ibm.xml.parser;

/**
 * The declaration of one notation in a DTD.
 */
public class TXNotation {
    private final String name;
    private final String publicId;
    private final String systemId;

    public TXNotation(String name, String publicId, String systemId) {
        this.name = name;
        this.publicId = publicId;
        this.systemId = systemId;
    }

    public String getNodeName() {
        return name;
    }

    public String getPublicId() {
        return publicId;
    }

    public String getSystemId() {
        return systemId;
    }
}
