/*
 * Gives empty structure callbacks; the two final methods cannot be overridden, so subclasses react
 * only to child creation, deletion and physical changes.
 */
package com.cyrenia.together.service.io;

public class VirtualFileStructureAdapter implements VirtualFileStructureListener
{
  public final void virtualFileCreated(VirtualFileStructureEvent anEvent) {}
  public final void virtualFileDeleted(VirtualFileStructureEvent anEvent) {}
  public void virtualChildCreated(VirtualFileStructureEvent anEvent) {}
  public void virtualChildDeleted(VirtualFileStructureEvent anEvent) {}
  public void physicalStructureChanged(VirtualFileStructureEvent anEvent) {}
}
