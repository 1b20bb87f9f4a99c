/*
 * Converts selected interface classes in the IDE model into service form, then generates messaging
 * code, a message registry and a default implementation for each. run passes each valid selection
 * to makeESIDL, which copies the class unless shouldCopy or overwrite mode says otherwise, then
 * checks it as an interface or a data type. Checking walks member, parameter, return and
 * superclass types through checkMembers, doOperation, doAttribute and processType, which call
 * makeESIDL again, so every reachable model class is converted. The shared hCopied map and
 * processed list record each visited node, and roots holds accepted selections. After the walk,
 * run clears the "processed" marks and processStubGen emits code in a fixed order.
 */
package com.cyrenia.modules.espeak;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;
import com.cyrenia.openapi.sci.enum_.SciThrowSpecifierEnumeration;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.StubNameUtils;
import unnamed.ServiceImplementationBuilder;
import unnamed.MessagingCodeGenerator;
import unnamed.StubGenerator;

public class ConvertToService implements IdeScript
{
  /**
   * Macro name expanded in run; overwrite mode is on only when it expands to exactly "true", and
   * then classes are changed in place instead of copied.
   */
  public String	ESIDL_OVERWRITE_PROPERTY = "$:espeak.overwrite$";
	//the following primitivetypes should be ommitted from
     //conversion (rather than to convert)
  public String[] primitiveTypes={"void","char","boolean","int", 
                             "byte","short","long","float","double"};

  /**
   * Accumulates generated registry source line by line; printMessageRegistry resets it to empty
   * after each paste attempt, whether or not it succeeds.
   */
  public String        text ="";
  /**
   * Fetched once at construction; message() prints to its default page.
   */
  public IdeMessageManager messageMan;
  /**
   * Set again from the macro at the start of every run.
   */
  public boolean       shouldOverwrite;
  /**
   * Maps each original node to the node that stands for it after conversion: its "E" copy, or
   * itself when not copied. run clears marks on its keys, and processStubGen looks up roots here.
   */
  public Hashtable	hCopied;
  /**
   * Every node returned by copy, in visit order, with duplicates prevented by hCopied;
   * processStubGen walks it for data types and again for interfaces.
   */
  public Vector	processed;
  /**
   * Original selected nodes that makeESIDL accepted, not their converted versions.
   */
  public Vector	roots;
  /**
   * Exception classes gathered by doException, generated with writer mode 1.
   */
  public Vector        UDAE;

  public ConvertToService ()
  {
     messageMan = IdeMessageManagerAccess.getMessageManager();
     shouldOverwrite = false;

  }
  
    /**
     * Accepts a data type only when checkMembers finds no member of shape "Operation", then adds
     * ESSerializable to $implements when the implements text lacks that substring.
     */
    private boolean
    checkDataType(RwiNode node) 
    {
	if (!checkMembers(node, false))
		return false;

        SciClass c = (SciClass) ( ( RwiElement) node).getCodeElement();
        String implement = c.getImplementsList().getText();
        if(implement.indexOf("ESSerializable")==-1) {
             ( ( RwiPropertyMap) node).addProperty("$implements",
                 "net.espeak.infra.cci.messaging.ESSerializable");
        }
	return true;
    }

    /**
     * Requires a $model property, fixes the superclass, then rejects the node if checkMembers
     * finds any member of shape "Attribute".
     */
    private boolean
    checkInterface(RwiNode node) 
    {
	{
		RwiPropertyMap pmap = ((RwiPropertyMap) node);
		if (!pmap.hasProperty("$model"))
			return false;
	}
	// Make it extend ESService if it has no superclass yet.  If it
	// extends something other than ESService then process that
	// superclass first and inherit from the processed one.

        SciClass c = (SciClass) ( ( RwiElement) node).getCodeElement();
	SciInheritanceList list = c.getExtendsList();
        String inherits = list.getText();
	// No superclass at all: the node is pointed at ESService directly. Any extends text containing
	// "ESService" is left as it is.
	if (inherits == null || inherits.equals("")) {
		((RwiPropertyMap) node).addProperty("$extends", //$NON-NLS-1$
			"net.espeak.jesi.ESService"); //$NON-NLS-1$
			message(((RwiPropertyMap) node).getProperty("$name")+" extends ESService now.");
	}
	else if (inherits.indexOf("ESService") != -1 )
		;
	else
	{
             // Only the first listed superclass is considered.
             SciInheritanceEnumeration e=list.inheritances();
             if(e.hasMoreElements()) {
               SciClass supC = e.nextSciInheritance().getInheritor();
               if(supC==null) {
                       message("Failed to find "+inherits+" in the model ");
                       return false;
               }
               // The superclass is converted before this node is rewired, so $extends can name the
               // converted class.
               RwiNode super_node = RwiModelAccess.getModel().findNode(supC);
		// A superclass already copied is swapped for its processed node, so the rename and
		// checkInterface below apply to that node.
		if ( hCopied.get(super_node) != null ) //we've already done it.
			super_node = (RwiNode)hCopied.get(super_node);
		else	{
			// copy returns null for a superclass that is not a Class shape or lacks $model; then
			// the superclass check and rewiring are skipped and $extends stays unchanged.
			super_node = copy(super_node); //do the magic copy
                 }
                if(super_node!=null) {
			if ( !checkInterface(super_node) ) //sets the inheritance
				return false;

			setInheritance(node,super_node);
				} 
                        }
	}

	if (!checkMembers(node,true))
		return false;

	return true;
    }

