/*
 * Builds one HTML document describing an RwiElement. getHTMLDocument replaces the static textBuf,
 * writes HTML and BODY, then picks a detail writer from the "$shapeType" property: attribute,
 * operation, class, or any other element. Each detail writer appends to that same buffer through
 * putText, which writes raw markup, or putTextWithReplace, which escapes < and >. Declarations are
 * written inside PRE, documentation inside DD, and tags through putTags using the per-kind tag
 * tables. Because the buffer is static and shared, only one document can be built at a time.
 */
package com.cyrenia.openapi.ide.inspector.util;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Utility class for making documentation.
 *
 */

public class DocUtil {

    /**
     * Shared output of every writer; getHTMLDocument creates it, so the private writers depend on
     * that call having run first.
     */
    private static StringBuffer textBuf;

    private final static String Declaration_start = "<PRE>"; 
    private final static String Declaration_end = "</PRE>";

    private final static String Declaration_Name_start = "<B>"; 
    private final static String Declaration_Name_end = "</B>";

    private final static String Description_start = "<DL>"; 
    private final static String Description_end = "</DL>";

    private final static String Documentation_start ="<DD>";
    private final static String Documentation_end ="";

    private final static String Deprecated_start = "<DD><B>"; 
    private final static String Deprecated_end = "</B>";

    private final static String Deprecated_Description_start = "<I>";
    private final static String Deprecated_Description_end = "</I>";

    // Tags

    private final static String Tags_start = "<DL>"; 
    private final static String Tags_end = "</DL>";

    private final static String Tags_Indent_start = "<DD>"; 
    private final static String Tags_Indent_end = "</DD>";

    private final static String Tags_Row_start = "<DT>";
    private final static String Tags_Row_end = "";

    private final static String Tags_Name_start = "<B>"; 
    private final static String Tags_Name_end = "</B>";

    private final static String Tags_NextRow_start = "<DD>";
    private final static String Tags_NextRow_end = "";

    // Tag name, Tag displayed name, Value type, View
    // View: Name, Name_Value, Column, Comma_1, Comma_2

    private static final String[][] clazzInfo={
	{"author",  "Author:",		"String",	"Comma_2"},
	{"version", "Version:",		"String",	"Comma_2"},
	{"since",   "Since:",		"String",	"Comma_2"},
	{"see",     "See Also:",	"String",	"Comma_2"},
	{"url",     "URLs:",	"String",	"Comma_1"},
    };

    /**
     * Attributes use the class table without "author". putTags renders these rows in table order,
     * and then renders any tag not listed.
     */
    private static final String[][] attrInfo= {
	{"version", "Version:",		"String",	"Comma_2"},
	{"since",   "Since:",		"String",	"Comma_2"},
	{"see",     "See Also:",	"String",	"Comma_2"},
	{"url",     "URLs:",		"String",	"Comma_1"},
    };

    /**
     * Operation tags lead with parameters, return and throws. "return" uses Name_Value, so only
     * its first collected value is shown.
     */
    private static final String[][] operInfo = {
	{"param",   "Parameters:",	"String",	"Column"},
	{"return",  "Returns:",		"String",	"Name_Value"}, 
	{"throws",  "Throws:",		"String",	"Column"},
	{"version", "Version:",		"String",	"Comma_2"},
	{"since",   "Since:",		"String",	"Comma_2"},
	{"see",     "See Also:",	"String",	"Comma_2"},
	{"url",     "URLs:",		"String",	"Comma_1"},
    };
    

    /**
     * The prefix before the name is written only when index > 0. A declaration that starts with
     * the name, or lacks it, shows just the bolded name. For "private int count" with name
     * "count", the output is "private int " then <B>count</B>; text after the name is not written.
     */
    private static void attributeDetail(RwiMember attr) {        

	putText(Declaration_start);

	String declarationText = attr.getProperty("$declarationText");
	int index =  declarationText.indexOf(attr.getProperty("$name"));
	if (index>0) {
	    putText(declarationText.substring(0,index));
	}

	putText(Declaration_Name_start);
	putTextWithReplace(attr.getProperty("$name"));
	putText(Declaration_Name_end);

	putText(Declaration_end);

	// Description : <DL>

	putText(Description_start);
	
	
	// The banner shows when either the attribute or its containing node has a "deprecated"
	// property. The description switches to the deprecation text only when the attribute itself
	// carries it.
	RwiNode containingNode = attr.getContainingNode(); 

	if (isDeprecated(containingNode)||
	    isDeprecated(attr)) {	
	    putText(Deprecated_start);
	    putText("Deprecated.");
	    putText(Deprecated_end);
	}

	String documentation = 
	    (isDeprecated(attr) ? getDeprecatedDescription(attr) 
	     :getDocumentation(attr)); 

	// documentation
	putText(Documentation_start);
	putText(documentation);
	putText(Documentation_end);

	// true nests the tag list in a DD so it sits inside the description DL opened above.
	putTags(attr, attrInfo, true);
	
	// Description end
	putText(Description_end);
    }

