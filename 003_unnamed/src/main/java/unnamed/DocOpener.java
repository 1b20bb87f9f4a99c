/*
 * Generates HTML documentation from the model and opens the result through the IDE's help viewer.
 * With a GUI, generate checks the license and the open project, then hands off to generateAndOpen,
 * which asks the scope through a dialog and collects the classes for it. Without a GUI, the
 * options come from the IDE arguments. If no project is open, a temporary project file is built
 * from paths and packages, opened for the run, then closed and deleted. Every path resolves an
 * output directory ending in a separator, calls HtmlDocGenerator.generate, and may open
 * index.html.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class DocOpener {
  /**
   * The stored context drives findPackage, findDiagram and the current_diagram scope in
   * generateAndOpen.
   */
  public DocOpener(IdeContext ideContext) {
    context = ideContext;
  }
//------------------------------------------------------------------------------
  private void writeProjectFile(String prjFileName, String srcPaths, String classPaths, Vector packs) throws Exception {
    PrintWriter pw = null;
    try {
      // An empty source path list or an empty package list is rejected before any file is created.
      if (srcPaths == null || srcPaths.length() == 0) {
        throw new Exception("sourcepath not defined");
      }

      if (packs.isEmpty()) {
        throw new Exception("packages not defined");
      }
      FileOutputStream os = new FileOutputStream(prjFileName);
      pw = new PrintWriter(os);

      pw.println("[Project]");
      pw.println("IgnoreDirectories=CVS");
      pw.println("Language=java");

      StringTokenizer st = new StringTokenizer(srcPaths, ";");

      int root = 0;

      while (st.hasMoreTokens()) {
        String s = st.nextToken();
        File f = new File(s);
        if (!f.exists()) {
          throw new Exception("sourcepath " + s + " doesn't exist");
        }

        // The trailing separator lets the package directory be appended directly, so a plus p.q
        // becomes a/p/q.
        if (!s.endsWith(File.separator)) {
          s += File.separator;
        }
        boolean found = false;
        for (Enumeration e = packs.elements(); e.hasMoreElements(); ) {
          String pkg = (String)e.nextElement();
          String name = s + TextUtil.replace(pkg, ".", File.separator);
          f = new File(name);
          if (f.exists()) {
            found = true;
            String r = "Root." + String.valueOf(root);
            pw.println(r + "=" + TextUtil.replace(f.getAbsolutePath(), File.separator, "/"));
            pw.println(r + ".access=writable");
            pw.println(r + ".file_types=java_source;java_class;diagram");
            pw.println(r + ".package_prefix=" + pkg);
            pw.println(r + ".srcControlEnabled=false");
            pw.println(r + ".srcControlProject=");
            root++;
          }
        }
        // Each source path on its own must contain at least one of the packages, or the whole
        // write fails.
        if (!found) {
          throw new Exception("packages you've defined don't exist");
        }
      }
      if (classPaths != null) {
        st = new StringTokenizer(classPaths, ";");
        while (st.hasMoreTokens()) {
          String s = st.nextToken();
          File f = new File(s);
          if (!f.exists()) {
            throw new Exception("classpath " + s + " doesn't exist");
          }
          String r = "Root." + String.valueOf(root);
          pw.println(r + "=" + TextUtil.replace(f.getAbsolutePath(), File.separator, "/"));
          pw.println(r + ".access=import");
          pw.println(r + ".file_types=java_source;java_class");
          pw.println(r + ".package_prefix=");
          root++;
        }
      }
      pw.close();
    } catch (IOException ioe) {
      System.out.println("Exception while project file creating");
      ioe.printStackTrace();
      throw ioe;
    } finally {
      if (pw != null) {
        pw.close();
      }
    }
  }
