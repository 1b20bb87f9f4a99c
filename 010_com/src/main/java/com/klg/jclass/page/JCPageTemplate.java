package com.klg.jclass.page;

import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCSwingTypeConverter;
import com.sun.xml.parser.Resolver;
import com.sun.xml.parser.ValidatingParser;
import com.sun.xml.tree.TreeWalker;
import com.sun.xml.tree.XmlDocument;
import com.sun.xml.tree.XmlDocumentBuilder;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
Templates specify the layout of a page view of a JCPage/JCDocument: the page
itself, the frames on the page, which frames text flows through, and which
templates are used for the following page and for a new section.

<P>
<H2>XML Format</H2>
JCPageTemplate uses the XML format to parse template information:
<PRE>
        &lt;!-- DTD for JClass PageLayout Templates --&gt;
        &lt;!ELEMENT JCPAGETEMPLATE (PAGE+)&gt;
        &lt;!ATTLIST JCPAGETEMPLATE TITLE CDATA #IMPLIED&gt;

        &lt;!ELEMENT PAGE (LOCATION,SIZE,FRAME+,FLOWFRAME*,FLOWPAGE,FLOWSECTION)&gt;
        &lt;!ATTLIST PAGE NAME CDATA #REQUIRED
                       UNIT (inches|points|cm|cms|centimeters|centimetres) "inches"
                       COLOR CDATA #IMPLIED
                       FIRST (True|true|TRUE|False|false|FALSE) "false"&gt;

        &lt;!ELEMENT FRAME (LOCATION,SIZE,BORDER?,COLUMN?,MARGIN?)&gt;
        &lt;!ATTLIST FRAME NAME CDATA #REQUIRED
                        UNIT (inches|points|cm|cms|centimeters|centimetres) "inches"
                        COLOR CDATA #IMPLIED&gt;

        &lt;!ELEMENT LOCATION EMPTY&gt;
        &lt;!ATTLIST LOCATION X CDATA #REQUIRED
                           Y CDATA #REQUIRED&gt;

        &lt;!ELEMENT SIZE EMPTY&gt;
        &lt;!ATTLIST SIZE WIDTH CDATA #REQUIRED
                       HEIGHT CDATA #REQUIRED&gt;

        &lt;!ELEMENT BORDER EMPTY&gt;
        &lt;!ATTLIST BORDER TYPE (blank|broken|dashed|double|none|plain|regular|single) "blank"
                         COLOR CDATA "black"
                         THICKNESS CDATA #IMPLIED&gt;

        &lt;!ELEMENT COLUMN EMPTY&gt;
        &lt;!ATTLIST COLUMN COUNT CDATA #REQUIRED
                         SPACING CDATA #IMPLIED&gt;

        &lt;!ELEMENT MARGIN EMPTY&gt;
        &lt;!ATTLIST MARGIN TOP CDATA #REQUIRED
                         RIGHT CDATA #REQUIRED
                         LEFT CDATA #REQUIRED
                         BOTTOM CDATA #REQUIRED&gt;

        &lt;!ELEMENT FLOWFRAME EMPTY&gt;
        &lt;!ATTLIST FLOWFRAME NAME CDATA #REQUIRED&gt;

        &lt;!ELEMENT FLOWPAGE EMPTY&gt;
        &lt;!ATTLIST FLOWPAGE NAME CDATA #REQUIRED&gt;

        &lt;!ELEMENT FLOWSECTION EMPTY&gt;
        &lt;!ATTLIST FLOWSECTION NAME CDATA #REQUIRED&gt;
</PRE>

@see			JCDocument 
@see			XmlDocument
@see			JCPage
@see			JCFrame
*/


public class JCPageTemplate
{

