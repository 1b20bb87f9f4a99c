package com.cyrenia.together.service.io;

/**
 * Listener for structural changes below a virtual file.
 *
 *
 */

public interface VirtualFileStructureListener extends java.util.EventListener
{
  // A physical file creation has been successful.
  //
  void    virtualChildCreated(VirtualFileStructureEvent anEvent);

  // A physical file delete has been performed successfully.
  //
  void     virtualChildDeleted(VirtualFileStructureEvent anEvent);

  // Operations on the given file with its child tree have been performed.
  // Used if we use child tree / primary file watchng.
  //
  void    physicalStructureChanged(VirtualFileStructureEvent anEvent);
}
