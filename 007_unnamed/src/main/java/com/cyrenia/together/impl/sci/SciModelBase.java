/*
 * Defines the abstract model service that the sci implementation classes reach through
 * getInstance: change bookkeeping for classes and packages, commit and release queues, file
 * caching and copying, lookup of classes, packages, members and elements, per-language factories
 * and helpers, the rename manager, and model listeners. It holds no state and implements none of
 * these services itself; getInstance only narrows the globally registered SciModelAccess model to
 * this type.
 */
package com.cyrenia.together.impl.sci;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciGenericFactory;
import com.cyrenia.openapi.sci.SciLanguageHelper;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;
import com.cyrenia.openapi.sci.pattern.SciPatternManager;
import com.cyrenia.openapi.sci.visitor.SciFileVisitor;
import com.cyrenia.openapi.util.enum_.StringEnumeration;
import com.cyrenia.together.impl.sci.rename.RenameManager;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.sci.SciBlueprintInfo;
import com.cyrenia.together.service.sci.SciModelContent;
import com.cyrenia.together.service.sci.SciModelEvent;
import com.cyrenia.together.service.sci.SciModelEx;
import com.cyrenia.together.service.sci.SciModelListener;
import com.cyrenia.together.service.sci.SciRenameOptimizer;

import java.util.Enumeration;

import unnamed.SourceFileSymbol;
import unnamed.AskLocalMethod;

public abstract class SciModelBase implements SciModelEx {
    /**
     * Objects handed to addObjectToCommit must offer commit; when the model calls it is up to the
     * implementing model.
     */
    public interface Commitable extends SciObject {
        void commit();
    }

    /**
     * Counterpart for addObjectToRelease: objects queued there expose release.
     */
    public interface Releasable extends SciObject {
        void release();
    }

    //service methods
    abstract public void addChangedClass(SciClass aClass);
    abstract public void addChangedPackage(SciPackage aPackage);
    abstract public void addDeletedClass(SciClass aClass);
    abstract public void addDeletedPackage(SciPackage aPackage);
    abstract public void addFileToCommit(SourceFileSymbol file2);
    abstract public void addNewClass(SciClass aClass);
    abstract public void addNewPackage(SciPackage aPackage);
    abstract public void addNewlyCreatedObject(SciObject object);
    abstract public void addObjectToCommit(Commitable commitableObject);
    abstract public void addObjectToRelease(Releasable releasableObject);
    abstract public void addRenameOptimizer(SciRenameOptimizer renameOptimizer);
    abstract public void addSciModelListener(SciModelListener modelListener);
    abstract public void cacheFile(SourceFileSymbol file);
    /**
     * cacheMemberDefinition, releaseMemberDefinition and getMemberDefinition serve
     * SciMemberTypeImpl: setName releases a definition, renames it and caches it again, and
     * getAskDefinition looks one up by owner class name and member signature.
     */
    abstract public void cacheMemberDefinition(AskLocalMethod member);
    abstract public void commit(VirtualFile file);
    abstract public void copyFile(VirtualFile sourcePath, VirtualFile targetPath);
    abstract public SourceFileSymbol createCopy(SourceFileSymbol sourceFile, VirtualFile target);
    abstract public boolean existsDesignPackageStatement(String statement);
    abstract public SciClass findClass(String classQualifiedName, String language);
    abstract public SciElement findElement(String uniqueName);
    abstract public SciElement findElementByOldUniqueName(String oldUniqueName, String expectedUniqueName);
    abstract public SciFile findFile(String fileName);
    abstract public SciMember findMember(String signature, String language);
    abstract public SciPackage findPackage(String str);
    abstract public SciPackage findPackage(String packageQualifiedName, String language);
    abstract public void formatFile(SciFile sciFile);
    abstract public SourceFileSymbol getCachedFile(String path, VirtualFile parent);
    abstract public SciModelContent getContentVariable();
    abstract public SciModelEvent getCurrentModelEvent();
    abstract public SciPackage getDefaultRootPackage();
    abstract public SciFile getDefinitionFile(SciClass sciClass);
    /**
     * getFactory builds SciObjects such as new classes for a language; getGenericFactory supplies
     * a factory whose newFile parses source text into a file, and SciMemberTypeImpl.copy checks
     * that result for null before using it.
     */
    abstract public SciFactory getFactory(String language);
    abstract public SourceFileSymbol getFile(String path, VirtualFile parent);
    abstract public UnaryPredicate getFileWriteRestriction();
    abstract public SciGenericFactory getGenericFactory(String language);
    abstract public SciLanguageHelper getLanguageHelper(String language);
    abstract public AskLocalMethod getMemberDefinition(String className, String signature);
    abstract public SciPatternManager getPatternManager();
    /**
     * Supplies the manager that prepares renames, renames references and moves rename context from
     * one element to another.
     */
    abstract public RenameManager getRenameManager();
    abstract public boolean isModelChanged();
    abstract public StringEnumeration languages();
    abstract public long lastRootsUpdateTime();
    abstract public SciBlueprintInfo matchBlueprints(SciMember member);
    abstract public void processCopy(SciObject[] objectsToCopy, SciObject[] objectsCopy);
    /**
     * Takes three enumerations, for new, changed and deleted files in that order.
     */
    abstract public void refreshFiles(Enumeration newFileNumerator, Enumeration changedFileNumerator, Enumeration deletedFileNumerator);
    abstract public void releaseFile(SourceFileSymbol file);
    abstract public void releaseFile(String path, VirtualFile parent);
    abstract public void releaseMemberDefinition(AskLocalMethod member);
    abstract public void removeRenameOptimizer(SciRenameOptimizer renameOptimizer);
    abstract public void removeSciModelListener(SciModelListener modelListener);
    abstract public SciObject resolveReference(SciElement element, String name);
    abstract public SciObject resolveReference(String language, SciPackage sciPackage, String uniqueName);
    abstract public SciPackageEnumeration rootPackages();
    abstract public SciPackageEnumeration rootPackages(String language);
    abstract public void saveAll();
    abstract public void setFileWriteRestriction(UnaryPredicate restriction);
    abstract public void synchronize();
    abstract public void visitFilesContainingString(SciFileVisitor fileVisitor, String str, String language);


    /**
     * Casts whatever SciModelAccess.getModel returns; a registered model of any other type raises
     * ClassCastException here.
     */
    public static SciModelBase getInstance() {
        return (SciModelBase) SciModelAccess.getModel();
    }
}
