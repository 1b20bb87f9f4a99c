package com.cyrenia.modules.smalltalk;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.ide.window.IdeFileFilter;
import com.cyrenia.openapi.scriptapi.APIManager;
import com.cyrenia.openapi.scriptapi.APIManagerAccess;
import com.cyrenia.openapi.scriptapi.UML.UMLAttribute;
import com.cyrenia.openapi.scriptapi.UML.UMLClass;
import com.cyrenia.openapi.scriptapi.UML.UMLClassifier;
import com.cyrenia.openapi.scriptapi.UML.UMLElement;
import com.cyrenia.openapi.scriptapi.UML.UMLLink;
import com.cyrenia.openapi.scriptapi.UML.UMLMember;
import com.cyrenia.openapi.scriptapi.UML.UMLModel;
import com.cyrenia.openapi.scriptapi.UML.UMLOperation;
import com.cyrenia.openapi.scriptapi.UML.UMLPackage;
import com.cyrenia.openapi.scriptapi.UML.UMLParameter;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLAttributeEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLClassEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLElementEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLLinkEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLOperationEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLPackageEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLParameterEnumeration;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Generates Smalltalk class definition files (.st) from the UML model.
 */
public class Smalltalk implements IdeScript
{
  /** String buffer collecting the text of the current output file */
  private StringBuffer myStrBuff;

  /** Output file where the generated text is stored */
  private PrintWriter myOutputFile;
  /** New line character specific for this system */
  private static final String STR_EOL = System.getProperty( "line.separator" );


  /** File separator character specific for this system */
  private static final String FILE_SEP = System.getProperty( "file.separator" );

  /**
  *   This function adds new line.
  */
  private void addLine()
  {
    myStrBuff.append( STR_EOL );
  }

  /**
  *   Add string to output buffer. Empty strings are ignored.
  *
  *   @param str String to add
  */
  private void addStringToOutputBuf( String str )
  {
    // Empty strings are skipped; a null argument throws NullPointerException here.
    if ( !str.equals( "" ) )
    {
      myStrBuff.append( str );
    }
  }

  /**
  *   Generate information about class's attributes.
  *
  *   @param cl Class of interest
  */
  private void attributesProcessing( UMLClass cl )
  {
    UMLAttributeEnumeration atEn = ( ( UMLClassifier )cl ).getAttributes();
    StringBuffer strVarBuf = new StringBuffer( "instanceVariableNames: '" );
    StringBuffer strClsVarBuf = new StringBuffer( "classVariableNames: '" );

    while ( atEn.hasMoreElements() )
    {
      UMLAttribute at = atEn.getNextUMLAttribute();

      if ( ( ( UMLMember )at ).isStatic() )
      {
        strClsVarBuf.append( " " );
        // Class variables are upper-cased, e.g. attribute "count" becomes "COUNT"; instance
        // variable names keep their case.
        strClsVarBuf.append( ( ( UMLElement )at ).getName().toUpperCase() );
      }
      else
      {
        strVarBuf.append( " " );
        strVarBuf.append( ( ( UMLElement )at ).getName() );
      }
    }

    // Each name is preceded by a space, so two instance attributes a and b give
    // "instanceVariableNames: ' a b'", and none gives "instanceVariableNames: ''".
    addStringToOutputBuf( new StringBuffer( "        " ).append( strVarBuf ).append( "'" ).toString() );
    this.addLine();
    addStringToOutputBuf( new StringBuffer( "        " ).append( strClsVarBuf ).append( "'" ).toString() );
    this.addLine();
    addStringToOutputBuf( "        poolDictionaries: ''" );
    this.addLine();
    addStringToOutputBuf( "        category: 'Together-generated'!" );
    this.addLine();
    this.addLine();
    this.addLine();
  }

  /**
  *   Generate one .st file for each class of the enumeration.
  *
  *   @param en Classes of interest
  *   @param outputDirectory Directory where the files are written
  */
  private void classesProcessing( UMLClassEnumeration en, File outputDirectory )
  {
    String fileFullName;

    while ( en.hasMoreElements() )
    {
      // Created with its missing parents and only when a class exists, so packages without
      // classes get no directory of their own.
      outputDirectory.mkdirs();
      UMLClass cl = en.getNextUMLClass();
      String className = ( ( UMLElement )cl ).getName();
      fileFullName = outputDirectory.getAbsolutePath() + FILE_SEP + className + ".st";
      // If the file cannot be opened an error message is shown and this class is skipped.
      txtFileCreater( fileFullName );
      if ( myOutputFile == null )
      {
        continue;
      }
      this.addLine();
      addStringToOutputBuf( new StringBuffer( "ChangeSet current addPatch: '" )
                            .append( className )
                            .append( "-VW2.5'!" )
                            .toString() );
      this.addLine();
      this.addLine();
      UMLLinkEnumeration ulinks = ( ( UMLElement )cl ).getOutgoingLinksByKind( "Generalization" );

      // Only the first Generalization link is used; any further parents are ignored.
      if ( ulinks.hasMoreElements() )
      {
        UMLLink link = ulinks.getNextUMLLink();

        UMLElement destinationOfLink = link.getLinkDestination();

        String parentClassName = destinationOfLink.getName();

        addStringToOutputBuf( parentClassName );
      }
      else
      {
        // Classes without a generalization default to Object as superclass.
        addStringToOutputBuf( "Object" );
      }
      addStringToOutputBuf( new StringBuffer( " subclass: #" ).append( ( ( UMLElement )cl ).getName() ).toString() );
      this.addLine();
      attributesProcessing( cl );
      operationsProcessing( cl );
      txtFileClose();
    }
  }

