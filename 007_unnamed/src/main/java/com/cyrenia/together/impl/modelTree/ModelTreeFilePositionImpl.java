/*
 * Follows a model tree's selection and exposes the source file and start offset of the first
 * selected element through the update manager. Update rebuilds the pair from the element's code
 * object and announces a change only when the file or offset differs from the stored pair. Dispose
 * unregisters the variable; getOffset and getTextOffset return the same value.
 */
package com.cyrenia.together.impl.modelTree;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.component.modelTree.ModelTreeFilePosition;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.util.variable.VirtualFileOffsetVariable;

import java.util.Enumeration;

import unnamed.TaskScheduler;

/**
 * The source file and text offset of the element selected in a model tree (the first selected
 * one), followed as the selection changes; no file when the element has no source.
 */
public class ModelTreeFilePositionImpl implements ModelTreeFilePosition, VirtualFileOffsetVariable {
    public ModelTree myModelTree;
    public VirtualFile myVirtualFile = null;
    /**
     * -1 marks no position and holds whenever no file is found.
     */
    public int myOffset = -1;

    public ModelTreeFilePositionImpl(ModelTree modelTree) {
        myModelTree = modelTree;
        TaskScheduler.getInstance().getUpdateManager().registerVariable(this);
        // Registered as depending on the selection variable, so update is tied to selection
        // changes.
        TaskScheduler.getInstance().getUpdateManager().registerDependency(this, myModelTree.getSelectionVariable());
    }

    public VirtualFile getVirtualFile() {
        return myVirtualFile;
    }

    public int getTextOffset() {
        return myOffset;
    }

    public int getOffset() {
        return myOffset;
    }

    public void dispose() {
        TaskScheduler.getInstance().getUpdateManager().unregisterVariable(this);
    }

    public void update() {
        VirtualFile file = null;
        int offset = -1;
        Enumeration selection = myModelTree.getSelectionVariable().elements();
        if (selection.hasMoreElements()) {
            RwiElement element = ((ModelTreeElement) selection.nextElement()).getRwiElement();
            // A missing model element or a code object that is not a SciObject leaves the file
            // null and the offset -1.
            Object code = element == null ? null : element.getCodeElement();
            if (code instanceof SciObject) {
                SciFile sciFile = ((SciObject) code).getContainingFile();
                SciTextPositions positions = ((SciObject) code).getPositions();
                // Only a code object with a containing file yields a position; without text
                // positions the offset falls back to 0, the start of the file.
                if (sciFile != null) {
                    file = VirtualFileAccess.getVirtualFile(sciFile.getQualifiedName());
                    offset = positions == null ? 0 : positions.getStartOffset();
                }
            }
        }
        // File objects are compared by reference. Choosing another element with the same file and
        // start offset, say both at 0, sends no change.
        if (file != myVirtualFile || offset != myOffset) {
            myVirtualFile = file;
            myOffset = offset;
            TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
        }
    }
}
