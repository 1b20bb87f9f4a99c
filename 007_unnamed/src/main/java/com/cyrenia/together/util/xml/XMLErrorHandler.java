package com.cyrenia.together.util.xml;

import com.cyrenia.together.util.message.Informator;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * This class implements sax parser error handler interface and useful during xml parsing, especially validating
 */
public class XMLErrorHandler implements ErrorHandler {
    public String myFileName = null;
    public Informator myInformator = null;

    /**
     * Constructor for the XMLErrorHandler object
     *
     * @param fileName Name of parsed file that associated with all sax error messages
     * @param informator Used to inform about sax errors
     */
    public XMLErrorHandler(String fileName, Informator informator)
    {
	myInformator = informator;
	myFileName = fileName;
    }

    /**
     * This method informs Informator about errors, found in parsed file, that should be reported
     *
     * @param ex xml parse exception
     */
    public void error(SAXParseException ex)
    {
	// Errors and warnings are both reported with type 2, so the Informator cannot tell them apart.
	inform(ex, 2);
    }

    /**
     * This method informs Informator about critical file error only
     *
     * @param ex xml parse exception
     */
    public void fatalError(SAXParseException ex)
    {
	// Fatal errors use type 3. This handler never throws, so the parser decides on its own whether
	// to continue after a fatal error.
	inform(ex, 3);
    }

    private String getLocationString(SAXParseException ex)
    {
	StringBuffer str = new StringBuffer();
	// The location names the parsed file first, then the IDs that the exception supplies; for
	// example "File: a.xml SysID: a.dtd Line: 3 Col: 7".
	str.append("File: " + myFileName);

	String systemId = ex.getSystemId();
	if (systemId != null) {
	    str.append(" SysID: " + systemId);
	}
	String publicId = ex.getPublicId();
	if (publicId != null) {
	    str.append(" PublicID: " + publicId);
	}

	str.append(" Line: ");
	str.append(ex.getLineNumber());
	str.append(" Col: ");
	str.append(ex.getColumnNumber());

	return str.toString();
    }

    /**
     * This method informs Informator about errors, found in parsed file, that should be reported
     *
     * @param ex xml parse exception
     * @param type message type used in message generation (Error, warning, etc)
     */
    private void inform(SAXParseException ex, int type)
    {
	String message = ex.getMessage();
	// The file name is also passed separately so the Informator can associate the message with
	// that file.
	myInformator.printMessage(type, "XML Parser message: " + getLocationString(ex) +
		": " + message, myFileName);
    }

    /**
     * This method reports to Informator about warning during XML parsing
     *
     * @param ex xml parse exception
     */
    public void warning(SAXParseException ex)
    {
	inform(ex, 2);
    }
}
