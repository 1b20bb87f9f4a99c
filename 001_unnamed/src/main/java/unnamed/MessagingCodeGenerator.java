/*
 * Generates Java source text for serialization methods of a class in the IDE's source model and
 * pastes it into that class. The constructor sorts the class's attributes into static and instance
 * ones and takes a type code from a class-wide counter. generateMethods then adds imports and
 * adjusts the implements list by mode. It writes sendObject and receiveObject into the output
 * buffer one member at a time, replacing any member with the same signature. The write and read
 * helpers recurse over array dimensions and share indentLevel and output, so each generated line
 * gets the current nesting depth. getRegistrationCode and getFactoryRegistrationCode return
 * registration snippets that carry the type code.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciGenericFactory;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciJavaImport;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class provides method for generating send/receive methods for bean/exception
 * and message container classes.
 */
public class MessagingCodeGenerator {

    /**
     * Sorting is by text: any attribute whose source text contains "static" anywhere counts as
     * static, and only instance fields are sent and received.
     */
    public MessagingCodeGenerator(SciClass mesBeanCls, int mode) {
        sciClass = mesBeanCls;
        this.mode = mode;
        instanceFields = new Vector();
        staticFields = new Vector();
        SciAttribute attrib = null;

        SciAttributeEnumeration sciAttributeEnum = mesBeanCls.attributes();

        while (((Enumeration) sciAttributeEnum).hasMoreElements()) {
            attrib = sciAttributeEnum.nextSciAttribute();
            String attText = attrib.getText();

            if (attText.indexOf("static") != -1) {
                staticFields.addElement(attrib);
            } else {
                instanceFields.addElement(attrib);
            }
        }
        // Each generator created takes the next code from the shared counter, so the first gets
        // 256 (0x100) and the next 257, even when both are built for the same class.
        typeCode = nextTypeCode();
        simpleName = ((SciElement)sciClass).getName();
        rtnClassName = simpleName;

        // Only the keys matter: isNonPrimitive checks membership, and the wrapper names are not
        // read elsewhere in this class.
        javaTypeMap.put("double", "java.lang.Double");
        javaTypeMap.put("int", "java.lang.Integer");
        javaTypeMap.put("boolean", "java.lang.Boolean");
        javaTypeMap.put("short", "java.lang.Short");
        javaTypeMap.put("float", "java.lang.Float");
        javaTypeMap.put("long", "java.lang.Long");
        javaTypeMap.put("char", "java.lang.Character");
        javaTypeMap.put("byte", "java.lang.Byte");
    }

    /**
     * Returns registration code for this object
     */
    public String getRegistrationCode() {
        // With INDENT of two spaces, indent(2) is four spaces; for a typeCode of 256 the snippet
        // contains the line "(short) 256," followed by the registered class literal.
        StringBuffer out = new StringBuffer();
        out.append(indent(2)).append("r.register(\n");
        out.append(indent(3)).append("new ").append(factoryName).append("(),\n");
        // The code is cast to short in the generated source, so a value above 32767, such as
        // 32768, becomes -32768 there.
        out.append(indent(3)).append("(short) ").append(typeCode).append(",\n");
        out.append(indent(3)).append(registeredClassName).append(".class);\n");
        return out.toString();
    }

    public String getFactoryRegistrationCode() {
        StringBuffer out = new StringBuffer();

        // The generated factory delegates to receiveObject of the class named here, and the same
        // name supplies the class literal it is registered with.
        String name = StubNameUtils.stubNameFor(((SciElement)sciClass).getName());

        out.append(indent(2)).append("r.register(\n");
        out.append(indent(3)).append("new MessageRegistry.MessagableFactory() {\n");
        out.append(indent(4)).append("public Object receiveObject(MessageInputStream in) throws IOException {\n");
        out.append(indent(5)).append(" return ").append(name).append(".receiveObject(in);\n");
        out.append(indent(4)).append("}\n");
  
        out.append(indent(3)).append("}, (short) ").append(typeCode).append(", ").append(name).append(".class);\n");
        return out.toString();
    }

   private static int countArrayDims(String arrType) {
        // Counts every '[' in the text, so "int[][]" gives 2.
        int r = 0;
        for (int i = 0; i < arrType.length(); i++) {
            if (arrType.charAt(i) == '[') r++;
        }
        return r;
    }

