/*
 * Wraps one compiled class file as a read-only file symbol. The constructor reads the whole stream
 * into bytes and hands them to CompiledClassSymbol; any failure leaves classData null and goes to
 * the error handler, except for one named map class inside a named jar, which stays silent. The
 * listings expose at most that one class symbol, and the package name comes from its qualified
 * name, trimmed further when the file holds a nested class. Every import or package change throws
 * UnsupportedOperationException.
 */
package unnamed;

import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.tools.ResourceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

//  Class loaded from binary .class file
public class CompiledClassUnit extends FileUnit implements AskFile {

  public CompiledClassSymbol classData;
  public boolean innerClass = false; // this may be the file unit of a member class.
  public CompiledClassUnit(VirtualFile vfile, ParseErrorHandler errorHandler) {
    super(vfile);
    // A '$' anywhere in the URL marks the file as holding a nested class; getMembers and
    // getPackageName both depend on this flag.
    innerClass = vfile.getURL().indexOf("$") != -1;
    try {
      InputStream input = vfile.getInputStream(this);
      if (input == null)
        throw new ReadOnlyTokenException("Bad input stream.");

      byte[] source;
      try {
        source = readStream(input);
      } finally {
        // Closed here even when readStream throws before it reaches its own close.
        input.close();
      }
      classData = new CompiledClassSymbol(source, this);
    } catch (Throwable e) {
      String fileUrl = (vfile == null) ? "???" : vfile.getURL();
      if (errorHandler != null) { //  do not report errors for zmap.class inside together.jar
        int jar = fileUrl.indexOf(JAR_MARKER);
        // Silent only when the URL holds the jar marker and the map class name appears after it; a
        // URL with the marker but the map name only before it is still reported.
        if ((jar == -1) || (fileUrl.indexOf(MAP_CLASS_NAME, jar) == -1)) {
          errorHandler.error(1, "Error processing compiled class file: " + fileUrl, 0, 0, 0, null);
        }
      }
    }
  }

  public AskImport findMember(String name) {
    return null;
  }

  public void addName(String name) {
  }

  public void addMember(AskImport anImport) {
  }

  public Enumeration getMembers() {
    // A nested-class file lists no members, while getAllClasses below still yields its class.
    return (classData == null) || innerClass ? EmptyEnumeration2.empty() : new SingleElementEnumeration(classData);
  }

  public Enumeration getAllClasses() {
     return (classData == null) ? EmptyEnumeration2.empty() : new SingleElementEnumeration(classData);
  }

  public ClassSymbol getClassData() {
    return classData;
  }

  public static final String MAP_CLASS_NAME = "zmap.class";
  public static final String JAR_MARKER = "together.jar!";

  public String getShortName2() {
    return "java";
  }

  public String getName() {
    return file.getURL();
  }

  /**
   * Null without class data or for a qualified name with no dot. For a nested class, one more
   * segment is dropped per '$' in the URL, assuming the qualified name separates nested classes by
   * dots: file Outer$Inner.class with name p.q.Outer.Inner gives pack p.q.Outer, one '$', so the
   * last dot is cut and the result is p.q.
   */
  public String getPackageName() {
    if (classData == null)
      return null;

    String fqName = classData.getFQName();
    int dot = fqName.lastIndexOf('.');
    if (dot < 0)
      return null;

    String pack = fqName.substring(0, dot);
    if (innerClass) {
      int dollarCount = 0;
      String filename = file.getURL();
      // Counts each '$' in the URL, one per nesting level; a '$' at index 0 is not counted.
      for (int dollar = filename.lastIndexOf('$'); dollar > 0; dollar = filename.lastIndexOf('$', dollar - 1))
        dollarCount++;

      int j;
      // Steps back one dot per '$' and stops at the dollarCount-th dot from the end; e.g.
      // p.Outer.A with two '$' stops at the dot after p.
      for (j = pack.lastIndexOf('.'); (j >= 0) && (--dollarCount != 0); j = pack.lastIndexOf('.', j - 1));
      // No dot left, or one at index 0, means the default package, returned as an empty string
      // rather than null.
      pack = ((j <= 0) ? "" : pack.substring(0, j));
    }
    return pack;
  }

  public long getSize() {
    return file.getTimeStamp();
  }

  public Enumeration getFields() {
    return EmptyEnumeration2.empty();
  }

  /**
   * Returns null for a null stream; an I/O failure is printed to standard error and rethrown, so
   * the constructor's catch handles it.
   */
  private byte[] readStream(InputStream reader) throws IOException {
    byte[] buffer = null;
    if (reader == null)
      return null;

    try {
      // Reads the stream in chunks until its end, so it does not rely on the stream
      // giving all its bytes at once.
      buffer = ResourceLoader.byteArrayFromStream(reader);
      reader.available();
      reader.close();
    } catch (IOException e) {
      System.err.println("Error reading class by InputStream '" + reader + "' : " + e);
      throw e;
    }
    return buffer;
  }





  /** A class file keeps no import statements. */
  public Enumeration getImports() {
    return EmptyEnumeration2.empty();
  }

  /**
   * Same result as getImports, an empty enumeration.
   */
  public Enumeration imports() {
    return getImports();
  }

  /**
   * This and the three mutators below reject every change, since the content comes from a compiled
   * file.
   */
  public AskImport addImport(String importText) {
    throw new UnsupportedOperationException("class file " + getName() + " is read-only");
  }

  public void addImport(AskImport anImport) {
    throw new UnsupportedOperationException("class file " + getName() + " is read-only");
  }

  public void removeImport(AskImport anImport) {
    throw new UnsupportedOperationException("class file " + getName() + " is read-only");
  }

  public void setPackageName(String packageName) {
    throw new UnsupportedOperationException("class file " + getName() + " is read-only");
  }

  public String getUniqueName() {
    return getName();
  }
}