    /**
     * Returns false at the first forbidden member, so members visited before it have already been
     * made public and had their types processed.
     */
    private boolean
    checkMembers(RwiNode n, boolean attr) 
    {
        String stOperAttr="Operation";
        
        if(attr) stOperAttr="Attribute";
        RwiMember member;
        Object element;
        RwiMemberEnumeration mems = n.members();

	
 	while ( mems.hasMoreElements() )
		{
		member  = mems.nextRwiMember();
		// Data types may not have operations, interfaces may not have attributes
		if (((RwiElement)member).getProperty("$shapeType").equals(stOperAttr)) //$NON-NLS-1$
				return false ;

		// Members without $public are made public.
		if ( !((RwiElement)member).hasProperty("$public")) //$NON-NLS-1$
				((RwiElement)member).setProperty("$public",true); //$NON-NLS-1$

		// Members with no code element are made public but skip type processing.
		if ((element = ((RwiElement)member).getCodeElement())!=null) {
			if ( element instanceof SciAttribute ) {
					doAttribute((SciAttribute)element);
                                }
			if ( element instanceof SciOperation ) {
				doOperation((SciOperation)element);
                                                           
				// The check is a substring test on the throws text, so any name containing
				// ESInvocationException counts as present.
				String exceptionList=((SciOperation)element).getThrowList().getText();
				if(exceptionList.indexOf("ESInvocationException")==-1)
				((RwiPropertyMap)member).addProperty("$throw","net.espeak.infra.cci.exception.ESInvocationException");
					}
		}
	}
 	return true;
    }

    /**
     * Null fails. A node lacking $public is made public with a message, then checked as an
     * interface when it has $interface and as a data type otherwise.
     */
    private boolean
    checkNode(RwiNode n) 
    {
	if (n == null)
		return false;

	if ( !((RwiPropertyMap) n).hasProperty("$public") ) { //$NON-NLS-1$
                      message(((RwiElement)n).getProperty("$name")+" was made public.");
			((RwiElement)n).setProperty("$public",true); //$NON-NLS-1$
        } 
		if (((RwiPropertyMap) n).hasProperty("$interface")) {
		       if ( !checkInterface(n) )
			   return false;
		}
		else if ( !checkDataType(n) )
			return false;

	return true;
    }

    /**
     * Returns null, without recording anything, for non-Class shapes or nodes without $model.
     * Otherwise the node is copied when overwrite is off and shouldCopy holds: the class is pasted
     * into its own package and the new node renamed "E" plus the old name, so Account becomes
     * EAccount. In every other case the node stands for itself.
     */
    private RwiNode
    copy(RwiNode n) 
    {
	RwiNode anotherNode=null;
	SciClass sc;

	// A node already in hCopied returns its stored result, so each class is copied once and
	// cycles between mutually referencing classes stop.
	if ( hCopied.containsKey(n) ) {
		return (RwiNode)hCopied.get(n);
	}
	if ( !((RwiPropertyMap) n).getProperty("$shapeType").equals("Class") ) {
		return null;
	}
	if ( !((RwiPropertyMap) n).hasProperty("$model"))
		return null;
	// Do the copy 
	if (!shouldOverwrite && shouldCopy(n))
        {
          sc= (SciClass)((RwiElement) n).getCodeElement();
          if(sc!=null) {
            // The pasted class is mapped back to its diagram node with findNode so its properties
            // can be set.
            SciClass scc = (SciClass) ((SciContainer)sc.getContainingPackage()).paste(sc,null,true);

            String qn=((SciElement)sc).getName();
            anotherNode = RwiModelAccess.getModel().findNode(scc);		
            ((RwiPropertyMap) anotherNode).setProperty("$name","E"+qn);
          }
          else {
                   // With no code element the node falls back to standing for itself, as in the
                   // uncopied case.
                   message("Copy operation failed for "+((RwiElement)n).getProperty("$name"));
                   hCopied.put(n,n);
                   processed.addElement(n);
                   return  n;
          }
	}
	else {
          hCopied.put(n ,n);
          processed.addElement(n);
          return  n;
        }

	// Both the copied and the uncopied paths record the result, so later calls take the early
	// return at the top.
	hCopied.put(n ,anotherNode);
 	processed.addElement(anotherNode);
	return anotherNode;
    }  //end copy
         
