/*
 * Moves an element's references from an old context to a new one and rewrites references to it
 * elsewhere. For non-package, non-design contexts, changeContext first walks the references under
 * the old symbol and records the class each one resolved to. It then walks the new symbol in the
 * same order and rebinds each reference by position. It then picks a RenameProcessor that fits the
 * kind of the new context and runs renameReferences, then replaceComponentReferences for child
 * classes or subpackages. prepareToRename captures the old state as a RenameData before the
 * change; renameReferences later compares that data with the new context.
 */
package com.cyrenia.together.impl.sci.rename;

import COM.objectspace.jgl.Array;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;
import com.cyrenia.openapi.sci.enum_.SciTagEnumeration;
import com.cyrenia.together.impl.sci.Diagnostic;
import com.cyrenia.together.impl.sci.Factory;
import com.cyrenia.together.impl.sci.ReferenceUtil;
import com.cyrenia.together.impl.sci.SciClassBase;
import com.cyrenia.together.impl.sci.SciFileBase;
import com.cyrenia.together.impl.sci.SciModelBase;
import com.cyrenia.together.impl.sci.SciPackageManager;
import com.cyrenia.together.impl.sci.SciSymbol;
import com.cyrenia.together.impl.sci.Util;
import com.cyrenia.together.service.sci.SciPackageEx;
import com.cyrenia.together.service.sci.SciRenameOptimization;
import com.cyrenia.together.service.sci.SciRenameOptimizer;

import java.util.Enumeration;

import unnamed.SourceSymbol;
import unnamed.AskFile;
import unnamed.AskImport;
import unnamed.ClassSymbol;
import unnamed.ClassNamed;
import unnamed.InstanceHolder;
import unnamed.Language;

/**
 * This class coordinates and controls the renaming of symbol classes,
 * packages, files and design diagram elements.
 *
 */