  /**
  *   Generate information about class's operations.
  *
  *   @param cl Class of interest
  */
  private void operationsProcessing( UMLClass cl )
  {
    UMLOperationEnumeration oEn = ( ( UMLClassifier )cl ).getOperations();

    if ( oEn.hasMoreElements() )
    {
      // The methodsFor header appears only when the class has operations, yet the closing " !"
      // below is always written.
      addStringToOutputBuf( new StringBuffer( "!" ) .append( ( ( UMLElement )cl ).getName() ).append( " methodsFor: 'functionality'!" ).toString() );
    }
    while ( oEn.hasMoreElements() )
    {
      UMLOperation o = oEn.getNextUMLOperation();
      this.addLine();
      this.addLine();
      addStringToOutputBuf( ( ( UMLElement )o ).getName() );

      UMLParameterEnumeration en = o.getParameters();
      if ( en.hasMoreElements() )
      {
        // One colon follows the operation name, then every parameter name, e.g. "at: i j" for
        // at(i, j); no keyword is emitted per parameter.
        addStringToOutputBuf( ":" );
      }
      while ( en.hasMoreElements() )
      {
        UMLParameter par = en.getNextUMLParameter();
        addStringToOutputBuf( new StringBuffer( " " ).append( par.getName() ).toString() );
      }
      this.addLine();
      addStringToOutputBuf( "        !" );
    }
    addStringToOutputBuf( " !" );
  }

  /**
  *   Generate information about package components.
  *
  *   @param cd Package of interest
  *   @param outputDirectory Directory where the files are written
  */
  private void packageProcessing( UMLPackage cd, File outputDirectory )
  {
    UMLClassEnumeration cEn = cd.getClasses();
    classesProcessing( cEn, outputDirectory );
    // Each subpackage is handled in a directory named after it beneath the current one.
    UMLPackageEnumeration en = cd.getAllSubpackages();

    while ( en.hasMoreElements() )
    {
      UMLPackage crt = en.getNextUMLPackage();
      // Recursion writes the subpackage into a child directory of the current output directory,
      // mirroring the package tree.
      packageProcessing( crt, new File( outputDirectory.getAbsolutePath(), ( ( UMLElement )crt ).getName() ) );
    }
  }

  /**
  *   Perform plug-in initialization and do the main job
  */
  public void run( IdeContext context )
  {
    // get API Manager
    APIManager manager = APIManagerAccess.getAPIManager();
    // get UML API representation
    UMLModel umlModel = manager.getUMLModel();
    // Link attributes are included so the Generalization links read in classesProcessing are
    // available.
    umlModel.setIncludeLinkAttribute( true );
    // get root package
    UMLPackage cd = umlModel.getRootPackage();
    // if root package is null than generate an error message
    if ( cd == null )
    {
      manager.createMessage( "ClassDependencies.py", "Root package is null ", "Error" );
      return;
    }
    IdeFileChooser choosr = IdeAccess.getWindowManager().createFileChooser( IdeManagerAccess.getManager().getHomeDirectory() );
    // directory selection mode
    choosr.setFileSelectionMode( 1 );
    IdeFileFilter filtr;
    filtr = new IdeFileFilter()
    {
      public boolean accept( File file )
      {
        // Every file is accepted; the chooser's directory mode restricts the selection.
        return true;
      }

      public String getDescription()
      {
        return "Directories";
      }

      public String getMask()
      {
        return "*.*";
      }
    };

    choosr.setFileFilter( filtr );
    choosr.setDialogTitle( "Select Output Path" );
    choosr.setApproveButtonText( "Select" );
    // The dialog has no parent window; only result 0 continues, so cancelling writes nothing.
    int r = choosr.showDialog( null );
    // 0: the selection was approved
    if ( r == 0 )
    {
      File nw = choosr.getSelectedFile();
      File par = nw.getParentFile();

      // When the chooser returns a non-existent child that repeats its parent's name, such as
      // out/out, the parent is used as the real chosen directory.
      if ( ( par != null )
           && par.getName().equals( nw.getName() )
           && !nw.exists() )
      {
        nw = par;
      }

      packageProcessing( cd, nw );
    }
  }

  /**
  *   Write the buffered text and close the output file.
  */
  private void txtFileClose()
  {
    StringBuffer strDocumentation = myStrBuff;

    // A StringBuffer never equals a String, so this test always passes and the buffer is printed
    // even when empty.
    if ( !strDocumentation.equals( "" ) )
    {
      myOutputFile.println( strDocumentation );
    }

    myOutputFile.flush();
    myOutputFile.close();
  }

  /**
  *   Create TXT file.
  *
  *   @param strFullName Name of file
  */
  private void txtFileCreater( String strFullName )
  {
    try
    {
      // Each class starts with a fresh buffer; text from the previous class has already been
      // written and must not carry over.
      myStrBuff = new StringBuffer();
      FileWriter out = new FileWriter( strFullName );
      myOutputFile = new PrintWriter( out );
      // The header is written straight to the file, so it precedes everything later flushed from
      // myStrBuff by txtFileClose.
      myOutputFile.println( "' Generated by Together '!" );
    }
    catch ( IOException e )
    {
      myOutputFile = null;
      APIManagerAccess.getAPIManager().createMessage( "Smalltalk", "Cannot create file " + strFullName + ": " + e.getMessage(), "Error" );
    }
  }
}