    private boolean
    doAttribute(SciAttribute a) 
    {
	SciType sc = ((SciVariable)a).getType();
	return processType(sc);
    }

    /**
     * Records c in UDAE, then returns null when the extends text already contains
     * ESServiceException. Otherwise it follows the first superclass recursively and rebinds the
     * reference to whatever that call returns. A class with no superclass is given
     * ESServiceException as superclass: on a pasted copy normally, or on itself in overwrite mode.
     */
    private SciClass
    doException(SciClass c, boolean first_level) 
    {
        SciInheritance in;
        SciInheritanceList list = c.getExtendsList();

	UDAE.addElement(c);
        String supName=list.getText();
	if (supName != null && supName.indexOf("ESServiceException") != -1)
		return null;


        SciInheritanceEnumeration e=list.inheritances();
        if(e.hasMoreElements()) {
           in=e.nextSciInheritance();
           SciClass supC = in.getInheritor();
           // An unresolved superclass is reported unless its text mentions ESServiceException.
           if(supC==null) {
             if(((SciObject)in).getText().indexOf("ESServiceException")==-1)
                       message("Failed to transform : "+((SciObject)in).getText());
           }
           supC=doException(supC,false);
           if(supC!=null)
                     ((SciReference)in).setReferencedElement(supC);
        }
	else {
           // Class with no superclass: it becomes the top of the chain.
           SciContainer parent=c.getContainingPackage();
           if (!shouldOverwrite )  {
              // The copy gets the new superclass and is pasted into the same package, and the copy
              // is what gets returned.
              c = (SciClass)((SciObject)c).copy();
              c.getExtendsList().
                     setText("net.espeak.infra.cci.exception.ESServiceException");
              parent.paste(c,null,true);
           }
	   else
                list.
                   setText("net.espeak.infra.cci.exception.ESServiceException");
	}
	return c;
}

    /**
     * Processes the return type and every parameter type, then scans the throws list. At the first
     * exception reference that does not resolve, its name goes through transformation_check and
     * false is returned.
     */
    private boolean
    doOperation(SciOperation o) 
    {
	SciType sc = ((SciFunction)o).getReturnType();
        processType(sc);
        
	SciParameterEnumeration e=((SciFunction)o).getParameterList().parameters();
	while(e.hasMoreElements()) {
		 sc = ((SciVariable)e.nextSciParameter()).getType();
		processType(sc);
 	}

 	SciReference ref;
 	String exception;
 	SciThrowSpecifierEnumeration e1 =((SciFunction)o).getThrowList().throwSpecifiers();
 	while ( e1.hasMoreElements() ) {
		ref = (SciReference)e1.nextSciThrowSpecifier();
		// Only unresolved exception references are checked; resolved ones pass without conversion.
		if ( ref.getReferencedElement() == null ) // unresolved exception type
		{
			exception = ((SciElement)ref).getName();
			transformation_check(exception);
			return false;
		}

	}

	return true;
    }

     
     private SciClass
     generateDefaultImplementation(SciClass c, String implName) 
     {
	return ServiceImplementationBuilder.createServiceClass(c, implName);
     }

