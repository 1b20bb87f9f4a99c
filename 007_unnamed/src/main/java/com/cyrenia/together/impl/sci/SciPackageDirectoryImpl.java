/*
 * Models a source package backed by one or more directories, as listed by SciPackageManager.files,
 * and answers its queries by walking those directories' children through static name filters.
 * Subpackages, files and classes are gathered again on each call and have repeats removed as they
 * are collected. paste is the main write path: once canPaste approves, it copies a class, member
 * definition, file or package into a writable directory of this package and picks a free name. It
 * then fixes Java package declarations where needed, registers the result with SciModelBase, and
 * lets the rename manager update references. copy and processNameChange support that path when a
 * whole directory package is pasted.
 */
package com.cyrenia.together.impl.sci;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashMap;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciMemberDefinition;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciFileEnumeration;
import com.cyrenia.openapi.sci.enum_.SciMemberEnumeration;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;
import com.cyrenia.openapi.util.Comparing;
import com.cyrenia.openapi.util.enum_.CompositeEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.together.impl.sci.enum_.SciClassEnumerationAdapter;
import com.cyrenia.together.impl.sci.enum_.SciFileFilterEnumeration;
import com.cyrenia.together.impl.sci.enum_.SciPackageEnumerationAdapter;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileNameFilter;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectRoot;
import com.cyrenia.together.service.sci.SciModelEx;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.AskFile;
import unnamed.AskLocalMethod;
import unnamed.SourceSymbol;
import unnamed.ClassSymbol;
import unnamed.Descriptor;
import unnamed.AbstractSourceFile;
import unnamed.SourceFileSymbol;
import unnamed.InstanceHolder;

public class SciPackageDirectoryImpl extends SciPackageCommonImpl
{
    /**
     * Child entries of every backing directory are filtered by ChildrenLister and
     * flattened into a single enumeration.
     */
    private Enumeration allChildFiles()
    {
        SciPackageManager packageManager = SciPackageManager.getInstance();
        Enumeration files = packageManager.files(this);
        return new CompositeEnumeration(new FilterEnumeration(files, new ChildrenLister()));
    }

    /**
     * Accepts names that pass the directory's default filter and either carry an extension
     * registered with a "java" descriptor or, when the extension is unknown or absent, name a
     * child directory. A file with a known non-Java extension is rejected outright.
     * containsJavaFiles uses this filter to recurse.
     */
    public static VirtualFileNameFilter myJavaOrDirectoryFilter = new VirtualFileNameFilter() {
        public boolean accept(VirtualFile dir, String name) {
            VirtualFileNameFilter df = dir.getDefaultFilter();
            if (df != null && !df.accept(dir, name))
                return false;

            int dotpos = name.lastIndexOf('.');
            if (dotpos >= 0) {
                // Only the text after the last dot is looked up, so "A.b.java" is checked as
                // "java".
                Descriptor d = InstanceHolder.getInstance().findFileEntry(name.substring(dotpos + 1));
                if (d != null)
                    return d.getTitle() == "java";
            }
            return dir.isChildDirectory(name);
        }
    };

    /**
     * Unlike subpackages, this also returns packages for design files accepted by
     * myAllSubpackagesFilter. They are collected across all backing directories without repeats.
     */
    public SciPackageEnumeration allSubpackages()
    {
        boolean isPhysical = Util.isPhysical(this);
        Array subpackages = new Array();
        SciPackageManager packageManager = SciPackageManager.getInstance();
        for (Enumeration dirList = packageManager.files(this); dirList.hasMoreElements(); ) {
            VirtualFile dir = (VirtualFile)dirList.nextElement();
            ProjectRoot root = null;
            // The root of the parent directory is resolved only for physical packages, where
            // directories of different project roots can belong to this package.
            if (isPhysical) root = ProjectAccess.getProject().findRoot(dir);
            for (Enumeration files = dir.children(myAllSubpackagesFilter); files.hasMoreElements(); ) {
                VirtualFile file = (VirtualFile)files.nextElement();
                // Among the accepted children, only directories and design-language files can
                // become packages; anything else is skipped.
                if (!file.isDirectory() && !Util.isLanguageFile(file, "design"))
                    continue;
                SciPackage subpackage = packageManager.findPackage(file);
                if (subpackage == null || subpackages.contains(subpackage))
                    continue;
                // A child directory under another project root is kept only if its qualified name
                // strictly extends this package's. With this package "a.b", a child named "a.b.c"
                // stays, while "a.b" itself or "x" is skipped. Design files skip this check.
                if (isPhysical && file.isDirectory() &&
                    !ProjectAccess.getProject().findRoot(file).equals(root)) {
                    String dpQualifiedName = getQualifiedName();
                    String qualifiedName = subpackage.getQualifiedName();
                    if (!qualifiedName.startsWith(dpQualifiedName) ||
                        qualifiedName.equals(dpQualifiedName))
                        continue;
                }
                subpackages.add(subpackage);
            }
        }
        return SciPackageEnumerationAdapter.getEnumerationAdapter(subpackages.elements());
    }

