/*
 * Asks the user for a tag name and a value, then adds that property to the selected model elements
 * and to the classes found beneath selected packages and class diagrams. run requires an open
 * project, an active diagram and a non-empty selection. It then shows an option dialog prefilled
 * with DEFAULT_TAG and DEFAULT_TAG_VALUE, and on "ok" passes a single TagsInserter to every
 * selected element. The visitor logs one line per element it examines and counts insertions, and
 * showResults shows those lines and totals. windowManager is assigned in run and read by
 * showResults, so showResults depends on run having set it first.
 */
package com.cyrenia.modules.inserttags;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManager;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiVisitorAdapter;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class InsertTags implements IdeScript
{ 
  /**
   * Assigned in run just before the input dialog; showResults reuses it for the results dialog.
   */
  private IdeWindowManager windowManager;
  
  /**
   * Only class nodes, operations and attributes are tagged. Class diagrams redirect to their
   * containing package, and packages recurse into their nodes and subpackages.
   */
  private static class TagsInserter extends RwiVisitorAdapter
  {
    private final InsertTags insertTags;
    /**
     * One display line per examined element, in visit order; getResults builds the list from these
     * lines.
     */
    private Vector processedNamesVector;
    private String myTag;
    private String myTagValue;
    private int myTagsInserted;
    private int myTotalElements;

    public TagsInserter( InsertTags insertTags, 
      String tag, String tagValue )
    {
      this.insertTags = insertTags;
      this.myTag = tag;
      this.myTagValue = tagValue;
      this.processedNamesVector = new Vector();
    }

    /**
     * Uses "$name" when "$fullName" is null or empty. The tag is added only if canAddProperty
     * allows it, but the element is logged and counted either way, so myTagsInserted never exceeds
     * myTotalElements. Example: "pkg.Foo" with " (class) " logs "processed: pkg.Foo (class)  - tag
     * inserted".
     */
    private void addTag( RwiElement element, String comment )
    {
      String name = ((RwiPropertyMap)element).getProperty("$fullName");
      if( name == null || "".equals( name ) )
        name = ((RwiPropertyMap)element).getProperty("$name");
      if ( ((RwiPropertyMap)element).canAddProperty( myTag, myTagValue ) )
      {
        ((RwiPropertyMap)element).addProperty( myTag, myTagValue );
        processedNamesVector.addElement( "processed: " + name + comment + 
          " - tag inserted" );
        myTagsInserted++;
      }
      else
        processedNamesVector.addElement( "processed: " + name + comment );
      myTotalElements++;
    }

    public JList getResults()
    {
      JList processed = new JList( processedNamesVector );
      processed.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
      processed.setSelectedIndex( 0 );
      return processed;
    }

    public int getTagsInserted()
    {
      return myTagsInserted;
    }
    
    public int getTotalProcessed()
    {
      return myTotalElements;
    }

    /**
     * Only "ClassDiagram" shapes are handled, and the containing package is walked rather than the
     * diagram itself; other diagrams are ignored.
     */
    public Object visitDiagram( RwiDiagram diagram )
    {
      String diagramShapeType = 
        ((RwiPropertyMap)diagram).getProperty("$shapeType");
      if( "ClassDiagram".equals( diagramShapeType ) )
        visitPackage( ((RwiContainer)diagram).getContainingPackage() );
      return null;
    }

    /**
     * Members of any other shape type are neither tagged nor counted.
     */
    public Object visitMember( RwiMember member )
    {
      String comment = "";
      String memberShapeType = 
        ((RwiPropertyMap)member).getProperty("$shapeType");
      if( "Operation".equals( memberShapeType ) )
      {
        comment = " (operation) ";
        addTag( member, comment );
      }
      else if( "Attribute".equals( memberShapeType ) )
      {
        comment = " (attribute) ";
        addTag( member, comment );
      }
      return null;
    }

    /**
     * A "Class" shape is logged as an interface when "$interface" is present; nodes of other
     * shapes are ignored.
     */
    public Object visitNode( RwiNode rwiNode )
    {
      String comment = "";
      String nodeShapeType = 
        ((RwiPropertyMap)rwiNode).getProperty("$shapeType");
      if( "Class".equals( nodeShapeType ) )
      {
        if( ((RwiPropertyMap)rwiNode).hasProperty( "$interface" ) )
          comment = " (interface) ";
        else
          comment = " (class) ";
        addTag( rwiNode, comment );
      }
      return null;
    }
    
    /**
     * Calls visitNode directly rather than accept, so nodes of any other kind are not dispatched,
     * and members inside a class are not visited from here. Operations and attributes are tagged
     * only when they are selected themselves.
     */
    public Object visitPackage( RwiPackage rwiPackage )
    {
      RwiNodeEnumeration rwiNodeEnumeration = rwiPackage.nodes();
      while( rwiNodeEnumeration.hasMoreElements() )
      {
        RwiNode nextRwiNode = rwiNodeEnumeration.nextRwiNode();
        visitNode( nextRwiNode );
      }
      RwiPackageEnumeration subpackages = rwiPackage.subpackages();
      while ( subpackages.hasMoreElements() )
      {
        RwiPackage nextSubpackage = subpackages.nextRwiPackage();
        visitPackage( nextSubpackage );
      }
      return null;
    }    
  }
   
  private static final String DEFAULT_TAG = "author";
  private static final String DEFAULT_TAG_VALUE = "Unknown";

  public InsertTags()
  {
  }

  /**
   * Each early exit still prints the "finished" message, so every run prints both the start and
   * finish messages.
   */
  public void run( IdeContext context )
  {
    IdeMessageManagerAccess.printMessage( 1, "InsertTags module: started" );

    if( IdeProjectManagerAccess.getProjectManager().getActiveProject() == null )
    {
      IdeMessageManagerAccess.printMessage( 259, "No open project" );
      IdeMessageManagerAccess.printMessage( 1, "InsertTags module: finished" );
      return;
    }
    IdeDiagramManager diagramManager = IdeDiagramManagerAccess.getDiagramManager();
    if( diagramManager.getActiveDiagram() == null )
    {
      IdeMessageManagerAccess.printMessage( 259, "No open diagram" );
      IdeMessageManagerAccess.printMessage( 1, "InsertTags module: finished" );
      return;
    }

    RwiElement[] selectedRwiElements = context.getRwiElements();
    if( (selectedRwiElements == null) || (selectedRwiElements.length == 0))
    {
      IdeMessageManagerAccess.printMessage( 259, "No selection was made." );
      IdeMessageManagerAccess.printMessage( 1, "InsertTags module: finished" );
      return;
    }
      Object[] params = new Object[3];
      JLabel header = new JLabel("Insert or change tags in " + 
        selectedRwiElements.length + " selected elements");
      windowManager = IdeWindowManagerAccess.getWindowManager();
      JTextField tagField = new JTextField( DEFAULT_TAG );
      JTextField tagValueField = new JTextField( DEFAULT_TAG_VALUE );
      params[0] = header;
      params[1] = tagField;
      params[2] = tagValueField;

      // Only an answer equal to "ok" applies the tag; any other answer leaves the model unchanged.
      // The field texts are passed as typed, even when empty, and canAddProperty decides whether
      // each one is accepted.
      String answer = windowManager.showOptionDialog( null, "Enter the tag and its value",
          1, params, IdeButtonType.OK_CANCEL_BUTTONS, null );
      if( "ok".equals( answer ) )
      {
        TagsInserter tagsVisitor = new TagsInserter( this, 
          tagField.getText(), tagValueField.getText() );
        // One visitor is shared across the whole selection, so its log and counts cover every
        // element. An element reached both directly and through a selected package is processed,
        // and counted, once per visit.
        for( int i = 0; i < selectedRwiElements.length; i++ )
        {
          selectedRwiElements[i].accept( tagsVisitor );
        }
        showResults( tagsVisitor );
      }
    IdeMessageManagerAccess.printMessage( 1, "InsertTags module: finished" );
  }

  /**
   * The list sits in a scroll pane with a preferred size of 400 by 200, shown below the two total
   * lines.
   */
  private void showResults( TagsInserter visitor )
  {
    JScrollPane pane = new JScrollPane( visitor.getResults() );
    pane.setPreferredSize( new Dimension( 400, 200 ) );
    windowManager.showMessageDialog( "Results", 1,
      new Object[] { "Total source elements analyzed: " + visitor.getTotalProcessed(),
      "Total tags inserted: " + visitor.getTagsInserted(), pane } );
  }
}
