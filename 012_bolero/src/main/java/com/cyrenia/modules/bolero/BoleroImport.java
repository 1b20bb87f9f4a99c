/*
 * Imports a Bolero exchange archive into the current project. importBar checks activation and that
 * the project holds no earlier Bolero import, opens BoleroTJ.bar, copies key and t entries to the
 * export directory and hands the XML entry to parseXMLFile, which extracts it from the open
 * archive and passes the DOM root to BoleroProcessor. doImport then pastes classes registered
 * through addCashedClass into their packages. Each mapped class then has its Bolero tags converted
 * by checkJavaClass, and non-processed OIDs get their files exported and key files recorded. The
 * archive, the message counters and the class table are static and reset for each import.
 */
package com.cyrenia.modules.bolero;

import com.ibm.xml.parsers.DOMParser;
import com.cyrenia.modules.bolero.maps.ObjectIndexMap;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.config.IdeModuleConfigAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciGenericFactory;
import com.cyrenia.openapi.sci.SciJavaImport;
import com.cyrenia.openapi.sci.SciJavaImportList;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.enum_.SciTagEnumeration;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

// class to import file from Bolero
//
public class BoleroImport implements IdeScript {

    // tags from Bolero not to transfer into Together/J
    private static String[] boleroTags = { "boleroVisibility"
                                         , "Class"
                                         , "classProperty"
                                         , "controlsTransaction"
                                         , "explicitParameter"
                                         , "ExtFile"
                                         , "implicitParametersUnchecked"
                                         , "implGet_0"
                                         , "implSet_0"
                                         , "InfoModel"
                                         , "initialValue_0"
                                         , "kind"
                                         , "modifiability"
                                         , "modified"
                                         , "Name"
                                         , "native"
                                         , "nullable"
                                         , "OID"
                                         , "overrides"
                                         , "primitiveType"
                                         , "readOnly"
                                         , "synthetic"
                                         , "thisModifiable"
                                         , "Version"
                                         };

    /**
     * Archive opened by importBar and read by extractFile, so parseXMLFile only works while an
     * import holds it open.
     */
    private static BJarFile barFile = null;
    /**
     * Counted by printInformationMessage: type 3 messages add to errors and type 2 to warnings;
     * init() zeroes both, and importBar reports them in its summary lines.
     */
    private static int myErrorCounter = 0;
    private static int myWarningCounter = 0;

    // contains classes which are imported from Bolero
    // Key contains class element, the Value - package
    private static Hashtable myClasses = null;

    /**
     * Records the package a class belongs to so doImport can paste it there later. myClasses is
     * created by init(), so this must only be called during an import. Hashtable rejects a null
     * class or package with NullPointerException, and registering the same class again replaces
     * its package.
     */
    public static void addCashedClass( SciClass cls, SciPackage residingPackage ) {
        myClasses.put( cls, residingPackage );
    }