    /**
     * Accepts only classes, member definitions, files and packages, and only into a package that
     * is not read-only. Any other object gives false.
     */
    public boolean canPaste(SciObject o, SciObject before, boolean clipboard)
    {
        if (!(o instanceof SciClass) && !(o instanceof SciMemberDefinition) &&
            !(o instanceof SciFile) && !(o instanceof SciPackage))
            return false;
        if (isReadOnly()) return false;
        // Java content (a Java class or file, or a directory package with Java files anywhere
        // below it) needs every dot-separated part of this package's qualified name to be a Java
        // identifier. An empty qualified name yields no tokens and passes.
        if ((o instanceof SciClass || o instanceof SciFile) && (o.getLanguage() == "java") ||
            o instanceof SciPackageDirectoryImpl && ((SciPackageDirectoryImpl)o).containsJavaFiles()) {
            String qName = getQualifiedName();
            StringTokenizer tok = new StringTokenizer(qName, ".");
            while (tok.hasMoreTokens()) {
                String token = tok.nextToken();
                // The first bad part stops the check, and the message quotes the full qualified
                // name.
                if (!SciModelBase.getInstance().getLanguageHelper("java").isValidIdentifier(token)) {
                    IdeAccess.setErrorMessageInfo("Incorrect java package name \"" + qName + "\". Could not place java files into it.");
                    return false;
                }
            }
        }
        // A package is judged by whether the manager can paste all its backing directories here.
        // Any other object needs a writable directory for its file's extension.
        if (o instanceof SciPackage) {
            if (!SciPackageManager.getInstance().canPasteFiles(this, SciPackageManager.getInstance().files((SciPackage)o)))
                return false;
        } else {
            // For a class or member definition, the check uses the extension of its containing
            // file.
            SciFileBase file = o instanceof SciFile ? (SciFileBase)o : (SciFileBase)o.getContainingFile();
            String ext = file.getVirtualFile().getExtension();
            Descriptor d = InstanceHolder.getInstance().findFileEntry(ext);
            if (!SciPackageManager.getInstance().hasWritableFile(this, d))
                return false;
        }
        return true;
    }

    public boolean canReplace(SciObject oWhat, SciObject oWith)
    {
        Diagnostic.methodNotImplemented();
        return true;
    }

    /**
     * Besides the base check, a new name must be a single part with no dots. A name that is not a
     * Java identifier is refused only when Java files exist somewhere below.
     */
    public boolean canSetName(String name)
    {
        if (!super.canSetName(name))
            return false;
        if (name.indexOf('.') >= 0) {
            IdeAccess.setErrorMessageInfo("Incorrect package name \"" + name + "\" - package name should not contain '.'");
            return false;
        } else if (!SciModelBase.getInstance().getLanguageHelper("java").isValidIdentifier(name) && containsJavaFiles()) {
            IdeAccess.setErrorMessageInfo("Package contains java files. Incorrect java package name \"" + name + "\".");
            return false;
        }
        return true;
    }

    /**
     * Gathers classes from every file in files(), keyed as language plus "#" plus qualified name,
     * e.g. "java#a.B". Same-named classes of different languages therefore do not collide.
     */
    public SciClassEnumeration classes()
    {
        Array classesOnly = new Array();
        HashMap knownClasses = new HashMap();
        for (SciFileEnumeration fileEnum = files(); fileEnum.hasMoreElements(); ) {
            SciFile file = fileEnum.nextSciFile();
            String language = file.getLanguage();
            for (SciClassEnumeration classEnum = file.classes(); classEnum.hasMoreElements(); ) {
                SciClass theClass = classEnum.nextSciClass();
                String classId = language + '#' + theClass.getQualifiedName();
                SciClass oldClass = (SciClass)knownClasses.get(classId);
                // A class replaces the stored one when none is stored yet, or when the stored
                // class has property 18 and the new one lacks it. The replacing class is appended
                // too, so classesOnly can hold several entries for one key, while knownClasses
                // keeps the latest choice.
                if (oldClass == null || !theClass.hasProperty(18) && oldClass.hasProperty(18)) {
                    knownClasses.put(classId, theClass);
                    classesOnly.add(theClass);
                } else if (!theClass.hasProperty(18)) {
                    String qualifiedClassName = theClass.getQualifiedName();
                    IdeMessageManagerAccess.printMessage(3, "Duplicate class '" + qualifiedClassName + "'");
                    IdeManager ideManager = IdeManagerAccess.getManager();
                    String loc1s = oldClass.getContainingFile().getQualifiedName();
                    int off1 = oldClass.getPositions().getStartOffset();
                    // An editor URL is built only when the start offset is known; at -1 the
                    // message refers to the file's qualified name alone.
                    String url1 = off1 != -1 ? ideManager.buildEditorURL(loc1s, off1) : loc1s;
                    IdeMessageManagerAccess.printMessage(3, "    defined in - " + loc1s, url1, null);
                    String loc2s = theClass.getContainingFile().getQualifiedName();
                    int off2 = theClass.getPositions().getStartOffset();
                    String url2 = off2 != -1 ? ideManager.buildEditorURL(loc2s, off2) : loc2s;
                    IdeMessageManagerAccess.printMessage(3, "    and also defined in - " + loc2s, url2, null);
                }
            }
        }
        // The list passes through a ClassNameFilter built on knownClasses, the map holding the
        // class chosen for each key.
        return SciClassEnumerationAdapter.getEnumerationAdapter(
            new FilterEnumeration(classesOnly.elements(), new ClassNameFilter(knownClasses)));
    }

    /**
     * Returns true as soon as any backing directory holds a Java file at any depth.
     */
    private boolean containsJavaFiles()
    {
        SciPackageManager manager = SciPackageManager.getInstance();
        for (Enumeration dirList = manager.files(this); dirList.hasMoreElements(); )
            if (containsJavaFiles((VirtualFile)dirList.nextElement()))
                return true;
        return false;
    }

