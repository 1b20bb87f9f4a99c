/*
 * Parses a class file held in static state. parseClass checks the magic number and reads the
 * constant-pool count, and scanConstantPool records where each pool entry starts. Later reads of
 * names, descriptors, fields and method signatures jump straight to entries by index. Names are
 * decoded from the pool's UTF-8 form into the shared nameBuffer, where descriptors are also
 * rewritten as Java type names. The print methods write symbols back out as Java source with empty
 * method bodies into the shared output buffer. That text goes either to a file or into a wrapper
 * class that is parsed again to get a source symbol.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.impl.ask.common.AskParseException;
import com.cyrenia.together.impl.ask.common.ErrorIgnorer;
import com.cyrenia.together.service.ask.AskField;
import com.cyrenia.together.service.io.VirtualFile;

import java.util.Enumeration;

/**
 * <p>Reads the file's class and builds its symbols and their elements.
 */

public final class ClassFileParser {
	/** Integer Constant Pool Tag */
	public static final int TAG_INTEGER = 3;
	/** Float Constant Pool Tag */
	public static final int TAG_FLOAT = 4;
	/** Long Constant Pool Tag */
	public static final int TAG_LONG = 5;
	/** Double Constant Pool Tag */
	public static final int TAG_DOUBLE = 6;
	/** Class Constant Pool Tag */
	public static final int TAG_CLASS = 7;
	/** String Constant Pool Tag */
	public static final int TAG_STRING = 8;
	/** Field Constant Pool Tag */
	public static final int TAG_FIELDREF = 9;
	/** Method Constant Pool Tag */
	public static final int TAG_METHODREF = 10;
	/** Interface method Constant Pool Tag */
	public static final int TAG_INTERFACE_METHODREF = 11;
	/** Name and Type Constant Pool Tag */
	public static final int TAG_NAME_AND_TYPE = 12;
	/** UTF-8 Constant Pool Tag */
	public static final int TAG_UTF8 = 1;
	
	//--- Primitive type names
	public static char[] PRIMITIVE_BOOLEAN = {'b', 'o', 'o', 'l', 'e', 'a', 'n'};
	public static char[] PRIMITIVE_DOUBLE = {'d', 'o', 'u', 'b', 'l', 'e'};
	public static char[] PRIMITIVE_INT = {'i', 'n', 't'};
	public static char[] PRIMITIVE_FLOAT = {'f', 'l', 'o', 'a', 't'};
	public static char[] PRIMITIVE_LONG = {'l', 'o', 'n', 'g'};
	public static char[] PRIMITIVE_SHORT = {'s', 'h', 'o', 'r', 't'};
	public static char[] PRIMITIVE_BYTE = {'b', 'y', 't', 'e'};
	public static char[] PRIMITIVE_CHAR = {'c', 'h', 'a', 'r'};
	public static char[] PRIMITIVE_VOID = {'v', 'o', 'i', 'd'};
	
	
	/** Read position in nameBuffer while converting descriptors */
	public static int pos;
	/** Buffer for decoded names and descriptors */
	public static char[] nameBuffer = new char[2048];
	//--- Information about the class currently being parsed
	/**
	 * Class bytes
 	 */
	public static byte[] classBytes;
	/**
	 * Current read offset in the class bytes
	 */
	public static int offset;
	/** Constant Pool count */
	public static int constantPoolCount;
	/** The source file being parsed */
	public static SourceFileSymbol sourceContext;
	/** The class being parsed **/
	public static ClassSymbol currentClass;
	//------------------------------------------
	public static DeclarationSource sharedSignature = new DeclarationSource();
	/**
	 * Byte offset of each pool entry's tag, indexed by pool index; slot 0 and the slot after each
	 * 8-byte constant stay unset. scanConstantPool reuses the array when it is already long
	 * enough.
	 */
	public static int[] constantPoolOffsets;
	/**
	 * Shared text buffer for the print methods; writeSourceFile and createSourceElement clear it
	 * and fill it while holding its lock.
	 */
	public static StringBuffer output = new StringBuffer(1024);
	/** Source parser used to process declarations in text form */
	public static SourceParser parser = null;


