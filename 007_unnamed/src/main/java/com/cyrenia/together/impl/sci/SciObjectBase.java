/*
 * Base for model objects that supplies default behaviour. canCut, canDelete and isReadOnly chain
 * down to the containing file's read-only state, and cut is built from copy, rename data and
 * delete(false). It also keeps a lazily created per-object user-property map. Subclasses provide
 * copy, delete(boolean), the containing file and scope, positions, text and replace.
 */
package com.cyrenia.together.impl.sci;

import COM.objectspace.jgl.EqualTo;
import COM.objectspace.jgl.HashMap;

import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTextPositions;

public abstract class SciObjectBase implements SciObject {
  /**
   * Null until the first setUserProperty call; getUserProperty treats null as holding no
   * properties.
   */
  public HashMap myUserMap = null;

  public boolean canCut() {
    return canDelete();
  }

  public boolean canDelete() {
    return !isReadOnly();
  }

  public abstract boolean canReplace(SciObject clip);

  /** creates a copy of this object */
  public abstract SciObject copy();

  public SciObject cut() {
    if (!canCut()) {
      Diagnostic.trace("can not cut!");
      return null;
    }
    // The copy is taken and the rename data attached to it before delete, while this object is
    // still in the model. delete(false) then skips name updates.
    SciObject clip = copy();
    Util.saveRenameData(clip, SciModelBase.getInstance().getRenameManager().prepareToRename(this));
    delete(false);
    return clip;
  }

  public final void delete() {
    delete(true);
  }

  public abstract void delete(boolean updateNames);

  public abstract SciFile getContainingFile();

  public abstract SciScope getContainingScope();

  public String getLanguage() {
    if (getContainingFile() == null)
      return "__object_deleted__";
    else
      return getContainingFile().getLanguage();
  }

  public abstract SciTextPositions getPositions();

  public abstract String getText();

  public Object getUserProperty(Object key) {
    if (myUserMap == null)
      return null;
    else
      return myUserMap.get(key);
  }

  public boolean isReadOnly() {
    SciObject containingFile = getContainingFile();
    // An object with no containing file counts as read-only, so canDelete and canCut both return
    // false for it.
    if (containingFile == null) return true;
    return containingFile.isReadOnly();
  }

  public abstract void markModified();

  public abstract SciObject replace(SciObject clip);

  public void setUserProperty(Object key, Object data) {
    if (myUserMap == null)
      myUserMap = new HashMap(new EqualTo(), false, 10, (float) 0.75);
    // Passing null data removes the key, so null is never stored as a value.
    if (data != null)
      myUserMap.put(key, data);
    else
      myUserMap.remove(key);
  }
}
