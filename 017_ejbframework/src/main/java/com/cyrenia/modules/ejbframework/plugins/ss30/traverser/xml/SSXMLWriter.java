/*
 * Writes a DOM tree as indented XML text. The writer is either supplied directly or opened on a
 * file. When an explicit encoding is given, it is also declared in the prologue. printNode walks
 * the tree recursively, writing the prologue for a document node and then each element with its
 * escaped attributes and children. close flushes and closes the stream. Node types other than
 * document, element, entity reference, CDATA, text and processing instruction are not written, so
 * comments are dropped.
 */
package com.cyrenia.modules.ejbframework.plugins.ss30.traverser.xml;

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

public class SSXMLWriter {

  /**
   * Only createWriter sets this field. While it is null, the prologue declares no encoding.
   */
  private String myEncoding = null;

  /**
   * Holds the prologue template, whose encoding macro is filled in when a document node is
   * printed. Setting it to null through setPrologue suppresses the prologue.
   */
  private String myPrologue = DEFAULT_XML_PROLOGUE;

  private PrintWriter myWriter = null;

  private static final String DEFAULT_XML_PROLOGUE =
    "<?xml version=\"1.0\"%%encoding%%?>";

  private static final String ENCODING_DECLARATION = " encoding=";

  /**
   * With a supplied writer myEncoding stays null, so the prologue has no encoding declaration.
   */
  public SSXMLWriter(PrintWriter writer) {
    myWriter = writer;
  }

  public SSXMLWriter(String fileName) throws IOException {
    this(fileName, null);
  }

  public SSXMLWriter(String fileName, String encoding) throws IOException{
    FileOutputStream fos = new FileOutputStream(fileName);
    // A null encoding wraps the stream with the platform default charset.
    if (encoding==null)
      myWriter = new PrintWriter(fos);
    else {
      try {
        createWriter(fos, encoding);
      } catch (RuntimeException e) {
        // createWriter reports a bad charset as IllegalArgumentException. The file stream is
        // closed here before rethrowing so it is not left open.
        fos.close();
        throw e;
      }
    }
  }

  public void close() {
    myWriter.flush();
    myWriter.close();
  }

  /**
   * Wraps the stream in the named charset and remembers the name for the prologue. Both a null
   * name and an unknown name become IllegalArgumentException.
   */
  protected void createWriter(OutputStream os, String encoding){
    if (encoding==null) {
      throw new IllegalArgumentException("SSXMLWriter: Encoding is not specified");
    }
    OutputStreamWriter osw;
    myEncoding = encoding;
    try {
      osw = new OutputStreamWriter(os,  myEncoding);
    } catch (UnsupportedEncodingException e) {
      throw new IllegalArgumentException("SSXMLWriter: Encoding ["+myEncoding+"] is not supported");
    }
    myWriter = new PrintWriter(osw);
  }

  /**
   * Escapes text and attribute values; apostrophes pass through unchanged. A null string yields an
   * empty result.
   */
  protected String normalize(String s) {
    StringBuffer str = new StringBuffer();

    // For example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
    int len = (s != null) ? s.length() : 0;
    for (int i = 0; i < len; i++) {
      char ch = s.charAt(i);
      switch (ch) {
      case '<':
        str.append("&lt;");
        break;
      case '>':
        str.append("&gt;");
        break;
      case '&':
        str.append("&amp;");
        break;
      case '"':
        str.append("&quot;");
        break;
      default:
        str.append(ch);
      }
    }

    return str.toString();

  }

  /**
   * Indents by two spaces per nesting level.
   */
  private void printIndent(int level){
    for (int i=0; i<level; i++){
      myWriter.print("  ");
    }
  }

  public void printNode(Node node) {
    printNode(node, 0);
  }

