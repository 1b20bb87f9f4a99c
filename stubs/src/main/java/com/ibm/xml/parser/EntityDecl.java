// Replaces com.ibm.xml.parser.EntityDecl (the XML4J parser, served by no registry): a stand-in written
// from this project's callers.
package com.ibm.xml.parser;

/**
 * The declaration of one general entity in a DTD: internal with a value, or external with system
 * and public identifiers (and a notation when unparsed).
 */
public class EntityDecl {
    private final String name;
    private final String value;
    private final String publicId;
    private final String systemId;
    private final String notationName;

    /** An internal entity. */
    public EntityDecl(String name, String value) {
        this(name, value, null, null, null);
    }

    /** An external entity; notationName is null for a parsed one. */
    public EntityDecl(String name, String publicId, String systemId, String notationName) {
        this(name, null, publicId, systemId, notationName);
    }

    private EntityDecl(String name, String value, String publicId, String systemId, String notationName) {
        this.name = name;
        this.value = value;
        this.publicId = publicId;
        this.systemId = systemId;
        this.notationName = notationName;
    }

    public String getNodeName() {
        return name;
    }

    public boolean isExternal() {
        return systemId != null;
    }

    public String getValue() {
        return value;
    }

    public String getPublicId() {
        return publicId;
    }

    public String getSystemId() {
        return systemId;
    }

    public String getNotationName() {
        return notationName;
    }
}
