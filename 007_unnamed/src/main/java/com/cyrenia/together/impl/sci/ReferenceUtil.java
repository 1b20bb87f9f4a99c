/*
 * Resolves textual references in the source model to classes and members, and writes references
 * back, adding the imports, includes or forward declarations the target language needs.
 * makeReferenceTo is the central step: setReferencedClass picks a reference kind from the language
 * and the place of use, calls it and stores the returned text, while processReference first looks
 * the class up by name. For Java it may shorten a qualified name and call addImportStatement,
 * which switches to an on-demand import once enough classes of one package are imported. The two
 * switches it reads are static fields that a configuration listener reloads. The include helpers
 * walk C++ include chains so that a function's definition file only gets includes for classes it
 * cannot reach already.
 */
package com.cyrenia.together.impl.sci;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.impl.sci.rename.RefIterator;
import com.cyrenia.together.impl.sci.rename.RefIteratorImpl;
import com.cyrenia.together.service.ask.AskField;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.configCore.ConfigCoreRO;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.AskFunction;
import unnamed.ClassNamed;
import unnamed.ClassMember;
import unnamed.CppSourceFile;
import unnamed.InstanceHolder;
import unnamed.Language;
import unnamed.SourceSymbol;
import unnamed.MemberContainer;
import unnamed.Declaration;
import unnamed.AskFile;
import unnamed.AskImport;
import unnamed.AskLocalMethod;
import unnamed.AskTypeNode;
import unnamed.TypeRef;
import unnamed.ClassNameEntry;
import unnamed.IncludeResolver;
import unnamed.ClassSymbol;
import unnamed.IncludeDirective;
import unnamed.IncludeEntry;
import unnamed.Modifiers;

public class ReferenceUtil {
    /**
     * Kind matters only for cpp, idl and comidl: a comment reference changes no file, a weak one
     * may add what the debug message calls a forward declaration, and a normal one adds an
     * include.
     */
    public static final int COMMENT_REFERENCE = 1;
    public static final int WEAK_REFERENCE = 2;
    public static final int NORMAL_REFERENCE = 3;

    /**
     * Both fields are filled by loadOptions and read by makeReferenceTo and addImportStatement.
     */
    public static boolean myAddImportStatements;
    public static int myNumOfClassesToImportOnDemandUse;

