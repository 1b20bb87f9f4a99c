/*
 * Parses one XMI file with a SAX parser and returns the XmiModel built by an XmiHandler. Each
 * parse call first runs configure, which makes a new model and handler and installs the handler
 * and an XMIEntityResolver on the parser. Any failure is rethrown as a plain Exception carrying
 * only the original message, and the input stream is closed in every case.
 */
package unnamed;

import com.ibm.xml.framework.XMLParser;
import com.ibm.xml.parsers.SAXParser;
import com.cyrenia.modules.interchange.xmi.framework.XMIEntityResolver;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;

public class XmiLoader {

    public String fileName;

    /**
     * Passed to XmiHandler as its error level; 1 makes parse errors rethrow.
     */
    public int verbosity;

    public boolean strict;

    public SAXParser parser;

    public XmiModel model;

    public XmiHandler handler;

    public XmiLoader(String name, int errorLevel, boolean isStrict) {
        fileName = name;
        verbosity = errorLevel;
        strict = isStrict;
        parser = new SAXParser();
    }

    public XmiModel parse() throws Exception {
        InputStream in = null;
        try {
            // Runs before the file is opened, so each parse gets its own model and handler.
            configure(fileName);
            in = new FileInputStream(fileName);
            parser.parse(new InputSource(in));
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return model;
    }

    private void configure(String importFile) throws ModelException, IOException {
        model = new XmiModel(importFile);
        handler = new XmiHandler(model, verbosity);

        parser.setDocumentHandler(handler);
        XMIEntityResolver qr = new XMIEntityResolver();
        parser.setEntityResolver(qr);
        ((XMLParser) parser).setErrorHandler(handler);
    }
}
