/*
 * Builds the project-level export by walking every root package depth first, queuing a reference
 * string for each in-project model class and each diagram file, and running a per-class or
 * per-diagram export for each as it goes. doExport then joins those references, plus any
 * ExternalDocument entries from the project properties, into classesList. It fills the "Project"
 * template with a null element and writes project.xml. classesList must be complete before
 * fillTemplate runs, because the RepositoryObjects macro returns it. The ObjectIndex macro scans
 * RO/SO files in the output directory.
 */
package com.cyrenia.modules.bolero.exportMaps;

import com.cyrenia.modules.bolero.BoleroExport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.modules.bolero.ExportUtil;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciTagList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class ExportProjectMap extends ExportAbstractMap {
    /**
     * Text returned for the RepositoryObjects macro; doExport only appends to it.
     */
    private String classesList = "";
	/**
	 * Reference strings in the order classes and diagrams are met during the walk, with classes of
	 * a package before its diagrams.
	 */
	private Vector classRepObjs = new Vector();

    private void addClassReference(SciClass cls) {

        // A tagged class gets neither a reference nor its own export file.
        if (outOfTheProject(cls)) {
            return;
        }

        String classReference = myProperties.getProperty("ClassReference");
        // Macros in the ClassReference template expand against cls itself.
        String clsRef = fillTemplate(classReference, cls);
        classRepObjs.addElement(clsRef);
        ExportClassMap map = new ExportClassMap(cls);
        map.doExport();
    }
    /**
     * This method writes to a file file from Map.
     * At first read the template, then the root packages should be
     * recursively processed, and then the result should be writed in the file.
     */
    public void doExport() {
        // Must come before the myProperties lookups here and in addClassReference and
        // processPackage.
        loadTemplate();
        RwiModel model = RwiModelAccess.getModel();
        RwiPackageEnumeration roots = model.rootPackages();
        boolean processedOne = false;
        while (roots.hasMoreElements()) {
            RwiPackage nextRootPackage = roots.nextRwiPackage();
            processPackage(nextRootPackage);
            processedOne = true;
        }
        // processedOne turns true for any root package, even one with nothing to export, so only
        // an empty root enumeration returns early and leaves project.xml unwritten.
        if (!processedOne) {
            BoleroExport.printInformationMessage(2, "No packages to proceed, all are readOnly");
            return;
        }
        String fileName = "project.xml";

        // References are concatenated with no separator between them.
        for (int i = 0; i<classRepObjs.size(); i++) {
            String classRef = (String)classRepObjs.elementAt(i);
            classesList += classRef;
        }

        // get the used ExternalDocument's and ExternalDocument.1, ExternalDocument.2 etc
        Properties keys = BoleroUtil.loadProjectProperties();
        int i = 0;
        String name = "ExternalDocument";
        String tempName = name;
        String additionalReference = null;
        // Probes "ExternalDocument", then "ExternalDocument.1", ".2" and so on, stopping at the
        // first missing key; if ".1" and ".2" exist but ".3" does not, three entries are appended,
        // each followed by a line separator, and if the bare key is missing nothing is read.
        do {
            additionalReference = keys.getProperty(tempName);
            if (additionalReference != null) {
                classesList += additionalReference ;
                classesList += System.getProperty("line.separator");
            }
            ++i;
            tempName = name + "." + i;
        } while (additionalReference != null) ;

        String project = myProperties.getProperty("Project");
        // The null element selects the project branches for Name and OID in expandMacro.
        project = fillTemplate(project, null);
        BoleroUtil.writeToFile(fileName, project);
    }
    /**
     * Returns the replacement text of partial template, ie text
     * between ${VALUE}.
     * @param name text for replacement of macros with.
     * @param elem instance of element
     * @return string to replace the partial template.
     */
    protected String expandMacro(String name, SciElement elem) {
        if ((name != null) && (name.length() > 0)) {
            // Name and OID are project values only when no element is given; otherwise they fall
            // through to the superclass.
            if ((elem == null) && (name.equalsIgnoreCase("Name"))) {
                return ExportUtil.getProjectName();
            } else if ((elem == null) && (name.equalsIgnoreCase("OID"))) {
                return "0";
            } else if (name.equalsIgnoreCase("RepositoryObjects")) {
                return classesList;
            } else if (name.equalsIgnoreCase("ObjectIndex")) {
                return getObjectIndexTable();
            }
        }
        return super.expandMacro(name, elem);
    }
    /**
     * Returns the name of the template for ${Value} templates,ie
     * Project.
     */
    protected String getName() {
        return "Project";
    }

    /**
     * Builds one index entry per RO/SO file that declares a RepositoryObject OID, adding a KeyFile
     * attribute when the project properties map that OID to a non-empty value.
     */
    private String getObjectIndexTable() {
        Properties keys = BoleroUtil.loadProjectProperties();
        Vector indexTable = new Vector();
        String outDirectory = BoleroUtil.getBoleroDirectory();
        File f = new File(outDirectory);
        String[] flist = f.list();
        // File.list returns null when the path is not a readable directory, which yields an empty
        // table.
        for (int i = 0; flist != null && i< flist.length; i++) {
            if (flist[i].startsWith("RO") || flist[i].startsWith("SO")) {
                String fName = outDirectory + File.separator + flist[i];
                FileInputStream is = null;
                try {
                    is = new FileInputStream(fName);
                    // The "Unicode" charset decodes UTF-16 and honours a byte-order mark.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "Unicode"));
                    String oneLine = reader.readLine();
                    // looking for the first occurence of <RepositoryObject tag
                    int index = -1;
                    // An empty file gives a null first line, so indexOf throws and the catch below
                    // logs the file and leaves it out of the table.
                    do {
                        index = oneLine.indexOf("<RepositoryObject OID=\"");
                        if (index != -1) {
                            break;
                        }
                        oneLine = reader.readLine();
                    }
                    while (oneLine != null);
                    if (index != -1) {
                        // index now points just past the opening quote; for a line holding
                        // OID="42", it lands on '4', lastQuote on the following quote, and oid
                        // becomes "42".
                        index += ("<RepositoryObject OID=\"").length();
                        int lastQuote = oneLine.indexOf('\"', index+1);
                        if (lastQuote == -1) {
                            BoleroExport.printInformationMessage(2,
                                "No OID declaration for RepositoryObject in " + fName);
                        } else {
                            String oid = oneLine.substring(index, lastQuote);
                            String reference = "OID=\"" + oid + "\" ROFile=\"" +
                                flist[i] + "\"";
                            String keyFileName = keys.getProperty(oid);
                            if ( (keyFileName != null) && (keyFileName.length() > 0)) {
                                reference += (" KeyFile=\"" + keyFileName + "\"");
                            }
                            indexTable.addElement(reference);
                        }
                    }
                    reader.close();
                } catch ( Exception exc)  {
                    BoleroExport.printInformationMessage(2,
                        "Error reading of " + fName + ", IndexTable will not have reference to this element");
                    exc.printStackTrace();
                } finally {
                    // Closes the stream even when reading threw before reader.close was reached.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception closeExc) {
                        }
                    }
                }
            }
        }
        String result = "";
        // Entries are numbered by position in indexTable, so skipped files leave no gaps; the
        // order follows File.list, which is not sorted.
        for (int i = 0; i < indexTable.size(); i++) {
            result += "<Obj" + i + " " +
                ((String)indexTable.elementAt(i))+ "\n/>";
        }
        return result;
    }

    /**
     * Returns true if the class is tagged as located outside of this project.
     */
	private boolean outOfTheProject(SciClass cls) {
		SciTagList tags = cls.getTagList();
		// Only the presence of the tag counts, not its value.
		return tags.getTag("OutOfTheProject") != null;
	}
	
    private void processPackage(RwiPackage rwiPackage) {
        // The early return also skips every subpackage, since recursion happens only at the end of
        // this method.
        if (!(rwiPackage.hasProperty("$model"))) {
            // not a model package, nothing to export
            return;
        }

        RwiNodeEnumeration nodes = rwiPackage.nodes();
        while (nodes.hasMoreElements()) {
            RwiNode nextNode = nodes.nextRwiNode();
            // A node counts only when it is a model node, has shape type "Class" and has a
            // SciClass as its code element.
            if (nextNode.hasProperty("$model") &&
                ("Class".equals(nextNode.getProperty("$shapeType"))) &&
                (nextNode.getCodeElement() instanceof SciClass) ) {
                addClassReference((SciClass)nextNode.getCodeElement());
            }
        }
        // Diagrams like class diagrams, sequal diagram and so on are represented as $directories in packages,
        // its elements for example classes, interfaces are represented as nodes
        String docReference = myProperties.getProperty("TextDocumentReference");
        // Each $directories value is a file path; only paths whose extension passes
        // isTogetherFileExtension are exported.
        RwiPropertyEnumeration dirs = rwiPackage.properties("$directories");
        while (dirs.hasMoreElements()) {
            String dirName = dirs.nextRwiProperty().getValue();
            int indexOfLastDot = dirName.lastIndexOf('.');
            // A path with no dot is skipped.
            if (indexOfLastDot !=  -1) { // found
                String extension = dirName.substring(indexOfLastDot+1);
                if (BoleroUtil.isTogetherFileExtension(extension)) {
                    String pathAndName = dirName.substring(0, indexOfLastDot);
                    // For a path ending in diagrams/main.ext, extension is "ext", pathAndName ends
                    // in "diagrams/main", and fileName is "main".
                    int indexOfPathSeparator = pathAndName.lastIndexOf(File.separatorChar);
                    String fileName;
                    if (indexOfPathSeparator == -1) {
                        fileName = pathAndName;
                    } else {
                        fileName = pathAndName.substring(indexOfPathSeparator + 1);
                    }
                    String resolvedName = "";
                    // Joins the lines with the platform separator and adds none after the last
                    // line; if reading fails, whatever was read so far, possibly nothing, is still
                    // exported.
                    try {
                        BufferedReader reader = new BufferedReader(new FileReader(dirName));
                        String oneLine = reader.readLine();
                        while (oneLine != null) {
                            resolvedName += oneLine;
                            oneLine = reader.readLine();
                            if (oneLine !=  null) {
                                resolvedName += System.getProperty("line.separator");
                            }
                        }
                        reader.close();
                    } catch (Exception e) {
                        BoleroExport.printInformationMessage(3,
                            "Error reading of " + dirName + ", the diagram will not be correctly exported");
                    }
                    SciModel sciModel = SciModelAccess.getModel();
                    SciFactory sciFactory = sciModel.getFactory("java");
                    // A new attribute carries the diagram's names as tags, so
                    // ExportTextDocumentMap and the TextDocumentReference template can read them
                    // through macros.
                    SciAttribute attr = sciFactory.newAttribute();
                    SciPackage sPackage = (SciPackage)((RwiElement)rwiPackage).getCodeElement();
                    String qualifiedName =    sPackage.getQualifiedName();
                    // Cuts the qualified name at the first asterisk, so "a.b.*" becomes "a.b.".
                    int indexOfAster = qualifiedName.indexOf("*");
                    if (indexOfAster !=  -1) {
                        qualifiedName = qualifiedName.substring(0, indexOfAster);
                    }
                    BoleroUtil.addTag(attr, "DiagramFileName", qualifiedName);
                    BoleroUtil.addTag(attr, "DiagramFileExtension", extension);
                    BoleroUtil.addTag(attr, "shortDiagramFileName", fileName);

                    System.out.println("Diagram to save: " + qualifiedName + ", extension: " + extension);

                    RwiPackage containingPackage = ((RwiContainer)rwiPackage).getContainingPackage();
                    SciPackage sciPackage = null;
                    // A root package has no container, so sciPackage stays null and
                    // ExportTextDocumentMap leaves its package macros to the superclass and sets
                    // an empty residing package.
                    if (containingPackage != null) {
                        sciPackage = (SciPackage)((RwiElement)containingPackage).getCodeElement();
                    }
                    ExportTextDocumentMap map = new ExportTextDocumentMap(attr, sciPackage, resolvedName);
                    map.doExport();
                    String docRef = fillTemplate(docReference, attr);
                    // Document references share the list with class references, so project.xml
                    // lists them in walk order.
                    classRepObjs.addElement(docRef);
                }
            }
        }

        // Subpackages are handled after this package's own classes and diagrams, giving a
        // pre-order traversal.
        RwiPackageEnumeration subPackages = rwiPackage.subpackages();
        while (subPackages.hasMoreElements()) {
            RwiPackage nextPackage = subPackages.nextRwiPackage();
            processPackage(nextPackage);
        }
    }
}