  /**
   * level is the nesting depth and is used only for indentation.
   */
  private void printNode(Node node, int level){
    if (node==null) return;
    short type = node.getNodeType();
    switch (type) {

      case Node.DOCUMENT_NODE: {
        // Prologue
        if (myPrologue != null){
          // enc becomes ` encoding="UTF-8"`, with its leading space, when the encoding is UTF-8.
          // It stays empty when no encoding is set. The result is substituted for the encoding
          // macro in the template.
          String enc = myEncoding;
          if (enc == null) enc = "";
          else enc = new StringBuffer(ENCODING_DECLARATION+"\"").append(enc).append("\"").toString();
          String finalPrologue = TextUtil.replaceMacro(myPrologue, "encoding", enc);
          myWriter.println(finalPrologue);
        }
        // The root element is printed at level 0. The prologue ends with a newline and each
        // element then starts with another, so a blank line separates the two.
        printNode(((Document)node).getDocumentElement());
        myWriter.flush();
        break;
      }

      case Node.ELEMENT_NODE: {
        // Each element opens on a new line indented by its depth. Its closing tag is not indented
        // and directly follows the last child.
        myWriter.print('\n');
        printIndent(level);
        myWriter.print('<');
        myWriter.print(node.getNodeName());
        // These four names get a fixed type attribute. They match the flag elements built by
        // XMLExtensionsManager.
        if (node.getNodeName().equals("isEnabled") ||
            node.getNodeName().equals("addManifest") ||
            node.getNodeName().equals("addDescriptor") ||
            node.getNodeName().equals("addDeploymentInfo"))
          myWriter.print(" type=\"Boolean\"");

        Attr attrs [] = sortAttributes(node.getAttributes());
        for (int i = 0; i < attrs.length; i++) {
          Attr attr = attrs[i];
          myWriter.print(' ');
          myWriter.print(attr.getNodeName());
          myWriter.print("=\"");
          myWriter.print(normalize(attr.getNodeValue()));
          myWriter.print('"');
        }
        myWriter.print('>');
        NodeList children = node.getChildNodes();
        // Text children print inline, so `<isEnabled type="Boolean">true</isEnabled>` stays on one
        // line.
        if (children != null) {
          int len = children.getLength();
          for (int i = 0; i < len; i++) {
            printNode(children.item(i), level+1);
          }
        }
        break;
      }

      case Node.ENTITY_REFERENCE_NODE: {
        myWriter.print('&');
        myWriter.print(node.getNodeName());
        myWriter.print(';');
        break;
      }

      case Node.CDATA_SECTION_NODE: {
        myWriter.print("<![CDATA[");
        // CDATA content is written as is, without escaping.
        myWriter.print(node.getNodeValue());
        myWriter.print("]]>");
        break;
      }

      case Node.TEXT_NODE: {
        myWriter.print(normalize(node.getNodeValue()));
        break;
      }

      case Node.PROCESSING_INSTRUCTION_NODE: {
        myWriter.print("<?");
        myWriter.print(node.getNodeName());
        String data = node.getNodeValue();
        if (data != null && data.length() > 0) {
          myWriter.print(' ');
          myWriter.print(data);
        }
        myWriter.print("?>");
        break;
      }

    } // end switch node type

    // The closing tag is written after the switch, so it follows all children.
    if (type == Node.ELEMENT_NODE){
        myWriter.print("</");
        myWriter.print(node.getNodeName());
        myWriter.print('>');
    }

    // Flushes after every node, so output reaches the stream as it is produced.
    myWriter.flush();

  }

  public void setPrologue(String prologue) {
    myPrologue = prologue;
  }

  protected Attr[] sortAttributes(NamedNodeMap attrs) {

    // A null map, as returned for non-element nodes, yields an empty array.
    int len = (attrs != null) ? attrs.getLength() : 0;
    Attr array[] = new Attr[len];
    for (int i = 0; i < len; i++) {
      array[i] = (Attr)attrs.item(i);
    }

    // Attributes are kept in their document order
    return array;
  }
}