	/**
	 * Valid only after scanConstantPool has run for the current classBytes; the result points at
	 * the entry's tag byte, so the entry's data starts one byte later.
	 */
	public static int getConstantOffset(int i) {
		return constantPoolOffsets[i];
	}


	/** Print a class declaration, its properties and constituents */
	private static void printClass(ClassSymbol klass) {
		//--- First, the class modifiers (for interfaces without the 0x400 bit)
		final int modif = klass.getModifiers();
		// The 0x400 bit is masked out only for interfaces, so printModifiers does not print
		// "abstract" before "interface".
		printModifiers(klass.isInterface() ? (modif & ~0x400) : modif);
		output.append(klass.isInterface() ? "interface " : "class ");
		String name = klass.getName();
		// A name such as "1abc" becomes "_1abc" so the printed declaration stays parseable.
		if (name.length() > 0 && !Character.isJavaIdentifierStart(name.charAt(0))) {
			//--- Name does not start like a Java identifier: prefix it.
			name = new StringBuffer("_").append(name).toString();
		}
		output.append(name);
		output.append(" ");
		//--- Find and parse super classes
		Enumeration elems = klass.extendsClasses();
		if (elems.hasMoreElements()) {
			output.append("extends ");
			// Only the first parent gets "extends "; later ones are joined with ", ".
			ClassNamed super_klass = (ClassMember) elems.nextElement();
			output.append(super_klass.getClassName());
			while (elems.hasMoreElements()) {
				super_klass = (ClassMember) elems.nextElement();
				output.append(", ");
				output.append(super_klass.getClassName());
			}
			output.append(" ");
		}
		elems = klass.implementsClasses();
		if (elems.hasMoreElements()) {
			output.append("implements ");
			ClassNamed super_klass = (ClassMember) elems.nextElement();
			output.append(super_klass.getClassName());
			while (elems.hasMoreElements()) {
				super_klass = (ClassMember) elems.nextElement();
				output.append(", ");
				output.append(super_klass.getClassName());
			}
			output.append(" ");
		}
		//--- Now we are ready for the body. Print children elements.
		output.append("{\n");
		// Nested members go through printMember, so an inner class symbol recurses back into
		// printClass.
		elems = klass.getSymbols();
		//--- Print children (elements)
		while (elems.hasMoreElements()) {
			printMember((SourceSymbol) elems.nextElement());
		}
		output.append("}\n");

	}

	private static void printField(AskField elem) {
		int modif = elem.getModifiers();
		//--- If it is within an interface, remove unneeded modifiers
		final ClassSymbol owner_;
		if ((owner_ = elem.getOwnerClass()) != null && owner_.isInterface()) {
			// Inside an interface, bits 1, 8 and 0x10 are cleared before printing, so those words
			// are left off field declarations.
			modif = modif & (~1 & ~8 & ~0x10);
		}
		printModifiers(modif);
		final TypeRef type = elem.getTypeRef();
		if (type != null) {
			output.append(type.getTypeName()).append(' ');
		}
		final String fName = elem.getName();
		output.append(fName).append(';');
		output.append('\n');
	}

	private static void printMethod(AskFunction meth) {
		//--- Print the method declaration with an empty body
		final int i = meth.getModifiers();
		int modif = i;
		final ClassSymbol owner_ = meth.getOwnerClass();
		if (owner_ != null && owner_.isInterface()) {
			// Interface methods drop bits 1 and 0x400; the body decision below still uses the
			// unmasked flags in i.
			modif = modif & ~1 & ~0x400;
		}
		printModifiers(modif);

		final TypeRef type = meth.getSuperType();
		if (type != null) {
			output.append(type.getTypeName()).append(' ');
		}
		String mName = meth.getName();
		//--- Be careful with weird names that are not java parseable
		if (mName.length() > 0 && !Character.isJavaIdentifierStart(mName.charAt(0))) {
			mName = new StringBuffer("_").append(mName).toString();
		}
		output.append(mName).append('(');
		final Enumeration args = meth.getFields();
		if (args.hasMoreElements()) {
			int argI = 1;
			printParameter((Declaration) args.nextElement(), argI++);
			while (args.hasMoreElements()) {
				output.append(", ");
				printParameter((Declaration) args.nextElement(), argI++);
			}
		}
		output.append(")");
		// Abstract methods and any method of an interface end with ";"; every other method gets an
		// empty body "{ }", constructors and natives included.
		if (Modifiers.isAbstract(i) || owner_ != null && owner_.isInterface()) {
			output.append(";\n");
		} else {
			output.append(" {\n}\n");
		}


	}

