/*
 * Builds diagram content by overriding the node, member and link creation hooks of
 * BasicModelImporter. Each hook asks the diagram or element to create an object from the pattern
 * "DefaultFor:" followed by the configured shape type. Node creation also passes the language
 * given to the constructor. For example, a link shape type of "X" gives the pattern
 * "DefaultFor:X".
 */
package com.cyrenia.modules.dbmodeling.util;

public class SourceModelImporter extends BasicModelImporter {

    private String myLanguage;

    public SourceModelImporter(com.cyrenia.openapi.rwi.RwiDiagram diagram, String nodeShapeType, String memberShapeType, String linkShapeType, String language) {
        super(diagram, nodeShapeType, memberShapeType, linkShapeType);
        myLanguage = language;
    }

    public SourceModelImporter(com.cyrenia.openapi.rwi.RwiPackage pkg, String nodeShapeType, String memberShapeType, String linkShapeType, String language) {
        super (pkg, nodeShapeType, memberShapeType, linkShapeType);
        myLanguage = language;
    }

    protected com.cyrenia.openapi.rwi.RwiLink createLinkImpl(com.cyrenia.openapi.rwi.RwiElement source, com.cyrenia.openapi.rwi.RwiElement dest) {
        return source.createOutgoingLinkByPattern( new StringBuffer("DefaultFor:").append(getLinkShapeType()).toString(), dest );
    }

    protected com.cyrenia.openapi.rwi.RwiMember createMemberImpl(com.cyrenia.openapi.rwi.RwiNode node) {
        return node.createMemberByPattern( new StringBuffer("DefaultFor:").append(getMemberShapeType()).toString() );
    }

    protected com.cyrenia.openapi.rwi.RwiNode createNodeImpl() {
        // Creates the node through the diagram using the importer's language, then returns the
        // node from the result.
        return getDiagram().createNodeByPattern(getLanguage(), new StringBuffer("DefaultFor:").append(getNodeShapeType()).toString()).getNode();
    }

    protected String getLanguage() {
        return myLanguage;
    }

}