//------------------------------------------------------------------------------
  private RwiPackage findPackage(IdeContext ideContext) {
    RwiPackage pack = null;
    if (ideContext == null) {
      IdeDiagram diag = IdeAccess.getDiagramManager().getActiveDiagram();
      if (diag != null) {
        pack = ((RwiContainer)diag.getRwiDiagram()).getContainingPackage();
      }
    } else {
      RwiElement[] nodes = ideContext.getRwiElements();
      if (nodes != null && nodes.length != 0 && nodes[0] != null) {
        if (nodes[0] instanceof RwiPackage) {
          pack = (RwiPackage)nodes[0];
        } else if (nodes[0] instanceof RwiContainer) {
          pack = ((RwiContainer)nodes[0]).getContainingPackage();
        } else if (nodes[0] instanceof RwiMember) {
          pack = ((RwiContainer)((RwiMember)nodes[0]).getContainingNode()).getContainingPackage();
        } else {
          pack = (RwiPackage)rootPackages2().elementAt(0);
        }
      }
      else {
        pack = (RwiPackage)rootPackages2().elementAt(0);
      }
    }
    return pack;
  }
//------------------------------------------------------------------------------
  private RwiDiagram findDiagram(String option) {
    // A current_diagram option without a diagram in the context drops through to the root package
    // fallback, as does a package scope where no package is found.
    if ("current_diagram".equals(option) && context != null && context.getDiagram() != null) {
      return context.getDiagram().getRwiDiagram();
    } else
    if (("current_package".equals(option) || "current_sub_package".equals(option)) && context != null)  {
      RwiPackage selectedPackage = findPackage(context);
      if (selectedPackage != null) return selectedPackage.getPhysicalDiagram();
    }
    // Any other option, including all_packages, uses the first root package's physical diagram.
    return ((RwiPackage)rootPackages2().elementAt(0)).getPhysicalDiagram();
  }
//------------------------------------------------------------------------------
  private File defaultOutputDirectory() {
    // Builds <IDE home>/out/webpublish/<active project name>/. This needs an active project.
    StringBuffer sb = new StringBuffer(IdeAccess.getIdeManager().getHomeDirectory());
    sb.append(File.separator).append("out").append(File.separator).append("webpublish").append(File.separator);
    sb.append(IdeAccess.getProjectManager().getActiveProject().getName()).append(File.separator);
    return new File(sb.toString());
  }
//--------------------------------------------------------------
  private String resolveOutputDirectory(DocConfig docConfig) {
    File outputDir = null;
    String outputDirName = docConfig.getFolder();
    if (outputDirName != null) {
      outputDir = new java.io.File(outputDirName);
      if (!outputDir.exists()) {
        outputDir.mkdirs();
        if (!outputDir.exists()) {
          outputDir = defaultOutputDirectory();
        }
      }
    } else {
      outputDir = defaultOutputDirectory();
    }
    outputDirName = outputDir.getAbsolutePath();
    if (!outputDirName.endsWith(java.io.File.separator)) {
      outputDirName += java.io.File.separator;
    }
    IProperties config =
      (IProperties)IdeConfigManagerAccess.getConfigManager().getConfig("$project");
    config.putProperty("genHTML.folder", outputDir.getAbsolutePath());
    return outputDirName;
  }
//------------------------------------------------------------------------------
  private Vector rootPackages2() {
    // Copies the model's root packages in enumeration order. Callers take element 0 as the default
    // package, so they need at least one root package.
    Vector pkgs = new Vector();
    Object rootPackage;
    for (Enumeration rootPackages = RwiModelAccess.getModel().rootPackages(); rootPackages.hasMoreElements();) {
      rootPackage = rootPackages.nextElement();
      pkgs.add(rootPackage);
    }
    return pkgs;
  }
//------------------------------------------------------------------------------
  private Vector packagesFor(String value) {
    // all_packages yields every root package. Any other scope yields only the selected package, or
    // an empty vector when findPackage finds none.
    if (value.equals("all_packages")) {
      //all root packages of the model
      return rootPackages2();
    } else {
      Vector pkgs = new Vector();
      RwiPackage p = findPackage(context);
      if (p != null) {
        pkgs.add(p);
      }
      return pkgs;
    }
  }