    /**
     * Recurses into subdirectories accepted by myJavaOrDirectoryFilter and stops at the first
     * Java-language file. A tree with none returns false.
     */
    private static boolean containsJavaFiles(VirtualFile dir)
    {
        for (Enumeration list = dir.children(myJavaOrDirectoryFilter); list.hasMoreElements(); ) {
            VirtualFile file = (VirtualFile)list.nextElement();
            if (file.isDirectory()) {
                if (containsJavaFiles(file))
                    return true;
            } else if (Util.isLanguageFile(file, "java"))
                return true;
        }
        return false;
    }

    /**
     * Builds a new directory for a copy of this package, named after it with "<default>" mapped to
     * "default". It then pastes every child of every backing directory into the package found for
     * that directory. paste then names the copy and pastes its directories into the target.
     */
    public SciObject copy()
    {
        String name = getName();
        if (name.equals("<default>")) name = "default"; // $NON-NLS-1$

        VirtualFile newPackageRootDir = new MyVirtualFile(name);
        newPackageRootDir.create(true, SciModelBase.getInstance());
        SciPackage ownerPackage = getParentPackage();
        if (ownerPackage != null) {
            // The parent's qualified name is stored on the new directory under
            // QUALIFIED_NAME_PREFIX_KEY. For a package with no parent, nothing is stored.
            newPackageRootDir.setUserData(SciPackageManager.QUALIFIED_NAME_PREFIX_KEY, ownerPackage.getQualifiedName());
        }
        SciPackage pkg = SciPackageManager.getInstance().findPackage(newPackageRootDir);
        Enumeration files = allChildFiles();
        // pasteFiles receives the flattened children, not the backing directories themselves.
        SciPackageManager.getInstance().pasteFiles(pkg, files);
        return pkg;
    }

    /**
     * In a pasted package tree, deletes each non-Java class whose language and qualified name the
     * model already finds, printing a "skipped" message for each, then recurses into subpackages.
     * Conflicts are collected first, so the class enumeration is not being walked while classes
     * are removed.
     */
    private void deleteExistingClasses(SciPackage subpackage)
    {
        Array conflictedClasses = new Array();
        for (SciClassEnumeration classList = subpackage.classes(); classList.hasMoreElements(); ) {
            SciClass theClass = classList.nextSciClass();
            if (theClass.getLanguage() != "java" &&
                SciModelAccess.getModel().findClass(theClass.getLanguage(), theClass.getQualifiedName()) != null)
                conflictedClasses.add(theClass);
        }
        for (int i = 0; i < conflictedClasses.size(); i++) {
            SciClass theClass = (SciClass)conflictedClasses.at(i);
            IdeMessageManagerAccess.printMessage(
                3, "Class " + theClass.getQualifiedName() + " already exists - skipped");
            theClass.delete();
        }
        for (SciPackageEnumeration subpackageList = subpackage.subpackages(); subpackageList.hasMoreElements(); )
            deleteExistingClasses(subpackageList.nextSciPackage());
    }

    /**
     * Accepts only files whose extension is registered with a "design" descriptor and whose
     * extension text begins with "df". Names without a dot or with an unknown extension are
     * rejected, so directories never pass.
     */
    public static VirtualFileNameFilter myFileSubpackagesFilter = new VirtualFileNameFilter() {
        public boolean accept(VirtualFile dir, String name) {
            VirtualFileNameFilter df = dir.getDefaultFilter();
            if (df != null && !df.accept(dir, name))
                return false;

            int dotpos = name.lastIndexOf('.');
            if (dotpos < 0)
                return false;
            Descriptor d = InstanceHolder.getInstance().findFileEntry(name.substring(dotpos + 1));
            if (d == null)
                return false;
            // startsWith at dotpos + 1 tests the extension itself, not the whole name.
            return ((d.getTitle() == "design") && name.startsWith("df", dotpos + 1));
        }
    };

    /**
     * Collects, without repeats, the packages of design files that pass myFileSubpackagesFilter in
     * every backing directory. Subdirectories are not visited.
     */
    public SciPackageEnumeration fileSubpackages()
    {
        Array fp = new Array();
        SciPackageManager pm = SciPackageManager.getInstance();
        for (Enumeration files = pm.files(this); files.hasMoreElements(); ) {
            Enumeration filelist = ((VirtualFile)files.nextElement()).children(myFileSubpackagesFilter);
            while (filelist.hasMoreElements()) {
                VirtualFile f = (VirtualFile)filelist.nextElement();
                if (Util.isLanguageFile(f, "design")) {
                    SciPackage p = pm.findPackage(f);
                    if (p != null && !fp.contains(p))
                        fp.add(p);
                }
            }
        }
        return SciPackageEnumerationAdapter.getEnumerationAdapter(fp.elements());
    }

    /**
     * Each call gets fresh vectors, so the names already mapped by an earlier enumeration never
     * affect a new one.
     */
    public SciFileEnumeration files()
    {
        Vector files = new Vector();
        Vector dirs = new Vector();
        return new SciFileFilterEnumeration(allChildFiles(), new ChildFileMapper(files, dirs));
    }

    /**
     * The root package with an empty qualified name is shown as "<default>". Other packages take
     * the short name of their first backing directory, and a package with no directory gets null.
     */
    public String getName()
    {
        if (getParentPackage() == null && getQualifiedName().length() == 0)
            return "<default>";
        Enumeration vFiles = SciPackageManager.getInstance().files(this);
        if (!vFiles.hasMoreElements())
            return null;
        // A package spanning several directories takes the name of whichever directory the manager
        // lists first.
        return ((VirtualFile)vFiles.nextElement()).getShortName();
    }

    public String getType()
    {
        return "directory"; // $NON-NLS-1$
    }