    /**
     * There is no guard on the name's position. If the declaration text lacks the name, indexOf
     * gives -1 and substring(0, -1) throws.
     */
    private static void classDetail(RwiNode clazz) {
	
	putText(Declaration_start);
	String text = clazz.getProperty("$declarationText");
	int declaration_index =  text.indexOf(clazz.getProperty("$name"));
	putText(text.substring(0,declaration_index)); // comment, modifiers, class or interface
	putText(Declaration_Name_start);
		
	RwiNode parent = clazz.getContainingNode();

	// A class nested in another class is shown as "Outer.Inner", with both parts escaped.
	if ((parent !=null) && (parent.getProperty("$shapeType").equals("Class"))) {
	    // Prefix the class (or interface) Name with Parent's name
	    String parentName = parent.getProperty("$name");
	    putTextWithReplace(parentName + ".");
	}
	
	// Select the class name
	putTextWithReplace(clazz.getProperty("$name"));      	
	
	// Put the rest of declaration
	int implIndex = text.indexOf("extends");
	// implIndex holds the position of "extends" and parentIndex that of "implements". For "class A
	// extends B implements C", the output is <BR>"extends B " then <BR>"implements C". The slice
	// from implIndex to parentIndex needs "extends" to come first.
	int parentIndex = text.indexOf("implements");
	
	putText(Declaration_Name_end);
	if (implIndex >= 0) {
	    putText("<BR>");
	    if (parentIndex >= 0)
		putText(text.substring(implIndex, parentIndex));
	    else
		putText(text.substring(implIndex));
	}	
	if (parentIndex >= 0){
	    putText("<BR>");
	    putText(text.substring(parentIndex));
	}

	putText(Declaration_end);

	// Unlike members, classes get no deprecation banner. Their tags follow a <P> and are not
	// indented.
	String documentation = getDocumentation(clazz); 

	// documentation
	putText(Documentation_start);
	putText(documentation);
	putText(Documentation_end);
	putText("<P>");
	
	putTags(clazz, clazzInfo,false);
    }    
    
    /**
     * Elements of any other shape get only their documentation text, with no declaration and no
     * tags.
     */
    private static void elementDetail(RwiElement element) {
	
	String documentation = getDocumentation(element);
	
	// documentation
	putText(Documentation_start);
	putText(documentation);
	putText(Documentation_end);
    }
    
    private static void endHTML(){
	putText("</BODY>");
	putText("</HTML>");
    }
    
    /**
     * Returns the "deprecated" property with its link wrapper removed. It falls back to the
     * ordinary documentation when that property is absent.
     */
    private static String getDeprecatedDescription(RwiElement element) {

	if (isDeprecated(element)) {
	    String deprecated = 
		removeLinkTags(element.getProperty("deprecated"));

	    return deprecated;
	}

	return getDocumentation(element);
    }

    /**
     * Returns an empty string rather than null when there is no "$doc", so callers append the
     * result unchecked.
     */
    public static String getDocumentation(RwiElement element) {
	if (element.hasProperty("$doc"))
	    return removeLinkTags(element.getProperty("$doc"));
	else 
	    return "";
    }

    /**
     * The casts rely on the shape type matching the subtype. "Attribute" and "Operation" must be
     * RwiMember and "Class" must be RwiNode, or a ClassCastException is thrown.
     */
    public static String getHTMLDocument(RwiElement element) {   

	textBuf = new StringBuffer();
	startHTML();

	// Must be non-null, since equals is called on it.
	String nodeShapeType = element.getProperty("$shapeType");
	
	if (nodeShapeType.equals("Attribute")) {  
	    attributeDetail((RwiMember) element);
	} else if (nodeShapeType.equals("Operation")) { 
	    operationDetail((RwiMember) element);  
	} else if (nodeShapeType.equals("Class")) {
	    classDetail ((RwiNode) element);
	}	else {// (RwiElement) node
	    elementDetail(element);
	}
	
	endHTML();

	return textBuf.toString();
    }
    