public class RenameManagerImpl
    implements RenameManager
{
    /**
     * Iterates over the references under a context.
     */
    public RefIterator myIterator = new RefIteratorImpl();
    /**
     * Registered optimizers are asked in insertion order by prepareToRename, and the first one
     * that returns a non-null optimization wins.
     */
    public Array       myRenameOptimizers = new Array();

    /**
     * @unsynchronized  
     */
    public void addRenameOptimizer(SciRenameOptimizer optimizer)
    {
        myRenameOptimizers.add(optimizer);
    }

    /**
     * {@link RenameManager#changeContext(SciObject, SciObject)} 
     */
    public void changeContext(final SciObject oldContext,
                              final SciObject newContext)
    {
        // --- delete useless imports 
        if (Diagnostic.isTraceEnabled()) {
            Diagnostic.trace("RenameManager.changeContext:"+oldContext
                             +" to "+newContext);
        }
        // Packages and design elements skip the reference replay below and go straight to
        // processor selection.
        if (!(oldContext instanceof SciPackage)) {
            if (oldContext.getLanguage() != "design") {

                final String language = oldContext.getLanguage();
                final Language askLanguage = (
                    InstanceHolder.getInstance().getLanguageByName(language));

                // For a Java file target, imports whose package equals the file's own package are
                // dropped; for example, a file in package a.b keeps no import whose package is
                // a.b.
                if ((newContext instanceof SciFile)  && 
                    (newContext.getLanguage() == "java")) {

                    // Matching imports are collected first and removed only after the enumeration
                    // ends, so the imports are not changed while they are being walked.
                    Array impIterator = null;
                    AskFile fileInfo = (AskFile)((SciFileBase)((SciFile)newContext)).
                        getAskFile();
                    String fileName = fileInfo.getPackageName();
                    for (Enumeration _enum = fileInfo.imports();
                         _enum.hasMoreElements();){
                        AskImport value = (AskImport)_enum.nextElement();
                        String fname = value.getPackageName();
                        if (fname != null && fname.equals(fileName)) {
                            if (impIterator == null) {
                                impIterator = new Array();
                            }
                            impIterator.add(value);
                        }
                    }
                    if (impIterator != null) {
                        for (Enumeration imp = impIterator.elements();
                             imp.hasMoreElements();)
                            fileInfo.removeImport((AskImport)imp.nextElement());
                        // The file is marked modified only when at least one import was actually
                        // removed.
                        Util.markModifiedRecursively((SciFileBase)newContext);
                    }
                }
                // The two sequences are filled by oldVisitor and read back by newVisitor by
                // position, so both walks must meet references and reference-valued tags in the
                // same order.
                final Array refSymSequence = new Array();
                final Array refTagSequence = new Array();
                final RefIterator.Function oldVisitor = new RefIterator.Function(){
                        public void execute(ClassNamed referencing, 
                                            SourceSymbol where, 
                                            int line){
                            
                            // A null entry is still added for a reference with no class name, so
                            // later entries stay aligned with the new walk.
                            if (referencing != null) {
                                ClassSymbol refScope = askLanguage.lookupClassIn(
                                    referencing.getClassName(), 
                                    where.getParentContainer() );
                                // The class name is resolved in the scope that holds the
                                // reference, so the recorded entry is the class that reference
                                // pointed to before the change.
                                refSymSequence.add(refScope);
                            } else{
                                refSymSequence.add(null);
                            }
                            
                        }
                        public void execute(SourceSymbol member){
                            
                            SciSymbol ueElement = SciSymbol.create(member);
                            SciTagList tagList = null;

                            if (ueElement instanceof SciMember) {
                                tagList = ((SciMember)ueElement).getTagList();
                            } else if (ueElement instanceof SciClass) {
                                tagList = ((SciClass)ueElement).getTagList();
                            }
                            if (tagList == null) {
                                return;
                            }
                            // Only tags whose value is a reference add an entry; newVisitor
                            // likewise advances indexTag only for such tags.
                            for(SciTagEnumeration _enum = tagList.tags();_enum.hasMoreElements();){
                                SciTag tag = _enum.nextSciTag();

                                SciReference refTo = tag.getValueAsReference();
                                if (refTo != null) {
                                    SciElement scElement = refTo.getReferencedElement();
                                    if (scElement instanceof SciClass) {
                                        refTagSequence.add(((SciClassBase)scElement).getAskClass());
                                        if(Diagnostic.DEBUG) {
                                            ClassSymbol element =((SciClassBase)scElement).getAskClass();
                                            String s = (element == null) ? "<null>" : element.getFQName();
                                            Diagnostic.out("   " + s);
                                        }
                                    } else {
                                        // A referenced element that is not a class is recorded as
                                        // null, so the matching tag on the new side is left
                                        // untouched.
                                        refTagSequence.add(null);
                                        if(Diagnostic.DEBUG) {
                                            Diagnostic.out("   <null>");
                                        }
                                    }
                                }
                            }
                        }
                    };
                
                final RefIterator.Function newVisitor = new RefIterator.Function(){
                        // Read cursors into refSymSequence and refTagSequence; they start at zero
                        // and only grow across calls of this single visitor instance.
                        int indexSym = 0;
                        int indexTag = 0;
                        
                        public void execute(ClassNamed referencing, 
                                            SourceSymbol where, 
                                            int line){
                            // The cursor advances before the null checks, matching the null entry
                            // oldVisitor stored for the same position; if the new walk meets more
                            // references than were recorded, refScope is null and the reference is
                            // left alone.
                            ClassSymbol refScope = (indexSym < refSymSequence.size()) ? 
                                (ClassSymbol)refSymSequence.at(indexSym++) : null;
                            if (referencing == null) {
                                return;
                            }
                            if (refScope == null) {
                                return;
                            }
                            // Only when tracing is on, this checks that the short form of the
                            // referenced name matches the recorded class name, which confirms the
                            // two walks are still in step.
                            if (Diagnostic.isTraceEnabled()) {
                                Diagnostic.assertCondition(
                                    SciModelBase.getInstance()
                                    .getLanguageHelper(language)
                                    .getShortClassName(referencing.getClassName())
                                    .equals(refScope.getName())
                                    );
                            }
                            // Rebinds the reference at this position to the class it resolved to
                            // under the old context.
                            ReferenceUtil.setReferencedClass(referencing, where, refScope);
                            
                        }
                        public void execute(SourceSymbol member){
                            SciSymbol ueElement = SciSymbol.create(member);
                            SciTagList tagList = null;

                            if (ueElement instanceof SciMember) {
                                tagList = ((SciMember)ueElement).getTagList();
                            } else if (ueElement instanceof SciClass) {
                                tagList = ((SciClass)ueElement).getTagList();
                            }
                            if (tagList == null) {
                                return;
                            }

                            for (SciTagEnumeration _enum = tagList.tags();_enum.hasMoreElements();) {
                                SciTag base = _enum.nextSciTag();

                                if(Diagnostic.DEBUG) {
                                    String s = base.getName();
                                    String s1 = base.getValue();

                                    if (s == null) {
                                        s = "<null>";
                                    }
                                    if (s1 == null) {
                                        s1 = "<null>";
                                    }
                                    s = s + " / " + s1;
                                    Diagnostic.out("     tag: " + s);
                                }
                                SciReference ref = base.getValueAsReference();
                                if (ref != null) {
                                    ClassSymbol scope = null;

                                    // The tag cursor moves only for tags with a reference value,
                                    // mirroring how entries were added on the old side.
                                    if (indexTag < refTagSequence.size()) {
                                        scope = (ClassSymbol)refTagSequence.at(indexTag++);
                                    }

                                    if (Diagnostic.DEBUG) {
                                        String s = (scope == null) ? "<null>" : scope.getFQName();
                                        Diagnostic.out("   " + s);
                                    }
                                    // A null entry, from a non-class target or a surplus tag,
                                    // leaves this reference as it is.
                                    if(scope != null) {
                                        ref.setReferencedElement(Factory.createClass(scope));
                                    }
                                }
                            }
                        }
                    };

                // The old walk must finish before the new one starts, because newVisitor reads the
                // sequences that oldVisitor fills.
                if (oldContext instanceof SciSymbol) {
                    if(Diagnostic.DEBUG) {
                        Diagnostic.out("\n--- iterate old symbol tag refs");
                    }
                    myIterator.iterate(((SciSymbol)oldContext).getAskSymbol(), oldVisitor);
                    if(Diagnostic.DEBUG) {
                        Diagnostic.out("\n--- iterate new symbol tag refs");
                    }
                    myIterator.iterate(((SciSymbol)newContext).getAskSymbol(), newVisitor);
                } else {
                    // Other kinds of context are only reported here; control still falls through
                    // to the processor selection below.
                    Diagnostic.methodNotImplemented("for " + oldContext);
                }
            }
        }
        // -------------------------------------------------------
        RenameProcessor processor = null;

        // A file target gets no direct renameReferences call; its classes are handled one by one
        // in replaceComponentReferences with the same processor.
        if (newContext instanceof SciFile) {

            processor = new OneFileRenameProcessor(((SciFileBase)newContext).getVirtualFile());
        } else if (newContext instanceof SciSymbol) {

            processor = new OneAskSymbolRenameProcessor(
                ((SciSymbol)newContext).getAskSymbol());
            Object data = RenameData.create(oldContext, processor);
            renameReferences(newContext, data);
        } else if (newContext instanceof SciPackage) {

            processor = new SetOfFilesRenameProcessor(
                SciPackageManager.getInstance().files((SciPackage)newContext));
            Object data = RenameData.create(oldContext, processor);
            renameReferences(newContext, data);
        } else {
            // Any other kind of context has nothing to process, so the component pass is skipped
            // as well.
            return;
        }
        replaceComponentReferences(oldContext, newContext, processor);
    }

    public void changeContext(SciObject[] oldContexts,
                              SciObject[] newContexts)
    {
        // One composite processor is built from all new contexts before any renaming starts, so
        // every renameReferences call below processes the combined set.
        CompositeRenameProcessor processor = new CompositeRenameProcessor();

        for (int i = 0; i < newContexts.length; i++) {

            RenameProcessor subProcessor = null;
            SciObject scContext= newContexts[i];

            // The kind tests mirror the single-context changeContext; a context of another kind
            // adds no sub-processor.
            if (scContext instanceof SciFile) {

                subProcessor = new OneFileRenameProcessor(
                    ((SciFileBase)scContext).getVirtualFile());
            } else if (scContext instanceof SciSymbol) {

                subProcessor = new OneAskSymbolRenameProcessor(
                    ((SciSymbol)scContext).getAskSymbol());
            } else if (scContext instanceof SciPackage) {

                subProcessor = new SetOfFilesRenameProcessor(
                    SciPackageManager.getInstance().files((SciPackage)scContext));
            }
            if (subProcessor != null) {

                processor.add(subProcessor);
            }
        }
        // oldContexts[i] is paired with newContexts[i], so both arrays must list the same elements
        // in the same order.
        for (int i = 0; i < newContexts.length; i++) {

            SciObject scContext = newContexts[i];

            if (scContext instanceof SciFile) {

                // the classes of a file are handled by replaceComponentReferences
            } else if (scContext instanceof SciSymbol) {

                RenameData data = RenameData.create(
                    oldContexts[i], processor);
                renameReferences(scContext, data);
            } else if (scContext instanceof SciPackage) {

                RenameData data = RenameData.create(
                    oldContexts[i], processor);
                renameReferences(scContext, data);
            }
            // This runs for every index, including file contexts, whose classes are renamed only
            // through this call.
            replaceComponentReferences(oldContexts[i], scContext, processor);
        }
    } 


    /**
     * Expects the object returned by prepareToRename; null means nothing to rename and gives
     * false.
     */
    public boolean existsObject( Object data ){
        return ( data != null && ((RenameData)data).existsObject() );
    }

    /**
     * {@link RenameManager#prepareToRename(SciObject)} 
     */
    public Object prepareToRename(SciObject context)
    {
        // A null result flows on into renameReferences and existsObject, which both treat it as
        // nothing to do.
        if (!Util.isPhysical(context)) {

            // Nothing to rename for a non-physical object.
            return null;
        } else {

            // The first optimizer that offers an optimization limits the work to that
            // optimization; when none does, the fallback processor covers all files.
            Enumeration optimizers = myRenameOptimizers.elements();

            while(optimizers.hasMoreElements()) {
                SciRenameOptimizer optimizer =
                    (SciRenameOptimizer) optimizers.nextElement();
                SciRenameOptimization optimization =
                    optimizer.getRenameOptimization(context);
                if (optimization != null) {
                    return RenameData.create(
                        context, new OptimizedRenameProcessor(optimization));
                }
            }
            // No optimizer can help, so we have to look at all
            // the files in the system.
            return RenameData.create(
                context, new AllFilesRenameProcessor());
        }
    }


    /**
     * @unsynchronized  
     */
    public void removeRenameOptimizer(SciRenameOptimizer optimizer)
    {
        myRenameOptimizers.remove(optimizer);
    }

    public void renameReferences(SciObject newContext, 
                                 Object renameData)
    {

        // Null comes from prepareToRename for non-physical objects.
        if (renameData == null) {

            return;
        }

        RenameData data1 = (RenameData)renameData;
        RenameProcessor processor = data1.getRenameProcessor();
        RenameData data2 = null;

        // ---------------------------------------------------------------
        if (newContext != null) {
            // Stored data is built for the new context with the same processor, so equals compares
            // the old and new state; renaming to an unchanged name returns here.
            data2 = RenameData.create(newContext, processor);
            if (data2 == null || data1.equals(data2)) {

                // Either there is nothing to rename, or
                // the two contexts are identical.
                return;
            }
        }
        // ---------------------------------------------------------------
        if (Diagnostic.isTraceEnabled()) {
            Diagnostic.trace("RenameManager.renameReferences:"+renameData
                             +" to "+ data2);
        }

        // The factory gets the new context but the old data, so the renamers know both the old
        // stored name and the target.
        RenamerFactory factory = new RenamerFactory(newContext, data1);

        // A null newContext makes the second argument true.
        processor.processRename(factory, (newContext == null));
        // Renamers are finished only after the processor has fed them every file or symbol.
        factory.finishRename();
    }

    // --------------------------------------------------------------
    // --------------------------------------------------------------
    // --------------------------------------------------------------

    /**
     * @unsynchronized  
     */
    private void replaceComponentReferences(SciObject oldContext,
                                            SciObject scContext,
                                            RenameProcessor renameProcessor)
    {
        // Old and new classes are paired by position, so both files must list their classes in the
        // same order and oldContext must be a file as well.
        if (scContext instanceof SciFile) {

            SciClassEnumeration oldClasses = ((SciFile)oldContext).classes();
            SciClassEnumeration newClasses = ((SciFile)scContext).classes();

            while(oldClasses.hasMoreElements()) {

                SciClass old = oldClasses.nextSciClass();
                SciClass scClass = newClasses.nextSciClass();

                Object data = RenameData.create(old, renameProcessor);

                renameReferences(scClass, data);
            }
        } else if (scContext instanceof SciPackage) {

            SciPackageEnumeration oldPackages;
            SciPackageEnumeration newPackages;

            // A package of type "file" has no subpackages to walk here, so it returns at once.
            if (((SciPackageEx)scContext).getType() != "file") {

                oldPackages = ((SciPackageEx)oldContext).allSubpackages();
                newPackages = ((SciPackageEx)scContext).allSubpackages();
            } else {

                return;
            }
            while(oldPackages.hasMoreElements()) {

                SciPackage oldPackage = oldPackages.nextSciPackage();
                SciPackage scPackage  = newPackages.nextSciPackage();

                // Subpackages of type "file" get their references renamed directly, while other
                // kinds recurse into their own subpackages with the same processor.
                if (((SciPackageEx)oldPackage).getType() == 
                    "file") {

                    Object data = RenameData.create(
                        oldPackage, renameProcessor);

                    renameReferences(scPackage, data);
                } else {

                    replaceComponentReferences(oldPackage, scPackage, renameProcessor);
                }
            }
        } else if (scContext instanceof SciSymbol) {

            // A symbol has no components to pair, so nothing further is done.
            return; // leaf
        } else {

            Diagnostic.methodNotImplemented("for " + scContext);
        }
    }
}
