package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

import java.util.Enumeration;

/**
 * File symbol that indexes class nodes, included files and packages.
 */
public interface CppSourceFile extends SourceFileSymbol {
   ClassNameEntry getNode(ClassSymbol classSymbol);
   IncludeEntry findFile(VirtualFile vFile);
   IncludeEntry findClass(String className);

   /**
    * Toggles the open state of the include with the given name.
    */
   void setOpen(String includeName, boolean opened);
   Enumeration getFiles();
   Enumeration getPackages();
   String getNameOf(VirtualFile path);

   void addNode(ClassNameEntry node);
   void addFile(IncludeEntry include);
   Enumeration usings();

   /** Adds an include of the file at the given path (unless one is there). */
   void addInclude(String path);

   /** The class declarations (CppClassDeclaration) of the file, e.g. to rename their friends. */
   Enumeration getClassDeclarations();
}
