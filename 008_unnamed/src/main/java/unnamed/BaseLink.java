/*
 * Turns an XMI model element into a link in the RWI model and then decorates that link. The
 * element constructor reads the name and any stereotype, and a caller or subclass sets linkType,
 * sourceEnd and targetEnd. createLink then looks both ends up in ElementBuilder.elementsById and
 * either reuses a matching link or creates one. applyTaggedValues and registerLink both use link,
 * so createLink must run before them.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.util.file.FileName;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

public class BaseLink implements LinkBuilder {
  public XmiModelElement element;
  public String elementName;
  /**
   * Empty means no stereotype, and createLink skips stereotype handling on exactly this value, so
   * it must not become null.
   */
  public String stereotype = "";
  public String linkType;
  public XmiModelElement sourceEnd;
  public XmiModelElement targetEnd;

  public RwiLink link;

  //Default constructor
  public BaseLink() {
    element = null;
    elementName = "";
  }

  /**
   * @param element : the corresponding model element
   */
  public BaseLink(XmiModelElement element) {
    this.element = element;
    elementName = this.element.getAttribute
                                ("Foundation.Core.ModelElement.name");
    link = null;
    try
    {
      XmiModelElement label = this.element.getSubElement
                                ("Foundation.Core.ModelElement.stereotype");
      if (label != null)
        stereotype = label.getAttribute("Foundation.Core.ModelElement.name");
    }
    catch (ModelException e) {}
  }

  public void createLink() throws Exception {
    //Get the RWI equivalents of the source and target
    RwiElement sel = (RwiElement)ElementBuilder.elementsById.get
                                                  (sourceEnd.getId());
    RwiElement tel = (RwiElement)ElementBuilder.elementsById.get
                                                  (targetEnd.getId());

    // Only these two kinds are deduplicated: an outgoing link of either shape type that already
    // reaches the same destination is reused rather than added again.
    if (linkType.equals("GeneralizationLink") ||
        linkType.equals("ImplementationLink")) {
      RwiLinkEnumeration rle = sel.outgoingLinks();
      while (rle.hasMoreElements()) {
        RwiLink rl = rle.nextRwiLink();
        if ( (((RwiPropertyMap)rl).getProperty("$shapeType").equals
                          ("GeneralizationLink") ||
              ((RwiPropertyMap)rl).getProperty("$shapeType").equals
                          ("ImplementationLink")) &&
            rl.getDestination().equals(tel)) {
          link = rl;
          break;
        }
      }
    }

       // A reused link keeps its current label and stereotype, since nothing below is applied to
       // it.
       if (link != null)
      return;

    else {
      //Create a new link
      if (sel.canCreateOutgoingLinkByPattern
                          ("DefaultFor:" + linkType, tel))
        link = sel.createOutgoingLinkByPattern
                           ("DefaultFor:" + linkType, tel);
      else
        link = sel.createOutgoingLink(linkType, tel);

      if (!element.getTypeName().equals("Foundation.Core.AssociationClass"))
          ((RwiPropertyMap)link).setProperty("label", elementName);

      if (!stereotype.equals(""))
      {
        // Message links carry the stereotype as a control-flow type: timeout becomes nowait,
        // balking becomes wait and simple becomes call, while other values pass unchanged. The
        // field itself is overwritten.
        if (this instanceof MessageLinkBuilder)
        {
          if (stereotype.equals("timeout"))
            stereotype = "nowait";
          else if (stereotype.equals("balking"))
            stereotype = "wait";
          else if (stereotype.equals("simple"))
            stereotype = "call";
          ((RwiPropertyMap)link).setProperty("controlFlowType", stereotype);
        }
        else
          ((RwiPropertyMap)link).setProperty("stereotype", stereotype);
      }
    }
  }

  /**
   * Keeps the length and turns each character that cannot appear inside a Java identifier into an
   * underscore, so a-b c becomes a_b_c.
   */
  public String escapeIdentifier(String name) {
    StringBuffer newname = new StringBuffer(name);
    for (int i = 0; i < newname.length(); i++) {
      if (!Character.isJavaIdentifierPart(newname.charAt(i)))
        newname.setCharAt(i, '_');
    }
    return newname.toString();
  }

  /**
   * Returns what follows the first colon, so RationalRose$Java:Final gives Final. With no colon,
   * indexOf gives -1 and the whole name comes back.
   */
  public String stripPrefix(String name) {
    return name.substring(name.indexOf(":") + 1);
  }

  /**
   * Reads the tag map from InterchangeTags.config under the IDE home directory, applies the tags
   * to link, and writes the map back over the same file. If applying throws, the input is closed
   * but nothing is written back.
   */
  public void applyTaggedValues() throws FileNotFoundException, IOException
  {
    // Get the tag names of the tagged values.
    Vector constraints = element.getConstraints();
    // Get the values of the tagged values.
    Vector stereotypes = element.getStereotypes();
    // Set by description or any Javadoc-style tag. Once it is set, every later documentation tag
    // is dropped, so documentation becomes $doc only if it comes before all of them.
    boolean hasDocLeadTag = false;
    Properties p = new Properties();
    InputStream input =
       new FileInputStream(
           IdeAccess.getIdeManager().getHomeDirectory() +
           FileName.toSystemNeutral
           ("/modules/com/cyrenia/modules/interchange/InterchangeTags.config"));
    try {
    p.load(input);

    for (int i = 0; i < constraints.size(); i++) {
      String tag = (String)constraints.elementAt(i);
      String value = (String)stereotypes.elementAt(i);

      if (value.trim().equals("") && tag.equals("documentation"))
        continue;

        if (tag.equals("description")) {
          tag = "$doc";
          hasDocLeadTag = true;
        }
      if (tag.equals("author") || tag.equals("version") ||
                  tag.equals("param")) {
          hasDocLeadTag = true;
        }
      if (tag.equals("see") || tag.equals("since") ||
                  tag.equals("deprecated") || tag.equals("exception")) {
          hasDocLeadTag = true;
        }
      if (tag.equals("return")) {
          hasDocLeadTag = true;
        }
      if (tag.equals("documentation") && hasDocLeadTag) {
          continue;
        }
      else if (tag.equals("documentation"))
        tag = "$doc";

      // The link gets the escaped, prefix-free name. The first time a full tag is seen, the config
      // also maps that short name back to the full tag.
      if (tag.startsWith("RationalRose")) {
        if (!p.containsValue(tag))
          p.setProperty(escapeIdentifier(stripPrefix(tag)), tag);
        ((RwiPropertyMap)link).setProperty(escapeIdentifier(stripPrefix(tag)),
                                              value);
      }
      else {
        // A blank value is stored as boolean true, acting as a flag.
        if (value.trim().equals(""))
          ((RwiPropertyMap)link).setProperty(tag, true);
        else
          ((RwiPropertyMap)link).setProperty(tag, value);
      }
    }
    } finally {
      input.close();
    }
    OutputStream output = new FileOutputStream
           (IdeAccess.getIdeManager().getHomeDirectory() +
            FileName.toSystemNeutral
             ("/modules/com/cyrenia/modules/interchange/InterchangeTags.config"));
    p.store(output, null);
    output.close();
  }

  public void applyProperties() {}

  /**
   * Keys the link by its element's id so XMI ids can later be mapped to RWI links.
   */
  public void registerLink() {
    LinkBuilder.linksById.put(element.getId(), link);
  }
}