    public String getUniqueName()
    {
        return Util.getUniqueName("Package", this); // $NON-NLS-1$
    }

    /**
     * A package counts as deleted when the manager no longer lists any backing directory for it.
     */
    public boolean isDeleted() {
        SciPackageManager pm = SciPackageManager.getInstance();
        return (!pm.files(this).hasMoreElements());
    }

    /**
     * Accepts names that pass the directory's default filter and that Util.isOldDesingPackage
     * recognizes.
     */
    public static VirtualFileNameFilter myOldSubpackagesFilter = new VirtualFileNameFilter() {
        public boolean accept(VirtualFile dir, String name) {
            VirtualFileNameFilter p2 = dir.getDefaultFilter();
            if (p2 != null && !p2.accept(dir, name))
                return false;
            return Util.isOldDesingPackage(name);
        }
    };

    /**
     * Gathers packages the same way as fileSubpackages, but with myOldSubpackagesFilter and a
     * non-directory check in place of the language check.
     */
    public SciPackageEnumeration oldFileSubpackages()
    {
        Array fp = new Array();
        SciPackageManager pm = SciPackageManager.getInstance();
        for (Enumeration files = pm.files(this); files.hasMoreElements(); ) {
            Enumeration filelist = ((VirtualFile)files.nextElement()).children(myOldSubpackagesFilter);
            while (filelist.hasMoreElements()) {
                VirtualFile f = (VirtualFile)filelist.nextElement();
                if (!f.isDirectory()) {
                    SciPackage p = pm.findPackage(f);
                    if (p != null && !fp.contains(p))
                        fp.add(p);
                }
            }
        }
        return SciPackageEnumerationAdapter.getEnumerationAdapter(fp.elements());
    }