  /** Utility member, to store the DTD for the Page Template XML Markup Language */
  public static final String JCPageTemplateDTD = "<!-- DTD for JClass PageLayout Templates -->\n" +
						    "<!ELEMENT JCPAGETEMPLATE (PAGE+)>\n" +
						    "<!ATTLIST JCPAGETEMPLATE TITLE CDATA #IMPLIED>\n" +
						    "\n" +
						    "<!ELEMENT PAGE (LOCATION,SIZE,FRAME+,FLOWFRAME*,FLOWPAGE,FLOWSECTION)>\n" +
						    "<!ATTLIST PAGE NAME CDATA #REQUIRED\n" +
						    "               UNIT (inches|points|cm|cms|centimeters|centimetres) \"inches\"\n" +
						    "               COLOR CDATA #IMPLIED\n" +
						    "               FIRST (True|true|TRUE|False|false|FALSE) \"false\">\n" +
						    "\n" +
						    "<!ELEMENT FRAME (LOCATION,SIZE,BORDER?,COLUMN?,MARGIN?)>\n" +
						    "<!ATTLIST FRAME NAME CDATA #REQUIRED\n" +
						    "                UNIT (inches|points|cm|cms|centimeters|centimetres) \"inches\"\n" +
						    "                COLOR CDATA #IMPLIED>\n" +
						    "\n" +
						    "<!ELEMENT LOCATION EMPTY>\n" +
						    "<!ATTLIST LOCATION X CDATA #REQUIRED\n" +
						    "                   Y CDATA #REQUIRED>\n" +
						    "\n" +
						    "<!ELEMENT SIZE EMPTY>\n" +
						    "<!ATTLIST SIZE WIDTH CDATA #REQUIRED\n" +
						    "               HEIGHT CDATA #REQUIRED>\n" +
						    "\n" +
						    "<!ELEMENT BORDER EMPTY>\n" +
						    "<!ATTLIST BORDER TYPE (blank|broken|dashed|double|none|plain|regular|single) \"blank\"\n" +
						    "                 COLOR CDATA \"black\"\n" +
						    "                 THICKNESS CDATA #IMPLIED>\n" +
						    "\n" +
						    "<!ELEMENT COLUMN EMPTY>\n" +
						    "<!ATTLIST COLUMN COUNT CDATA #REQUIRED\n" +
						    "                 SPACING CDATA #IMPLIED>\n" +
						    "\n" +
						    "<!ELEMENT MARGIN EMPTY>\n" +
						    "<!ATTLIST MARGIN TOP CDATA #REQUIRED\n" +
						    "                 RIGHT CDATA #REQUIRED\n" +
						    "                 LEFT CDATA #REQUIRED\n" +
						    "                 BOTTOM CDATA #REQUIRED>\n" +
						    "\n" +
						    "<!ELEMENT FLOWFRAME EMPTY>\n" +
						    "<!ATTLIST FLOWFRAME NAME CDATA #REQUIRED>\n" +
						    "\n" +
						    "<!ELEMENT FLOWPAGE EMPTY>\n" +
						    "<!ATTLIST FLOWPAGE NAME CDATA #REQUIRED>\n" +
						    "\n" +
						    "<!ELEMENT FLOWSECTION EMPTY>\n" +
						    "<!ATTLIST FLOWSECTION NAME CDATA #REQUIRED>";
			


  /**
   * Create a border for a frame.
   */
  protected static BorderDefinition getBorderSetup(TreeWalker w, JCUnit unit)
  {
    // BORDER is optional. Without it the frame gets line type 1, black, and a 0.1 point line, the
    // same values used below when THICKNESS is missing or bad.
    Node node = w.getNextElement("BORDER");
    int style = 1;
    Color color = Color.black;
    JCUnit.Measure thickness = new JCUnit.Measure(JCUnit.POINTS, 0.1);

    if(node!=null) {
      style = getBorderType(node);
      color = getColorAttribute(node);
      // COLOR can be absent, since getColorAttribute returns null then. Black is put back so the
      // border always has a colour.
      if(color==null) {
	color = Color.black;
      }
      thickness = getBorderThickness(node, unit);
    }

    return new BorderDefinition(style, color, thickness);
  }


  /**
   * Get the CDATA border thickness.
   */
  protected static JCUnit.Measure getBorderThickness(Node node, JCUnit units)
  {
    NamedNodeMap attributes = node.getAttributes();
    Node width_node = attributes.getNamedItem("THICKNESS");
    JCUnit.Measure thickness = new JCUnit.Measure();

    // A missing or non-numeric THICKNESS falls back to 0.1 points whatever the frame unit is. A
    // valid number is taken in the frame unit, so THICKNESS="2" in a cm frame gives a 2 cm line.
    if(width_node==null){
      thickness = new JCUnit.Measure(JCUnit.POINTS, 0.1);
    } else {
      try {
	double width = Double.valueOf(width_node.getNodeValue()).doubleValue();
	thickness = new JCUnit.Measure(units, width);
      } catch (NumberFormatException e) {
	thickness = new JCUnit.Measure(JCUnit.POINTS, 0.1);
      }
    }
    return thickness;
  }