    // check java classes
    private void checkJavaClass( SciClass cls ) {
        // Turns the Bolero tags left on an imported class, its fields and its operations into Java
        // modifiers, initial values, return types, bodies, imports and plain tags, deleting each
        // tag once it is read; the removeBoleroTags calls then drop the remaining names listed in
        // boleroTags. Any exception stops work on the rest of the class, is counted as an error
        // and printed.
        SciTagList tagList = (( SciElement )cls ).getTagList();

        // Java-language factories: sciFactory creates tags and imports, and sciGenFactory parses
        // expressions and code blocks from tag text.
        SciModel sciModel = SciModelAccess.getModel();
        SciFactory sciFactory = sciModel.getFactory( "java" );
        SciGenericFactory sciGenFactory = sciModel.getGenericFactory( "java" );

        try {
            // skip "external" classes
            SciTag tag = tagList.getTag( "OutOfTheProject" );
            // Classes tagged OutOfTheProject are left untouched, tags included.
            if( tag != null ) {
                return;
            }

            // skip classes whose language tag is "0"
            tag = tagList.getTag( "language" );
            if( tag != null
                &&  tag.getValue().equals( "0" )) {
                return;
            }
            // A language tag with any other value is deleted and processing goes on.
            if( tag != null ) {
                (( SciObject )tag ).delete();
            }
            // remove "Bolero" tag
            tag = tagList.getTag( "Bolero" );
            if( tag != null ) {
                (( SciObject )tag ).delete();
            }

            // handle public flag
            //
            tag = tagList.getTag( "public" );
            // Presence of the public tag sets property 1 and removes the tag; without it property
            // 4 is set instead, so every class that gets this far receives one of the two.
            if( tag != null ) {
                (( SciElement )cls ).setProperty( 1, true );   // set property public
                (( SciObject )tag ).delete();
            }
            else {
                (( SciElement )cls ).setProperty( 4, true );  // set property private if no "public" tag specified
            }

            // handle description
            tag = tagList.getTag( "description_0" );
            // The description text moves to a new tag with no name, pasted with the replace flag,
            // after which the original description_0 tag is deleted; fields and operations below
            // go through the same steps.
            if( tag != null ) {
                SciTag replacement = sciFactory.newTag();
                replacement.setValue( tag.getValue());
                replacement.setName( null );
                (( SciContainer )tagList ).paste( replacement, null, true );    // paste replacing old one
                (( SciObject )tag ).delete();
            }

            // Handle impoirts.
            // When Bolero set import tag to class
            // We must put these imports to files that contains the class
            SciTagEnumeration imports = tagList.tags( "Imports" );
            // Every Imports tag value becomes one Java import in the file that contains the class;
            // the file and its import list are only fetched when at least one such tag exists. The
            // Imports tags themselves are not deleted here.
            if( imports.hasMoreElements()) {
                // get file that contains the class
                SciFile file = (( SciObject )cls ).getContainingFile();

                // get java import list
                SciJavaImportList importList = file.getJavaImportList();

                while( imports.hasMoreElements()) {
                    String oneImport = imports.nextSciTag().getValue();
                    SciJavaImport javaImport = sciFactory.newJavaImport();
                    javaImport.setImportText( oneImport );

                    // add import to the Java import list
                    (( SciContainer )importList ).paste( javaImport, null, false );
                }

            }

            // remove all Bolero tags with one removeBoleroTags() call
            removeBoleroTags(( SciElement )cls );

            // process all fields
            SciAttributeEnumeration attrs = cls.attributes();
            // Each field is handled on its own: its tag list replaces tagList for the rest of the
            // loop body.
            while( attrs.hasMoreElements()) {

                SciAttribute theAttr = attrs.nextSciAttribute();
                tagList = (( SciElement )theAttr ).getTagList();

                // read property containing "0 = instance, 1 -static"
                tag = tagList.getTag( "featureKind" );
                // Only the value "1" sets property 6; any other value, "0" included, leaves the
                // flag unset, and the tag is deleted either way.
                if( tag != null ) {
                    if( tag.getValue().equals( "1" )) {   // set "static" flag
                        (( SciElement )theAttr ).setProperty( 6, true );
                    }
                    (( SciObject )tag ).delete();
                }

                // handle "classFeature" property
                tag = tagList.getTag( "classFeature" );
                if( tag != null ) {
                    (( SciElement )theAttr ).setProperty( 5, true );
                    (( SciObject )tag ).delete();
                }

                // try to get synchronized modifier
                tag = tagList.getTag( "synchronized" );
                if( tag != null ) {
                    (( SciElement )theAttr ).setProperty( 17, true );
                    (( SciObject )tag ).delete();
                }

                // init value
                tag = tagList.getTag( "initialValue_0" );
                // initialValue_0 is also listed in boleroTags, so it has to be read here, before
                // removeBoleroTags runs on the field, or the value would be lost. The tag text is
                // parsed into an expression, so a value such as "0" becomes the field's initial
                // value 0.
                if( tag != null ) {
                    SciExpression expr = sciGenFactory.newExpression( tag.getValue());
                    (( SciVariable )theAttr ).setInitialValue( expr );
                    (( SciObject )tag ).delete();
                }

                // handle description
                tag = tagList.getTag( "description_0" );
                if( tag != null ) {
                    SciTag replacement = sciFactory.newTag();
                    replacement.setValue( tag.getValue());
                    replacement.setName( null );
                    (( SciContainer )tagList ).paste( replacement, null, true );    // paste replacing old one
                    (( SciObject )tag ).delete();
                }
                // remove all Bolero tags with one removeBoleroTags() call
                removeBoleroTags(( SciElement )theAttr );
            }

            // process operations
            SciOperationEnumeration opers = cls.operations();
            // Operations get the same featureKind, classFeature, synchronized and description
            // handling as fields, plus return type and body.
            while( opers.hasMoreElements()) {

                SciOperation theOper = opers.nextSciOperation();
                tagList = (( SciElement )theOper ).getTagList();

                tag = tagList.getTag( "featureKind" );  // 0 - intstance, 1 - static, 2 - abstract
                // featureKind "1" sets property 6 and "2" sets property 7; any other value only
                // removes the tag.
                if( tag != null ) {
                    if( tag.getValue().equals( "1" )) {   // set "static" flag
                        (( SciElement )theOper ).setProperty( 6, true );
                    }
                    else if( tag.getValue().equals( "2" )) {
                        (( SciElement )theOper ).setProperty( 7, true );
                    }
                    (( SciObject )tag ).delete();
                }

                // handle "classFeature" property
                tag = tagList.getTag( "classFeature" );
                if( tag != null ) {
                    (( SciElement )theOper ).setProperty( 5, true );
                    (( SciObject )tag ).delete();
                }

                // try to get synchronized modifier
                tag = tagList.getTag( "synchronized" );
                if( tag != null ) {
                    (( SciElement )theOper ).setProperty( 17, true );
                    (( SciObject )tag ).delete();
                }

                // get return type.
                tag = tagList.getTag( "typeName_0" );
                if( tag != null ) {
                    String typeValue = tag.getValue();
                    // A leading "#" is stripped, so "#String" sets the return type text to
                    // "String"; a value without it is used unchanged.
                    if( typeValue.startsWith( "#" )) {
                        typeValue = typeValue.substring( 1 );   // remove "#" prefix
                    }
                    (( SciFunction )theOper ).getReturnType().setText( typeValue );
                    (( SciObject )tag ).delete();
                }

                // handle description
                tag = tagList.getTag( "description_0" );
                if( tag != null ) {
                    SciTag replacement = sciFactory.newTag();
                    replacement.setValue( tag.getValue());
                    replacement.setName( null );
                    (( SciContainer )tagList ).paste( replacement, null, true );    // paste replacing old one
                    (( SciObject )tag ).delete();
                }

                // see if operation has body
                tag = tagList.getTag( "methodBody_0" );
                // The tag text is parsed into a code block that replaces the operation's body.
                if( tag != null ) {
                    SciCodeBlock methodBody = sciGenFactory.newCodeBlock( tag.getValue());
                    (( SciFunction )theOper ).setBody( methodBody );
                    (( SciObject )tag ).delete();
                }

                // remove all Bolero tags with one removeBoleroTags() call
                removeBoleroTags(( SciElement )theOper );
            }
        }
        catch( Exception exc ) {
            // Type 3 counts as an error; the class keeps whatever tags were not processed before
            // the exception.
            printInformationMessage( 3, "Exception occured: " + exc.getMessage() + ", see console window for stack trace" );
            exc.printStackTrace();
        }
    }

