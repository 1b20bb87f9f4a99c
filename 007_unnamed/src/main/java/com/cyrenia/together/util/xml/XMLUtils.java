package com.cyrenia.together.util.xml;

import com.ibm.xml.parsers.DOMParser;
import com.cyrenia.together.util.message.Informator;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;

/**
 * This class provides some static methods that could be useful in xml parsing, modeining, etc
 *
 */
public class XMLUtils {
  public static final String DOCUMENT_IMPL_CLASS_NAME = "com.ibm.xml.dom.DocumentImpl";

  /**
   * Factory method that returns properly initialized instance of XML parser
   *
   * @param file_name Name of parsing file
   * @param informator Performs errors reporting
   */
  public static DOMParser getDOMParser(String file_name, Informator informator) {
    DOMParser parser = null;
    try {
      parser = new DOMParser();

      parser.setErrorHandler(new XMLErrorHandler(file_name, informator));
      // Sets the parser's node expansion mode to 0.
      parser.setNodeExpansion(0);

    }
    catch (Exception ex) {
      // Construction failures are reported instead of thrown, so callers get null and must check
      // for it.
      informator.printError("Exception occured " + ex.getMessage());
      ex.printStackTrace();
    }
    return parser;
  }

  /**
   * Factory method that returns properly initialized parser with given entity resolver
   *
   * @param file_name Name of parsing file
   * @param resolver XMLEntityResolver that used in parsing for redireciton of DTD files
   * @param informator Performs errors reporting
   */
  public static DOMParser getDOMParser(String file_name, EntityResolver resolver, Informator informator) {
    DOMParser parser = getDOMParser(file_name, informator);
    // The resolver is only set when the parser was created; on failure the null is passed through.
    if (parser != null) {
      parser.setEntityResolver(resolver);
    }
    return parser;
  }

  /**
   * Factory method that can create Documents for DOM
   * 
   * @param informator used to report errors (if occurs)
   * @return  DOM Document
   */
  public static Document getDocumentInstance(Informator informator) {
    Document document = null;
    try {
      // Loaded by name through reflection instead of a direct reference to the parser's document
      // class, so it is only found at run time; if it is missing this logs the error and returns
      // null.
      document = (Document) Class.forName(DOCUMENT_IMPL_CLASS_NAME).newInstance();
    } catch (ClassNotFoundException e) {
      informator.printError("Document implementation class " + DOCUMENT_IMPL_CLASS_NAME + " not found");
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      informator.printError("Document implementation class " + DOCUMENT_IMPL_CLASS_NAME + " - Illegal Access Exception");
      e.printStackTrace();
    } catch (InstantiationException e) {
      informator.printError("Document implementation class " + DOCUMENT_IMPL_CLASS_NAME + " Instatiation Exception");
      e.printStackTrace();
    }
    return document;
  }
}
