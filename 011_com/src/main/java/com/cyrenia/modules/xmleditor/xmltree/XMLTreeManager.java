package com.cyrenia.modules.xmleditor.xmltree;

import com.ibm.xml.framework.XMLParser;
import com.ibm.xml.parser.TXDocument;
import com.ibm.xml.parsers.NonValidatingTXDOMParser;
import com.ibm.xml.parsers.TXDOMParser;
import com.cyrenia.modules.xmleditor.dtd.DTDDocumentType;
import com.cyrenia.modules.xmleditor.dtd.DTDElementDef;
import com.cyrenia.modules.xmleditor.dtd.UnknownXMLElementException;
import com.cyrenia.modules.xmleditor.dtd.impl.DTDDocumentTypeImpl;
import com.cyrenia.modules.xmleditor.utils.DebugTools;
import com.cyrenia.openapi.util.ResourceUtil;
import com.cyrenia.together.util.message.DefaultInformatorImpl;
import com.cyrenia.together.util.message.Informator;
import com.cyrenia.together.util.xml.XMLEntityResolver;
import com.cyrenia.together.util.xml.XMLErrorHandler;
import com.cyrenia.together.util.xml.XMLUtils;
import com.cyrenia.together.util.xml.XMLWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XMLTreeManager {

  /**
   * Document type definition.
   */
  private DTDDocumentType m_documentType;

  /**
   * Name of the root XML element.
   */
  private String          m_rootElementTagName;
  /**
   * XML DTD Version.
   */
  private String          m_xmlVersion     = new String();
  /**
   * XML DTD Character Encoding.
   */
  private String          m_xmlEncoding    = new String();
  /**
   * XML DTD Public ID.
   */
  private String          m_xmlPublicID    = new String();
  /**
   * XML DTD System ID.
   */
  private String          m_xmlSystemID    = new String();

  /**
   * The path for the  configuration file.
   */
  private String          m_dtdConfigFileName      = null;

  /**
   * Reference to the root element instance.
   */
  private ElementInst     m_rootElementInst        = null;

  /**
   * XML document have been modified and have not been saved.
   */
  private boolean         m_modified       = false;

  /**
   * If true the XML parser reported fatal error.
   */
  private boolean         m_xmlParserFatalError = false;

  /**
   * Create an ElementInst for the given tag in this document.
   * @param tagName
   * @param parentElementInst
   * @return a new instance of ElementInst.
   * @exception UnknownXMLElementException.
   * @see ElementInst
   */
  public ElementInst createElementInst(String tagName, ElementInst parentElementInst)
                  throws UnknownXMLElementException {
    DTDElementDef elementDef = m_documentType.findElementDef(tagName);
    if (elementDef == null) {
      throw new UnknownXMLElementException(tagName);
    }
    return new ElementInst(this, elementDef, parentElementInst);
  }

  /**
   * Hook for subclasses: get "alt" DTD file name. If this property
   * returns value, it REPLACES corresponding property in the DTD.
   * @return NULL means no replacement (we will use value as read from XML file).
   */
  protected String getAltDTDFileName() {
    return (String)null;
  }

  /**
   * If declared "alt" DTD file, read it in and return it. Subclasses
   * can xelect to use "alt" DTD file. If no such file, return null and we'll
   * use one given in XML file.
   */
  protected DTDDocumentType getAltDocumentType() throws Exception {
    String dtdFileName = getAltDTDFileName();
    if(dtdFileName != null) {
      try {
        DTDDocumentType dtd = DTDDocumentType.newInstance();
        dtd.load(dtdFileName);
        makeDTDConfigFileName(dtdFileName);
        String configFileName = getDTDConfigFileName();
        if (configFileName != null) {
          try {
            InputStream configInputStream = new FileInputStream(configFileName);
            try {
              dtd.loadConfig(configInputStream);
            } finally {
              configInputStream.close();
            }
          } catch (java.io.FileNotFoundException ex) {}
        }
        return dtd;
      } catch (Exception ex) {
        throw ex;
      } catch (Throwable e) {
        DebugTools.showException(null, e);
        throw new Exception(e.toString() + "-- fatal error");
      }
    }
    return (DTDDocumentType) null;
  }

  /**
   * Get the path to configuration file.
   * @return path for DTD configuration file or null.
   */
  protected String getDTDConfigFileName() {
    return m_dtdConfigFileName;
  }

  /**
   * Subclass specific encoding. If not empty, content is read according to
   * this encoding instead of the platform default.
   * @return encoding (ISO-8859-1, etc)
   */
  protected String getEncoding() {
    return new String();
  }

  /**
   * Get entity resolver for this XML.
   * @return XML Entity Resolver
   * @see DefaultEntityResolver
   */
  protected XMLEntityResolver getEntityResolver(Informator informator) {
    return new DefaultEntityResolver(this, informator);
  }

  /**
   * Get the root XML element.
   * @return the top level ElementInst for this document.
   * @see ElementInst
   */
  public ElementInst getRootElementInst() {
    return m_rootElementInst;
  }

  /**
   * Create the TXDOMParser.
   * @param fileName XML file path
   * @param entityResolver
   * @return TXDOMParser or null
   */
  private TXDOMParser getTXDOMParser(String fileName,
                    EntityResolver entityResolver, Informator informator) {
    TXDOMParser parser = null;
    try {
      parser = new TXDOMParser();
      ((XMLParser) parser).setErrorHandler(new XMLErrorHandler(fileName, informator) {
        public void fatalError(SAXParseException exc) {
          m_xmlParserFatalError = true;
          super.fatalError(exc);
        }
      });
      ((XMLParser) parser).setEntityResolver(entityResolver);
    }
    catch (Exception e) {
      informator.printError("Exception occured " + e.getMessage()); // NOI18N
      e.printStackTrace();
    }
    return parser;
  }

  /**
   * Create a prologue for the XML file.
   * @return Prologue string for XML parser.
   */
  protected String getXmlProlog() {
    String prolog = new String("<?xml version=\"");
    prolog += (m_xmlVersion.length() > 0) ? m_xmlVersion : "1.0";
    prolog += '"';
    if (m_xmlEncoding.length() > 0) {
      prolog += " encoding=\"" + m_xmlEncoding + '"';
    }
    prolog += "?>\n\n";

    prolog += "<!DOCTYPE " + m_rootElementTagName;
    if (m_xmlPublicID.length() > 0) { // Public
      prolog += " PUBLIC '" + m_xmlPublicID + '\'';
      if (m_xmlSystemID.length() > 0) { // System
        prolog += " '" + m_xmlSystemID + '\'';
      }
    }
    else { // Not public
      if (m_xmlSystemID.length() > 0) { // System
        prolog += " SYSTEM \"" + m_xmlSystemID + '"';
      }
    }
    prolog += '>'; // No internal entities
    return prolog;
  } // getXmlProlog

  /**
   * Initialize a new XMLTreeManager with this document type.
   * @param docType DTD for this document
   * @param rootElementTag The XML tag for the root element.
   * @exception UnknownXMLElementException.
   */
  public void initialize(DTDDocumentType docType, String rootElementTag) throws UnknownXMLElementException {
    m_documentType = docType;
    m_rootElementTagName = rootElementTag;
    m_rootElementInst = createElementInst(rootElementTag, (ElementInst)null);
  } // initialize

  /**
   * Is XML modified?
   */
  public boolean isModified() {
    return m_modified;
  }

  /**
   * Open XML from specified stream.
   *
   * @param is input stream; can be null if we should read from file
   * @param fileName file name. If the input stream is source of data
   *                 this can be used to reference source of data. (like %1.X, etc)
   * @exception Throws an IllegalArgumentException if there is a failure while loading
   *            of the input stream.
   */
  public void load(InputStream is, String fileName) throws IllegalArgumentException {

    Informator informator = new DefaultInformatorImpl();
    m_dtdConfigFileName = null;
    org.xml.sax.EntityResolver entityResolver = getEntityResolver(informator);

    TXDOMParser parser = getTXDOMParser(fileName, entityResolver, informator);
    if (parser == null) {
      String errorMsg = "Unable to open XML parser for " + fileName;
      informator.printError(errorMsg);
      throw new IllegalArgumentException(errorMsg);
    }
    else {
      m_xmlParserFatalError = false;
    }

    Document dom;
    InputStream opened = null;
    try {
      if(is == null) {
        is = opened = new FileInputStream(fileName);
      }

      String enc = getEncoding();
      enc = (enc != null) ? enc.trim() : new String();
      InputStreamReader ir = (enc.length() != 0) ? new InputStreamReader(is, enc)
                             : new InputStreamReader(is);
      org.xml.sax.InputSource source = new org.xml.sax.InputSource(ir);
      // a DTD named relative to the XML file is looked up beside the file
      if (fileName != null && new File(fileName).isFile())
        source.setSystemId(new File(fileName).toURI().toString());
      ((XMLParser)parser).parse(source);
      is.close();
      dom = ((NonValidatingTXDOMParser)parser).getDocument();
    } catch(Exception ex) {
      String errorMsg = "XML Parser Exception: " + ex + " in " + fileName;
      informator.printError(errorMsg);
      ex.printStackTrace();
      throw new IllegalArgumentException(errorMsg);
    } finally {
      if (opened != null) {
        try {
          opened.close();
        } catch (IOException e) {}
      }
    }

    if (m_xmlParserFatalError) {
      String errorMsg = "XML Parser Fatal Error in " + fileName;
      throw new IllegalArgumentException(errorMsg);
    }

    try {
      TXDocument txDoc = (TXDocument)dom;
      setVersion(txDoc.getVersion());
      setEncoding(txDoc.getEncoding());
      m_documentType = DTDDocumentType.newInstance();
      ((DTDDocumentTypeImpl)m_documentType).load(txDoc.getDTD());
      if(m_documentType.elementDefs().size() == 0) {
        // Document does not have its own DTD or this DTD is corrupted:
        // try to load alternative file.
        DTDDocumentType dtd = getAltDocumentType();
        if (dtd != null) {
          m_documentType = dtd;
        }
      }
      else {
        // using DTD from file we load configuration file
        String configFileName = getDTDConfigFileName();
        if (configFileName != null) {
          try {
            InputStream configInputStream = new FileInputStream(configFileName);
            try {
              m_documentType.loadConfig(configInputStream);
            } finally {
              configInputStream.close();
            }
          } catch (java.io.FileNotFoundException ex) {}
        }
      }
    }
    catch (Exception ex) {
      String errorMsg = "Exception: " + ex + " while opening DTD for " + fileName ;
      informator.printError(errorMsg);
      if (ex instanceof RuntimeException && !(ex instanceof IllegalArgumentException)) {
        DebugTools.showException(null, ex);
      }
      throw new IllegalArgumentException(errorMsg);
    }

    try {
      loadFromDOMDocument(dom);
    } catch (UnknownXMLElementException ex) {
      throw new IllegalArgumentException(ex.getMessage());
    }
    m_modified = false;
  } // load

  /**
   * Open XML from specified file name.
   *
   * @param fileName file path
   * @exception Throws an IllegalArgumentException if there is a failure while loading
   *            of the file.
   */
  public void load(String fileName) throws IllegalArgumentException {
    load((java.io.InputStream)null, fileName);
  }

  /**
   * Given DOM tree, load stuff into the tree (starting from root element).
   * @param dom DOM tree
   */
  public void loadFromDOMDocument(Document dom) throws UnknownXMLElementException {
      // the DTD is saved back under the name the file gives it, not the resolved path
      if (dom.getDoctype() != null && dom.getDoctype().getSystemId() != null)
        setSystemID(dom.getDoctype().getSystemId());
      Element domElement = dom.getDocumentElement();
      m_rootElementTagName = domElement.getTagName();
      m_rootElementInst = createElementInst(m_rootElementTagName, (ElementInst)null);
      m_rootElementInst.loadFromDOMElement(domElement);
  } // loadFromDOMDocument

  /**
   * Given name of DTD path, generate name for config file and set it
   */
  private void makeDTDConfigFileName(String dtdFileName) {
    String configFileName;
    int extPos = dtdFileName.lastIndexOf('.');
    configFileName = (extPos > 0) ? dtdFileName.substring(0, extPos) : dtdFileName;
    configFileName += ".config";
    setDTDConfigFileName(configFileName);
  }

  /*
   * Set DTD configuration path.
   */
  public void setDTDConfigFileName(String dtdConfigFileName) {
    m_dtdConfigFileName = dtdConfigFileName;
  }

  /**
   * Set XML document encoding (i.e. charset).
   */
  public void setEncoding(String encoding) {
    m_xmlEncoding = (encoding != null) ? encoding.trim() : new String();
  }

  /**
   * Set file modified.
   * @param modified if true XML document has been modified and have not been saved.
   */
  public void setModified(boolean modified) {
    m_modified = modified;
  }

  /**
   * Set Public ID (computed from DocType) upon successful open
   */
  public void setPublicID(String publicID) {
    m_xmlPublicID = (publicID != null) ? publicID.trim() : new String();
  }

  /**
   * Set System ID (computed from DocType) upon successful open
   */
  public void setSystemID(String systemID) {
    m_xmlSystemID = (systemID != null) ? systemID.trim() : new String();
  }

  /**
   * Set XML document version (i.e. number).
   */
  public void setVersion(String version) {
    m_xmlVersion = (version != null) ? version.trim() : new String();
  }

  /**
   * Create DOM document, get element instances to store themselves into it;
   * then write out document.
   */
  public void store(PrintWriter out) {
    Informator informator = new DefaultInformatorImpl();
    Document dom = XMLUtils.getDocumentInstance(informator);
    if (dom == null) {
      return;
    }
    storeToDOMDocument(dom);
    XMLWriter writer = new XMLWriter(out);
    writer.setPrologue(getXmlProlog());
    writer.printNode(dom);
    writer.close();
  }

  /**
   * Given DOM tree, create element and let element store content.
   */
  public void storeToDOMDocument(Document dom) {
    if(m_rootElementInst == null) {
      return ;
    }
    Element domElement = dom.createElement(m_rootElementTagName);
    dom.appendChild(domElement);
    m_rootElementInst.storeToDOMElement(domElement);
  }

  /**
   * Notify element to update Together model when XML model chanes.
   */
  public void updateTogetherModel() {
    if(m_rootElementInst != null) {
      m_rootElementInst.updateTogetherModel();
    }
  }


/****************************************************************************/
/**
 * XML specialized entity resolver. Will first check for declared "alt" DTD.
 * If so, returns contents of this DTD instead on the one given in XML file;
 * otherwise conducts standard resolution (i.e. calls superclass). In
 * a more sofisticated config file we can let subclass choose (return TRUE)
 * if "alt" resources need be preferred.
 */
public static class DefaultEntityResolver extends XMLEntityResolver {
  protected XMLTreeManager m_xmlTreeManager;

  public DefaultEntityResolver(XMLTreeManager xmtreeManager, Informator informator) {
    super(informator);
    m_xmlTreeManager = xmtreeManager;
  }

  /**
   * Oreded execution:
   * 1) If alt DTD file declared, return info about this file.
   * 2) Let superclass try to resolve.
   * 3) Fail
   */
  public InputSource getResource(String partialURI) {

    String altFileName = m_xmlTreeManager.getAltDTDFileName();
    if(altFileName != null) {
      try {
        FileInputStream fis = new FileInputStream(altFileName);
        InputStreamReader ir = new InputStreamReader(fis);
        InputSource source = new InputSource(ir);
        setConfigFileName(altFileName);
        return source;
      } catch (IOException ex) {
      }
    }

    // 2 Let superclass try to resolve
    InputSource source = super.getResource(partialURI);
    if (source != null) {
      java.io.File f = ResourceUtil.getResource(getClass(), partialURI);
      if(f != null) {
        setConfigFileName(f.getPath());
      }
    }
    return source;
  }

  /**
   * Store Public and System IDs, derive the config file name from the
   * system ID URL, then let superclass resolve.
   */
  public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
    m_xmlTreeManager.setPublicID(publicId);
    m_xmlTreeManager.setSystemID(systemId);

    // Check if the file name is derived from URL
    if (systemId != null && systemId.length() > 0) {
      try {
        URL url = new URL(systemId);
        String systemFileName = url.getFile();
        systemFileName = systemFileName.replace('/', File.separatorChar);
        setConfigFileName(systemFileName);
      }
      catch (Exception ex) {}
    }
    return super.resolveEntity(publicId, systemId);
  }

  /**
   * Set DTD configuration path
   * @param path for DTD configuration file
   */
  private void setConfigFileName(String path) {
    m_xmlTreeManager.makeDTDConfigFileName(path);
  }

}
/****************************************************************************/

}