    /**
     * Parses the project XML from the open archive with no map data, then pastes each class
     * registered in myClasses into its package. The pasted object takes over every OID that
     * pointed to the original, so later lookups through ObjectIndexMap reach the class held by the
     * package. Each class rescans all OIDs, so the cost grows with classes times OIDs.
     */
    private void doImport( String projectFileName ) {
        parseXMLFile( projectFileName, null );

        // final cleanup & closing
        ObjectIndexMap.stopProgress();

        // Single-step progress indicator shown while classes are moved into their packages.
        IdeProgress progress = IdeAccess.getProgressIndicator().start( "Bolero", false, 1, "Finalizing import", 500 );

        // put all imported classes into appropriate packages
        for( Enumeration classes = myClasses.keys(); classes.hasMoreElements(); ) {
            SciClass theCls = ( SciClass )classes.nextElement();
            SciPackage thePkg = ( SciPackage )myClasses.get( theCls );
            if( thePkg != null ) {
                // A null paste result leaves the OID mapping on the original class.
                Object pasted = ( ( SciContainer )thePkg ).paste( theCls, null, false );
                // the class as the package holds it (paste gives a new one) is what run() ends
                // the import on: the OID of the created class names it from now on
                for( Enumeration oids = ObjectIndexMap.OIDs(); pasted != null && oids.hasMoreElements(); ) {
                    String oid = ( String )oids.nextElement();
                    if( ObjectIndexMap.getObject( oid ) == theCls ) {
                        ObjectIndexMap.addObject( oid, pasted, false );
                    }
                }
            }
            else {
                printInformationMessage( 3, "Internal error: class [" + theCls.getName() + "] is residing to NULL package" );
            }
        }

        progress.stop();

    }

