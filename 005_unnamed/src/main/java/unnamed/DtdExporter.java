/*
 * Writes the nodes of a diagram as DTD text to a writer. export stores the diagram, writer and
 * progress in fields, then collectNodes sorts the diagram's non-imported node references into one
 * vector per kind, and writeDtd writes a header followed by one section per vector, in a fixed
 * order. Private helpers build each declaration as a string from node properties such as $name,
 * $shapeType, $ref, $occurs and $doc, resolving $ref targets through the model. Attributes with an
 * atomic data type also get companion "-dtype" parameter entities, which ATTLISTs reference
 * through an a-dtype NMTOKENS attribute. modelGroupRef reads modelGroupNodes while elements are
 * written, so collectNodes must run before writeDtd.
 */
package unnamed;

import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.util.text.TextUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

public class DtdExporter implements ImportConstants, XmlNodeTypes {
  /**
   * Set by export and read by every writing step; they are not usable before export is called.
   */
  public RwiDiagram diagram;
  public PrintWriter out;
  public IdeProgress progress;

  /**
   * Filled by collectNodes, one vector per declaration kind; writeDtd walks each vector in
   * insertion order, so output order follows the diagram's reference order.
   */
  public Vector elementNodes = new Vector();
  public Vector attributeNodes = new Vector();
  public Vector attributeGroupNodes = new Vector();
  /**
   * Holds only model groups that are referenced from more than one place; modelGroupRef checks
   * membership here to decide between a %name; reference and inlined particles.
   */
  public Vector modelGroupNodes = new Vector();
  public Vector entityNodes = new Vector();
  public Vector notationNodes = new Vector();
  public Vector processingInstructionNodes = new Vector();

  /**
   * Builds "name TYPE DEFAULT". Both parts end in a space or are empty; for example, an attribute
   * lang with atomic dataType id and $occurs required with no fixedValue gives "lang ID #REQUIRED
   * ".
   */
  private String attributeDefinition(RwiNode node) {
    StringBuffer decl = new StringBuffer(xmlName((RwiPropertyMap) node));
    decl.append(" ");
    decl.append(attributeType(node));
    decl.append(attributeDefault(node));

    return decl.toString();
  }

  /**
   * Returns the data type name plus a trailing space, or "" when attype is not atomic or dataType
   * is not in this list (for example id or idref). Callers treat "" as "no -dtype entry". The
   * space lets results be concatenated into a whitespace-separated token list.
   */
  private String atomicTypeName(RwiElement element) {
    String dataType = "";
    //check that attype of element = atomic
    String attype = ((RwiPropertyMap) element).getProperty("attype");
    // A missing attype gives null here and so an empty result.
    if ("atomic".equals(attype)) {

      String datatype = ((RwiPropertyMap) element).getProperty("dataType");
      if ("character".equals(datatype))
        dataType = dataType + "character ";
      else if ("number".equals(datatype))
        dataType = dataType + "number ";
      else if ("integer".equals(datatype))
        dataType = dataType + "integer ";
      else if ("1-byte-integer".equals(datatype))
        dataType = dataType + "1-byte-integer ";
      else if ("2-byte-integer".equals(datatype))
        dataType = dataType + "2-byte-integer ";
      else if ("4-byte-integer".equals(datatype))
        dataType = dataType + "4-byte-integer ";
      else if ("8-byte-integer".equals(datatype))
        dataType = dataType + "8-byte-integer ";
      else if ("1-byte-unsigned-integer".equals(datatype))
        dataType = dataType + "1-byte-unsigned-integer ";
      else if ("2-byte-unsigned-integer".equals(datatype))
        dataType = dataType + "2-byte-unsigned-integer ";
      else if ("4-byte-unsigned-integer".equals(datatype))
        dataType = dataType + "4-byte-unsigned-integer ";
      else if ("8-byte-unsigned-integer".equals(datatype))
        dataType = dataType + "8-byte-unsigned-integer ";
      else if ("decimal".equals(datatype))
        dataType = dataType + "decimal ";
      else if ("boolean".equals(datatype))
        dataType = dataType + "boolean ";
      else if ("float".equals(datatype))
        dataType = dataType + "float ";
      else if ("4-byte-float".equals(datatype))
        dataType = dataType + "4-byte-float ";
      else if ("8-byte-float".equals(datatype))
        dataType = dataType + "8-byte-float ";
      else if ("dateTime".equals(datatype))
        dataType = dataType + "dateTime ";
      else if ("dateTime.tz".equals(datatype))
        dataType = dataType + "dateTime.tz ";
      else if ("date".equals(datatype))
        dataType = dataType + "date ";
      else if ("time".equals(datatype))
        dataType = dataType + "time ";
      else if ("time.tz".equals(datatype))
        dataType = dataType + "time.tz ";
      else if ("URI".equals(datatype))
        dataType = dataType + "URI ";
      else if ("currency".equals(datatype))
        dataType = dataType + "currency ";
      else if ("interval".equals(datatype))
        dataType = dataType + "interval ";
      else if ("UUID".equals(datatype))
        dataType = dataType + "UUID ";
      else if ("bin hex".equals(datatype))
        dataType = dataType + "bin_hex ";
      else if ("base 64".equals(datatype))
        dataType = dataType + "base_64 ";
    }

    return dataType;
  }

