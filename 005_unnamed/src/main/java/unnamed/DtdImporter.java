package unnamed;

import com.ibm.xml.parser.AttDef;
import com.ibm.xml.parser.CM1op;
import com.ibm.xml.parser.CM2op;
import com.ibm.xml.parser.CMLeaf;
import com.ibm.xml.parser.CMNode;
import com.ibm.xml.parser.ContentModel;
import com.ibm.xml.parser.DTD;
import com.ibm.xml.parser.ElementDecl;
import com.ibm.xml.parser.EntityDecl;
import com.ibm.xml.parser.TXNotation;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.DocumentType;

/**
 * The DTD importer creates XML document objects in a diagram out of DTD objects.
 */
public class DtdImporter
        implements ImportConstants, XmlNodeTypes
{
    /**
     * Set by importDocumentType before any pass runs; every pass reads it, so the importer must
     * not be used before that call.
     */
    public DTD dtd; ///< the imported DTD
    public RwiDiagram diagram; ///< diagram in which to create the XML document objects
    public IdeProgress progress; ///< progress indicator to display user feedback during import phases
    /**
     * Filled in the first pass and read by later passes to resolve element names, so element nodes
     * must exist before attributes or references are added; duplicate names keep the last node
     * put.
     */
    public Hashtable elementNodes = new Hashtable(); ///< maps element names to their RwiNode objects
    /**
     * Nothing in this class reads or writes this vector.
     */
    public Vector pendingItems = new Vector();

    /**
     * Holds the last "a-dtype" pseudo attribute seen for the element being processed; reset to
     * null per element so one element's data types never leak into the next.
     */
    public AttDef currentAttDef;

    /**
     * Returns if a content model particle contains a PCDATA reference or not.
     */
    //--------------------------------------------------------------------------------------------
    private boolean containsPcdata(CMNode particle)
    {
	//--------------------------------------------------------------------------------------------
	if( particle instanceof CMLeaf )
	{
	    CMLeaf leaf = (CMLeaf)particle;
	    String leafName = leaf.getName();
	    // Comparing the constant first keeps a null leaf name from throwing.
	    return "#PCDATA".equals(leafName);
	}
	else if( particle instanceof CM2op )
	{
	    CM2op pair = (CM2op)particle;
	    CMNode left = pair.getLeft();
	    CMNode right = pair.getRight();
	    // Short-circuits on the left branch, so the right subtree is only walked when the left has
	    // no PCDATA.
	    if( containsPcdata(left) ) return true;
	    if( containsPcdata(right) ) return true;
	    return false;
	}
	else if( particle instanceof CM1op )
	{
	    CM1op single = (CM1op)particle;
	    CMNode node = single.getNode();
	    return containsPcdata(node);
	}
	// Any other particle kind counts as having no PCDATA.
	return false;
    }
    /**
     * Returns if a content model particle is only a PCDATA leaf reference or not.
     */
    //--------------------------------------------------------------------------------------------
    private boolean isPcdataLeaf(CMNode particle)
    {
	//--------------------------------------------------------------------------------------------
	CMNode childParticle = particle;
	// One unary wrapper is peeled off, so "(#PCDATA)*" counts as text only, but a PCDATA leaf
	// nested deeper or inside a binary node does not.
	if( particle instanceof CM1op )
	{
	    childParticle = ((CM1op) particle).getNode();
	}
	if( childParticle instanceof CMLeaf )
	{
	    CMLeaf leaf = (CMLeaf) childParticle;
	    // Unlike containsPcdata, this throws if the leaf name is null.
	    return (leaf.getName()).equals("#PCDATA");
	}
	return false;
    }
    /**
     * Creates the property map and the subnode for an xmlAttribute DTD object.
     * @param container the container (element or group) to which the attribute node will be added
     * @param attribute the DTD attribute object
     */
    //--------------------------------------------------------------------------------------------
    private RwiNode addAttribute(RwiNode container, AttDef attribute)
    {
	//--------------------------------------------------------------------------------------------
	String name = attribute.getName();
	//--- pseudo attribute holding data types: remembered, not imported
	if("a-dtype".equals(name))
	{
	    // Remembered for applyAttributeDefaults and returns null, so callers must not rely on
	    // getting a node back; if several occur, only the last one is kept.
	    currentAttDef = attribute;
	    return null;
	}
	RwiNode node = container.createSubnode("xmlAttribute");
	node.setProperty("$name", name);

	// The numeric declared-type codes are the parser's; any code not listed here is imported as an
	// atomic string.
	switch( attribute.getDeclaredType() )
	{
	case 2:
	    node.setProperty("attype", "atomic");
	    node.setProperty("dataType", "id");
	    break;
	case 3:
	    node.setProperty("attype", "atomic");
	    node.setProperty("dataType", "idref");
	    break;
	case 4:
	    node.setProperty("attype", "atomic");
	    node.setProperty("dataType", "idrefs");
	    break;
	case 5:
	    node.setProperty("attype", "atomic");
	    node.setProperty("dataType", "entity");
	    break;
	case 6:
	    node.setProperty("attype", "atomic");
	    node.setProperty("dataType", "entities");
	    break;
	case 7:
	    node.setProperty("attype", "atomic");
	    node.setProperty("dataType", "name");
	    break;
	case 8:
	    node.setProperty("attype", "atomic");
	    node.setProperty("dataType", "names");
	    break;
	case 9:
	    node.setProperty("attype", "enumeration");
	    node.setProperty("enumType", "notations");
	    // Notation and string enumerations both copy their allowed values in declaration order.
	    addEnumerationValues(node, attribute.elements());
	    break;
	case 10:
	    node.setProperty("attype", "enumeration");
	    node.setProperty("enumType", "strings");
	    addEnumerationValues(node, attribute.elements());
	    break;
	default:
	    node.setProperty("attype", "atomic");
	    node.setProperty("dataType", "string");
	    break;
	}

	// Only a default-type code of 1 marks the attribute fixed; -1 also stores the default value
	// but with fixed false, and 3 stores no value at all.
	switch( attribute.getDefaultType() )
	{
	case -1:
	    node.setProperty("$occurs", "required");
	    node.setProperty("fixed", false);
	    node.setProperty("fixedValue", attribute.getDefaultStringValue());
	    break;

	case 3:
	    node.setProperty("$occurs", "implied");
	    break;

	case 1:
	    node.setProperty("$occurs", "required");
	    node.setProperty("fixed", true);
	    node.setProperty("fixedValue", attribute.getDefaultStringValue());
	    break;

	default:
	    node.setProperty("$occurs", "required");
	    break;

	}
	return node;
    }
    //--------------------------------------------------------------------------------------------
    private void applyAttributeDefaults(RwiNode parent)
    //--------------------------------------------------------------------------------------------
    {
	// Without a preceding "a-dtype" pseudo attribute this element keeps the data types set by
	// addAttribute.
	if(currentAttDef == null) return;
	String attDefAsString = currentAttDef.getDefaultStringValue();

	// make hashtable for quick lookup of children
	Hashtable children = new Hashtable();
	for(RwiNodeEnumeration en = parent.subnodes(); en.hasMoreElements(); )
	{
	    RwiPropertyMap child = (RwiPropertyMap)en.nextRwiNode();
	    // Only attribute subnodes are indexed; if two share a name, the later one wins.
	    if("xmlAttribute".equals(child.getProperty("$shapeType")))
	    {
		children.put(child.getProperty("$name"), child);
	    }
	}
	// parse AttDef string: blank separated pairs of attribute name and data type
	Hashtable defaults = new Hashtable();
	// Trimming plus the appended blank guarantees the last token is flushed by the loop, since a
	// token ends only at a blank.
	attDefAsString = attDefAsString.trim();
	char[] chars = (attDefAsString + ' ').toCharArray();
	boolean inType = false;
	StringBuffer seg = new StringBuffer();
	String attname = "";
	String atttype = "";
	// Tokens alternate name, type, name, type. For "id ID ref IDREF" this yields id=ID and
	// ref=IDREF; a trailing name without a type is dropped, and a repeated name keeps its last
	// type.
	for(int i = 0; i < chars.length; i++)
	{
	    char c = chars[i];
	    if(c == ' ')
	    {
		// Consecutive blanks produce empty segments that are skipped and do not flip the name/type
		// toggle.
		if(seg.length() != 0)
		{
		    if(!inType)
		    {
			attname = seg.toString();
		    }
		    else
		    {
			atttype = seg.toString();
			defaults.put(attname, atttype);
			System.out.println(attname + "=" + atttype);
		    }
		    seg = new StringBuffer();
		    // The toggle flips only after a non-empty token, which keeps pairs aligned across runs
		    // of blanks.
		    inType = ! inType;
		}
	    }
	    else
	    {
		seg.append(c);
	    }
	}
	// look through all defaults and set the data type in the respective attribute node
	for(Enumeration e = defaults.keys(); e.hasMoreElements(); )
	{
	    String name = e.nextElement().toString();
	    RwiPropertyMap child = (RwiPropertyMap)children.get(name);
	    if(child != null)
	    {
		// Names with no matching attribute node are skipped silently; a match overwrites the data
		// type set from the declared type.
		child.setProperty("dataType", defaults.get(name).toString());
	    }
	}
    }
    /**
     * Adds an xmlReferenceLink representing a unary element in a content model (refered to the passed in object).
     * @param container the container (element or group) to which the link will be added
     * @param referencedNode the referenced node
     * @param particle the CM1op coded particle object
     * @param occurs the value of the $occurs property
     */
    //--------------------------------------------------------------------------------------------
    private void addUnaryParticle(RwiNode container, RwiNode referencedNode, CM1op particle, String occurs)
    //--------------------------------------------------------------------------------------------
    {
	// The particle type character becomes the occurs value, e.g. '*', '+' or '?'; the occurs
	// argument passed in is not used.
	addParticle(container, referencedNode, particle.getNode(), String.valueOf((char)particle.getType()));
    }
    /**
     * Adds one or two xmlReferenceLink elements representing expression elements in a content model (refered to the passed in object).
     * @param container the container (element or group) to which the link will be added
     * @param referencedNode the referenced node
     * @param particle the CM2op coded particle object
     * @param occurs the value of the $occurs property
     */
    //--------------------------------------------------------------------------------------------
    private void
	    addBinaryParticle(RwiNode container, RwiNode referencedNode, CM2op particle, String occurs)
    //--------------------------------------------------------------------------------------------
    {
	// The type is compared as a character, so it must equal '|' for choice; every other value is
	// treated as a sequence.
	int operation = particle.getType(); // '|' or ','
	CMNode leftParticle = particle.getLeft();
	CMNode rightParticle = particle.getRight();

	// skip _one_ recursion level and create _only_ the child particles
	if( "1".equals(occurs) && ((RwiPropertyMap)referencedNode).getProperty("$shapeType").equals("xmlModelGroup") )
	{
	    String compositor = ((RwiPropertyMap)referencedNode).getProperty("compositor");
	    // && binds tighter than ||, so this reads as (choice and '|') or (sequence and ',').
	    if( operation == '|' && compositor.equals("choice") || operation == ',' && compositor.equals("sequence") )
	    {
		addParticle(container, referencedNode, leftParticle, "1");
		addParticle(container, referencedNode, rightParticle, "1");
		return;
	    }
	}

	// The new group is a diagram-level node, not a subnode of the container.
	RwiNode groupNode = diagram.createNode("xmlModelGroup").getNode();
	if( operation == '|' )
	{
	    groupNode.setProperty("compositor", "choice");
	}
	else
	{
	    groupNode.setProperty("compositor", "sequence");
	}

	RwiElement nodeProxy = (RwiElement)referencedNode;
	RwiPropertyMap link = (RwiPropertyMap)nodeProxy.createOutgoingLink("xmlReferenceLink", groupNode);
	link.setProperty("$occurs", occurs);
	// Operands always get occurs "1"; any repetition of the pair sits on the link to the group.
	addParticle(container, groupNode, leftParticle, "1");
	addParticle(container, groupNode, rightParticle, "1");
    }
    /**
     * Adds the xmlReferenceLink elements representing the content model.
     * @param container the container (element or group) to which the link will be added
     * @param model the DTD ContentModel object
     */
    //--------------------------------------------------------------------------------------------
    private void setContentModel(RwiNode container, ContentModel model)
    //--------------------------------------------------------------------------------------------
    {
	CMNode particle = model.getContentModelNode();
	// A null model node means the content type was set in createElementNode, e.g. empty or any, so
	// nothing is overwritten.
	if( particle == null ) return;
	if( isPcdataLeaf(particle) )
	{
	    container.setProperty("$content", "textonly");
	}
	else if( containsPcdata(particle) )
	{
	    // Mixed content loses its structure: every non-PCDATA leaf becomes a direct reference with
	    // occurs "1", whatever its grouping or repetition.
	    addChildReferences(container, particle);
	    container.setProperty("$content", "mixed");
	}
	else
	{
	    // The element is both container and referencing node, so a top-level group with the same
	    // compositor as a nested one is not flattened.
	    addParticle(container, container, particle, "1");
	    container.setProperty("$content", "children");
	}
    }
    /**
     * Imports the DTD objects into a diagram.
     * @throws XmlParseException if the user cancels the import process
     */
    //--------------------------------------------------------------------------------------------
    private void importDtdDeclarations()
	    throws XmlParseException
    //--------------------------------------------------------------------------------------------
    {
	//--- first pass: create element nodes
	progress.setStep(StructureDiagramMessages.lookupMessage("exchange.import.dtd.message.read.elements"));
	// The first pass must finish before references are built, because forward references need
	// every element node to exist already.
	for( Enumeration e = dtd.getElementDeclarations(); e.hasMoreElements(); )
	{
	    ElementDecl dtdElement = (ElementDecl)e.nextElement();
	    RwiNode elementNode = createElementNode(dtdElement);
	    elementNodes.put(dtdElement.getName(), elementNode);
	    // Cancel is checked after each item, so nodes created before the cancel stay in the
	    // diagram.
	    if( progress.isCancelRequested() )
	    {
		throw new XmlParseException();
	    }
	}

	//--- second pass: attributes
	progress.setCount(30);
	progress.setStep(StructureDiagramMessages.lookupMessage("exchange.import.dtd.message.read.attributes"));
	for( Enumeration e = dtd.getElementDeclarations(); e.hasMoreElements(); )
	{
	    ElementDecl dtdElement = (ElementDecl)e.nextElement();
	    String nodeName = dtdElement.getName();
	    RwiNode elementNode = (RwiNode)elementNodes.get(nodeName);
	    // Reset before each element so applyAttributeDefaults sees only that element's pseudo
	    // attribute.
	    currentAttDef = null;
	    for( Enumeration f = dtd.getAttributeDeclarations(nodeName); f.hasMoreElements(); )
	    {
		AttDef attDef = (AttDef)f.nextElement();
		addAttribute(elementNode, attDef);
	    }
	    // Must run after all of the element's attributes exist, because it only updates nodes that
	    // are already there.
	    applyAttributeDefaults(elementNode);
	    if( progress.isCancelRequested() )
	    {
		throw new XmlParseException();
	    }
	}

	//--- third pass: references
	progress.setCount(40);
	progress.setStep(StructureDiagramMessages.lookupMessage("exchange.import.dtd.message.read.content"));
	for( Enumeration e = dtd.getElementDeclarations(); e.hasMoreElements(); )
	{
	    ElementDecl dtdElement = (ElementDecl)e.nextElement();
	    String nodeName = dtdElement.getName();
	    RwiNode elementNode = (RwiNode)elementNodes.get(nodeName);
	    ContentModel model = dtd.getContentModel(nodeName);
	    setContentModel(elementNode, model);
	    if( progress.isCancelRequested() )
	    {
		throw new XmlParseException();
	    }
	}

	//--- fourth pass: notations
	progress.setCount(70);
	progress.setStep(StructureDiagramMessages.lookupMessage("exchange.import.dtd.message.read.notations"));
	// Notations are created before entities so addEntity can find a notation by name.
	for(Enumeration e = dtd.getNotationEnumeration(); e.hasMoreElements(); )
	{
	    TXNotation notation = (TXNotation)e.nextElement();
	    addNotation(notation);
	    if(progress.isCancelRequested())
	    {
		throw new XmlParseException();
	    }
	}

	//--- fifth pass: entities
	progress.setCount(75);
	progress.setStep(StructureDiagramMessages.lookupMessage("exchange.import.dtd.message.read.entities"));
	for(Enumeration e = dtd.getEntityEnumeration(); e.hasMoreElements(); )
	{
	    EntityDecl entity = (EntityDecl)e.nextElement();
	    addEntity(entity);
	    if(progress.isCancelRequested())
	    {
		throw new XmlParseException();
	    }
	}
	progress.setCount(80);
    }
    //--------------------------------------------------------------------------------------------
    public void importDocumentType(DocumentType documentType, RwiDiagram diagram, IdeProgress progress)
	    throws XmlMessageException, XmlParseException
    //--------------------------------------------------------------------------------------------
    {
	// The cast happens before the null check; a non-null DocumentType that is not a DTD throws
	// ClassCastException.
	this.dtd = (DTD)documentType;
	this.diagram = diagram;
	this.progress = progress;
	if( diagram == null || dtd == null )
	{
	    throw new XmlMessageException("exchange.*.import.error");
	}
	// Clears names from a previous import; currentAttDef is reset per element later.
	elementNodes.clear();
	importDtdDeclarations();
    }
    /**
     * Creates an RwiNode for a xmlElement object.
     * @param dtdElement the DTD Element object
     */
    //--------------------------------------------------------------------------------------------
    private RwiNode createElementNode(ElementDecl dtdElement)
    //--------------------------------------------------------------------------------------------
    {
	RwiNode elementNode = diagram.createNode("xmlElement").getNode();
	elementNode.setProperty("$name", dtdElement.getName());
	int ctype = dtdElement.getContentType();
	switch( ctype )
	{
	// Codes other than 1 and 2 leave $content unset here; setContentModel fills it in later.
	case 1:
	    elementNode.setProperty("$content", "empty");
	    break;
	case 2:
	    elementNode.setProperty("$content", "any");
	    break;
	}
	return elementNode;
    }
    //--------------------------------------------------------------------------------------------
    private void addEntity(EntityDecl entity)
    //--------------------------------------------------------------------------------------------
    {
	String name = entity.getNodeName();
	// The five predefined XML entities are skipped so they do not appear as user entities.
	if( "lt".equals(name) || "gt".equals(name) || "quot".equals(name) || "amp".equals(name) || "apos".equals(name) )
	{
	    return;
	}
	RwiPropertyMap node = diagram.createNode("xmlEntity").getNode();
	node.setProperty("$name", name);
	if(entity.isExternal())
	{
	    node.setProperty("external", true);
	    node.setProperty("system_id", entity.getSystemId());
	    node.setProperty("public_id", entity.getPublicId());
	    // Looked up in the design package; this only finds notations created before, which the
	    // pass order guarantees for this DTD.
	    RwiPropertyMap notation = RwiNameUtil.findElementByName(entity.getNotationName(), "xmlNotation", diagram.getDesignPackage());
	    if(notation != null)
	    {
		node.setProperty("notation", notation.getProperty("$name"));
	    }
	}
	else
	{
	    node.setProperty("external", false);
	    node.setProperty("value", entity.getValue());
	}
    }
    /**
     * Creates a xmlReferenceLink for a leaf node.
     * @param container the container (element or group) to which the link will be added
     * @param referencedNode the referenced node
     * @param leaf the CMLeaf object
     * @param occurs the value of the $occurs property
     */
    //--------------------------------------------------------------------------------------------
    private void addLeafReference(RwiNode container, RwiNode referencedNode, CMLeaf leaf, String occurs)
    //--------------------------------------------------------------------------------------------
    {
	String name = leaf.getName();
	RwiElement targetNode = (RwiElement)elementNodes.get(name);

	// An undeclared element name gets an error message and no link instead of aborting the import.
	if(targetNode != null)
	{
	    RwiElement nodeProxy = (RwiElement)referencedNode;
	    RwiPropertyMap link = (RwiPropertyMap)nodeProxy.createOutgoingLink("xmlReferenceLink", targetNode);
	    // The link can come back null, and then occurs is not set.
	    if(link != null)
	    {
		link.setProperty("$occurs", occurs);
	    }
	}
	else
	{
	    IdeMessageManagerAccess.printMessage(3,
		StructureDiagramMessages.formatMessage("xmlReferenceLink.property.referencefrom.error.notfound.1", new String[]{name}));
	}
    }
    /**
     * Adds xmlReferenceLink elements for each term in a content model particle.
     * @param container the container (element or group) to which the link will be added
     * @param particle the content model particle
     */
    //--------------------------------------------------------------------------------------------
    private void addChildReferences(RwiNode container, CMNode particle)
    //--------------------------------------------------------------------------------------------
    {
	if( particle instanceof CMLeaf )
	{
	    CMLeaf leaf = (CMLeaf)particle;
	    String leafName = leaf.getName();
	    // PCDATA leaves produce no reference; mixed content is marked on the container instead.
	    if( "#PCDATA".equals(leafName) ) return;
	    addLeafReference(container, container, leaf, "1");
	}
	else if( particle instanceof CM2op )
	{
	    CM2op pair = (CM2op)particle;
	    CMNode left = pair.getLeft();
	    CMNode right = pair.getRight();
	    addChildReferences(container, left);
	    addChildReferences(container, right);
	}
	else if( particle instanceof CM1op )
	{
	    CM1op single = (CM1op)particle;
	    CMNode node = single.getNode();
	    addChildReferences(container, node);
	}
    }

    /**
     * Adds a xmlReferenceLink representing an element in a content model.
     * @param container the container (element or group) to which the link will be added
     * @param referencedNode the referenced node, either an xmlElement or an xmlModelGroup.
     * @param particle the CMLeaf or CM2op or CM1op object
     * @param occurs the value of the $occurs property
     */
    //--------------------------------------------------------------------------------------------
    private void addParticle(RwiNode container, RwiNode referencedNode, CMNode particle, String occurs)
    //--------------------------------------------------------------------------------------------
    {
	// Particles of other kinds, and null, are ignored silently.
	if( particle instanceof CMLeaf )
	{
	    CMLeaf leaf = (CMLeaf)particle;
	    addLeafReference(container, referencedNode, leaf, occurs);
	}
	else if( particle instanceof CM2op )
	{
	    CM2op pair = (CM2op)particle;
	    addBinaryParticle(container, referencedNode, pair, occurs);
	}
	else if( particle instanceof CM1op )
	{
	    CM1op single = (CM1op)particle;
	    addUnaryParticle(container, referencedNode, single, occurs);
	}
    }
    //--------------------------------------------------------------------------------------------
    private void addNotation(TXNotation notation)
    //--------------------------------------------------------------------------------------------
    {
	RwiPropertyMap node = diagram.createNode("xmlNotation").getNode();
	node.setProperty("$name", notation.getNodeName());
	node.setProperty("system_id", notation.getSystemId());
	node.setProperty("public_id", notation.getPublicId());
    }
    //--------------------------------------------------------------------------------------------
    private void addEnumerationValues(RwiNode node, Enumeration values)
    //--------------------------------------------------------------------------------------------
    {
	for(; values.hasMoreElements(); )
	{
	    // Values are added one by one to a multi-valued property, so order and duplicates are
	    // kept.
	    node.addProperty("enumerationValues", values.nextElement().toString());
	}
    }
}