  /**
   * Get the TYPE attribute off of a border, as a line type.
   */
  protected static int getBorderType(Node node)
  {
    NamedNodeMap attributes = node.getAttributes();
    Node type_node = attributes.getNamedItem("TYPE");
    // TYPE must be present here. The DTD gives it the default "blank", and this method does not
    // handle its absence.
    String type_text = type_node.getNodeValue();
    int type = 1;

    // Matching is case-sensitive. blank and none map to 1, plain, regular and single to 2, broken
    // and dashed to 3, double to 4. Any other text keeps 1.
    if(type_text.equals("blank")) {
      type = 1;
    } else if (type_text.equals("broken")) {
      type = 3;
    } else if (type_text.equals("dashed")) {
      type = 3;
    } else if (type_text.equals("double")) {
      type = 4;
    } else if (type_text.equals("none")) {
      type = 1;
    } else if (type_text.equals("plain")) {
      type = 2;
    } else if (type_text.equals("regular")) {
      type = 2;
    } else if (type_text.equals("single")) {
      type = 2;
    } 
    
    return type;
  }


  /**
   * Gets a COLOR attribute for the given node.
   */
  protected static Color getColorAttribute(Node node)
  {
    NamedNodeMap attributes = node.getAttributes();
    Node color_node = attributes.getNamedItem("COLOR");
    // Null is returned rather than a default, so each caller picks its own fallback colour.
    if(color_node==null) {
      return null;
    }
    return JCSwingTypeConverter.toColor(color_node.getNodeValue());
  }


  /**
   * Load one column definition.
   */
  protected static ColumnDefinition getColumnSetup(TreeWalker w, JCUnit unit)
  {
    // Without a COLUMN element the count is 1 and the spacing keeps the no-argument Measure. With
    // one, a missing or bad SPACING becomes 0.25 INTERNAL.
    Node node = w.getNextElement("COLUMN");
    int count = 1;
    JCUnit.Measure spacing = new JCUnit.Measure();
    if(node!=null) {
      NamedNodeMap attributes = node.getAttributes();
      Node count_node = attributes.getNamedItem("COUNT");
      if(count_node==null) {
        count = 1;
      } else {
        try {
          // Only whole numbers parse, so "2.0" falls back to 1. Zero and negative counts are
          // passed through unchecked.
          count = Integer.valueOf(count_node.getNodeValue()).intValue();
        } catch (NumberFormatException e) {
          count = 1;
        }
      }
      Node spacing_node = attributes.getNamedItem("SPACING");
      if(spacing_node==null) {
        spacing = new JCUnit.Measure(JCUnit.INTERNAL, 0.25);
      } else {
        try {
          double space = Double.valueOf(spacing_node.getNodeValue()).doubleValue();
          spacing = new JCUnit.Measure(unit, space);
        } catch (NumberFormatException e) {
          spacing = new JCUnit.Measure(JCUnit.INTERNAL, 0.25);
        }
      }
    }
    return new ColumnDefinition(count, spacing);
  }


  /**
   * Return the FIRST attribute of the given node.
   */
  protected static boolean getFirstAttribute(Node node)
  {
    NamedNodeMap attributes = node.getAttributes();
    Node first_node = attributes.getNamedItem("FIRST");
    if(first_node==null) {
      return false;
    }
    // Unrecognised text yields false, the same as an absent FIRST.
    return JCTypeConverter.toBoolean(first_node.getNodeValue(), false );
  }


  /**
   * Return an appropriate frame element in the list.
   */
  protected static JCFrame getFrameFromListByName(List frames, String name)
  {
    JCFrame frame = null;
    // The first frame with a matching name wins; null means no frame on this page has that name.
    for(int i=0; i<frames.size(); i++) {
      if(((JCFrame) frames.get(i)).getName().equals(name))  {
        frame = (JCFrame) frames.get(i);
        break;
      }
    }
    return frame;
  }