    /**
     * Each branch leaves the pasted object in newO, or returns null early when a step finds no
     * target. Reference renaming at the end is shared by all branches.
     */
    public SciObject paste(SciObject o, SciObject before, boolean transfer)
    {
        // A refusal may already have left an error message for the IDE, from the Java package name
        // checks in canPaste.
        if (!canPaste(o, before, transfer)) {
            Diagnostic.trace("can not paste!");
            return null;
        }

        // obtain the saved rename data, if any
        Object renameData = Util.restoreRenameData(o);

        SciObject newO = null;
        if (o instanceof SciClass) {
            String oLanguage = o.getLanguage();
            // The class is copied first; the copy's symbol and its temporary source file are what
            // get renamed and written below.
            SciClassBase copyClass = (SciClassBase)o.copy();
            ClassSymbol cs = copyClass.getAskClass();
            SourceFileSymbol askFileTmp = cs.getSourceFile();
            if (Diagnostic.DEBUG && oLanguage == "cpp") {
                Diagnostic.out(new StringBuffer().append("paste copy of class ").append(((SciClass)o).getQualifiedName()).append("to package").toString()); // $NON-NLS-1$ // $NON-NLS-2$
                char[] fctx = ((AbstractSourceFile)askFileTmp).renderContent();
                Diagnostic.out(new StringBuffer().append("\n---ask file: ").append(askFileTmp.getName()).append(" ").append(askFileTmp.hashCode()).append("\n").append((Object)fctx).append("\n---ask file.").toString());
            }
            VirtualFile vfTmp = askFileTmp.getFile2();
            // The first element is taken without a check. theOnlyClass is true when no second
            // class follows, and it later decides whether the rename context moves with the whole
            // file.
            Enumeration classes = ((SciClass)o).getContainingFile().classes();
            classes.nextElement();
            boolean theOnlyClass = !classes.hasMoreElements();
            boolean isPhysical = Util.isPhysical(this);
            String newname = cs.getName();
            String packageName = "";
            String qn = getQualifiedName();
            // An empty qualified name means no package: qn becomes null and the Java prefix stays
            // "". A class Foo is then looked up as "Foo", while in package "a.b" it is "a.b.Foo".
            if (qn.length() == 0)
                qn = null;
            if (oLanguage == "java")
                packageName = qn != null ? qn + "." : ""; // $NON-NLS-1$ // $NON-NLS-2$
            String fileExt = vfTmp.getExtension();
            Descriptor fileDescr = InstanceHolder.getInstance().findFileEntry(fileExt);
            // The target is one of this package's writable directories for the class's file type;
            // without one, the paste is abandoned.
            VirtualFile newfile = SciPackageManager.getInstance().findWritableFile(this, fileDescr);
            if (newfile == null)
                return null;
            VirtualFile vfTmp2;
            // Tries names until one fits. A candidate file, newname plus the extension, may
            // already exist only if, for Java, it declares this same package. Each rejected name
            // is replaced by Util.nextName.
            while (true) {
                vfTmp2 = newfile.getChild(newname + "." + fileExt);
                boolean samePackage = true;
                if (vfTmp2.exists()) {
                    // Non-Java files always count as the same package. Java files compare their
                    // declared package with qn, which is null for the default package.
                    SourceFileSymbol existingFile = SciModelBase.getInstance().getFile(oLanguage, vfTmp2);
                    samePackage = oLanguage != "java"
                        || Comparing.equal(qn, ((AskFile)existingFile).getPackageName());
                }
                // in a physical package the class name must not be taken yet
                if (samePackage && (!isPhysical
                        || SciModelBase.getInstance().findClass(oLanguage, packageName + newname) == null))
                    break;
                newname = Util.nextName(newname, true);
            }
            String oldFileName = cs.getName();
            // Only a changed name is written into the temporary file's symbol and queued for
            // commit.
            if (!newname.equals(oldFileName)) {
                cs.setName(newname);
                SciModelBase.getInstance().addFileToCommit(askFileTmp);
            }
            boolean fileExists = vfTmp2.exists();
            SourceFileSymbol targetAskFile;
            // An existing target file receives a copy of the class symbol; otherwise the whole
            // temporary file is copied to the new location.
            if (fileExists) {
                targetAskFile = SciModelBase.getInstance().getFile(oLanguage, vfTmp2);
                cs = (ClassSymbol)targetAskFile.addSymbolCopy(null, false, cs);
                SciFileBase file = Factory.createFile(targetAskFile);
                file.markModified();
            } else {
                String oldPackageName = null;
                // For Java, the temporary file's package declaration is set to the target package
                // for the copy and set back afterwards. The copy therefore declares qn, while the
                // temporary file keeps its former package.
                if (oLanguage == "java") {
                    oldPackageName = ((AskFile)askFileTmp).getPackageName();
                    ((AskFile)askFileTmp).setPackageName(qn);
                    SciFileBase file = Factory.createFile(askFileTmp);
                    file.markModified();
                }
                vfTmp2.create(false, SciModelBase.getInstance());
                targetAskFile = SciModelBase.getInstance().createCopy(askFileTmp, vfTmp2);
                SciFileBase file = Factory.createFile(targetAskFile);
                // FileBlueprintUtil.processFileRename gets the temporary file's short name as the
                // old name.
                FileBlueprintUtil.processFileRename(targetAskFile, vfTmp.getShortName());
                // cs is pointed at the matching class inside the new file, found by its fully
                // qualified name.
                cs = Util.findClassByQualifiedName(file.getAskFile(), cs.getFQName());
                if (oLanguage == "java") {
                    ((AskFile)askFileTmp).setPackageName(oldPackageName);
                    file = Factory.createFile(askFileTmp);
                    file.markModified();
                }
            }
            newO = Factory.createClass(cs);
            SciModelBase.getInstance().addNewClass((SciClass)newO);
            // An object pasted without saved rename data is also recorded as newly created.
            if (renameData == null) SciModelBase.getInstance().addNewlyCreatedObject(newO);
            // Bits 8, 2 and 4 are cleared from the pasted class's modifiers before it is marked
            // modified.
            cs.setModifiers(cs.getModifiers() & ~8 & ~2 & ~4);
            ((SciClassBase)newO).markModified();
            // oldFileName holds the copy's name from before any rename, so this gives the copy its
            // original name back.
            copyClass.setName(oldFileName);
            // When the class arrived in a new file and was alone in its source file, the rename
            // context moves with the whole file. Otherwise only the class's context changes.
            if (!fileExists && theOnlyClass) {
                SciModelBase.getInstance().getRenameManager().changeContext(copyClass.getContainingFile(),
                                                                            newO.getContainingFile());
            } else {
                SciModelBase.getInstance().getRenameManager().changeContext(copyClass, (SciClassBase)newO);
            }
            // For C++ classes, Util.doPasteDefinitions2Package also runs with the copy, the new
            // class and this package.
            if (o.getLanguage() == "cpp") Util.doPasteDefinitions2Package(copyClass, (SciClassBase)newO, this);
        } else if (o instanceof SciMemberDefinition) {
            String oLanguage = o.getLanguage();
            SourceSymbol askSymbol = ((SciMemberDefinitionBase)o).getAskSymbol();
            // A definition whose symbol is not already an AskLocalMethod is copied, and the copy's
            // symbol is used instead.
            if (!(askSymbol instanceof AskLocalMethod)) {
                SciMemberDefinition copy = (SciMemberDefinition)o.copy();
                askSymbol = ((SciMemberDefinitionBase)copy).getAskSymbol();
            }
            AskLocalMethod ask = (AskLocalMethod)askSymbol;
            // The owner name is used to name a new file when no existing definition file is
            // chosen.
            String typeName = ask.getOwnerName();
            VirtualFile newfile = null;
            if (Diagnostic.DEBUG) Diagnostic.out(new StringBuffer().append("paste def to package: ").append(Util.getSignature(ask)).toString()); // $NON-NLS-1$
            SciMember member = ((SciMemberDefinitionBase)o).getMember();
            // A missing or deleted member gives no class, and then the target file name always
            // comes from the owner name.
            SciClass existingClass = (member != null && !member.isDeleted()) ? member.getContainingClass() : null;
            SciFileBase existingDefFile = null;
            if (existingClass != null)
                existingDefFile = findDefFile2paste(existingClass);
            // First choice: the class's own separate definition file, if that file accepts this
            // definition.
            if (existingDefFile != null && existingDefFile.canPaste((SciMemberDefinition)o, null, false)) {
                if (Diagnostic.DEBUG) Diagnostic.out(new StringBuffer().append("  existingDefFile: ").append(existingDefFile.getQualifiedName()).toString());
                newfile = existingDefFile.getVirtualFile();
            } else {
                // Second choice, for a nested class: the definition file of its outermost
                // enclosing class, found by walking getContainingClass upward; for A.B.C the walk
                // stops at A. If that file refuses, the new file is named after the outermost
                // class instead.
                SciClass bclass = (existingClass != null) ? existingClass.getContainingClass() : null;
                if (bclass != null) {
                    SciClass o2 = bclass.getContainingClass();
                    while (o2 != null) {
                        bclass = o2;
                        o2 = bclass.getContainingClass();
                    }
                    SciFileBase bfile = findDefFile2paste(bclass);
                    if (bfile != null && bfile.canPaste((SciMemberDefinition)o, null, false)) {
                        if (Diagnostic.DEBUG) Diagnostic.out(new StringBuffer().append("  existingDefFile: ").append(bfile.getQualifiedName()).toString());
                        newfile = bfile.getVirtualFile();
                    } else {
                        typeName = bclass.getName();
                    }
                }

                // Last choice: a file in a writable directory, named by
                // Util.getFileNameForNewClass from the type name and the language's default
                // extension. Without a writable directory, the paste is abandoned.
                if (newfile == null) {
                    String fileExt = InstanceHolder.getInstance().getLanguageByName(oLanguage).getFileExtension();
                    Descriptor fileDescr = InstanceHolder.getInstance().findFileEntry(fileExt);
                    VirtualFile myDir = SciPackageManager.getInstance().findWritableFile(this, fileDescr);
                    if (myDir == null)
                        return null;
                    String fileName = Util.getFileNameForNewClass(typeName, oLanguage, fileExt);
                    newfile = myDir.getChild(fileName);
                    if (Diagnostic.DEBUG) Diagnostic.out(new StringBuffer().append("  newFile: ").append(newfile.getURL()).toString());
                }
            }

            SourceFileSymbol fsTmp;
            // A newly created file gets a prologue and epilogue built from the member's containing
            // file name, but only when a member is known.
            if (newfile.exists()) {
                fsTmp = SciModelBase.getInstance().getFile(oLanguage, newfile);
            } else {
                newfile.create(false, SciModelBase.getInstance());
                fsTmp = SciModelBase.getInstance().getFile(oLanguage, newfile);
                if (member != null)
                    fsTmp = FileBlueprintUtil.makePrologueAndEpilogue(fsTmp, member.getContainingFile().getQualifiedName());
            }
            // Util.doPasteDefToAskFile produces the pasted definition from the chosen file, the
            // AskLocalMethod and the member's class, which may be null.
            newO = Util.doPasteDefToAskFile(fsTmp, (AskLocalMethod)askSymbol, (SciClassBase)existingClass);
        } else if (o instanceof SciFile) {
            String oLanguage = o.getLanguage();
            // The file is first copied to a MyVirtualFile with the same short name, and package
            // edits go to that copy.
            SourceFileSymbol askfile = ((SciFileBase)o).getAskFile();
            VirtualFile vfTmp = new MyVirtualFile(askfile.getFile2().getShortName());
            SourceFileSymbol what = SciModelBase.getInstance().createCopy(askfile, vfTmp);
            // Java copies take this package's name, or no package declaration when this is the
            // default package.
            if (oLanguage == "java") {
                String qualifiedName = getQualifiedName();
                ((AskFile)what).setPackageName(qualifiedName.length()!=0?qualifiedName:null);
                SciModelBase.getInstance().addFileToCommit(what);
            } else if (oLanguage == "design") {
                String fileId = ((AskFile)what).getPackageName();
                if (Util.isPhysical(this) && SciModelBase.getInstance().existsDesignPackageStatement(fileId)) {
                    fileId = Util.createId(what.getFile2());
                    ((AskFile)what).setPackageName(fileId);
                    SciFileBase f = Factory.createFile(what);
                    f.markModified();
                }
            }
            VirtualFile vf = what.getFile2();
            Descriptor fileDescr = InstanceHolder.getInstance().findFileEntry(vf.getExtension());
            VirtualFile myDir = SciPackageManager.getInstance().findWritableFile(this, fileDescr);
            if (myDir == null)
                return null;
            String fileName = vf.getShortName();
            VirtualFile newfile;
            // A taken name is replaced by Util.nextFileName until the name is free in the target
            // directory.
            while (true) {
                newfile = myDir.getChild(fileName);
                if (!newfile.exists())
                    break;
                fileName = Util.nextFileName(fileName);
            }
            newfile.create(false, SciModelBase.getInstance());
            SourceFileSymbol fsTmp = SciModelBase.getInstance().createCopy(what, newfile);
            SciFile file = Factory.createFile(fsTmp);
            // Every class of the new file is registered as new with the model.
            for (SciClassEnumeration classList2 = file.classes(); classList2.hasMoreElements(); ) {
                SciModelBase.getInstance().addNewClass(classList2.nextSciClass());
            }
            SciModelBase.getInstance().getRenameManager().changeContext((SciFile)o, file);
            newO = file;
        } else if (o instanceof SciPackage) {
            // A package stored as a file is copied to a free file name in a writable directory for
            // its extension.
            if (o instanceof SciPackageFileBase) {
                SciPackageFileBase pf = (SciPackageFileBase)o;
                VirtualFile vfTmp = pf.getVirtualFile();
                String fileName = vfTmp.getShortName();
                Descriptor fileDescr = InstanceHolder.getInstance().findFileEntry(vfTmp.getExtension());
                VirtualFile myDir = SciPackageManager.getInstance().findWritableFile(this, fileDescr);
                if (myDir == null)
                    return null;
                while (true) {
                    vfTmp = myDir.getChild(fileName);
                    if (!vfTmp.exists())
                        break;
                    fileName = Util.nextFileName(fileName);
                }

                newO = ((SciPackageFileBase)pf.copy());
                ((SciPackage)newO).setName(fileName);
                // Only physical targets call processNameChange, here with both names null, before
                // the file is copied.
                if (Util.isPhysical(this))
                    ((SciPackageBase)newO).processNameChange(null, null);
                // The copy's file content is written to the free name. The package found there,
                // not the intermediate copy, is the one registered and returned.
                SciModelBase.getInstance().copyFile(((SciPackageFileBase)newO).getVirtualFile(), vfTmp);
                SciPackage f = SciPackageManager.getInstance().findPackage(vfTmp);
                SciModelBase.getInstance().addNewPackage(f);
                if (renameData == null) SciModelBase.getInstance().addNewlyCreatedObject(f);
                SciModelBase.getInstance().getRenameManager().changeContext(pf, f);
                newO = f;
            } else {
                // A directory package's name, with "<default>" mapped to "default", must be free
                // in every backing directory of this package. On a clash in any one,
                // Util.nextFileName gives the next name and all directories are checked again.
                SciPackageBase dp = (SciPackageBase)o;
                String dpqn = dp.getQualifiedName();
                String dpname = dp.getName();
                if (dpname.equals("<default>"))
                    dpname = "default";
                while (true) {
                    VirtualFile newfile = null;
                    Enumeration domains = SciPackageManager.getInstance().files(this);
                    // Without a backing directory there is nowhere to paste.
                    if (!domains.hasMoreElements())
                        return null;
                    boolean nameTaken = false;
                    while (domains.hasMoreElements()) {
                        VirtualFile domain2 = (VirtualFile)domains.nextElement();
                        newfile = domain2.getChild(dpname);
                        if (newfile.exists()) {
                            nameTaken = true;
                            break;
                        }
                    }
                    if (nameTaken) {
                        dpname = Util.nextFileName(dpname);
                        continue;
                    }
                    // The new qualified name is derived from the candidate child of the last
                    // directory checked.
                    String qn = SciPackageManager.getInstance().getQualifiedPackageName(newfile);
                    // copy() builds a detached package, which is renamed here before its
                    // directories are pasted.
                    newO = ((SciPackageBase)((SciPackageDirectoryImpl)dp).copy());
                    if (dpname.equals("<default>"))
                        dpname = "default";
                    ((SciPackageBase)newO).setName(dpname);
                    // In a physical package, Java package declarations below the copy are
                    // rewritten from the source's qualified name to the new one. Non-Java classes
                    // the model already has are then deleted from the copy.
                    if (Util.isPhysical(this)) {
                        ((SciPackageBase)newO).processNameChange(dpqn, qn);
                        deleteExistingClasses((SciPackageBase)newO);
                    }
                    // The copy's directories are pasted under this package. The package of the
                    // first pasted entry becomes the result, and an empty result abandons the
                    // paste.
                    Enumeration list = SciPackageManager.getInstance().pasteFiles(this, SciPackageManager.getInstance().files((SciPackage)newO));
                    if (!list.hasMoreElements())
                        return null;
                    SciPackage rootPkg = SciPackageManager.getInstance().findPackage((VirtualFile)list.nextElement());
                    SciModelBase.getInstance().addNewPackage(rootPkg);
                    if (renameData == null) SciModelBase.getInstance().addNewlyCreatedObject(rootPkg);
                    SciModelBase.getInstance().getRenameManager().changeContext(dp, rootPkg);
                    newO = rootPkg;
                    // A successful pass leaves the loop; only a name clash repeats it.
                    break;
                }
            }
        } else {
            // canPaste admits only the four kinds handled above, so reaching here fails the
            // assertion and returns null.
            Diagnostic.assertCondition(false);
            return null;
        }
        if (newO != null) {
            // References are renamed unless the rename manager already knows the object in
            // renameData. Classes in cpp, idl or comidl are renamed regardless.
            boolean rename = SciModelBase.getInstance().getRenameManager().existsObject(renameData);
            boolean force = newO instanceof SciClass &&
                (o.getLanguage() == "cpp" || o.getLanguage() == "idl" || o.getLanguage() == "comidl");
            if (!rename || force)
                SciModelBase.getInstance().getRenameManager().renameReferences(newO, renameData);
        }
        return newO;
    }

