package com.cyrenia.modules.ejbframework.xmleditor;

import com.cyrenia.modules.ejbframework.ASPlugin;
import com.cyrenia.modules.ejbframework.utils.ConfigProperties;
import com.cyrenia.modules.ejbframework.wizard.WizardPage;
import com.cyrenia.modules.ejbframework.wizard.util.DebugTools;
import com.cyrenia.modules.xmleditor.xmlcomponent.XMLEditorComponent;
import com.cyrenia.modules.xmleditor.xmltree.XMLTreeManager;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.ResourceUtil;
import com.cyrenia.together.util.message.Informator;
import com.cyrenia.together.util.xml.XMLEntityResolver;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JPanel;

import org.xml.sax.InputSource;

public class XMLEditorPage implements WizardPage {

  private XMLEditorComponent m_xmlEditorComp;
  private XMLTreeManager m_xmlTreeManager = null;

  //builds the XML declaration and the DOCTYPE referring to the page's DTD:
  final String createXMLProlog() {

    String xmlProlog = "<?xml version=\"1.0\"?>\n\n";

    xmlProlog += "<!DOCTYPE "+m_rootElementName+" SYSTEM \""+m_dtdName+"\">";

    return xmlProlog;
  } //end of method createXMLProlog


  public XMLEditorPage() {
  } //end of constructor


  private XMLTreeManager createXMLTreeManager() {

    XMLTreeManager xmlTreeManager =
      new XMLTreeManager() 
        {
        /* implementation of getDTDConfigFileName:
        -------------------------------------------------------*/
        public String getDTDConfigFileName() {
          // Returns null when no "<dtd_name>.config" resource exists next to the plugin class.
          File dtdFile = ResourceUtil.getResource(m_pluginInstance.getClass(),m_dtdName + ".config");

          return (dtdFile != null)? dtdFile.getPath() : null;
        }

        /* implementation of getEntityResolver:
        ------------------------------------------------*/
        public XMLEntityResolver getEntityResolver(Informator informator) {
          
          XMLEntityResolver entityResolver = new XMLEntityResolver(informator) {
              public InputSource getResource(String entityURI) {
                InputSource entityInputSource = null;
                // Only the page's own DTD name is resolved from the plugin resources. Any other
                // entity URI gets null, and the resolver's default handling applies to it.
                if (entityURI.equals(m_dtdName)) {
                  //try to read DTD from filesystem:
                  try {
                    File dtdFile = ResourceUtil.getResource(m_pluginInstance.getClass(),m_dtdName + ".dtd");
                    if (dtdFile != null) {
                      // The stream is not closed here, because the parser reads the DTD from it
                      // after this method returns.
                      java.io.InputStream in = new java.io.FileInputStream(dtdFile);
                      entityInputSource = new InputSource(in);
                    }
                  }catch(java.io.IOException e) {
                    //DTD could not be read => no input source
                  }
                } //end if entityURI.equals..
                return entityInputSource;
              }
            }; //Anonymous class within XMLTreeManager.getEntityResolver
          
          return entityResolver;
        }

        //implementation of getXmlProlog():
        //-------------------------------------------------
        public String getXmlProlog() {
          return createXMLProlog();
        }

        }; //Anonymous class within XMLEditorPage.createXMLTreeManager

    return xmlTreeManager;
  } //end method createXMLTreeManager



/*------------------------ Implementing the WizardPage interface: ----------------------------------
   ----------------------------------------------------------------------------------------------*/

  public JPanel getPagePanel() {
    // Before initialize has run this is null.
    return m_xmlEditorComp;
  }

  public java.util.Properties getProperties() {

    //XML text is stored in the diagram, not in the returned properties:
    saveXMLText();


    java.util.Properties props = new java.util.Properties();

    // Always empty; the page contributes nothing to the wizard properties.
    return props;
  }  //end method getProperties


