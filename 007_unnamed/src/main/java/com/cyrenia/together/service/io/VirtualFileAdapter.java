/*
 * Implements every VirtualFileListener callback with an empty body, so a subclass overrides only
 * the events it needs and ignores the rest. Registration goes through
 * VirtualFile.addVirtualFileListener or the manager's addAllVirtualFileListener.
 */
package com.cyrenia.together.service.io;

public class VirtualFileAdapter implements VirtualFileListener
{
  /**
   * The query methods return normally and raise no veto, so by default an adapter accepts every
   * requested change, open, delete or cache operation.
   */
  public void propertyChangeQuery(VirtualFileEvent anEvent) {}
  public void propertyChangeVetoed(VirtualFileEvent anEvent) {}
  public void propertyChanged(VirtualFileEvent anEvent) {}
  public void inputOpenQuery(VirtualFileEvent anEvent) {}
  public void inputOpenVetoed(VirtualFileEvent anEvent) {}
  public void outputOpenQuery(VirtualFileEvent anEvent) {}
  public void outputOpenVetoed(VirtualFileEvent anEvent) {}
  public void virtualFileDeleteQuery(VirtualFileEvent anEvent) {}
  public void virtualFileDeleted(VirtualFileEvent anEvent) {}
  public void virtualFileDeleteVetoed(VirtualFileEvent anEvent) {}
  public void cacheSaveQuery(VirtualFileEvent anEvent) {}
  public void cacheSaved(VirtualFileEvent anEvent) {}
  public void cacheSaveVetoed(VirtualFileEvent anEvent) {}
  public void cacheDiscardQuery(VirtualFileEvent anEvent) {}
  public void cacheDiscarded(VirtualFileEvent anEvent) {}
  public void cacheDiscardVetoed(VirtualFileEvent anEvent) {}
  public void inputClosed(VirtualFileEvent anEvent) {}
  public void outputClosed(VirtualFileEvent anEvent) {}
  public void virtualFileCreateQuery(VirtualFileEvent anEvent) {}
  public void virtualFileCreated(VirtualFileEvent anEvent) {}
  public void contentsChanged(VirtualFileEvent anEvent) {}
	/**
	 * fileUnlocked has no query or veto counterpart, unlike most callbacks above.
	 */
	public void fileUnlocked(VirtualFileEvent anEvent) {}
}