    private static boolean isDeprecated (RwiElement element) {
	return element.hasProperty("deprecated");
    }

    /**
     * preParameters keeps the text before the name so each throws line can be indented by that
     * many spaces under PRE. With prefix "public void " (12 chars) and two thrown types A and B,
     * the output is <BR>, 12 spaces, "throws A,", <BR>, 12 spaces, "B".
     */
    private static void operationDetail(RwiMember oper) {
	
	putText(Declaration_start);
	String declarationText = oper.getProperty("$declarationText");
	String preParameters = "";
	int index = declarationText.indexOf(oper.getProperty("$name"));
	if (index >= 0) {
	    preParameters = declarationText.substring(0,index);
	    putText(preParameters);
	}

	putText(Declaration_Name_start);
	putTextWithReplace(oper.getProperty("$name"));
	putText(Declaration_Name_end);
	
	// Add parameters
	int parIndex = declarationText.indexOf("(");
	int endIndex = declarationText.indexOf(")");
	if (parIndex >= 0 && endIndex >= 0) {
	    putText(declarationText.substring(parIndex,endIndex + 1));
	}
	
	// Add throws 
	RwiPropertyEnumeration  throwsEnum = oper.properties("$throw");
	// The header is written once, before the loop, only if at least one "$throw" property exists.
	if (throwsEnum.hasMoreElements()) {
	    // Add <BR>
	    putText("<BR>");
	    // Add blanks to the line
	    for (int i = 0; i < preParameters.length(); i++){
		putText(" ");
	    }
	    putText("throws ");
	}

	while (throwsEnum.hasMoreElements()) {
	    RwiProperty thros = throwsEnum.nextRwiProperty();
	    RwiPropertyMap propOfThrow = thros.getSubproperties();
	    String typeName = propOfThrow.getProperty("$name");
	    putText(typeName);
	    // A comma and a line break separate entries, so the last type ends the declaration with
	    // neither.
	    if (throwsEnum.hasMoreElements()) {
		putText(",");
		putText("<BR>");
		// Add blanks to the line
		for (int i = 0; i < preParameters.length(); i++){
		    putText(" ");
		}
	    }
	}    

	putText(Declaration_end);


	// Description : <DL>
	putText(Description_start);
	 	
	RwiNode containingNode = oper.getContainingNode(); 

	// Is deprecated
	if (isDeprecated(containingNode)||
	    isDeprecated(oper)) {	
	    putText(Deprecated_start);
	    putText("Deprecated.");
	    putText(Deprecated_end);
	}
	
	String documentation = 
	    (isDeprecated(oper) ? getDeprecatedDescription(oper) 
	     :getDocumentation(oper)); 
	
	// Documentation
	putText(Documentation_start);
	putText(documentation);
	putText(Documentation_end);
	
	putTags(oper, operInfo, true);
	
	// Description end
	putText(Description_end);
    }


    /**
     * Writes the label on a DT line and each value in its own DD. Writes nothing for a null or
     * empty enumeration.
     */
    private static void putColumnTags(String displayedName, Enumeration valueEnum) {

	if ((valueEnum == null) || !valueEnum.hasMoreElements()) return ;
	
	// First Line: tag name
	putText(Tags_Row_start);
	
	putText(Tags_Name_start);
	putTextWithReplace(displayedName);
	putText(Tags_Name_end);
	
	while (valueEnum.hasMoreElements()) {
	    String tagName = (String) valueEnum.nextElement();
	    putText(Tags_NextRow_start);
	    putTextWithReplace(tagName);
	    putText(Tags_NextRow_end);	    
	}

	putText(Tags_Row_end);	    
    }

