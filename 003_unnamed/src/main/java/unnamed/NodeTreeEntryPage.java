/*
 * Writes the "use" page for one class or interface node, listing everywhere other packages refer
 * to it. The constructor fixes the node and its simple name, then sets the output path from the
 * containing package's $fullName and that name; every link written later is made relative to
 * getPath(), so the path must exist before anything is written. writePageHeader asks
 * taggedWriter.refsOf for the node's references and sorts the referencing packages by full name.
 * For each package it writes a section header, then up to ten tables, one per reference kind, each
 * built from a sorted Vector of nodes or members. getLink caches the node's own link markup for
 * reuse in every table header, and the two nav methods write the class and package cells of the
 * navigation bar.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

/**
 * One instance serves exactly one node: currentNode and m_ClassName are set once in the
 * constructor and read by writePageHeader, getLink and both nav bar writers.
 */
public class NodeTreeEntryPage extends UsePage
{
	/**
	 * The cast of currentNode to RwiContainer assumes the node has a containing package; a node of
	 * any other kind fails here with ClassCastException, before any output is produced.
	 */
	public NodeTreeEntryPage(RwiNode p_CurrentNode, WriterContext context)
	{
		super(context);
		currentNode = p_CurrentNode;
		// m_ClassName must be assigned before setPath, because the path argument on the next line
		// is built from it.
		m_ClassName = RwiUtils.nodeName(currentNode);
		// The page path combines the package $fullName with the simple name; getLink, packageLink
		// and every row link below are formatted relative to this path.
		setPath(getClassUseFileName(((RwiPropertyMap)((RwiContainer)currentNode).getContainingPackage()).getProperty("$fullName"), m_ClassName));
	}

