/*
 * Builds, inside the IDE's source model, a client stub class for a source interface and returns
 * the stub's simple name. generate() writes a class template as text, deletes any class with the
 * stub's qualified name, creates the class from the template and copies imports into it. It then
 * pastes in constructors and one forwarding method per source operation, and finally pastes the
 * class into the source's package and formats its file. Each forwarding method packs its arguments
 * with buildParameterCode, calls invokeSynchronous with the interface's qualified name and the
 * method name, rethrows the declared exceptions and wraps ESException. disableSecondaryAbi only
 * has an effect if it is called before generate().
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciGenericFactory;
import com.cyrenia.openapi.sci.SciJavaImport;
import com.cyrenia.openapi.sci.SciJavaImportList;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciThrowList;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciJavaImportEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;
import com.cyrenia.openapi.sci.enum_.SciThrowSpecifierEnumeration;

import java.util.Enumeration;
import java.util.Hashtable;

public class StubGenerator {

  public final boolean debugEnabled = false;

  public SciClass sourceClass;
  public String stubClassName;
  /**
   * Keyed by primitive keyword; besides giving the boxing class, a non-null lookup is how the
   * generator decides that a type name is primitive.
   */
  public Hashtable primitiveToWrapper;
  /**
   * Maps a primitive keyword to its one-letter JVM descriptor; it is consulted only for the
   * element type of array parameters.
   */
  public Hashtable primitiveToDescriptor;
  /**
   * When true, generate() leaves out the serialization methods, the static registry initializer,
   * the SECONDARY_ABI_VERSION constant and the constructors' assignments to secondaryAbiVersion__.
   */
  public boolean suppressSecondaryAbi = false;

  /**
   * Pasted as import statements into every generated stub file after the source file's own
   * imports, so that the generated bodies can use short names; duplicates of copied imports are
   * not filtered out.
   */
  public String[] requiredImports = {
    "net.espeak.jesi.ESServiceStub",
    "net.espeak.jesi.ESAccessor",
    "net.espeak.jesi.ESConnection",
    "net.espeak.jesi.ESAccessorStub",
    "net.espeak.infra.client.util.ParameterList",
    "net.espeak.infra.client.exception.UnexpectedExceptionException",
    "net.espeak.infra.cci.exception.ESInvocationException",
    "net.espeak.infra.cci.exception.ESException",
    "net.espeak.infra.cci.exception.NameNotFoundException",
    "net.espeak.infra.cci.messaging.MessageRegistry",
    "net.espeak.infra.cci.messaging.MessageRegistry.SecondaryRegistry",
    "net.espeak.infra.cci.messaging.MessageOutputStream",
    "net.espeak.infra.cci.messaging.MessageInputStream",
    "java.io.IOException"
  };

  public static String emptyTemplate = "";

  public static String sessionMethodsTemplate =
    (new StringBuffer())
    .append("")
    .append("public int  beginSession() throws ESException {")
    .append("ESApplicationSessionIntf stub = new ESApplicationSessionStub(this.session, this);")
    .append("int id = stub.beginSession();")
    .append("replyID__ = String.valueOf(id);")
    .append("return id;")
    .append("}")
    .append("public void endSession() throws ESException {")
    .append("ESApplicationSessionIntf stub = new ESApplicationSessionStub(this.session, this);")
    .append("stub.endSession();")
    .append("}")
    .append("public void suspendSession() throws ESException {")
    .append("ESApplicationSessionIntf stub = new ESApplicationSessionStub(this.session, this);")
    .append("stub.suspendSession();")
    .append("}")
    .append("public void resumeSession() throws ESException{")
    .append("ESApplicationSessionIntf stub = new ESApplicationSessionStub(this.session, this);")
    .append("stub.resumeSession();")
    .append("}")
    .append("\nprivate ESApplicationSessionStub sessionStub = null;\n")
    .toString();


  public StubGenerator(SciClass sourceClass) {
    this.sourceClass = sourceClass;

    // For example, a source named "PrinterIntf" gives "PrinterStub", and a source named "Printer"
    // also gives "PrinterStub"; lastSegment keeps only the text after the last dot.
    this.stubClassName = StubNameUtils.lastSegment(StubNameUtils.stubNameFor(((SciElement) sourceClass).getName()) );

    this.primitiveToWrapper = new Hashtable();
    this.primitiveToWrapper.put("double", "java.lang.Double");
    this.primitiveToWrapper.put("int", "java.lang.Integer");
    this.primitiveToWrapper.put("boolean", "java.lang.Boolean");
    this.primitiveToWrapper.put("short", "java.lang.Short");
    this.primitiveToWrapper.put("float", "java.lang.Float");
    this.primitiveToWrapper.put("long", "java.lang.Long");
    this.primitiveToWrapper.put("char", "java.lang.Character");
    this.primitiveToWrapper.put("byte", "java.lang.Byte");

    this.primitiveToDescriptor = new Hashtable();
    this.primitiveToDescriptor.put("double", "D");
    this.primitiveToDescriptor.put("int", "I");
    this.primitiveToDescriptor.put("boolean", "Z");
    this.primitiveToDescriptor.put("short", "S");
    this.primitiveToDescriptor.put("float", "F");
    this.primitiveToDescriptor.put("long", "J");
    this.primitiveToDescriptor.put("char", "C");
    this.primitiveToDescriptor.put("byte", "B");
  }

  /**
   * Emits sendObject, which writes the accessor's reference, and a static receiveObject, which
   * reads an ESAccessorStub and builds a new stub from its connection and the stub itself, so it
   * relies on the two-argument constructor that generate() pastes.
   */
  private String serializationCode() {
    StringBuffer result = new StringBuffer();
    result.append(
		  "public void sendObject(MessageOutputStream out)\n"
		  + "throws IOException\n" + "{\n"
		  + "out.writeObject(this.getAccessor().getReference());\n"
		  + "}\n\n"
		  + "public static Object receiveObject(MessageInputStream in)\n"
		  + "throws IOException\n"
		  + "{\n"
		  + "ESAccessorStub x = (ESAccessorStub) in.readObject();\n"
		  + "return new "
		  + this.stubClassName
		  + "(x.getConnection(), x);\n"
		  + "}\n");

    return result.toString();
  }

  private void copyImports(SciClass generatedOutput) {
    SciFile oldFile = ((SciObject) generatedOutput).getContainingFile();
    SciFactory factory = SciModelAccess.getModel().getFactory("java");
    SciJavaImportList javaImportList = ((SciObject) this.sourceClass).getContainingFile().getJavaImportList();
    // Imports are pasted into the import list of the generated class's own file, which generate()
    // later relies on when resolving parameter types against newClass.
    SciContainer container = (SciContainer) oldFile.getJavaImportList();
    // copy the imports of the source class's file into the generated class's file
    for (SciJavaImportEnumeration javaEnum = javaImportList.imports();
	 ((Enumeration) javaEnum).hasMoreElements() ; ) {
      SciJavaImport javaCur = javaEnum.nextSciJavaImport(); 
      container.paste(((SciObject) javaCur).copy(), (SciObject) null, true);
    }

    IdeAccess.getIdeManager().saveAll();
    
    // add in the required import statements
    for (int i=0; i < this.requiredImports.length; i++) { 
      // Each required import is created fresh from its text, whether or not the source file
      // already imported it.
      SciJavaImport javaImport = factory.newJavaImport();
      javaImport.setImportText(this.requiredImports[i]);
      container.paste((SciObject) javaImport, (SciObject) null, true);
    }
  }

  /**
   * Determine the type of each parameter, and construct the
   * code that adds the parameters to the parameter list
   */
  private String buildParameterCode(SciClass c, SciParameterList parameterList) {
    // One params.addObject line per parameter, in declaration order; an empty parameter list
    // yields "".
    String result = "";
    SciParameterEnumeration paramEnum;
    SciParameter parameter;
    String typeName;
    String actualTypeName = null;
    String text = null;
    int pos = -1;
    String concatenatedPrimitive = "";
    for (paramEnum = parameterList.parameters(); ((Enumeration) paramEnum).hasMoreElements() ; ) {
      parameter = paramEnum.nextSciParameter(); 
      SciElement se = null;
      // If the parameter's type does not resolve to a model element, its canonical text is
      // resolved by class loading against c's imports; otherwise the model's qualified name is
      // used.
      if ( (se = ((SciReference) ((SciVariable) parameter).getType()).getReferencedElement()) == null) {
	System.out.println("Using reflection");
	actualTypeName =resolveQualifiedName(c,((SciVariable) parameter).getType().getCanonicalText());
      }
      else {
	System.out.println("Asking for qualified name ");
	actualTypeName = se.getQualifiedName();
      }
      
      text = ((SciObject) parameter).getText();
      pos=-1;
      concatenatedPrimitive="";
      // Counts every '[' in the full parameter text, so both "int[][] a" and "int a[][]" give
      // "[[".
      while ((pos =text.indexOf("["))!=-1) {
	// go past the "[" mark..
	text = text.substring(Math.min(pos+1,text.length()),text.length());
	concatenatedPrimitive = concatenatedPrimitive+"[";
      }
      if (!concatenatedPrimitive.equals("")) {
	// This is the use case where it is an array;
	// we have to substitute the elements in actualTypeName
                String newTypeName = null;
	// Cuts the resolved name at its first '[': for "int[][]" this leaves "int" and produces "[[I";
	// for a class it produces "[[Ljava.lang.String", with no trailing ';'.
	actualTypeName = actualTypeName.substring(0,actualTypeName.indexOf(
									   "[")).trim();
                if (toWrapper(actualTypeName)!=null) 
                  newTypeName = concatenatedPrimitive+toDescriptor(actualTypeName);
                else
                  newTypeName = concatenatedPrimitive + "L"+actualTypeName;
                actualTypeName = newTypeName;
      }
      result+="params.addObject( ";
      // Only non-array primitives are boxed, because array names have already become descriptors
      // that are not keys in the table; for example, "int count" gives params.addObject( new
      // java.lang.Integer(count),"int");
      if((typeName = toWrapper(actualTypeName))!=null) {
	result+="new "+typeName+"("+((SciElement) parameter).getName()+")";
      }
      else {
	result+=((SciElement) parameter).getName();
      }
      result+=",\""+actualTypeName+"\");\n";
    }
    java.lang.System.out.println("Adding parameter "+result);

    return result;
  }

  /**
   * Tries each dotted import's package plus the simple name through Class.forName in the
   * generator's own class loader, and returns the first name that loads. Both "java.util.*" and
   * "java.util.List" yield the package "java.util". Failing that, it tries the name as given and
   * then "java.lang." plus the name, and otherwise returns the input unchanged.
   */
  private String resolveQualifiedName(SciClass c, String actualTypeName) {
    SciJavaImportEnumeration importEnum = null;
    SciJavaImport javaImport;
    String importText = null;
    String importPackage = null;
    String importContainsClass = null;
    importEnum = ((SciObject) c).getContainingFile().getJavaImportList().imports();
    while (((Enumeration) importEnum).hasMoreElements()) {
      javaImport = importEnum.nextSciJavaImport();
      importText = javaImport.getImportText();
      if (importText.indexOf(".")!=-1) {
	importPackage = importText.substring(0,importText.lastIndexOf("."));
	importContainsClass = importPackage+"."+actualTypeName;
	try {
	  Class.forName(importContainsClass);
	  return importContainsClass;
	}
	catch(Exception w) {}
      }
    }
    // Try to do a forName anyways..
    try {
      return Class.forName(actualTypeName).getName();
    }
    catch(Exception e) {
      try {
	return Class.forName("java.lang."+actualTypeName).getName();
      }
      catch (Exception ex) {
	java.lang.System.out.println(" for name failed "+actualTypeName);
	return actualTypeName;
      }
    }

  }

  /**
   * Translate java primitives into their type descriptor characters
   */
  private String toDescriptor(String primitiveText) {
    // Returns null for any non-primitive name.
    return (String) this.primitiveToDescriptor.get(primitiveText);
  }

  private String stubName(Class serviceClass) {
    String stubName =((SciElement) sourceClass).getName();
    return stubName +"Stub";
  }

  /**
   * Translate java primitives into their wrapper classes
   */
  private String toWrapper(String primitiveText) {
    // A null result marks a non-primitive name, and buildParameterCode branches on that.
    return (String) this.primitiveToWrapper.get(primitiveText);
  }

  /**
   * For each declared exception, emits a catch that rethrows it, then a final ESException catch
   * that wraps the error in UnexpectedExceptionException; an empty throw list produces only that
   * final catch.
   */
  private String buildCatchBlocks(SciThrowList  throwList) {
    String result = "";
    String exceptionName = null;
    SciThrowSpecifierEnumeration throwEnum  = null;
    for(throwEnum = throwList.throwSpecifiers(); ((Enumeration) throwEnum).hasMoreElements() ; ) {
      exceptionName = ((SciReference) throwEnum.nextSciThrowSpecifier()).getReferenceText();
      // don't allow the methods to catch the same thing twice
      if (result.indexOf(exceptionName) != -1)
	continue;

      result += (" catch ( " + exceptionName + " ex ) {\n");
      result += " throw ex;\n";
      result += "}\n";
    }
    result += "catch( ESException ex) {\n throw new UnexpectedExceptionException(ex);\n }\n";

    return result;
  }


  /**
   * Joins the throw specifiers' texts with commas; an empty list gives "", which generate() treats
   * as having no throws clause.
   */
  private String joinThrowTypes(SciThrowList tlist) {
    String result = "";
    SciObject current = null;
    SciThrowSpecifierEnumeration throwEnum  = null;
    for(throwEnum = tlist.throwSpecifiers(); ((Enumeration) throwEnum).hasMoreElements() ; ) {
      current = (SciObject) throwEnum.nextSciThrowSpecifier();
      if (result.equals("")) {
	result = current.getText();
      }
      else {
	// append the list, 
	//but suppress duplicates if they appear
	//if the string contains this exception already, we do not add it
	String currentStr = current.getText();
	if(result.indexOf(currentStr)==-1)
	  result += ("," + currentStr);
      }
    }
    return result;
  }

  public String generate() throws Exception {
    SciThrowList _throwList = null;
    SciClass result = null;

    SciOperationEnumeration operationEnum  = null;

    SciGenericFactory factory = SciModelAccess.getModel().getGenericFactory("java");
	
    // generate java class template
    String stubTemplate = "\npublic class "+this.stubClassName + " extends ESServiceStub implements "+((SciElement)this.sourceClass).getName();
    stubTemplate += "{";
    if (!this.suppressSecondaryAbi)  { 
      stubTemplate += serializationCode();
      // For a source named Printer, the static block runs new
      // PrinterMessageRegistry().initialize() when the stub class is initialized.
      stubTemplate += "static {\n (new "+StubNameUtils.messageRegistryName(
	((SciElement) this.sourceClass).getName())
      +"()).initialize();\n }";
    }

    stubTemplate += "}";
		
    // print the generated class template
    System.out.println(stubTemplate);


    // get the containing package to update. 
    // an empty name implies the default package
    SciPackage pkg =sourceClass.getContainingPackage();
    // In the default package the qualified name is "", which gives ".PrinterStub", so the leading
    // dot is stripped to make the name findable.
    String newName = pkg.getQualifiedName()+"."+this.stubClassName;
    if(newName.startsWith("."))
      newName=newName.substring(1,newName.length());
    // delete any existing class of the same name
    SciObject exists =SciModelAccess.getModel().findClass("java",newName);
    // Deleting first means a rerun replaces the old stub instead of adding a second class with the
    // same name.
    if (exists!=null) {
      exists.delete();
    }
    // The class exists only as a detached model object until the paste into pkg below, so all
    // members are added before it is placed. The version constant pasted next is shortHash of the
    // qualified name: h = 37*h + char, truncated to short; "ab" gives 97*37+98 = 3687.
    SciClass newClass =factory.newClass(stubTemplate);
    // set the class name
    ((SciElement)newClass).setName(this.stubClassName);
    // copy over the imports from the dependent class
    copyImports(newClass);

    // add constant for protocol version
    if (!this.suppressSecondaryAbi)  { 
      ((SciContainer) newClass).paste((SciAttribute) factory.newMember("\nprivate static final short SECONDARY_ABI_VERSION = "+StubNameUtils.shortHash(((SciElement) this.sourceClass).getQualifiedName())+";\n", 
			newClass), null, true);
    }


    // Both constructors copy the SECONDARY_ABI_VERSION constant into secondaryAbiVersion__, so the
    // constant is pasted before them.
    String constructor = "\npublic "+this.stubClassName+"() {\n";
    constructor += "super();\n";
    if (!this.suppressSecondaryAbi)  { 
      constructor += "this.secondaryAbiVersion__ = "+"SECONDARY_ABI_VERSION;\n";
    }
    constructor += "}\n";

    ((SciContainer) newClass).paste(factory.newMember(constructor, newClass), null, true);
    // This is the constructor that the generated receiveObject calls.
    constructor = "public "+this.stubClassName+"(ESConnection connection, ESAccessor accessor) {\n";
    constructor += "super(connection, accessor);\n";
    if (!this.suppressSecondaryAbi) {
      constructor += "this.secondaryAbiVersion__ = "+"SECONDARY_ABI_VERSION;\n";
    }
    constructor += "}\n";
    ((SciContainer) newClass).paste(factory.newMember(constructor, newClass), null, true);


    // enumerate all functions from the source, and translate them to the new stub

    String tmpReturnStr = null;
    String tmpMethodName = null;
    String tmpExceptions = null;
    SciOperation tmpSciOperation = null;
    String tmpParameterStr = null;

    operationEnum = this.sourceClass.operations();
    while (((Enumeration) operationEnum).hasMoreElements()) {
      tmpSciOperation = operationEnum.nextSciOperation();

      // The return type, parameter list and throws clause are copied as raw source text, so the
      // stub's signature matches the interface method text exactly.
      tmpReturnStr = ((SciObject)((SciFunction) tmpSciOperation).getReturnType()).getText();
      
      tmpParameterStr = ((SciFunction) tmpSciOperation).getParameterList().getText();
      tmpMethodName = ((SciElement)tmpSciOperation).getName();
      _throwList = ((SciFunction) tmpSciOperation).getThrowList();
      tmpExceptions = joinThrowTypes(_throwList);

      if (tmpExceptions.equals(""))
	tmpExceptions = "";
      else
	tmpExceptions = "throws " + tmpExceptions;

      // For example, this yields "public int add(int a, int b)throws IOException{".
      String body = "\n" + "public " + tmpReturnStr + " " + tmpMethodName + "(" +tmpParameterStr + ")" + tmpExceptions + "{\n";

      if (!tmpReturnStr.equals("void"))
	body += "\n " + tmpReturnStr + " result ;\n";

      body += "\n ParameterList params = new ParameterList();\n";
      // Types are resolved against newClass's file, which holds the copied and required imports;
      // this is why copyImports must run before this loop.
      String tmpparamCode = buildParameterCode(newClass,((SciFunction) tmpSciOperation).getParameterList());

      body += tmpparamCode;
      body += "try {\n";
		
      if (!tmpReturnStr.equals("void")) {
	// The returned Object is cast straight to the return type's text.
	body += ("Object retObj = this.invokeSynchronous(\""+((SciElement) this.sourceClass).getQualifiedName()+"\", \""+tmpMethodName+"\", params);\n");
	body += "result = ("+tmpReturnStr+") retObj;\n";
      }
      else
	body += ("this.invokeSynchronous(\""+((SciElement) this.sourceClass).getQualifiedName()+"\", \""+tmpMethodName+"\", params);\n");
      // The catch blocks attach to the try opened above, in throw-list order, with ESException
      // last.
      body += "}\n" + buildCatchBlocks(_throwList);
      if (!tmpReturnStr.equals("void"))
	body += "\n return result ;\n";
      body += "}\n";
      ((SciContainer) newClass).paste(factory.newMember(body, newClass), null, true);
    }

    // The paste returns the class as placed in the package, and that class's file is the one that
    // gets formatted.
    result =  (SciClass) ((SciContainer) pkg).paste((SciObject) newClass,
						 (SciObject) null, true);

    // format the file of the new class
    SciModelAccess.getModel().formatFile(((SciObject)result).getContainingFile());
    // This is the simple name, not the package-qualified one.
    return this.stubClassName;
  }

  /**
   * The constructor leaves the flag false, so this must be called before generate() to take
   * effect.
   */
  public void disableSecondaryAbi() {
    this.suppressSecondaryAbi = true;
  }

}