    /**
     * Writes the label and all values, comma-separated, on the one DT line, e.g. "URLs: a, b".
     */
    private static void putCommaTagsOneRow(String displayedName, Enumeration valueEnum) {

	if ((valueEnum == null) || !valueEnum.hasMoreElements()) return ;

	// First Line: tag name
	putText(Tags_Row_start);
	
	putText(Tags_Name_start);  // Start bolding..
	putTextWithReplace(displayedName + " ");
	putText(Tags_Name_end);  // No bolding..

        while (valueEnum.hasMoreElements()) {
	    String tagName = (String) valueEnum.nextElement();
	    putTextWithReplace(tagName);

	    if (valueEnum.hasMoreElements()) {
		putText(", ");
	    }
        }
	
	putText(Tags_Row_end);
    }

    /**
     * Writes the label on the DT line and all values, comma-separated, in one DD below it.
     */
    private static void putCommaTagsTwoRows(String displayedName, Enumeration valueEnum) {

	if ((valueEnum == null) || !valueEnum.hasMoreElements()) return ;
	
	// First Line: tag name
	putText(Tags_Row_start);
	
	putText(Tags_Name_start);
	putTextWithReplace(displayedName);
	putText(Tags_Name_end);

	// Second Line: tags in the same row
	putText(Tags_NextRow_start);

        while (valueEnum.hasMoreElements()) {
	    String tagName = (String) valueEnum.nextElement();
	    putTextWithReplace(tagName);

	    if (valueEnum.hasMoreElements()) {
		putText(", ");
	    }
        }

	putText(Tags_NextRow_end);
	putText(Tags_Row_end);
    }

    private static void putTagName(String displayedName) {
	
	// First Line: tag name
	putText(Tags_Row_start);
	
	putText(Tags_Name_start);
	putTextWithReplace(displayedName);
	putText(Tags_Name_end);
	
	putText(Tags_Row_end);	    
    }
    
    /**
     * Writes nothing when value is null. The label here goes out unescaped, unlike in the other
     * tag writers.
     */
    private static void putTagNameValue(String displayedName, String value) {

	// First Line: tag name

	if (value == null) return;

	putText(Tags_Row_start);
	
	putText(Tags_Name_start);  // Start bolding..
	putText(displayedName);	
	putText(Tags_Name_end);  // No bolding..
	
	putTextWithReplace(value);
	putText(Tags_Row_end);	    
    }

    /**
     * First groups property values by name into Vectors, skipping null names and "deprecated",
     * which goes in the description. "exception" is renamed to "throws" so both merge. Then walks
     * the table in order and removes each handled name. The DL, and the DD when tagIndent is set,
     * is opened lazily at the first non-empty tag. Names left over are written as one-row lists
     * under their raw name, in HashMap order.
     */
    private static void putTags(RwiElement node, String[][] info, boolean tagIndent) {
    
	HashMap tagInfo = new HashMap();
	
	RwiPropertyEnumeration propEnum = node.properties();
    
        while (propEnum.hasMoreElements()) {
	    RwiProperty prop = propEnum.nextRwiProperty();
	    String tagName = prop.getName();

	    // map deprecated to deprecated description
	    if ((tagName == null) || (tagName.equals("deprecated"))) continue; 
	    
	    if (tagName.equals("exception")) tagName = "throws";
	    
	    String tagValue = prop.getValue();
	    
	    // Two "param" properties "a first" and "b second" collect into ["a first", "b second"]. A
	    // property whose value is null still creates an empty entry.
	    Vector v = (Vector) tagInfo.get(tagName);
	    if (v  == null) {
		v = new Vector();
	    }
	    
	    if (tagValue != null) {
		v.add(tagValue);
	    }
	    
	    tagInfo.put(tagName, v);
        }
	
	boolean tagsStart = false;

	for (int i = 0; i < info.length; i++) {

	    String tagName = info[i][0];

	    Vector v = (Vector) tagInfo.get(tagName);

	    if ((v == null) || (v.size() == 0)) continue;
	    
	    // Put DL tag
	    if (!tagsStart) {
		// Descriptions : 
		if (tagIndent) putText(Tags_Indent_start); // Description Description value
		putText(Tags_start); // DL of Descriptions
		
		tagsStart = true;
	    }

	    // Get the displayed information
	    String displayedName = info[i][1]; 
	    String type = info[i][2];	
	    String view = info[i][3];       
	    
	    Enumeration valueEnum = null;
	    String value = null;
	    
	    // For a "Boolean" row the label itself is the value and valueEnum stays null, so only the
	    // Name and Name_Value views show it. Every row in these tables is "String".
	    if (type.equals("Boolean")) {
		value = displayedName;
	    } else {
		valueEnum = v.elements();	// Strings
	    }
	    
	    if (view.equals("Name")) {
		putTagName(value);
	    } else if (view.equals("Name_Value")) {
		if ((value == null) && (valueEnum != null) && valueEnum.hasMoreElements()) {
		    value = (String) valueEnum.nextElement();
		}
		putTagNameValue(displayedName, value);
	    } else if (view.equals("Column")) {
		putColumnTags(displayedName, valueEnum);
	    } else if (view.equals("Comma_1")) {
		putCommaTagsOneRow(displayedName, valueEnum);
	    } else if (view.equals("Comma_2")) {
		putCommaTagsTwoRows(displayedName, valueEnum);
	    }

	    // After the loop, only names absent from the table remain, plus any that had empty
	    // Vectors.
	    tagInfo.remove(tagName);
	}

	if (tagInfo.size() >0) { // Other tags or values ... 
	    if (!tagsStart) {
		if (tagIndent) putText(Tags_Indent_start); // Description Description value
		putText(Tags_start); // DL of Descriptions
		
		tagsStart = true;
	    }	    

	    Iterator tagNames = tagInfo.keySet().iterator();

	    while (tagNames.hasNext()) {
		String name = (String) tagNames.next();
		Vector v = (Vector) tagInfo.get(name);

		if (v == null) continue;

		// Empty Vectors left from null-valued properties are skipped.
		if (v.size() != 0) {
		    putCommaTagsOneRow(name, v.elements());
		}				
	    }
	}
	
	// Closes only what was opened, so an element with no tags adds no list markup.
	if (tagsStart) {
	    putText(Tags_end);
	    if (tagIndent) putText(Tags_Indent_end);
	}
    }
    