     /**
      * A node already marked "processed" skips copy, so a copy that its own field refers to is not
      * copied again.
      */
     private RwiNode
     makeESIDL(RwiNode node) 
     {
	// Copying happens before checking, so a node that fails checkNode still leaves its copy in the
	// model and in processed. A node already processed, such as a copy that its own field refers
	// to, is not copied again.
	RwiNode new_node = ((RwiPropertyMap) node).hasProperty("processed") ? node : copy(node);

	// Marked nodes return without checking again, which ends recursion through cyclic type
	// references.
	if ( new_node == null || ((RwiPropertyMap) new_node).hasProperty("processed") )
		return new_node;
	((RwiElement) new_node).setProperty("processed",true);
	// The mark is set before checking, so recursive references back to this node stop at the guard
	// above.
	if ( checkNode(new_node) )
		return new_node;
	else
		return null;
    }
     
    private void
    message(String s) 
    {
	// Level 3 is used for every message from this class.
	IdeMessageView messageView = (IdeMessageView)messageMan.getDefaultPage();
	messageView.printMessage(3,s);
    }

    /**
     * Builds the source of a registry class into text through println, parses it as a new Java
     * file, deletes any class with the same qualified name, then pastes and formats the file in
     * cc's package.
     */
    private void
    printMessageRegistry(SciClass cc, String registrationCode,String primaryClass)
    {
       String className=StubNameUtils.messageRegistryName(((SciElement)cc).getName());

       println("import net.espeak.infra.cci.messaging.*;");
       println("import net.espeak.jesi.*;");
       println("import java.io.IOException;");
       println("public class "+className+" implements ESMessageRegistryIntf {");
       println("private static boolean initialized = false;");
       // The version constant is derived by StubNameUtils.shortHash from cc's qualified name.
       println("private static final short SECONDARY_ABI_VERSION = "+
           StubNameUtils.shortHash(((SciElement)cc).getQualifiedName())+";");
       println("public void initialize() {");
       // The generated initialize uses a lock on the class plus a static flag so that registration
       // runs only once per loaded class.
       println("synchronized("+className+".class) {");
       println("if (initialized == false)");
       println("initialized = true;");
       println("else\nreturn;");
       println("MessageRegistry mr = MessageRegistry.getMessageRegistry();");
       println("try {");
       // The generated code looks up the nested SecondaryRegistry constructor by reflection, using
       // parameters MessageRegistry and short.
       println("java.lang.reflect.Constructor constructor = "+
	  "Class.forName(\"net.espeak.infra.cci.messaging.MessageRegistry$SecondaryRegistry\")."+
	  "getConstructor(new Class[]{MessageRegistry.class, Short.TYPE});");
       println("MessageRegistry.SecondaryRegistry r = "+
	  "(MessageRegistry.SecondaryRegistry) constructor.newInstance(new Object[] {mr, "+
	  "new Short(SECONDARY_ABI_VERSION)});");
       println("r.register(new MyMessagableFactory()," +
          "(short) 256, "+primaryClass+".class);");
       println("}");
       println("catch(Throwable th) {");
       println("System.out.println(\"exception in Message registry : \" + th);");
       println(" }");   
       println("}");
       println("}");
       // The generated factory hands incoming streams to the primary class's static receiveObject.
       println("private class MyMessagableFactory implements MessageRegistry.MessagableFactory {");
       println("  public Object receiveObject(MessageInputStream in) throws IOException {");
       println("    return "+primaryClass+".receiveObject(in);");
       println("    }");
       println("  }");
       println("}");

       try {
            // The whole accumulated text is parsed as one Java file.
            SciFile myFile = SciModelAccess.getModel().getGenericFactory("java").newFile(text);
            
            myFile.setName(className+".java");
                           
            SciPackage cr = cc.getContainingPackage();
            String qName=cr.getQualifiedName()+"."+className;
            // A leading dot in the joined name is dropped before findClass.
            SciObject mainClass=SciModelAccess.getModel().findClass("java",(qName.startsWith(".") ? qName.substring(1,qName.length()): qName));
                  
            // An existing class of that name is deleted so that the pasted file takes its place.
            if (mainClass != null)
                       mainClass.delete();
                                             
            SciFile result = (SciFile)((SciContainer)(cc.getContainingPackage())).paste( myFile , null , true);
            SciModelAccess.getModel().formatFile(result);
            text="";
            }
        catch (Exception e) {
           text="";
           message("Error printing message registry for "+((SciElement)cc).getName()+" : "+e);
           }
    }

    private void
    println(String str)
    {
      // Appends one line of generated source to text.
      text += str+"\n";
    }