  /**
   * Retrieve the coordinates of a point for the given unit measurement.
   */
  protected static JCUnit.Point getLocation(TreeWalker w, JCUnit unit) 
  {
    // LOCATION is required by the DTD and is assumed found. A missing or non-numeric X or Y
    // becomes 0.0.
    Node node = w.getNextElement("LOCATION");
    NamedNodeMap attributes = node.getAttributes();
    double x, y;
    Node x_node = attributes.getNamedItem("X");
    if(x_node==null) {
      x = 0.0;
    } else {
      try{
        x = Double.valueOf(x_node.getNodeValue()).doubleValue();
      } catch (NumberFormatException e) {
        x = 0.0;
      }
    }
    Node y_node = attributes.getNamedItem("Y");
    if(y_node==null) {
      y = 0.0;
    } else {
      try {
        y = Double.valueOf(y_node.getNodeValue()).doubleValue();
      } catch (NumberFormatException e) {
        y = 0.0;
      }
    }
    return new JCUnit.Point(unit, x, y);
  }


  /**
   * Get an attribute side of the margins.
   */
  protected static double getMarginSide(NamedNodeMap attributes, String location) 
  {
    // A missing or non-numeric side reads as 0.0, so one bad value zeroes only that side.
    double width = 0.0;
    Node node = attributes.getNamedItem(location);
    if(node==null) {
      width = 0.0;
    } else {
      try{
        width = Double.valueOf(node.getNodeValue()).doubleValue();
      } catch (NumberFormatException e) {
        width = 0.0;
      }
    }
    return width;
  }


  /**
   * Get the margins from the document.
   */
  protected static JCUnit.Margins getMargins(TreeWalker w, JCUnit unit) 
  {
    // Without a MARGIN element the frame keeps the unset Margins built for its unit.
    Node node = w.getNextElement("MARGIN");
    JCUnit.Margins margins = new JCUnit.Margins(unit);
    if(node!=null) {
      NamedNodeMap attributes = node.getAttributes();
      double width = getMarginSide(attributes, "TOP");
      margins.setTop(new JCUnit.Measure(unit, width));
      width = getMarginSide(attributes, "LEFT");
      margins.setLeft(new JCUnit.Measure(unit, width));
      width = getMarginSide(attributes, "RIGHT");
      margins.setRight(new JCUnit.Measure(unit, width));
      width = getMarginSide(attributes, "BOTTOM");
      margins.setBottom(new JCUnit.Measure(unit, width));
    }
    return margins;
  }


  /**
   * Get the name attribute of an element.
   */
  protected static String getNameAttribute(Node node)
  {
    NamedNodeMap attributes = node.getAttributes();
    Node name_node = attributes.getNamedItem("NAME");
    if(name_node==null) {
      return null;
    }
    return name_node.getNodeValue();
  }


  /**
   * Get the SIZE element as a dimension in the given unit.
   */
  protected static JCUnit.Dimension getSize(TreeWalker w, JCUnit unit) 
  {
    // SIZE is required by the DTD and is assumed found. A missing or bad WIDTH or HEIGHT becomes
    // 0.0.
    Node node = w.getNextElement("SIZE");

    NamedNodeMap attributes = node.getAttributes();
    double width = 0.0;
    Node width_node = attributes.getNamedItem("WIDTH");
    if(width_node==null) {
      width = 0.0;
    } else {
      try {
        width = Double.valueOf(width_node.getNodeValue()).doubleValue();
      } catch (NumberFormatException e) {
        width = 0.0;
      }
    }
    double height = 0.0;
    Node height_node = attributes.getNamedItem("HEIGHT");
    if(height_node==null) {
      height = 0.0;
    } else {
      try {
        height = Double.valueOf(height_node.getNodeValue()).doubleValue();
      } catch (NumberFormatException e) {
        height = 0.0;
      }
    }
    return new JCUnit.Dimension(unit, width, height);
  }


