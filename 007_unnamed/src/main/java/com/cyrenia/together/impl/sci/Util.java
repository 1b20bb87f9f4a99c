/*
 * Static helpers that connect the Sci object model to the underlying ASK symbol tree. They build
 * and parse the "<oiref:...:oiref>" unique names and the '#'-separated member signatures, and look
 * up classes and members by those strings. They also copy function definitions when a class is
 * copied or pasted into a package, read and write virtual files, and walk symbols with expression
 * and statement visitors. getSignature feeds getQualifiedName, and findMember and
 * findMemberBySignature compare against both, so all three must keep one format. Shared mutable
 * state is static: the language-name map, the name and time-stamp counters, and the lazily loaded
 * rename options, which config listeners clear or reload.
 */
package com.cyrenia.together.impl.sci;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciMemberDefinition;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciMemberEnumeration;
import com.cyrenia.openapi.sci.visitor.SciExpressionVisitor;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitor;
import com.cyrenia.openapi.util.Key;
import com.cyrenia.openapi.util.enum_.CompositeEnumeration;
import com.cyrenia.openapi.util.enum_.SequenceEnumeration;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.impl.sci.deep.SciExpressionBase;
import com.cyrenia.together.service.ask.AskField;
import com.cyrenia.together.service.config.Config;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.config.util.PropertyUtil;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.tools.FileName;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.SourceFormatter;
import unnamed.ArchiveFilters;
import unnamed.AskLocalMethod;
import unnamed.AskFunction;
import unnamed.ClassSymbol;
import unnamed.MemberContainer;
import unnamed.ContainerSymbol;
import unnamed.Declaration;
import unnamed.Flaggable;
import unnamed.InstanceHolder;
import unnamed.Language;
import unnamed.LanguageRegistry;
import unnamed.LanguageSupport;
import unnamed.MethodSymbol;
import unnamed.Modifiers;
import unnamed.CodeHelper;
import unnamed.SourceFileSymbol;
import unnamed.SourceSymbol;
import unnamed.TypeRef;
import unnamed.TypeSymbol;

/**
 * All members are static; the static fields serve as caches, counters and constants shared by the
 * whole model.
 */
public class Util {
    /**
     * Chunk size, in chars, for each read call in readFile; it is also the initial capacity of
     * readFile's buffer.
     */
    public static final int READ_BY = 8000;
    /**
     * Returned by readFileBytes and readFile instead of content when a read fails, and used in
     * their messages instead of a URL when the file is null.
     */
    public static byte[] DUMMY_BYTES = new byte[0];
    public static String DUMMY_STRING = "";
    /**
     * Prefixes for the messages passed to setIdeMessage; the file URL is appended to them.
     */
    public static String CANT_READ = "Cannot read from file: ";
    public static String CANT_WRITE = "Cannot write to file: ";
    /**
     * Single shared rename-option cache that needRenameDeclFile and needRenameDefnFile consult.
     */
    public static OptionsRenameFile myFROptions = new OptionsRenameFile();

    /**
     * Element-type segment values. whichPartInUniqueName interns the parsed segment and compares
     * it to these with ==, which works because string literals are interned.
     */
    public static final String CLASS = "Class";
    public static final String MEMBER = "Member";
    public static final String EXTENDS = "Extends";
    public static final String IMPLEMENTS = "Implements";
    public static final String THROW_SPECIFIER = "ThrowSpecifier";

    public static final String VARIABLE = "Variable";
    public static final String FUNCTION = "Function";
    public static final String FUNCTION_PARAM = "FunctionParam";
    public static final String CATCH_PARAM = "CatchParam";
    public static final String INITIALIZER = "Initializer";

    public static final String PACKAGEDIR = "Package";

    /**
     * Results of whichPartInUniqueName, naming the segment of a unique name that a selection lies
     * in; NOTHING covers no segment and selections that cross a boundary.
     */
    public static final int NOTHING = 0;
    public static final int LANGUAGE = 1;
    public static final int ELEMENT_TYPE = 2;
    public static final int CLASS_NAME = 3;
    public static final int MEMBER_NAME = 4;
    public static final int PARAMETER_TYPE = 5;
    public static final int EXTENDS_NAME = 6;
    public static final int IMPLEMENTS_NAME = 7;
    public static final int PACKAGEDIR_NAME = 8;

    /**
     * A unique name is REFERENCE_START + first segment + '#' + second segment + '#' + qualified
     * name + REFERENCE_END; getUniqueName builds it and the get...FromUniqueName methods parse it.
     */
    public static final String REFERENCE_START = "<oiref:";
    public static final String REFERENCE_END = ":oiref>";

    public static final String REFERENCE_HARD_MARK = "<oihard>";

    public static final String REFERENCE_GROUP_START = "<oigroup:";
    public static final String REFERENCE_GROUP_END = ":oigroup>";

    public static final String TYPE_TAG_NAME = "__type";

    public static final String SOURCE_REFERENCE_START = "<{";
    public static final String SOURCE_REFERENCE_END = "}>";

    /**
     * Wrapper that findElementByOldUniqueName strips from the older reference form before parsing
     * it.
     */
    public static final String OLD_FORMAT_REFERENCE_START = "<b>";
    public static final String OLD_FORMAT_REFERENCE_END = "</b>";

    /**
     * getSignature writes these instead of a constructor's or destructor's own name, so the
     * signature does not carry the class name; findMember drops its name test when it sees them.
     */
    public static final String CONSTRUCTOR_NAME = "$$constructor$$";
    public static final String DESTRUCTOR_NAME = "$$destructor$$";

    /**
     * User-property key under which saveRenameData stores, and restoreRenameData reads back,
     * per-object rename data.
     */
    public static final Object RENAME_DATA_KEY = new Key("Util.RENAME_DATA_KEY");

    /**
     * Lower-case name to canonical language name; internalizeLanguage builds it on first use and
     * adds unknown names as it meets them.
     */
    public static HashMap myLangMap;

    /**
     * Taken once at class load; createId embeds it in every id it builds.
     */
    public static long myStartTime = Math.abs(System.currentTimeMillis());
    /**
     * nextTimeStamp pre-increments this, so the first stamp it returns is 1.
     */
    public static long myTimeStamp = 0;
    /**
     * Shared counter for nextName when inc is false; each such call consumes one value, starting
     * at 1.
     */
    public static int myNameCounter = 1;

    /**
     * doCopyDefinitions stores this object as both key and value in a file's user data. Both copy
     * routines then treat definitions in such a file like definitions in the class's own file.
     */
    public static final Object DECL_FILE_KEY = new Key("SciModelImpl.DECL_FILE_KEY");


    /**
     * Returns the scope's direct members, followed by the members of each of them, recursively and
     * depth-first. Each member is cast to ClassSymbol, so the scope must hold only classes. Two
     * separate getMembers() enumerations are taken: one is emitted directly and one drives the
     * recursion, so neither consumes the other.
     */
    public static Enumeration allClasses(final MemberContainer scope) {
        Enumeration members = scope.getMembers();
        // An empty scope returns its exhausted enumeration at once rather than building wrappers.
        if (!members.hasMoreElements())
            return members;
        // Each element of this outer enumeration is the recursive allClasses of one member;
        // CompositeEnumeration chains them into one stream.
        Enumeration classesEnum = new CompositeEnumeration(new Enumeration() {
            public Enumeration myEnum = scope.getMembers();

            public boolean hasMoreElements() {
                return myEnum.hasMoreElements();
            }

            public Object nextElement() {
                return Util.allClasses((ClassSymbol) myEnum.nextElement());
            }
        });
        // When the nested stream reports nothing, the plain member enumeration is returned without
        // the sequence wrapper.
        if (classesEnum.hasMoreElements())
            return new SequenceEnumeration(members, classesEnum);
        else
            return members;
    }


    /**
     * Appends the suffix when one is given, e.g. ("Vec", "Impl") gives "VecImpl" and ("Vec", null)
     * gives "Vec".
     */
    public static String buildTemplateClassName(String name, String suffix) {
        return suffix == null ? name : name + suffix;
    }


    public static String convertLineSeparators(String text) {
        return ArchiveFilters.convertLineSeparators(text);
    }


    /**
     * Joins three base-36 numbers without separators: the object's identity hash, myStartTime and
     * the current time. A hash of 35 becomes "z", so such an id starts "idz". Two calls for the
     * same object in the same millisecond give the same id.
     */
    public static String createId(Object obj) {
        int hash = Math.abs(System.identityHashCode(obj));
        long current = Math.abs(System.currentTimeMillis());
        return "id" + Integer.toString(hash, 36)
                + Long.toString(myStartTime, 36) + Long.toString(current, 36);
    }