  /**
   * Writes an optional comment, then a parameter entity named after the attribute that holds its
   * full definition, so ATTLISTs and attribute refs can reuse it as %name;. For an implied
   * attribute size with dataType number this gives <!ENTITY % size "size CDATA #IMPLIED " > and
   * then <!ENTITY % size-dtype "size number " >.
   */
  private String attributeEntity(RwiNode node) {
    StringBuffer decl = new StringBuffer(commentBlock((RwiPropertyMap) node));
    decl.append(declarationOpen());
    String attrName = xmlName((RwiPropertyMap) node);
    decl.append(parameterEntityOpen(attrName));
    decl.append(attrName);
    decl.append(" ");
    decl.append(attributeType(node));
    decl.append(attributeDefault(node));
    decl.append(quoteClose());
    decl.append(declarationClose());

    // The -dtype entity is written under the same condition that elementRefEntity checks before
    // referencing it, so a reference never points at an entity that was not declared.
    String dataType = atomicTypeName((RwiElement) node);
    if (dataType.length() != 0) {
      decl.append(declarationOpen());
      String entName = attrName + "-dtype";
      decl.append(parameterEntityOpen(entName));
      decl.append(attrName);
      decl.append(" ");
      decl.append(dataType);
      decl.append(quoteClose());
      decl.append(declarationClose());
    }

    return decl.toString();
  }

  /**
   * Concatenates the data-type parts of an attribute container's subnodes. Each direct attribute
   * contributes "name type ", and each attribute ref and attribute group ref contributes a
   * %...-dtype; reference. Subnodes of any other shape type, and attributes without an atomic
   * type, add nothing, so the result may be "".
   */
  private String attributeParts(RwiNode node) {
    String parts = "";
    for (RwiNodeEnumeration subnodes = node.subnodes(); subnodes.hasMoreElements();) {
      RwiNode subnode = subnodes.nextRwiNode();
      String dtype = "";
      String type = ((RwiPropertyMap) subnode).getProperty("$shapeType");
      if ("xmlAttribute".equals(type)) {
        dtype = atomicTypeName((RwiElement) subnode);
        if (dtype.length() != 0) //only include attributes with atomic type
        {
          StringBuffer buffer = new StringBuffer(xmlName((RwiPropertyMap) subnode));
          buffer.append(" ");
          buffer.append(dtype);
          dtype = buffer.toString();
        }
      }
      else if ("xmlAttributeRef".equals(type)) //reference the data type entity of the referenced attribute
      {
        // Yields "%target-dtype; " only when the referenced attribute has an atomic type.
        dtype = elementRefEntity((RwiElement) subnode);
      }
      else if ("xmlAttributeGroupRef".equals(type)) //reference the data type entity of the referenced group
      {
        // Follows the group reference and recurses into attributeParts for the referenced group.
        dtype = attributeGroupRefEntity(subnode);
      }
      if (dtype.length() != 0)
        parts = parts + dtype;
    }
    return parts;
  }

  /**
   * Writes an attribute group as a parameter entity whose value holds the definitions of its
   * subnodes in order. Attributes are written inline, attribute refs are written through
   * attributeRefDefinition, and group refs are written as %name;. A "-dtype" entity follows only
   * when attributeParts finds at least one typed part.
   */
  private String attributeListEntity(RwiNode node) {
    StringBuffer decl = new StringBuffer(commentBlock((RwiPropertyMap) node));
    decl.append(declarationOpen());
    String attListName = xmlName((RwiPropertyMap) node);
    decl.append(parameterEntityOpen(attListName));
    for (RwiNodeEnumeration subnodes = node.subnodes(); subnodes.hasMoreElements();) {
      RwiNode subnode = subnodes.nextRwiNode();
      String type = ((RwiPropertyMap) subnode).getProperty("$shapeType");
      if ("xmlAttribute".equals(type)) {
        decl.append(attributeDefinition(subnode));
        atomicTypeName((RwiElement) subnode);
      }
      else if ("xmlAttributeRef".equals(type)) {
        decl.append(attributeRefDefinition(subnode));
        elementRefEntity((RwiElement) subnode);
      }
      else if ("xmlAttributeGroupRef".equals(type)) {
        decl.append(parameterEntityReference(subnode));
        attributeGroupRefEntity(subnode);
      }
    }
    decl.append(quoteClose());
    decl.append(declarationClose());
    // This is the same value that attributeGroupRefEntity recomputes for the referenced group, so
    // a %group-dtype; reference appears exactly when this entity is written.
    String parts = attributeParts(node);
    if (parts.length() != 0) {
      decl.append(declarationOpen());
      String attDataTypeRefName = attListName + "-dtype";
      decl.append(parameterEntityOpen(attDataTypeRefName));
      decl.append(parts);
      decl.append(quoteClose());
      decl.append(declarationClose());
    }

    return decl.toString();
  }

  /**
   * Uses the $name of the node passed in, which for a group ref is the ref node's own name, not
   * the name of the resolved target.
   */
  private String parameterEntityReference(RwiNode node) {
    StringBuffer decl = new StringBuffer("%");
    decl.append(xmlName((RwiPropertyMap) node));
    decl.append("; ");
    return decl.toString();
  }

  /**
   * Resolves $ref through the model. It returns "" when the target is missing or has no typed
   * parts; otherwise it returns "%targetname-dtype; ", matching the entity that
   * attributeListEntity writes for that group.
   */
  private String attributeGroupRefEntity(RwiNode node) {
    String parts = "";
    String refId = ((RwiPropertyMap) node).getProperty("$ref");
    RwiNode refNode = (RwiNode) RwiModelAccess.getModel().findElement(refId);
    if (refNode == null)
      return parts;
    String refParts = attributeParts(refNode);
    if (refParts.length() == 0)
      return parts;
    StringBuffer buffer = new StringBuffer("%");
    buffer.append(xmlName((RwiPropertyMap) refNode));
    buffer.append("-dtype; ");
    parts = buffer.toString();
    return parts;
  }