  /**
   * Get a template from the list that matches a certain name.
   */
  protected static JCPage getTemplateByName(List templates, String name)
  {
    // Returns the first page with the name, or null so the caller can fall back.
    for(int i=0; i< templates.size(); i++) {
      if(((JCPage) templates.get(i)).getName().equals(name)) {
        return (JCPage) templates.get(i);
      }
    }
    return null;
  }


  /**
   * Retrieve a JCUnit object for the given "UNIT" string attribute.
   */
  protected static JCUnit getUnitAttribute( Node node )
  {
    NamedNodeMap attributes = node.getAttributes();
    Node unit_node = attributes.getNamedItem("UNIT");
    // UNIT must be present; the DTD defaults it to "inches". Matching is case-sensitive, cm, cms,
    // centimeters and centimetres all give CM, and any other text returns null.
    String unit_text = unit_node.getNodeValue();
    JCUnit unit = null;
    if(unit_text.equals("inches")) {
      unit = JCUnit.INCHES;
    } else if (unit_text.equals("points")) {
      unit = JCUnit.POINTS;
    } else if (unit_text.equals("cm")) {
      unit = JCUnit.CM;
    } else if (unit_text.equals("cms")) {
      unit = JCUnit.CM;
    } else if (unit_text.equals("centimeters")) {
      unit = JCUnit.CM;
    } else if (unit_text.equals("centimetres")) {
      unit = JCUnit.CM;
    } 
    return unit;
  }


  /**
   * Import the templates from a file into the document.
   */
  public static void importTemplates(JCDocument doc, File xmlfile) throws SAXException, IOException
  {
    importTemplates(doc, com.sun.xml.parser.Resolver.createInputSource(xmlfile));
  }


  /**
   * Import the templates from a reader into the document.
   */
  public static void importTemplates(JCDocument doc, Reader reader) throws SAXException, IOException
  {
    InputSource in = new InputSource( reader );
    // A Reader has no location of its own, so a base system ID is supplied for resolving relative
    // references such as the DOCTYPE. The DTD itself is served from memory by DTDResolver.
    in.setSystemId("file:/template.xml");
    importTemplates(doc, in);
  }


  /**
   * Import the templates from an input source into the document.
   */
  public static void importTemplates(JCDocument doc, InputSource input) throws SAXException, IOException
  {
    List templates = loadTemplates(input);
    // loadTemplates can return null, and that null is handed on to the document.
    doc.setTemplates(templates);
  }


  /**
   * Load the templates from a file.  The DTD is held in this class.
   */
  public static List loadTemplates(File xmlfile)  throws SAXException, IOException
  {
    return loadTemplates(com.sun.xml.parser.Resolver.createInputSource(xmlfile));
  }


  /**
   * Load the templates from a reader.  The DTD is held in this class.
   */
  public static List loadTemplates(Reader reader) throws SAXException, IOException
  {
    InputSource in = new InputSource( reader );
    in.setSystemId("file:/template.xml");
    return loadTemplates(in);
  }