    /**
     * Copies the separate definitions of sciClass's members onto the matching members of
     * copyClass, then recurses into inner classes. Definitions are split into two groups, each
     * collected in one file that is created on first use. One group holds definitions from the
     * source class's own file or a DECL_FILE_KEY file; the other holds definitions from any other
     * file.
     */
    public static void doCopyDefinitions(SciClass sciClass, SciClass copyClass) {
        // Holds the file of sciClass, the class being copied from; definitions are compared
        // against it by identity.
        SourceSymbol targetAskFile = ((SciClassBase) sciClass).getAskSymbol().getSourceFile();
        // askFile collects definitions from other files and askFile2 those from the class's own or
        // a marked file; both start null and pasteDef2AskFile creates them.
        SourceFileSymbol copyAskFile = ((SciClassBase) copyClass).getAskSymbol().getSourceFile(),
                askFile = null,
                askFile2 = null;
        SciMemberEnumeration members = sciClass.members(),
                cmembers = copyClass.members();
        if (Diagnostic.DEBUG)
            if (members.hasMoreElements())
                Diagnostic.out("\nCDefs : " + copyClass.getQualifiedName()
                    + " : " + copyAskFile.getName() + " : " + copyAskFile.hashCode());
        // Members of both classes are walked in step, so the copy must list the same members in
        // the same order. cmembers advances even for members without a definition, which keeps the
        // pairs aligned.
        while (members.hasMoreElements()) {
            SciMemberType tMember = (SciMemberType) members.nextSciMember();
            SciMemberType nextSciMember2 = (SciMemberType) cmembers.nextSciMember();
            AskLocalMethod def = tMember.getAskDefinition();
            // Only members that have a separate AskLocalMethod definition are copied; the others
            // are skipped.
            if (def != null) {
                if (Diagnostic.DEBUG)
                    Diagnostic.out("   - def for: " + tMember.getQualifiedName());
                // A definition counts as same-file only when its file is the very object of the
                // source class's file, or when that file carries DECL_FILE_KEY.
                if ((targetAskFile == def.getSourceFile()) || def.getSourceFile().getFile2().getUserData(DECL_FILE_KEY) == DECL_FILE_KEY) {
                    if (Diagnostic.DEBUG)
                        Diagnostic.out("   - same ASK file: " + targetAskFile.getName() + " : " + targetAskFile.hashCode());
                    askFile2 = pasteDef2AskFile(def, nextSciMember2, askFile2);
                } else {
                    if (Diagnostic.DEBUG)
                        Diagnostic.out("   - other ASK file: " + targetAskFile.getName() + " : " + targetAskFile.hashCode());
                    askFile = pasteDef2AskFile(def, nextSciMember2, askFile);
                }
            }
        }
        ((SciObjectBase) Factory.createFile(copyAskFile)).markModified();
        if (askFile != null)
            ((SciObjectBase) Factory.createFile(askFile)).markModified();
        if (askFile2 != null) {
            // Marking the same-file group's file makes later copies of this copy send its
            // definitions to the same-file group.
            askFile2.getFile2().setUserData(DECL_FILE_KEY, DECL_FILE_KEY);
            ((SciObjectBase) Factory.createFile(askFile2)).markModified();
        }
        // Inner classes are paired by position and copied recursively, so their nesting order must
        // match as well.
        SciClassEnumeration oldClasses = sciClass.innerClasses();
        SciClassEnumeration copiedClasses = copyClass.innerClasses();
        while (oldClasses.hasMoreElements())
            doCopyDefinitions(oldClasses.nextSciClass(), copiedClasses.nextSciClass());
    }


    /**
     * Adds a copy of definition to targetFile, marks that file modified, wraps the copy, caches it
     * in the model and returns the wrapper. With a targetClass, the copy also gets a reference to
     * that class's ASK class and takes in the classes it uses; a null targetClass skips both
     * steps.
     */
    public static SciMemberDefinition doPasteDefToAskFile(SourceFileSymbol targetFile, AskLocalMethod definition, SciClassBase targetClass) {
        AskLocalMethod copiedDef = (AskLocalMethod) targetFile.addSymbolCopy(null, false, definition);
        ((SciObjectBase) Factory.createFile(targetFile)).markModified();
        SciMemberDefinitionBase res = SciMemberDefinitionBase.create(copiedDef);
        SciModelBase.getInstance().cacheMemberDefinition(copiedDef);
        if (targetClass != null) {
            ReferenceUtil.makeReferenceTo(copiedDef, targetClass.
                    getAskClass(), 3);
            ReferenceUtil.includeClassesUsedIn(copiedDef, targetClass);
        }
        return res;
    }


    /**
     * Runs after copyClass has been pasted into targetPackage and copies the definitions of
     * sciClass's members onto copyClass's members, paired by position, then recurses into inner
     * classes. Definitions from the source class's own file, or from a DECL_FILE_KEY file, go into
     * copyClass's file. The others are pasted into the package: the first paste creates a new
     * file, and all later ones join that file.
     */
    public static void doPasteDefinitions2Package(SciClass sciClass, SciClassBase copyClass, SciPackage targetPackage) {
        // Computed once. For a non-physical package, each copied member is bound to its new
        // definition explicitly after the paste.
        boolean physical = isPhysical(targetPackage);
        SourceFileSymbol targetAskFile = ((SciFileBase) ((SciObject) sciClass).
                getContainingFile()).getAskFile();
        SciContainer targetContainer = (SciContainer) ((SciObjectBase) copyClass).
                getContainingFile(),
                copyContainer = null;
        SciMemberEnumeration members = sciClass.members(),
                cmembers = copyClass.members();
        if (Diagnostic.DEBUG)
            if (members.hasMoreElements())
                Diagnostic.out("\nPDefs : " + copyClass.getQualifiedName()
                    + " : " + ((SciFileBase) targetContainer).getAskFile().getName()
                    + " : " + ((SciFileBase) targetContainer).getAskFile().hashCode());
        while (members.hasMoreElements()) {
            SciMemberType tMember = (SciMemberType) members.nextSciMember();
            SciMemberType nextSciMember2 = (SciMemberType) cmembers.nextSciMember();
            SourceSymbol symbol = tMember.getAskDefinition();
            if (symbol != null) {
                if (Diagnostic.DEBUG)
                    Diagnostic.out("   - def for: " + tMember.getQualifiedName());
                SciMemberDefinitionBase copyDef = null;
                // A definition already registered under copyClass's name and the copied member's
                // signature is kept, so repeated pastes do not duplicate it.
                if (SciModelBase.getInstance().getMemberDefinition(
                        copyClass.getQualifiedName(),
                        ((SciMember) nextSciMember2).getSignature()) == null) {
                    copyDef = (SciMemberDefinitionBase) ((SciObject) ((SciMember) tMember).getDefinition()).copy();
                    AskLocalMethod copyElem = (AskLocalMethod) ((SciSymbol) copyDef).getAskSymbol();
                    // Before pasting, the copy is pointed at copyClass and renamed to the copied
                    // member's name, so it names its new owner.
                    setDefinitionClassName(copyElem, (ClassSymbol) ((SciSymbol) copyClass).getAskSymbol());
                    copyElem.setName(nextSciMember2.getName());
                    ((SciObjectBase) copyDef).markModified();
                    if (Diagnostic.DEBUG)
                        Diagnostic.out("   - def copy: " + copyElem.getFQName());
                    if ((targetAskFile == symbol.getSourceFile()) || symbol.getSourceFile().getFile2().getUserData(DECL_FILE_KEY) == DECL_FILE_KEY) {
                        if (Diagnostic.DEBUG)
                            Diagnostic.out("   - same ASK file: " + targetAskFile.getName() + " : " + targetAskFile.hashCode());
                        copyDef = (SciMemberDefinitionBase) targetContainer.paste(copyDef, null, false);
                    } else {
                        if (Diagnostic.DEBUG)
                            Diagnostic.out("   - other ASK file: " + targetAskFile.getName() + " : " + targetAskFile.hashCode());
                        // The first out-of-file definition is pasted into the package, which
                        // creates a file; that file's container is remembered so the rest go into
                        // it.
                        if (copyContainer == null) {
                            copyDef = (SciMemberDefinitionBase) ((SciContainer) targetPackage).
                                    paste(copyDef, null, false);
                            copyContainer = ((SciObjectBase) copyDef).getContainingFile();
                            if (Diagnostic.DEBUG)
                                Diagnostic.out("   - new def ASK file: " + ((SciFileBase) copyContainer).getAskFile().getName() + " : " + ((SciFileBase) copyContainer).getAskFile().hashCode());
                        } else {
                            copyDef = (SciMemberDefinitionBase) copyContainer.
                                    paste(copyDef, null, false);
                            if (Diagnostic.DEBUG)
                                Diagnostic.out("   - paste to def ASK file: " + ((SciFileBase) copyContainer).getAskFile().getName() + " : " + ((SciFileBase) copyContainer).getAskFile().hashCode());
                        }
                    }
                    if (!physical)
                        nextSciMember2.setAskDefinition((AskLocalMethod) ((SciSymbol) copyDef).getAskSymbol());
                } else if (Diagnostic.DEBUG)
                    Diagnostic.out("   - skip coping existing definition: " + ((SciMember) nextSciMember2).getSignature());
            }
        }
        ((SciFileBase) targetContainer).markModified();
        if (copyContainer != null)
            ((SciFileBase) copyContainer).markModified();
        SciClassEnumeration oldClasses = sciClass.innerClasses();
        SciClassEnumeration copyClasses = copyClass.innerClasses();
        while (oldClasses.hasMoreElements())
            doPasteDefinitions2Package(oldClasses.nextSciClass(),
                    (SciClassBase) copyClasses.
                    nextSciClass(),
                    targetPackage);
    }