  /**
   * Builds the ATTLIST for an element from its attribute, attribute ref and attribute group ref
   * subnodes. It returns "" when there are none. For an element item with one implied attribute
   * size of dataType number, the result is <!ATTLIST item size CDATA #IMPLIED a-dtype NMTOKENS
   * "size number " >, preceded by a comment when docs exist.
   */
  private String attlistDeclaration(RwiNode node) {
    int attributeCount = 0;
    String documentation = "";
    String nmtokens = "";
    String tag = declarationOpen();
    String elem = xmlName((RwiPropertyMap) node);
    tag = tag + "ATTLIST " + elem + " ";

    for (RwiNodeEnumeration subnodes = node.subnodes(); subnodes.hasMoreElements();) {
      RwiNode subnode = subnodes.nextRwiNode();
      String type = ((RwiPropertyMap) subnode).getProperty("$shapeType");
      if (type.equals("xmlAttributeRef") || type.equals("xmlAttributeGroupRef") ||
        type.equals("xmlAttribute")) {
        // attributeCount works only as a flag: it goes from 0 to 1 at the first attribute-like
        // subnode and is never raised further.
        if (attributeCount == 0)
          attributeCount++;

        if (type.equals("xmlAttribute")) {
          tag = tag + attributeDefinition(subnode);
          // Subnode docs are gathered as "name: doc" lines into one comment placed before the
          // ATTLIST.
          documentation = documentation + namedDocumentation((RwiPropertyMap) subnode);
          String nmtoken = atomicTypeName((RwiElement) subnode);
          if (nmtoken.length() != 0) {
            // Same "name type " pair as attributeParts produces, so the a-dtype value matches the
            // -dtype entities.
            nmtokens = nmtokens + xmlName((RwiPropertyMap) subnode) + " " + nmtoken;
          }
        }
        if (type.equals("xmlAttributeRef")) {
          tag = tag + attributeRefDefinition(subnode);
          documentation = documentation + namedDocumentation((RwiPropertyMap) subnode);
          nmtokens = nmtokens + elementRefEntity((RwiElement) subnode);
        }
        else if (type.equals("xmlAttributeGroupRef")) {
          tag = tag + parameterEntityReference(subnode);
          documentation = documentation + namedDocumentation((RwiPropertyMap) subnode);
          nmtokens = nmtokens + attributeGroupRefEntity(subnode);
        }

      }
    }

    // Elements without attributes get no ATTLIST at all, rather than an empty one.
    if (attributeCount == 0)
      return "";
    if (nmtokens.length() != 0) {
      String aName = "a-dtype";
      // The collected pairs become the default value of an extra a-dtype attribute with NMTOKENS
      // type.
      tag = tag + aName + " NMTOKENS \"" + nmtokens + "\" ";
    }
    if (documentation.length() != 0) {
      // The comment is prepended with its own closing ">\n", so it ends up on the lines before the
      // ATTLIST.
      tag = declarationOpen() + "-- " + documentation + " --" + declarationClose() + tag;
    }

    tag = tag + declarationClose();
    return tag;
  }

  /**
   * Maps $occurs to the default part. implied gives "#IMPLIED ". required without a fixedValue
   * gives "#REQUIRED ". required with a value gives "'value' ", with "#FIXED " before it when a
   * fixed property exists; only the property's presence is checked. Any other $occurs, including
   * null, gives "". For example, a required fixed attribute with value a<b gives "#FIXED 'a&#60;b'
   * ".
   */
  private String attributeDefault(RwiNode node) {
    String defaultText = "";
    String occurs = ((RwiPropertyMap) node).getProperty("$occurs");
    if ("implied".equals(occurs))
      defaultText = defaultText + "#IMPLIED ";
    else if ("required".equals(occurs)) {
      boolean fixed = ((RwiPropertyMap) node).hasProperty("fixed");
      String fixedValue = ((RwiPropertyMap) node).getProperty("fixedValue");
      if (fixedValue == null || "".equals(fixedValue))
        defaultText = defaultText + "#REQUIRED ";
      else {
        if (fixed)
          defaultText = defaultText + "#FIXED ";
        defaultText = defaultText + "'" + escapeXml(fixedValue) + "' ";
      }
    }

    return defaultText;
  }

  /**
   * Resolves the referenced attribute and returns "" if it is missing. When the ref's occurrence
   * and fixed settings match the target's, it reuses the target's parameter entity as "%name; ".
   * Otherwise it writes an inline definition from the target's name and type combined with the
   * ref's own default.
   */
  private String attributeRefDefinition(RwiNode node) {
    String properties = "";
    String ref = ((RwiPropertyMap) node).getProperty("$ref");
    RwiPropertyMap element = RwiModelAccess.getModel().findElement(ref);
    if (element == null)
      return properties;

    String refOccurs = element.getProperty("$occurs");
    boolean refFixed = element.hasProperty("fixed");
    String refFixedValue = element.getProperty("fixedValue");

    String occurs = ((RwiPropertyMap) node).getProperty("$occurs");
    boolean fixed = ((RwiPropertyMap) node).hasProperty("fixed");
    String fixedValue = ((RwiPropertyMap) node).getProperty("fixedValue");

    boolean sameProperties = false;

    // Two implied settings match without looking at fixed values.
    if ("implied".equals(refOccurs) && "implied".equals(occurs))
      sameProperties = true;
    else if ("required".equals(refOccurs) && "required".equals(occurs)) {
      if (refFixed == fixed) {
        // Fixed values match when both are equal strings, or, in the next branch, when both are
        // null; a null value paired with a non-null one never matches.
        if ((refFixedValue != null) && (fixedValue != null)) {
          if (refFixedValue.equals(fixedValue))
            sameProperties = true;
        }
        else if (refFixedValue == fixedValue)
          sameProperties = true;
      }
    }
    if (sameProperties) {
      properties = properties + "%" + xmlName(element) + "; ";
    }
    else {
      properties = properties + xmlName(element) + " ";
      properties = properties + attributeType((RwiNode) element);
      properties = properties + attributeDefault(node);
    }

    return properties;
  }

