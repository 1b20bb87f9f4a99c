package com.cyrenia.modules.interchange.xmi.xmiexport;

import com.cyrenia.modules.gendoc.api.GenDocContext;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.impl.gdi.agk.RectanglePositions;
import com.cyrenia.together.service.rwi.RwiDiagramEx;

import com.cyrenia.together.util.xml.XMLWriter;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.InteractionNumber;

/**
 * Client of the XMI export template (xml.tpl, run by the documentation generator, which is given
 * this class by name): the state shared by the template's calls during one export. StartXMIExport
 * sets the XMI flavour and resets the rest before every export.
 */
public class XMIAdapter
{
	/** XMI flavour: "Unisys", "IBM" or "OMG" */
	public static String xmiType;

	/**
	 * data type name (or an element of the model used as a type and not written yet) -> xmi.id of
	 * its data type element, written at the end of the model
	 */
	public static Hashtable types = new Hashtable();
	/** stereotype name -> xmi.id of its stereotype element, written at the end of the model */
	public static Hashtable sttypes = new Hashtable();
	/** written model element -> its xmi.id */
	public static Hashtable gHash = new Hashtable();

	/** last xmi.id number given */
	public static int m_counter;
	public static int counter;

	public static boolean hasDummy;
	public static boolean messages;
	public static boolean hasIncludeStereotype;
	public static boolean wasNamespaceDefined;

	/** links met while writing, written once every element has its id */
	private Vector links = new Vector();
	/** The IDE's XML writer, for its entity escaping (normalize) only. */
	private static final XMLWriter XML = new XMLWriter((PrintWriter) null);

	/**
	 * The whole XMI document of the model (template call "exportModel"): the first root package
	 * of the model part is the XMI model; its packages, classes and interfaces with their
	 * attributes and operations, actors, use cases and collaborations, then generalizations,
	 * dependencies (includes, extends) and associations (communications) between written
	 * elements, then the data types and stereotypes used.
	 */
	public String exportModel(GenDocContext context)
	{
		StringBuffer out = new StringBuffer();
		// the generator keeps its client object from one export to the next
		links.removeAllElements();
		out.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		out.append("<XMI xmi.version=\"1.0\">\n  <XMI.header>\n    <XMI.documentation>\n");
		out.append("      <XMI.exporter>" + xmiType + " XMI</XMI.exporter>\n");
		out.append("    </XMI.documentation>\n  </XMI.header>\n  <XMI.content>\n");
		Enumeration roots = RwiModelAccess.getModel().rootPackages("$modelPart");
		RwiPackage root = roots.hasMoreElements() ? (RwiPackage) roots.nextElement() : null;
		String name = root == null ? null : ((RwiPropertyMap) root).getProperty("$name");
		out.append("    <Model_Management.Model xmi.id=\"" + newId() + "\">\n");
		name(out, "      ", name == null || name.length() == 0 ? "Model" : name);
		out.append("      <Foundation.Core.Namespace.ownedElement>\n");
		if (root != null)
			contents(out, "        ", root);
		for (int i = 0; i < links.size(); i++)
			link(out, "        ", (RwiLink) links.elementAt(i));
		// data types: primitives for the Unisys flavour, plain data types for the others
		String typeTag = "Unisys".equals(xmiType) ? "Foundation.Data_Types.Primitive" : "Foundation.Core.DataType";
		for (Enumeration e = types.keys(); e.hasMoreElements();) {
			Object type = e.nextElement();
			out.append("        <" + typeTag + " xmi.id=\"" + types.get(type) + "\">\n");
			name(out, "          ", type instanceof String ? (String) type : ((RwiPropertyMap) type).getProperty("$name"));
			out.append("        </" + typeTag + ">\n");
		}
		for (Enumeration e = sttypes.keys(); e.hasMoreElements();) {
			String stereotype = (String) e.nextElement();
			out.append("        <Foundation.Extension_Mechanisms.Stereotype xmi.id=\"" + sttypes.get(stereotype) + "\">\n");
			name(out, "          ", stereotype);
			out.append("        </Foundation.Extension_Mechanisms.Stereotype>\n");
		}
		out.append("      </Foundation.Core.Namespace.ownedElement>\n");
		out.append("    </Model_Management.Model>\n  </XMI.content>\n</XMI>");
		return out.toString();
	}

	private String newId()
	{
		return "S." + (++m_counter);
	}