	/**
	 * Despite its name, this method writes the whole page body after the inherited header: the use
	 * header, the package index and every per-package table, in that order.
	 */
	public void writePageHeader()
	{
		super.writePageHeader();
		
		//get the elements that use the class/interface
		String type = ((RwiPropertyMap)currentNode).hasProperty("interface") ? "Interface" : "Class";
		String qualifiedClassName = RwiUtils.qualifiedName(currentNode);
		writeUseHeader("Uses of " + type, qualifiedClassName);
		
		//If there are no references to the class, there is nothing to write after the header.
		ReferenceKinds referenceKinds = taggedWriter.refsOf((RwiElement)currentNode);
		// A null result stops the page after writeNoUsage. A non-null result with no packages
		// would instead go on to write an index and loop over nothing.
		if (referenceKinds == null)
			{
				writeNoUsage(qualifiedClassName);
				return;
			}

		//sort the packages so that they will be in alphabetical order
		Vector packages = referenceKinds.getAllReferences();
		// Collections.sort reorders the returned Vector in place. Both the index below and the
		// loop enumerate this same Vector, so index entries and package sections appear in the
		// same alphabetical order.
		Collections.sort(packages, RwiUtils.elementFullNameComparator);
		//write the table index and the header of the table
 		writeUsingPackages(packages.elements(), qualifiedClassName);
	
		//write the tables for every package that references the class
		RwiPackage pack;
		// Each package gets one section. Reference kinds are checked in a fixed order: subclass,
		// subinterface, implementor, field_return, constr_param, constr_throw, destr_param,
		// method_return, method_param, method_throw. A kind that returns null for this package
		// writes nothing at all.
		for (Enumeration packageEnum = packages.elements(); packageEnum.hasMoreElements(); )
			{
				//determine the properties of this current package
				pack = (RwiPackage)packageEnum.nextElement();
				String packageFullName = ((RwiPropertyMap)pack).getProperty("$fullName");
				
				// packageLink is built once per package and reused in the section header and in
				// every table header for this package. It follows the pattern used for each link
				// in this file: an opening piece from formatHeading or getLinkFor, then the
				// visible text, then getIndexName().
				StringBuffer sb = new StringBuffer();
				// The package link points at package-summary.html inside the package's directory,
				// formatted relative to this page's path; configFlags.isSet() is passed through to
				// filePath unchanged.
				sb.append(super.linkBuilder.formatHeading(super.linkBuilder.filePath(packageFullName, "package-summary.html", configFlags.isSet()), getPath()));
				sb.append(packageFullName);
				sb.append(super.linkBuilder.getIndexName());

				String packageLink = sb.toString();

				//write the package header
				writer.write(super.linkBuilder.getClassLink(packageFullName));
				
				writer.write(super.linkBuilder.getOutputName());
				// Every writeStartMarker in this method is closed by a writeEndMarker with the
				// same name, in reverse order of opening; changing one side without the other
				// leaves the markers unbalanced.
				writer.writeStartMarker("Use_UseOfClass");
				writer.writeStartMarker("Use_UseOfClass_Header");
				writer.write("Uses of ");
				writer.write(getLink());
				writer.write(" in ");
				writer.write(packageLink);
				writer.writeEndMarker("Use_UseOfClass_Header");
				writer.writeEndMarker("Use_UseOfClass");
				
				// Each section and each table ends with writeSeparator followed by flush, so
				// finished output is pushed out before the next reference kind is looked up.
				writeSeparator();
				writer.flush();
				//get the nodes that are subclasses of this class/interface and are referenced in this package
				Vector nodes = referenceKinds.getReferences(pack, "subclass");

				// Only null is tested, so an empty Vector from getReferences would still write a
				// header with no rows.
				if (nodes != null)
					{
						RwiNode tmpNode;
						// The three type-level tables (subclass, subinterface, implementor) sort
						// with fullNameComparator on nodes, while the seven member tables sort
						// with elementFullNameComparator.
						Collections.sort(nodes, RwiUtils.fullNameComparator);
						
						writer.writeStartMarker("Use_UsedMembers");
						writer.writeStartMarker("Use_UsedMembers_Header");
						writer.write("Subclasses of ");
						writer.write(getLink());
						writer.write(" in ");
						writer.write(packageLink);
						writer.writeEndMarker("Use_UsedMembers_Header");
						for (Enumeration subclassEnum = nodes.elements(); subclassEnum.hasMoreElements(); )
							{
								tmpNode = (RwiNode)subclassEnum.nextElement();
								writer.writeStartMarker("Use_UsedMembers_Item_Row");
								// The type cell is fixed text here, unlike the member tables,
								// which compute modifiers and a formatted type per row.
								writer.writeBlock("Use_UsedMembers_Item_Type", "class ");
								writer.writeStartMarker("Use_UsedMembers_Item_NameDescription");
								writer.writeStartMarker("Use_UsedMembers_Item_Definition");
								writer.writeStartMarker("Use_UsedMembers_Item_Name");

								// The row's name link opens with the element title from
								// getElementTitle, relative to this page, followed by the simple
								// node name as its text.
								writer.write(super.linkBuilder.formatHeading(super.linkBuilder.getElementTitle(tmpNode), getPath()));
								writer.write(RwiUtils.nodeName(tmpNode));
								writer.write(super.linkBuilder.getIndexName());

         			writer.writeEndMarker("Use_UsedMembers_Item_Name");
         			writer.writeEndMarker("Use_UsedMembers_Item_Definition");


       				// The description is the node's raw documentation escaped first and then
       				// passed to resolveInlineLinks, which resolves it relative to this page with
       				// the listed node itself as context. The member tables pass the containing
       				// node instead.
       				writer.writeBlock("Use_UsedMembers_Item_Description", DocTagRenderer.resolveInlineLinks(RwiUtils.escapedRawDocumentation((RwiElement)tmpNode), getPath(), tmpNode, super.linkBuilder, super.taggedWriter));
								
								writer.writeEndMarker("Use_UsedMembers_Item_NameDescription");
		 						writer.writeEndMarker("Use_UsedMembers_Item_Row");
							}
							
									writer.writeEndMarker("Use_UsedMembers");
									writeSeparator();
						  writer.flush();
					}
			
				//write subinterface usage
				//build the table in the same manner as the subclass usage was written
				nodes = referenceKinds.getReferences(pack, "subinterface");
				// The layout is identical to the subclass table; only the header wording and the
				// "interface " type cell differ.
				if (nodes != null)
					{
						RwiNode tmpNode;
						Collections.sort(nodes, RwiUtils.fullNameComparator);
						
						writer.writeStartMarker("Use_UsedMembers");
						writer.writeStartMarker("Use_UsedMembers_Header");
						writer.write("Subinterfaces of ");
						writer.write(getLink());
						writer.write(" in ");
						writer.write(packageLink);
						writer.writeEndMarker("Use_UsedMembers_Header");
				
						for (Enumeration subclassEnum = nodes.elements(); subclassEnum.hasMoreElements(); )
							{
								tmpNode = (RwiNode)subclassEnum.nextElement();
								writer.writeStartMarker("Use_UsedMembers_Item_Row");
								writer.writeBlock("Use_UsedMembers_Item_Type", "interface ");
								writer.writeStartMarker("Use_UsedMembers_Item_NameDescription");
								writer.writeStartMarker("Use_UsedMembers_Item_Definition");
								writer.writeStartMarker("Use_UsedMembers_Item_Name");
						
								writer.write(super.linkBuilder.formatHeading(super.linkBuilder.getElementTitle(tmpNode), getPath()));
								writer.write(RwiUtils.nodeName(tmpNode));
								writer.write(super.linkBuilder.getIndexName());
						
         			writer.writeEndMarker("Use_UsedMembers_Item_Name");
         			writer.writeEndMarker("Use_UsedMembers_Item_Definition");

                
       				writer.writeBlock("Use_UsedMembers_Item_Description", DocTagRenderer.resolveInlineLinks(RwiUtils.escapedRawDocumentation((RwiElement)tmpNode), getPath(), tmpNode, super.linkBuilder, super.taggedWriter));

								writer.writeEndMarker("Use_UsedMembers_Item_NameDescription");
		 						writer.writeEndMarker("Use_UsedMembers_Item_Row");
							}
						
			
									writer.writeEndMarker("Use_UsedMembers");
									writeSeparator();
						  writer.flush();
					}
				
				//write implementor usage
				//build the table in the same manner as the subclass usage was written
				nodes = referenceKinds.getReferences(pack, "implementor");
			  
				// Unlike the two tables above, this header puts the package link before the class
				// link: "Classes in P that implement C".
				if (nodes != null)
					{
						RwiNode tmpNode;
						Collections.sort(nodes, RwiUtils.fullNameComparator);
						
						writer.writeStartMarker("Use_UsedMembers");
						writer.writeStartMarker("Use_UsedMembers_Header");
						writer.write("Classes in ");
						writer.write(packageLink);
						writer.write(" that implement ");
						writer.write(getLink());
						writer.writeEndMarker("Use_UsedMembers_Header");
				
						for (Enumeration subclassEnum = nodes.elements(); subclassEnum.hasMoreElements(); )
							{
								tmpNode = (RwiNode)subclassEnum.nextElement();
								writer.writeStartMarker("Use_UsedMembers_Item_Row");
								writer.writeBlock("Use_UsedMembers_Item_Type", "class ");
								writer.writeStartMarker("Use_UsedMembers_Item_NameDescription");
								writer.writeStartMarker("Use_UsedMembers_Item_Definition");
								writer.writeStartMarker("Use_UsedMembers_Item_Name");

								writer.write(super.linkBuilder.formatHeading(super.linkBuilder.getElementTitle(tmpNode), getPath()));
								writer.write(RwiUtils.nodeName(tmpNode));
								writer.write(super.linkBuilder.getIndexName());
						
         			writer.writeEndMarker("Use_UsedMembers_Item_Name");
         			writer.writeEndMarker("Use_UsedMembers_Item_Definition");

                
       				writer.writeBlock("Use_UsedMembers_Item_Description", DocTagRenderer.resolveInlineLinks(RwiUtils.escapedRawDocumentation((RwiElement)tmpNode), getPath(), tmpNode, super.linkBuilder, super.taggedWriter));

								writer.writeEndMarker("Use_UsedMembers_Item_NameDescription");
		 						writer.writeEndMarker("Use_UsedMembers_Item_Row");
							}
							
									writer.writeEndMarker("Use_UsedMembers");
									writeSeparator();
              writer.flush();
          }

				//write field usage
				//the more complicated declaration table
				nodes = referenceKinds.getReferences(pack, "field_return");
				// Field rows differ from the type-level rows: the type cell shows modifiers plus a
				// formatted type, and the name is qualified by the containing node. For example, a
				// field count in class Foo is listed as "Foo.count".
				if (nodes != null)
					{
						RwiMember tmpNode;
						ElementHolder holder;
						Collections.sort(nodes, RwiUtils.elementFullNameComparator);
						
						writer.writeStartMarker("Use_UsedMembers");
						writer.writeStartMarker("Use_UsedMembers_Header");
						writer.write("Fields in ");
						writer.write(packageLink);
						writer.write(" declared as ");
						writer.write(getLink());
						writer.writeEndMarker("Use_UsedMembers_Header");
				
						for (Enumeration subclassEnum = nodes.elements(); subclassEnum.hasMoreElements(); )
							{
								tmpNode = (RwiMember)subclassEnum.nextElement();
								// Only this table casts the docOf result to ElementHolder; every
								// later member table casts it to ElementCollection. A different
								// object type here throws ClassCastException.
								holder = (ElementHolder)taggedWriter.docOf(tmpNode);
								writer.writeStartMarker("Use_UsedMembers_Item_Row");
								writer.writeStartMarker("Use_UsedMembers_Item_Type");
								writer.write(RwiUtils.memberModifiers(tmpNode, false, true));
								// The formatted type comes from holder.getElement() and is linked
								// relative to this page, so a type that has its own page becomes a
								// link.
								writer.write(RwiUtils.formatType(holder.getElement(), super.linkBuilder, getPath()));
								writer.writeEndMarker("Use_UsedMembers_Item_Type");
								writer.writeStartMarker("Use_UsedMembers_Item_NameDescription");
								writer.writeStartMarker("Use_UsedMembers_Item_Definition");
								writer.writeStartMarker("Use_UsedMembers_Item_Name");

								// containingNode is used twice: as the qualifier text before the
								// dot, and as the context for inline links in the description on
								// the row below.
								RwiNode containingNode = tmpNode.getContainingNode();
								writer.write(RwiUtils.nodeName(containingNode));
								writer.write(".");
								writer.write(super.linkBuilder.getLinkFor(tmpNode, getPath()));
								writer.write(((RwiPropertyMap)tmpNode).getProperty("$name"));
								writer.write(super.linkBuilder.getIndexName());
						
								writer.writeEndMarker("Use_UsedMembers_Item_Name");
				writer.writeEndMarker("Use_UsedMembers_Item_Definition");
       				writer.writeBlock("Use_UsedMembers_Item_Description", DocTagRenderer.resolveInlineLinks(RwiUtils.escapedRawDocumentation((RwiElement)tmpNode), getPath(), containingNode, super.linkBuilder, super.taggedWriter));

								
								writer.writeEndMarker("Use_UsedMembers_Item_NameDescription");
		 						writer.writeEndMarker("Use_UsedMembers_Item_Row");
							}
							
						writer.writeEndMarker("Use_UsedMembers");
						writeSeparator();
						writer.flush();
					}
	
				//write constructor parameter usage
				//the more complicated declaration table
				nodes = referenceKinds.getReferences(pack, "constr_param");
				// Constructor rows have no type cell. The parameter list from holder.getFirst() is
				// written after the name and before the definition closes.
				if (nodes != null)
					{
						RwiMember tmpNode;
						ElementCollection holder;
						Collections.sort(nodes, RwiUtils.elementFullNameComparator);
				
						writer.writeStartMarker("Use_UsedMembers");
						writer.writeStartMarker("Use_UsedMembers_Header");
						writer.write("Constructors in ");
						writer.write(packageLink);
						writer.write(" with parameters of type ");
						writer.write(getLink());
						writer.writeEndMarker("Use_UsedMembers_Header");
				
						for (Enumeration subclassEnum = nodes.elements(); subclassEnum.hasMoreElements(); )
							{
								tmpNode = (RwiMember)subclassEnum.nextElement();
								holder = (ElementCollection)taggedWriter.docOf(tmpNode);
								
								writer.writeStartMarker("Use_UsedMembers_Item_Row");

								writer.writeStartMarker("Use_UsedMembers_Item_NameDescription");
								writer.writeStartMarker("Use_UsedMembers_Item_Definition");
								writer.writeStartMarker("Use_UsedMembers_Item_Name");
								
								RwiNode containingNode = tmpNode.getContainingNode();
								writer.write(RwiUtils.nodeName(containingNode));
								writer.write(".");
								writer.write(super.linkBuilder.getLinkFor(tmpNode, getPath()));
								writer.write(((RwiPropertyMap)tmpNode).getProperty("$name"));
								writer.write(super.linkBuilder.getIndexName());
								
								writer.writeEndMarker("Use_UsedMembers_Item_Name");
								// It is written after Use_UsedMembers_Item_Name closes but still
								// inside Use_UsedMembers_Item_Definition, so the parameters sit
								// next to the name within the same definition cell.
								writer.write(RwiUtils.parameterDeclarations(holder.getFirst(), super.linkBuilder, getPath()));
								writer.writeEndMarker("Use_UsedMembers_Item_Definition");

       				writer.writeBlock("Use_UsedMembers_Item_Description", DocTagRenderer.resolveInlineLinks(RwiUtils.escapedRawDocumentation((RwiElement)tmpNode), getPath(), containingNode, super.linkBuilder, super.taggedWriter));

								writer.writeEndMarker("Use_UsedMembers_Item_NameDescription");
		 						writer.writeEndMarker("Use_UsedMembers_Item_Row");
							}
							
						writer.writeEndMarker("Use_UsedMembers");
						writeSeparator();
						writer.flush();
					}
	
				//write constructor throws usage
				//similar to constructor parameter usage
				nodes = referenceKinds.getReferences(pack, "constr_throw");
				// The row is built exactly as for constructor parameters, so it shows the
				// constructor's parameter list, not the thrown type; only the header text differs.
				if (nodes != null)
					{
						RwiMember tmpNode;
						ElementCollection holder;
						Collections.sort(nodes, RwiUtils.elementFullNameComparator);
		      
						writer.writeStartMarker("Use_UsedMembers");
						writer.writeStartMarker("Use_UsedMembers_Header");
						writer.write("Constructors in ");
						writer.write(packageLink);
						writer.write(" that throw ");
						writer.write(getLink());
						writer.writeEndMarker("Use_UsedMembers_Header");
				
						for (Enumeration subclassEnum = nodes.elements(); subclassEnum.hasMoreElements(); )
							{
								tmpNode = (RwiMember)subclassEnum.nextElement();
								holder = (ElementCollection)taggedWriter.docOf(tmpNode);
								
								writer.writeStartMarker("Use_UsedMembers_Item_Row");
						
								writer.writeStartMarker("Use_UsedMembers_Item_NameDescription");
								writer.writeStartMarker("Use_UsedMembers_Item_Definition");
								writer.writeStartMarker("Use_UsedMembers_Item_Name");
								
								RwiNode containingNode = tmpNode.getContainingNode();
								writer.write(RwiUtils.nodeName(containingNode));
								writer.write(".");
								writer.write(super.linkBuilder.getLinkFor(tmpNode, getPath()));
								writer.write(((RwiPropertyMap)tmpNode).getProperty("$name"));
								writer.write(super.linkBuilder.getIndexName());
						
								writer.writeEndMarker("Use_UsedMembers_Item_Name");
								writer.write(RwiUtils.parameterDeclarations(holder.getFirst(), super.linkBuilder, getPath()));
								writer.writeEndMarker("Use_UsedMembers_Item_Definition");

       				writer.writeBlock("Use_UsedMembers_Item_Description", DocTagRenderer.resolveInlineLinks(RwiUtils.escapedRawDocumentation((RwiElement)tmpNode), getPath(), containingNode, super.linkBuilder, super.taggedWriter));
						
								writer.writeEndMarker("Use_UsedMembers_Item_NameDescription");
		 						writer.writeEndMarker("Use_UsedMembers_Item_Row");
							}
							
						writer.writeEndMarker("Use_UsedMembers");
						writeSeparator();
						writer.flush();
					}
			
				//write destructor parameter usage
				//similar to constructor parameter usage
				nodes = referenceKinds.getReferences(pack, "destr_param");
				// Same row layout as the constructor tables; only the header wording "Destructors
				// in" changes.
				if (nodes != null)
					{
						RwiMember tmpNode;
						ElementCollection holder;
						Collections.sort(nodes, RwiUtils.elementFullNameComparator);
		      
						writer.writeStartMarker("Use_UsedMembers");
						writer.writeStartMarker("Use_UsedMembers_Header");
						writer.write("Destructors in ");
						writer.write(packageLink);
						writer.write(" with parameters of type ");
						writer.write(getLink());
						writer.writeEndMarker("Use_UsedMembers_Header");
				
						for (Enumeration subclassEnum = nodes.elements(); subclassEnum.hasMoreElements(); )
							{
								tmpNode = (RwiMember)subclassEnum.nextElement();
								holder = (ElementCollection)taggedWriter.docOf(tmpNode);
								
								writer.writeStartMarker("Use_UsedMembers_Item_Row");
								writer.writeStartMarker("Use_UsedMembers_Item_NameDescription");
								writer.writeStartMarker("Use_UsedMembers_Item_Definition");
								writer.writeStartMarker("Use_UsedMembers_Item_Name");
								
								RwiNode containingNode = tmpNode.getContainingNode();
								writer.write(RwiUtils.nodeName(containingNode));
								writer.write(".");
								writer.write(super.linkBuilder.getLinkFor(tmpNode, getPath()));
								writer.write(((RwiPropertyMap)tmpNode).getProperty("$name"));
								writer.write(super.linkBuilder.getIndexName());
						
								writer.writeEndMarker("Use_UsedMembers_Item_Name");
								writer.write(RwiUtils.parameterDeclarations(holder.getFirst(), super.linkBuilder, getPath()));
								writer.writeEndMarker("Use_UsedMembers_Item_Definition");
       				writer.writeBlock("Use_UsedMembers_Item_Description", DocTagRenderer.resolveInlineLinks(RwiUtils.escapedRawDocumentation((RwiElement)tmpNode), getPath(), containingNode, super.linkBuilder, super.taggedWriter));
								
								writer.writeEndMarker("Use_UsedMembers_Item_NameDescription");
		 						writer.writeEndMarker("Use_UsedMembers_Item_Row");
							}
							
						writer.writeEndMarker("Use_UsedMembers");
						writeSeparator();
						writer.flush();
					}

				//write method return usage
				//similar to field return usage
				nodes = referenceKinds.getReferences(pack, "method_return");
				// Method rows combine both layouts: modifiers and holder.getElement() go in the
				// type cell, and holder.getFirst() follows the name.
				if (nodes != null)
					{
						RwiMember tmpNode;
						ElementCollection holder;
						// As in every member table, the type cell comes first and the parameter
						// list follows the closed name marker.
						Collections.sort(nodes, RwiUtils.elementFullNameComparator);
					
						writer.writeStartMarker("Use_UsedMembers");
						writer.writeStartMarker("Use_UsedMembers_Header");
						writer.write("Methods in ");
						writer.write(packageLink);
						writer.write(" that return ");
						writer.write(getLink());
						writer.writeEndMarker("Use_UsedMembers_Header");
					
						for (Enumeration subclassEnum = nodes.elements(); subclassEnum.hasMoreElements(); )
							{
								tmpNode = (RwiMember)subclassEnum.nextElement();
								holder = (ElementCollection)taggedWriter.docOf(tmpNode);
								
								writer.writeStartMarker("Use_UsedMembers_Item_Row");
								writer.writeStartMarker("Use_UsedMembers_Item_Type");
								writer.write(RwiUtils.memberModifiers(tmpNode, false, true));
								writer.write(RwiUtils.formatType(holder.getElement(), super.linkBuilder, getPath()));
								writer.writeEndMarker("Use_UsedMembers_Item_Type");
								writer.writeStartMarker("Use_UsedMembers_Item_NameDescription");
								writer.writeStartMarker("Use_UsedMembers_Item_Definition");
								writer.writeStartMarker("Use_UsedMembers_Item_Name");
								
								RwiNode containingNode = tmpNode.getContainingNode();
								writer.write(RwiUtils.nodeName(containingNode));
								writer.write(".");
								writer.write(super.linkBuilder.getLinkFor(tmpNode, getPath()));
								writer.write(((RwiPropertyMap)tmpNode).getProperty("$name"));
								writer.write(super.linkBuilder.getIndexName());
						
								writer.writeEndMarker("Use_UsedMembers_Item_Name");
								writer.write(RwiUtils.parameterDeclarations(holder.getFirst(), super.linkBuilder, getPath()));
								writer.writeEndMarker("Use_UsedMembers_Item_Definition");
								writer.writeBlock("Use_UsedMembers_Item_Description", DocTagRenderer.resolveInlineLinks(RwiUtils.escapedRawDocumentation((RwiElement)tmpNode), getPath(), containingNode, super.linkBuilder, super.taggedWriter));								
								writer.writeEndMarker("Use_UsedMembers_Item_NameDescription");
		 						writer.writeEndMarker("Use_UsedMembers_Item_Row");
							}
									writer.writeEndMarker("Use_UsedMembers");
									writeSeparator();
						  writer.flush();
					}

				//write method parameter usage
				//similar to field return usage
				nodes = referenceKinds.getReferences(pack, "method_param");
				// The rows are identical to the method_return table; only the header phrase "with
				// parameters of type" differs.
				if (nodes != null)
					{
						RwiMember tmpNode;
						ElementCollection holder;
						Collections.sort(nodes, RwiUtils.elementFullNameComparator);
		
						writer.writeStartMarker("Use_UsedMembers");
						writer.writeStartMarker("Use_UsedMembers_Header");
						writer.write("Methods in ");
						writer.write(packageLink);
						writer.write(" with parameters of type ");
						writer.write(getLink());
						writer.writeEndMarker("Use_UsedMembers_Header");
				
						for (Enumeration subclassEnum = nodes.elements(); subclassEnum.hasMoreElements(); )
							{
								tmpNode = (RwiMember)subclassEnum.nextElement();
								holder = (ElementCollection)taggedWriter.docOf(tmpNode);
								writer.writeStartMarker("Use_UsedMembers_Item_Row");
								
								writer.writeStartMarker("Use_UsedMembers_Item_Type");
								writer.write(RwiUtils.memberModifiers(tmpNode, false, true));
								writer.write(RwiUtils.formatType(holder.getElement(), super.linkBuilder, getPath()));
								writer.writeEndMarker("Use_UsedMembers_Item_Type");
								
								writer.writeStartMarker("Use_UsedMembers_Item_NameDescription");
								writer.writeStartMarker("Use_UsedMembers_Item_Definition");
								writer.writeStartMarker("Use_UsedMembers_Item_Name");

								RwiNode containingNode = tmpNode.getContainingNode();
								writer.write(RwiUtils.nodeName(containingNode));
								writer.write(".");
								writer.write(super.linkBuilder.getLinkFor(tmpNode, getPath()));
								writer.write(((RwiPropertyMap)tmpNode).getProperty("$name"));
								writer.write(super.linkBuilder.getIndexName());
								writer.writeEndMarker("Use_UsedMembers_Item_Name");
								writer.write(RwiUtils.parameterDeclarations(holder.getFirst(), super.linkBuilder, getPath()));
								writer.writeEndMarker("Use_UsedMembers_Item_Definition");
					  	  writer.writeBlock("Use_UsedMembers_Item_Description", DocTagRenderer.resolveInlineLinks(RwiUtils.escapedRawDocumentation((RwiElement)tmpNode), getPath(), containingNode, super.linkBuilder, super.taggedWriter));								
								writer.writeEndMarker("Use_UsedMembers_Item_NameDescription");
		 						writer.writeEndMarker("Use_UsedMembers_Item_Row");
							}
							
						writer.writeEndMarker("Use_UsedMembers");
						writeSeparator();
						writer.flush();
					}
	    	
				//write method throws usage
				//similar to method return usage
				nodes = referenceKinds.getReferences(pack, "method_throw");
				// The rows match the other two method tables; the header says "that throw", and
				// the row still shows the return type and the parameter list rather than the
				// thrown type.
				if (nodes != null)
					{
						RwiMember tmpNode;
						ElementCollection holder;
						Collections.sort(nodes, RwiUtils.elementFullNameComparator);
					  
						writer.writeStartMarker("Use_UsedMembers");
						writer.writeStartMarker("Use_UsedMembers_Header");
						writer.write("Methods in ");
						writer.write(packageLink);
						writer.write(" that throw ");
						writer.write(getLink());
						writer.writeEndMarker("Use_UsedMembers_Header");
					
						for (Enumeration subclassEnum = nodes.elements(); subclassEnum.hasMoreElements(); )
							{
								tmpNode = (RwiMember)subclassEnum.nextElement();
								holder = (ElementCollection)taggedWriter.docOf(tmpNode);
								
			  			  writer.writeStartMarker("Use_UsedMembers_Item_Row");
			  			  writer.writeStartMarker("Use_UsedMembers_Item_Type");
								writer.write(RwiUtils.memberModifiers(tmpNode, false, true));
								writer.write(RwiUtils.formatType(holder.getElement(), super.linkBuilder, getPath()));
								writer.writeEndMarker("Use_UsedMembers_Item_Type");
								writer.writeStartMarker("Use_UsedMembers_Item_NameDescription");
								writer.writeStartMarker("Use_UsedMembers_Item_Definition");
								writer.writeStartMarker("Use_UsedMembers_Item_Name");
								
								RwiNode containingNode = tmpNode.getContainingNode();
								writer.write(RwiUtils.nodeName(containingNode));
								writer.write(".");
								writer.write(super.linkBuilder.getLinkFor(tmpNode, getPath()));
								writer.write(((RwiPropertyMap)tmpNode).getProperty("$name"));
								writer.write(super.linkBuilder.getIndexName());
								writer.writeEndMarker("Use_UsedMembers_Item_Name");
								writer.write(RwiUtils.parameterDeclarations(holder.getFirst(), super.linkBuilder, getPath()));
								writer.writeEndMarker("Use_UsedMembers_Item_Definition");

               	writer.writeBlock("Use_UsedMembers_Item_Description", DocTagRenderer.resolveInlineLinks(RwiUtils.escapedRawDocumentation((RwiElement)tmpNode), getPath(), containingNode, super.linkBuilder, super.taggedWriter));								
								writer.writeEndMarker("Use_UsedMembers_Item_NameDescription");
		 						writer.writeEndMarker("Use_UsedMembers_Item_Row");
							}

						writer.writeEndMarker("Use_UsedMembers");
						writeSeparator();
						writer.flush();
					}
			}
	}
	/**
	 * Simple name of the node from RwiUtils.nodeName. It is part of the output path and is the
	 * visible text of the cached link.
	 */
	public String m_ClassName = null;
	/**
	 * The class or interface this page describes; the constructor casts it to RwiContainer and
	 * writePageHeader casts it to RwiPropertyMap and RwiElement, so it must support all three.
	 */
	public RwiNode currentNode;