	private static void printModifiers(int modif) {
		// Access words are exclusive here: only the first of public, private or protected that is
		// set gets printed.
		if (Modifiers.isPublic(modif)) {
			output.append("public ");
		} else if (Modifiers.isPrivate(modif)) {
			output.append("private ");
		} else if (Modifiers.isProtected(modif)) {
			output.append("protected ");
		}
		// When the abstract bit is set, static and final are not printed even if present.
		if (Modifiers.isAbstract(modif)) {
			output.append("abstract ");
		} else {
			if (Modifiers.isStatic(modif)) {
				output.append("static ");
			}
			if (Modifiers.isFinal(modif)) {
				output.append("final ");
			}
		}
		if (Modifiers.isSynchronized(modif)) {
			output.append("synchronized ");
		}
		if (Modifiers.isNative(modif)) {
			output.append("native ");
		}
		if (Modifiers.isTransient(modif)) {
			output.append("transient ");
		}
		if (Modifiers.isVolatile(modif)) {
			output.append("volatile ");
		}
	}

	private static void printParameter(Declaration param, int num) {
		final TypeRef type = param.getTypeRef();
		if (type != null) {
			output.append(type.getTypeName());
			output.append(" ");
		}
		// The declaration's default value is used as the parameter name; when it is null or empty,
		// the name is "par" plus the 1-based position, e.g. par1, par2.
		String parName = param.getDefaultValue();
		if (parName != null && parName.length() > 0) {
			output.append(parName);
		} else {
			output.append("par");
			output.append(num);
		}
	}

	private static void printMember(SourceSymbol elem) {
		// Fields and methods are exclusive; a ClassSymbol is checked separately, and a symbol
		// matching none of the three prints nothing.
		if (elem instanceof AskField) {
			printField((AskField) elem);
		} else if (elem instanceof AskFunction) {
			printMethod((AskFunction) elem);
		}
		if (elem instanceof ClassSymbol) {
			printClass((ClassSymbol) elem);
		}
	}

