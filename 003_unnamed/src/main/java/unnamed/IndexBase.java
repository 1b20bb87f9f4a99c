package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base of the index pages: files every documented package, class, interface and member under
 * the upper-case first letter of its name, and writes the letter bar and the entries of one
 * letter. Subclasses decide whether one page holds all letters or each letter has its own page.
 */
public abstract class IndexBase extends HtmlPageWriter implements IndexBuilder {

  /**
   * The letters that have entries, sorted by prepareIndex.
   */
  public Vector keys = new Vector();
  /**
   * Letter to Vector of IndexEntry.
   */
  public Hashtable entries = new Hashtable();
  /**
   * The letter of the page written next, shown without a link in the letter bar.
   */
  public String currentKey = null;

  public IndexBase(WriterContext context) {
    super(context);
  }

  public abstract String getTitle();

  /**
   * The start of the link to the given letter's entries.
   */
  public abstract String getAnchor(String key);

  public abstract void writeItems();

  public void prepareIndex() {
    for (Enumeration e = taggedWriter.sortedPackages().elements(); e.hasMoreElements();) {
      RwiPackage pkg = (RwiPackage) e.nextElement();
      String packageName = RwiUtils.packageName(pkg);
      addEntry(pkg, packageName, "Package " + packageName);
      DiagramIndex index = (DiagramIndex) taggedWriter.docOf(pkg);
      if (index != null) {
        addNodes(index.nodes(), packageName);
        addNodes(index.shapeTypes(), packageName);
      }
    }
    Collections.sort(keys);
    for (Enumeration e = entries.elements(); e.hasMoreElements();) {
      Collections.sort((Vector) e.nextElement(), new IndexKeyComparator());
    }
  }

  private void addNodes(Vector nodes, String packageName) {
    for (Enumeration e = nodes.elements(); e.hasMoreElements();) {
      RwiNode node = (RwiNode) e.nextElement();
      String kind = ((RwiPropertyMap) node).hasProperty("$interface") ? "Interface" : "Class";
      addEntry(node, RwiUtils.nodeName(node), kind + " in package " + packageName);
      ReferenceCollection doc = taggedWriter.docOf(node);
      if (doc instanceof MemberReferenceCollection) {
        String owner = RwiUtils.qualifiedName(node);
        addMembers(((MemberReferenceCollection) doc).nodes(), "Variable in ", owner);
        addMembers(((MemberReferenceCollection) doc).members(), "Method in ", owner);
        if (doc instanceof NodeHolder) {
          addMembers(((NodeHolder) doc).getAttributes(), "Constructor for ", owner);
          addMembers(((NodeHolder) doc).getOperations(), "Destructor for ", owner);
        }
      }
    }
  }

  private void addMembers(Vector members, String kind, String owner) {
    for (Enumeration e = members.elements(); e.hasMoreElements();) {
      RwiMember member = (RwiMember) e.nextElement();
      String name = ((RwiPropertyMap) member).getProperty("$name") + RwiUtils.parameterSignature(member);
      addEntry(member, name, kind + owner);
    }
  }

  private void addEntry(RwiElement element, String name, String description) {
    if (name.length() == 0) {
      return;
    }
    String key = name.substring(0, 1).toUpperCase();
    Vector list = (Vector) entries.get(key);
    if (list == null) {
      list = new Vector();
      entries.put(key, list);
      keys.addElement(key);
    }
    list.addElement(new IndexEntry(name, element, description));
  }

  public Enumeration getKeys() {
    return keys.elements();
  }

  public void setCurrentKey(String key) {
    currentKey = key;
  }

  public String getSubtitle() {
    return getTitle();
  }

  public void writePageHeader() {
    super.writePageHeader();
    writeKeyBar();
    writeItems();
    writeKeyBar();
  }

  /**
   * One link per letter; the current letter is written without a link.
   */
  public void writeKeyBar() {
    writer.writeStartMarker("Index_Keys");
    for (Enumeration e = keys.elements(); e.hasMoreElements();) {
      String key = (String) e.nextElement();
      if (key.equals(currentKey)) {
        writer.writeEscaped(key);
      } else {
        writer.write(getAnchor(key));
        writer.writeEscaped(key);
        writer.write(linkBuilder.getIndexName());
      }
      writeNbsp();
    }
    writer.writeEndMarker("Index_Keys");
  }

  /**
   * The named anchor "_key_", the letter as heading, then its entries, each a link to the element
   * followed by its description.
   */
  public void writeKeySection(String key) {
    writer.write(linkBuilder.getClassLink("_" + key + "_"));
    writer.write(linkBuilder.getOutputName());
    writer.writeBlock("Index_Key_Header", TextUtil.escape(key));
    writer.writeStartMarker("Index_List");
    for (Enumeration e = ((Vector) entries.get(key)).elements(); e.hasMoreElements();) {
      IndexEntry entry = (IndexEntry) e.nextElement();
      writer.writeStartMarker("Index_List_Item");
      String link = linkBuilder.getLinkFor(entry.getElement(), getPath());
      if (link != null) {
        writer.write(link);
      }
      writer.writeBlock("Index_List_Item_Name", TextUtil.escape(entry.getKey()));
      if (link != null) {
        writer.write(linkBuilder.getIndexName());
      }
      writer.write(" - ");
      writer.writeEscaped(entry.getDescription());
      writer.writeEndMarker("Index_List_Item");
    }
    writer.writeEndMarker("Index_List");
  }
}