  /**
   * Resolves the referenced attribute and returns "%name-dtype; " only when that attribute has an
   * atomic data type, the same condition under which attributeEntity writes the entity. Otherwise
   * it returns "".
   */
  private String elementRefEntity(RwiElement attrRef) {
    String eName = "";
    String ref = ((RwiPropertyMap) attrRef).getProperty("$ref");
    RwiElement xmlAttribute = RwiModelAccess.getModel().findElement(ref);
    if (xmlAttribute == null)
      return eName;
    String dataType = atomicTypeName(xmlAttribute);
    if (dataType.length() == 0)
      return eName;
    StringBuffer buffer = new StringBuffer("%");
    buffer.append(xmlName(xmlAttribute));
    buffer.append("-dtype; ");
    eName = buffer.toString();
    return eName;
  }

  /**
   * For atomic attributes, maps dataType to a DTD keyword. name becomes NMTOKEN, names becomes
   * NMTOKENS, and any unlisted type, such as number, becomes CDATA. For enumerations, it builds "(
   * red | green ) ", prefixed with NOTATION when enumType is notations. Any other or missing
   * attype gives "", leaving the definition without a type.
   */
  private String attributeType(RwiNode node) {
    String attType = "";
    String attrType = ((RwiPropertyMap) node).getProperty("attype");
    if ("atomic".equals(attrType)) {
      String attrDataType = ((RwiPropertyMap) node).getProperty("dataType");
      if ("id".equals(attrDataType))
        attType = attType + "ID ";
      else if ("idref".equals(attrDataType))
        attType = attType + "IDREF ";
      else if ("idrefs".equals(attrDataType))
        attType = attType + "IDREFS ";
      else if ("entity".equals(attrDataType))
        attType = attType + "ENTITY ";
      else if ("entities".equals(attrDataType))
        attType = attType + "ENTITIES ";
      else if ("name".equals(attrDataType))
        attType = attType + "NMTOKEN ";
      else if ("names".equals(attrDataType))
        attType = attType + "NMTOKENS ";
      else
        attType = attType + "CDATA ";
    }
    else if ("enumeration".equals(attrType)) {
      String enumValues = "";
      String enumType = ((RwiPropertyMap) node).getProperty("enumType");
      if ("notations".equals(enumType))
        attType = attType + "NOTATION ";
      enumValues = enumValues + "( ";
      boolean hasValues = false;
      for (RwiPropertyEnumeration values = ((RwiPropertyMap) node).
        properties("enumerationValues"); values.hasMoreElements();) {
        // The first value gets no separator, and each later value is preceded by "| ".
        if (!hasValues)
          hasValues = true;
        else
          enumValues = enumValues + "| ";

        enumValues = enumValues + escapeXml(values.nextRwiProperty().getValue()) + " ";
      }

      enumValues = enumValues + ") ";

      // An enumeration with no values falls back to plain CDATA; the assignment also drops any
      // NOTATION prefix, since "( ) " is not a valid value list.
      if (!hasValues)
        attType = "CDATA ";
      else
        attType = attType + enumValues;
    }

    return attType;
  }

  private String declarationOpen() {
    return "<!";
  }

  /**
   * Returns "<!-- doc" followed by a newline and "-->" plus a newline, or "" when the node has no
   * usable documentation.
   */
  private String commentBlock(RwiPropertyMap map) {
    String doc = documentation(map);
    if (doc == null)
      return "";
    
    StringBuffer buffer = new StringBuffer(declarationOpen());
    buffer.append("-- ");
    buffer.append(doc);
    buffer.append("\n");
    buffer.append("--");
    buffer.append(declarationClose());
    doc = buffer.toString();
    return doc;
  }

  /**
   * Returns null for a missing or empty $doc. It removes comment delimiters and breaks up double
   * hyphens, since "--" may not appear inside an XML comment. The loop repeats until no "--"
   * remains, because the inserted "- -" starts and ends with a hyphen and can form a new pair with
   * a neighbouring hyphen.
   */
  private String documentation(RwiPropertyMap map) {
    String documentation = map.getProperty("$doc");
    if (documentation == null)
      return null;
    if (documentation.length() == 0)
      return null;
    
    documentation = TextUtil.replace(documentation, "<!--", "");
    documentation = TextUtil.replace(documentation, "-->", "");
    while (documentation.indexOf("--") >= 0)
      documentation = TextUtil.replace(documentation, "--", "- -");
    
    return documentation;
  }

