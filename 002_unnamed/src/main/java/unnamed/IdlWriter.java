/*
 * Turns model nodes, grouped by their containing package, into one IDL text file and writes it to
 * disk. Callers add each node through groupByPackage and then call generate. In COM mode, generate
 * expands templates from the shared export settings, and this writer is the property map those
 * templates read through getProperty. In the other mode, writeFile builds a header guard and
 * #include lines for dependency files. It then writes, for each package, forward declarations,
 * module openings, includes, constants, sequence typedefs, node declarations and module closings.
 * Dependencies come from each node's idl-dependency property and are looked up by value through
 * the ElementFinder, while emittedNodes records what has been declared so the same node is not
 * forward-declared twice.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Implements RwiPropertyMap so templates can read it: getProperty answers the keys it lists, while
 * the add, set and query methods refuse or answer nothing.
 */
public class IdlWriter 
  implements IdlConstants, RwiPropertyMap
{
    /**
     * Maps each RwiPackage to a Vector of its nodes in the order groupByPackage received them; a
     * Hashtable gives no set order, so every pass visits packages in an unspecified order.
     */
    public Hashtable nodesByPackage = new Hashtable();
    public File outputDir;
    public String fileName; 
    /**
     * Finds the element named by a dependency or type-reference value through findElement2; the
     * dependency loops skip a null result.
     */
    public ElementFinder resolver;

    /**
     * Nodes already declared or forward-declared in the output, checked by nodeDeclaration and
     * otherModuleForwardDecls. It is never cleared, so it spans every package of one writeFile and
     * any later call on the same writer.
     */
    public Vector emittedNodes = new Vector();

  public IdlWriter(ElementFinder resolver, File outputDir, String fileName)
  {
    this.outputDir = outputDir;
    this.fileName = fileName;
    this.resolver = resolver;
  }


  /**
   * Must run for every node before generate. The node must be an RwiContainer with a containing
   * package, since a Hashtable rejects a null key; the first node of a package creates its Vector,
   * and a node added twice is kept twice.
   */
  public void groupByPackage(RwiNode node)
  {
    RwiPackage pack = ((RwiContainer) node).getContainingPackage();
    if (!nodesByPackage.containsKey(pack))
    {
      Vector nodes = new Vector();
      nodesByPackage.put(pack, nodes);
    }
    Vector nodeNames = (Vector) nodesByPackage.get(pack);
    nodeNames.addElement(node);
    
  }

  /**
   * The write side of the property map is inert: adds return null and every can... check answers
   * false.
   */
  public RwiProperty addProperty(String propertyName, String value)
  {
    return null;
  }
    

  public boolean canAddProperty(String name, String value)
  {
    return false;
  }


  public boolean canSetProperty(String propertyName, String value)
  {
    return false;
  }


  public boolean canSetProperty(String propertyName, boolean value)
  {
    return false;
  }

  /**
   * Turns an array type such as 'Foo[][]' into the name of nested sequence typedefs and records
   * those typedef lines in map, keyed by base type, '$dim$' and dimension. A null type or one with
   * no '[' is returned unchanged.
   */
  private String resolveArrayType(String type, HashMap map)
  {
    if (type == null || type.indexOf('[') == -1)
      return type;
    else
    {
      // process array type
      String baseType = "";
      int dim = 0;

      // Delimiters come back as tokens, so '[' starts a dimension and everything up to the next
      // ']' is skipped (such as the 5 in 'Foo[5]'); only the count of bracket pairs matters.
      StringTokenizer aTokenizer = new StringTokenizer(type, "[]", true);
      while (aTokenizer.hasMoreTokens())
      {
        String token = (String) aTokenizer.nextElement();
        if ("[".equals(token))
        {
          String anotherToken = "";
          while (aTokenizer.hasMoreTokens())
          {
            anotherToken = (String) aTokenizer.nextElement();
            if (anotherToken.equals("]")) 
              break;
          }
          dim = dim + 1;  // increase the dimension even if the array is defined as array[]
        }
        else
          baseType = baseType + token;
      }

      baseType = (" " + baseType).trim(); // line to eliminate the spaces between the specified type and array brackets 
      if (IdlTypeProperty.isMappedJavaType(baseType))
        baseType = IdlTypeProperty.mapToIdl(baseType);
      // For 'Foo[][]' the key is 'Foo$dim$2'.
      String searchString= baseType + "$dim$" + dim;
      // A hit reuses the stored line; either way the result is taken from the text after '>' in
      // that line, which begins with a space.
      String typedefKey = (String) map.get(searchString); 
      if (typedefKey == null)
      {
        String localTypeName = "";
        String definitionType = baseType;
        // Builds every level from 1 to dim, each wrapping the previous one: for Foo and dim 2 it
        // stores 'Foo$dim$1' -> 'typedef sequence< Foo > sequenceFoo;' and 'Foo$dim$2' -> 'typedef
        // sequence< sequenceFoo > sequencesequenceFoo;'. Lower levels already present are stored
        // again with the same text.
        for (int d=0; d < dim; d++)
        {
          String key = definitionType + "$dim$" + (d+1);
          String typedefLine = "typedef sequence< "+baseType+" > sequence"+baseType+";";
          map.put( key, typedefLine);
          baseType = "sequence" + baseType;
        }
        typedefKey = (String) map.get(searchString); 
        return ( typedefKey.substring( typedefKey.indexOf(">") +1, typedefKey.length() ) ); 
      }
      else
        return (typedefKey.substring( typedefKey.indexOf(">") +1, typedefKey.length()-1 ).toString()); 
    }
  }

  /**
   * Re-indents a block with one tab per open '{' or '[' level. A line holding both an opener and a
   * closer keeps the level, a closer alone lowers the level before the line, and an opener alone
   * is written at the current level and then raises it. Example: 'module M {' gets 0 tabs,
   * 'interface I;' gets 1, and '};' is back at 0. Each line is trimmed first, so a second pass
   * gives the same text.
   */
  private String indentBlocks(String block)
  {
    String result = "";
    try
     {
      // getBytes and InputStreamReader both use the platform default charset.
      LineNumberReader reader = new LineNumberReader( new InputStreamReader(new ByteArrayInputStream(block.getBytes())) );
      int indent = 0; // indentation level
      String line = reader.readLine();
      while (line != null)
      {
          line = line.replace('\t',' ').trim();
          if ((line.indexOf("{")!=-1 || line.indexOf("[")!=-1) && (line.indexOf("}")!=-1 || line.indexOf("]")!=-1))
          {
              for (int i =0; i <  indent; i++)
              {
                  result = result + "\t";
              }
          }
          else if (line.indexOf("{")== -1 && line.indexOf("[")==-1)
          {
              if (line.indexOf("}")!=-1 || line.indexOf("]")!=-1)
              {
                 // More closers than openers drive indent below zero; the loops then write no
                 // tabs.
                 indent--;
                  for(int i =0; i < indent ; i++)
                  {
                      result = result + "\t";
                  }
              }
              else
              {
                  for(int i =0; i < indent ; i++)
                  {
                      result = result + "\t";
                  }
              }
          }
          else
          {
              for (int i =0; i < indent; i++)
              {
                  result = result + "\t";
              }
              indent++;
          }

          result = result + line + "\n";
          line = reader.readLine();
      }
     }
    catch (Exception e)
     {
      // On a read error, the lines processed so far are returned.
      return result;
     }
     return result;
  }

  /**
   * Expands the 'coclass' template once per node whose $shapeType is IdlInterface, each followed
   * by '\n'; every grouped node must be an IdlNodeBase or the cast fails.
   */
  private String coClassDefinitions()
  {
    IdlExportSettings settings = IdlSettingsHolder.getSettings();
    Enumeration packEnum;
    Enumeration nodeEnum;

    StringBuffer stringBuffer = new StringBuffer();

    packEnum = nodesByPackage.elements();
    while (packEnum.hasMoreElements()) 
    {
      Vector nodes = (Vector) packEnum.nextElement();
      nodeEnum = nodes.elements();
      while (nodeEnum.hasMoreElements()) 
      {
          IdlNodeBase interfaceNode = (IdlNodeBase) nodeEnum.nextElement();
          if ("IdlInterface".equals(interfaceNode.getProperty("$shapeType")))
              stringBuffer.append(settings.expandTemplate("coclass",interfaceNode)+"\n");
      }
     }
   return stringBuffer.toString();
    }

  private String moduleDeclarations()
  {
    String result = "";
    IdlExportSettings settings = IdlSettingsHolder.getSettings();
    // Expands the 'module' template against the writer itself rather than a package.
    result = result + settings.expandTemplate("module",this);
    return result;
  }

  
  /**
   * Returns the subproperties of the first idl-dependency property; their values are the keys
   * passed to resolver.findElement2. With no such property, or on any exception (which is
   * printed), the shared emptyProperties is returned.
   */
  private RwiPropertyEnumeration idlDependencies( RwiNode node )
  {
    try {
      if ( !((RwiPropertyMap)node).properties( "idl-dependency" ).hasMoreElements() ) {
        return emptyProperties;
      }
      return ((RwiPropertyMap)node).properties( "idl-dependency" ).nextRwiProperty().getSubproperties().properties();
    } catch ( Exception e ) {
      e.printStackTrace();
      return emptyProperties;
    }
  }

    /**
     * Same walk as coClassDefinitions, using the 'dispcoclass' template.
     */
    private String dispCoClassDefinitions()
    {
	IdlExportSettings settings = IdlSettingsHolder.getSettings();
	Enumeration packEnum;
	Enumeration nodeEnum;

	StringBuffer stringBuffer = new StringBuffer();

	packEnum = nodesByPackage.elements();
	while (packEnum.hasMoreElements()) 
	    {
		Vector nodes = (Vector) packEnum.nextElement();
		nodeEnum = nodes.elements();
		while (nodeEnum.hasMoreElements()) 
		    {
			IdlNodeBase interfaceNode = (IdlNodeBase) nodeEnum.nextElement();
			if ("IdlInterface".equals(interfaceNode.getProperty("$shapeType")))
			    stringBuffer.append(settings.expandTemplate("dispcoclass",interfaceNode)+"\n");
		    }
	    }
	return stringBuffer.toString();
    }


    /**
     * Same walk as coClassDefinitions, using the 'dispinterface' template.
     */
    private String dispInterfaceDefinitions()
    {
	IdlExportSettings settings = IdlSettingsHolder.getSettings();
	Enumeration packEnum;
	Enumeration nodeEnum;

	StringBuffer stringBuffer = new StringBuffer();

	packEnum = nodesByPackage.elements();
	while (packEnum.hasMoreElements()) 
	    {
		Vector nodes = (Vector) packEnum.nextElement();
		nodeEnum = nodes.elements();
		while (nodeEnum.hasMoreElements()) 
		    {
			IdlNodeBase interfaceNode = (IdlNodeBase) nodeEnum.nextElement();
			if ("IdlInterface".equals(interfaceNode.getProperty("$shapeType")))
			    stringBuffer.append(settings.expandTemplate("dispinterface",interfaceNode)+"\n");
		    }
	    }
	return stringBuffer.toString();
    }

  private String endGuard()
  {
    String result = "";
    result = result + "#endif";
    return result;
  }

private String fullFileName()
{
  return fileName;
}

/**
 * Keeps the name up to the first '.': 'Bank.idl' -> 'Bank' and 'a.b.idl' -> 'a'. A name with no
 * '.', or one starting with '.', is kept whole.
 */
private String shortFileName()
{
  String fileName = fullFileName();
  if (fileName.indexOf('.') > 0)
  {
    fileName = fileName.substring(0,fileName.indexOf('.'));
  }
  return fileName;
}

/**
 * For 'Bank.idl' this gives '#ifndef IDL_Bank_' and '#define IDL_Bank_' followed by a blank line;
 * endGuard closes it.
 */
private String headerGuardStart()
{
  String result = "";

  String shortName = shortFileName();
  result = result + "#ifndef IDL_"+shortName;
  result = result + "_"+NEWLINE;
  result = result + "#define IDL_"+shortName;
  result = result + "_"+NEWLINE+NEWLINE;
  return result;
}

  // forward declarations
  private String interfaceForwardDecl(RwiNode node, RwiPackage pack)
  {
    // Only IdlInterface nodes produce text, 'interface Name;' plus a blank line, with the name
    // qualified relative to pack; other shapes give an empty string.
    String shapeType = ((RwiPropertyMap) node).getProperty("$shapeType");
    
      StringBuffer localBuffer = new StringBuffer();
      
    if ("IdlInterface".equals(shapeType))
            localBuffer.append("interface " + qualifiedTypeName(node, pack)+ ";"+NEWLINE+NEWLINE );
      
      return localBuffer.toString();
  }

  /**
   * Forward declarations, ahead of pack's module, of the interfaces that the nodes depend on and
   * that another module holds: each in its own module, as IDL declares a name only in the module
   * where it is defined. One in another file too, as the #include of a file that includes this
   * one back is cut off by its guard.
   */
  private String otherModuleForwardDecls(Vector nodes, RwiPackage pack)
  {
    StringBuffer localBuffer = new StringBuffer();
    for (int i = 0; i < nodes.size(); i++)
    {
      RwiPropertyEnumeration depList = idlDependencies((RwiNode) nodes.elementAt(i));
      while (depList.hasMoreElements())
      {
        RwiNode depNode = (RwiNode) resolver.findElement2(depList.nextRwiProperty().getValue());
        // Skips dependencies that sit in pack itself, are nested in another node, are already
        // emitted, or are not interfaces.
        if (depNode != null && !pack.equals(depNode.getContainingPackage()) && depNode.getContainingNode() == null
            && emittedNodes.indexOf(depNode) < 0 && "IdlInterface".equals(((RwiPropertyMap) depNode).getProperty("$shapeType")))
        {
          RwiPackage depPack = depNode.getContainingPackage();
          // qualifiedTypeName with depPack gives the short $name, since the declaration sits
          // inside that package's own module statements.
          localBuffer.append(moduleOpening(depPack) + interfaceForwardDecl(depNode, depPack) + moduleClosing(depPack));
          // Recording it here keeps later packages and nodeDeclaration from declaring it again.
          emittedNodes.addElement(depNode);
        }
      }
    }
    return localBuffer.toString();
  }

  /**
   * Builds #include lines for the files of all dependencies, each file once, skipping dependencies
   * in this writer's own file; the order follows the package and node walk. writeFile builds the
   * same lines itself, and this version serves the 'Imports' template key.
   */
  private String importsSection()
  {
    StringBuffer localBuffer = new StringBuffer();
    Vector includedFiles = new Vector(); 
    Enumeration packEnum = nodesByPackage.elements();
    while (packEnum.hasMoreElements()) 
    {
      Vector nodes = (Vector) packEnum.nextElement();
      Enumeration nodeEnum = nodes.elements(); 
      while (nodeEnum.hasMoreElements()) 
      {
        RwiNode node = (RwiNode) nodeEnum.nextElement();
        RwiPropertyEnumeration depList = idlDependencies( node );
     
        while (depList.hasMoreElements())
        {
          RwiProperty depProp = depList.nextRwiProperty();

          if (depProp != null && resolver != null)
          {
            RwiPropertyMap depNode = (resolver.findElement2(depProp.getValue()) );
            if (  depNode != null && !depNode.getProperty("$file").equals(fullFileName()))
            {
                String valProp = depNode.getProperty("$file");
                if (includedFiles.indexOf(valProp) < 0)
                {
                    localBuffer.append(includeDirective(depNode.getProperty("$file")));
                    includedFiles.addElement(valProp);
                }
            }
          }
        }
      }
      
    }

    return localBuffer.toString(); 
  }

    /**
     * Builds the COM interface section in three passes over all packages. The first writes forward
     * declarations and imports of dependencies, the second writes per-package idl-include lines
     * with enum and struct definitions, and the third writes the expanded 'interface' template for
     * each IdlInterface node.
     */
    private String interfaceDefinitions()
    {
	IdlExportSettings settings = IdlSettingsHolder.getSettings();
	Enumeration packEnum;
	Enumeration nodeEnum;

	StringBuffer stringBuffer = new StringBuffer();

	Vector alreadyDeclared = new Vector();  // which nodes' forward declarations are made

	packEnum = nodesByPackage.elements();
	Vector interfacesVector = new Vector();
	while (packEnum.hasMoreElements()) 
	    {
		Vector nodes = (Vector) packEnum.nextElement();
		nodeEnum = nodes.elements();
		while (nodeEnum.hasMoreElements()) 
		    {
			RwiNode interfaceNode = (RwiNode) nodeEnum.nextElement();
			// A node counts as declared only when reached, so a dependency on a node visited later
			// still gets a forward declaration in this pass.
			alreadyDeclared.addElement( interfaceNode );
			RwiPropertyEnumeration depList = idlDependencies( interfaceNode );
			while (depList.hasMoreElements())
			    {
				RwiProperty depProp = depList.nextRwiProperty();
				RwiNode depNode = (RwiNode) resolver.findElement2(depProp.getValue());
				if (depNode != null)
				    {
					if (!alreadyDeclared.contains(depNode))
					    {
						// Forward declarations here use the plain $name, unqualified.
						if ("IdlInterface".equals(((RwiPropertyMap) depNode).getProperty("$shapeType")))
						    stringBuffer.append("interface "+((RwiPropertyMap) depNode).getProperty("$name")+
									";"+NEWLINE+ NEWLINE);
						// The import is only written in one-file-per-module mode, when the
						// dependency sits in a different file from the node that uses it. It names
						// that file as generate writes it: .odl in place of .idl for MkTypeLib.
						String depFile = ((RwiPropertyMap) depNode).getProperty("$file");
						if (IdlSettingsHolder.getSettings().isOneFileForModule() && !depFile.equals(((RwiPropertyMap) interfaceNode).getProperty("$file")))
						    stringBuffer.append("import "+"\""+("true".equals(settings.expandTemplate("MkTypeLib",this)) ? depFile.substring(0, depFile.indexOf('.')) + ".odl" : depFile)+"\";"+NEWLINE+NEWLINE);
					    }
					// Recorded after its first sight, so each dependency gets at most one forward
					// declaration in this pass.
					alreadyDeclared.addElement(depNode);
				    }
			    }
		    }
	    }

	packEnum = nodesByPackage.elements();  

	while (packEnum.hasMoreElements()) 
	{
	    Vector nodes = (Vector) packEnum.nextElement();
	    nodeEnum = nodes.elements();

	    if ( nodeEnum.hasMoreElements() ) {
	      // All nodes in the Vector share one containing package, so the first stands for it.
	      RwiNode node = (RwiNode) nodes.elementAt( 0 );
	      RwiPackage pack = node.getContainingPackage();
	      // #include at the beggining of each file
	      RwiPropertyMap diagram = (RwiPropertyMap) pack.getPhysicalDiagram();
	      RwiPropertyEnumeration bearEnum_incl = diagram.properties("idl-include");
	      while (bearEnum_incl.hasMoreElements()) 
		{
		  String str = bearEnum_incl.nextRwiProperty().getValue();
		  if (str == null || "".equals(str))
		    continue;
		  stringBuffer.append( "#include" + '\"' + str + '\"' + '\n');
		}			
	    }  
	    nodeEnum = nodes.elements();
	    while (nodeEnum.hasMoreElements()) 
	    {
		IdlNodeBase node = (IdlNodeBase) nodeEnum.nextElement();
		// Enum and struct text comes prebuilt in the node's enum_def or struct_def property; a
		// node that matches neither adds nothing.
		if (node instanceof EnumDefinition)
		    stringBuffer.append(node.getProperty("enum_def")+"\n");
		if (node instanceof StructDefinition)
		    stringBuffer.append(node.getProperty("struct_def")+"\n");
	    }
	}    


	packEnum = nodesByPackage.elements();
	while (packEnum.hasMoreElements()) 
	    {
		Vector nodes = (Vector) packEnum.nextElement();
		nodeEnum = nodes.elements();
		while (nodeEnum.hasMoreElements()) 
		    {
			IdlNodeBase interfaceNode = (IdlNodeBase) nodeEnum.nextElement();
			if ("IdlInterface".equals(interfaceNode.getProperty("$shapeType")))
				stringBuffer.append(settings.expandTemplate("interface",interfaceNode)+"\n");
		    }
	    }
	return stringBuffer.toString();
    }

    /**
     * Builds one member line ending in ';' and NEWLINE. Inside an interface, attributes get
     * 'attribute' (after 'readonly' when idl-readonly is present) and operations may get 'oneway';
     * elsewhere the member is just type and name. Example: operation ping with $type void and a
     * parameter n of type long gives 'void ping( in long n);'.
     */
    private String memberDeclaration(RwiMember member,  RwiPackage pack, HashMap hash)
    {
	String shapeType = ((RwiPropertyMap) member).getProperty("$shapeType");

	StringBuffer stringBuffer = new StringBuffer();

	if ("IdlInterface".equals(((RwiPropertyMap) member.getContainingNode()).getProperty("$shapeType")))
	    {
		if ("Attribute".equals(((RwiPropertyMap) member).getProperty("$shapeType")))
		    {
		if (((RwiPropertyMap) member).hasProperty("idl-readonly"))
		    stringBuffer.append("readonly ");
		stringBuffer.append("attribute "); 
	    }
		
		else if ("Operation".equals(((RwiPropertyMap) member).getProperty("$shapeType")))
		    {
		if (((RwiPropertyMap) member).hasProperty("idl-oneway") )
		    stringBuffer.append("oneway ");
	    }
	    }

	    String type = "";
	    // A referenced element wins over the plain $type text and is named relative to pack;
	    // either one then goes through resolveArrayType, which may add typedef entries to hash.
	    if (((RwiPropertyMap) member).hasProperty("$typeReferencedElement"))
	    {
		String typeUUID = ((RwiPropertyMap) member).getProperty( "$typeReferencedElement" );
		RwiNode node = (RwiNode) resolver.findElement2(typeUUID);
		type = qualifiedTypeName(node, pack);
	    } 
	    else 
		type = ((RwiPropertyMap) member).getProperty("$type");
    
      type = resolveArrayType(type, hash);
    stringBuffer.append(type+" ");
      
    stringBuffer.append(((RwiPropertyMap) member).getProperty("$name"));

    if ("Operation".equals(shapeType))
    {
      stringBuffer.append("(");
      RwiPropertyEnumeration paramEnum = ((RwiPropertyMap) member).properties("$parameter");
      while (paramEnum.hasMoreElements())
      {
        RwiPropertyMap currentParam = (paramEnum.nextRwiProperty()).getSubproperties();
        // An explicit idl-parameter-modifier is used as written. Otherwise a name ending in 'out'
        // in any case, such as 'resultOut' or 'layout', makes the parameter out, and anything else
        // is in.
        String paramName = currentParam.getProperty("$name");
        // By default all parameters are "in"
        if (currentParam.hasProperty("idl-parameter-modifier"))
          stringBuffer.append(currentParam.getProperty("idl-parameter-modifier")+" ");
        else if (paramName.toLowerCase().endsWith("out"))
          stringBuffer.append(" out ");
        else
          stringBuffer.append(" in ");
        
        if (currentParam.hasProperty("$typeReferencedElement"))
        {
          String paramTypeUUID = currentParam.getProperty( "$typeReferencedElement" );
          RwiNode node = (RwiNode) resolver.findElement2(paramTypeUUID);
          String paramType = qualifiedTypeName(node, pack);
          
          paramType = resolveArrayType(paramType, hash);
          stringBuffer.append(paramType + " ");
        }
        else
        {
          String paramType = currentParam.getProperty("$type");
          
          paramType = resolveArrayType(paramType, hash);
          stringBuffer.append(paramType + " ");
        }
              
        stringBuffer.append(paramName);

        if (paramEnum.hasMoreElements())
        {
          stringBuffer.append(", ");
        }
      }
        stringBuffer.append(")");
        // generate operation's raised exceptions
		RwiPropertyEnumeration raisesEnum = ((RwiPropertyMap) member).properties ("idl-raises");
		// parenFlag opens ' raises(' before the first entry only, so an operation with no
		// idl-raises gets no clause; two entries E1 and E2 give ' raises(E1, E2)'.
		boolean parenFlag = false;
		RwiProperty currentRaises; 
		while (raisesEnum.hasMoreElements())
		    {
			currentRaises = raisesEnum.nextRwiProperty();
			if (parenFlag == false) //generate only once 
			    {
				stringBuffer.append(" raises(");
				parenFlag = true;		    
			    }
			stringBuffer.append(currentRaises.getValue());
			if (raisesEnum.hasMoreElements())
			    {
				stringBuffer.append(", ");
			    }
		    }
		
		if (parenFlag == true)
		    stringBuffer.append(")");

		//generate operation's context
		
		RwiPropertyEnumeration contextEnum = ((RwiPropertyMap) member).properties ("idl-context");
		// Same pattern for context, except each value is quoted: ' context("a", "b")'.
		parenFlag = false;
		RwiProperty currentContext; 
		while (contextEnum.hasMoreElements())
		    {
			currentContext = contextEnum.nextRwiProperty();
			if (parenFlag == false) //generate only once 
			    {
				stringBuffer.append(" context(");
				parenFlag = true;		    
			    }
			stringBuffer.append("\"").append(currentContext.getValue()).append("\"");
			if (contextEnum.hasMoreElements())
			    {
				stringBuffer.append(", ");
			    }
		    }
		
		if (parenFlag == true)
		    stringBuffer.append(")");
    }

    stringBuffer.append(";"+NEWLINE);

    return stringBuffer.toString();
  }

  /**
   * Expands the 'module' template once per package key; serves the 'Definitions' template key.
   */
  private String packageModules()
  {
    StringBuffer stringBuffer = new StringBuffer();
    IdlExportSettings settings = IdlSettingsHolder.getSettings();

    Enumeration packEnum = nodesByPackage.keys();
    while (packEnum.hasMoreElements())
    {
      RwiPackage pack = (RwiPackage) packEnum.nextElement();
      stringBuffer.append(settings.expandTemplate("module",pack));
    }
    return stringBuffer.toString();
  }

  /**
   * Writes one '};' per step from pack up to a package with no container, matching the modules
   * that moduleOpening opens; for b inside a inside the root, that is two. A package with an empty
   * $fullName gets only a line break, and nothing is written when module statements are off.
   */
  private String moduleClosing(RwiPackage pack)
  {
    String result = "";
    if( !IdlSettingsHolder.getSettings().isUseModuleStatements() ) {
      return result;
    }
    // no package
    if ( ((RwiPropertyMap) pack).getProperty("$fullName").length() == 0 ) {
        if ( IdlSettingsHolder.getSettings().isUseModuleStatements() ) {
          result =  NEWLINE;
        }
      return result;
    }
    StringBuffer endModule = new StringBuffer();
    RwiContainer currentElement = pack;
    while (currentElement.getContainingPackage() != null)
    {
      endModule.append("};" + NEWLINE);
      currentElement = currentElement.getContainingPackage();
    }
    result = result + endModule.toString();
    return result;
  }

  /**
   * Walks from pack up to the root and opens one module per package that has a container. For b
   * inside a, 'module b { ' is inserted and then 'module a { ' goes before it, followed by a blank
   * line.
   */
  private String moduleOpening(RwiPackage pack)
  {
    String result = "";
    if( !IdlSettingsHolder.getSettings().isUseModuleStatements() ) {
      return result;
    }
    // no package
    if ( ((RwiPropertyMap) pack).getProperty("$fullName").length() == 0 ) {
        if ( IdlSettingsHolder.getSettings().isUseModuleStatements() ) {
          result = result + NEWLINE;
        }
      return result;
    }
    RwiPackage currentElement = pack;
     StringBuffer curSB = new StringBuffer();
    RwiPropertyMap diagram = (RwiPropertyMap) currentElement.getPhysicalDiagram();
    RwiElement elem = null;
    while (((RwiContainer) currentElement).getContainingPackage() != null)
    {
        String shortName = null;
        elem = currentElement;
      // The module name comes from idl-module on pack's own diagram when set, otherwise from the
      // $name of the package at the current level.
      if( diagram != null )
        shortName = diagram.getProperty("idl-module");
      if (shortName == null)
        shortName = ((RwiPropertyMap) elem).getProperty("$name");
      // outer packages are walked later, so their modules go in front
      curSB.insert (0, "module " + shortName + " { " + NEWLINE);
      currentElement = ((RwiContainer) currentElement).getContainingPackage();
    }
    result =  curSB.toString() + NEWLINE;
    return result;
  }


  /**
   * Writes one node, its nested nodes and its members, and records the node in emittedNodes.
   * outerElement is true for top-level calls from writeFile and false for the recursive calls on
   * subnodes, which get a leading tab. Forward declarations come first, for dependencies in this
   * same file that are not yet emitted.
   */
  private String nodeDeclaration(RwiNode node, RwiPackage currPack, boolean outerElement, HashMap hash)
	{
	    String shapeType = ((RwiPropertyMap) node).getProperty("$shapeType");

	    StringBuffer stringBuffer = new StringBuffer();

	   // forward declares 
	    RwiPropertyEnumeration depList = idlDependencies( node );
	    while (depList.hasMoreElements())
		{
		    
		    RwiProperty depProp = depList.nextRwiProperty();
		    RwiNode depNode = (RwiNode) resolver.findElement2(depProp.getValue());
		    if (depNode != null)
			{
			    if (depNode != null && ((RwiPropertyMap) depNode).getProperty("$file").equals(fullFileName()))
				{
				    if (emittedNodes.indexOf(depNode) < 0) // check if  declared
				    {
					stringBuffer.append(interfaceForwardDecl(depNode, currPack));
					// Marked as emitted even when interfaceForwardDecl gave no text because the
					// dependency is not an interface.
					emittedNodes.addElement(depNode);
				    }
				}
			}
		}

	    // A nested node met at top level yields only its forward declarations; its body is written
	    // by the recursion from its container.
	    if (node.getContainingNode() != null && outerElement == true)
		{
		    return stringBuffer.toString();
		}
	    
	    if (outerElement == false)
		stringBuffer.append("\t");
	    // Unions and typedefs return early, so they are not added to emittedNodes.
	    if ("IdlUnion".equals(shapeType))
	    {
		stringBuffer.append(unionDeclaration(node, currPack));
		return stringBuffer.toString();
	    }
	    else if ("IdlInterface".equals(shapeType))
		stringBuffer.append("interface ");
	    else if ("IdlEnumeration".equals(shapeType))
		stringBuffer.append("enum ");
	    else if ("IdlStruct".equals(shapeType))
		stringBuffer.append("struct ");
	    else if ("IdlException".equals(shapeType))
		stringBuffer.append("exception ");
	    else if ("IdlTypeDef".equals(shapeType))
		{
		    stringBuffer.append(typedefDeclaration(node, currPack));
		    return stringBuffer.toString();
		}
	    
	    stringBuffer.append(((RwiPropertyMap) node).getProperty("$name"));

	    // Each outgoing link is written as a base after ' : ', separated by ', '; names in
	    // currPack stay short and others use $fullName.
	    if ( ((RwiElement) node).outgoingLinks().hasMoreElements() ) {
	      // inheritance and/or support
	      stringBuffer.append(" : ");

	      RwiLinkEnumeration outEnum = ((RwiElement) node).outgoingLinks();
	      while (outEnum.hasMoreElements())
		{
		  RwiLink currentLink = outEnum.nextRwiLink();
		  if (currentLink.getDestination() != null)
		  {
		      stringBuffer.append(qualifiedTypeName((RwiNode) currentLink.getDestination(), currPack));
	        }
		  if (outEnum.hasMoreElements())
	        {
		    stringBuffer.append(", ");
	        }
		}
	    }
	    stringBuffer.append(" {"+NEWLINE);
	    
	    // generate nested declarations
	    RwiNodeEnumeration nodeEnum = node.subnodes();
	    while (nodeEnum.hasMoreElements())
	    {
	      RwiNode sub_node = nodeEnum.nextRwiNode();
	      stringBuffer.append(nodeDeclaration(sub_node, currPack, false, hash));
	    }

	    // finally generate members
	    StringBuffer currentMember = new StringBuffer();
	    RwiMemberEnumeration memberEnum = node.members();
            while (memberEnum.hasMoreElements())
	    {
	        RwiMember member = memberEnum.nextRwiMember();
	        // Enumeration members are names only, joined by ',' and NEWLINE with none after the
	        // last; other members go through memberDeclaration, which already ends each line.
	        if ("IdlEnumeration".equals(shapeType)) // enumeration 
		    {
			if (outerElement == false)
			    currentMember.append("\t");
			currentMember.append ("\t"+ ((RwiPropertyMap) member).getProperty("$name")); // if enumeration - generate only names without types
		if (memberEnum.hasMoreElements()) // if one more member to be generated 
		    {
			currentMember.append (","+NEWLINE);
	            }
	    }
	    else
	    {
	        if (outerElement == false)
        		currentMember.append("\t");
            	currentMember.append("\t"+memberDeclaration(member, currPack, hash));
	    }
        }

        stringBuffer.append(currentMember);
        stringBuffer.append(NEWLINE);
        if (outerElement == false)
          stringBuffer.append("\t");
        stringBuffer.append("};"+NEWLINE);
        if (outerElement == true)
	    {
		stringBuffer.append(NEWLINE);
	    }
        
	    // keep track of what has been emitted
	    emittedNodes.addElement (node);
        return stringBuffer.toString();
    }
    

  /**
   * Answers the keys the export templates use; any other key gives an empty string, and
   * 'CoClassDefiinitions' matches only as spelt here. 'ifndef' uses the bare short name, without
   * the IDL_ prefix of headerGuardStart. Each 'uuid' lookup calls the generator again.
   */
  public String getProperty(String name)
  {
    String result = "";
    if ("FileShortName".equals(name))
    {
      result = result + shortFileName();
    }
    else if ("FileName".equals(name))
    {
      result = fullFileName();
    }
    else if ("ifndef".equals(name))
    {
      String shortName = shortFileName();
      result = result + NEWLINE + "#ifndef " + shortName + " " + NEWLINE + NEWLINE;
      result = result + "#define "+ shortName + NEWLINE + NEWLINE;
    }
    else if ("endif".equals(name))
    {
      result = result + "#endif " + NEWLINE;
    }
    else if ("uuid".equals(name))
    {
      result = uuid();
    }
    else if ("InterfaceDefinitions".equals(name))
    {
        result = result + interfaceDefinitions();
    }
    else if ("Name".equals(name))
    {
        result = result + shortFileName();
    }
    else if ("CoClassDefiinitions".equals(name))
    {
	result = coClassDefinitions();
    }
    else if ("DispInterfaceDefinitions".equals(name))
    {
	result = dispInterfaceDefinitions();
    }
    else if ("DispCoClassDefinitions".equals(name))
    {
	result = dispCoClassDefinitions();
    }
    else if ("Imports".equals(name))
     {
      result = result + importsSection(); 
    }
    else if ("Definitions".equals(name))
    {
	result = packageModules();
    } 
    return result;
  }


  /**
   * Gives $name when the node's containing package equals currPack, otherwise $fullName; a node
   * with no package always gets $fullName.
   */
  private String qualifiedTypeName(RwiNode node, RwiPackage currPack)
  { 
    if ( (((RwiContainer ) node).getContainingPackage() != null) && ( (Object) (((RwiContainer ) node).getContainingPackage()) ).equals(currPack) ) {
      return ((RwiPropertyMap) node).getProperty("$name");
    } 
    return ((RwiPropertyMap) node).getProperty("$fullName");
}
  
  /**
   * Example: node Names with idl-sequence and $type string gives 'typedef sequence<string> Names;'
   * and two line breaks; without idl-sequence it gives 'typedef string Names;'.
   */
  private String typedefDeclaration(RwiNode currNode, RwiPackage currPack)
{
  String result = "";

  result = result + "typedef ";
  if ( ((RwiPropertyMap) currNode).hasProperty("idl-sequence"))
  { 
      result = result + "sequence<";
  }
  if ( ((RwiPropertyMap) currNode).hasProperty("$typeReferencedElement") )
  {
    String typeUUID = ((RwiPropertyMap) currNode).getProperty( "$typeReferencedElement" );
    RwiNode node = (RwiNode) resolver.findElement2(typeUUID);
    result = result + qualifiedTypeName(node, currPack);
  }
  else
  {
    result = result + ((RwiPropertyMap) currNode).getProperty("$type");
  }
  if (((RwiPropertyMap) currNode).hasProperty("idl-sequence"))
  { 
      result = result + ">";
  }
  result = result + " ";
  
  result = result + ((RwiPropertyMap) currNode).getProperty("$name");

  result = result + ";" + NEWLINE + NEWLINE;

  return result;
}

/**
 * Visits node, its subnodes recursively, and every member and parameter type only so that
 * resolveArrayType fills hash with the sequence typedefs they need; the type values computed here
 * are discarded. Returns every line in hash so far, tab-prefixed, in HashMap order. writeFile
 * ignores this return and writes the hash itself in sorted key order.
 */
public String collectTypeNames(RwiNode node, HashMap hash, RwiPackage currPack)
{
  String result = "";
  StringBuffer stringBuffer = new StringBuffer();
    
  RwiNodeEnumeration nodeEnum = node.subnodes();
  while (nodeEnum.hasMoreElements())
  {
    RwiNode subnode = nodeEnum.nextRwiNode();
    collectTypeNames(subnode, hash, currPack);
  }

  RwiMemberEnumeration memberEnum = node.members();
  while (memberEnum.hasMoreElements())
  {
    RwiPropertyMap currentMember = memberEnum.nextRwiMember();

    String type = "";
    if (currentMember.hasProperty("$typeReferencedElement"))
    {
      String typeUUID = currentMember.getProperty( "$typeReferencedElement" );
      RwiNode typeNode = (RwiNode) resolver.findElement2(typeUUID);
      type = qualifiedTypeName(typeNode, currPack);
    }
    else 
      type = currentMember.getProperty("$type");
    
    type = resolveArrayType(type, hash); 
      
    if ("Operation".equals(currentMember.getProperty("$shapeType")))
    {
      RwiPropertyEnumeration paramEnum = currentMember.properties("$parameter");
      while (paramEnum.hasMoreElements())
      {
        RwiPropertyMap currentParam = (paramEnum.nextRwiProperty()).getSubproperties();

        if (currentParam.hasProperty("$typeReferencedElement"))
        {
          String paramTypeUUID = currentParam.getProperty( "$typeReferencedElement" );
          RwiNode node_param = (RwiNode) resolver.findElement2(paramTypeUUID);
          type = qualifiedTypeName(node_param, currPack);
          type = resolveArrayType(type, hash); 
        }
        else
        {
          String paramType = currentParam.getProperty("$type");
          type = resolveArrayType(paramType, hash); 
        }
      }
    }
  }
      
  Set set = hash.keySet();
  Iterator iterator = set.iterator();
  while(  iterator.hasNext() ) 
    {
      stringBuffer.append("\t" + (String) hash.get( iterator.next() ) + "\n");
    }
  
  result = result + stringBuffer;
  return result ;
}

private String uuid()
{
  return UuidGenerator.generateUuid();
}
 
  
  // union generation
  private String unionDeclaration(RwiNode node, RwiPackage currPack)
  {
      // Without idl-union-selector, the whole union is dropped and an empty string returned. A
      // 'default' discriminator gives '\t default:T name;', any other gives lines like '\t case
      // 1:long count;', and members without a discriminator are left out. Member types use the
      // $type text as is, with no reference or array resolution.
      String result = "";
      StringBuffer buffer = new StringBuffer();
      buffer.append ("union");
      buffer.append(" ");
      buffer.append (((RwiPropertyMap)node).getProperty("$name"));
      buffer.append (" switch (");
      String SelectorType = ((RwiPropertyMap)node).getProperty("idl-union-selector");
      if (SelectorType == null)
	  return "";
      buffer.append (SelectorType);
      buffer.append ("){\n");
      RwiMemberEnumeration unionMembersEnum = node.members();
      while ( unionMembersEnum.hasMoreElements() )
      {
      RwiPropertyMap union_member = (RwiPropertyMap)unionMembersEnum.nextRwiMember();
      String unionDiscr = union_member.getProperty("idl-union-discriminator");
      if (unionDiscr != null && !("default".equals(unionDiscr)) )
      {
      buffer.append ("\t case ");
      buffer.append (unionDiscr);
      buffer.append (":");
      buffer.append (union_member.getProperty("$type"));
      buffer.append (" ");
      buffer.append (union_member.getProperty("$name"));
      buffer.append(";\n");
      }
      if ("default".equals(unionDiscr))
	  {
	      buffer.append("\t default");
	      buffer.append(":");
	      buffer.append (union_member.getProperty("$type"));
	      buffer.append (" ");
	      buffer.append (union_member.getProperty("$name"));
	      buffer.append(";\n");	      
	  }
      }    
      buffer.append("};");
      result = result + buffer.toString();
      return result;
  }

  private String includeDirective(String filename)
{
  return "#include \"" + filename + "\""+ NEWLINE + NEWLINE;
}



/**
 * The writer reports no property as present, readable or writable; only getProperty answers.
 */
public boolean hasProperty(String key)
{
  return false;
}
    

public boolean isPropertyReadable(String key)
{
  return false;
}


public boolean isPropertyWritable(String key)
{
  return false;
}


/**
 * Builds and writes the non-COM file named fileName under outputDir, using platform line
 * separators and platform-charset bytes; an IOException is rethrown unchecked.
 */
private void writeFile()
{

  StringBuffer outputBuffer = new StringBuffer();
  StringBuffer localBuffer = new StringBuffer(headerGuardStart());

  // The same dependency #include block that importsSection builds: each other file once.
  Vector includedFiles = new Vector(); 
  Enumeration packages = nodesByPackage.elements();
  while (packages.hasMoreElements()) {
    Vector nodeList = (Vector) packages.nextElement();
    Enumeration nodes = nodeList.elements(); 
    while (nodes.hasMoreElements()) {
      RwiPropertyEnumeration depList;
      depList = idlDependencies((RwiNode)nodes.nextElement());
      while (depList.hasMoreElements()) {
        RwiProperty depProp = depList.nextRwiProperty();
        if (depProp != null && resolver != null) {
          RwiPropertyMap depNode = resolver.findElement2(depProp.getValue());
          if (depNode != null && !depNode.getProperty("$file").equals(fullFileName())) {
            String valProp = depNode.getProperty("$file");
            if (includedFiles.indexOf(valProp) < 0) {
                localBuffer.append(includeDirective(depNode.getProperty("$file")));
                includedFiles.addElement(valProp);
            }
          }
        }
      }
    }
  }
  localBuffer.append(outputBuffer);
  
  // From here outputBuffer and localBuffer name the same StringBuffer, so every later append lands
  // in the text written out.
  outputBuffer = localBuffer;
  
  // packages
  Enumeration packEnum = nodesByPackage.elements();
  while (packEnum.hasMoreElements()) 
  {
    Vector nodes = (Vector) packEnum.nextElement();
    if (nodes.size() > 0)
    {
      RwiNode node = (RwiNode) nodes.elementAt(0);
      RwiPackage pack = node.getContainingPackage();
      // Forward declarations for other modules go before this package's module opens, as they
      // carry their own module statements.
      localBuffer.append(otherModuleForwardDecls(nodes, pack));
      // module opening for every package
      localBuffer.append(moduleOpening(pack));
      // #include at the beggining of each file
      RwiPropertyMap diagram = (RwiPropertyMap) pack.getPhysicalDiagram();
      // These #include lines land inside the module just opened.
      RwiPropertyEnumeration bearEnum_incl = diagram.properties("idl-include");
      while (bearEnum_incl.hasMoreElements()) {
          String str = bearEnum_incl.nextRwiProperty().getValue();
          if (str == null || "".equals(str))
             continue;
          localBuffer.append( "#include" + '\"' + str + '\"' + '\n');
      }            
      // const declarations after the #includes
      bearEnum_incl = diagram.properties("idl-const");
      while (bearEnum_incl.hasMoreElements()) {
        String str = bearEnum_incl.nextRwiProperty().getValue();
          if (str == null || "".equals(str))
          continue;
          // Each idl-const value becomes 'const <value>;', e.g. 'long MAX = 10' -> 'const long MAX
          // = 10;'.
          localBuffer.append( "const " + str + ";\n");
      }
          //typedefs for nested sequences. arrays
          HashMap resTypeHash = new HashMap(); // to hold the typedef information
          // A single hash gathers all sequence typedefs of the package first, one entry per base
          // type and dimension, so they precede every declaration that uses them.
          for( int i = 0; i < nodes.size(); i++ ) {
            RwiNode interfaceNode = (RwiNode) nodes.elementAt(i);
             collectTypeNames(interfaceNode, resTypeHash, pack);
            }
            Set set = resTypeHash.keySet();
            // Sorted keys put "x$dim$1" before "x$dim$2", so each sequence typedef is written
            // after the one it names.
            Iterator iterator = new TreeSet(set).iterator();
            while(  iterator.hasNext() )  {
              Object key = iterator.next();
              String str = (String) resTypeHash.get( key );
        
              str = str.replace('\u00f1','c');
        
              System.out.println(key + " === " + str);
              localBuffer.append("\t" + str + "\n");
            }
      
            for( int i = 0; i < nodes.size(); i++ ) {
              RwiNode interfaceNode = (RwiNode) nodes.elementAt(i);
              // Node declarations get the same hash, so resolveArrayType finds the typedefs
              // already written and only returns their names.
              localBuffer.append(nodeDeclaration(interfaceNode, pack, true, resTypeHash));
            }
            outputBuffer = localBuffer.append(moduleClosing(pack));
    }
      
      
  }

  localBuffer = outputBuffer;



  // endGuard's '#endif' is appended to the shared buffer before it is copied.
  StringBuffer localBuffer2  = new StringBuffer(localBuffer.append(endGuard()));
   
  
  
  try {
    File newFile = new File(outputDir, fullFileName());
    FileOutputStream outputStream = new FileOutputStream(newFile);

    outputStream.write(localBuffer2.toString().getBytes());
    outputStream.close();
  }
  catch (IOException e)
  {
    throw new RuntimeException("exception while saving file : " + fullFileName(), e);
  }
}

  /**
   * Platform line separator, so line ends in the output differ between systems.
   */
  public static final String NEWLINE = System.getProperty("line.separator");

  public static final char DOT = '.';

    public RwiPropertyEnumeration properties() {
	return null;
    }
    public RwiPropertyEnumeration properties( String key ) {
	return null;
    }
    /**
     * One shared empty enumeration, returned by idlDependencies whenever a node has no
     * dependencies.
     */
    public static final RwiPropertyEnumeration emptyProperties = RwiEnumerations.getPropertyEnum();


  /**
   * Entry point once all nodes are grouped. In COM mode the file text comes from expanding a
   * template against this writer, which calls back into getProperty for its sections. That text is
   * re-indented and written as the short file name plus '.idl', or plus '.odl' using the
   * 'mktypelib_file' template when MkTypeLib expands to 'true'. In the other mode, writeFile
   * writes fileName as given.
   */
  public void generate()
  {
    IdlExportSettings settings = IdlSettingsHolder.getSettings();
    String fileContent;

        boolean isCom = settings.isIdlCom();
        String templateFile = "file";
        if (isCom)
        {
            String fileExtension = ".idl";
            String fileType = settings.expandTemplate("MkTypeLib",this);
            if (fileType != null && fileType.equals("true"))
            {
                fileExtension = ".odl";
                templateFile = "mktypelib_file";
            }
            fileContent = settings.expandTemplate(templateFile,this);
            fileContent = indentBlocks(fileContent);
            try {
                File newFile = new File(outputDir, shortFileName()+fileExtension);
                FileOutputStream outputStream = new FileOutputStream(newFile);

                // indentBlocks runs again here; as it trims each line first, this second pass
                // leaves the text unchanged.
                outputStream.write(indentBlocks(fileContent).getBytes());
                outputStream.close();
            }
            catch (IOException e)
            {
                throw new RuntimeException("exception while saving file : " + fullFileName(), e);
            }
        }

    else
        writeFile();
  }

    /**
     * Writes are ignored.
     */
    public void setProperty(String propertyName, String value)
    {

    }

    public void setProperty(String propertyName, boolean value)
    {

    }
}