    /**
     * Linear scan of the direct members only, by simple name. Members that are not classes are
     * skipped, the first match wins, and null means none.
     */
    public static ClassSymbol findClassByName(MemberContainer scope, String name) {
        Enumeration enumeration = scope.getMembers();
        while (enumeration.hasMoreElements()) {
            Object member = enumeration.nextElement();
            if (member instanceof ClassSymbol && ((ClassSymbol) member).getName().equals(name))
                return (ClassSymbol) member;
        }
        return null;
    }


    /**
     * Searches nested classes by fully qualified name, descending only into members whose FQName
     * is a prefix of qName. For "a.B.C", member "a.B" is a prefix but not equal, so the search
     * recurses into a.B and finds "a.B.C". A prefix such as "a.B" for "a.Bx" also recurses, finds
     * nothing, and the loop moves on. Each member is cast to ClassSymbol.
     */
    public static ClassSymbol findClassByQualifiedName(MemberContainer scope, String qName) {
        Enumeration enumeration = scope.getMembers();
        while (enumeration.hasMoreElements()) {
            ClassSymbol javaClassWrapper = (ClassSymbol) enumeration.nextElement();
            String sigName = javaClassWrapper.getFQName();
            if (qName.startsWith(sigName))
                if (sigName.equals(qName))
                    return javaClassWrapper;
                else {
                    ClassSymbol javaClassWrapper1 = findClassByQualifiedName(javaClassWrapper, qName);
                    if (javaClassWrapper1 != null)
                        return javaClassWrapper1;
                }
        }
        return null;
    }


    /**
     * Parses the old form "member#T1#...#Tn#Class", optionally wrapped in the old markers; with no
     * '#', the whole string is a class name. For "foo#int#String#a.B" the class is "a.B", the
     * member is "foo" and the signature is [int, String]. Returns null when the class or no
     * matching member is found.
     */
    public static SciElement findElementByOldUniqueName(String language, String name) {
        if (name.startsWith(OLD_FORMAT_REFERENCE_START)
                && name.endsWith(OLD_FORMAT_REFERENCE_END))
            name = name.substring(OLD_FORMAT_REFERENCE_START.length(), name.length()
                    - OLD_FORMAT_REFERENCE_END.length());
        int hash = name.lastIndexOf('#');
        if (hash < 0)
            return SciModelBase.getInstance().findClass(language, name);
        SciClass type = SciModelBase.getInstance().findClass(language,
                name.substring(hash + 1));
        if (type == null)
            return null;
        hash = name.indexOf('#');
        String memberName = name.substring(0, hash);
        Array signature = new Array();
        // Collects each piece between consecutive '#' from the first '#' to the last; in the
        // example, hash steps 3 → 7 → 14, adding "int" and then "String".
        while (hash < name.lastIndexOf('#')) {
            int hash2 = name.indexOf('#', hash + 1);
            signature.add(name.substring(hash + 1, hash2));
            hash = hash2;
        }
        Enumeration members = ((SciClassBase) type).getAskClass().getMemberSymbols();
        while (members.hasMoreElements()) {
            TypeSymbol askMember = (TypeSymbol) members.nextElement();
            if (!askMember.getName().equals(memberName))
                continue;
            // A field matches only when no parameter types were given, e.g. "x#a.B"; with types
            // present, fields are skipped.
            if (askMember instanceof AskField) {
                if (0 == signature.size())
                    return (SciElement) Factory.createMemberType(askMember);
                continue;
            }
            int i = 0;
            boolean mismatch = false;
            // Parameters are compared in order by TypeRef text. A function with more parameters
            // than signature entries fails inside the loop, and the check after the loop rejects
            // one with fewer, so only an exact count matches.
            Enumeration params = ((AskFunction) askMember).getFields();
            while (params.hasMoreElements()) {
                if (i == signature.size()) {
                    mismatch = true;
                    break;
                }
                Declaration param = (Declaration) params.nextElement();
                if (!param.getTypeRef().getText().equals(signature.at(i++))) {
                    mismatch = true;
                    break;
                }
            }
            if (!mismatch && i >= signature.size())
                return (SciElement) Factory.createMemberType(askMember);
        }
        return null;
    }


    /**
     * Returns the first field symbol with exactly this name, or null; methods are not searched.
     */
    public static AskField findFieldByName(ClassSymbol wrapper, String name) {
        Enumeration enumeration = wrapper.getFieldSymbols();
        while (enumeration.hasMoreElements()) {
            AskField askField = (AskField) enumeration.nextElement();
            if (askField.getName().equals(name))
                return askField;
        }
        return null;
    }


    /**
     * Resolves "Class#field", or a member name in the form getQualifiedName(TypeSymbol) builds,
     * such as "a.B#foo#(#int#)#". The text before the first '#' names the class. With no second
     * '#', the rest is a field name. Otherwise the text up to the second '#' is the member name,
     * and a method is accepted only if its full qualified name equals ustring.
     */
    public static SciMember findMember(String language, String ustring) {
        int hash = ustring.indexOf('#');
        if (hash < 0)
            return null;
        String typeName = ustring.substring(0, hash);
        SciClassBase type = (SciClassBase) SciModelBase.getInstance().
                findClass(language, typeName);
        if (type == null)
            return null;
        ClassSymbol askType = type.getAskClass();
        int hash2 = ustring.indexOf('#', hash + 1);
        if (hash2 < 0) { // looking field
            AskField field = findFieldByName(askType, ustring.substring(hash
                    + 1));
            if (field == null)
                return null;
            else
                return (SciMember) Factory.createMemberType(field);
        }
        String memberName = ustring.substring(hash + 1, hash2);
        boolean isCOrD = false;
        // Constructor and destructor signatures carry the marker names rather than the function's
        // name, so for them the name test is dropped and the full-string comparison decides.
        if (memberName.equals(Util.CONSTRUCTOR_NAME)
                || memberName.equals(Util.DESTRUCTOR_NAME))
            isCOrD = true;
        Enumeration members = askType.getMethodSymbols();
        while (members.hasMoreElements()) {
            AskFunction askMember = (AskFunction) members.nextElement();
            if ((isCOrD || askMember.getName().equals(memberName))
                    && ustring.equals(getQualifiedName(askMember)))
                return (SciMember) Factory.createMemberType(askMember);
        }
        return null;
    }


    /**
     * Finds owner's counterpart of member by name and getSignature. Constructors and destructors
     * go through the string overload, which matches on signature alone across all members, because
     * their signatures hold a marker name. Fields are searched among fields and everything else
     * among methods.
     */
    public static TypeSymbol findMemberBySignature(ClassSymbol owner, TypeSymbol member) {
        if (Modifiers.isConstructor(member.getModifiers())
                || Modifiers.isDestructor(member.getModifiers())) {
            String memberSig = getSignature(member);
            return findMemberBySignature(owner, memberSig);
        }
        Enumeration members;
        if (member instanceof AskField)
            members = owner.getFieldSymbols();
        else
            members = owner.getMethodSymbols();
        while (members.hasMoreElements()) {
            TypeSymbol askMember = (TypeSymbol) members.nextElement();
            if (askMember.getName().equals(member.getName())
                    && getSignature(askMember).equals(getSignature(member)))
                return askMember;
        }
        return null;
    }


    /**
     * Matches on getSignature alone over every member symbol; the first hit wins and null means
     * none.
     */
    public static TypeSymbol findMemberBySignature(ClassSymbol owner, String memberSig) {
        Enumeration members = owner.getMemberSymbols();
        while (members.hasMoreElements()) {
            TypeSymbol askMember = (TypeSymbol) members.nextElement();
            if (getSignature(askMember).equals(memberSig))
                return askMember;
        }
        return null;
    }


    /**
     * Возвращает смысловое текстовое представление данной сигнатуры, впрочем
     * как и данное выражение. Получается как совокупность сигнатур всех
     * составляющих выражения элементов, междуу которыми вставлен пробел сли надо.
     * @param type TypeRef of element
     */
    public static String getCanonicalText(TypeRef type, MemberContainer wrapper) {
        // The language comes from the wrapper's source file, so wrapper must have one. The
        // language's canonical type text then has whitespace next to separators removed by
        // removeWSFromSignature.
        String lang = wrapper.getSourceFile().getLanguageName();
        return removeWSFromSignature(InstanceHolder.getInstance().getLanguageByName(lang).getCanonicalType(type, wrapper).getText());
    }


