// Replaces com.ibm.xml.parser.ContentModel (the XML4J parser, served by no registry): a stand-in written
// from this project's callers.
package com.ibm.xml.parser;

/**
 * The content model of one declared element, read from its declaration text such as
 * "(a,(b|c)*,d?)", "(#PCDATA|a)*", "EMPTY" or "ANY".
 */
public class ContentModel {
    private final String text;
    private final CMNode node;
    private int position;

    /** Reads the model text as the JDK's parser reports it (no blanks). */
    public ContentModel(String text) {
        this.text = text;
        if (text.startsWith("(")) {
            position = 0;
            node = readParticle();
        } else {
            node = null;
        }
    }

    /** Returns the model's particle tree, or null for EMPTY and ANY. */
    public CMNode getContentModelNode() {
        return node;
    }

    public String toString() {
        return text;
    }

    // particle := (name | '(' particle (sep particle)* ')') ['*' | '+' | '?']
    private CMNode readParticle() {
        CMNode result;
        if (text.charAt(position) == '(') {
            position++;
            result = readParticle();
            while (position < text.length() && (text.charAt(position) == ',' || text.charAt(position) == '|')) {
                char separator = text.charAt(position++);
                result = new CM2op(separator, result, readParticle());
            }
            if (position >= text.length() || text.charAt(position) != ')')
                throw new IllegalArgumentException("bad content model: " + text);
            position++;
        } else {
            int start = position;
            while (position < text.length() && ",|()*+?".indexOf(text.charAt(position)) < 0
                   && !Character.isWhitespace(text.charAt(position)))
                position++;
            result = new CMLeaf(text.substring(start, position));
        }
        if (position < text.length() && "*+?".indexOf(text.charAt(position)) >= 0)
            result = new CM1op(text.charAt(position++), result);
        return result;
    }
}
