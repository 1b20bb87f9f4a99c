package unnamed;

import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.project.Project;

import java.util.Enumeration;

/**
 * Keeps the class symbols of Delphi units by their fully qualified name.
 */
public class DelphiClassRegistry extends SymbolCache
{
  /**
   * The project argument is not used.
   */
  public DelphiClassRegistry(Project project) {
  }

  /**
   * Puts all class symbols of the given file symbol into the cache.
   * @param fileSymbol the file symbol to be processed.
   */
  public void cacheContents(SourceFileSymbol fileSymbol) {
    SourceSymbol classSymbol;
    // Entries are keyed by fully qualified name, so a class with the same name from another unit
    // replaces the earlier entry.
    for(Enumeration e = fileSymbol.classes(); e.hasMoreElements(); ) {
      classSymbol = (ClassSymbol)e.nextElement();
      classesByName.put(classSymbol.getFQName(), classSymbol);
    }
  }

  public SourceFileSymbol createFileSymbol(VirtualFile virtFile) {
    return new DelphiUnit(virtFile);
  }

  public ClassSymbol findClassInFile(SourceFileSymbol unit, String name)
  {
    // The unit is ignored; lookup goes through the global name table.
    return findClassByName(name);
  }

  public ClassSymbol findClassByName(String fq_classname)
  {
    // A null name yields null instead of a map lookup.
    if (fq_classname == null)
      return null;
    else
      return (ClassSymbol) classesByName.get(fq_classname);
  }

  public void reset()
  {
    super.reset();
  }

  public ContainerSymbol parseSource(String text, ParseErrorHandler context)
  {
    return (ContainerSymbol) new AskParser(text, context).parseAll();
  }

  public void removeFileSymbol(SourceFileSymbol fileSymbol)
  {
    SourceSymbol classSymbol;
    // This removes by name, so it also removes an entry that another unit had put in under the
    // same name.
    for(Enumeration e = fileSymbol.classes(); e.hasMoreElements(); ) {
      classSymbol = (ClassSymbol)e.nextElement();
      classesByName.remove(classSymbol.getFQName());
    }
  }
}