	/**
	 * Parse a single descriptor
	 * @return number of generated characters
	 */
	public static int copyDescriptor(int i) {
		// Reads one descriptor from nameBuffer at pos, which is advanced past it, and writes the
		// Java type name at index i of the same buffer. Callers keep i beyond the text still to be
		// read, so the output never overwrites it. Example: "[[Ljava/lang/String;" writes
		// "java.lang.String[][]" and returns 20.
		final int base = i;
		char ch = nameBuffer[pos++];
		int arr = 0;
		//--- Get the type, skipping any array dims
		while (ch == '[') {
			++arr;
			ch = nameBuffer[pos++];
		}
		switch (ch) {
			case 'Z':
				System.arraycopy(PRIMITIVE_BOOLEAN, 0, nameBuffer, i, PRIMITIVE_BOOLEAN.length);
				i += PRIMITIVE_BOOLEAN.length;
				break;
			case 'V':
				System.arraycopy(PRIMITIVE_VOID, 0, nameBuffer, i, PRIMITIVE_VOID.length);
				i += PRIMITIVE_VOID.length;
				break;
			case 'I':
				System.arraycopy(PRIMITIVE_INT, 0, nameBuffer, i, PRIMITIVE_INT.length);
				i += PRIMITIVE_INT.length;
				break;
			case 'F':
				System.arraycopy(PRIMITIVE_FLOAT, 0, nameBuffer, i, PRIMITIVE_FLOAT.length);
				i += PRIMITIVE_FLOAT.length;
				break;
			case 'J':
				System.arraycopy(PRIMITIVE_LONG, 0, nameBuffer, i, PRIMITIVE_LONG.length);
				i += PRIMITIVE_LONG.length;
				break;
			case 'D':
				System.arraycopy(PRIMITIVE_DOUBLE, 0, nameBuffer, i, PRIMITIVE_DOUBLE.length);
				i += PRIMITIVE_DOUBLE.length;
				break;
			// Object types copy characters up to ';', turning '/' into '.'; the ';' is consumed
			// but not written.
			case 'L':
				ch = nameBuffer[pos++];
				while (ch != ';') {
					// handle slashes in package names
					if (ch == '/') {
						ch = '.';
					}
					nameBuffer[i++] = ch;
					ch = nameBuffer[pos++];
				}
				break;
			case 'B':
				System.arraycopy(PRIMITIVE_BYTE, 0, nameBuffer, i, PRIMITIVE_BYTE.length);
				i += PRIMITIVE_BYTE.length;
				break;
			case 'S':
				System.arraycopy(PRIMITIVE_SHORT, 0, nameBuffer, i, PRIMITIVE_SHORT.length);
				i += PRIMITIVE_SHORT.length;
				break;
			case 'C':
				System.arraycopy(PRIMITIVE_CHAR, 0, nameBuffer, i, PRIMITIVE_CHAR.length);
				i += PRIMITIVE_CHAR.length;
				break;
			// An unknown letter is copied through unchanged as a one-character name.
			default:
				nameBuffer[i++] = ch;
				break;
		}
		/* Append [] for each array dimension */
		while (arr-- > 0) {
			nameBuffer[i++] = '[';
			nameBuffer[i++] = ']';
		}
		// handle the $ in inner class names
		for(int j = base; j < i; j++) {
			if(nameBuffer[j] == '$') {
				nameBuffer[j] = '.';
			}
		}
		return (i - base);
	}

	public static void reportError(String msg) {
		// Logs through the shared reporter with the current source file and no position, then
		// returns; failParse is the variant that throws.
		ParserErrorReporter.getInstance().error(1, msg, 0, 0, 0, sourceContext);
	}

	public static void failParse(String msg)
			throws AskParseException {
		throw new AskParseException(msg, sourceContext, 0, 0, 0, ParserErrorReporter.getInstance());
	}

	public static int readU1(int i) {
		// Masking gives 0..255 instead of a negative byte value.
		return classBytes[i] & 0xFF;
	}

	public static String getClassName(int idx) {
		if (idx == 0) {
			return null;
		}
		// Skips the class entry's tag byte to read its name index; index 0 yields null, as for a
		// class with no superclass.
		return readUtf8Name(readU2(getConstantOffset(idx) + 1));
	}

	public static String readUtf8Name(int i) {
		int gI = decodeUtf8(i);
		//--- class names have . instead of /
		for (int j = 0; j < gI; ++j) {
			char c = nameBuffer[j];
			if (c == '/' || c == '$') {
				nameBuffer[j] = '.';
			}
		}
		return new String(nameBuffer, 0, gI);
	}

	public static String describeMethod(AskFunction method) {
		final StringBuffer sBuffer = new StringBuffer();
		appendModifiers(method.getModifiers(), sBuffer);
		if (method.getSuperType() != null) {
			// The return type is appended through its string form; the parameters are then listed
			// by type name only, without names.
			sBuffer.append(method.getSuperType()).append(' ');
		}
		sBuffer.append(method.getName()).append('(');
		Enumeration e = method.getFields();
		boolean first = true;
		while (e.hasMoreElements()) {
			if (!first) {
				sBuffer.append(", ");
			}
			sBuffer.append(((Declaration) e.nextElement())
			.getTypeRef().getTypeName());
			first = false;
		}
		sBuffer.append(')');
		return sBuffer.toString();
	}