  /**
   * Builds the ELEMENT declaration from $content. empty gives EMPTY, textonly gives (#PCDATA)*,
   * and any or null gives ANY. mixed lists element refs as (#PCDATA | a | b  )*, and children
   * builds a sequence of refs and model groups. An unrecognised $content gives no content spec.
   * The element's own and its subnodes' docs form a leading comment, and the ATTLIST follows.
   */
  private String elementDeclaration(RwiNode node) {

    // Starts with the element's own doc; named "name: doc" lines from subnodes are appended below
    // it.
    String documentation = documentationLine((RwiPropertyMap) node);
    StringBuffer decl = new StringBuffer(declarationOpen());
    String eName = xmlName((RwiPropertyMap) node);
    decl.append("ELEMENT " + eName + " ");
    int numberOfSubNodes = 0;
    String elementAttributes = "";

    String content = ((RwiPropertyMap) node).getProperty("$content");
    if ("empty".equals(content))
      decl.append("EMPTY ");
    else if ("textonly".equals(content))
      decl.append("(#PCDATA)* ");
    // an element drawn without a content type is written as ANY, as "children" without references
    else if ("any".equals(content) || content == null)
      decl.append("ANY ");
    else if ("mixed".equals(content)) {
      char separator = '|';
      for (RwiNodeEnumeration subnodes = node.subnodes(); subnodes.hasMoreElements();) {
        RwiNode subnode = subnodes.nextRwiNode();
        String type = ((RwiPropertyMap) subnode).getProperty("$shapeType");
        // Mixed content lists only element refs, by name; their occurrence is ignored because the
        // whole group carries *.
        if (!"xmlElementRef".equals(type))
          continue;

        if (numberOfSubNodes != 0)
          elementAttributes = elementAttributes + separator + " ";
        numberOfSubNodes++;
        elementAttributes = elementAttributes + xmlName((RwiPropertyMap) subnode) + " ";
        documentation = documentation + namedDocumentation((RwiPropertyMap) subnode);
      }

      if (elementAttributes.length() == 0)
        decl.append("(#PCDATA)* ");
      else
        decl.append("(#PCDATA | " + elementAttributes + " )* ");
    }
    else if ("children".equals(content)) {
      char separator = ',';
      for (RwiNodeEnumeration subnodes = node.subnodes(); subnodes.hasMoreElements();) {
        RwiNode subnode = subnodes.nextRwiNode();
        String type = ((RwiPropertyMap) subnode).getProperty("$shapeType");
        // Keeps element refs, and model group refs only when the group resolves and yields
        // particles; everything else, including empty groups, is skipped without a separator.
        if (!("xmlElementRef".equals(type)) &&
          !("xmlModelGroupRef".equals(type)) || "xmlModelGroupRef".equals(type) && modelGroupRef(subnode).length() == 0) {
          continue;
        }

        if (numberOfSubNodes != 0)
          elementAttributes = elementAttributes + separator + " ";
        numberOfSubNodes++;
        if (type.equals("xmlElementRef")) {
          // For refs a with occurs + and b, the list becomes "a+ , b ", written as "(a+ , b ) ".
          elementAttributes = elementAttributes + elementRefWithOccurs(subnode);
          documentation = documentation + namedDocumentation((RwiPropertyMap) subnode);
        }
        else if (type.equals("xmlModelGroupRef")) {
          elementAttributes = elementAttributes + modelGroupRef(subnode);
          documentation = documentation + namedDocumentation((RwiPropertyMap) subnode);
        }
      }

      // No usable children gives ANY, matching the rule for a missing content type.
      if (elementAttributes.length() == 0)
        decl.append("ANY ");
      else if ((elementAttributes.startsWith("(")) &&
        (numberOfSubNodes == 1))
        decl.append(elementAttributes + " ");
      else
        decl.append("(" + elementAttributes + ") ");
    }

    // Inserting at index 0 puts the comment before the ELEMENT declaration.
    if (documentation.length() != 0)
      decl.insert(0, declarationOpen() + "-- " + documentation + " --" +
        declarationClose());

    decl.append(declarationClose());
    // Each element's ATTLIST, or "" if it has none, follows directly after its ELEMENT
    // declaration.
    decl.append(attlistDeclaration(node));

    return decl.toString();
  }

  /**
   * Writes an element ref inside a content model. The name comes from the ref node's own $name,
   * followed by its occurrence, so "item" with "*" gives "item* ".
   */
  private String elementRefWithOccurs(RwiNode modelGroupRef) {
    String occurs = ((RwiPropertyMap) modelGroupRef).getProperty("$occurs");
    // An occurrence of "1" is dropped because it is the DTD default. Any other value, for example
    // "*", "+" or "?", is appended directly after the name. A null value is treated like "1".
    if (occurs == null || "1".equals(occurs))
      occurs = "";

    String elementProp = "";
    elementProp = elementProp + xmlName((RwiPropertyMap) modelGroupRef) + occurs + " ";
    return elementProp;
  }

  /**
   * Every declaration ends with a newline, so each one sits on its own line.
   */
  private String declarationClose() {
    return ">\n";
  }

  /**
   * External entities get PUBLIC "p" with an optional system literal, or SYSTEM "s", and NDATA
   * when a notation is set. Internal entities get their quoted value. When there is neither an
   * external id nor a value, it returns "", dropping the comment too. For example, a system id of
   * logo.gif with notation gif gives <!ENTITY logo SYSTEM "logo.gif" NDATA gif >.
   */
  private String entityDeclaration(RwiNode node) {
    StringBuffer entityDecl = new StringBuffer(commentBlock((RwiPropertyMap) node));
    entityDecl.append(declarationOpen());
    entityDecl.append("ENTITY ");
    entityDecl.append(xmlName((RwiPropertyMap) node));
    entityDecl.append(" ");
    boolean useName = false;

    if (((RwiPropertyMap) node).hasProperty("external")) {
      String publicId = ((RwiPropertyMap) node).getProperty("public_id");
      String systemId = ((RwiPropertyMap) node).getProperty("system_id");
      String notation = ((RwiPropertyMap) node).getProperty("notation");

      if ((publicId != null) || (systemId != null))
        useName = true;
      if (publicId != null)
        entityDecl.append("PUBLIC \"" + escapeXml(publicId) + "\" ");
      else if (systemId != null)
        entityDecl.append("SYSTEM ");
      // A system literal follows a PUBLIC id as well as the SYSTEM keyword.
      if (systemId != null)
        entityDecl.append("\"" + escapeXml(systemId) + "\" ");
      if (notation != null)
        entityDecl.append("NDATA " + escapeXml(notation) + " ");
    }
    else {
      String value = ((RwiPropertyMap) node).getProperty("value");
      if (value != null)
        useName = true;
      // With a null value, useName stays false, so this partial text is discarded below.
      entityDecl.append("\"").append(escapeXml(value)).append("\"");
    }

    if (useName) {
      entityDecl.append(declarationClose());
      return entityDecl.toString();
    }

    return "";
  }

