package unnamed;

import COM.objectspace.jgl.HashMap;

import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.service.io.VirtualFile;

import java.util.Enumeration;

/**
 * Holds parsed file symbols keyed by virtual file and class symbols keyed by qualified name;
 * subclasses decide what a file adds to the class map.
 */
public abstract class SymbolCache implements SymbolManager {

  public HashMap fileSymbols = new HashMap();
  public HashMap classesByName = new HashMap();

  public void cacheClass(ClassSymbol aClass) {
    AskDiag.trace("Ask.not_implem", "AskSymbolManager.addClassToCache. (works only in java/design)");
  }
  public abstract void cacheContents(SourceFile2 file);
  public void addFileSymbol(SourceFile2 file) {
      // Any earlier symbol for the same file is removed first, so its classes do not remain in the
      // class map.
      SourceFile2 old = (SourceFile2) fileSymbols.get(file.getFile2());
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

  public abstract SourceFile2 createFileSymbol(VirtualFile file);

  public ClassSymbol findClassInFile(final SourceFile2 scope, String name) {
    return findClassByName(name);
  }

  public ClassSymbol getCachedClass(String qualifiedName) {
    return (ClassSymbol)classesByName.get(qualifiedName);
  }

  public SourceFile2 getCachedFileSymbol(VirtualFile file) {
    return (SourceFile2)fileSymbols.get(file);
  }

  public ClassSymbol findClassByName(String qualifiedName) {
    if (qualifiedName == null) return null;
    return (ClassSymbol)classesByName.get(qualifiedName);
  }

  public SourceFile2 loadFileSymbol(VirtualFile file) {
    SourceFile2 unit = (SourceFile2) fileSymbols.get(file);
    if (unit != null)
      return unit;
    if (AskDiag.isEnabled())
      AskDiag.trace("JM", new StringBuffer().append("prepare new ASK file: ").append((file == null) ? "<null>" : file.getURL()).toString());

    unit = createFileSymbolWith(file, ParserErrorReporter.getInstance());
    if (unit != null) {
      fileSymbols.put(file, unit);
      ((EditableSourceFile)unit).setSymbolManager(this);
      cacheContents(unit);
      AskImpl.register(unit);
    }
    return unit;
  }

  public SourceFile2 createFileSymbolWith(VirtualFile file, ErrorHandler2 reporter) {
    final SourceFile2 symbol = createFileSymbol(file);
    // the parsed file kinds are AbstractSourceFiles
    if (symbol instanceof AbstractSourceFile)
      ((AbstractSourceFile) symbol).parse(reporter);
    return symbol;
  }

  /**
   * Copies the file symbols into an array and releases them later through an IDE command, so the
   * maps can be cleared at once.
   */
  public void reset() {
    // release delayed
    Enumeration symbols = allFileSymbols();
    int count = fileSymbols.size();
    final SourceFile2[] files = new SourceFile2[count];
    while (symbols.hasMoreElements() && count > 0) {
      count--;
      files[count] = (SourceFile2)symbols.nextElement();
    }

    TaskScheduler.getInstance().execute(
          new AbstractCommand() {
            public Object execute() {
              for (int i = 0; i < files.length; i++) {
                SourceFile2 file = files[i];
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

  public abstract ContainerSymbol parseSource(String source, ErrorHandler2 errorHandler);

  public abstract void removeFileSymbol(SourceFile2 file);

  public void unregisterFileSymbol(SourceFile2 file) {
    SourceFile2 unit = (SourceFile2) fileSymbols.get(file.getFile2());
    // Only acts when this exact instance is the one cached; a different symbol for the same file
    // is left alone.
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

  /**
   * Only the map key changes; the class symbol keeps its own name.
   */
  public void renameClass(String oldName, String longName) {
    final ClassSymbol aClass = (ClassSymbol) classesByName.get(oldName);
    if (aClass != null) {
      classesByName.remove(oldName);
      classesByName.put(longName, aClass);
    }
  }

  public void onClear() {
  }

  public SourceFile2 findFile(VirtualFile file) {
    return getCachedFileSymbol(file);
  }

  public SourceFile2 findFileSymbol(VirtualFile file) {
    return getCachedFileSymbol(file);
  }

  public SourceFile2 loadFile(VirtualFile file) {
    return loadFileSymbol(file);
  }

  public Symbol2 getSymbol(VirtualFile file) {
    return loadFileSymbol(file);
  }

  public ClassScope findClass(String qualifiedName) {
    return (ClassScope)findClassByName(qualifiedName);
  }

  public Container3 findScope(String qualifiedName) {
    return findClassByName(qualifiedName);
  }
}