    private String baseTypeName(String arrType) {
        // Keeps the last dot-separated token and blanks out brackets: "java.lang.String[]" gives
        // "String" and "int[][]" gives "int". Text with no token makes nextToken throw
        // NoSuchElementException.
        StringTokenizer st = new StringTokenizer(arrType, ".");
        while (st.countTokens() > 1) st.nextToken();
        String baseName = st.nextToken();
        return baseName.replace('[', ' ').replace(']', ' ').trim();
    }

    /**
     * Synchronized on the class, so generators made on different threads never get the same code.
     */
    private static synchronized int nextTypeCode() {
        return nextTypeCode++;
    }

    /**
     * Returns mapped java type for given type; currently the type itself.
     * @param externalType given type.
     */
    private String mapType(String externalType) {
        return externalType;
    }

    private String indent(int i) {
        // Repeats INDENT i times; a level of zero or below gives no indentation.
        String indent = "";
        for (int j = 0; j < i; j++) {
            indent += INDENT;
        }
        return indent;
    }

    private boolean isContainerType(String type) {
        // Matches exact simple names only; a qualified name such as "net.espeak.util.ESMap" is not
        // a container here and is written with writeObject.
        return type.equals("ESContainer") || type.equals("ESMap") || type.equals("ESArray") || type.equals("ESSet") || type.equals("ESList");
    }

    /**
     * Returns false for primitive types such as "int", because those are the keys of
     * javaTypeMap.
     */
    private boolean isNonPrimitive(String type) {
        return javaTypeMap.get(type) == null;
    }

    public void appendCode(String s) {
        // Unlike appendLine, this adds no newline.
        output += indent(indentLevel) + s;
    }