	public static int readU4(int i) {
		return (((classBytes[i] & 0xFF) << 24) |
			((classBytes[i + 1] & 0xFF) << 16) |
			((classBytes[i + 2] & 0xFF) << 8) |
			(classBytes[i + 3] & 0xFF));
	}

	public static long readU8(int i) {
		// The low word is masked to an unsigned long so sign extension of readU4 cannot set the
		// upper 32 bits.
		return ((long) readU4(i) << 32) | (readU4(i + 4) & 0xFFFFFFFFL);
	}

	// read an U1 field from the class file
	public static int nextU1() {
		return readU1(offset++);
	}

	public static CompiledFieldDeclaration readMemberInfo() {
		// Member layout: flags, name index and descriptor index, each two bytes, then attributes.
		// The attributes are skipped first so offset ends after this member, because the name and
		// descriptor are decoded later through the pool offsets.
		int flags = nextU2();
		int nCpi = nextU2();
		int sCpi = nextU2();
		skipAttributes();
		return new CompiledFieldDeclaration(flags, readUtf8(nCpi), readDescriptorString(sCpi),currentClass);
	}

	public static int nextU4() {
		int ret = readU4(offset);
		offset += 4;
		return ret;
	}

	public static DeclarationSource readMethodSignature() {
		int flags = nextU2();
		int nCpi = nextU2();
		int sCpi = nextU2();

		skipAttributes();

		// The descriptor text fills nameBuffer[0..i), and type names are written from i onward.
		// pos starts at 1 to skip '('. Each parameter overwrites the same output slot, so its
		// String is built before the next copy.
		int i = decodeUtf8(sCpi);
		pos = 1;
		StringList params = new StringList();
		while(nameBuffer[pos] != ')') {
			int count = copyDescriptor(i);
			String paramSig = new String(nameBuffer, i, count);
			params.push(new NamedReference(paramSig));
		}
		NamedReference[] paramSigs = new NamedReference[params.getSize()];
		params.copyTo(paramSigs);
		// Skips ')' so the next copyDescriptor reads the return type. Example:
		// "(I[Ljava/lang/String;)V" gives parameters "int" and "java.lang.String[]" and return
		// "void".
		pos++;
		int count = copyDescriptor(i);
		String retSig = new String(nameBuffer, i, count);
		//--- Set in each call
		sharedSignature.modifiers = flags;
		sharedSignature.name = readUtf8(nCpi);
		sharedSignature.descriptor = retSig;
		sharedSignature.parameters = paramSigs;
		return sharedSignature;
	}

	public static int nextU2() {
		int ret = readU2(offset);
		offset += 2;
		return ret;
	}

	public static String nextClassName() {
		return getClassName(nextU2());
	}

	public static int readU2(int i) {
		return ((classBytes[i] & 0xFF) << 8) | (classBytes[i + 1] & 0xFF);
	}

	public static String readUtf8(int i) {
		int gI = decodeUtf8(i);
		return new String(nameBuffer, 0, gI);
	}

	public static int decodeUtf8(int i) {
		// Reads the entry's two-byte length after its tag and decodes that many bytes into
		// nameBuffer from index 0. The result is the char count, which is smaller than the byte
		// count for multi-byte sequences.
		int pEnd = getConstantOffset(i);
		int uTF8Len = readU2(pEnd + 1);
		int oI = 0;
		pEnd += 3;
		while (uTF8Len > 0) {
			int a = readU1(pEnd++);
			char c;
			if (a >= 0x1 && a <= 0x7F) {
				// low-ascii
				c = (char) a;
				--uTF8Len;
			} else if ((a & 0x20) == 0x00) {
				// Two-byte form: 0xC3 0xA9 gives (3 << 6) + 0x29 = 0xE9.
				c = (char) (((a & 0x1F) << 6) + (readU1(pEnd++) & 0x3F));
				uTF8Len -= 2;
			} else {
				// Three-byte form: the low 4 bits of the lead byte plus 6 bits from each of the
				// next two bytes.
				c = (char) (((a & 0xF) << 12) + ((readU1(pEnd++) & 0x3F) << 6) +
				(readU1(pEnd++) & 0x3F));
				uTF8Len -= 3;
			}
			nameBuffer[oI++] = c;
		}
		return oI;
	}

