/*
 * Extends the public source code model with what the IDE needs: model listeners and rename
 * optimizers, reference resolution, blueprint matching, change state, and saving and synchronizing
 * the whole model. Listeners receive SciModelEvent, which is a SciModelChange.
 */
package com.cyrenia.together.service.sci;

import COM.objectspace.jgl.UnaryPredicate;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.visitor.SciFileVisitor;

/**
 * The source code model as the IDE itself sees it.
 */
public interface SciModelEx extends SciModel {
    /**
     * Each optimizer is asked for a SciRenameOptimization for an element and may answer null when
     * it cannot tell.
     */
    void addRenameOptimizer(SciRenameOptimizer renameOptimizer);
    void addSciModelListener(com.cyrenia.together.service.sci.SciModelListener listener);
    SciElement findElementByOldUniqueName(String language, String oldUniqueName);
    com.cyrenia.together.service.sci.SciModelEvent getCurrentModelEvent();
    SciFile getDefinitionFile(SciClass aClass);
    boolean isModelChanged();
    /**
     * The returned info gives blueprint properties and the reference at the other end of the
     * described link.
     */
    SciBlueprintInfo matchBlueprints(SciMember sciMember);
    void processCopy(com.cyrenia.openapi.sci.SciObject[] source, com.cyrenia.openapi.sci.SciObject[] dest);
    com.cyrenia.openapi.sci.SciObject resolveReference(com.cyrenia.openapi.sci.SciElement object, String name);
    /**
     * Resolves reference text in a language, qualified by a package; the overload above resolves a
     * name starting from an element.
     */
    com.cyrenia.openapi.sci.SciObject resolveReference(String language, com.cyrenia.openapi.sci.SciPackage qualifier, String referenceText);
    void saveAll();
    void setFileWriteRestriction(UnaryPredicate fileWriteRestriction);
    void synchronize();
    void visitFilesContainingString(SciFileVisitor m, String language, String text);
}