    /**
     * Generates the send/receive methods and pastes them into the class.
     */
    public void generateMethods() {
        // The file gets the imports of the names the written members and implements list use.
        SciFile mesBeanFile = ((SciObject) sciClass).getContainingFile();
        SciFactory factory = SciModelAccess.getModel().getFactory("java");
        SciGenericFactory genericFactory = SciModelAccess.getModel().getGenericFactory("java");
        // Both required imports are pasted on every call, before any mode-specific work.
        for (int i = 0; i < REQUIRED_IMPORTS.length; i++) {
            SciJavaImport javaImport = factory.newJavaImport();
            javaImport.setImportText(REQUIRED_IMPORTS[i]);
            ((SciContainer) mesBeanFile.getJavaImportList()).paste(javaImport, null, true);
        }
        String extendName = "";
        SciInheritanceList exts = sciClass.getExtendsList();

        if (exts != null) {
            exts.inheritances();
        }
        // output collects the generated text for one member at a time and is cleared after each
        // successful paste.
        output = "";

        // Beans get ESSerializable and MessageRegistry.MessagableFactory added to the implements
        // text, each only when its name is not already a substring. For "Runnable" the result is
        // "Runnable,ESSerializable,MessageRegistry.MessagableFactory".
        if (mode == MODE_BEAN) {
            String impsText = sciClass.getImplementsList().getText();

            if (impsText == null) {
                impsText = "";
            }

            if (impsText.indexOf("ESSerializable") == -1) {
                if (impsText.equals("")) {
                    impsText = "ESSerializable";
                } else {
                    impsText += ",ESSerializable";
                }
            }

            if (impsText.indexOf("MessageRegistry.MessagableFactory") == -1) {
                if (impsText.equals("")) {
                    impsText = "MessageRegistry.MessagableFactory";
                } else {
                    impsText += ",MessageRegistry.MessagableFactory";
                }
            }
            // The new list reaches the source through the model node's "$implements" property; if
            // no node is found, the list is left as it was.
            RwiPropertyMap node = (RwiPropertyMap) RwiModelAccess.getModel().findNode(sciClass);

            if (node != null) {
                node.setProperty("$implements", impsText);
            }
        } else if (mode == MODE_EXCEPTION) {
            // Exceptions get only ESSerializable, plus a no-argument and a String constructor.
            String impsText = sciClass.getImplementsList().getText();

            if (impsText == null) {
                impsText = "";
            }

            if (impsText.indexOf("ESSerializable") == -1) {
                if (impsText.equals("")) {
                    impsText = "ESSerializable";
                } else {
                    impsText += ",ESSerializable";
                }
            }
            RwiPropertyMap node = (RwiPropertyMap) RwiModelAccess.getModel().findNode(sciClass);

            if (node != null) {
                node.setProperty("$implements", impsText);
            }

	    output = "";
	    writeExceptionConstructors();

            // An existing member with the same signature is deleted before pasting, so running
            // again replaces it instead of duplicating it. Any exception is ignored; output is
            // then not cleared, and its text stays at the front of the next member built.
            try {
                SciMember newExtMember = genericFactory.newMember(output, sciClass);
                String sig = newExtMember.getSignature();
                SciObject old = SciUtil.findMemberBySignature(sciClass, sig);

                if (old != null) old.delete();
                ((SciContainer) sciClass).paste(newExtMember, null, true);
                output = "";
            } catch (Exception e) { ; }
        }

        // generate send object.
        increaseIndent();

        // indentLevel is now one above its value at entry; the method bodies go one deeper, and
        // the closing decreases bring it back to its entry value.
        appendLine("");
        appendLine("public void sendObject(MessageOutputStream out) throws IOException {");
        increaseIndent();

        String objectName = null;

        // Fields are written in attribute order, and receiveObject reads them in that same order,
        // so both generated methods agree on the stream layout. For an int field count this emits
        // "out.writeInt(count);".
        for (int i = 0; i < instanceFields.size(); i++) {
            SciAttribute att = (SciAttribute) instanceFields.elementAt(i);
            writeField(((SciElement)att).getName(), ((SciVariable)att).getType().getCanonicalText());
        }

        decreaseIndent();
        appendLine("}");
        try {
            // This is the same replace-by-signature paste, here for sendObject.
            SciMember newExtMember = genericFactory.newMember(output, sciClass);
            String sig = newExtMember.getSignature();
            SciObject old = SciUtil.findMemberBySignature(sciClass, sig);

            if (old != null) old.delete();
                ((SciContainer) sciClass).paste(newExtMember, null, true);
                output = "";
            } catch (Exception e) {
            }
            // generate object receiver.

            appendLine("public Object receiveObject(MessageInputStream in) throws IOException {");
            increaseIndent();
            // The generated receiver builds the object with a no-argument constructor, so the
            // class needs one.
            appendLine(rtnClassName + "  rtnObj = new " + rtnClassName + "();");

            // Each field is read into a local of the same name and then copied into rtnObj; for
            // int count the lines are "int count;", "count= in.readInt();" and "rtnObj.count =
            // count;".
            for (int i = 0; i < instanceFields.size(); i++) {
                SciAttribute att = (SciAttribute) instanceFields.elementAt(i);
                appendLine(mapType(((SciVariable)att).getType().getCanonicalText()) + " " + ((SciElement)att).getName() + ";");
                readField(((SciElement)att).getName(), ((SciVariable)att).getType().getCanonicalText());
                appendLine("rtnObj." + ((SciElement)att).getName() + " = " + ((SciElement)att).getName() + ";");
            }

            appendLine("return rtnObj;");
            decreaseIndent();
            appendLine("}");
            decreaseIndent();
            try {
                SciMember newExtMember = genericFactory.newMember(output, sciClass);
                String sig = newExtMember.getSignature();
                SciObject old = SciUtil.findMemberBySignature(sciClass, sig);

                if (old != null) old.delete();
                   ((SciContainer) sciClass).paste(newExtMember, null, true);
                   output = "";
               } catch (Exception e) {
            }
    }

    private void readField(String fieldName, String type) {
        // Any '[' in the type marks an array, which readArray handles one dimension at a time.
        if (type.indexOf("[") != -1) {
          readArray(fieldName, 0, type);
        } else {
          // A primitive is read with its own call, for example "int" becomes "in.readInt()";
          // anything else is cast from readObject.
          if (!this.isNonPrimitive(type)) {
            readPrimitive(fieldName, type);
          } else {
            // The cast uses only the simple name, so "java.util.Date" gives "(Date)
            // in.readObject()", and the generated code compiles only if that name is visible in
            // the file.
            appendLine(fieldName + " = (" + baseTypeName(mapType(type)) + ") in.readObject();");
          }
        }
    }

