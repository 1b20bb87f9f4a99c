/*
 * Imports a DTD file into a new XML structure diagram, after the same license and open-project
 * checks the export uses. A file chooser opens in the stored import directory. The chosen file is
 * parsed by the com.ibm.xml.parser Parser, and DtdStreamProducer resolves the main file and each
 * referenced entity relative to that file's directory. A diagram is then created, either through
 * the active diagram or in the first root package of "$model" that accepts one. It is given a name
 * that is unique in its package, filled by DtdImporter and opened. Progress moves from 0 to 20 to
 * 25, and a cancel request at either check throws XmlParseException, which is reported as a
 * cancellation.
 */
package com.cyrenia.modules.xml.exchange.dtd;

import com.ibm.xml.parser.DTD;
import com.ibm.xml.parser.ErrorListener;
import com.ibm.xml.parser.Parser;
import com.ibm.xml.parser.Source;
import com.ibm.xml.parser.StreamProducer;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.ide.window.IdeFileFilter;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiDiagramEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.util.message.DefaultInformatorImpl;
import com.cyrenia.together.util.message.Informator;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.DtdImporter;
import unnamed.StructureDiagramMessages;
import unnamed.XmlMessageException;
import unnamed.XmlParseException;

/**
 * Implements an import of a dtd file into a new diagram.
 */