  /**
   * Joins a model group's element refs and nested group refs. The separator is "|" when compositor
   * is choice, and "," for any other value or null. For a choice of a and b?, this gives "a | b?
   * ". Groups that resolve to nothing are skipped by the same filter that elementDeclaration uses.
   */
  private String contentParticles(RwiNode xmlModelGroup) {
    String content = "";
    char separator = ',';
    String compositor = ((RwiPropertyMap) xmlModelGroup).getProperty("compositor");
    if ("choice".equals(compositor))
      separator = '|';
    boolean isFirst = false;
    for (RwiNodeEnumeration subnodes = xmlModelGroup.subnodes(); subnodes.hasMoreElements();) {
      RwiNode node = subnodes.nextRwiNode();
      String type = ((RwiPropertyMap) node).getProperty("$shapeType");
      if (!type.equals("xmlElementRef") && !type.equals("xmlModelGroupRef") || type.equals("xmlModelGroupRef") && modelGroupRef(node).length() == 0)
        continue;
      // isFirst is set at the first kept particle, so only later particles are preceded by a
      // separator.
      if (!isFirst)
        isFirst = true;
      else
        content = content + separator + " ";

      if (type.equals("xmlElementRef"))
        content = content + elementRefWithOccurs(node);
      else if (type.equals("xmlModelGroupRef")) {
        content = content + modelGroupRef(node);
      }
    }

    return content;
  }

  /**
   * Declares a shared model group as <!ENTITY % name "particles" >. writeDtd writes these entities
   * before the elements, whose content models reference them as %name;.
   */
  private String modelGroupDeclaration(RwiNode xmlModelGroup) {
    StringBuffer decl = new StringBuffer(commentBlock((RwiPropertyMap) xmlModelGroup));
    decl.append(declarationOpen());
    String mgName = xmlName((RwiPropertyMap) xmlModelGroup);
    decl.append(parameterEntityOpen(mgName));
    decl.append(contentParticles(xmlModelGroup));
    decl.append(quoteClose());
    decl.append(declarationClose());

    return decl.toString();
  }

  /**
   * Resolves a group ref and returns "" when the group is missing or has no particles. A shared
   * group, one listed in modelGroupNodes, becomes "( %g; ) " and other groups are inlined as "( a
   * , b ) ". An occurrence other than 1 or null is appended, so a shared g with * gives "( %g; )*
   * ". Nested refs recurse through contentParticles.
   */
  private String modelGroupRef(RwiNode modelGroupRef) {
    String ref = ((RwiPropertyMap) modelGroupRef).getProperty("$ref");
    RwiNode modelGroup = (RwiNode) RwiModelAccess.getModel().findElement(ref);
    // a group without particles adds nothing ("( )" is no content model)
    if (modelGroup == null || contentParticles(modelGroup).length() == 0)
      return "";
    String content;
    if (modelGroupNodes.contains(modelGroup)) {
      StringBuffer buffer = new StringBuffer("%");
      buffer.append(xmlName((RwiPropertyMap) modelGroup));
      buffer.append("; ");
      content = buffer.toString();
    }
    else {
      content = contentParticles(modelGroup);
    }
    String occurs = ((RwiPropertyMap) modelGroupRef).getProperty("$occurs");
    StringBuffer buffer = new StringBuffer("( ");
    buffer.append(content);
    buffer.append(")");
    if (occurs != null && !"1".equals(occurs))
      buffer.append(occurs);
    buffer.append(" ");
    String declare = buffer.toString();

    return declare;
  }

  /**
   * Escapes the $name and turns spaces into underscores, so "order line" becomes the single DTD
   * name "order_line".
   */
  private String xmlName(RwiPropertyMap map) {
    String xmlname = escapeXml(map.getProperty("$name"));
    xmlname = xmlname.replace(' ', '_');
    return xmlname;
  }

  /**
   * Works like the external branch of entityDeclaration without NDATA. It returns "" when neither
   * a public nor a system id is set.
   */
  private String notationDeclaration(RwiNode node) {
    boolean useName = false;

    StringBuffer decl = new StringBuffer(commentBlock((RwiPropertyMap) node));
    decl.append(declarationOpen());
    decl.append("NOTATION ");
    String name = xmlName((RwiPropertyMap) node);
    decl.append(name);
    decl.append(" ");

    String publicId = ((RwiPropertyMap) node).getProperty("public_id");
    String systemId = ((RwiPropertyMap) node).getProperty("system_id");

    if ((publicId != null) || (systemId != null))
      useName = true;

    if (publicId != null)
      decl.append("PUBLIC \"" + escapeXml(publicId) + "\" ");
    else if (systemId != null)
      decl.append("SYSTEM ");
    if (systemId != null) {
      decl.append("\"");
      decl.append(escapeXml(systemId));
      decl.append("\" ");
    }

    if (useName) {
      decl.append(declarationClose());
      return decl.toString();
    }
    return "";
  }