    /**
     * Both offsets are computed once, here, by the language's code helper over the range from
     * start to end. getPositions, by contrast, recomputes them on every call.
     */
    public static SciTextPositions getDeepPositions(Flaggable start, Flaggable end, String lang) {
        CodeHelper helper = InstanceHolder.getInstance().getLanguageByName(lang).getCodeHelper();
        int minB = helper.getStartOffset(start, end),
                maxB = helper.getEndOffset(start, end);
        return new SciTextPositionsImpl(minB, maxB);
    }


    /**
     * Возвращает полное имя класса, в котором находится определение этой функции
     * (не обязательно, конечно, что это её непосредственный владелец).
     * Если имя задано небрежно, то результат может быть кривым.
     * Специальная обработка C++ и гибридного объявления класса и функции.
     * @param fun      объявление функции
     */
    public static String getDefinitionClassName(AskLocalMethod fun) {
        String res = fun.getClassName();
        Language helper = InstanceHolder.getInstance().getLanguageByName(fun.getLanguageName());
        SourceSymbol type = helper.lookupClassIn(res, fun.getScope());
        if (type != null) {
            res = type.getFQName();
            // Language names are compared with ==, so this branch runs only when getLanguageName
            // returns the same String instance as the literal "cpp", such as the constant
            // internalizeLanguage hands out.
            if (fun.getLanguageName() == "cpp"
                    && res.startsWith("::"))
                res = res.substring(2);
        } else if (fun.getLanguageName() == "cpp") {
            int hash = res.indexOf("<");
            if (hash != -1)
                res = res.substring(0, hash).trim();
            if (res.startsWith("::"))
                res = res.substring(2);
        }
        return res;
    }


    /**
     * Returns the second '#'-separated segment of a unique name, e.g.
     * "<oiref:java#Class#a.B:oiref>" gives "Class". Returns null for other strings or when either
     * '#' is missing.
     */
    public static String getElementTypeFromUniqueName(String ustring) {
        if (ustring.startsWith(REFERENCE_START)
                && ustring.endsWith(REFERENCE_END)) {
            int hash = ustring.indexOf('#', REFERENCE_START.length());
            if (hash < 0)
                return null;
            int hash2 = ustring.indexOf('#', hash + 1);
            if (hash2 < 0)
                return null;
            return ustring.substring(hash + 1, hash2);
        }
        return null;
    }


    /**
     * Returns the short class name plus '.' and the suffix. For cpp, the name is cut at the first
     * '<', so a short name "Vec<T>" with suffix "h" gives "Vec.h".
     */
    public static String getFileNameForNewClass(String qName, String lang, String suffix) {
        String fName = SciModelBase.getInstance().getLanguageHelper(lang).getShortClassName(qName);
        if (lang == "cpp") {
            int hash = fName.indexOf("<");
            if (hash != -1)
                fName = fName.substring(0, hash).trim();
        }
        return fName + '.' + suffix;
    }


    /**
     * Maps the file's extension to the first registered language that accepts it, then
     * canonicalises the name; returns null when no language accepts it.
     */
    public static String getLanguage(VirtualFile file) {
        String extension = file.getExtension();
        String srcLanguage = getLanguageForExtension(extension);
        if (srcLanguage == null)
            return null;
        return internalizeLanguage(srcLanguage);
    }


    /**
     * Same as the file overload, but the extension is the text after the last '.', e.g.
     * "src/Foo.java" gives "java"; returns null when there is no dot.
     */
    public static String getLanguage(String ustring) {
        String extension;
        int pos = ustring.lastIndexOf('.');
        if (pos < 0)
            return null;
        extension = ustring.substring(pos + 1);
        String srcLanguage = getLanguageForExtension(extension);
        if (srcLanguage == null)
            return null;
        return internalizeLanguage(srcLanguage);
    }


    /**
     * Registry order decides when two languages accept the same extension, because the first match
     * ends the loop.
     */
    private static String getLanguageForExtension(String extension) {
        String srcLanguage = null;
        Enumeration enumeration = InstanceHolder.getInstance().getLanguageNames();
        while (enumeration.hasMoreElements()) {
            String langName = (String) enumeration.nextElement();
            if (InstanceHolder.getInstance().getLanguageByName(langName)
                    .isBuiltinType(extension)) {
                srcLanguage = langName;
                break;
            }
        }
        return srcLanguage;
    }


    /**
     * Returns the first segment, from the end of REFERENCE_START to the first '#'. Returns null
     * when that '#' is missing or the segment is zero-length, as in package names from
     * getUniqueName(String, SciPackage).
     */
    public static String getLanguageFromUniqueName(String ustring) {
        if (ustring.startsWith(REFERENCE_START)
                && ustring.endsWith(REFERENCE_END)) {
            int hash;
            int hash2;
            hash = REFERENCE_START.length();
            hash2 = ustring.indexOf('#', hash);
            if (hash2 < 0 || hash2 == hash)
                return null;
            return internalizeLanguage(ustring.substring(hash, hash2));
        }
        return null;
    }


    /**
     * Reads codegen.line_separator and passes it through esc2ascii. The result is accepted only if
     * it is exactly CRLF, CR or LF; anything else, including an unset option, falls back to the
     * JVM's line.separator property.
     */
    public static String getLineSeparator() {
        String lineSeparator = PropertyUtil
                .getString(
                        ((IPropertiesRO) ConfigAccess.getConfigCore()).getProperty(
                                "codegen.line_separator", null), null);
        lineSeparator = com.cyrenia.openapi.util.properties.PropertyUtil
                .esc2ascii(lineSeparator);
        if ("\r\n".equals(lineSeparator) || "\r".equals(lineSeparator)
                || "\n".equals(lineSeparator))
            return lineSeparator;
        return System.getProperty("line.separator");
    }


    /**
     * Вычисляет позиции объекта исходя из соответствующих позиций в ASK-дереве.
     * Позиции - это смещения начала и конца текста объекта в файле, в котором он находится.
     */
    public static SciTextPositions getPositions(final Flaggable askMarker, final
                                                SourceFileSymbol askFile) {
        // Offsets are read from askFile on every call rather than captured, so they follow later
        // changes to the file; the start is askMarker's lookup offset and the end is its plain
        // offset.
        SciTextPositions res = new SciTextPositions() {
            public int getEndOffset() {
                return askFile.getOffsetOf(askMarker);
            }

            public int getStartOffset() {
                return askFile.getLookupOffset(askMarker);
            }
        };
        return res;
    }


    /**
     * Returns the owner's FQName, or "__" when there is no owner, followed by '#' and an empty
     * signature part, e.g. "a.B#".
     */
    public static String getQualifiedName(MethodSymbol method) {
        String ownerName = (method.getOwnerClass() != null) ? (method
                .getOwnerClass().getFQName()) : "__";
        String sigName = "";
        StringBuffer sb = new StringBuffer(ownerName.length() + sigName.length() + 1);
        sb.append(ownerName);
        sb.append("#");
        sb.append(sigName);
        return sb.toString();
    }


    /**
     * Returns the owner FQName (or "__"), then '#', then getSignature: method foo(int) of a.B
     * gives "a.B#foo#(#int#)#". findMember compares against exactly this form.
     */
    public static String getQualifiedName(TypeSymbol member) {
        String ownerName = (member.getOwnerClass() != null) ? (member
                .getOwnerClass().getFQName()) : "__";
        String sigName = getSignature(member);
        StringBuffer sb = new StringBuffer(ownerName.length() + sigName.length() + 1);
        sb.append(ownerName);
        sb.append("#");
        sb.append(sigName);
        return sb.toString();
    }


    /**
     * Returns everything after the second '#' up to REFERENCE_END, including any later '#', so a
     * member keeps its owner: "<oiref:java#Member#a.B#x:oiref>" gives "a.B#x".
     */
    public static String getQualifiedNameFromUnique(String ustring) {
        if (ustring.startsWith(REFERENCE_START)
                && ustring.endsWith(REFERENCE_END)) {
            int hash = ustring.indexOf('#', REFERENCE_START.length());
            if (hash < 0)
                return null;
            hash = ustring.indexOf('#', hash + 1);
            if (hash < 0)
                return null;
            return ustring.substring(hash + 1, ustring.length()
                    - REFERENCE_END.length());
        }
        return null;
    }


