// Replaces com.ibm.xml.parser.CMNode (the XML4J parser, served by no registry): a stand-in written
// from this project's callers.
package com.ibm.xml.parser;

/**
 * A particle of an element's content model: a leaf naming an element (or #PCDATA), a repeated
 * particle, or two particles joined by ',' or '|'.
 */
public abstract class CMNode {
}