     private void
     processStubGen() 
     {
        MessagingCodeGenerator sw;
        String registration = "";
        RwiNode  rn;
        SciClass cc = null;
        StubGenerator sg;
        
        // writer modes: 0 for data types, 1 for exceptions, 2 for interfaces
        for (Enumeration ie = processed.elements(); ie.hasMoreElements();  ) {
          // First pass: non-interface nodes, that is data types, in mode 0; their registration
          // code is appended to one shared string.
          rn=(RwiNode )ie.nextElement();
          if (((RwiPropertyMap)rn).hasProperty("$interface"))
             continue;
              
          cc=(SciClass)((RwiElement)rn).getCodeElement();
          sw = new MessagingCodeGenerator(cc, 0 );
          sw.generateMethods();
          registration+=sw.getRegistrationCode();
        }
        
       // Second pass: exception classes from UDAE in mode 1.
       for(Enumeration es = UDAE.elements(); es.hasMoreElements();) {
          cc=(SciClass)es.nextElement();
          sw = new MessagingCodeGenerator(cc, 1 );
          sw.generateMethods();
          registration+=sw.getRegistrationCode();      
       }

      // Third pass: interfaces in mode 2, contributing factory registration code instead.
      for (Enumeration ie = processed.elements(); ie.hasMoreElements();  ) {
          rn=(RwiNode )ie.nextElement();
          if(!((RwiPropertyMap) rn).hasProperty("$interface"))
              continue;

          cc=(SciClass)((RwiElement)rn).getCodeElement();
          sw = new MessagingCodeGenerator(cc, 2 );
          sw.generateMethods();
          registration+=sw.getFactoryRegistrationCode();
      }

  for( Enumeration ee = roots.elements(); ee.hasMoreElements(); ) {
     // Roots hold originals, so hCopied yields the converted class that the stub is built from.
     rn = (RwiNode )hCopied.get(ee.nextElement());
     cc=(SciClass)((RwiElement)rn).getCodeElement();  //cc= class generated by the tool rather than actual one
     sg = new StubGenerator(cc);
      try {

        // The stub's name becomes the registry's primary class.
        String actName = sg.generate();
        printMessageRegistry(cc,registration,actName); 
        // The implementation is named by replacing everything from the last "Stub" with "Impl":
        // EAccountStub gives EAccountImpl. A name without "Stub" makes substring throw, which the
        // catch below reports.
        SciClass implObj = generateDefaultImplementation(cc,actName.substring(0,actName.lastIndexOf("Stub"))+"Impl");
        implObj = (SciClass) ((SciContainer)cc.getContainingPackage()).paste(implObj,null,true);
        SciModelAccess.getModel().formatFile(implObj.getContainingFile());

       } catch ( Exception e ) {
	        // A failure for one root is reported and the loop goes on with the next root.
	        message("Error in stubgen for : "+((SciElement)cc).getName());
         	e.printStackTrace();
       }
    }//end of for
   }    //end of StubGen()
   

    /*  the method is designed to find the element of a model and transform it
        if necessary and to find class and check it again the primitives
     */
    private boolean
     processType(SciType sc) 
     {
	// A resolved reference whose element is not found as an RwiNode is only name-checked.
	// Otherwise it is converted through makeESIDL, and the reference is retargeted to the
	// converted class. The result is true on every path.
	SciElement tempSc = ((SciReference)sc).getReferencedElement();
	RwiElement tempNode;
	if ( tempSc != null )
	{
     	  if (((tempNode = RwiModelAccess.getModel().findNode(tempSc)) == null) ||
       		(!(tempNode instanceof RwiNode)))
        {//we are unable to find the element in the model
      		// Make sure that it is a primitive or a loadable java.lang class
        	transformation_check(tempSc.getName());
      		return true;
      	  }

          // When makeESIDL returns null the reference keeps pointing at the original class.
          if ( ( tempNode = makeESIDL((RwiNode)tempNode) ) != null ) {

            ((SciReference)sc).setReferencedElement((SciElement) tempNode.getCodeElement());
        }
     	//the element is ready to use
     	return true;
       }
       else   // Unresolved reference, e.g. a primitive type
       {
	 // The reference text is checked instead, for example int or String.
	 transformation_check(((SciObject)sc).getText());
	 return true;
       }
    }       //end ProcessType