  public void initialize(String pageName, ASPlugin pluginInstance)
    throws IllegalArgumentException {

    m_wizardPageName = pageName;
    m_pluginInstance = pluginInstance;
    // obtainParams must run before the editor is built, because it sets the DTD name, root
    // element, tag name and XML text that the tree manager needs.
    obtainParams();

    m_xmlEditorComp = new XMLEditorComponent();

    try {
      m_xmlTreeManager = createXMLTreeManager();
      // getBytes() uses the platform default charset, while the prolog declares no encoding, so
      // the parser falls back to its own default.
      java.io.ByteArrayInputStream in = new java.io.ByteArrayInputStream(m_xmlText.getBytes());
      m_xmlTreeManager.load(in, m_xmlTextTagName);

      m_xmlEditorComp.setXMLTreeManager(m_xmlTreeManager);
    }catch(IllegalArgumentException e) {
      throw new IllegalArgumentException(e.toString());
    }catch(Throwable e) {
      DebugTools.showException(null,e);
      // Any other failure is shown in a debug dialog first, then rethrown as
      // IllegalArgumentException, so callers of initialize only ever have to handle that one
      // exception type.
      throw new IllegalArgumentException("XML editor page: fatal error");
    }
  } //end method initialize


  public void startEditing() {
  } //end method startEditing


  public void stopEditing() {
    m_xmlEditorComp.stopEditing();
  } //end method stopEditing


  /*-------------------------------------- load and save XML text: ----------------------------------------------------
    ------------------------------------------------------------------------------------------------------------------*/

  private String m_wizardPageName;
  ASPlugin m_pluginInstance;

  RwiDiagram m_rwiDiagram;
  String m_dtdName, m_xmlTextTagName, m_rootElementName;
  String m_xmlText;

  private void loadXMLText() {
    // The XML text is stored in the diagram's property map under the configured tag name, so this
    // cast assumes every RwiDiagram is also a RwiPropertyMap.
    m_xmlText = ((RwiPropertyMap)m_rwiDiagram).getProperty(m_xmlTextTagName);

    // A diagram with no stored text starts from the bare prolog. The tree manager then loads a
    // document that has a DOCTYPE but no root element yet.
    if (m_xmlText == null) {
      m_xmlText = createXMLProlog();
    } //end if
  } //end method loadXMLText


  //obtains the page params from the plugin properties and the active diagram:
  private void obtainParams() throws IllegalArgumentException {

    // The page is tied to whichever diagram is active at initialize time. Later saves write to
    // that diagram even if the active one has changed.
    IdeDiagram ideActiveDiagram = IdeAccess.getDiagramManager().getActiveDiagram();
    if (ideActiveDiagram == null) {
      throw new IllegalArgumentException("No active diagram");
    }

    m_rwiDiagram = ideActiveDiagram.getRwiDiagram();

    String propPrefix = "page." + m_wizardPageName; //common prefix of property keys

    ConfigProperties props = m_pluginInstance.getProperties();
    try {
      m_dtdName = props.getValue(propPrefix + ".dtd_name");
    } catch (IllegalArgumentException e) {
      throw new IllegalArgumentException("No DTD-file specified");
    }

    try {
      m_rootElementName = props.getValue(propPrefix + ".root_element");
    } catch (IllegalArgumentException e) {
      throw new IllegalArgumentException("No root element specified");
    }
    
    try {
      m_xmlTextTagName = props.getValue(propPrefix + ".xml_text_tag");
    } catch (IllegalArgumentException e) {
      throw new IllegalArgumentException("No XML text tag specified");
    }
    
    //Now when we have tag name, we can read XML text:
    loadXMLText();
  } //end method obtainParams


  private void saveXMLText() {
    // Pending cell edits are committed first, so the stored text includes the last value typed.
    m_xmlEditorComp.stopEditing();

    try {
      //------------- store XML into string ----------------------
      StringWriter writer = new StringWriter(1024);
      m_xmlTreeManager.store( new PrintWriter(writer) );
      writer.close();
      
      m_xmlText = writer.toString();

      RwiPropertyMap rwiPropMap = (RwiPropertyMap)m_rwiDiagram;
      rwiPropMap.setProperty(m_xmlTextTagName, m_xmlText);
    }catch(Throwable e) {
      DebugTools.showException(null, e);
    }
  } //end method saveXMLText

  
} //end of class XMLEditorPage
