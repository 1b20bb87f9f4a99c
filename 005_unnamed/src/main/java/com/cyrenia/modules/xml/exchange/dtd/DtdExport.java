/*
 * Exports the active diagram to a DTD file once four checks pass: the license must allow
 * xmlStructureDiagram, a project must be open, a diagram must be active, and that diagram's
 * $shapeType must be xmlStructureDiagram. A file chooser then opens in the last export directory
 * stored in the $default config and proposes the diagram's name plus ".dtd". The chosen directory
 * is written back to the config. DtdExporter then writes the diagram through a FileWriter while a
 * progress indicator runs. Each failure is reported through the shared Informator.
 */
package com.cyrenia.modules.xml.exchange.dtd;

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
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.util.message.DefaultInformatorImpl;
import com.cyrenia.together.util.message.Informator;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import unnamed.DtdExporter;
import unnamed.StructureDiagramMessages;

public class DtdExport implements IdeScript {

  /**
   * Shared by every run of this script, so messages from all exports go through one informator.
   */
  public static final Informator info = new DefaultInformatorImpl();

  public DtdExport() {
  }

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

    IdeDiagram activeDiagram = IdeDiagramManagerAccess.getDiagramManager().
        getActiveDiagram();
    if (activeDiagram == null) {
      info.printMessage(259,
                        StructureDiagramMessages.lookupMessage(
          "exchange.*.*.error.noopendiagram"));
      return;
    }
    RwiDiagram activeRwiDiagram = activeDiagram.getRwiDiagram();
    // The type check reads the diagram's $shapeType property, so a different kind of diagram stops
    // here before any dialog is shown.
    if (!((RwiPropertyMap) activeRwiDiagram).getProperty("$shapeType").equals(
        "xmlStructureDiagram")) {
      info.printMessage(
          259,
          StructureDiagramMessages.lookupMessage(
              "exchange.*.*.error.incorrectdiagram"));
      return;
    }

    // which directory to start in?
    IdeConfig cfg = IdeConfigManagerAccess.getConfigManager().getConfig("$default");
    // Falls back to "." when no export directory has been stored yet.
    String path = ((IPropertiesRO) cfg).getProperty("exchange.export.dtd.path", ".");
    IdeFileChooser fc = IdeAccess.getWindowManager().createFileChooser(path);

    fc.setDialogTitle(StructureDiagramMessages.lookupMessage(
        "exchange.export.dtd.message.select"));
    fc.setDialogType(1);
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

    // The proposal joins the chooser's current directory with the diagram's $name; a diagram named
    // "orders" in directory /work gives /work/orders.dtd.
    java.io.File defaultFile = new java.io.File(fc.getCurrentDirectory(),
        ( (RwiPropertyMap) activeRwiDiagram).getProperty("$name") +
        ".dtd");
    fc.setSelectedFile(defaultFile);

    // A dialog result of 1 ends the run with nothing written and the stored path unchanged.
    if (fc.showDialog(null) == 1) {
      return;
    }
    // The directory is saved before the export, so it is remembered even if writing fails; if the
    // canonical path cannot be resolved, the exception is swallowed and the old path stays.
    try {
      ( (IProperties) cfg).putProperty("exchange.export.dtd.path",
          fc.getCurrentDirectory().getCanonicalPath());
    }
    catch (Exception ex) {
    }
    java.io.File outFile = fc.getSelectedFile();

    // set up the progress
    IdeProgress progress = IdeAccess.getProgressIndicator().start(
        "myProgress", true, 100, null);

    // try to export
    Writer out = null;
    // FileWriter creates the file, or truncates it if it exists, before DtdExporter writes
    // anything.
    try {
      out = new FileWriter(outFile);
      new DtdExporter().export(activeRwiDiagram, out, progress);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      info.printMessage(259,
                        ex.toString());
    }
    finally {
      // Closing in finally releases the writer whether the export succeeded or threw; a close
      // failure is reported on its own, and progress is still stopped afterwards.
      try {
        if (out != null)
          out.close();
      }
      catch (Exception ioex) {
        ioex.printStackTrace();
        info.printMessage(259,
                          ioex.toString());
      }

      progress.stop();
    }
  }
}