    /**
     * Mirrors writeArray, so the -1 length written for null is read back as null. Each level wraps
     * its code in a block and names its variables length<depth> and i<depth>, so nested loops
     * never clash.
     */
    private void readArray(String fieldName, int depth, String type) {

        appendLine("{");
        increaseIndent();
        String lengthVar = "length" + depth;
        appendLine("int " + lengthVar + " = in.readLength();");
        appendLine("if (" + lengthVar + " < 0) {");
        increaseIndent();
        appendLine(fieldName + " = null;");
        decreaseIndent();
        appendLine("} else {");
        increaseIndent();
        String postfix = "";
        // Only the first pair of brackets gets the length and the rest stay empty, so for
        // "int[][]" this emits "new int[length0][]".
        for(int i=countArrayDims(type)-1; i>0; i--) postfix+="[]";
        appendLine(fieldName + " = new " + baseTypeName(type) + "[" + lengthVar + "]" + postfix + ";");
        String indVar = "i" + depth;
        appendLine("for (int " + indVar + " = 0; " + indVar + " < " + lengthVar + "; " + indVar + "++) {");
        increaseIndent();
        String baseType = type;
        // Dropping the first '[' and the first ']' removes one dimension: "int[][]" becomes
        // "int[]", which recurses at depth 1, and "int[]" becomes "int", which goes to readField
        // for each element.
        baseType = removeBracket(baseType, "[");
        baseType = removeBracket(baseType, "]");
        
        if (baseType.indexOf("[") != -1) {
          readArray(fieldName + "[" + indVar + "]", ++depth, baseType);
        } else {
          readField(fieldName + "[" + indVar + "]", baseType);
        }
        decreaseIndent();
        appendLine("}");
        decreaseIndent();
        appendLine("}");
        decreaseIndent();
        appendLine("}");
    }

    private void readPrimitive(String fieldName, String fieldType) {
        // The first letter is upper-cased, for example "int" gives "readInt"; writePrimitive does
        // the same.
        fieldType = baseTypeName(fieldType);
        String fSuffix = fieldType.substring(1, fieldType.length());
        String fPrefix = fieldType.substring(0, 1);
        fPrefix = fPrefix.toUpperCase();
        appendLine(fieldName + "= in.read" + fPrefix + fSuffix + "();");
    }

    private void writeExceptionConstructors() {
        // The constructors are written one level in and the level is then restored, so indentLevel
        // is unchanged afterwards.
        increaseIndent();

	String src = "public " + simpleName + "() {";
	appendLine(src);
	increaseIndent();
	appendLine("super();");
	decreaseIndent();
	appendLine("}");
	src = "public " + simpleName + "(String cause) {";
	appendLine(src);
	increaseIndent();
	appendLine("super(cause);");
	decreaseIndent();
	appendLine("}");

        decreaseIndent();
    }

    private void writeField(String fieldName, String type) {
        // Dispatches in the same order as readField, so each field is written and read by matching
        // calls.
        if (type.indexOf("[") != -1) {
            writeArray(fieldName, 0, type);
        } else if (!this.isNonPrimitive(type)) {
            writePrimitive(fieldName, type);
        } else {
            writeObjectField(fieldName, type);
        }
    }

    private void writeArray(String fieldName, int depth, String type) {
        // A null array is sent as length -1 and nothing more; otherwise the length comes before
        // the elements.
        appendLine("if (" + fieldName + " == null) {");
        increaseIndent();
        appendLine("out.writeLength(-1);");
        decreaseIndent();
        appendLine("} else { ");
        increaseIndent();

        String lengthVar = "length" + depth;
        appendLine("int " + lengthVar + " = " + fieldName + ".length;");
        appendLine("out.writeLength(" + lengthVar + ");");
        String indVar = "i" + depth;
        appendLine("for (int " + indVar + " = 0; " + indVar + " < " + lengthVar + "; " + indVar + "++) {");
        increaseIndent();
        String baseType = type;
        baseType = removeBracket(baseType, "[");
        baseType = removeBracket(baseType, "]");
        
        if (baseType.indexOf("[") != -1) {
          writeArray(fieldName + "[" + indVar + "]", ++depth, baseType);
        } else {
          writeField(fieldName + "[" + indVar + "]", baseType);
        }
        decreaseIndent();
        appendLine("}");
        decreaseIndent();
        appendLine("}");
    }