    // extraxt file fileName from BooleroTJ.bar
    // will return InputStream, if function succeed
    public static InputStream extractFile( String fileName ) throws Exception {
        // Returns the named archive entry as an in-memory stream. A null or empty name is reported
        // as an error and raised as NullPointerException; barFile must already be open.
        if( fileName == null
            || fileName.length() < 1 ) {
            printInformationMessage( 3, "Unable to extract file. File name is NULL or empty" );
            throw new NullPointerException( "File name in BAR is null" );
        }
        byte[] data = ( barFile.getFile( fileName ));
        ByteArrayInputStream bais = new ByteArrayInputStream( data );

        return bais;
    }

    // get name of bar file in bolero exchange directory
    private String getImportFileName() {

        // The directory is joined to the archive name with no separator added, so it must end with
        // one: "/exchange/" gives "/exchange/BoleroTJ.bar"; a null directory yields null.
        String boleroInstallDir = BoleroUtil.getBoleroExchangeDirectory();
        if( boleroInstallDir == null ) {
            return null;
        }
        return boleroInstallDir + "BoleroTJ.bar";
    }

    // Unicode reader
    // We need special function for reading files
    // that are in Unicode encoding
    public static BufferedReader getUnicodeReader( String fileName ) throws Exception {

        InputStream is = extractFile( fileName );
        // Java's "Unicode" charset decodes UTF-16, using a byte-order mark when present to choose
        // the byte order.
        BufferedReader br = new BufferedReader( new InputStreamReader( is, "Unicode" ));

        return br;

    }

    // initialize import
    private void init() {
        // Runs at the start of each import so counts and the class table from an earlier run do
        // not carry over.
        myErrorCounter = 0;
        myWarningCounter = 0;

        myClasses = new Hashtable();
    }

    private boolean isActivated() {
        // Loads the activation config for this script's class, then reads Bolero.activated from
        // the "$script" config; a missing value counts as "false", and only "true" in any letter
        // case enables the import.
        IdeModuleConfigAccess.loadConfigFile( this.getClass(), "BoleroActivation.config" );
        IdeConfigManager configManager = IdeConfigManagerAccess.getConfigManager();
        IdeConfig config = configManager.getConfig( "$script" );
        return (( IPropertiesRO )config ).getProperty( "Bolero.activated", "false" ).equalsIgnoreCase( "true" );
    }


    // parse object in BooleroTJ.bar & supply datail info to mapData
    //
    public static boolean parseXMLFile( String xmlFileName, Object mapData ) {

        // Cleared by either handler, so a failure in extractFile also reports failure.
        boolean successFlag = true;

        // Returns true when the XML entry was extracted, parsed and a map was found for its root,
        // and false after any extraction, parse or processing failure.
        DOMParser domParser = null;
        InputStream bai = null;
        Element rootElement = null;

        try {
            bai = extractFile( xmlFileName );
            domParser = new com.ibm.xml.parsers.DOMParser();
            domParser.setErrorHandler( new XMLErrorHandler( xmlFileName ));
            domParser.setNodeExpansion( 0 );

            try {
                domParser.parse( new org.xml.sax.InputSource( bai ));
                Document doc = domParser.getDocument();
                rootElement = doc.getDocumentElement();
            }
            catch( Exception exc ) {
                printInformationMessage( 3, "Parser Exception: " + exc + " in file " + xmlFileName );
                exc.printStackTrace();
                successFlag = false;
            }

            // Processing needs both a root element and no parse error; its result becomes the
            // return value.
            if( rootElement != null ) {
                if( successFlag ) {
                    successFlag = BoleroProcessor.processElement( rootElement, mapData );
                }
            }
        }
        catch( Exception e ) {
            printInformationMessage( 3, "Exception occured " + e.getMessage() );
            e.printStackTrace();
            successFlag = false;
        }
        finally {
            rootElement = null;
            domParser = null;
            // The stream is closed even after a failure; a close error is reported but does not
            // change the result.
            if( bai != null ) {
                try {
                    bai.close();
                }
                catch( java.io.IOException exc ) {
                    printInformationMessage( 3, "Unable to close " + xmlFileName + " stream is blocked: " + exc.getMessage());
                }
                bai = null;
            }
        }
        return successFlag;
    }