    private static void putText(String text) {
	textBuf.append(text);
    }
    
    /**
     * Names and tag values are escaped, while documentation text goes through putText so any HTML
     * it contains is kept.
     */
    private static void putTextWithReplace(String text) {	
	textBuf.append(replaceLTGTEntity(text));
    }
    
    private static String removeLinkTags(String description) {
	StringBuffer newDesc = new StringBuffer();	
	
	String linkBegin = "{@link"; 
	String linkEnd = "}";
	
	int startLink = description.indexOf(linkBegin);
	int endLink;
	
	if (startLink >=0) {
	    newDesc.append(description.substring(0, startLink));
	    endLink = description.indexOf(linkEnd, startLink);
	    // to get rid of {@link }	    
	    if (startLink + linkBegin.length() < endLink) 
		newDesc.append(description.substring(startLink + linkBegin.length(), endLink));
	    if (endLink + 1 < description.length())
		newDesc.append(description.substring(endLink + 1));
	    
	    return newDesc.toString();
	}
	return description;
    }
    
    /**
     * Returns source unchanged when any argument is null or oldString is empty, which also keeps
     * the search from never advancing. Matches are replaced left to right without overlap, e.g.
     * ("a<b<", "<", "&lt;") gives "a&lt;b&lt;".
     */
    private static String replace(String source, String oldString, String newString) {
	
	if ((source == null) || (oldString == null) || 
	    (oldString.length() == 0) || (newString == null)) {
	    
	    return source;
	}
	
	StringBuffer result = new StringBuffer();
	
	int sIndex = 0;
	int searchIndex = source.indexOf(oldString, sIndex);
	
	while (searchIndex != -1) {
	    if (sIndex < searchIndex) {
		result.append(source.substring(sIndex, searchIndex));
	    }
	    result.append(newString);
	    
	    sIndex = searchIndex + oldString.length();
	    if (sIndex < source.length()) {
		searchIndex = source.indexOf(oldString, sIndex);
	    } else {
		searchIndex = -1;
	    }
	}
	
	if (sIndex < source.length()) {
	    result.append(source.substring(sIndex));
	}
	
	return result.toString();
	
    }
    
    private static String replaceLTGTEntity(String src) {
	String dest = null;
	
	// The inserted entities contain no < or >, so the order of the two passes does not matter.
	dest = replace(src, "<", "&lt;");     
	dest = replace(dest, ">", "&gt;");
	
	return dest;
    }
    
    private static void startHTML() {
	putText("<HTML>");
	putText("<BODY>");
    }
    
}