    private void writeContainerField(String fieldName, String type) {
        String valToWrite = null;
        String cls = type;

        try {
            if (cls.indexOf(".") == -1) {
                cls = "net.espeak.util." + cls;
            }
            Class targCls = Class.forName(cls);
            Field field = targCls.getDeclaredField("PRAGMA_" + fieldName);
            Object fieldVal = field.get(null);
            valToWrite = (String) fieldVal;
        } catch (Exception e) {;
        }

        // Any failure above (class not found, no such field, an inaccessible, non-static or
        // non-String field) leaves the value null and falls back to the plain write calls.
        if (valToWrite != null) {
            appendLine("out.writeShapedContainer(" + fieldName + ", \"" + valToWrite + "\");");
        } else {
          String stType = this.baseTypeName(type);
          // ESContainer matches neither branch, so without a shape string no write line is emitted
          // for it.
          if(stType.equals("ESArray") || stType.equals("ESSet") || stType.equals("ESList")) {
            appendLine("out.writeContainer(" + fieldName + ");");
          } else if (stType.equals("ESMap")){
            appendLine("out.writeHash(" + fieldName + ");");
          }  
        }
    }

    private void writeObjectField(String fieldName, String type) {
        if (isContainerType(type)) {
            writeContainerField(fieldName, type);
        } else {
            appendLine("out.writeObject(" + fieldName + ");");
        }
    }

    private void writePrimitive(String fieldName, String fieldType) {
        fieldType = baseTypeName(fieldType);
        String fSuffix = fieldType.substring(1, fieldType.length());
        String fPrefix = fieldType.substring(0, 1);
        fPrefix = fPrefix.toUpperCase();
        // For a boolean field flag the line is "out.writeBoolean(flag);".
        appendLine("out.write" + fPrefix + fSuffix + "(" + fieldName + ");");
    }

    public void appendLine(String line) {
        output += indent(indentLevel) + line + "\n";
    }

    private String removeBracket(String arr, String bracket) {
        // Removes only the first occurrence of the one-character bracket; text without it comes
        // back unchanged.
        int res = arr.indexOf(bracket);
        if (res == -1) {
            return arr;
        } else {
            if (res == arr.length() - 1) 
                return arr.substring(0, res);
            else
              return arr.substring(0, res) + arr.substring(res + 1, arr.length());
        }
    }

    public void increaseIndent() {
        ++indentLevel;
    }

    public void decreaseIndent() {
        --indentLevel;
    }

    /**
     * Filled per instance by the constructor and used only for its keys.
     */
    public Hashtable javaTypeMap = new Hashtable();
    /**
     * Shared by every generator, so changing it alters the indentation of all later output.
     */
    public static String INDENT = "  ";
    public PrintStream out = System.out; // default System.out but can be overwrited....
    public SciClass sciClass;
    public Vector instanceFields;
    public Vector staticFields;
    public String pendingText;
    public Class targetClass;
    public String qualifiedName;
    public String simpleName;
    public String factoryName;
    public String rtnClassName;
    public String registeredClassName;
    /**
     * Set once in the constructor from nextTypeCode and emitted as the message type code.
     */
    public int typeCode;
    /**
     * Shared by all emit helpers; each increase is paired with a decrease, so every method leaves
     * it as it found it.
     */
    public int indentLevel;
    /**
     * Pasted into the file on each generateMethods call.
     */
    public static final String[] REQUIRED_IMPORTS = {"net.espeak.infra.cci.messaging.*", "java.io.IOException"};
    public static final int MODE_BEAN = 0;
    public static final int MODE_EXCEPTION = 1;
    /**
     * MODE_CONTAINER gets no implements change and no constructors, only the send and receive
     * methods.
     */
    public static final int MODE_CONTAINER = 2;
    public String output;
    public static boolean verbose;
    public int mode;
    /**
     * Static and advanced by nextTypeCode(), so codes keep counting up across all generators in
     * the JVM.
     */
    public static int nextTypeCode = 0x100; // first type code handed out
}