	/**
	 * subpackages, classifiers, actors and use cases of a package, the links of the classifiers
	 * kept for later, and its sequence and collaboration diagrams
	 */
	private void contents(StringBuffer out, String ind, RwiPackage pkg)
	{
		for (Enumeration e = pkg.subpackages(); e.hasMoreElements();) {
			RwiPackage sub = (RwiPackage) e.nextElement();
			// a diagram's own design package: its nodes are among the package's nodes
			if (!((RwiPropertyMap) sub).hasProperty("$directoryPackage"))
				continue;
			String id = newId();
			gHash.put(sub, id);
			out.append(ind + "<Model_Management.Package xmi.id=\"" + id + "\">\n");
			element(out, ind + "  ", (RwiPropertyMap) sub);
			out.append(ind + "  <Foundation.Core.Namespace.ownedElement>\n");
			contents(out, ind + "    ", sub);
			out.append(ind + "  </Foundation.Core.Namespace.ownedElement>\n");
			out.append(ind + "</Model_Management.Package>\n");
		}
		for (Enumeration e = pkg.nodes(); e.hasMoreElements();) {
			RwiNode node = (RwiNode) e.nextElement();
			String shape = ((RwiPropertyMap) node).getProperty("$shapeType");
			// a Java interface is a Class-shaped node with the $interface flag
			String tag = "Interface".equals(shape) || "Class".equals(shape) && ((RwiPropertyMap) node).hasProperty("$interface") ? "Foundation.Core.Interface"
				: "Class".equals(shape) ? "Foundation.Core.Class"
				: "Actor".equals(shape) ? "Behavioral_Elements.Use_Cases.Actor"
				: "UseCase".equals(shape) ? "Behavioral_Elements.Use_Cases.UseCase" : null;
			if (tag == null)
				continue;
			String id = types.containsKey(node) ? (String) types.remove(node) : newId();
			gHash.put(node, id);
			out.append(ind + "<" + tag + " xmi.id=\"" + id + "\">\n");
			element(out, ind + "  ", (RwiPropertyMap) node);
			out.append(ind + "  <Foundation.Core.GeneralizableElement.isAbstract xmi.value=\""
				+ ((RwiPropertyMap) node).hasProperty("$abstract") + "\"/>\n");
			features(out, ind + "  ", node);
			out.append(ind + "</" + tag + ">\n");
			for (Enumeration l = node.outgoingLinks(); l.hasMoreElements();)
				links.addElement(l.nextElement());
		}
		for (Enumeration e = pkg.diagrams(); e.hasMoreElements();) {
			RwiDiagram diagram = (RwiDiagram) e.nextElement();
			String shape = ((RwiPropertyMap) diagram).getProperty("$shapeType");
			if ("SequenceDiagram".equals(shape) || "CollaborationDiagram".equals(shape))
				collaboration(out, ind, diagram);
		}
	}

