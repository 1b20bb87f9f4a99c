package com.cyrenia.modules.bolero;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * Error handler for the XML parser.
 */
class XMLErrorHandler implements ErrorHandler {

  /**
   * The file that is currently imported (for message).
   */
  private String myFileName = null;
  /**
   * Constructor.
   * @param filename The file that is currently imported (for message).
   */
  public XMLErrorHandler (String filename) {
    myFileName = filename;
  }

  /**
   * Called if a non-fatal error ocurres.
   * @param exc Exception thrown by the XML parser.
   */
  public void error(SAXParseException exc) {
    int type = 2;
  }

  /**
   * Called if a fatal ocurres.
   * @param exc Exception thrown by the XML parser.
   */
  public void fatalError(SAXParseException exc) {
    // Severity 3 is the level this module uses for errors elsewhere.
    int type = 3;
    inform(exc, type);
  }

  /**
   * Generates a location message string.
   * @param ex Exception thrown by the XML parser.
   * @return A string with some position is the XML file.
   */
  private String getLocationString(SAXParseException ex) {
    // Example result: "File: a.xml SysID: x.dtd Line: 12 Col: 5". SysID and PublicID appear only
    // when the parser supplies them, while line and column are always appended.
    StringBuffer str = new StringBuffer();

    str.append("File: " + myFileName);

    String systemId = ex.getSystemId();
    if (systemId != null)
        str.append(" SysID: " + systemId);


    String publicId = ex.getPublicId();
    if (publicId != null)
       str.append(" PublicID: " + publicId);
      str.append(" Line: ");
      str.append(ex.getLineNumber());
      str.append(" Col: ");
      str.append(ex.getColumnNumber());

    return str.toString();
  }

  /**
   * Informs the user about exceptions ocurred during parsing process through BoleroImport.
   * @param exc Exception thrown by the XML parser.
   * @param type Type of the message.
   */
  private void inform(SAXParseException exc, int type) {
    String msg = exc.getMessage();
    // The file name is passed along so the message is attributed to the file being imported.
    BoleroImport.printInformationMessage(type, "XML Parser message: " + getLocationString(exc) + ": " + msg, myFileName);
  }

  /**
   * Called if a warning ocurres.
   * @param exc Exception thrown by the XML parser.
   */
  public void warning(SAXParseException exc) {
    int type = 2;
  }
}
