/*
 * Renders an element's documentation tags as rows of markup. writeTags gathers the element's
 * properties into value lists keyed by tag name. It then walks the tag descriptors that the
 * options give for the element's shape type. Each descriptor's value type picks how entries are
 * converted (inline links, see and throws references, urls, dashed params), and its output style
 * picks the write method that emits the row. Reference text goes through resolveElement, which
 * asks the SCI model and maps the answer back to an RWI element, and HtmlLinkFormatter wraps the
 * display text between getLinkFor and getIndexName. All members are static and share no state.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.together.service.sci.SciModelEx;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class DocTagRenderer
{
  /**
   * These strings are the value types a tag can have.
   */
  public static final String BOOLEAN_TYPE     = "Boolean";
  /**
   * Each value type here is compared with TagDescriptor.getValueType() in writeTags to choose how
   * entries are converted; a value type no branch there matches leaves the entries as they are.
   */
  public static final String STRING_TYPE      = "String";
  public static final String SEE_TAG          = "See";
  public static final String PARAM_TAG        = "Param";
  public static final String THROWS_TAG       = "Throws";
  public static final String URL_TAG          = "Url";
  public static final String HYPERLINK_TAG    = "Hyperlink";
  public static final String REFERENCE_TAG    = "Reference";
  /**
   * These strings are the output styles a tag can be written with.
   */
  public static final String NAME_TAG         = "Name";
  /**
   * Each style here is compared with TagDescriptor.getOutputStyle() in writeTags; a style no
   * branch matches is written the same way as NAME_VALUE_TAG.
   */
  public static final String NAME_VALUE_TAG   = "Name_Value";
  public static final String COLUMN_TAG       = "Column";
  public static final String COMMA_1_TAG      = "Comma_1";
  public static final String COMMA_2_TAG      = "Comma_2";
  
  /**
   * Finds the first index in the text where the description starts. Rules are:
   * 
   * 1) If there is no space then returns -1
   * 2) If there is no "#" then it is a class or package name
   *    returns the index after the first space
   * 3) If there is a "#" and a "(" before the first space then it is a method
   *    returns the first space after the close paren, or -1 if there is
   *    no close paren
   * 4) Otherwise it is a field
   *    returns the index after the first space
   */
  private static int findDescriptionStart(String text)
  {
    // Worked cases: "Foo#bar baz" has no '(' so the result is 8, just past the space;
    // "String#indexOf(String, int) the start" has '(' at 14, before the first space at 22, so it
    // is treated as a method.
    int start = 0;
    int index = text.indexOf(" ");
    if (index < 0)
      return -1;
    
    if (text.indexOf("#") < 0)
    {
      start = index + 1;
    }
    else
    {
      int parenIndex = text.indexOf("(");
      if (parenIndex < 0 || index < parenIndex)
      {
        start = index + 1;
      }
      else
      {
        // The first ')' anywhere in the text is used; in the method example it is at 26 and the
        // space search returns 27, the space itself, so the description keeps a leading space;
        // "Foo#bar(int x)" has no space after ')' and gives -1, so the whole text becomes the
        // name.
        index = text.indexOf(")");
        if (index < 0)
        {
          start = -1;
        }
        else
        {
          start = text.indexOf(" ", index);
        }
      }
    }
    return start;
  }
  
  /**
   * Consumes the enumeration and rewrites each "name rest" line as "name - rest", e.g. "count the
   * number" becomes "count - the number"; a line with no space, or one starting with a space, is
   * kept as it is.
   */
  private static Vector toDashedEntries(Enumeration entries)
  {
    Vector result = new Vector();
    while(entries.hasMoreElements())
    {
      StringBuffer buffer = new StringBuffer();
      String line = (String)entries.nextElement();
      
      int index = line.indexOf(" ");
      if (index > 0)
      {
        buffer.append(line.substring(0, index));
        if (index < line.length())
        {
          buffer.append(" - ");
          buffer.append(line.substring(index+1));
        }
      }
      else
      {
        buffer.append(line);
      }
      result.addElement(buffer.toString());
    }
    
    return result;
  }
  
  /**
   * This method finds all the {@link ...} references and resolves them 
   * to html links.
   */
  public static String resolveInlineLinks(String text, 
                                          String frame, 
                                          RwiElement element, 
                                          HtmlLinkFormatter formatter,
                                          DocModel docModel)
  {
    // if the text is null don't bother
    
    if (text == null)
      return text;
    
    // The text is consumed from the left: each pass copies what precedes "{@link", replaces the
    // tag, then cuts str past the closing brace, so each search starts from the remaining text.
    StringBuffer buffer = new StringBuffer();
    
    String str = new String(text);
    int index = str.indexOf("{@link");
    while(index != -1)
    {
      buffer.append(str.substring(0, index));
      int index2 = str.indexOf("}", index);
      // An unclosed "{@link" ends the loop; the rest of the text, tag included, is appended
      // unchanged at the end.
      if (index2 == -1)
      {
        // if there is no ending than there is nothing to do
        str = str.substring(index);
        index = -1;
      }
      else
      {
        // Skips the six characters of "{@link" and drops the braces, so "see {@link Foo#bar} now"
        // yields inlinetag "Foo#bar" and the output keeps no braces around it.
        String inlinetag = str.substring((index+6),index2).trim();
        // skip "" and <> that might be in the string
        if (inlinetag.startsWith("\"") ||
            inlinetag.startsWith("<"))
        {
          buffer.append(inlinetag);
        }
        else
        {
          String ref = resolveLinkText(inlinetag, frame, element, formatter, docModel);
                    
          // resolveLinkText returns the reference unchanged when it 
          // cannot resolve it.
          if (ref.equals(inlinetag))
            buffer.append(inlinetag);
          else
            buffer.append(ref);
        }
        
        // drop the text up to the end of the inlinetag
        if ((index2+1) < str.length())
          str = str.substring(index2+1);
        else
          str = "";
        // continue with the remaining text
        index = str.indexOf("{@link");
      }
    }
    buffer.append(str);
    
    return buffer.toString();
  }  
  
  public static Enumeration dashedParamEntries(Enumeration entries, 
                                               String frame, 
                                               RwiElement element, 
                                               HtmlLinkFormatter formatter)
  {
    // Returns null rather than an empty enumeration when there is nothing to format; the write
    // methods treat null as no row.
    if (!entries.hasMoreElements())
      return null;
    
    Vector result = toDashedEntries(entries);
    
    return result.elements();
  }
  
  public static Enumeration formatReferenceEntries(Enumeration entries, 
                                                   String frame, 
                                                   HtmlLinkFormatter formatter)
  {
    if (!entries.hasMoreElements())
      return null;
    
    Vector result = new Vector();
    
    while(entries.hasMoreElements())
    {
      String prop = (String)entries.nextElement();

      // Each entry is an identifier looked up in the RWI model; entries for which findElement
      // returns null are left out, so the result can be empty even when the input was not.
      RwiElement member = RwiModelAccess.getModel().findElement(prop);
      if (member != null) 
      {
        StringBuffer s = new StringBuffer();
        // The display name falls back to $fullName when $name is null or empty, and is escaped
        // before writing.
        String memberName = ((RwiPropertyMap)member).getProperty("$name");
        if (memberName == null || memberName.length() == 0)
          memberName = ((RwiPropertyMap)member).getProperty("$fullName");
        
        // When the formatter gives no link, only the escaped name is written and no getIndexName
        // text follows it.
        String ref = formatter.getLinkFor(member, frame);
        if (ref != null)
          s.append(ref);
        
        s.append(TextUtil.escape(memberName));
        if (ref != null)
          s.append(formatter.getIndexName());

        result.add(s.toString());
      }
    }
    
    return result.elements();
  }
  
  //----------------------------------------------------------------------------
  // Reference resolution
  //----------------------------------------------------------------------------
  
  /**
   * Resolves the name if possible and converts it to an HTML link.
   */
  public static String resolveLinkText(String ref, 
                                       String frame, 
                                       RwiElement element, 
                                       HtmlLinkFormatter formatter,
                                       DocModel docModel)
  {
    // The trimmed reference is split into a name and an optional description; for
    // "String#indexOf(String, int) the start" the name is "String#indexOf(String, int)" and desc
    // is " the start" with its leading space.
    String rText = new String(ref).trim();
    String desc = null;
    
    StringBuffer htmlbuffer = new StringBuffer();
    
    int index = findDescriptionStart(rText);
    String name = null;
    if (index < 0)
    {
      name = rText;
    }
    else
    {
      name = rText.substring(0,index).trim();
      desc = rText.substring(index);
    }
    
    // Parameter names are dropped before resolution, e.g. "Foo#bar(int count)" is looked up as
    // "Foo#bar(int)".
    name = stripParameterTypes(name);
    RwiElement elem = null;
    elem = resolveElement(element, name);
    if (elem != null)
    {
      String ref1 = formatter.getLinkFor(elem, frame);
      if (ref1 != null)
        htmlbuffer.append(ref1);
      
      // An explicit description always wins as the link text; otherwise the text is built from the
      // resolved element.
      if (desc != null)
      {
        htmlbuffer.append(desc);
      }
      else
      {
        if (elem instanceof RwiMember)
        {
          RwiMember member = (RwiMember)elem;
          // With no context or a package context the reference is shown with '#' turned into '.',
          // and a leading dot removed, so "#size" shows as "size" and "List#size" as "List.size".
          if (element == null || element instanceof RwiPackage)
          {
            String tempName = TextUtil.replace(name, "#", ".");
            if (tempName.startsWith("."))
              tempName = tempName.substring(1);
            htmlbuffer.append(tempName);
          }
          else
          {
            // For a context that is neither null, a package nor an RwiNode, no display text is
            // added.
            if (element instanceof RwiNode)
            {
              RwiNode node = (RwiNode)element;
              RwiNode n = member.getContainingNode();
              // If the node that contains the reference is 
              // same as the member's node only use the member name
              if (n.equals(node))
              {
                htmlbuffer.append(((RwiPropertyMap)member).getProperty("$name"));
              }
              else
              {
                // If the member's node is documented and in the same 
                // package as the node that contains the reference then 
                // only use the node name. Otherwise use the node's 
                // fully qualified name
                ReferenceCollection doc = docModel.docOf(n);
                // The member's node must be documented in docModel for the short node name to be
                // used, and then only when both nodes share a containing package.
                if (doc != null)
                {
                  RwiContainer container = node.getContainingPackage();
                  if (container.equals(((RwiContainer)n).getContainingPackage()))
                    htmlbuffer.append(RwiUtils.nodeName(n));
                  else
                    htmlbuffer.append(RwiUtils.qualifiedName(n));
                }
                else
                {
                  htmlbuffer.append(RwiUtils.qualifiedName(n));
                }
                htmlbuffer.append(".");
                htmlbuffer.append(((RwiPropertyMap)member).getProperty("$name"));
              }
              
              // if this is a method, append the parameters too.
              if (((RwiPropertyMap)member).getProperty("$shapeType").equals("Operation"))
              {
                // The parameter signature is added both for members of the context node and for
                // members shown with a node prefix.
                htmlbuffer.append(RwiUtils.parameterSignature(member));
              }
            }
          }
        }
        else 
        {
          // Classes and other nodes, such as interfaces, show their node name; packages show
          // their full name.
          if (((RwiPropertyMap)elem).getProperty("$shapeType").equals("Class"))
            htmlbuffer.append(RwiUtils.nodeName((RwiNode)elem));
          else if (elem instanceof RwiPackage)
            htmlbuffer.append(((RwiPropertyMap)elem).getProperty("$fullName"));
          else if (elem instanceof RwiNode)
            htmlbuffer.append(RwiUtils.nodeName((RwiNode)elem));
        }
      }      
      
      // getIndexName is appended only when a link was opened above, keeping the two paired.
      if (ref1 != null)
        htmlbuffer.append(formatter.getIndexName());
      // When nothing resolves, the original ref argument is returned untouched, without the trim
      // applied to rText.
      ref = htmlbuffer.toString();
    }
    
    return ref;
  }
  
  public static Enumeration resolveSeeEntries(Enumeration entries, 
                                              String frame, 
                                              RwiElement element, 
                                              HtmlLinkFormatter formatter,
                                              DocModel docModel)
  {
    // Entries starting with a quote or '<' are kept as written after trimming; every other entry
    // goes through resolveLinkText, which returns unresolvable entries as written.
    if (!entries.hasMoreElements())
      return null;
    
    Vector result = new Vector();
    
    while(entries.hasMoreElements())
    {
      String ref = (String)entries.nextElement();
      ref = ref.trim();
      
      // skip "" and <> that might be in the string
      if (ref.startsWith("\"") ||
          ref.startsWith("<"))
      {
        result.addElement(ref);
      }
      else
      {        
        result.addElement(resolveLinkText(ref, frame, element, formatter, docModel));
      }
    }
    
    return result.elements();
  }
  
  public static Enumeration formatThrowsEntries(Enumeration entries, 
                                                String frame, 
                                                RwiElement element, 
                                                HtmlLinkFormatter formatter)
  {
    if (!entries.hasMoreElements())
      return null;
    
    Vector result = new Vector();
    
    // Entries are first dashed, so "IOException if missing" becomes "IOException - if missing"; an
    // entry with no description has no '-' and is kept as plain text without resolution.
    entries = toDashedEntries(entries).elements();
    
    while(entries.hasMoreElements())
    {
      String line = (String)entries.nextElement();
      int index = line.indexOf("-");
      if (index > 0)
      {
        // The name is taken up to the first '-', which toDashedEntries placed after the first word
        // unless that word already contains one.
        String exception = line.substring(0,index).trim();
        RwiElement resolved = resolveElement(element, exception);
        if (resolved != null)
        {
          StringBuffer s = new StringBuffer();
          String ref = formatter.getLinkFor(resolved, frame);
          if (ref != null)
            s.append(ref);

          s.append(exception);
          if (ref != null)
            s.append(formatter.getIndexName());

          // substring(index) starts at '-', so with the added space the result reads "link
          // IOException end - if missing".
          s.append(" ").append(line.substring(index));
          line = s.toString();
        }
      }
      result.addElement(line);
    }
    return result.elements();
  }
  
  public static Enumeration formatUrlEntries(Enumeration entries, 
                                             HtmlLinkFormatter formatter)  
  {
    if (!entries.hasMoreElements())
      return null;
    
    Vector result = new Vector();
    
    while(entries.hasMoreElements())
    {
      String url = (String)entries.nextElement();
      StringBuffer buffer = new StringBuffer();
      
      String defProtocol = "";
      if (!(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ftp://")))
      {
        defProtocol = "file:///";
      }
      
      buffer.append(formatter.getAnchor(defProtocol + url));
      buffer.append(url);
      buffer.append(formatter.getIndexName());
      result.add(buffer.toString());
    }
    return result.elements();
  }
  
  //----------------------------------------------------------------------------
  // Writing
  //----------------------------------------------------------------------------
  
  public static void writeNextRowItem(String name, 
                                      Enumeration items, 
                                      MarkupWriter writer)
  {
    // Null or exhausted items write nothing, not even an empty row; otherwise every item gets its
    // own NextRow value block under the name.
    if (items == null || !items.hasMoreElements())
      return;
    
    writer.writeStartMarker("Tags_Detail_Item_Row");
    
    writer.writeBlock("Tags_Detail_Item_Name", name);
    
    while(items.hasMoreElements())
    {
      writer.writeBlock("Tags_Detail_Item_NextRow_Value", (String)items.nextElement());
    }
    
    writer.writeEndMarker("Tags_Detail_Item_Row");
  }
  
  public static void writeCommaItem(String name, 
                                    Enumeration items, 
                                    MarkupWriter writer)
  {
    if (items == null || !items.hasMoreElements())
      return;
    
    writer.writeStartMarker("Tags_Detail_Item_Row");
    
    // String.valueOf turns a null name into "null"; the trailing space separates the name from the
    // inline values.
    writer.writeBlock("Tags_Detail_Item_Name", new StringBuffer(String.valueOf(name)).append(" ").toString());
    
    writer.writeStartMarker("Tags_Detail_Item_Value");
    while(items.hasMoreElements())
    {
      // Items are written raw and joined by ", ", so "a", "b", "c" gives "a, b, c" inside one
      // value block.
      writer.write((String)items.nextElement());
      if (items.hasMoreElements())
        writer.write(", ");
    }
    writer.writeEndMarker("Tags_Detail_Item_Value");
    
    writer.writeEndMarker("Tags_Detail_Item_Row");
  }
  
  public static void writeCommaNextRowItem(String name, 
                                           Enumeration items, 
                                           MarkupWriter writer)
  {
    if (items == null || !items.hasMoreElements())
      return;
    
    writer.writeStartMarker("Tags_Detail_Item_Row");
    
    writer.writeBlock("Tags_Detail_Item_Name", name);
    
    // Unlike writeCommaItem, the joined values go into a NextRow value block and the name has no
    // trailing space.
    writer.writeStartMarker("Tags_Detail_Item_NextRow_Value");
    while(items.hasMoreElements())
    {
      writer.write((String)items.nextElement());
      if (items.hasMoreElements())
        writer.write(", ");
    }
    writer.writeEndMarker("Tags_Detail_Item_NextRow_Value");
    
    writer.writeEndMarker("Tags_Detail_Item_Row");
  }
  
  public static void writeNameOnlyItem(String name, 
                                       MarkupWriter writer)
  {
    // No null or empty check: the row is written even when name is null.
    writer.writeStartMarker("Tags_Detail_Item_Row");
    
    writer.writeBlock("Tags_Detail_Item_Name", name);
    
    writer.writeEndMarker("Tags_Detail_Item_Row");
  }
  
  public static void writeNameValueItem(String name, 
                                        String value, 
                                        MarkupWriter writer)
  {
    // A null value writes nothing, which is how writeTags skips a Name_Value row that has no
    // value.
    if (value==null)
      return;
    
    writer.writeStartMarker("Tags_Detail_Item_Row");
    
    writer.writeBlock("Tags_Detail_Item_Name", new StringBuffer(String.valueOf(name)).append(" ").toString());
    
    writer.writeBlock("Tags_Detail_Item_Value", value);
    
    writer.writeEndMarker("Tags_Detail_Item_Row");
  }

  /**
   * Writes the tags of the element as configured in the options.
   * @param addParagraph if <code>true</code> then a paragraph is written 
   * before the first tag.
   * @param indent if <code>true</code> then this subblock should have 
   * an indentation.
   */
  public static void writeTags(RwiElement elem, 
                               String frame, 
                               MarkupWriter writer, 
                               HtmlLinkFormatter formatter, 
                               DocModel docModel, 
                               DocletOptions options, 
                               boolean addParagraph, 
                               boolean indent)
  {
    // When the options define no descriptors for the shape type the method returns before anything
    // else, so the leftover pass below is skipped too.
    Enumeration descriptors = options.enumerateOptions(((RwiPropertyMap)elem).getProperty("$shapeType"));
    if (!descriptors.hasMoreElements())
      return;
    
    HashMap props = new HashMap();
    // Builds key to value list for every property; "exception" is renamed "throws" so both merge
    // into one list, and a key whose values are all null still gets an empty list, skipped later.
    RwiPropertyEnumeration itr = ((RwiPropertyMap) elem).properties();
    
    while(((Enumeration) itr).hasMoreElements())
    {
      RwiProperty property = itr.nextRwiProperty();
      String key = property.getName();
      if (key != null)
      {
        if (key.equals("exception"))
          key = "throws";
        
        String value = property.getValue();
        Vector vec = (Vector)props.get(key);
        if (vec==null)
          vec = new Vector();
        if (value != null)
          vec.add(value);
        props.put(key, vec);
      }
    }
    
    boolean startedTags = false;
    while (descriptors.hasMoreElements())
    {
      TagDescriptor tag = (TagDescriptor)descriptors.nextElement();
      String key = tag.getKey();
      
      // Keys starting with '$' are read directly with properties(key) and their values added to
      // the same list.
      if (key.startsWith("$"))
      {
        RwiPropertyEnumeration property = ((RwiPropertyMap) elem).properties(key);
        while(((Enumeration) property).hasMoreElements())
        {
          String value = property.nextRwiProperty().getValue();
          Vector vec = (Vector)props.get(key);
          if (vec==null)
            vec = new Vector();
          if (value != null)
            vec.add(value);
          props.put(key, vec);
        }      
      }
      
      // Keys with no values are skipped before the isDone removal, but their empty lists are
      // skipped again in the leftover pass.
      Vector vec = (Vector)props.get(key);
      if (vec == null || vec.size() == 0)
        continue;
      
      // A descriptor that is not rendered still reaches the isDone removal below, so its values
      // are not written by the leftover pass either.
      if (tag.isRendered())
      {
        // The opening markers are written lazily at the first rendered tag with values, so an
        // element with nothing to show gets no empty Tags_Detail block; startedTags governs the
        // closing markers at the end.
        if (!startedTags)
        {
          if (addParagraph)
            writer.writeParagraph();
          
          if (indent)
            writer.writeStartMarker("Tags_Detail_Indent");
          
          writer.writeStartMarker("Tags_Detail");
          startedTags = true;
        }
        
        if (tag.isResolvable())
        {
          // resolve the inline "{@link ...}" tags
          for (int i=0;i<vec.size();i++)
          {
            // Values are replaced in place; for a member the containing node is the resolution
            // context, as in the conversions below.
            vec.set(i, resolveInlineLinks((String)vec.elementAt(i), 
                                          frame, 
                                          ((elem instanceof RwiMember) ? ((RwiMember)elem).getContainingNode() : elem),
                                          formatter,
                                          docModel));
          }
        }
        
        String valueType = tag.getValueType();
        
        String label = null;
        Enumeration items = null;
        
        // A Boolean tag writes its label and leaves items null, so under Name_Value the label
        // becomes the value.
        if (valueType.equals(BOOLEAN_TYPE))
        {
          label = tag.getLabel();
        }
        else if (valueType.equals(STRING_TYPE))
        {
          items = vec.elements();
        }
        else if (valueType.equals(SEE_TAG))
        {
          items = resolveSeeEntries(vec.elements(), 
                                    frame, 
                                    ((elem instanceof RwiMember) ? ((RwiMember)elem).getContainingNode() : elem),
                                    formatter, 
                                    docModel);
        }
        else if (valueType.equals(PARAM_TAG))
        {
          items = dashedParamEntries(vec.elements(), 
                                     frame, 
                                     ((elem instanceof RwiMember) ? ((RwiMember)elem).getContainingNode() : elem),
                                     formatter);
        }
        else if (valueType.equals(THROWS_TAG))
        {
          items = formatThrowsEntries(vec.elements(), 
                                      frame, 
                                      ((elem instanceof RwiMember) ? ((RwiMember)elem).getContainingNode() : elem),
                                      formatter);
        }
        else if (valueType.equals(URL_TAG))
        {
          items = formatUrlEntries(vec.elements(), formatter);
        }
        else if (valueType.equals(REFERENCE_TAG))
        {
          items = formatReferenceEntries(vec.elements(), frame, formatter);
        }
        else
        {
          items = vec.elements();
        }
        
        // With NAME_TAG a non-Boolean tag has a null label, and writeNameOnlyItem writes a row
        // with a null name.
        String style = tag.getOutputStyle();
        if (style.equals(NAME_TAG))
        {
          writeNameOnlyItem(label, writer);
        }
        else if (style.equals(NAME_VALUE_TAG))
        {
          // Non-Boolean tags take only the first item as the value; STRING_TYPE values "1.2" and
          // "1.3" write just "1.2", and an empty converted enumeration writes no row.
          if (label == null && items != null && items.hasMoreElements())
          {
            label = (String)items.nextElement();
          }
          writeNameValueItem(tag.getLabel(), label, writer);
        }
        else if (style.equals(COLUMN_TAG))
        {
          writeNextRowItem(tag.getLabel(), items, writer);
        }
        else if (style.equals(COMMA_1_TAG))
        {
          writeCommaItem(tag.getLabel(), items, writer);
        }
        else if (style.equals(COMMA_2_TAG))
        {
          writeCommaNextRowItem(tag.getLabel(), items, writer);
        }
        else
        {
          if (label == null && items != null && items.hasMoreElements())
          {
            label = (String)items.nextElement();
          }
          writeNameValueItem(tag.getLabel(), label, writer);
        }
      }
      
      // When isDone is set, each key handled by a descriptor is removed, so the pass below writes
      // only properties no descriptor took.
      if (options.isDone())
        props.remove(key);
    }
    
    // Leftover keys are written as comma rows named by the raw key, in HashMap order, with their
    // values not converted.
    if (options.isDone())
    {
      if (props.size()>0)
      {
        if (!startedTags)
        {
          if (addParagraph)
            writer.writeParagraph();
          
          if (indent)
            writer.writeStartMarker("Tags_Detail_Indent");
          
          writer.writeStartMarker("Tags_Detail");
          startedTags = true;
        }
        Set set = props.keySet();
        Iterator keys = set.iterator();
        while(keys.hasNext())
        {
          String key = (String)keys.next();
          Vector vec = (Vector)props.get(key);
          if (vec == null || vec.size() == 0)
            continue;
          writeCommaItem(key, vec.elements(), writer);
        }
      }
    }
    
    // End markers close in the reverse order of the start markers opened for this element.
    if (startedTags)
    {   
      writer.writeEndMarker("Tags_Detail");
      if (indent)
        writer.writeEndMarker("Tags_Detail_Indent");    
    }
  }
  
  /**
   * Resolves a reference relative to the code element of the given element.
   * @return the resolved package, node or member, or <code>null</code>
   */
  public static RwiElement resolveElement(RwiElement elem, String ref)
  {    
    // Without an element or code element, or for a package, the reference is resolved in the
    // "java" scope (with a null package when there is no code element); any other code object kind
    // yields null.
    Object o = null;
    if (elem != null)
      o = elem.getCodeElement();
    
    SciObject sciobj = null;
    // Without a code element or for a package resolve in the java language scope
    if (o == null || o instanceof SciPackage)
    {
      sciobj = ((SciModelEx)SciModelAccess.getModel()).resolveReference("java", (SciPackage)o, ref);
    }
    else if (o instanceof SciElement)
    {
      SciElement sciele = (SciElement)o;
      sciobj = ((SciModelEx)SciModelAccess.getModel()).resolveReference(sciele, ref);
    }

    // The SCI result is mapped back to the RWI model: a package to a package, a class to a node, a
    // member to a member; any other kind gives null.
    RwiElement relem = null;
    if (sciobj != null)
    {
      if (sciobj instanceof SciPackage)
      {
        relem = RwiModelAccess.getModel().findPackage((SciPackage)sciobj);
      }
      else if (sciobj instanceof SciClass)
      {
        relem = RwiModelAccess.getModel().findNode((SciClass)sciobj);
      }
      else if (sciobj instanceof SciMember)
      {
        relem = RwiModelAccess.getModel().findMember((SciMember)sciobj);
      }
    }
    
    return relem;
  }

  /**
   * This method drops the parameter names from a method signature and 
   * keeps only the first word of each parameter.
   */
  private static String stripParameterTypes(String ref)
  {
    // Works only when '(' is past index 0, ')' exists and the parameter list is not empty, so
    // "bar()" and "(int x)" come back unchanged; text after ')' is dropped.
    String newRef = new String(ref);
    
    int start = ref.indexOf("(");
    int end = ref.indexOf(")");
    
    if (start > 0 && end > 0)
    {
      String params = ref.substring(start+1,end);
      if (params.length()>0)
      {
        StringBuffer buffer = new StringBuffer(ref.substring(0,start));
        buffer.append("(");
        StringTokenizer tok = new StringTokenizer(params, ",");
        while (tok.hasMoreTokens())
        {
          // Each parameter keeps its first word, so "Foo#bar( int count , String s )" becomes
          // "Foo#bar(int, String)".
          String tmp = tok.nextToken().trim();
          int index = tmp.indexOf(" ");
          if (index < 0)
            buffer.append(tmp);
          else
            buffer.append(tmp.substring(0, index));
          if (tok.hasMoreTokens())
            buffer.append(", ");
        }
        buffer.append(")");
        newRef = buffer.toString();
      }
    }
    
    return newRef;
  }  
}
