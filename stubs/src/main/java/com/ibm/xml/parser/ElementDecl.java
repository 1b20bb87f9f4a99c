// Replaces com.ibm.xml.parser.ElementDecl (the XML4J parser, served by no registry): a stand-in written
// from this project's callers.
package com.ibm.xml.parser;

/**
 * The declaration of one element in a DTD.
 */
public class ElementDecl {
    /** Content type of an element declared EMPTY. */
    public static final int EMPTY = 1;
    /** Content type of an element declared ANY. */
    public static final int ANY = 2;
    /** Content type of an element with a model group (mixed or element content). */
    public static final int MODEL_GROUP = 4;

    private final String name;
    private final ContentModel contentModel;

    public ElementDecl(String name, ContentModel contentModel) {
        this.name = name;
        this.contentModel = contentModel;
    }

    public String getName() {
        return name;
    }

    /** Returns EMPTY, ANY or MODEL_GROUP. */
    public int getContentType() {
        String model = contentModel.toString();
        if ("EMPTY".equals(model))
            return EMPTY;
        if ("ANY".equals(model))
            return ANY;
        return MODEL_GROUP;
    }

    ContentModel getContentModel() {
        return contentModel;
    }
}
