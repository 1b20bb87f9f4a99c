// Replaces com.ibm.xml.parser.StreamProducer (the XML4J parser, served by no registry): a stand-in written
// from this project's callers.
package com.ibm.xml.parser;

/**
 * Opens the entities (such as external DTD parts) that a Parser reads, and closes them after.
 */
public interface StreamProducer {
    /** Opens the entity, or returns null when it cannot be had. */
    Source getInputStream(String publicId, String systemId, String url);

    void closeInputStream(Source source);
}