    static {
        loadOptions();
        ((ConfigCoreRO)ConfigAccess.getConfigCore()).addPropertyChangeListener(new UnaryPredicate() {
                public boolean execute(Object arg) {
                    return ((String)arg).startsWith("autoformat");
                }
        }, new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    ReferenceUtil.loadOptions();
                }
        });
    }

    private static void addImportStatement(AskFile file, ClassSymbol cls) {
        // Nested classes are imported through their outermost class, so p.Outer.Inner adds an
        // import of p.Outer.
        while (cls.getParentContainer() instanceof ClassSymbol) {
            cls = (ClassSymbol)cls.getParentContainer();
        }
        String packageName = ((AskFile)cls.getSourceFile()).getPackageName();;
        Enumeration en = file.getImports();
        String fqName = cls.getFQName();
        while (en.hasMoreElements()) {
            String otherName = ((AskImport)en.nextElement()).getImportedName();
            // An exact single-class import already present means nothing to do, and the file is
            // not marked modified.
            if (otherName.equals(fqName)) {
                // already imported
                return;
            }
        }
        if (packageName != null ) {
            int counter = 0;
            en = file.getImports();
            while (en.hasMoreElements()) {
                String importedPackage = ((AskImport)en.nextElement()).getPackageName();
                if (packageName.equals(importedPackage)) {
                    counter ++;
                    // The count is of imports already present. With a threshold of 3 and two
                    // imports from p, a third class gets its own import, and the next class from p
                    // replaces all three by p.*. The default threshold, Integer.MAX_VALUE, never
                    // triggers this.
                    if (counter >= myNumOfClassesToImportOnDemandUse) {
                        // set import on demand for this class
                        en = file.getImports();
                        // A fresh enumeration is needed because the counting one stopped partway;
                        // every import of the package is removed before the wildcard is added.
                        while (en.hasMoreElements()) {
                            AskImport askImport = (AskImport)en.nextElement();
                            if (packageName.equals(askImport.getPackageName())) {
                                file.removeImport(askImport);
                            }
                        }
                        file.addImport(new StringBuffer().append(packageName).append(".*").toString());
                        Util.markModifiedRecursively(Factory.createFile(file));
                        return;
                    }
                }
            }
        }
        // Reached for classes in the default package, or while the package's import count stays
        // below the threshold.
        file.addImport(cls.getFQName());
        Util.markModifiedRecursively(Factory.createFile(file));
    }

    public static ClassSymbol getReferencedAskClass(String refText, MemberContainer container, String languageID) {
        // Returns null for null input and for a language name the instance holder does not know.
        if (refText == null || container == null) return null;
        Language lang = InstanceHolder.getInstance().getLanguageByName(languageID);
        return lang == null ? null : lang.lookupClassIn(refText, container);
    }

    public static SciElement getReferencedElement(SciElement element, String refText) {
        if (((SciObject)element).getLanguage() == "design") return null;
        if (!(element instanceof SciSymbol)) return null;
        SourceSymbol symbol = ((SciSymbol)element).getAskSymbol();
        Language language = InstanceHolder.getInstance().getLanguageByName(((SciObject)element).getLanguage());
        MemberContainer container = symbol.getParentContainer();
        // Reference text forms: "Cls" names a class, "#m" a member of the current class, "Cls#m" a
        // member by name, and "Cls#m(T a, U b)" a method by its parameter types.
        int idx = refText.indexOf('#');
        if (idx < 0) {
            ClassSymbol cls = language.lookupClassIn(refText, container);
            if (cls == null) return null;
            return Factory.createClass(cls);
        }
        ClassSymbol ownerClass = null;
        if (idx == 0) {
            // With "#m" the owner is the symbol itself when it is a class, otherwise its enclosing
            // class; a symbol outside any class gives null.
            if (symbol instanceof ClassSymbol) {
                ownerClass = (ClassSymbol)symbol;
            }
            else {
                if (symbol.getParentContainer() instanceof ClassSymbol) {
                     ownerClass = (ClassSymbol)symbol.getParentContainer();
                }
            }
        }
        else {
            ownerClass = language.lookupClassIn(refText.substring(0, idx), container);
        }
        if (ownerClass == null) return null;
        String memberName = refText.substring(idx + 1);
        if (refText.endsWith(")")) {
            int pos = refText.indexOf('(', idx + 1);
            if (pos < 0) return null;
            memberName = refText.substring(idx + 1, pos);
            StringBuffer sb = new StringBuffer();
            sb.append(memberName);
            // A newly made attribute serves only as a scratch TypeRef, so each parameter type can
            // be set as text and canonicalized in the scope of the referring container.
            TypeRef ref = ((AskField)((SciMemberType)(SciModelBase.getInstance().getFactory(((SciObject)element).getLanguage()).newAttribute())).getAskMember()).getTypeRef();
            StringTokenizer st = new StringTokenizer(refText.substring(pos + 1, refText.length() - 1), ",");
            sb.append("#(#");
            while (st.hasMoreTokens()) {
                String part = st.nextToken().trim();
                int p = part.indexOf(' ');
                // Parameter names are dropped, so "int count" becomes "int".
                if (p >= 0) {
                    part = part.substring(0, p);
                }
                ref.setText(part);
                sb.append(Util.getCanonicalText(ref, container));
                if (st.hasMoreTokens()) {
                    sb.append("#");
                }
            }
            // For "Cls#m(int a, String s)" the signature becomes m#(#<int>#<String>#)#, with each
            // type in canonical form; "Cls#m()" yields m#(##)#.
            sb.append("#)#");
            return SciUtil.findMemberBySignature(Factory.createClass(ownerClass), sb.toString(), true);
        }
        else {
            // Without a parameter list an exact signature match wins; otherwise the first member
            // from allMembers with that name is returned.
            SciMember member = SciUtil.findMemberBySignature(Factory.createClass(ownerClass), memberName, true);
            if (member != null) return member;
            Enumeration e = SciUtil.allMembers(Factory.createClass(ownerClass), true);
            while (e.hasMoreElements()) {
                member = (SciMember)e.nextElement();
                if (member.getName().equals(memberName)) return member;
            }
        }
        return null;
    }

    private static void loadOptions() {
        IPropertiesRO config = ConfigAccess.getConfigCore();
        myAddImportStatements = PropertyUtil.getBoolean(config.getProperty("autoformat.java.optimize.imports.addImportStatements", null), false);
        // Defaults when the properties are unset: imports are not added and on-demand imports are
        // never used.
        myNumOfClassesToImportOnDemandUse = PropertyUtil.getInt(config.getProperty("autoformat.java.optimize.imports.numOfClassesToImportOnDemandUse", null), Integer.MAX_VALUE);
    }

    public static String makeReferenceTo(SourceSymbol symbol, ClassSymbol classSymbol, int kind) {
        String languageId = symbol.getShortName2();
        Language language = InstanceHolder.getInstance().getLanguageByName(languageId);
        String fqName = classSymbol.getFQName();
        String shortName = classSymbol.getName();
        String refText = language.qualifiedNameOf(classSymbol, symbol.getParentContainer());
        if (languageId == "java") {
            // check below if name needs to be shortened
            Enumeration en = ((AskFile)symbol.getSourceFile()).getImports();
            while (en.hasMoreElements()) {
                String otherName = ((AskImport)en.nextElement()).getImportedName();
                // An import clashes when its last name part equals the class's short name. With
                // short name List, "a.b.List" clashes but "a.b.MyList" does not, because the
                // character before the match must be a dot. A clash returns the fully qualified
                // name and adds no import.
                if (otherName.endsWith(shortName) && !otherName.equals(fqName)) {
                    int pos = otherName.length() - shortName.length();
                    if (pos == 0 || otherName.charAt(pos - 1) == '.') {
                        // clash with other names
                        return fqName;
                    }
                }
            }
            String packageName = ((AskFile)classSymbol.getSourceFile()).getPackageName();
            if (packageName != null) {
                // shorten fully qualified name
                if (myAddImportStatements && refText.startsWith(packageName + ".")) {
                    addImportStatement((AskFile)symbol.getSourceFile(), classSymbol);
                    refText = refText.substring(packageName.length() + 1);
                }
            }
            else {
                // A class in the default package is imported into a file that has a package
                // regardless of myAddImportStatements, and refText is not shortened.
                if (((AskFile)symbol.getSourceFile()).getPackageName() != null) {
                    // add import statement for the class
                    addImportStatement((AskFile)symbol.getSourceFile(), classSymbol);
                }

            }
        }
        else if (languageId == "cpp" ||
                   languageId == "idl"       ||
                   languageId == "comidl") {
            switch (kind) {
                case WEAK_REFERENCE:
                    String className = classSymbol.getFQName();
                    if (Diagnostic.DEBUG) Diagnostic.out("Add FWD for class: " + className + " from file: " + classSymbol.getSourceFile().getName() + "\n     to file: " +  symbol.getSourceFile().getName());
                    // The class counts as found when it lives in the referring file itself.
                    boolean found = symbol.getSourceFile() != classSymbol.getSourceFile() ? false : true;
                    if (!found) {
                        // Next, the class names the file already lists are searched, then the
                        // classes it declares.
                        Enumeration en = ((CppSourceFile)symbol.getSourceFile()).getFiles();
                        while (en.hasMoreElements()) {
                            ClassNameEntry entry = (ClassNameEntry)(en.nextElement());
                            if (className.equals(entry.getName())) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            Enumeration is = symbol.getSourceFile().getClasses();
                            while (is.hasMoreElements()) {
                                ClassSymbol clsDecl = (ClassSymbol)is.nextElement();
                                if (className.equals(clsDecl.getFQName())) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                    }
                    // When the class is still not found, the file's include entries are checked
                    // through the language's include resolver, and getNode runs only if none of
                    // them reaches the class's file. The file is marked modified in either case.
                    if (!found) {
                        CppSourceFile fpm = (CppSourceFile)symbol.getSourceFile();
                        Enumeration en = fpm.getPackages();
                        while(en.hasMoreElements()) {
                            IncludeEntry is = (IncludeEntry)(en.nextElement());
                            if (((IncludeResolver)language).includesFile(is, classSymbol.getSourceFile().getPath())) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            fpm.getNode(classSymbol);
                        }
                        Util.markModifiedRecursively(Factory.createFile(fpm));
                    }
                    break;
                case NORMAL_REFERENCE:
                    CppSourceFile fpm = (CppSourceFile)symbol.getSourceFile();
                    // A normal reference always adds an include of the class's file, then passes
                    // each listed entry named after the class to addNode.
                    fpm.addInclude(classSymbol.getSourceFile().getPath());
                    className = classSymbol.getFQName();
                    Enumeration en = fpm.getFiles();
                    while(en.hasMoreElements()) {
                        ClassNameEntry entry = (ClassNameEntry)(en.nextElement());
                        if (className.equals(entry.getName())) {
                            fpm.addNode(entry);
                        }
                    }
                    Util.markModifiedRecursively(Factory.createFile(fpm));
                    break;
            }
        }
        // For Java this may be the shortened text; for the C++ family and other languages it is
        // the qualified name from the language, unchanged.
        return refText;
    }

    public static void processReference(ClassNamed customInfo, SourceSymbol container) {
        ClassSymbol clsSymbol = null;
        String refText = customInfo.getClassName();
        String languageId = container.getShortName2();
        Language language = InstanceHolder.getInstance().getLanguageByName(languageId);
        // The class name is resolved in the scope enclosing the symbol, not in the symbol itself;
        // an unresolved name changes nothing.
        clsSymbol = language.lookupClassIn(refText, container.getParentContainer());
        if (clsSymbol != null) {
            setReferencedClass(customInfo, container, clsSymbol);
        }
    }

    public static void setReferencedClass(ClassNamed customInfo, SourceSymbol container, ClassSymbol clsSymbol) {
        String newName;
        // C++ gets WEAK_REFERENCE unless the reference is a ClassMember, a throw list's class (a
        // complete type there) or the plain type of the field itself; every other language gets
        // NORMAL_REFERENCE; a model-only declaration gets COMMENT_REFERENCE (nothing included).
        int kind = COMMENT_REFERENCE;
        if (container.getShortName2() == "cpp") {
            kind = WEAK_REFERENCE;
            if (customInfo instanceof ClassMember || customInfo instanceof AskTypeNode) {
                kind = NORMAL_REFERENCE;
            }
            else {
                if (container instanceof AskField && customInfo.equals(((AskField)container).getTypeRef())) {
                    TypeRef type = ((AskField)container).getTypeRef();
                    if (type.getText().equals(type.getClassName())) {
                        // class declared without pointer or reference modifiers
                        kind = NORMAL_REFERENCE;
                    }
                }
            }
        }
        else {
            kind = NORMAL_REFERENCE;
        }
        // the pure bit 0x8000000 (property 13, a link): written in /*# */, no compiler reads it
        if (Modifiers.isSynthetic(container.getModifiers()))
            kind = COMMENT_REFERENCE;
        newName = ReferenceUtil.makeReferenceTo(container, clsSymbol, kind);
        // Only a changed name is written back and marks the symbol's model object modified, so
        // repeated calls on an up-to-date reference change nothing.
        if (!newName.equals(customInfo.getClassName())) {
            customInfo.setClassName(newName);
            SciObjectBase obj = (SciObjectBase)SciSymbol.create(container);
            obj.markModified();
        }
    }

    /**
     * Includes in the definition's file the classes a function's body uses whole while the header of
     * its class may only declare them: those the body names (new, casts, static calls), then those of
     * the signature, which the headers of the first may bring along; none while the body is empty.
     */
    public static void includeClassesUsedIn(AskLocalMethod definition, final SciClassBase definedClass) {
        String body = definition instanceof AskFunction ? ((AskFunction)definition).getSuperClassName() : null;
        if (body == null || body.trim().length() == 0)
            return;
        new RefIteratorImpl().iterate(definition, new RefIterator.Function() {
            public void execute(ClassNamed name, SourceSymbol where, int refType) {
                // Only references reported with type 500 are acted on; visits of plain symbols are
                // ignored.
                if (refType == 500)
                    includeClassOf(name, (AskLocalMethod)where, definedClass);
            }
            public void execute(SourceSymbol where) {
            }
        });
        includeSignatureClasses(definition, definedClass);
    }

    /** Includes in the definition's file the classes of its signature, whose by-value uses need them whole, as includeClassOf does. */
    public static void includeSignatureClasses(AskLocalMethod definition, SciClassBase definedClass) {
        // The function's own type reference is handled first, then each parameter's type reference
        // in declaration order.
        includeClassOf(((AskFunction)definition).getSuperType(), definition, definedClass);
        for (Enumeration parameters = ((AskFunction)definition).getFields(); parameters.hasMoreElements(); )
            includeClassOf(((Declaration)parameters.nextElement()).getTypeRef(), definition, definedClass);
    }

    /** Includes the class named in the definition's file, unless that file or the header of the definition's class includes it, directly or not. */
    private static void includeClassOf(ClassNamed type, AskLocalMethod definition, SciClassBase definedClass) {
        ClassSymbol cls = type == null ? null : getReferencedAskClass(type.getClassName(), definition.getParentContainer(), definition.getShortName2());
        if (cls == null)
            return;
        // One seen list is shared by both walks: a file visited from the class header has already
        // been shown not to lead to the path, so the second walk can skip it.
        Vector seen = new Vector();
        if (!includesFile((CppSourceFile) definedClass.getAskClass().getSourceFile(), cls.getSourceFile().getPath(), seen)
                && !includesFile((CppSourceFile) definition.getSourceFile(), cls.getSourceFile().getPath(), seen))
            makeReferenceTo(definition, cls, 3);
    }

    /**
     * Whether the file includes the file at the path, or a file it includes does, by the files its
     * includes resolve to; a file in seen is not read again.
     */
    public static boolean includesFile(CppSourceFile file, String path, Vector seen) {
        // Recording the file before following its includes stops cycles, such as a.h including b.h
        // which includes a.h.
        if (file == null || seen.contains(file))
            return false;
        seen.addElement(file);
        for (Enumeration en = file.getPackages(); en.hasMoreElements(); ) {
            IncludeDirective include = (IncludeDirective)en.nextElement();
            // An unresolved directive is refreshed once and skipped if it still has no file.
            if (!include.hasFile())
                include.refresh();
            if (include.hasFile() && (path.equals(include.includedFile.getFullName()) || includesFile(include.findFile(), path, seen)))
                return true;
        }
        return false;
    }

    public static void visitReferenceTo(SciReferenceVisitor sciReferenceVisitor, SciReference reference, SciElement element) {
        String refText = reference.getReferenceText();
        String name = element.getName();
        // A cheap text filter: a reference whose text does not contain the element's name, such as
        // "Foo#bar" for an element named baz, is skipped without resolving it. A null text or name
        // falls through to full resolution.
        if (refText != null && name != null && refText.indexOf(name) < 0) return;
        SciElement referencedElement = reference.getReferencedElement();
        if (referencedElement == element || element.equals(referencedElement)) {
            sciReferenceVisitor.visitReference(reference);
        }
    }
}