    // we must ensure that current JM project does not contain imported
    // objects and the same time exchange directory is empty
    private boolean preconditions() {

        // The project must hold no class already imported from Bolero, and the exchange directory
        // must exist and be emptied; each failure is reported and returns false, which stops the
        // import before the archive is opened.
        RwiModel model = RwiModelAccess.getModel();

        boolean containsImportedObjects = false;

        RwiPackageEnumeration roots = model.rootPackages( "$modelPart" );

        while( roots.hasMoreElements()) {
            RwiPackage nextRootPackage = roots.nextRwiPackage();
            // processPackage returns false at the first Bolero class it finds, which ends the
            // scan.
            if( !processPackage( nextRootPackage )) {
                containsImportedObjects = true;
                break;
            }
        }

        if( containsImportedObjects ) {
            printInformationMessage( 3, "Current project contains Objects, which have already been imported from Bolero. " +
                                     "You have to create new project to import Bolero project" );
            return false;
        }

        // current project contains no imports. check exchange directory
        String exchangeDirectory = BoleroUtil.getBoleroDirectory();
        if( exchangeDirectory == null
            || exchangeDirectory.length() < 1 ) {

            printInformationMessage( 3, "Unable to locate project directory" );
            return false;
        }

        try {
            File dir = new File( exchangeDirectory );
            if( !dir.isDirectory()) {
                printInformationMessage( 3, "Can't use '" + exchangeDirectory + "' as directory to keep intermediate files" );
                return false;
            }

            // listFiles returns null on an I/O error; the loop below then throws and lands in the
            // catch, which reports an error.
            File fileList[] = dir.listFiles();

            for( int i = 0; i < fileList.length; i++ ) {
                // Every entry must be deleted; a non-empty subdirectory or a locked file fails
                // delete and aborts the import, with entries before it already removed.
                if( !fileList[i].delete()) {
                    printInformationMessage( 3, "Can't delete file " + fileList[i].getName() +
                                             ". All files from " + dir.getName() + " must be deleted before next import session" );
                    return false;
                }
            }
        }
        catch( Exception exc ) {
            printInformationMessage( 3, "Exception occured during preparation for import session. See console window for details" );
            exc.printStackTrace();
            return false;
        }

        return true;

    }


    /**
     * Shortcut for a message without a link.
     */
    public static void printInformationMessage( int type, String msg ) {
        printInformationMessage( type, msg, null );
    }


    public static void printInformationMessage( int type, String msg, String url ) {
        // Type 3 adds to the error count and type 2 to the warning count; other types, such as the
        // 1 used for progress lines, are only printed.
        if( type == 3 ) {
            myErrorCounter += 1;
        }
        else if( type == 2 ) {
            myWarningCounter += 1;
        }
        // With a url the four-argument printMessage is used, passing the url and null.
        if( url == null ) {
            ( ( IdeMessageView )IdeMessageManagerAccess.getMessageManager().getDefaultPage()).printMessage( type, msg );
        }
        else {
            ( ( IdeMessageView )IdeMessageManagerAccess.getMessageManager().getDefaultPage()).printMessage( type, msg, url, null );
        }
    }


