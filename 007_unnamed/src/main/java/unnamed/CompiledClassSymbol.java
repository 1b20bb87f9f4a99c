/*
 * Builds a read-only class symbol from the bytes of a compiled class. The constructor hands the
 * bytes to ClassFileParser and then pulls values from it in class-file order (access flags, this
 * and super class, interfaces, a counted member table, methods, attributes), so every read depends
 * on the ones before it. Inner classes named in the InnerClasses attribute are kept only as short
 * names; getMembers later turns them into symbols by finding sibling Outer$Inner.class files
 * through the symbol manager, and getParentContainer does the reverse for a nested class file,
 * caching both results.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.ArrayEnumeration;
import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.impl.ask.common.AskParseException;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class CompiledClassSymbol extends AbstractClassSymbol implements JavaElement, ClassFileSymbol {
  public static final String CLASS_SUFFIX = ".class";

  public int modifiers;
  public String fqName;
  public Vector methods;
  public Vector memberClasses;
  public ClassMember superclass;
  public ClassMember [] interfaces;
  public SourceFileSymbol file;
  public Vector innerClassNames;
  public Vector compiledClasses;
  public ClassSymbol outerClass;

  public CompiledClassSymbol( byte[] code, SourceFileSymbol file ) throws AskParseException {
    this.file = file;
    // Starts the parser on this buffer; the nextU2, nextClassName and read calls that follow all
    // read from the position it keeps, so their order must match the class-file layout.
    ClassFileParser.parseClass( this, code, file );

    modifiers = ClassFileParser.nextU2();
    // Clears bit 0x20 of the class access flags, the class-file ACC_SUPER flag, so it does not
    // show among the modifiers.
    modifiers &= ~0x20;

    fqName = ClassFileParser.nextClassName();
    if (AskDiag.isEnabled()) AskDiag.trace( "Ask.java",  "class from class-file, name: " + fqName);

    String sclName = ClassFileParser.nextClassName();
    // A null super name gives no superclass; extendsClasses then enumerates nothing for a class.
    if (sclName != null) {
      superclass = new ClassReference( sclName, this );
      superclass.setModifiers( (superclass.getModifiers() | 0x4000 ));
    } else {
      superclass = null;
    }

    int i, ifNum = ClassFileParser.nextU2();
    interfaces = new ClassMember[ ifNum ];
    for (i = 0; i < ifNum; i++) {
      interfaces[ i ] = new ClassReference( ClassFileParser.nextClassName(), this );
      // Each interface entry is tagged 16384 when this symbol is an interface (the same bit the
      // superclass gets) and 32768 otherwise; isInterface reads modifiers, which is already set at
      // this point.
      interfaces[ i ].setModifiers( (interfaces[ i ].getModifiers() |
                                     (isInterface()?  16384 : 32768) ));
    }

    int num = ClassFileParser.nextU2();
    // With a count of zero the vector stays null and the loop does not run; getMemberClasses maps
    // null to an empty enumeration.
    memberClasses = ( (num > 0) ? new Vector( num ) : null );
    for ( i = 0; i < num; i++ ) {
      SourceSymbol mc = ClassFileParser.readMemberInfo();
      String name = mc.getName();
      // Entries whose name contains '$' are still read, keeping the parser in step, but are not
      // kept.
      if (name.lastIndexOf("$") == -1)
        memberClasses.addElement( mc );
    }

    int ms = ClassFileParser.nextU2();
    methods = new Vector( ms );
    for ( i = 0; i < ms; i++ ) {
      DeclarationSource def = ClassFileParser.readMethodSignature();
      AskFunction md = null;
      // "<init>" entries become CompiledConstructorDeclaration, "<clinit>" and '$' names are consumed but not
      // kept, and everything else becomes MemberDeclaration.
      if (def.name.equals("<init>")) {
        methods.addElement( md = new CompiledConstructorDeclaration( def, this ) );
      } else if (def.name.equals("<clinit>")) {
        /* skip static initializer */
      } else if (def.name.lastIndexOf("$") != -1) {
        /* skip methods with '$' in the name */
      } else {
        methods.addElement( md = new MemberDeclaration( def, this ) );
      }
      
      // Skipped entries leave md null, so only kept methods get their field owners set.
      if( md != null ) {
        // Set field owners after all fields have been read:
        for( Enumeration e = md.getFields(); e.hasMoreElements(); ) {
          ( (NamedReference)e.nextElement() ).setOwner( md );
        }
      }
      
    }

    int count = ClassFileParser.nextU2();
    for (i = 0; i < count; i++) {
      int at = ClassFileParser.nextU2();
      // The length is read for every attribute so that any attribute other than InnerClasses can
      // be skipped whole.
      int len = ClassFileParser.nextU4();
      String name = ClassFileParser.readUtf8( at );
      if (name.equals( "InnerClasses" )) {
        int innerCount = ClassFileParser.nextU2();
        if (AskDiag.isEnabled()) AskDiag.trace( "Ask.clsin",  "There are inner classes info: " + getFQName() + " count: " + innerCount );
        for (int j = 0; j < innerCount; j++) {
          int inner = ClassFileParser.nextU2();
          int outer = ClassFileParser.nextU2();
          int innerName = ClassFileParser.nextU2();
          int innerAccess = ClassFileParser.nextU2();
          if (AskDiag.isEnabled()) AskDiag.trace( "Ask.clsin",  "inner: " + inner + ", outer: " + outer + ", iname: " +
                                                            innerName + ", iaccess: " + innerAccess );

          String iName = null;
          // Uses the inner class entry when it is non-zero, else the inner simple name.
          if (inner != 0) {
            iName = ClassFileParser.getClassName( inner );
          } else if (innerName != 0) {
            iName = ClassFileParser.readUtf8Name( innerName );
          }

          int len2 = iName.length();
          // The class itself and any name that is a prefix of fqName ending at a '.' boundary are
          // left out: for fqName p.A.B the names p.A.B and p.A are dropped, while p.A.B.C passes.
          if (iName != null && iName != fqName &&
              !(fqName.startsWith(iName) && 
                (fqName.length() == len2 || fqName.charAt(len2) == '.'))) {
            if (AskDiag.isEnabled()) AskDiag.trace( "Ask.clsin",  "inner class name: " + iName );

            if (innerClassNames == null) {
              innerClassNames = new Vector( innerCount );
            }
            // Strips the qualified name and one separator when the inner name is longer: for
            // fqName p.A (klen 4), p.A.B becomes B, which getMembers later looks up as A$B.class.
            int klen = getFQName().length() + 1;
            if (iName.length() > klen)
              iName = iName.substring( klen );
            innerClassNames.addElement( iName );
          }
        }
      } else {
        // Attributes other than InnerClasses are skipped by their length so the parser stays
        // aligned with the next attribute header.
        ClassFileParser.skipBytes( len );
      }
    }
  }

  public Enumeration extendsClasses() {
    // For an interface the interfaces array holds the types it extends; for a class the single
    // superclass is returned, and a null superclass gives an empty enumeration.
    return isInterface() ? new ArrayEnumeration(interfaces) :
      (Enumeration) new SingleElementEnumeration( superclass );
  }
  
  public Enumeration implementsClasses() {
    return isInterface() ? EmptyEnumeration2.getEmpty() : new ArrayEnumeration( interfaces );
  }
  
  public Enumeration getMemberClasses() {
    return (memberClasses == null) ? EmptyEnumeration2.getEmpty() : memberClasses.elements();
  }
  
  public Enumeration getMethods() {
    return methods.elements();
  }
  
  public Enumeration getMembers() {
    // The vector is built once and reused; later calls return the same inner symbols without
    // searching files again.
    if (compiledClasses != null)
      return compiledClasses.elements();
    // Without inner names or a backing file there is nothing to look up, and this empty result is
    // not cached.
    if (innerClassNames != null && file != null) {
      if (AskDiag.isEnabled()) AskDiag.trace( "Ask.clsin",  "compiled.classes(): " + getFQName() );
      compiledClasses = new Vector( innerClassNames.size() );
      VirtualFileAccess.getVirtualFileManager();
      VirtualFile dir = file.getFile().getParent();
      SymbolManager ask = ArchiveFilters.getSymbolManager();
      String clsName = file.getFile().getShortName();
      // Cuts the short name at its first dot, so A.class gives A and the inner file looked up is
      // A$B.class in the same directory.
      int ind = clsName.indexOf('.');
      if (ind != -1)
        clsName = clsName.substring(0, ind);
      for (int i = 0; i < innerClassNames.size(); i++) {
        VirtualFile iFile = dir.getChild(clsName +
                                         '$' +
                                         innerClassNames.elementAt(i) +
                                         CLASS_SUFFIX);
        if (iFile != null && iFile.isFile()) {
          if (AskDiag.isEnabled()) AskDiag.trace( "Ask.clsin",  "virtual: " + iFile.getURL() );
          SourceSymbol symb = ask.getSymbol( iFile );
          // Only class-file units that yield class data are added; missing files and other symbol
          // kinds are passed over.
          if (symb instanceof CompiledClassUnit) {
            if (AskDiag.isEnabled()) AskDiag.trace( "Ask.clsin",  "ask: " + symb.getName() );
            SourceSymbol mc = ((CompiledClassUnit)symb).getClassData();
            if (mc != null) {
              compiledClasses.addElement( mc );
              if (AskDiag.isEnabled()) AskDiag.trace( "Ask.clsin",  "class: " + mc.getFQName() );
            }
          }
        }
      }
      return compiledClasses.elements();
    }
    return EmptyEnumeration2.getEmpty();
  }

  public SourceFileSymbol getSourceFile() {return file;}
  
  public String getDeclarationString() {
    StringBuffer buf = new StringBuffer();
    ClassFileParser.appendModifiers( modifiers, buf );
    buf.append("class ");
    buf.append( getName() );
    return buf.toString();
}
  public boolean isInterface() {return Modifiers.isInterface( modifiers );}

  public MemberContainer getParentContainer() {
    // A resolved outer class is cached, so the file lookup below runs again only until it has once
    // succeeded.
    if (outerClass != null)
      return outerClass;
    String furl = file.getFile().getURL();
    // The outer file URL is everything before the last '$' plus .class: .../A$B.class becomes
    // .../A.class. A URL without '$', a failed lookup or an IOException falls back to the source
    // file.
    int ind = furl.lastIndexOf('$');
    if (ind != -1) {
      furl = furl.substring(0, ind) + CLASS_SUFFIX;
      if (AskDiag.isEnabled()) AskDiag.trace( "Ask.clsin",  "outer url: " + furl );
      VirtualFileManager vfm = VirtualFileAccess.getVirtualFileManager();
      VirtualFile oFile = null;
      try {
        oFile = vfm.getVirtualFile(furl);
      } catch(IOException ex) {
        // ignore
      }
      if (oFile != null && oFile.isFile()) {
        if (AskDiag.isEnabled()) AskDiag.trace( "Ask.clsin",  "virtual: " + oFile.getURL() );
        SymbolManager ask = ArchiveFilters.getSymbolManager();
        SourceSymbol symb = ask.getSymbol( oFile );
        if (symb instanceof CompiledClassUnit) {
          if (AskDiag.isEnabled()) AskDiag.trace( "Ask.clsin",  "ask: " + symb.getName() );
          ClassSymbol cls = ((CompiledClassUnit)symb).getClassData();
          if (cls != null) {
            outerClass = cls;
            if (AskDiag.isEnabled()) AskDiag.trace( "Ask.clsin",  "class: " + cls.getFQName() );
            return outerClass;
          }
        }
      }
    }
    return getSourceFile();
  }
  
  /**
   * The placeholder keeps getName and the trace output working when no name was read.
   */
  public String getFQName() {return (fqName == null) ? "<bad_compiled_class>" : fqName;}
  public String getShortName2() {return "java";}
  public int    getModifiers() {return modifiers;}
  
  public String getName() {
    // Drops the package and then any enclosing names: p.A$B gives A$B and then B.
    String str = getFQName();
    int pos = str.lastIndexOf('.');
    if (pos != -1)
      str = str.substring( pos + 1 );
    pos = str.lastIndexOf('$');
    if (pos != -1)
      str = str.substring( pos + 1 );
    return str;
  }
  
  public String toString() {
    return getName();
  }
}
