package com.cyrenia.together.service.io;

import com.cyrenia.openapi.util.VetoException;

/**
 * Listener for events fired by a virtual file.<p>
 */

public interface VirtualFileListener extends java.util.EventListener
{
  // Requests a change for a property of a virtual file.<br>
  // This is the best way to veto a virtual file property
  // change if we operate with a part of Virtual File System.
  //
  // <b>CALLED ONLY IF A METHOD FROM {@link VirtualFile} IS CALLED FOR PROPERTY CHANGE
  // OR VIA DATAFILE EVENT METHODS. IF THE SHORT NAME FOR SOME FILE CHANGES, YOU'LL GET
  // NOTIFIED AS IF IT WERE EMITTED BY THE PROJECTFILE YOU DO NOT TOUCH.</b><br>
  // May emit VetoException
  //
  void    propertyChangeQuery(VirtualFileEvent anEvent) throws VetoException;
  /**
   * Sent after some listener has thrown VetoException from propertyChangeQuery.
   */
  void    propertyChangeVetoed(VirtualFileEvent anEvent);
  /**
   * Sent once the property change has been applied.
   */
  void    propertyChanged(VirtualFileEvent anEvent);

  // Requests for input for a file to be opened.
  // May emit an VetoException
  void    inputOpenQuery(VirtualFileEvent anEvent) throws VetoException;
  /**
   * Input-side veto notification, paired with inputOpenQuery.
   */
  void    inputOpenVetoed(VirtualFileEvent anEvent);
  void    inputClosed(VirtualFileEvent anEvent);

  // Requests for output for a file to be opened.
  // May emit an VetoException
  void    outputOpenQuery(VirtualFileEvent anEvent) throws VetoException;
  /**
   * Output-side veto notification, paired with outputOpenQuery.
   */
  void    outputOpenVetoed(VirtualFileEvent anEvent);
  void    outputClosed(VirtualFileEvent anEvent);

  // Requests a delete for a virtual file.
  // May emit an VetoException
  void    virtualFileDeleteQuery(VirtualFileEvent anEvent) throws VetoException;
  /**
   * Notification that a delete request was vetoed.
   */
  void    virtualFileDeleteVetoed(VirtualFileEvent anEvent);
  void    virtualFileDeleted(VirtualFileEvent anEvent);

	/**
	 * Has no matching query method, so creation cannot be vetoed through this interface.
	 */
	void virtualFileCreated(VirtualFileEvent anEvent);

  // Requests for cache save for a virtual file.
  // May emit an VetoException
  void    cacheSaveQuery(VirtualFileEvent anEvent) throws VetoException;
  void    cacheSaved(VirtualFileEvent anEvent);
  void    cacheSaveVetoed(VirtualFileEvent anEvent);

  // Requests for cache discard.
  // May emit an VetoException
  void    cacheDiscardQuery(VirtualFileEvent anEvent) throws VetoException;
  void    cacheDiscarded(VirtualFileEvent anEvent);
  void    cacheDiscardVetoed(VirtualFileEvent anEvent);

  // Contents of a file changed at the moment of last access.
  void    contentsChanged(VirtualFileEvent anEvent);

	/**
	 * Has no query or veto pair; it is notification only.
	 */
	void fileUnlocked(VirtualFileEvent anEvent);
}