    // return false if package (or its subpackages) contains at least one imported object
    private boolean processPackage( RwiPackage rwiPackage ) {
        // packages marked as "$imported" are skipped
        if( (( RwiPropertyMap )rwiPackage ).hasProperty( "$imported" )) {
            // A package marked $imported is skipped together with all its subpackages.
            return true;
        }
        // see if there are imported classes in current package
        RwiNodeEnumeration nodes = rwiPackage.nodes();
        // Nodes marked $imported, nodes that are not Class shapes and nodes whose code element is
        // not a SciClass are passed over; the first remaining node carrying a Bolero property
        // makes the method return false.
        while( nodes.hasMoreElements()) {
            RwiNode nextNode = nodes.nextRwiNode();
            if( (( RwiPropertyMap )nextNode ).hasProperty( "$imported" )) {
                continue;
            }
            // we process classes only
            if( !"Class".equals( (( RwiPropertyMap )nextNode ).getProperty( "$shapeType" ))) {
                continue;
            }
            if( !( ( ( RwiElement )nextNode ).getCodeElement() instanceof SciClass ))
            {
                continue;
            }
            if( (( RwiPropertyMap )nextNode ).hasProperty( "Bolero" )) {
                return false;   // there are imported classes in this package. return false
            }
        }
        // iterate over packages
        RwiPackageEnumeration subPackages = rwiPackage.subpackages();
        // Subpackages are searched depth-first, and a false from any of them is returned at once.
        while( subPackages.hasMoreElements()) {
            RwiPackage nextPackage = subPackages.nextRwiPackage();
            if( !processPackage( nextPackage )) {
                return false;
            }
        }
        return true;
    }


    // remove all Bolero tags from element
    private void removeBoleroTags( SciElement elem ) {
        // For each name in boleroTags, getTag is repeated until it returns null, so several tags
        // sharing a name are all removed; this relies on delete taking the tag out of the list.
        SciTagList tagList = elem.getTagList();

        // delete all tags we know about: listed in array boleroTags
        for( int i = 0; i < boleroTags.length; i++ ) {
            SciTag tag;
            do {
                tag = tagList.getTag( boleroTags[i] );
                if( tag != null ) {
                    (( SciObject )tag ).delete();
                }
            }
            while( tag != null );
        }
    }

    // main function
    public void run( IdeContext ideContext ) {
        // Bolero support depends on the license feature
        if( !( IdeLicenseAccess.getBooleanFeature( "license.bolero" ))) {
            // Without the license feature the script returns silently, with no message.
            return;
        }
        importBar();
    }