    /**
     * Rewrites the package declaration of every Java file below this package, for names equal to
     * oldQualifiedName or starting with it plus a dot. For example, old "a.b" and new "x" turn
     * "a.b.c" into "x.c", while "a.bc" is left as is. An empty oldQualifiedName matches every Java
     * file, including those with no package declaration. The recursion runs even when the names
     * are equal.
     */
    public void processNameChange(String oldQualifiedName, String newQualifiedName)
    {
        if (!oldQualifiedName.equals(newQualifiedName)) {
            for (SciFileEnumeration files = files(); files.hasMoreElements(); ) {
                SciFileBase file = (SciFileBase)files.nextSciFile();
                if (file.getLanguage() == "java") {
                    AskFile f = (AskFile)file.getAskFile();
                    String packageName = f.getPackageName();
                    if (oldQualifiedName.length() == 0) {
                        // With old "" and new "x", a file without a package becomes "x", and one
                        // in "a" becomes "x.a".
                        f.setPackageName(packageName == null ? newQualifiedName : newQualifiedName + "." + packageName);
                        Util.markModifiedRecursively(file);
                    } else if (packageName != null && packageName.startsWith(oldQualifiedName) &&
                        (packageName.length() == oldQualifiedName.length() ||
                            packageName.charAt(oldQualifiedName.length()) == '.')) {
                        f.setPackageName(newQualifiedName + packageName.substring(oldQualifiedName.length()));
                        Util.markModifiedRecursively(file);
                    }
                }
            }
        }
        // allSubpackages also yields design-file packages, so they receive the same call.
        for (SciPackageEnumeration subpackages = allSubpackages(); subpackages.hasMoreElements(); ) {
            ((SciPackageBase)subpackages.nextSciPackage()).processNameChange(oldQualifiedName, newQualifiedName);
        }
    }