  /**
   * Returns "name: doc" with a newline, or "" when there is no doc. Callers concatenate these into
   * a single comment above a declaration.
   */
  private String namedDocumentation(RwiPropertyMap map) {
    String doc = documentation(map);
    if (doc == null)
      return "";
    StringBuffer buffer = new StringBuffer(xmlName(map));
    buffer.append(": ");
    buffer.append(doc);
    buffer.append("\n");
    return buffer.toString();
  }

  /**
   * Used right after declarationOpen and paired with quoteClose, so the entity value sits between
   * the quotes.
   */
  private String parameterEntityOpen(String name) {
    return "ENTITY % " + name + " \"";
  }

  private String quoteClose() {
    return "\" ";
  }

  /**
   * Returns "" unless both target and data are set; otherwise it returns an optional comment
   * followed by "<?target data?>" and a newline, with both parts escaped.
   */
  private String processingInstruction(RwiNode node) {
    String proInstr = "";
    String target = ((RwiPropertyMap) node).getProperty("target");
    String data = ((RwiPropertyMap) node).getProperty("data");
    if ((target == null) || (data == null))
      return proInstr;
    
    StringBuffer buffer = new StringBuffer(commentBlock((RwiPropertyMap) node));
    buffer.append("<?");
    buffer.append(escapeXml(((RwiPropertyMap) node).getProperty("target")));
    buffer.append(" ");
    buffer.append(escapeXml(((RwiPropertyMap) node).getProperty("data")));
    buffer.append("?>\n");
    proInstr = buffer.toString();

    return proInstr;
  }

  /**
   * null passes through unchanged. "&" is replaced first so the ampersands introduced by the later
   * replacements are not escaped again; for example, a<b becomes a&#60;b.
   */
  private String escapeXml(String s) {
    if (s == null)
      return null;
    
    s = TextUtil.replace(s, "&", "&#38;");
    s = TextUtil.replace(s, "<", "&#60;");
    s = TextUtil.replace(s, ">", "&#62;");
    s = TextUtil.replace(s, "'", "&#39;");
    s = TextUtil.replace(s, "\"", "&#34;");
    
    return s;
  }

  /**
   * Returns the doc followed by a newline, or "" when there is none. elementDeclaration uses it as
   * the first line of its comment.
   */
  private String documentationLine(RwiPropertyMap map) {

    String doc = documentation(map);
    if (doc == null)
      return "";
    
    StringBuffer buffer = new StringBuffer(doc);
    buffer.append("\n");
    doc = buffer.toString();

    return doc;
  }

  /////////////////////////////////////////////////////////////////////////

  private void collectNodes() throws XmlParseException {

    // Walks the diagram's node references, skips those marked $imported, and sorts each node into
    // a vector by $shapeType. Other shape types are ignored.
    progress.setStep(StructureDiagramMessages
      .lookupMessage("exchange.export.dtd.message.read.diagram"));
     //do not export imported diagram elements
    for (RwiNodeReferenceEnumeration references = diagram.nodeReferences();
      references.hasMoreElements();) {
      RwiNodeReference ref = references.nextRwiNodeReference();
      if (((RwiPropertyMap) ref).hasProperty("$imported"))
        continue;
      
      RwiPropertyMap map = ref.getNode();
      String shapeType = map.getProperty("$shapeType");
      String name;
      if (shapeType.equals("xmlElement")) {
        name = map.getProperty("$name");
        // No element is declared for the name #PCDATA; mixed and text-only content models write
        // that keyword themselves.
        if (!"#PCDATA".equals(name)) {
          elementNodes.add(map);
        }
      }
      else if (shapeType.equals("xmlModelGroup")) {
        // Counts refFrom properties. Only groups referenced more than once become parameter
        // entities, while groups used once are inlined by modelGroupRef.
        int count = 0;
        for (RwiPropertyEnumeration e = map.properties("refFrom"); e.hasMoreElements(); ) {
          e.nextRwiProperty();
          count++;  
        }
        if (count > 1) {
          modelGroupNodes.add(map);         
        }
      }
      if (shapeType.equals("xmlAttribute")) {
        attributeNodes.add(map);
      }
      if (shapeType.equals("xmlAttributeGroup")) {
        attributeGroupNodes.add(map);
      }
      else if (shapeType.equals("xmlEntity")) {
        entityNodes.add(map);
      }
      else if (shapeType.equals("xmlNotation")) {
        notationNodes.add(map);
      }
      else if (shapeType.equals("xmlPI")) {
        processingInstructionNodes.add(map);
      }     
    }

    // Update the progress indicator to indicate that 20% of the export is
    // completed after the model has been read.
    progress.setCount(20);
    // A cancel here throws before writeDtd runs, so no output is written at all.
    if (progress.isCancelRequested()) {
      // Throw the cancel exception to stop the export.
      throw new XmlParseException();
    }
  }

  /**
   * Public entry point. It stores its arguments for the helpers, then collects and writes. Nodes
   * collected by an earlier call on the same instance stay in the vectors.
   */
  public void export(RwiDiagram diag, Writer writer, IdeProgress prog)
    throws IOException, XmlParseException {
    diagram = diag;
    // A PrintWriter does not throw on write failures; writeDtd checks checkError after flushing
    // and reports a failure as one IOException.
    out = new PrintWriter(writer);
    progress = prog;

    // Collect the DTD nodes to export.
    collectNodes();

    // Export the DTD nodes.
    writeDtd();
  }