    /**
     * Возвращает полную сигнатуру данной функции.
     */
    public static String getSignature(TypeSymbol member) {
        // A C++ function is an AskField too (its DeclarationBase is a ProgramField): only a field goes by its name alone
        if (member instanceof AskField && !(member instanceof AskFunction))
            return member.getName();
        // Builds the name, then "#(#", then the canonical parameter types separated by '#', then
        // "#)#". foo(int, char*) gives "foo#(#int#char*#)#", and foo() gives "foo#(##)#". The cast
        // assumes every non-field member is an AskFunction.
        AskFunction function = (AskFunction) member;
        StringBuffer sb = new StringBuffer(100);
        // The class name is the one written on a local definition, or otherwise the owner's simple
        // name. A cpp qualifier is cut after the last "::", so "ns::A" becomes "A", but a name
        // ending in "::" is left as is.
        String className = (function instanceof AskLocalMethod) ? ((AskLocalMethod) function)
                .getClassName()
                : function.getOwnerClass().getName();
        int pos = className == null ? -1 : className.lastIndexOf("::");
        if (pos != -1 && className.length() > pos + 2)
            className = className.substring(pos + 2);
        // A constructor gets CONSTRUCTOR_NAME only if its name equals that class name, and a
        // destructor gets DESTRUCTOR_NAME only if its name is '~' plus the class name; otherwise
        // the plain name is used.
        if (Modifiers.isConstructor(function.getModifiers())
                && function.getName().equals(className))
            sb.append(CONSTRUCTOR_NAME);
        else if (Modifiers.isDestructor(function.getModifiers())
                && function.getName().equals('~' + className))
            sb.append(DESTRUCTOR_NAME);
        else
            sb.append(function.getName());
        sb.append("#(#");
        Enumeration parameters = function.getFields();
        while (parameters.hasMoreElements()) {
            Declaration askParameter = (Declaration) parameters
                    .nextElement();
            // Each parameter type is canonicalised in the function's parent container through
            // getCanonicalText.
            sb.append(getCanonicalText(askParameter.getTypeRef(), function
                    .getParentContainer()));
            if (parameters.hasMoreElements())
                sb.append("#");
        }
        sb.append("#)#");
        return sb.toString();
    }


    /**
     * Reads the whole file through readFile and cuts out the object's range. Returns null when the
     * object has no positions, a negative start offset, or no file, which is always the case for
     * packages.
     */
    public static String getText(SciObject who) {
        SciTextPositions pos = who.getPositions();
        if (pos == null)
            return null;
        if (pos.getStartOffset() < 0)
            return null;
        VirtualFile file = getVirtualFileOf(who);
        if (file == null)
            return null;
        String text = readFile(file);
        return text.substring(pos.getStartOffset(), pos.getEndOffset());
    }


    /**
     * Builds "<oiref:" + the element's language + '#' + the language argument + '#' + the
     * qualified name + ":oiref>". The argument lands in the segment that
     * getElementTypeFromUniqueName and whichPartInUniqueName read as the element type.
     */
    public static String getUniqueName(String language, SciElement element) {
        String fullName = element.getQualifiedName();
        StringBuffer sb = new StringBuffer(fullName.length() + 30);
        sb.append(REFERENCE_START);
        sb.append(((SciObject) element).getLanguage());
        sb.append("#");
        sb.append(language);
        sb.append("#");
        sb.append(fullName);
        sb.append(REFERENCE_END);
        return sb.toString();
    }


    /**
     * Same layout with an empty first segment, so getLanguageFromUniqueName returns null for
     * package names.
     */
    public static String getUniqueName(String language, SciPackage element) {
        String fullName = element.getQualifiedName();
        StringBuffer sb = new StringBuffer(fullName.length() + 30);
        sb.append(REFERENCE_START);
        sb.append("#");
        sb.append(language);
        sb.append("#");
        sb.append(fullName);
        sb.append(REFERENCE_END);
        return sb.toString();
    }


    /**
     * A file maps to itself and any other object to its containing file; packages, and objects
     * without a containing file, give null.
     */
    private static VirtualFile getVirtualFileOf(SciObject who) {
        if (who instanceof SciPackage)
            return null;
        SciFileBase file;
        if (who instanceof SciFile)
            file = (SciFileBase) who;
        else
            file = (SciFileBase) who.getContainingFile();
        if (file == null)
            return null;
        return file.getVirtualFile();
    }


    /**
     * Compares name with each parameter declaration's getDefaultValue() text and returns true on
     * the first equal one; a null name gives false.
     */
    public static boolean hasEquallyNamedParameter(AskFunction member, String name) {
        if (name == null)
            return false;
        Enumeration fields = member.getFields();
        while (fields.hasMoreElements()) {
            Declaration askField = (Declaration) fields.nextElement();
            if (name.equals(askField.getDefaultValue()))
                return true;
        }
        return false;
    }


    /**
     * Returns true once two parameters give equal non-null getDefaultValue() text; nulls are
     * ignored. The work is quadratic in the parameter count because of Vector.contains.
     */
    public static boolean hasEquallyNamedParameters(AskFunction member) {
        Vector names = new Vector(10);
        Enumeration fields = member.getFields();
        while (fields.hasMoreElements()) {
            Declaration askField = (Declaration) fields.nextElement();
            String name = askField.getDefaultValue();
            if (name != null) {
                if (names.contains(name)) {
                    names.removeAllElements();
                    return true;
                } else
                    names.addElement(name);
            }
        }
        names.removeAllElements();
        return false;
    }


    /**
     * Canonicalises a language name ignoring case, e.g. "JAVA" gives "java", returning the literal
     * constant so that callers can compare it with ==. An unknown name is traced and stored under
     * its lower case with the spelling first seen, so "Foo" followed by "FOO" returns "Foo" both
     * times.
     */
    public static String internalizeLanguage(String string) {
        if (myLangMap == null) {
            myLangMap = new HashMap();
            myLangMap.put("design".toLowerCase(), "design");
            myLangMap.put("java".toLowerCase(), "java");
            myLangMap.put("cpp".toLowerCase(), "cpp");
            myLangMap.put("idl".toLowerCase(), "idl");
            myLangMap.put("comidl".toLowerCase(),
                    "comidl");
            myLangMap.put("ocobol".toLowerCase(),
                    "ocobol");
            myLangMap.put("delphi".toLowerCase(), "delphi");
            myLangMap.put("vbasic".toLowerCase(), "vbasic");
        }
        String res = (String) myLangMap.get(string.toLowerCase());
        if (res == null) {
            Diagnostic.trace("Language " + string
                    + " has no corresponding constant in SciLanguage.");
            myLangMap.put(string.toLowerCase(), string);
            return string;
        }
        return res;
    }


    /**
     * True when the class has property 7 or when isInterface accepts it.
     */
    public static boolean isAbstract(SciClass clazz) {
        return clazz.hasProperty(7) || isInterface(clazz);
    }


    /**
     * Compares the extension ignoring case, so "Foo.CLASS" is accepted.
     */
    public static boolean isCompiledClassFile(VirtualFile file) {
        return file.getExtension().equalsIgnoreCase("class");
    }


    /**
     * True for property 8; failing that, true when the tag list exists and holds an "interface"
     * tag.
     */
    public static boolean isInterface(SciClass clazz) {
        boolean res = clazz.hasProperty(8);
        if (!res) {
            SciTagList tags = clazz.getTagList();
            res = tags != null && tags.getTag("interface") != null;
        }
        return res;
    }


    /**
     * Compares references: true when getLanguage returns the same String object as language, as it
     * does for a known language passed as its literal name.
     */
    public static boolean isLanguageFile(VirtualFile file, String language) {
        return (getLanguage(file) == language);
    }


    /**
     * True when the extension, the text after the last '.', begins with "vf", e.g. "pkg.vfp";
     * false when there is no dot.
     */
    public static boolean isOldDesingPackage(String fName) {
        int pos = fName.lastIndexOf('.');
        if (pos < 0)
            return false;
        return fName.startsWith("vf", pos + 1);
    }


    /**
     * A package is physical when it has no files or its first file is not a MyVirtualFile; only
     * that first file is checked. Any other object is physical when it has a file that is not a
     * MyVirtualFile.
     */
    public static boolean isPhysical(SciObject who) {
        if (who instanceof SciPackage) {
            SciPackage pck = (SciPackage) who;
            Enumeration e = SciPackageManager.getInstance().files(pck);
            if (!e.hasMoreElements())
                return true;
            return !(e.nextElement() instanceof MyVirtualFile);
        }
        VirtualFile file = getVirtualFileOf(who);
        if (file == null)
            return false;
        return !(file instanceof MyVirtualFile);
    }


    /**
     * '\0' is in the list because removeWSFromSignature uses it for the positions before the start
     * and after the end of the text, so whitespace at either end is dropped.
     */
    private static boolean isSeparatorChar(char c) {
        switch (c) {
            case ' ':
            case '\t':
            case '\0':
            case '(':
            case ')':
            case '*':
            case '[':
            case ']':
            case '{':
            case '}':
            case '.':
            case '+':
            case '-':
            case '|':
            case '^':
            case '<':
            case '>':
            case '\\':
            case '!':
            case '?':
            case '%':
            case '&':
                return true;
        }
        return false;
    }