    /**
     * Used by allSubpackages: accepts design files whose extension begins with "df" and rejects
     * every other known extension. Any other name is accepted only if it is a child directory.
     */
    public static VirtualFileNameFilter myAllSubpackagesFilter = new VirtualFileNameFilter() {
        public boolean accept(VirtualFile dir, String name) {
            VirtualFileNameFilter df = dir.getDefaultFilter();
            if (df != null && !df.accept(dir, name))
                return false;

            int dotpos = name.lastIndexOf('.');
            if (dotpos >= 0) {
                Descriptor d = InstanceHolder.getInstance().findFileEntry(name.substring(dotpos + 1));
                if (d != null) {
                    return ((d.getTitle() == "design") &&
                        name.startsWith("df", dotpos + 1));
                }
            }
            return dir.isChildDirectory(name);
        }
    };

    /**
     * Used by subpackages: any name with a registered extension is rejected, so only child
     * directories pass. For example, a directory named "v1.java" is left out.
     */
    public static VirtualFileNameFilter mySubpackagesFilter = new VirtualFileNameFilter() {
        public boolean accept(VirtualFile dir, String name) {
            VirtualFileNameFilter p2 = dir.getDefaultFilter();
            if (p2 != null && !p2.accept(dir, name))
                return false;
            int dotpos = name.lastIndexOf('.');
            if (dotpos >= 0 && InstanceHolder.getInstance().findFileEntry(name.substring(dotpos + 1)) != null)
                return false;
            return dir.isChildDirectory(name);
        }
    };