public class DtdImport
    implements IdeScript {

  public static final Informator info = new DefaultInformatorImpl();

  public DtdImport() {
  }

  // static stuff

  /**
   * Establishes a unique name.
   * @param pkg package to look for dublicates
   * @param name name to check
   * @return unique name
   */
  private static final String getDiagramName(RwiPackage pkg, String name) {
    // Only the first dot counts, so "a.b.dtd" gives the prefix "a".
    int idx = name.indexOf('.');
    String prefix = name; // without extension
    if (idx != -1)
      prefix = prefix.substring(0, idx);

    // With no package to compare against, the name is returned with its extension still attached.
    if (pkg == null)
      return name;

    // get all diagram-names
    Vector v = new Vector();
    for (RwiDiagramEnumeration enm = pkg.diagrams(); enm.hasMoreElements(); ) {
      RwiPropertyMap map = (RwiPropertyMap) enm.nextRwiDiagram();
      v.add(map.getProperty("$name"));
    }
    String newName = prefix;
    // Tries the bare prefix first, then prefix.1, prefix.2 and so on; "shop.dtd" in a package that
    // already has "shop" and "shop.1" becomes "shop.2".
    for (int i = 1; v.contains(newName); i++) {
      newName = prefix + "." + i;
    }

    return newName;
  }

  // interface IdeScript

  /**
   * Executes the import. It shows a FileChooser dialog where the root dtd
   * file can be selected to import. After this a new diagram is opened.
   * @param context IdeContext
   */
  public void run(IdeContext context) {
    if (!IdeLicenseAccess.isDiagramAllowed("xmlStructureDiagram")) {
      IdeLicenseAccess.showLimitedMessage();
      return;
    } else if (IdeProjectManagerAccess.getProjectManager().getActiveProject() ==
               null) {
      info.printMessage(259,
                        StructureDiagramMessages.lookupMessage(
          "exchange.*.*.error.noopenproject"));
      return;
    }

    IdeConfig cfg = IdeConfigManagerAccess.getConfigManager().getConfig(
        "$default");
    String path = ( (IPropertiesRO) cfg).getProperty("exchange.import.dtd.path",
        ".");
    IdeFileChooser fc = IdeAccess.getWindowManager().createFileChooser(path);
    fc.setDialogTitle(StructureDiagramMessages.lookupMessage(
        "exchange.import.dtd.message.select"));
    // Type 0 is used here, while the export uses 1; the filter below matches the export's filter.
    fc.setDialogType(0);
    fc.setFileFilter(new IdeFileFilter() {
      public boolean accept(final java.io.File file) {
        return file.getName().toLowerCase().endsWith(".dtd") ||
            file.isDirectory();
      }

      public String getDescription() {
        return StructureDiagramMessages.lookupMessage(
            "exchange.*.dtd.message.filter");
      }

      public String getMask() {
        return "*.dtd";
      }
    });
    if (fc.showDialog(null) == 1) {
      return;
    }
    // Declared outside the try so the finally block can stop it; if anything fails before it is
    // assigned, finally skips the stop.
    IdeProgress progress = null;
    // Saving the directory is inside the try, so a failure to resolve the canonical path aborts
    // the import and is reported by the generic catch below.
    try {
      ( (IProperties) cfg).putProperty("exchange.import.dtd.path",
          fc.getCurrentDirectory().getCanonicalPath());
      java.io.File inFile = fc.getSelectedFile();

      // set up the progress
      progress = IdeAccess.getProgressIndicator().start("myProgress", true, 100,
          null);
      progress.setCount(0);
      progress.setStep(StructureDiagramMessages.lookupMessage(
          "exchange.import.dtd.message.parsing"));

      // parse
      String url = inFile.getName();
      Parser parser = new Parser(url,
                                 new ErrorListener() {
        // Called for each parse error. It reports the file name, line, column and parser message,
        // then returns 0 to the parser.
        public int error(String publicId, int line, int column, Object source,
                         String message) {
          info.printMessage(259,
                            StructureDiagramMessages.formatMessage(
              "exchange.import.dtd.error.parsing",
              new String[] {url, String.valueOf(line), String.valueOf(column),
              message}));
          return 0;
        }

      },
                                 new DtdStreamProducer(inFile.getParentFile()));

      // read the DTD
      DTD dtd = parser.readDTDStream(parser.getInputStream(url, url, url));

      progress.setCount(20);
      progress.setStep(StructureDiagramMessages.lookupMessage(
          "exchange.import.dtd.message.parsingfinished"));
      if (progress.isCancelRequested()) {
        // XmlParseException serves here only as a cancel signal; it is caught below and reported
        // as a cancellation instead of an error.
        throw new XmlParseException();
      }

      // create the diagram
      progress.setStep(StructureDiagramMessages.lookupMessage(
          "exchange.import.dtd.message.creatingdiagram"));
      RwiDiagram dia = null;
      // Creating through the active diagram is tried first; the diagram it returns is taken via
      // getDiagram().
      IdeDiagram ideDia = IdeAccess.getDiagramManager().getActiveDiagram();
      if (ideDia != null) {
        RwiDiagram rwiDiagram = ideDia.getRwiDiagram();
        if (rwiDiagram.canCreateDiagram("xmlStructureDiagram")) {
          dia = rwiDiagram.createDiagram("xmlStructureDiagram").
              getDiagram();
        }
      }
      if (dia == null) {
        RwiPackageEnumeration enm =
            RwiModelAccess.getModel().rootPackages("$model");
        while (enm.hasMoreElements()) {
          RwiPackage rwiPkg = enm.nextRwiPackage();
          // The loop stops at the first root package that accepts the diagram type, so package
          // order decides where the diagram lands.
          if (rwiPkg.canCreateDiagram("xmlStructureDiagram")) {
            dia = rwiPkg.createDiagram("xmlStructureDiagram");
            break;
          }
        }
      }
      // If neither the active diagram nor any root package could create one, the message key is
      // thrown and reported through getMessage in the generic catch.
      if (dia == null)
        throw new XmlMessageException("exchange.import.dtd.error.creatingdiagram");

      // set the name
      String dia_name = getDiagramName( ((RwiContainer) dia).
                                       getContainingPackage(), url);
      ( (RwiPropertyMap) dia).setProperty("$name", dia_name);

      progress.setCount(25);
      if (progress.isCancelRequested()) {
        throw new XmlParseException();
      }

      // import
      progress.setStep(StructureDiagramMessages.lookupMessage(
          "exchange.import.dtd.message.importing"));
      new DtdImporter().importDocumentType(dtd, dia, progress);

      // open the diagram
      progress.setStep(StructureDiagramMessages.lookupMessage(
          "exchange.import.dtd.message.opening"));
      IdeDiagramManagerAccess.getDiagramManager().openDiagram(dia, true);
    }
    catch (XmlParseException ex) {
      info.printMessage(257,
          StructureDiagramMessages.lookupMessage("progress.cancelled"));
    }
    catch (java.lang.Exception ex) {
      ex.printStackTrace();
      info.printMessage(259,
          ex.getMessage());
    }
    finally {
      if (progress != null)
        progress.stop();
    }
  }

  /**
   * Stream producer helper class. The stream producer loads the entity files
   * relative to the main input source.
   */
  private class DtdStreamProducer
      implements StreamProducer {

    public File dir = null;
    /**
     * Caches each open Source under the url string it was requested with, so repeated requests for
     * one url share a Source until it is closed.
     */
    public Hashtable sources = new Hashtable();

    public DtdStreamProducer(File dir) {
      this.dir = dir;
    }

    /**
     * Closes the given stream.
     * @param source Source
     */
    public void closeInputStream(Source source) {
      // A failure to close the reader is only printed, and the cache entry is still removed.
      try {
        source.getReader().close();
      }
      catch (Throwable t) {
        t.printStackTrace();
      }

      for (Enumeration enm = sources.keys(); enm.hasMoreElements(); ) {
        Object key = enm.nextElement();
        // Entries are matched by value, so the first key whose Source equals the closed one is
        // dropped.
        if ( (sources.get(key)).equals(source)) {
          sources.remove(key);
          break;
        }
      }
    }

    /**
     * Gets the input stream from the given url.
     * @param publicId String
     * @param systemId String
     * @param url String
     * @return Source
     */
    public Source getInputStream(String publicId, String systemId, String url) {
      Source source = (Source) sources.get(url);

      // return if already regged
      if (source != null)
        return source;

      try {
        // open stream with URL
        URL inpURL = null;
        try {

          // Absolute URLs parse here; a plain relative name throws MalformedURLException and is
          // opened against dir instead.
          inpURL = new URL(url);

          // file urls below the working directory are mapped to the dtd's directory
          String cd = new File(System.getProperty("user.dir")).toURL().toString(); // f.e. "file:/home/user/work/tmp/"

          String xc = (dir.toURL()).toString(); // f.e. "file:/home/user/work/tmp/data/dtd/"
          String xf = inpURL.toString(); // f.e. "file:/data/dtd/example.dtd"

          // only file urls are opened
          if (!inpURL.getProtocol().equals("file")) {
            // source is still null here, so non-file URLs yield null and are not cached.
            return source;
          }
          // Remaps URLs that contain the working-directory URL: with cd "file:/home/u/", xc
          // "file:/data/dtd/" and xf "file:/home/u/inc/a.ent", the remainder "inc/a.ent" after
          // cd's length is appended to xc, giving "file:/data/dtd/inc/a.ent".
          if (xf.indexOf(cd) != -1) {
            xf = xf.substring(cd.length(), xf.length());
            xf = xc + xf;
            inpURL = new URL(xf);
          }
          source = new Source(inpURL.openStream());
        }
        catch (MalformedURLException ex) {
          source = new Source(new FileReader(new File(dir, url)));
        }
        // Only successfully opened sources are cached. Any other failure is printed, and the
        // method returns null without caching.
        sources.put(url, source);
      }
      catch (Throwable t) {
        t.printStackTrace();
      }
      return source;
    }

    public void loadCatalog(Reader source) {

    }

  }
}
