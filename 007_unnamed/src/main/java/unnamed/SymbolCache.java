/*
 * Base file and class cache for a language symbol manager: fileSymbols maps each VirtualFile to
 * its parsed SourceFileSymbol, and classesByName maps fully qualified names to classes.
 * loadFileSymbol returns a cached symbol or creates one through the subclass's createFileSymbol,
 * parses it, stores it and has the subclass's cacheContents fill classesByName. Removal runs
 * through unregisterFileSymbol and the subclass's removeFileSymbol. reset drops both maps at once
 * but releases the old symbols later on the TaskScheduler.
 */
package unnamed;

import COM.objectspace.jgl.HashMap;

import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.service.io.VirtualFile;

import java.util.Enumeration;

public abstract class SymbolCache implements SymbolManager {

  public HashMap fileSymbols = new HashMap();
  public HashMap classesByName = new HashMap();

  public void cacheClass(ClassSymbol aClass) {
    AskDiag.trace("Ask.not_implem", "AskSymbolManager.addClassToCache. (works only in java/design)");
  }
  public abstract void cacheContents(SourceFileSymbol file);
  /**
   * Any symbol already registered for the same file is unregistered first, so its classes are
   * uncached before the new symbol's classes are cached.
   */
  public void addFileSymbol(SourceFileSymbol file) {
      SourceFileSymbol old = (SourceFileSymbol) fileSymbols.get(file.getFile2());
      if (old != null)
        unregisterFileSymbol(old);
      fileSymbols.put(file.getFile2(), file);
      if (file instanceof EditableSourceFile)
        ((EditableSourceFile) file).setSymbolManager(this);
      cacheContents(file);
  }
  public void registerResult(ContainerSymbol file) {
  }

  public Enumeration allClasses() {
    return classesByName.elements();
  }

  public Enumeration allFileSymbols() {
    return fileSymbols.elements();
  }

  public abstract SourceFileSymbol createFileSymbol(VirtualFile file);

  public ClassSymbol findClassInFile(final SourceFileSymbol scope, String name) {
    return findClassByName(name);
  }

  public ClassSymbol getCachedClass(String qualifiedName) {
    return (ClassSymbol)classesByName.get(qualifiedName);
  }

  public SourceFileSymbol getCachedFileSymbol(VirtualFile file) {
    return (SourceFileSymbol)fileSymbols.get(file);
  }

  /**
   * A plain map lookup. Subclasses such as CppSymbolCache override it with scanning and alias
   * handling, which also changes the results of findClassInFile, findClass and findScope here.
   */
  public ClassSymbol findClassByName(String qualifiedName) {
    if (qualifiedName == null) return null;
    return (ClassSymbol)classesByName.get(qualifiedName);
  }

  public SourceFileSymbol loadFileSymbol(VirtualFile file) {
    SourceFileSymbol unit = (SourceFileSymbol) fileSymbols.get(file);
    if (unit != null)
      return unit;
    if (AskDiag.isEnabled())
      AskDiag.trace("JM", new StringBuffer().append("prepare new ASK file: ").append((file == null) ? "<null>" : file.getURL()).toString());

    // A null result is returned without being cached, so the next call tries again.
    unit = createFileSymbolWith(file, ParserErrorReporter.getInstance());
    if (unit != null) {
      fileSymbols.put(file, unit);
      ((EditableSourceFile)unit).setSymbolManager(this);
      cacheContents(unit);
      AskImpl.register(unit);
    }
    return unit;
  }

  public SourceFileSymbol createFileSymbolWith(VirtualFile file, ParseErrorHandler reporter) {
    final SourceFileSymbol symbol = createFileSymbol(file);
    // the parsed file kinds are AbstractSourceFiles
    if (symbol instanceof AbstractSourceFile)
      ((AbstractSourceFile) symbol).parse(reporter);
    return symbol;
  }

  /**
   * Takes a snapshot of the file symbols before the maps are cleared. The array is filled from its
   * end, and the count guard keeps the index from going below zero.
   */
  public void reset() {
    // release delayed
    Enumeration symbols = allFileSymbols();
    int count = fileSymbols.size();
    final SourceFileSymbol[] files = new SourceFileSymbol[count];
    while (symbols.hasMoreElements() && count > 0) {
      count--;
      files[count] = (SourceFileSymbol)symbols.nextElement();
    }

    TaskScheduler.getInstance().execute(
          new AbstractCommand() {
            public Object execute() {
              for (int i = 0; i < files.length; i++) {
                SourceFileSymbol file = files[i];
                // Each slot is nulled as it is released, so the command no longer holds that
                // symbol.
                files[i] = null;
                if (file != null)
                  file.release();
              }
              return null;
            }
          }
    );

    fileSymbols.clear();
    classesByName.clear();
  }

  public void onInit() {
  }

  public abstract ContainerSymbol parseSource(String source, ParseErrorHandler errorHandler);

  public abstract void removeFileSymbol(SourceFileSymbol file);

  /**
   * Acts only when the registered symbol is this exact instance, so a stale symbol cannot uncache
   * the classes of the one that replaced it. The manager link is cleared only if it still points
   * here.
   */
  public void unregisterFileSymbol(SourceFileSymbol file) {
    SourceFileSymbol unit = (SourceFileSymbol) fileSymbols.get(file.getFile2());
    if (unit == file) {
      removeFileSymbol(unit);
      fileSymbols.remove(unit.getFile2());
      if (file instanceof EditableSourceFile) {
        if (file.getSymbolManager() == this)
          ((EditableSourceFile)file).setSymbolManager(null);
      }
    }
  }

  public void unregisterResult(ContainerSymbol result) {
  }

  public void renameClass(String oldName, String longName) {
    // Does nothing when oldName is not cached.
    final ClassSymbol aClass = (ClassSymbol) classesByName.get(oldName);
    if (aClass != null) {
      classesByName.remove(oldName);
      classesByName.put(longName, aClass);
    }
  }

  public void onClear() {
  }

  public SourceFileSymbol findFile(VirtualFile file) {
    return getCachedFileSymbol(file);
  }

  public SourceFileSymbol findFileSymbol(VirtualFile file) {
    return getCachedFileSymbol(file);
  }

  public SourceFileSymbol loadFile(VirtualFile file) {
    return loadFileSymbol(file);
  }

  public SourceSymbol getSymbol(VirtualFile file) {
    return loadFileSymbol(file);
  }

  public ClassScope findClass(String qualifiedName) {
    return (ClassScope)findClassByName(qualifiedName);
  }

  public MemberContainer findScope(String qualifiedName) {
    return findClassByName(qualifiedName);
  }
}