	/**
	 * The link is built on the first call and cached in the link field, then returned unchanged on
	 * later calls. Because it is relative to getPath(), it stays correct only while the path does
	 * not change after that first call.
	 */
	public String getLink()
	{
		if ( link == null )
			{
				StringBuffer sb = new StringBuffer();
				sb.append(super.linkBuilder.getLinkFor(currentNode, getPath()));
				sb.append(m_ClassName);
				sb.append(super.linkBuilder.getIndexName());
				link = sb.toString();
			}
		return link;
	}
	// NavBar - 1st cell
	public void writeNavClass()
	{
		// The class cell links back to the node's own page, using the localized label under the
		// key JDoc_NavBar_Class as the link text.
		writer.writeStartMarker("NavBar_Cell1_Table_Cell1");
		writer.write(super.linkBuilder.getLinkFor(currentNode, getPath()));
		writer.writeBlock("NavBar_Cell1_Table_Cell1_Name_Available",messages.getString("JDoc_NavBar_Class"));
		writer.write(super.linkBuilder.getIndexName());
		writer.writeEndMarker("NavBar_Cell1_Table_Cell1");
	}
	public void writeNavPackage()
	{
		// The package cell repeats the packageLink construction from writePageHeader:
		// package-summary.html under the containing package's $fullName, relative to this page,
		// with the label under the key JDoc_NavBar_Package as its text.
		writer.writeStartMarker("NavBar_Cell1_Table_Cell1");
		
		// The containing package is looked up again here rather than stored, so this method
		// depends on the same RwiContainer cast as the constructor.
		String href = super.linkBuilder.filePath(
				((RwiPropertyMap)((RwiContainer)currentNode).getContainingPackage()).getProperty("$fullName"),
				"package-summary.html",
				configFlags.isSet());
		writer.write(super.linkBuilder.formatHeading(href, getPath()));
		writer.writeBlock("NavBar_Cell1_Table_Cell1_Name_Available",messages.getString("JDoc_NavBar_Package"));
		writer.write(super.linkBuilder.getIndexName());
		writer.writeEndMarker("NavBar_Cell1_Table_Cell1");
	}
}