    // the import, behind the license check
    private void importBar() {
        // Runs the whole import: activation check, counter reset, save, preconditions, opening the
        // archive, copying export entries, doImport, then tag conversion and read-only handling
        // for all mapped classes, export of non-processed OIDs, and a final save and summary. An
        // exception in the first stage is reported, but the later stages still run; only the
        // activation, preconditions and missing-archive checks return early.
        if( !isActivated()) {
            printInformationMessage(
                    3, "Bolero Integration is not activated. Please, right-click on \"Bolero Integration\" module and choose \"Activate\"!" );
            return;
        }

        init();

        printInformationMessage( 1, "Bolero Import started" );

        String barFileName = "";
        // Reset so extractFile cannot read an archive left from an earlier run.
        barFile = null;
        try {
            // Open work is saved before the project is examined and the exchange directory
            // emptied.
            IdeAccess.getIdeManager().saveAll();

            if( !preconditions()) {
                printInformationMessage( 1, "Bolero Import finished. Preconditions aren't met. " + myErrorCounter + " error(s), " + myWarningCounter + " warning(s)" );
                return;
            }

            barFileName = getImportFileName();
            if( barFileName == null
                || barFileName.length() < 1 ) {
                printInformationMessage( 2, "No BAR file found, stopping..." );
                printInformationMessage( 1, "Bolero Import finished. No BAR file to import. " + myErrorCounter + " error(s), " + myWarningCounter + " warning(s)" );
                return;
            }

            //
            // open bar file and exctract import management data: map, package tree
            //
            printInformationMessage( 1, "Opening " + barFileName + "..." );

            try {
                barFile = new BJarFile( barFileName );
            }
            catch( ZipException e ) {
                printInformationMessage( 3, "Archieve error for " + barFileName );
            }

            String xmlFileName = null;

            // enumerate files in bar and mark files for export
            String[] files = barFile.fileList();

            // One progress step per archive entry.
            IdeProgress progress = IdeAccess.getProgressIndicator().start( "Bolero", false, files.length, "Preparing of import/export {0, number, integer} of {1, number, integer}" );

            for( int i = 0; i < files.length; i++ ) {
                // check extension,
                if( files[i].toLowerCase().endsWith( ".xml" )) {
                    // it's import file
                    xmlFileName = files[i];
                }
                // copy files starting with "key" or "t" into export directory
                if( files[i].toLowerCase().startsWith( "key" )
                    || files[i].toLowerCase().startsWith( "t" )) {
                    BoleroUtil.putIntoExportDirectory( files[i] );
                }
                progress.setCount( i );
            }

            progress.stop();

            //
            // file is successfully opened and file list is stored
            // doImport changes objects mapping
            if( xmlFileName != null ) {
                // Without an .xml entry no classes are imported, but the later stages still run on
                // whatever ObjectIndexMap holds.
                printInformationMessage( 1, "Project file [" + xmlFileName + "] found" );
                doImport( xmlFileName );
            }
        }
        catch( java.io.FileNotFoundException e ) {
            printInformationMessage( 3, "Bolero->Together/J exchange file " + barFileName + " is not found" );
        }
        catch( Exception e ) {
            printInformationMessage( 3, "Exception occured " + e.getMessage());
            e.printStackTrace();
        }

        IdeAccess.getIdeManager().saveAll();

        int count = 0;

        // mark read only classes
        Enumeration oids = ObjectIndexMap.OIDs();
        Vector classes = new Vector();

        // Collects every SciClass in ObjectIndexMap before changing anything; OIDs whose lookup
        // throws NoSuchElementException are skipped.
        while( oids.hasMoreElements()) {
            String theOID = ( String )oids.nextElement();
            Object o = null;
            try {
                o = ObjectIndexMap.getObject( theOID );
            }
            catch( NoSuchElementException e ) {
                continue;
            }
            if( o instanceof SciClass ) {
                classes.addElement( o );
            }
        }

        count = classes.size();
        if( count > 0 ) {
            IdeProgress progress = IdeAccess.getProgressIndicator().start( "Bolero", false, count, "Marking read-only {0, number, integer} of {1, number, integer}" );

            for( int i = 0; i < count; i++ ) {
                SciClass cls = ( SciClass )classes.elementAt( i );
                SciTagList tags = (( SciElement )cls ).getTagList();
                // readOnly takes precedence; ExternalReadOnly is only consulted when readOnly is
                // absent.
                String readOnly = tags.getTagValue( "readOnly" );
                if( readOnly == null ) {
                    readOnly = tags.getTagValue( "ExternalReadOnly" );
                }
                // the Bolero tags, "readOnly" among them, come off the class only once it is read
                checkJavaClass( cls );
                if( readOnly != null
                    && readOnly.equalsIgnoreCase( "false" )) {
                    // get file name. mark is read-only
                    SciFile containingFile = (( SciObject )cls ).getContainingFile();
                    String fileName = containingFile.getQualifiedName();
                    File fsFile = new File( fileName );
                    try {
                        fsFile.setReadOnly();
                    }
                    catch( Exception e ) {
                        printInformationMessage( 3, "Unable to set file " + fileName + " to readOnly state" );
                    }
                }
                progress.setCount( progress.getCount() + 1 );
            }
            progress.stop();

        }

        // we must save keys for all imported classes that is read only
        Properties keys = BoleroUtil.getProjectProperties();
        //
        // now all files for readonly classes with readonly flag set to false
        // will be exported into bolero project directory
        //
        Vector npOIDs = ObjectIndexMap.getNonprocessedOIDs();
        // Each non-processed OID has its RO file copied to the export directory and, when its key
        // file name is non-empty, an OID-to-key-file entry added to the project properties that
        // storeProjectProperties is then called to write.
        for( int j = 0; j < npOIDs.size(); j++ ) {
            String oid = ( String )npOIDs.elementAt( j );

            String ROFile = ObjectIndexMap.getROFileFor( oid );
            BoleroUtil.putIntoExportDirectory( ROFile );

            // put reference to key file to list of keys
            String keyFileName = ObjectIndexMap.getKeyFileFor( oid );
            if( keyFileName != null
                && keyFileName.length() > 0 ) {
                keys.setProperty( oid, keyFileName );
            }
        }

        // all keys are writed here
        BoleroUtil.storeProjectProperties();
        // Set back to null so the next import starts without an archive.
        if( barFile != null ) {   // close bar file
            barFile.close();
            barFile = null;
        }

        IdeAccess.getIdeManager().saveAll();
        // The summary counts every type 2 and type 3 message printed since init().
        printInformationMessage( 1, "Bolero Import finished. " + myErrorCounter + " error(s), " + myWarningCounter + " warning(s)" );

    }


}
