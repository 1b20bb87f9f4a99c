/*
 * Records model changes into every change set that is currently open. startSavingChanges creates a
 * SciModelChangeImpl for the model and appends it to myModelChanges. Each add method forwards a
 * physical class or package to every open set, putUserProperty forwards a key and value, and both
 * then report this object to the update manager as changed. finishSavingChanges drops one set. A
 * change therefore reaches only the sets started before it and not yet finished.
 */
package com.cyrenia.together.impl.sci;

import COM.objectspace.jgl.Array;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.together.service.sci.SciModelChange;
import com.cyrenia.together.service.sci.SciModelContent;

import unnamed.TaskScheduler;

public class SciModelContentImpl implements SciModelContent {
  public SciModel mySciModel;
  /**
   * Open change sets, in creation order; the add methods cast each element to SciModelChangeImpl.
   */
  public Array myModelChanges = new Array();

  public SciModelContentImpl(SciModel model) {
    mySciModel = model;
    // Registers this object with the update manager, the same manager that later variableChanged
    // calls notify.
    TaskScheduler.getInstance().getUpdateManager().registerVariable(this);
  }

  public void update() {
  }

  public void addChangedClass(SciClass sc) {
    // An object for which Util.isPhysical is false is dropped before any change set sees it, and
    // no change notice is sent.
    if (!Util.isPhysical(sc))
      return;
    for (int i = 0; i < myModelChanges.size(); i++)
      ((SciModelChangeImpl) myModelChanges.at(i)).addChangedClass(sc);
    TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
  }

  public void addChangedPackage(SciPackage sp) {
    if (!Util.isPhysical(sp))
      return;
    for (int i = 0; i < myModelChanges.size(); i++)
      ((SciModelChangeImpl) myModelChanges.at(i)).addChangedPackage(sp);
    TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
  }

  public void addDeletedClass(SciClass sc) {
    if (!Util.isPhysical(sc))
      return;
    for (int i = 0; i < myModelChanges.size(); i++)
      ((SciModelChangeImpl) myModelChanges.at(i)).addDeletedClass(sc);
    TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
  }

  public void addDeletedPackage(SciPackage sp) {
    if (!Util.isPhysical(sp))
      return;
    for (int i = 0; i < myModelChanges.size(); i++)
      ((SciModelChangeImpl) myModelChanges.at(i)).addDeletedPackage(sp);
    TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
  }

  public void addNewClass(SciClass sc) {
    if (!Util.isPhysical(sc))
      return;
    for (int i = 0; i < myModelChanges.size(); i++)
      ((SciModelChangeImpl) myModelChanges.at(i)).addNewClass(sc);
    TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
  }

  public void addNewPackage(SciPackage sp) {
    if (!Util.isPhysical(sp))
      return;
    for (int i = 0; i < myModelChanges.size(); i++)
      ((SciModelChangeImpl) myModelChanges.at(i)).addNewPackage(sp);
    TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
  }

  public void finishSavingChanges(SciModelChange model_diff) {
    // After this call, the given set no longer receives changes forwarded by the add methods or
    // putUserProperty.
    myModelChanges.remove(model_diff);
  }

  public void putUserProperty(Object key, Object value) {
    for (int i = 0; i < myModelChanges.size(); i++)
      ((SciModelChangeImpl) myModelChanges.at(i)).putUserProperty(key, value);
    TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
  }

  public SciModelChange startSavingChanges() {
    // Each call makes an independent set, so callers can record overlapping periods. For example,
    // sets A and B both open means a new class is added to both.
    SciModelChangeImpl mymyModelChanges = new SciModelChangeImpl(mySciModel);
    myModelChanges.add(mymyModelChanges);
    return mymyModelChanges;
  }

}