    /**
     * Counts the digit characters at the end of s: "abc12" gives 2, and "abc", null or an empty
     * string gives -1. The loop stops before the first character, so "12" gives 1, and an
     * all-digit string of length n gives n - 1.
     */
    public static int lastOndexOfNumber(String s) {
        if (s == null)
            return -1;
        int len = s.length();
        int result = len;
        for (int i = 1, j = len; i < j && Character.isDigit(s.charAt(len - i)); i++)
            result = i;
        if (result < len)
            return result;
        return -1;
    }


    /**
     * Marks the file, then each top-level class and all of its nested classes, depth-first.
     */
    public static void markModifiedRecursively(SciFile output) {
        ((SciFileBase) output).markModified();
        SciClassEnumeration enum_ = output.classes();
        while (enum_.hasMoreElements())
            markModifiedRecursively((SciClassBase) enum_.nextSciClass());
    }


    /**
     * Marks the class, then its inner classes recursively, depth-first.
     */
    public static void markModifiedRecursively(SciClassBase output) {
        ((SciObjectBase) output).markModified();
        SciClassEnumeration enum_ = output.innerClasses();
        while (enum_.hasMoreElements())
            markModifiedRecursively((SciClassBase) enum_.nextSciClass());
    }


    /**
     * Declaration files follow the language's rename options under the declaration key.
     */
    public static boolean needRenameDeclFile(SciFileBase file) {
        return myFROptions.isNeedRename(((SciObjectBase) file).getLanguage(),
                file.getVirtualFile().getShortName(), false);
    }


    /**
     * Only cpp keeps separate options for definition files; every other language returns true
     * without reading options.
     */
    public static boolean needRenameDefnFile(SciFileBase file) {
        if (((SciObjectBase) file).getLanguage() != "cpp")
            return true;
        return myFROptions.isNeedRename(((SciObjectBase) file).getLanguage(),
                file.getVirtualFile().getShortName(), true);
    }


    /********************** numbered properties utilities ******************************/
    public static String nextFileName(String origName) {
        String forCheck = "";
        // Increments the number before the extension: "Class3.java" gives "Class4.java" and
        // "Class.java" gives "Class1.java". A name without a dot is passed to nextName whole.
        int posPoint = origName.lastIndexOf('.');
        if (posPoint >= 0)
            return nextName(origName.substring(0, posPoint), true)
                    + "." + origName.substring(posPoint + 1);
        return nextName(origName, true);
    }


    /**
     * Finds the longest suffix that Integer.parseInt accepts, growing it one character at a time
     * from the end. With inc, that value plus one replaces it: "file12" gives "file13", "12" gives
     * "13" and "file" gives "file1". Without inc, the suffix is replaced by the shared
     * myNameCounter, so "file12" gives "file1" on the first such call.
     */
    public static String nextName(String origName, boolean inc) {
        int pos = origName.length();
        int val = 0;
        int num = 0;
        while (pos > 0) {
            pos--;
            try {
                val = Integer.parseInt(origName.substring(pos));
            } catch (NumberFormatException e) {
                pos++;
                break;
            }
        }
        if (inc) {
            val++;
            num = val;
        } else
            num = myNameCounter++;
        return origName.substring(0, pos) + Integer.toString(num);
    }


    /**
     * Each call returns one more than the previous call, starting from 1.
     */
    public static long nextTimeStamp() {
        return ++myTimeStamp;
    }


    /**
     * Places one copied definition for classMember and returns the file that holds its group. With
     * no file yet, the definition is copied through the Sci model's copy(), and the copy's source
     * file becomes the group's file. Later calls add symbol copies to that same file. In both
     * cases the copy is renamed to the member's name and bound as its definition.
     */
    private static SourceFileSymbol pasteDef2AskFile(AskLocalMethod askDef, SciMemberType classMember, SourceFileSymbol copyFile) {
        if (copyFile == null) {
            SciMemberDefinitionBase copyDef = (SciMemberDefinitionBase) ((SciObjectBase) SciMemberDefinitionBase.create(askDef)).copy();
            AskLocalMethod copyElem = (AskLocalMethod) ((SciSymbol) copyDef).getAskSymbol();
            copyElem.setName(classMember.getName());
            ((SciObjectBase) copyDef).markModified();
            classMember.setAskDefinition(copyElem);
            copyFile = copyElem.getSourceFile();
        } else {
            AskLocalMethod copiedDef = (AskLocalMethod) copyFile.addSymbolCopy(null, false, askDef);
            copiedDef.setName(classMember.getName());
            classMember.setAskDefinition(copiedDef);
        }
        return copyFile;
    }