	/**
	 * a sequence or collaboration diagram as a collaboration (its kind as the tagged value
	 * DiagramType): its objects as classifier roles, each based on the class its dependency link
	 * names, and its messages as its interaction, each calling its operation
	 */
	private void collaboration(StringBuffer out, String ind, RwiDiagram diagram)
	{
		RwiPropertyMap map = (RwiPropertyMap) diagram;
		out.append(ind + "<Behavioral_Elements.Collaborations.Collaboration xmi.id=\"" + newId() + "\">\n");
		name(out, ind + "  ", map.getProperty("$name"));
		// a sequence diagram in collaboration view (an imported collaboration diagram) is one
		taggedValue(out, ind + "  ", "DiagramType", "collaborationView".equals(map.getProperty("$viewType")) ? "CollaborationDiagram" : map.getProperty("$shapeType"));
		out.append(ind + "  <Foundation.Core.Namespace.ownedElement>\n");
		Vector messages = new Vector();
		// in the drawn order, left to right by the places the diagram keeps: read back, they are set
		// out left to right in file order (the diagram's references give the order they were made in)
		Vector nodes = new Vector();
		for (Enumeration e = diagram.nodeReferences(); e.hasMoreElements();) {
			RwiNode node = ((RwiNodeReference) e.nextElement()).getNode();
			int at = nodes.size();
			while (at > 0 && left(diagram, node) < left(diagram, (RwiNode) nodes.elementAt(at - 1)))
				at--;
			nodes.insertElementAt(node, at);
		}
		for (int i = 0; i < nodes.size(); i++) {
			RwiNode node = (RwiNode) nodes.elementAt(i);
			String id = newId();
			gHash.put(node, id);
			out.append(ind + "    <Behavioral_Elements.Collaborations.ClassifierRole xmi.id=\"" + id + "\">\n");
			element(out, ind + "      ", (RwiPropertyMap) node);
			out.append(ind + "      <Behavioral_Elements.Collaborations.ClassifierRole.multiplicity>"
				+ (((RwiPropertyMap) node).hasProperty("multipleInstance") ? "0..*" : "1") + "</Behavioral_Elements.Collaborations.ClassifierRole.multiplicity>\n");
			boolean based = false;
			for (Enumeration l = node.outgoingLinks(); l.hasMoreElements();) {
				RwiLink link = (RwiLink) l.nextElement();
				String shape = ((RwiPropertyMap) link).getProperty("$shapeType");
				String to = link.getDestination().getProperty("$shapeType");
				if ("MessageLink".equals(shape)) {
					// in the order of their sequence numbers: the importer numbers them in file order
					InteractionNumber number = new InteractionNumber(((RwiPropertyMap) link).getProperty("sequenceNumber"));
					int at = messages.size();
					while (at > 0 && number.compareTo(new InteractionNumber(((RwiPropertyMap) messages.elementAt(at - 1)).getProperty("sequenceNumber"))) < 0)
						at--;
					messages.insertElementAt(link, at);
				} else if (!based && "DependencyLink".equals(shape) && ("Class".equals(to) || "Interface".equals(to))) {
					typeRef(out, ind + "      ", "Behavioral_Elements.Collaborations.ClassifierRole.base", link.getDestination().getProperty("$name"), link.getDestination().getUniqueName());
					based = true;
				}
			}
			out.append(ind + "    </Behavioral_Elements.Collaborations.ClassifierRole>\n");
		}
		out.append(ind + "  </Foundation.Core.Namespace.ownedElement>\n");
		out.append(ind + "  <Behavioral_Elements.Collaborations.Collaboration.interaction>\n");
		out.append(ind + "    <Behavioral_Elements.Collaborations.Interaction xmi.id=\"" + newId() + "\">\n");
		name(out, ind + "      ", map.getProperty("$name"));
		out.append(ind + "      <Behavioral_Elements.Collaborations.Interaction.message>\n");
		for (int i = 0; i < messages.size(); i++)
			message(out, ind + "        ", (RwiLink) messages.elementAt(i));
		out.append(ind + "      </Behavioral_Elements.Collaborations.Interaction.message>\n");
		out.append(ind + "    </Behavioral_Elements.Collaborations.Interaction>\n");
		out.append(ind + "  </Behavioral_Elements.Collaborations.Collaboration.interaction>\n");
		out.append(ind + "</Behavioral_Elements.Collaborations.Collaboration>\n");
	}

	/** the left edge of the node's place on the diagram, 0 where it keeps none */
	private static int left(RwiDiagram diagram, RwiNode node)
	{
		return new RectanglePositions(((RwiDiagramEx) diagram).getPosition(node)).x;
	}

	/** a message between two classifier roles, with the call of its operation */
	private void message(StringBuffer out, String ind, RwiLink link)
	{
		String from = (String) gHash.get(link.getSource());
		String to = (String) gHash.get(link.getDestination());
		if (from == null || to == null)
			return;
		String label = ((RwiPropertyMap) link).getProperty("label");
		String operation = ((RwiPropertyMap) link).getProperty("operation");
		RwiElement called = operation == null ? null : RwiModelAccess.getModel().findElement(operation);
		String role = "Behavioral_Elements.Collaborations.ClassifierRole";
		out.append(ind + "<Behavioral_Elements.Collaborations.Message xmi.id=\"" + newId() + "\">\n");
		name(out, ind + "  ", label == null ? "" : label);
		out.append(ind + "  <Behavioral_Elements.Collaborations.Message.sender>\n" + ind + "    <" + role + " xmi.idref=\"" + from + "\"/>\n"
			+ ind + "  </Behavioral_Elements.Collaborations.Message.sender>\n");
		out.append(ind + "  <Behavioral_Elements.Collaborations.Message.receiver>\n" + ind + "    <" + role + " xmi.idref=\"" + to + "\"/>\n"
			+ ind + "  </Behavioral_Elements.Collaborations.Message.receiver>\n");
		if (called != null) {
			// the operation's id, given here when its class is written later
			String id = (String) (gHash.containsKey(called) ? gHash : types).get(called);
			if (id == null)
				types.put(called, id = newId());
			out.append(ind + "  <Behavioral_Elements.Collaborations.Message.action>\n"
				+ ind + "    <Behavioral_Elements.Common_Behavior.CallAction xmi.id=\"" + newId() + "\">\n"
				+ ind + "      <Behavioral_Elements.Common_Behavior.Action.request>\n"
				+ ind + "        <Foundation.Core.Operation xmi.idref=\"" + id + "\"/>\n"
				+ ind + "      </Behavioral_Elements.Common_Behavior.Action.request>\n"
				+ ind + "    </Behavioral_Elements.Common_Behavior.CallAction>\n"
				+ ind + "  </Behavioral_Elements.Collaborations.Message.action>\n");
		}
		out.append(ind + "</Behavioral_Elements.Collaborations.Message>\n");
	}

