/*
 * Writes a DOM tree as indented XML text to a PrintWriter, with an optional character encoding. A
 * writer is built either from an existing PrintWriter or from a file name. With a file name and an
 * encoding, createWriter wraps the file stream in that encoding and records the encoding in
 * myEncoding, which the prologue later declares. printNode walks the tree recursively: a document
 * node writes the prologue and then its root element, while elements write their attributes and
 * children, and attribute values and text are escaped through normalize. The writer is flushed
 * after each node, and close flushes and releases the stream.
 */
package com.cyrenia.together.util.xml;

import com.cyrenia.openapi.util.text.TextUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLWriter
{
  /**
   * Stays null unless createWriter sets it; while it is null, the prologue carries no encoding
   * declaration.
   */
  public String myEncoding = null;     //  current encoding of output file
  public String myPrologue = DEFAULT_XML_PROLOGUE; // prologue for the output file: set null to remove prologue
  public PrintWriter myWriter = null;  //  character stream writer
  public final static String DEFAULT_XML_PROLOGUE = "<?xml version=\"1.0\"%%encoding%%?>";

  public final static String ENCODING_DECLARATION = " encoding=";

  public XMLWriter (PrintWriter writer)
  {
    myWriter = writer;
  }

  public XMLWriter (String fileName) throws IOException
  {
    this(fileName,null);
  }

  public XMLWriter (String fileName, String encoding) throws IOException
  {
    // The stream opened here is owned by this writer and is closed through close(), or here if the writer cannot be created.
    FileOutputStream fout = new FileOutputStream(fileName);
    if(encoding == null)
    {
      // PrintWriter over a bare stream uses the platform default charset, and myEncoding stays
      // null.
      myWriter = new PrintWriter(fout);
    }
    else
    {
      try
      {
        createWriter(fout,encoding);
      }
      catch(RuntimeException e)
      {
        fout.close();
        throw e;
      }
    }
  }

  public void close()
  {
    myWriter.flush();
    myWriter.close();
  }

  /**
   * Replaces myWriter with one that encodes into outStream. An unsupported name becomes an
   * IllegalArgumentException, which the file constructor catches to close its stream. myEncoding
   * is assigned before the check, so on failure it holds the rejected name.
   */
  public void createWriter(OutputStream outStream, String encoding)
  {
    /*
    Encoding should be a string value of the "encoding" atribute of xml prologue.
    */
    if(encoding == null)
    {
      throw new IllegalArgumentException("XMLWriter: Encoding is not specified");
    }

    myEncoding = encoding;
    OutputStreamWriter xmlWriter;
    try
    {
      xmlWriter = new OutputStreamWriter(outStream,myEncoding);
    }
    catch(UnsupportedEncodingException e)
    {
      throw new IllegalArgumentException("XMLWriter: Encoding [" + myEncoding + "] is not supported");
    }
    myWriter = new PrintWriter(xmlWriter);
  }

  /**
   * Normalize a string by converting the characters special to XML to entity references.
   */
  public String normalize(String s)
  {
    StringBuffer result = new StringBuffer();
    // Null input yields an empty string. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;,
    // and every other character passes through unchanged.
    int len = s != null ? s.length() : 0;
    for(int i=0; i<len; i++)
    {
      char ch = s.charAt(i);
      switch(ch)
      {
        case '<' :
        {
          result.append("&lt;");
          break;
        }
        case '>' :
        {
          result.append("&gt;");
          break;
        }
        case '&' :
        {
          result.append("&amp;");
          break;
        }
        case '\"' :
        {
          result.append("&quot;");
          break;
        }
        default :
        {
          result.append(ch);
          break;
        }
      }
    }
    return (result.toString());
  }

  /**
   * Prints the indentation for the given nesting level.
   */
  private void printIndent(int level)
  {
    // Two spaces per level, so an element at level 3 starts after six spaces.
    for(int i=0; i<level; i++) myWriter.print("  ");
  }

  public void printNode(Node node)
  {
    printNode(node,0);
  }

  /**
   * Only document, element, entity reference, CDATA, text and processing instruction nodes produce
   * output; other node types, such as comments, fall through the switch and are only flushed.
   */
  private void printNode(Node node, int level)
  {
    if (node == null) return;

    short type = node.getNodeType();
    switch(type)
    {
      // print document
      case Node.DOCUMENT_NODE :
      {
        if(myPrologue != null)
        {
          String encoding = myEncoding;
          // With encoding UTF-8 the macro value is ` encoding="UTF-8"`; with no encoding it is
          // empty, so the default prologue declares only the version.
          encoding = (encoding == null) ? "" : (ENCODING_DECLARATION + "\"" + encoding + "\"");
          String prologue = TextUtil.replaceMacro(myPrologue,"encoding",encoding);
          myWriter.println(prologue);
        }
        // Goes through the public overload, so the root element starts at level 0.
        printNode(((Document)node).getDocumentElement());
        myWriter.flush();
        break;
      }

      // print element with attributes
      case Node.ELEMENT_NODE :
      {
        // Each start tag begins on a new line indented by its depth. Text children follow the '>'
        // directly, with no added whitespace.
        myWriter.print('\n');
        printIndent(level);
        myWriter.print('<');
        myWriter.print(node.getNodeName());

        // Attributes come out in the order the map reports them, and each value is escaped.
        Attr attrs[] = sortAttributes(node.getAttributes());
        for (int i = 0; i < attrs.length; i++)
        {
          Attr attr = attrs[i];
          myWriter.print(' ');
          myWriter.print(attr.getNodeName());
          myWriter.print("=\"");
          myWriter.print(normalize(attr.getNodeValue()));
          myWriter.print('"');
        }
        myWriter.print('>');

        NodeList children = node.getChildNodes();
        if (children != null)
        {
          int len = children.getLength();
          for (int i = 0; i < len; i++)
          {
            // Children are written one level deeper; the element's end tag is written after the
            // switch.
            printNode(children.item(i),level+1);
          }
        }
        break;
      }

      // handle entity reference nodes
      case Node.ENTITY_REFERENCE_NODE :
      {
        myWriter.print('&');
        myWriter.print(node.getNodeName());
        myWriter.print(';');
        break;
      }

      // print cdata sections
      case Node.CDATA_SECTION_NODE :
      {
        myWriter.print("<![CDATA[");
        // CDATA content is written as it is, without normalize.
        myWriter.print(node.getNodeValue());
        myWriter.print("]]>");
        break;
      }

      // print text
      case Node.TEXT_NODE :
      {
        myWriter.print(normalize(node.getNodeValue()));
        break;
      }

      // print processing instruction
      case Node.PROCESSING_INSTRUCTION_NODE :
      {
        myWriter.print("<?");
        myWriter.print(node.getNodeName());
        String data = node.getNodeValue();
        if (data != null && data.length() > 0)
        {
          myWriter.print(' ');
          myWriter.print(data);
        }
        myWriter.print("?>");
        break;
      }
    }

    // The end tag follows the last child on the same line, so an element a holding an empty b is
    // written as a newline, <a>, a newline, two spaces, <b></b></a>.
    if (type == Node.ELEMENT_NODE)
    {
      myWriter.print("</");
      myWriter.print(node.getNodeName());
      myWriter.print('>');
    }
    myWriter.flush();
  }

  /*
   * null means remove prologue;
   * the "encoding" macro, as used in DEFAULT_XML_PROLOGUE,
   * is replaced by the encoding declaration.
   */
  public void setPrologue(String prologue)
  {
    myPrologue = prologue;
  }

  /**
   * Copies the attributes into an array in the map's own order. A null map, which DOM returns for
   * non-element nodes, yields an empty array.
   */
  public Attr[] sortAttributes(NamedNodeMap attrs)
  {
    int len = (attrs != null) ? attrs.getLength() : 0;
    Attr array[] = new Attr[len];
    for (int i = 0; i < len; i++)
    {
      array[i] = (Attr)attrs.item(i);
    }
    return array;
  }

}