     /**
      * Resets all shared collections and reads overwrite mode before anything is converted.
      */
     public void run(IdeContext context) {
          RwiElement[] rarray= context.getRwiElements();
          RwiNode rnode;
	  hCopied = new Hashtable();
	  processed = new Vector();
          UDAE = new Vector();
	  roots = new Vector();
            
	  shouldOverwrite = ( IdeAccess.getIdeManager().expandMacros(
                                            null,ESIDL_OVERWRITE_PROPERTY).equals("true"));

          // Only the first element is null-checked; an empty array is reported like a missing one.
          if( rarray==null || rarray.length==0 || rarray[0]==null ) {
             message("Script should be called in the interface context");
             return;
          }
              
          int i;
          // Each element must be an RwiNode whose $shapeType is Class and which has $interface;
          // others are reported and skipped.
          for(i = 0 ; i<rarray.length; ++i) {
             if(!(rarray[i] instanceof RwiNode) ||
                 !(((RwiPropertyMap) rarray[i]).getProperty("$shapeType").
                    equals("Class"))||
                 !(((RwiPropertyMap) rarray[i]).hasProperty("$interface"))) {
                   message(" This element can`t be processed: "+
                        ((RwiPropertyMap)rarray[i]).getProperty("$name"));
                   continue;

                 }
                 rnode=(RwiNode)rarray[i];
	         rnode=makeESIDL(rnode);
                 if(rnode !=null) {
                 // The original is stored, not the converted node; processStubGen maps it back
                 // through hCopied.
                 roots.addElement(rarray[i]);
                 // shouldCopy is asked of the original, regardless of overwrite mode, and when
                 // true a member named "test" is created on the converted node from the "Default
                 // Operation in EInterface" pattern.
                 if(shouldCopy((RwiNode)rarray[i]))
                    ( (RwiPropertyMap)rnode.createMemberByPattern("Default Operation in EInterface")).setProperty("$name","test");           
                 }
                 else
                       message(" This element can`t be processed: "+
                        ((RwiPropertyMap)rarray[i]).getProperty("$name"));

	     }  
        // The "processed" mark is set to null on every visited node and every original, so a later
        // run converts them again.
        for (Enumeration ie = processed.elements(); ie.hasMoreElements();  )
                  ( (RwiElement)ie.nextElement()).setProperty("processed",null);

        for (Enumeration ie = hCopied.keys(); ie.hasMoreElements();  )
                  ( (RwiElement)ie.nextElement()).setProperty("processed",null);

        // Runs after the marks are cleared; the lists are then dropped, while hCopied is kept
        // until the next run.
        processStubGen();
        processed = null;
        roots = null;
        UDAE = null;

     }
          
     /**
      * Clears $extends, then sets it to the superclass's qualified name and reports the change.
      */
     private void
     setInheritance(RwiNode current, RwiNode supNode)
     //current will be made a child of sup
     {  
	((RwiPropertyMap)current).setProperty("$extends",null);
	SciClass sup = (SciClass)((RwiElement)supNode).getCodeElement();
	((RwiPropertyMap)current).setProperty("$extends",sup.getQualifiedName());
        message(((RwiPropertyMap)current).getProperty("$name")+" extends "+sup.getQualifiedName()+" now.");
	return;
     }

      /**
       * Returns false only for interface nodes whose extends text contains "ESService"; data types
       * give true.
       */
      private boolean
      shouldCopy(RwiNode n) {
          SciClass c;
	  if ( ((RwiPropertyMap)n).hasProperty("$interface") &&
           ( (c =(SciClass)((RwiElement)n).getCodeElement()).getExtendsList().getText().indexOf("ESService") != -1 )
          )
		return false;
	  else
		return true;

	}
          
      /**
       * Brackets are turned into spaces and trimmed, so int[] becomes int. Primitive names pass
       * silently. Unqualified names get "java.lang." in front and pass if Class.forName loads
       * them: String becomes java.lang.String and loads, while Foo becomes java.lang.Foo and is
       * reported. Qualified names outside java.lang are reported.
       */
      private void
      transformation_check(String exception)
      {
	  int i; 
          exception = exception.replace('[', ' ');
          exception = exception.replace(']', ' ').trim();
          
     	  for(i=0; i< primitiveTypes.length ; ++i) {
             if(exception.equals(primitiveTypes[i]))
                return;
          }
          if ( exception.indexOf(".") == -1 || exception.indexOf("java.lang.") != -1 ) {
               try {
		if ( exception.indexOf(".") == -1 )
		   exception = "java.lang."+exception;
		java.lang.Class.forName(exception);
		return;
		}
                catch ( Exception e ) {}
         }
         message("Failed to transform "+exception);
}  // end transformation_check()
}