	/** a tagged value of an element */
	private void taggedValue(StringBuffer out, String ind, String tag, String value)
	{
		out.append(ind + "<Foundation.Core.ModelElement.taggedValue>\n" + ind + "  <Foundation.Extension_Mechanisms.TaggedValue>\n"
			+ ind + "    <Foundation.Extension_Mechanisms.TaggedValue.tag>" + tag + "</Foundation.Extension_Mechanisms.TaggedValue.tag>\n"
			+ ind + "    <Foundation.Extension_Mechanisms.TaggedValue.value>" + XML.normalize(value) + "</Foundation.Extension_Mechanisms.TaggedValue.value>\n"
			+ ind + "  </Foundation.Extension_Mechanisms.TaggedValue>\n" + ind + "</Foundation.Core.ModelElement.taggedValue>\n");
	}

	/** attributes and operations of a classifier */
	private void features(StringBuffer out, String ind, RwiNode node)
	{
		StringBuffer f = new StringBuffer();
		for (Enumeration e = node.members(); e.hasMoreElements();) {
			RwiPropertyMap member = (RwiPropertyMap) e.nextElement();
			String shape = member.getProperty("$shapeType");
			// the member of an association link is that association's end, written with the link
			String link = member.getProperty("link");
			if ("Attribute".equals(shape) && (link == null || "dependency".equals(link))) {
				f.append(ind + "  <Foundation.Core.Attribute xmi.id=\"" + newId() + "\">\n");
				element(f, ind + "    ", member);
				typeRef(f, ind + "    ", "Foundation.Core.StructuralFeature.type", member.getProperty("$type"), member.getProperty("$typeReferencedElement"));
				f.append(ind + "  </Foundation.Core.Attribute>\n");
			} else if ("Operation".equals(shape)) {
				// its id kept for the messages that call it (given before when one came first)
				String id = types.containsKey(member) ? (String) types.remove(member) : newId();
				gHash.put(member, id);
				f.append(ind + "  <Foundation.Core.Operation xmi.id=\"" + id + "\">\n");
				element(f, ind + "    ", member);
				f.append(ind + "    <Foundation.Core.BehavioralFeature.parameter>\n");
				String params = member.getProperty("$parametersText");
				Vector list = splitParameters(params == null ? "" : params);
				for (int i = 0; i < list.size(); i++) {
					String p = ((String) list.elementAt(i)).trim();
					int eq = p.indexOf('=');
					String value = eq < 0 ? "" : p.substring(eq + 1).trim();
					if (eq >= 0)
						p = p.substring(0, eq).trim();
					int sp = Math.max(p.lastIndexOf(' '), Math.max(p.lastIndexOf('*'), p.lastIndexOf('&')));
					parameter(f, ind + "      ", sp < 0 ? p : p.substring(sp + 1), value, "in", sp < 0 ? null : p.substring(0, sp + 1).trim(), null);
				}
				String returnType = member.getProperty("$returnType");
				if (returnType != null && returnType.length() > 0 && !"true".equals(member.getProperty("$constructor")))
					parameter(f, ind + "      ", "return", "", "return", returnType, member.getProperty("$returnTypeReferencedElement"));
				f.append(ind + "    </Foundation.Core.BehavioralFeature.parameter>\n");
				f.append(ind + "  </Foundation.Core.Operation>\n");
			}
		}
		if (f.length() > 0)
			out.append(ind + "<Foundation.Core.Classifier.feature>\n").append(f).append(ind + "</Foundation.Core.Classifier.feature>\n");
	}