	public static TypeRef createType(String name, SourceFileSymbol unit) {
		return new NamedType(name, unit);
	}

	public static String readDescriptorString(int i) {
		// The descriptor is decoded to [0, g1), and pos is reset to 0 to read it, so the converted
		// type name lands right after it.
		int g1 = decodeUtf8(i);
		pos = 0;
		int l = copyDescriptor(g1);
		return new String(nameBuffer, g1, l);
	}

	// scan the constant pool and register the offset of every
	// entry in the constant pool
	public static void scanConstantPool()
			throws AskParseException {
		int uCount;

		if(constantPoolOffsets == null || constantPoolOffsets.length < constantPoolCount) {
			constantPoolOffsets = new int[constantPoolCount];
		}
		// 10 is the 4-byte magic, 4 version bytes and the 2-byte count read by parseClass.
		int i = 10; // Start of constant pool
		for(int cpI = 1; cpI < constantPoolCount; ++cpI) {
			constantPoolOffsets[cpI] = i;
			switch(readU1(i)) {
				case 7:
				case 8:
				case 16:
					uCount = 2;
					break;
				case 15:
					uCount = 3;
					break;
				case 10:
				case 11:
				case 9:
				case 17:
				case 18:
					uCount = 4;
					break;
				case 12:
				case 4:
				case 3:
					uCount = 4;
					break;
				case 6:
				case 5:
					uCount = 8;
					// These take two pool slots, so the index skips one and that slot gets no
					// offset.
					cpI++;
					break;
				case 1:
				case 2:
				{
					//--- UTF-8
					int bytesUsed = readU2(i + 1);
					// The 2-byte length field is skipped here, then the string bytes are counted
					// as uCount.
					i += 2;
					uCount = bytesUsed;
				}
				break;

				default:
					// Logs the bad tag, then failParse throws, which stops the scan.
					reportError("Bad constant pool's tag: " + readU1(i));
					failParse("Can not process class file: " +
						(sourceContext == null ? "???" : sourceContext.getName()));
					uCount = 0;
			}
			i += 1 + uCount;
		}
		// Leaves the read cursor on the first byte after the pool for the reads that follow.
		offset=i;
	}

	/**
	 * Unlike printModifiers, every set flag is appended on its own, so combinations such as
	 * "public abstract" or "private protected" all show up.
	 */
	public static void appendModifiers(int modif, StringBuffer str) {
		if (Modifiers.isPublic(modif)) {
			str.append("public ");
		}
		if (Modifiers.isPrivate(modif)) {
			str.append("private ");
		}
		if (Modifiers.isProtected(modif)) {
			str.append("protected ");
		}
		if (Modifiers.isStatic(modif)) {
			str.append("static ");
		}
		if (Modifiers.isFinal(modif)) {
			str.append("final ");
		}
		if (Modifiers.isAbstract(modif)) {
			str.append("abstract ");
		}
		if (Modifiers.isNative(modif)) {
			str.append("native ");
		}
		if (Modifiers.isSynchronized(modif)) {
			str.append("synchronized ");
		}
		if (Modifiers.isVolatile(modif)) {
			str.append("volatile ");
		}
		if (Modifiers.isTransient(modif)) {
			str.append("transient ");
		}
	}