    /**
     * Commits the model's state for the file before reading. A MyVirtualFile returns its content
     * directly. Other files are read through a Reader in READ_BY-sized chunks until read returns
     * -1, and the reader is closed in finally.
     */
    public static String readFile(VirtualFile file) {
        try {
            Reader reader;
            SciModelBase.getInstance().commit(file);
            if (file instanceof MyVirtualFile)
                return ((MyVirtualFile) file).getString(SciModelBase.getInstance());
            reader = file.getReader(SciModelBase.getInstance());
            try {
                StringBuffer sb = new StringBuffer(READ_BY);
                char[] chars = new char[READ_BY];
                int len;
                while (true) {
                    len = reader.read(chars, 0, READ_BY);
                    if (len == -1)
                        break;
                    sb.append(chars, 0, len);
                }
                return sb.toString();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // The reader is closed before this path is reached.
            setIdeMessage(CANT_READ + (file == null ? DUMMY_STRING : file.getURL()));
        }
        // After an IOException, the IDE receives CANT_READ plus the URL and DUMMY_STRING is
        // returned, so callers cannot tell a failed read from content equal to it.
        return DUMMY_STRING;
    }


    /**
     * Checks existence and readability first; on failure it reports CANT_READ and returns
     * DUMMY_BYTES without committing. Otherwise it commits and reads all bytes in one call.
     */
    public static byte[] readFileBytes(VirtualFile file) {
        if (!file.exists() || !file.isReadable()) {
            setIdeMessage(CANT_READ + (file == null ? DUMMY_STRING : file.getURL()));
            return DUMMY_BYTES;
        }
        SciModelBase.getInstance().commit(file);
        try {
            return file.getArrayOfBytes(SciModelBase.getInstance());
        } catch (IOException e) {
            setIdeMessage(CANT_READ + (file == null ? DUMMY_STRING : file.getURL()));
        }
        return DUMMY_BYTES;
    }


    /**
     * Runs the language's SourceFormatter over the file text, if one is registered. Only when the
     * text changes is the symbol released, the file rewritten and a new symbol fetched from the
     * model. Callers must go on with the returned symbol, since the argument may have been
     * released.
     */
    public static SourceFileSymbol reformat(SourceFileSymbol oldFile) {
        SourceFormatter helper = LanguageRegistry.lookup(oldFile.getLanguageName());
        if (helper != null) {
            String oldContent = readFile(oldFile.getFile2());
            String newContent = helper.format(oldContent);
            if (!oldContent.equals(newContent)) {
                VirtualFile file = oldFile.getFile2();
                SciModelBase.getInstance().releaseFile(oldFile);
                writeFile(file, newContent);
                oldFile = SciModelBase.getInstance().getFile(oldFile.getLanguageName(), oldFile.getFile2());
            }
        }
        return oldFile;
    }


    /**
     * Drops each space or tab that has a separator character on either side and turns the
     * remaining tabs into spaces. "Map < int > *" becomes "Map<int>*", while "unsigned int" keeps
     * its single space. Null, and strings with no space or tab, are returned as given.
     */
    public static String removeWSFromSignature(String srcSign) {
        if (srcSign == null
                || (srcSign.indexOf(' ') == -1 && srcSign.indexOf('\t') == -1))
            return srcSign;
        int len = srcSign.length();
        StringBuffer res = new StringBuffer(len);
        for (int i = 0; i < len; i++) {
            char c = srcSign.charAt(i);
            if (c == ' ' || c == '\t') {
                char nextChar = i + 1 < len ? srcSign.charAt(i + 1) : '\0';
                char prevChar = i != 0 ? srcSign.charAt(i - 1) : '\0';
                if (isSeparatorChar(nextChar) || isSeparatorChar(prevChar))
                    continue;
            }
            res.append(c == '\t' ? ' ' : c);
        }
        return res.toString();
    }


    /**
     * When the file's base name (the text before the last '.', or the whole name) matches oldName
     * by FileName.equals, the base is replaced and the extension kept: "A.java" with A → B becomes
     * "B.java". Equal old and new names do nothing.
     */
    public static void renameFileOnClassRename(SciFile file, String oldName,
                                               String newName) {
        if (newName.equals(oldName))
            return;
        String fileName = file.getName();
        int posPoint = fileName.lastIndexOf('.');
        if (posPoint < 0)
            posPoint = fileName.length();
        if (FileName.equals(fileName.substring(0, posPoint), oldName))
            file.setName(newName + fileName.substring(posPoint));
    }


    /**
     * Returns whatever saveRenameData last stored on this object under RENAME_DATA_KEY.
     */
    public static Object restoreRenameData(SciObject object) {
        return object.getUserProperty(RENAME_DATA_KEY);
    }


    public static void saveRenameData(SciObject object, Object data) {
        object.setUserProperty(RENAME_DATA_KEY, data);
    }


    /**
     *   - define default name for empty file
     * @param file SourceFileSymbol
     */
    public static void setDefaultFileName(SourceFileSymbol file) {
        // The base name is "unit1" for delphi; otherwise it is the first symbol's class name, or
        // for a function definition the short name of its class, or "file". Only the first symbol
        // is examined. helper.getDefaultFileName() is appended after a '.', and an IOException
        // from the rename is only traced.
        Language helper = InstanceHolder.getInstance().getLanguageByName(file.getLanguageName());
        String fileName = "file";
        if (file.getLanguageName() == "delphi")
            fileName = "unit1";
        else {
            Enumeration allElements = file.getSymbols();
            if (allElements.hasMoreElements()) {
                SourceSymbol emt = (SourceSymbol) allElements.nextElement();
                if (emt instanceof ClassSymbol)
                    fileName = ((ClassSymbol) emt).getName();
                else if (emt instanceof AskLocalMethod)
                    fileName = SciModelBase.getInstance().getLanguageHelper(file.getLanguageName()).getShortClassName(((AskLocalMethod) emt).getClassName());
            }
        }
        try {
            file.getFile2()
                    .setShortName(fileName + '.'
                            + helper.getDefaultFileName(),
                    SciModelBase.getInstance());
        } catch (IOException e) {
            Diagnostic.trace(e);
        }
    }


    /**
     * Устанавливает новое имя класс по членстве в исходнике заданного объявления.
     * Это необходимо при изменении имени класса или, например, при переносе данного объявления функции из одного класса в другой.
     * @param fun      объявление функции
     * @param clazz    класс-обладатель
     */
    public static void setDefinitionClassName(AskLocalMethod fun, ClassSymbol clazz) {
        // The new class name is the class as the language helper qualifies it relative to the
        // function's own scope.
        Language helper = InstanceHolder.getInstance().getLanguageByName(fun.getLanguageName());
        fun.setClassName(helper.qualifiedNameOf(clazz, fun.getScope()));
    }


    public static void setIdeMessage(String msg) {
        IdeAccess.setErrorMessageInfo(msg);
    }


    /**
     * Wraps each direct symbol through Factory and dispatches by kind. Scopes visit themselves,
     * variables visit their initial value's ASK expression with the variable as owner, and
     * functions visit their body when there is one. Symbols of any other kind are skipped.
     */
    public static void visitExpressions(ContainerSymbol scope, SciExpressionVisitor visitor) {
        Enumeration enum_ = scope.getSymbols();
        while (enum_.hasMoreElements()) {
            SciElement element = Factory.createElement(enum_.nextElement());
            if (element instanceof SciScope)
                ((SciScope) element).visitExpressions(visitor);
            else if (element instanceof SciVariable) {
                SciVariable var = (SciVariable) element;
                SciExpression value = var.getInitialValue();
                if (value != null)
                    SciExpressionBase.visitExpressions(visitor, ((SciExpressionBase) value).getAskExpression(), (SciObjectBase) element);
            } else if (element instanceof SciFunction) {
                SciFunction func = (SciFunction) element;
                SciScope body = func.getBody();
                if (body != null) {
                    body.visitExpressions(visitor);
                }
            }
        }
    }


    /**
     * Same dispatch as the overload above, with point also passed to variable initialisers and
     * function bodies.
     */
    public static void visitExpressions(ContainerSymbol scope, SciExpressionVisitor visitor, int point) {
        Enumeration enum_ = scope.getSymbols();
        while (enum_.hasMoreElements()) {
            SciElement element = Factory.createElement(enum_.nextElement());
            if (element instanceof SciScope)
                ((SciScope) element).visitExpressions(visitor);
            else if (element instanceof SciVariable) {
                SciVariable var = (SciVariable) element;
                SciExpression value = var.getInitialValue();
                if (value != null)
                    SciExpressionBase.visitExpressions(visitor, ((SciExpressionBase) value).getAskExpression(), (SciObjectBase) element, point);
            } else if (element instanceof SciFunction) {
                SciFunction func = (SciFunction) element;
                SciScope body = func.getBody();
                if (body != null) {
                    body.visitExpressions(visitor, point);
                }
            }
        }
    }


    /**
     * Statement walk: only scopes and function bodies are visited; variables are not.
     */
    public static void visitStatements(ContainerSymbol scope, SciStatementVisitor visitor) {
        Enumeration enum_ = scope.getSymbols();
        while (enum_.hasMoreElements()) {
            SciElement element = Factory.createElement(enum_.nextElement());
            if (element instanceof SciScope)
                ((SciScope) element).visitStatements(visitor);
            else if (element instanceof SciFunction) {
                SciFunction func = (SciFunction) element;
                SciScope body = func.getBody();
                if (body != null) {
                    body.visitStatements(visitor);
                }
            }
        }
    }


    /**
     * Same walk as above, passing point to nested scopes and to function bodies.
     */
    public static void visitStatements(ContainerSymbol scope, SciStatementVisitor visitor, int point) {
        Enumeration enum_ = scope.getSymbols();
        while (enum_.hasMoreElements()) {
            SciElement element = Factory.createElement(enum_.nextElement());
            if (element instanceof SciScope)
                ((SciScope) element).visitStatements(visitor, point);
            else if (element instanceof SciFunction) {
                SciFunction func = (SciFunction) element;
                SciScope body = func.getBody();
                if (body != null) {
                    body.visitStatements(visitor, point);
                }
            }
        }
    }


    /**
     * Classifies the selection startPos..endPos by the segment of a unique name that holds it; it
     * returns NOTHING when the selection crosses a '#' boundary or lies in a marker. In
     * "<oiref:java#Class#a.B:oiref>", '#' sits at 11 and 17 and the end marker starts at 21. So
     * 7..11 is LANGUAGE, 12..17 is ELEMENT_TYPE and 18..21 is CLASS_NAME.
     */
    public static int whichPartInUniqueName(String ustring, int startPos, int endPos) {
        if (ustring.startsWith(REFERENCE_START)
                && ustring.endsWith(REFERENCE_END)) {
            int languageEnd = ustring.indexOf('#', REFERENCE_START.length()), pos;
            if (languageEnd < 0)
                return NOTHING;
            if (startPos <= languageEnd)
                return REFERENCE_START.length() <= startPos
                        && endPos <= languageEnd ? LANGUAGE : NOTHING;
            pos = ustring.indexOf('#', languageEnd + 1);
            if (pos < 0)
                return NOTHING;
            if (startPos <= pos)
                return languageEnd < startPos && endPos <= pos ? ELEMENT_TYPE
                        : NOTHING;
            // Interned so that it can be compared with the element-type constants using ==.
            String elementType = ustring.substring(languageEnd + 1, pos).intern();
            if (elementType == CLASS) {
                int endPartStart = ustring.length() - REFERENCE_END.length();
                return pos < startPos && endPos <= endPartStart ? CLASS_NAME : NOTHING;
            } else if (elementType == PACKAGEDIR) {
                int endPartStart = ustring.length() - REFERENCE_END.length();
                return pos < startPos && endPos <= endPartStart ? PACKAGEDIR_NAME : NOTHING;
            } else if (elementType == MEMBER) {
                pos = ustring.indexOf('#', pos + 1);
                if (pos < 0)
                    return NOTHING;
                if (startPos <= pos)
                    return languageEnd < startPos && endPos <= pos ? CLASS_NAME : NOTHING;
                int nextPos = ustring.indexOf('#', pos + 1);
                if (nextPos < 0) {
                    int endPartStart = ustring.length() - REFERENCE_END.length();
                    return pos < startPos && endPos <= endPartStart ? MEMBER_NAME : NOTHING;
                }
                if (startPos <= nextPos)
                    return pos < startPos && endPos <= nextPos ? MEMBER_NAME : NOTHING;
                // In the parameter part, a selection counts as one parameter type unless a '#'
                // lies at or after startPos and before endPos.
                nextPos = ustring.indexOf('#', startPos);
                return nextPos > 0 && nextPos < endPos ? NOTHING : PARAMETER_TYPE;
            } else if (elementType == EXTENDS || elementType == IMPLEMENTS) {
                pos = ustring.indexOf('#', pos + 1);
                if (pos < 0)
                    return NOTHING;
                if (startPos <= pos)
                    return languageEnd < startPos && endPos <= pos ? CLASS_NAME
                            : NOTHING;
                // After the class name, extends and implements names run to the end, so any start
                // beyond that '#' qualifies.
                return startPos > pos ? ((elementType == EXTENDS) ? EXTENDS_NAME
                        : IMPLEMENTS_NAME)
                        : NOTHING;
            }
            if (Diagnostic.isTraceEnabled())
                Diagnostic.locatedTrace("unknown element type : " + elementType);
            return NOTHING;
        }
        return NOTHING;
    }


    /**
     * Writes the whole string through the file's Writer, which is closed in finally; a
     * MyVirtualFile also receives it through setString. An IOException becomes a CANT_WRITE
     * message to the IDE.
     */
    public static void writeFile(VirtualFile file, String content) {
        try {
            if (file instanceof MyVirtualFile)
                ((MyVirtualFile) file).setString(content, SciModelBase
                        .getInstance());
            Writer writer = file.getWriter(SciModelBase.getInstance());
            try {
                writer.write(content.toCharArray());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            setIdeMessage(CANT_WRITE
                    + (file == null ? DUMMY_STRING : file.getURL()));
        }
    }


    /**
     * Unlike writeFile, an IOException here is only traced and no IDE message is sent.
     */
    public static void writeFileBytes(VirtualFile file, byte[] bytes) {
        try {
            OutputStream writer = file.getOutputStream(SciModelBase.getInstance());
            try {
                writer.write(bytes);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            Diagnostic.trace(e);
        }
    }

    /* ----------------------- inner classes ---------------------------- */
    static class OptionsRenameFile {
        /**
         * Cache key for cpp definition-file options, kept apart from the "cpp" key used for cpp
         * declaration files.
         */
        public static final String KEY_CPPDEF = "cpp_!!_";

        /**
         * Option names are CODEGEN + language + a suffix, e.g.
         * "codegen.cpp.rename_definition_files" or "codegen.java.rename_files.default".
         */
        public static final String CODEGEN = "codegen.";
        public static final String FILES = ".rename_files";
        public static final String DEFNFILES = ".rename_definition_files";
        public static final String DECLFILES = ".rename_declaration_files";
        public static final String DEFAULT = ".rename_files.default";
        /**
         * Built-in name prefixes, separated by ';', used when renaming is off and no default
         * option is set.
         */
        public static final String DEF_CPP = "Class;Interface;Template;Struct;Union";
        public static final String DEF_JAVA = "Class;Interface;EInterface";
        public static final String DEF_IDL = "Interface;Valuetype;Struct;Exception";
        public static final String DEF_COMIDL = "Interface";
        public static final String TRUE = "true";

        /**
         * Maps language key to LangRenameFileData. It stays null until init finds a Config, and it
         * is cleared on each matching config change so entries are read again.
         */
        public HashMap myLangsData = null;

        /**
         * Parsed options for one language: the rename flag and, only when the flag is false, the
         * prefixes split on ',', ';' or space.
         */
        static final class LangRenameFileData {
            public boolean myRenameFlag;
            public Vector myPrefixes = new Vector(10);

            public LangRenameFileData(boolean rename_flag, String data) {
                myRenameFlag = rename_flag;
                if (!rename_flag && data != null) {
                    StringTokenizer stok = new StringTokenizer(data, ",; ");
                    while (stok.hasMoreTokens())
                        myPrefixes.addElement(stok.nextToken());
                }
            }
        }


        public OptionsRenameFile() {
        }

        /**
         * Keys cpp definition options under KEY_CPPDEF and everything else under the language
         * name, so non-cpp languages share one entry for both isDef values. This matches
         * readLangData, which tells the two apart only for cpp. A miss is read and stored.
         */
        private LangRenameFileData getLangData(String language, boolean isDef) {
            String keyLang = language == "cpp" && isDef ? KEY_CPPDEF
                    : language;
            LangRenameFileData res = (LangRenameFileData) myLangsData.get(keyLang);
            if (res != null)
                return res;
            res = readLangData(language, isDef);
            myLangsData.put(keyLang, res);
            return res;
        }


        /**
         * Creates the cache and subscribes to config changes only once. When no Config exists yet,
         * myLangsData stays null, so isNeedRename returns true and retries init on later calls.
         */
        private void init() {
            if (myLangsData != null)
                return;
            Config cfg = ConfigAccess.getConfig();
            if (cfg == null)
                return;
            myLangsData = new HashMap();
            cfg.addPropertyChangeListener(new FileRenameConfigKeyFilter(),
                    new PropertyChangeListener() {
                        public void propertyChange(PropertyChangeEvent e) {
                            myLangsData.clear();
                        }
                    });
        }


        /**
         * java and design always rename. Otherwise a file is renamed when the flag is on, when the
         * name is empty, or when the name is a prefix optionally followed by a number and then '.'
         * or the end. With prefix "Class", "Class.h" and "Class12.h" qualify but "Classic.h" does
         * not, and "Class99999999999.h" fails because parseInt overflows.
         */
        public boolean isNeedRename(String language, String fileName, boolean isDef) {
            if (language == "java" || language == "design")
                return true;
            if (myLangsData == null)
                init();
            if (myLangsData == null)
                return true;
            LangRenameFileData ld = getLangData(language, isDef);
            if (ld == null || ld.myRenameFlag)
                return true;
            if (fileName == null || fileName.length() == 0)
                return true;
            for (int i = 0, ic = ld.myPrefixes.size(); i < ic; i++) {
                String pref = (String) ld.myPrefixes.elementAt(i);
                if (fileName.startsWith(pref)) {
                    int len = pref.length();
                    if (fileName.length() == len)
                        return true;
                    // A '.' right after the prefix means the bare prefix plus an extension, which
                    // counts as a match.
                    char ch = fileName.charAt(len);
                    if (ch == '.')
                        return true;
                    if (!Character.isDigit(ch))
                        continue;
                    String str = fileName.substring(len);
                    int posPoint = str.indexOf('.');
                    if (posPoint != -1)
                        str = str.substring(0, posPoint);
                    try {
                        Integer.parseInt(str);
                        return true;
                    } catch (NumberFormatException e) {
                        continue;
                    }
                }
            }
            return false;
        }


        /**
         * Reads codegen.<lang>.rename_files, or for cpp .rename_definition_files or
         * .rename_declaration_files; a missing config or value counts as true. When renaming is
         * off, prefixes come from codegen.<lang>.rename_files.default or the built-in list. A
         * language with no built-in list gets null, which yields no prefixes, so no name matches.
         */
        private LangRenameFileData readLangData(String language, boolean isDef) {
            String langOption = CODEGEN + language;

            String filesOption;
            if (language == "cpp")
                filesOption = langOption + (isDef ? DEFNFILES : DECLFILES);
            else
                filesOption = langOption + FILES;
            String option = TRUE;
            IPropertiesRO cfg = ConfigAccess.getConfig();
            if (cfg != null)
                option = cfg.getProperty(filesOption, TRUE);
            // The option text is converted to a boolean, with true as the default.
            boolean rename_flag = com.cyrenia.openapi.util.properties.
                    PropertyUtil.getBoolean(option, true);

            option = "";
            if (!rename_flag) {
                String defaultOption = langOption + DEFAULT;
                option = null;
                if (cfg != null)
                    option = cfg.getProperty(defaultOption, null);

                if (option == null) {
                    if (language == "java")
                        option = DEF_JAVA;
                    else if (language == "cpp")
                        option = DEF_CPP;
                    else if (language == "idl")
                        option = DEF_IDL;
                    else if (language == "comidl")
                        option = DEF_COMIDL;
                }
            }
            return new LangRenameFileData(rename_flag, option);
        }
    }


    /**
     * Holds the cpp.files_from_search_path.editable flag. It is loaded when the class initialises
     * and reloaded whenever exactly that key changes; an unset option means false.
     */
    public static class CppEditingImported {
        public static boolean myFlagEditable = false;
        public static final String KEY
                = "cpp.files_from_search_path.editable";

        static {
            // Loaded before the listener is registered, so the flag already holds the config value
            // on the first isAllowed call.
            loadOptions();

            ((ConfigCoreRO) ConfigAccess.getConfigCore())
                    .addPropertyChangeListener(new UnaryPredicate() {
                                                   public boolean execute(Object key) {
                                                       return ((String) key).equals(KEY);
                                                   }
                                               },
                            new PropertyChangeListener() {
                                public void propertyChange(PropertyChangeEvent e) {
                                    loadOptions();
                                }
                            });
        }


        /**
         * Returns the cached flag without reading the config again.
         */
        public static boolean isAllowed() {
            if (Diagnostic.DEBUG)
                Diagnostic.out("CppEditingImported - allowed : " + myFlagEditable);
            return myFlagEditable;
        }


        private static void loadOptions() {
            myFlagEditable = com.cyrenia.openapi.util.properties.
                    PropertyUtil.getBoolean(
                    ((IPropertiesRO) ConfigAccess.getConfigCore()).getProperty(KEY, null),
                    false);
            if (Diagnostic.DEBUG)
                Diagnostic.out("CppEditingImported - load : " + myFlagEditable);
        }
    }
}
