// Replaces com.ibm.xml.parser.Parser (the XML4J parser, served by no registry): a stand-in written
// from this project's callers that reads DTDs with the JDK's own SAX parser (javax.xml.parsers).
package com.ibm.xml.parser;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.EntityResolver2;

/**
 * Reads DTD files: errors go to an ErrorListener and every entity (the DTD itself and the parts
 * it refers to) is opened and closed through a StreamProducer.
 */
public class Parser {
    /** Root element name of the bare document in which a DTD stream is read. */
    private static final String READING_ROOT = "dtd";

    private final String name;
    private final ErrorListener errorListener;
    private final StreamProducer streamProducer;

    /** name identifies the input in messages. */
    public Parser(String name, ErrorListener errorListener, StreamProducer streamProducer) {
        this.name = name;
        this.errorListener = errorListener;
        this.streamProducer = streamProducer;
    }

    /** Opens an entity through the stream producer. */
    public Source getInputStream(String publicId, String systemId, String url) {
        return streamProducer.getInputStream(publicId, systemId, url);
    }

    /**
     * Reads a DTD from the source, with the parts it refers to opened through the stream producer.
     * Errors are told to the error listener; on a fatal one the DTD holds what was read before it.
     * The DTD is named after the first element it declares. Every opened source is closed.
     */
    public DTD readDTDStream(final Source source) {
        final DTD dtd = new DTD(READING_ROOT, null, name);
        final Vector opened = new Vector();
        opened.addElement(source);
        EntityResolver2 resolver = new EntityResolver2() {
            /** The bare document has no internal subset, so the first entity asked for is the DTD. */
            private boolean dtdGiven = false;

            public InputSource getExternalSubset(String rootName, String baseURI) {
                return null;
            }

            public InputSource resolveEntity(String publicId, String systemId) {
                return resolveEntity(null, publicId, null, systemId);
            }

            public InputSource resolveEntity(String entityName, String publicId, String baseURI, String systemId) {
                if (!dtdGiven) {
                    dtdGiven = true;
                    InputSource input = source.toInputSource();
                    input.setSystemId(systemId);
                    return input;
                }
                Source part = streamProducer.getInputStream(publicId, systemId, systemId);
                InputSource input;
                if (part == null) {
                    errorListener.error(publicId, 0, 0, systemId, "cannot open " + systemId);
                    input = new InputSource(new java.io.StringReader(""));
                } else {
                    opened.addElement(part);
                    input = part.toInputSource();
                }
                input.setPublicId(publicId);
                input.setSystemId(systemId);
                return input;
            }
        };
        ErrorHandler errors = new ErrorHandler() {
            public void warning(SAXParseException e) throws SAXException {
                tell(e);
            }

            public void error(SAXParseException e) throws SAXException {
                tell(e);
            }

            public void fatalError(SAXParseException e) throws SAXException {
                tell(e);
                throw e;
            }

            private void tell(SAXParseException e) throws SAXException {
                String where = e.getSystemId() == null ? name : e.getSystemId();
                if (errorListener.error(e.getPublicId(), e.getLineNumber(), e.getColumnNumber(), where, e.getMessage()) != 0)
                    throw e;
            }
        };
        try {
            DTDReader.read(dtd, DTDReader.doctypeDocument(READING_ROOT, null, name, null), resolver, errors);
        } catch (SAXParseException e) {
            // already told to the listener
        } catch (SAXException e) {
            errorListener.error(null, 0, 0, name, e.getMessage());
        } catch (IOException e) {
            errorListener.error(null, 0, 0, name, e.toString());
        } finally {
            for (Enumeration e = opened.elements(); e.hasMoreElements();)
                streamProducer.closeInputStream((Source) e.nextElement());
        }
        Enumeration elements = dtd.getElementDeclarations();
        if (elements.hasMoreElements())
            dtd.rename(((ElementDecl) elements.nextElement()).getName());
        return dtd;
    }
}