	/** parameters of a parameter text, split at the commas outside template brackets */
	static Vector splitParameters(String text)
	{
		Vector list = new Vector();
		int depth = 0, start = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '<' || c == '(')
				depth++;
			else if (c == '>' || c == ')')
				depth--;
			else if (c == ',' && depth == 0) {
				list.addElement(text.substring(start, i));
				start = i + 1;
			}
		}
		if (text.trim().length() > 0)
			list.addElement(text.substring(start));
		return list;
	}

	private void parameter(StringBuffer out, String ind, String name, String value, String kind, String type, String ref)
	{
		out.append(ind + "<Foundation.Core.Parameter xmi.id=\"" + newId() + "\">\n");
		name(out, ind + "  ", name);
		out.append(ind + "  <Foundation.Core.Parameter.defaultValue>\n");
		out.append(ind + "    <Foundation.Data_Types.Expression>\n");
		out.append(ind + "      <Foundation.Data_Types.Expression.language></Foundation.Data_Types.Expression.language>\n");
		out.append(ind + "      <Foundation.Data_Types.Expression.body>" + XML.normalize(value) + "</Foundation.Data_Types.Expression.body>\n");
		out.append(ind + "    </Foundation.Data_Types.Expression>\n");
		out.append(ind + "  </Foundation.Core.Parameter.defaultValue>\n");
		out.append(ind + "  <Foundation.Core.Parameter.kind xmi.value=\"" + kind + "\"/>\n");
		typeRef(out, ind + "  ", "Foundation.Core.Parameter.type", type, ref);
		out.append(ind + "</Foundation.Core.Parameter>\n");
	}

	/**
	 * a reference to the data type of the name, which gets its id on first use; a type that is an
	 * element of the model (ref, its unique name) is referred to by its class element's id, given
	 * here when that is written later, and is a data type of its name if it is not written
	 */
	private void typeRef(StringBuffer out, String ind, String tag, String type, String ref)
	{
		if (type == null || type.length() == 0)
			return;
		Object key = ref == null ? null : RwiModelAccess.getModel().findElement(ref);
		if (key == null)
			key = type;
		String id = (String) (gHash.containsKey(key) ? gHash : types).get(key);
		if (id == null)
			types.put(key, id = newId());
		out.append(ind + "<" + tag + ">\n" + ind + "  <Foundation.Core.Classifier xmi.idref=\"" + id + "\"/>\n" + ind + "</" + tag + ">\n");
	}

	/** name, visibility and stereotype of an element */
	private void element(StringBuffer out, String ind, RwiPropertyMap element)
	{
		name(out, ind, element.getProperty("$name"));
		String visibility = element.hasProperty("$private") ? "private"
			: element.hasProperty("$protected") ? "protected"
			: element.hasProperty("$public") ? "public" : "package";
		out.append(ind + "<Foundation.Core.ModelElement.visibility xmi.value=\"" + visibility + "\"/>\n");
		stereotype(out, ind, element.getProperty("stereotype"));
	}

	/** a reference to the stereotype of the name, which gets its id on first use */
	private void stereotype(StringBuffer out, String ind, String stereotype)
	{
		if (stereotype != null && stereotype.length() > 0) {
			String id = (String) sttypes.get(stereotype);
			if (id == null)
				sttypes.put(stereotype, id = newId());
			out.append(ind + "<Foundation.Core.ModelElement.stereotype>\n" + ind
				+ "  <Foundation.Extension_Mechanisms.Stereotype xmi.idref=\"" + id + "\"/>\n" + ind
				+ "</Foundation.Core.ModelElement.stereotype>\n");
		}
	}

	private void name(StringBuffer out, String ind, String name)
	{
		out.append(ind + "<Foundation.Core.ModelElement.name>" + XML.normalize(name) + "</Foundation.Core.ModelElement.name>\n");
	}

	/**
	 * a generalization (also for an implementation), a dependency or an association between two
	 * written elements
	 */
	private void link(StringBuffer out, String ind, RwiLink link)
	{
		String shape = ((RwiPropertyMap) link).getProperty("$shapeType");
		String from = (String) gHash.get(link.getSource());
		String to = (String) gHash.get(link.getDestination());
		if (shape == null || from == null || to == null)
			return;
		String tag, fromTag, toTag, endTag;
		if (shape.indexOf("Generalization") >= 0 || shape.indexOf("Implementation") >= 0) {
			tag = "Foundation.Core.Generalization";
			fromTag = tag + ".subtype";
			toTag = tag + ".supertype";
			endTag = "Foundation.Core.GeneralizableElement";
		} else if (shape.indexOf("Dependency") >= 0 || shape.indexOf("Includes") >= 0 || shape.indexOf("Extends") >= 0) {
			// a use case's include and extend as a dependency of that stereotype
			tag = "Foundation.Core.Dependency";
			fromTag = tag + ".client";
			toTag = tag + ".supplier";
			endTag = "Foundation.Core.ModelElement";
		} else if (shape.indexOf("Association") >= 0 || shape.indexOf("Communicates") >= 0) {
			// named by the link's label, with its stereotype; the client end holds the link's member
			// (its aggregation), the supplier end is navigable; a property the link lacks is left out
			RwiPropertyMap map = (RwiPropertyMap) link;
			String kind = map.getProperty("link");
			out.append(ind + "<Foundation.Core.Association xmi.id=\"" + newId() + "\">\n");
			if (map.getProperty("label") != null)
				name(out, ind + "  ", map.getProperty("label"));
			stereotype(out, ind + "  ", map.getProperty("stereotype"));
			// its member's name as a tagged value "$name", which the importer sets on the link it
			// makes (applyTaggedValues), so the member it makes is named so
			taggedValue(out, ind + "  ", "$name", map.getProperty("$name"));
			out.append(ind + "  <Foundation.Core.Association.connection>\n");
			end(out, ind + "    ", map.getProperty("clientRole"), map.getProperty("clientCardinality"), !map.hasProperty("directed"),
				"aggregation".equals(kind) ? "aggregate" : "aggregationByValue".equals(kind) ? "composite" : "none", from);
			end(out, ind + "    ", map.getProperty("supplierRole"), map.getProperty("supplierCardinality"), true, "none", to);
			out.append(ind + "  </Foundation.Core.Association.connection>\n");
			out.append(ind + "</Foundation.Core.Association>\n");
			return;
		} else
			return;
		out.append(ind + "<" + tag + " xmi.id=\"" + newId() + "\">\n");
		name(out, ind + "  ", ((RwiPropertyMap) link).getProperty("$name"));
		stereotype(out, ind + "  ", shape.indexOf("Includes") >= 0 ? "include" : shape.indexOf("Extends") >= 0 ? "extend" : null);
		out.append(ind + "  <" + fromTag + ">\n" + ind + "    <" + endTag + " xmi.idref=\"" + from + "\"/>\n" + ind + "  </" + fromTag + ">\n");
		out.append(ind + "  <" + toTag + ">\n" + ind + "    <" + endTag + " xmi.idref=\"" + to + "\"/>\n" + ind + "  </" + toTag + ">\n");
		out.append(ind + "</" + tag + ">\n");
	}

	/** an association end: role, multiplicity, navigability, aggregation and the written element at it */
	private void end(StringBuffer out, String ind, String role, String multiplicity, boolean navigable, String aggregation, String element)
	{
		out.append(ind + "<Foundation.Core.AssociationEnd xmi.id=\"" + newId() + "\">\n");
		if (role != null)
			name(out, ind + "  ", role);
		out.append(ind + "  <Foundation.Core.AssociationEnd.isNavigable xmi.value=\"" + navigable + "\"/>\n");
		out.append(ind + "  <Foundation.Core.AssociationEnd.aggregation xmi.value=\"" + aggregation + "\"/>\n");
		if (multiplicity != null)
			out.append(ind + "  <Foundation.Core.AssociationEnd.multiplicity>" + XML.normalize(multiplicity) + "</Foundation.Core.AssociationEnd.multiplicity>\n");
		out.append(ind + "  <Foundation.Core.AssociationEnd.type>\n" + ind + "    <Foundation.Core.Classifier xmi.idref=\"" + element + "\"/>\n" + ind + "  </Foundation.Core.AssociationEnd.type>\n");
		out.append(ind + "</Foundation.Core.AssociationEnd>\n");
	}
}