//------------------------------------------------------------------------------
  private void openInBrowser(String fileName) {
    String file = null;
    if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
      File fl = new File(fileName);
      try {
        file = fl.getCanonicalPath();
        file = "file:///" + TextUtil.replace(file, File.separator, "/");
      } catch (IOException ioe) {
      }
    }
    else {
      file = "file:///" + TextUtil.replace(fileName, File.separator, "/");
    }
    IdeAccess.getIdeManager().openHelp(file);
  }
//------------------------------------------------------------------------------
  public void generate() {
    // Without the printSpecifications feature, nothing is generated: the GUI shows the
    // limited-edition message, and headless runs print an error.
    if (!IdeLicenseAccess.getBooleanFeature("license.printSpecifications")) {
      if (IdeAccess.getIdeManager().isGUIEnabled()) {
        IdeLicenseAccess.showLimitedMessage();
      }
      else {
        System.err.println("Generate HTML: Feature is not available in limited edition");
      }
      return;
    }

    if (IdeAccess.getIdeManager().isGUIEnabled()) {
      if (IdeAccess.getProjectManager().getActiveProject() == null) {
        IdeAccess.getWindowManager().showMessageDialog("Generate HTML", 3, "No open project");
        return;
      }

      DocConfig docConfig = new DocConfig(true);
      String value = docConfig.getGenerateFor();
      generateAndOpen(value, "index.html");
    } else {
      boolean projectIsLoaded = false;
      DocOptions options = null;
      DocConfig docConfig = null;
      IdeProject prj = IdeAccess.getIdeManager().getProjectManager().getActiveProject();
      if (prj != null && prj.isOpen()) {
        projectIsLoaded = true;
      }
      // The project-loaded flag decides both the DocConfig source and whether DocOptions gets that
      // config.
      docConfig = new DocConfig(projectIsLoaded);
      DocletOptions docletOptions = new DocTagFilter(docConfig);
      HtmlPageSettings htmlPageSettings = new HtmlPageSettings(docConfig);
      options = new DocOptions(projectIsLoaded ? docConfig : null);
      String[] archs = IdeAccess.getIdeManager().getArguments();
      ArgumentParser argumentParser = new ArgumentParser();
      // Fills the doclet options, page settings and DocOptions from the IDE command-line
      // arguments.
      argumentParser.parse(docletOptions, htmlPageSettings, options, archs);
      if (!projectIsLoaded) {
        // In this branch the getFooterText value is the output directory. The getTitle,
        // getOutputFile and getItems values become the source paths, class paths and packages of
        // the temporary project.
        String outputDir = options.getFooterText();
        if (outputDir == null) { System.err.println("Generate HTML ERROR: Output directory isn't set."); return; }
        String tmpFile = IdeAccess.getIdeManager().getHomeDirectory() + File.separator + "temp.tpr";
        IdeProject project = null;
        try {
          writeProjectFile(tmpFile, options.getTitle(), options.getOutputFile(), options.getItems());
          project = IdeAccess.getIdeManager().getProjectManager().getProject(tmpFile);
          project.open();
          if (!outputDir.endsWith(File.separator)) {
            outputDir += File.separator;
          }
          HtmlDocGenerator gen = new HtmlDocGenerator(docletOptions, htmlPageSettings);
          // The first flag comes from options.isHeaderFlag(). The second is the negation of the
          // doclet filter flag, as in the other calls.
          Vector mdc = ClassNodeCollector.collectModelClasses(options.isHeaderFlag(), !docletOptions.isEnabled());
          if (gen.generate(outputDir, mdc, options.isDiagramsFlag(), options.isNavigationFlag(), rootPackages2(), findDiagram(docConfig.getGenerateFor()))) {
            if (options.isBrowserFlag()) {
              String ext = "index.html";
              if (outputDir.startsWith(File.separator)) outputDir = outputDir.substring(1);
              openInBrowser(outputDir + ext);
            }
          }
        } catch (Exception e) {
          System.err.println("Generate HTML ERROR: ");
          e.printStackTrace();
        } finally {
          // The temporary project is closed and its file deleted whether or not generation
          // succeeded.
          if (project != null && project.isOpen()) {
            try {
              project.close(false);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          java.io.File f = new java.io.File(tmpFile);
          if (f.exists()) {
            f.delete();
          }
        }
      } else {
        HtmlDocGenerator gen = new HtmlDocGenerator(docletOptions, htmlPageSettings);
        String destination = options.getFooterText();
        // An output directory given on the command line wins over the configured one.
        if (destination == null) {
          destination = resolveOutputDirectory(docConfig);
        }
        if (!destination.endsWith(File.separator)) {
          destination += File.separator;
        }
        if (gen.generate(destination, ClassNodeCollector.collectModelClasses(true, !docletOptions.isEnabled()), options.isDiagramsFlag(), options.isNavigationFlag(), rootPackages2(), findDiagram(docConfig.getGenerateFor()))) {
          if (options.isBrowserFlag()) {
            String ext = "index.html";
            if (destination.startsWith(File.separator)) destination = destination.substring(1);
            openInBrowser(destination + ext);
          }
        }
      }
    }
    // Runs only on paths that reach the end; every early return skips it.
    Runtime.getRuntime().gc();
  }
//------------------------------------------------------------------------------
  public void generateAndOpen(String value, String indexfilename) {
    GenHtmlDialog dialog = new GenHtmlDialog();
    if (!dialog.show(value)) {
      return;
    }
    // The configuration is read after the dialog closes, so generation uses the settings in effect
    // at that point.
    DocConfig config = new DocConfig(true);
    DocletOptions docletOptions = new DocTagFilter(config);
    HtmlPageSettings htmlPageSettings = new HtmlPageSettings(config);
    Vector mdc = null;
    String scope = dialog.getScope();
    boolean isShowParents = !docletOptions.isEnabled();
    //collect modeled classes
    if (scope.equals("all_packages")) {//whole model
      mdc = ClassNodeCollector.collectModelClasses(true, isShowParents);
    }
    if (scope.equals("current_diagram")) {//only classes on specific diagram
      RwiElement[] relems = context.getRwiElements();
      RwiDiagram d = null;
      // A diagram selected in the context takes precedence over the context's open diagram.
      if (relems.length > 0 && relems[0] instanceof RwiDiagram) {
        d = (RwiDiagram)relems[0];
      } else {
        if (context.getDiagram() != null) {
          d = context.getDiagram().getRwiDiagram();
        }
      }
      if (d != null) {
        mdc = ClassNodeCollector.collectDiagramClasses(d);
      }
    }
    if (mdc == null) {//all classes in the specified package
      RwiPackage selectedPackage = findPackage(context);
      if (scope.equals("current_sub_package")) {//selected package and all subpackages
        mdc = ClassNodeCollector.collectPackageTreeClasses(selectedPackage, isShowParents);
      } else {//Current Package
        mdc = ClassNodeCollector.collectPackageClasses(selectedPackage, isShowParents);
      }
    }

    HtmlDocGenerator gen = new HtmlDocGenerator(docletOptions, htmlPageSettings);
    String filename = null;
    String outputDirName = resolveOutputDirectory(config);
    // The same scope chooses the packages and the start diagram passed to the generator.
    if (gen.generate(outputDirName, mdc, config.isIncludeDiagrams(), config.isNavigationTree(), packagesFor(scope), findDiagram(scope))) {
      if (config.isLaunchBrowser()) {
        String ext = indexfilename;
        filename = outputDirName;
        if (!filename.endsWith(File.separator)) filename += File.separator;
        // The leading separator is removed for the same reason as in generate.
        if (filename.startsWith(File.separator)) filename = filename.substring(1);
        openInBrowser(filename + ext);
      }
    }
  }
//------------------------------------------------------------------------------
  public IdeContext context = null;
}