  /**
   * Load the templates from an input source.  The DTD is held in this class.
   */
  public static List loadTemplates(InputSource input) throws SAXException, IOException
  {
    XmlDocument xml = null;
    List templates = new ArrayList();

    try {

    	// Create the Parser Objects
        XmlDocumentBuilder builder = new XmlDocumentBuilder();
        // The validating parser checks the file against the DTD. DTDResolver supplies that DTD
        // from JCPageTemplateDTD, so no DTD file is needed on disk.
        ValidatingParser parser = new ValidatingParser();

        // Register ErrorPrinter as the ErrorHandler.
        parser.setErrorHandler(new ErrorPrinter());

        // Register DTDResolver as the EntityResolver.
        parser.setEntityResolver(new DTDResolver());

        // Use the builder as the Document Handler for parser
        parser.setDocumentHandler(builder);

        // Start Parser Parsing
        parser.parse(input);

        // Result Tree
        xml = builder.getDocument();
    } catch (org.xml.sax.SAXParseException e) {
		// Parse failures are printed and then rethrown, so callers still see the original
		// exception.
		e.printStackTrace(System.err);
		throw e;
    } catch (org.xml.sax.SAXException e) {
		e.printStackTrace(System.err);
		throw e;
    } catch (java.io.IOException e) {
		e.printStackTrace(System.err);
		throw e;
    }

    // A parse that yields no document returns null rather than an empty list.
    if(xml==null) {
      return null;
    }

	TreeWalker w = new TreeWalker(xml);

  	Node page_node = w.getNextElement("PAGE");

	while(page_node!=null) {

      // Each page gets its own walker, so frame, flow and size lookups are confined to that page's
      // subtree.
      TreeWalker pw = new TreeWalker(page_node);

	  String name = getNameAttribute(page_node);
      JCUnit page_unit = getUnitAttribute(page_node);
      Color color = getColorAttribute(page_node);
      boolean first = getFirstAttribute(page_node);

      JCUnit.Point location = getLocation(pw, page_unit);
      // Every lookup restarts at the page element. The page's own SIZE, which the DTD places
      // before any FRAME, is therefore found before a frame's SIZE.
      pw.reset();
      JCUnit.Dimension size = getSize(pw, page_unit);

	  JCPage page = new JCPage(name, location, size);
      page.setColor(color);
      page.setFirstTemplate(first);
      page.setPageType(1);

	  List frames = new ArrayList(10);
	  pw.reset();
	  Node frame_node = pw.getNextElement("FRAME");
      JCFrame frame;
      JCUnit frame_unit;
      BorderDefinition bd;
      ColumnDefinition cd;
      JCUnit.Margins margin;
      JCDrawStyle border_style;
      while(frame_node!=null) {
        // A separate walker per frame leaves pw positioned at this FRAME, so the next
        // getNextElement moves on to the following frame.
        TreeWalker fw = new TreeWalker(frame_node);
        name = getNameAttribute(frame_node);
        frame_unit = getUnitAttribute(frame_node);
        color = getColorAttribute(frame_node);

        location = getLocation(fw, frame_unit);
        size = getSize(fw, frame_unit);
        // Reset before each optional element so every search starts from the frame element,
        // whatever the previous search passed over.
        fw.reset();
        bd = getBorderSetup(fw, frame_unit);
        fw.reset();
        cd = getColumnSetup(fw, frame_unit);
        fw.reset();
        margin = getMargins(fw, frame_unit);

        frame = new JCFrame(name, location, size);

        frame.setColor(color);
        frame.setColumnCount(cd.getCount());
        frame.setColumnSpace(cd.getSpacing());
        frame.setMargins(margin);
        // The shared BLANK style is cloned so that setting width, colour and line type never
        // alters the constant.
        border_style = (JCDrawStyle) (JCDrawStyle.BLANK).clone();
        border_style.setLineWidth(bd.getThickness());
        border_style.setForegroundColor(bd.getColor());
        border_style.setLineType(bd.getType());
        frame.setBorder(border_style);

        frames.add(frame);

        frame_node = pw.getNextElement("FRAME");
      }
      page.setFrameList(frames);

	  // Setup the list of frames that flow
	  List flowframes = new ArrayList();
      // Find all the FLOWFRAMES.
      pw.reset();
      // FLOWFRAME names are resolved only against this page's frames, and their document order is
      // kept as the flow order.
      Node flow_frame_node = pw.getNextElement("FLOWFRAME");
      JCFrame flowframe;
      while(flow_frame_node!=null) {
	    name = getNameAttribute(flow_frame_node);
        flowframe = getFrameFromListByName(frames, name);
        // An unknown name is only logged; the null is still added to the flow list.
        if(flowframe==null) {
          // No frame on this page carries the named flow frame.
          System.err.println("Blowed up real good");
        }
	    flowframes.add(flowframe);
        flow_frame_node = pw.getNextElement("FLOWFRAME");
      }
	  page.setFlowFrameList(flowframes);

      // Setup the flow pages
      pw.reset();
      // Flow targets may be defined later in the file, so a name-only placeholder page is stored
      // and replaced after all pages are read.
      Node flow_page_node = pw.getNextElement("FLOWPAGE");
      name = getNameAttribute(flow_page_node);
      JCPage flow_page = new JCPage(name);
      flow_page.setPageType(1);
      page.setFlowPageTemplate(flow_page);

      // Setup the flow sections
      Node flow_section_node = pw.getNextElement("FLOWSECTION");
      name = getNameAttribute(flow_section_node);
      JCPage flow_section = new JCPage(name);
      flow_section.setPageType(1);
      page.setFlowSectionTemplate(flow_section);

	  templates.add(page);
      page_node = w.getNextElement("PAGE");
	}

	// Fix any FLOW_PAGES and FLOW_SECTIONS to point to their real objects
    for(int j=0; j<templates.size(); j++) {
      JCPage page = (JCPage) templates.get(j);
      JCPage temp_page = page.getFlowPageTemplate();
      JCPage real_page = getTemplateByName(templates, temp_page.getName());
      if(real_page!=null) {
        page.setFlowPageTemplate(real_page);
      } else {
        page.setFlowPageTemplate(page);
      }
      temp_page = page.getFlowSectionTemplate();
      real_page = getTemplateByName(templates, temp_page.getName());
      if(real_page!=null) {
        page.setFlowSectionTemplate(real_page);
      } else {
        page.setFlowSectionTemplate(page);
      }
    }

	return templates;

  }