	/** Fills a buffer with all generated code for a whole compile unit and
	 * writes it to the given file. */
	public static void writeSourceFile(CompiledClassUnit unit, VirtualFile file) {
		char[] source = null;
		java.io.Writer out = null;
		// Source text is built and copied while holding output's lock; the write happens outside
		// it.
		synchronized(output) {
			output.setLength(0);
			final String pack = unit.getPackageName();
			if (pack != null && pack.length() > 0) {
				output.append("package ");
				output.append(pack);
				output.append(";\n");
			}
			final Enumeration en = unit.getSymbols();
			while (en.hasMoreElements()) {
				printMember((SourceSymbol) en.nextElement());
			}
			source = output.toString().toCharArray();
		}
		try {
			out = file.getWriter(unit);
			if (out != null) {
				out.write(source, 0, source.length);
			}
		} catch (java.io.IOException io) {
			// I/O failures are reported and not rethrown. close is still tried when a writer was
			// obtained, even after a failed write.
			CompileError.printError("Error writing " + file.getURL() + " (" + io + ")");
		}
		if (out != null) {
			try {
				out.close();
			} catch (java.io.IOException io) {
				CompileError.printError("Error writing " + file.getURL() + " (" + io + ")");
			}
		}

	}


	/** Generates source declaring the given symbol inside a wrapper class,
	 * parses it and returns the parsed member, or null if parsing failed. */
	public static SourceSymbol createSourceElement(SourceSymbol sym) {
		Scope compUnit = null;
		synchronized(output) {
			output.setLength(0);
			String baseClassName = "_compiled_2_source_";
			// A constructor's wrapper class takes the constructor's name so the parser sees a
			// member named like its class; other members go into "_compiled_2_source_".
			if (sym instanceof AskFunction &&
					Modifiers.isConstructor( sym.getModifiers()) ) {
				baseClassName = sym.getName();
			}
			output.append("class ");
			output.append(baseClassName);
			output.append(" {\n");
			printMember(sym);
			output.append("}\n");
			if (AskDiag.isEnabled()) {
				AskDiag.trace("Ask.java", "Creating source for symbol: " + output.toString());
			}
			//--- Parse the class
			if (parser == null) {
				// The parser is made once and reused, and init loads each new text. Locks are
				// taken in the order output, error counter, parser.
				parser = new SourceParser(EmptyValues.EMPTY_CHARS, ErrorIgnorer.getInstance());
			}
			final ErrorCounter parserEC = ErrorCounter.getInstance();
			synchronized(parserEC) {
				parserEC.reset();
				
				synchronized(parser) {
					parser.init(output.toString().toCharArray(), parserEC);
					compUnit = parser.parseScope();
				}
				// Any parse error counted during this run discards the result, and the method
				// returns null.
				if (parserEC.hasErrors()) {
					compUnit = null;
				}
			}
		}
		//--- Get the interesting part of the parsed class
		if (compUnit != null) {
			Enumeration classes = compUnit.getClasses();
			if (classes.hasMoreElements()) {
				// Returns the first member of the first parsed class, which is the symbol printed
				// above.
				Enumeration syms = ((ClassSymbol) classes.nextElement()).getSymbols();
				if (syms.hasMoreElements()) {
					return (SourceSymbol) syms.nextElement();
				}
			}
		}
		if (AskDiag.isEnabled()) {
			AskDiag.trace("Ask.java", "Error creating source for symbol: " + sym.getFQName());
		}
		return null;
	}

	
	public static void parseClass(ClassSymbol klass, byte[] classBytes, SourceFileSymbol unit)
			throws AskParseException {
		// All cursors and readers below work on these static fields, so they must be set before
		// the first read; parsing another class replaces them.
		ClassFileParser.sourceContext = unit;
		ClassFileParser.classBytes = classBytes;
		ClassFileParser.currentClass = klass;

		offset=0;
		// Read the physical structure of the file
		// make sure this really is a class file
		if (nextU4() != 0xcafebabe) {
			failParse("No magic number");
		}
		// Skips the two 2-byte version numbers between the magic and the pool count.
		skipBytes(4);
		constantPoolCount = nextU2();
		scanConstantPool();
	}

	public static void skipBytes(int n) {
		offset += n;
	}

	public static void skipAttributes() {
		// Each attribute has a 2-byte name index and a 4-byte length, followed by that many bytes.
		// A count of 0 skips nothing.
		int i = nextU2();

		while(--i >= 0) {
			nextU2();
			skipBytes(nextU4());
		}
	}
}