    /**
     * Gathers subpackages the same way as allSubpackages, but only directories, so design-file
     * packages are left out. The project-root check applies to every child that is kept.
     */
    public SciPackageEnumeration subpackages()
    {
        boolean isPhysical = Util.isPhysical(this);
        Array subpackages = new Array();
        SciPackageManager packageManager = SciPackageManager.getInstance();
        for (Enumeration dirList = packageManager.files(this); dirList.hasMoreElements(); ) {
            VirtualFile dir = (VirtualFile)dirList.nextElement();
            ProjectRoot root = null;
            if (isPhysical) root = ProjectAccess.getProject().findRoot(dir);
            for (Enumeration files = dir.children(mySubpackagesFilter); files.hasMoreElements(); ) {
                VirtualFile file = (VirtualFile)files.nextElement();
                if (!file.isDirectory())
                    continue;
                SciPackage subpackage = packageManager.findPackage(file);
                if (subpackage == null || subpackages.contains(subpackage))
                    continue;
                if (isPhysical &&
                    !ProjectAccess.getProject().findRoot(file).equals(root)) {
                    String dpQualifiedName = getQualifiedName();
                    String qualifiedName = subpackage.getQualifiedName();
                    if (!qualifiedName.startsWith(dpQualifiedName) ||
                        qualifiedName.equals(dpQualifiedName))
                        continue;
                }
                subpackages.add(subpackage);
            }
        }
        return SciPackageEnumerationAdapter.getEnumerationAdapter(subpackages.elements());
    }

    /**
     * Finds a writable file, other than the class's own, to hold a member definition of bclass. It
     * takes the model's definition file if that file is writable; otherwise it takes the first
     * writable outside file that already holds a definition of one of the class's live members.
     * Returns null when the model gives no definition file, or gives the class's own file.
     */
    private SciFileBase findDefFile2paste(SciClass bclass)
    {
        SciFileBase defFile = null;
        SciFile myFile = bclass.getContainingFile();
        SciObject sFile2a = ((SciModelEx)SciModelAccess.getModel()).getDefinitionFile(bclass);
        if (sFile2a != null && !sFile2a.equals(myFile)) {
            if (!sFile2a.isReadOnly() && sFile2a instanceof SciFileBase) {
                defFile = (SciFileBase)sFile2a;
            } else {
                for (SciMemberEnumeration members = bclass.members(); members.hasMoreElements(); ) {
                    SciMember member = members.nextSciMember();
                    if (!member.isDeleted()) {
                        SciObject memberDef = member.getDefinition();
                        // Definitions scoped inside a class are skipped; only those placed outside
                        // a class count.
                        if (memberDef != null && !(memberDef.getContainingScope() instanceof SciClass)) {
                            SciObject fileObj = memberDef.getContainingFile();
                            if (fileObj instanceof SciFileBase && !fileObj.isReadOnly() && !fileObj.equals(myFile)) {
                                defFile = (SciFileBase)fileObj;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return defFile;
    }

    /**
     * For a child of a package's directories: its source file, or null for subdirectories (kept in
     * dirs), files of no known language, and a name already given by an earlier directory (the
     * names given are kept in files).
     */
    public static final class ChildFileMapper implements UnaryOperation {
        /**
         * Short names of files already mapped, shared across all children of one enumeration.
         */
        public final Vector files;
        /**
         * Child directories met while mapping; each of them maps to null.
         */
        public final Vector dirs;

        public ChildFileMapper(Vector files, Vector dirs) {
            this.files = files;
            this.dirs = dirs;
        }

        /**
         * For example, with directories d1 and d2 both holding "A.java", the one met first maps to
         * a file and the later one to null.
         */
        public Object execute(Object child) {
            VirtualFile vf = (VirtualFile) child;
            if (vf.isDirectory()) {
                dirs.addElement(vf);
                return null;
            }
            String name = vf.getShortName();
            if (files.contains(name)) {
                return null;
            }
            // A name is recorded only when Factory.createFile returns a file, so a child it
            // rejects does not block a later one with the same name.
            Object file = Factory.createFile(vf);
            if (file != null) {
                files.addElement(name);
            }
            return file;
        }
    }
}