  /**
   * Main method, for testing purposes.
   */
  public static void main(String argv[])
  {
      try {
        // The result is discarded, so this only checks that the file parses and builds. A missing
        // argument is caught and printed like any other failure.
        loadTemplates(new File(argv[0]));
      } catch (Exception e) {
    	System.err.println("Threw excetopnm = " + e);
        e.printStackTrace();
      }
  }



  // DTD Resolver for Page Template XML files.
  //*****************************************************************************
  //
  static class DTDResolver extends com.sun.xml.parser.Resolver
  {

    public DTDResolver()
    {
      super();
    }


    public InputSource resolveEntity (String publicId, String systemId)
                    throws SAXException, IOException
    {
	  // The system ID is matched as a substring, so any path ending in JCPageTemplate.dtd gets the
	  // built-in DTD.
	  if(systemId.indexOf("JCPageTemplate.dtd")!=-1) {
        return new InputSource(new StringReader(JCPageTemplateDTD));
      }
      // Every other external entity resolves to empty content with the same IDs, so nothing else
      // is read from outside.
      InputSource empty = new InputSource(new StringReader(""));
      empty.setPublicId(publicId);
      empty.setSystemId(systemId);
      return empty;
	}
  }



  // Error Handler for the Page Template XML file.
  //*****************************************************************************
  //
  static class ErrorPrinter	implements	ErrorHandler
  {

	/**
	 * Recoverable errors are only printed and not thrown, so a document that fails validation can
	 * still produce templates.
	 */
	public void error(SAXParseException e)
	{
	  message("Error (recoverable)", e);
	}

	public void fatalError(SAXParseException e)
	{
	  message("FATAL ERROR", e);
	}

	private void message(String level, SAXParseException e)
	{
	  System.err.print("** ");
	  System.err.println(level);
	  System.err.print("   URI = ");
	  System.err.print(e.getSystemId());
	  System.err.print(" Line = ");
	  System.err.println(e.getLineNumber());
	  System.err.print("   Message = ");
	  System.err.println(e.getMessage());
	}

	public void warning(SAXParseException e)
	{
	  message("Warning", e);
	}
  }

  // Encapsulates a frame column.
  //*****************************************************************************
  //
  static class ColumnDefinition
  {
    int count;
    JCUnit.Measure spacing;

    public ColumnDefinition(int count, JCUnit.Measure spacing) 
    {
      this.count = count;
      this.spacing = spacing;
    }

    public int getCount() 
    {
      return count;
    }
    
    public JCUnit.Measure getSpacing()
    {
      return spacing;
    }
  }


  // Encapsulates a frame border.
  //*****************************************************************************
  //
  static class BorderDefinition
  {
    /**
     * type holds the line-type code from getBorderType and is passed straight to
     * JCDrawStyle.setLineType.
     */
    int type;
    Color colour;
    JCUnit.Measure line_width;

    public BorderDefinition(int type, Color color, JCUnit.Measure width) 
    {
      this.type = type;
      this.colour = color;
      this.line_width = width;
    }

    public Color getColor() 
    {
      return colour;
    }
    
    public JCUnit.Measure getThickness()
    {
      return line_width;
    }

    public int getType()
    {
      return type;
    }

  }
}