  /**
   * Writes the XML declaration, the diagram comment, and then sections in an order where each
   * parameter entity is declared before any later declaration references it. Progress moves from
   * 30 to 100, and a cancel check after each section aborts with XmlParseException, leaving
   * partial output behind.
   */
  private void writeDtd() throws IOException, XmlParseException {
    // Write DTD header.

    String encoding = ((RwiPropertyMap) diagram).getProperty("encoding");
    // A diagram without an encoding property is declared as ASCII; this only sets the label, while
    // the writer's own encoding is chosen by the caller.
    if (encoding == null)
      encoding = "ASCII";

    StringBuffer buffer = new StringBuffer("<?xml version=\"1.0\" encoding=\"");
    buffer.append(encoding);
    buffer.append("\"?>\n");
    out.println(buffer.toString());
    out.println("<!-- Generated by Together -->\n");

    // The diagram's own doc, if any, becomes a comment right after the header.
    out.print(commentBlock((RwiPropertyMap) diagram));
    out.println("<!-- Processing instructions -->");

    // after header
    progress.setStep(StructureDiagramMessages
      .lookupMessage("exchange.export.dtd.message.write.pi"));


    // Write all processing instructions.
    for (Enumeration items = processingInstructionNodes.elements()
      ; items.hasMoreElements();) {
      RwiNode item = (RwiNode) items.nextElement();

      out.print(processingInstruction(item));
    }
    out.println("");

    // Update progress to 30% after PI section is done
    progress.setCount(30);
    if (progress.isCancelRequested()) {
      // Throw the cancel exception to stop the export.
      throw new XmlParseException();
    }

    progress.setStep(StructureDiagramMessages
      .lookupMessage("exchange.export.dtd.message.write.attribute"));


    // Attribute entities come first because group entities and ATTLISTs reference them as %name;
    // and %name-dtype;.
    out.println("<!-- Attribute entities -->\n");

    // Write all attribute declarations.
    for (Enumeration items = attributeNodes.elements()
      ; items.hasMoreElements();) {
      RwiNode item = (RwiNode) items.nextElement();

      out.print(attributeEntity(item));
    }
    out.println();

    // Update progress to 40% after attribute entity section is done
    progress.setCount(40);
    if (progress.isCancelRequested()) {
      // Throw the cancel exception to stop the export.
      throw new XmlParseException();
    }

    progress.setStep(StructureDiagramMessages
      .lookupMessage("exchange.export.dtd.message.write.attributegroups"));


    out.println("<!-- Attribute group entities -->\n");

    // Write all attributeGroup declarations.
    for (Enumeration items = attributeGroupNodes.elements()
      ; items.hasMoreElements();) {
      RwiNode item = (RwiNode) items.nextElement();

      out.print(attributeListEntity(item));
    }
    out.println();

    // Update progress to 50% after attribute group section is done
    progress.setCount(50);
    if (progress.isCancelRequested()) {
      // Throw the cancel exception to stop the export.
      throw new XmlParseException();
    }

     progress.setStep(StructureDiagramMessages
      .lookupMessage("exchange.export.dtd.message.write.modelgroups"));


    // Shared model group entities must precede the element declarations that reference them as
    // %name;.
    out.println("<!-- Model group entities -->\n");

    // Write all modelGroup declarations.
    for (Enumeration items = modelGroupNodes.elements()
         ; items.hasMoreElements();) {
         RwiNode item = (RwiNode) items.nextElement();

         out.print(modelGroupDeclaration(item));
    }
    out.println();

    // Update progress to 60% after model group section is done
    progress.setCount(60);
    if (progress.isCancelRequested()) {
        // Throw the cancel exception to stop the export.
        throw new XmlParseException();
      }

    progress.setStep(StructureDiagramMessages
      .lookupMessage("exchange.export.dtd.message.write.element"));


    out.println("<!-- Elements -->\n");

    // Write all element declarations.
    for (Enumeration items = elementNodes.elements()
      ; items.hasMoreElements();) {
      RwiNode item = (RwiNode) items.nextElement();

      out.print(elementDeclaration(item));
    }
    out.println();

    // Update progress to 80% after elements section is done
    progress.setCount(80);
    if (progress.isCancelRequested()) {
      // Throw the cancel exception to stop the export.
      throw new XmlParseException();
    }

    progress.setStep(StructureDiagramMessages
      .lookupMessage("exchange.export.dtd.message.write.entity"));


    out.println("<!-- General entities -->\n");

    // Write all entity declarations.
    for (Enumeration items = entityNodes.elements()
      ; items.hasMoreElements();) {
      RwiNode item = (RwiNode) items.nextElement();

      out.print(entityDeclaration(item));
    }
    out.println();

    // Update progress to 90% after entity section is done
    progress.setCount(90);
    if (progress.isCancelRequested()) {
      // Throw the cancel exception to stop the export.
      throw new XmlParseException();
    }

    progress.setStep(StructureDiagramMessages
      .lookupMessage("exchange.export.dtd.message.write.notation"));


    out.println("<!-- Notations -->\n");

    // Write all notation declarations.
    for (Enumeration items = notationNodes.elements()
      ; items.hasMoreElements();) {
      RwiNode item = (RwiNode) items.nextElement();

      out.print(notationDeclaration(item));
    }
    out.println();

    // Update progress to 100% after notation section is done
    progress.setCount(100);
    if (progress.isCancelRequested()) {
      // Throw the cancel exception to stop the export.
      throw new XmlParseException();
    }

    // Flushing before checkError makes sure buffered write failures are detected too.
    out.flush();
    if (out.checkError())
      throw new IOException("Error writing DTD output");
  }
}
