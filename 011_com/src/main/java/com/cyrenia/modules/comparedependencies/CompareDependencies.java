/*
 * Reconciles dependency links between the physical diagrams of model packages after asking the UML
 * model to update package dependencies. run walks every root package with this visitor. For each
 * package that has both "$directoryPackage" and "$model", visitPackage gathers the qualifying
 * outgoing links of its physical diagram into a table keyed by destination, and processLink
 * decides which duplicate link to drop. Surviving "automatic" links are then reported, and dropped
 * links are queued and deleted only after the whole traversal ends. The counters shared across
 * visits decide whether the "up to date" message is printed.
 */
package com.cyrenia.modules.comparedependencies;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiVisitorAdapter;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.uml.UmlModelAccess;
import com.cyrenia.openapi.util.Comparing;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CompareDependencies extends RwiVisitorAdapter implements IdeScript
{
  /**
   * Property whose mere presence marks a link as automatic; when a manual link exists for the same
   * destination, the automatic one is dropped.
   */
  private final static String AUTOMATIC = "automatic";
  /**
   * Links queued for deletion during traversal; cleared at the start of each run and consumed by
   * performChanges.
   */
  private Vector myRemoveList = new Vector();
  private int myNewLinks = 0;
  private int myRemovedLinks = 0;
  
  /**
   * Reports at message type 3, whereas warning uses type 2; both build their text and target
   * through message.
   */
  private void error( String prefix, RwiLink link )
  {
    message( 3, prefix, link );
  }
  
  /**
   * Any link still in the table that carries AUTOMATIC had no manual link to the same destination,
   * so it is reported and counted in myNewLinks.
   */
  private void generateReport( Hashtable history )
  {
    Enumeration linkEnum = history.elements();
    while( linkEnum.hasMoreElements() )
    {
      RwiLink link = (RwiLink)linkEnum.nextElement();
      if( ((RwiPropertyMap)link).hasProperty( AUTOMATIC ) )
      {
        error( "Unspecified dependency link ", link );
        ++myNewLinks;
      }
    }
  }
  
  /**
   * Text is "<prefix> between <source> and <dest>", with "<unnamed>" used for a null or empty full
   * name; a diagram URL is attached only when a diagram is found, otherwise url stays null.
   */
  private void message( int messageType, String prefix, RwiLink link )
  {
    RwiElement toSelect = link;
    String sourceName = ((RwiPropertyMap)link.getSource()).getProperty("$fullName");
    if ((sourceName == null) || (sourceName.length() == 0))
    {
      sourceName = "<unnamed>";
    }
    String destName = ((RwiPropertyMap)link.getDestination()).getProperty("$fullName");
    if ((destName == null) || (destName.length() == 0))
    {
      destName = "<unnamed>";
    }
    String text = prefix + " between " + sourceName + " and " + destName;
    String url = null;
    
    RwiDiagram diagram = null;
    boolean searchForDiagram = true;
    
    if( toSelect instanceof RwiDiagram )
    {
      // The diagram used is the physical diagram of the package two levels up: the diagram's
      // containing package, then that package's containing package.
      RwiPackage pkg = ((RwiDiagram)toSelect).getContainingPackage();
      if (pkg != null)
        pkg = ((RwiContainer)pkg).getContainingPackage();
      if( pkg != null )
        diagram = pkg.getPhysicalDiagram();
      searchForDiagram = false;
    }
    else if( toSelect instanceof RwiLink )
    {
      RwiLink innerLink = (RwiLink) toSelect;
      if( innerLink.getSource() instanceof RwiDiagram )
      {
        RwiPackage pkg = ((RwiDiagram)innerLink.getSource()).getContainingPackage();
        if (pkg != null)
          pkg = ((RwiContainer)pkg).getContainingPackage();
        if( pkg != null )
          diagram = pkg.getPhysicalDiagram();
        searchForDiagram = false;
      }
    }
    
    // Fallback when neither diagram case applied: the model is asked which diagram shows the
    // element.
    if( searchForDiagram )
    {
      RwiModel model = RwiModelAccess.getModel();
      diagram = model.findDiagramFor( toSelect );
    }
        
    if( diagram != null )
    {
      url = IdeAccess.getIdeManager().buildDiagramURL( diagram, toSelect );
    }
        
    IdeMessageManagerAccess.printMessage( messageType, text, url, null );
  }
  
  /**
   * Deletion runs only after the traversal, so no link is deleted while the link and package
   * enumerations are still being walked.
   */
  private void performChanges()
  {
    Enumeration removeEnum = myRemoveList.elements();
    while( removeEnum.hasMoreElements() )
    {
      RwiElement element = (RwiElement)removeEnum.nextElement();
      element.delete();
    }
  }
  
  /**
   * history maps each destination to the link kept for it, and the first link seen for a
   * destination is simply stored. Links whose source or destination full name equals "" are
   * skipped. For example, automatic link A and then manual link M to the same diagram: A is
   * stored, then M replaces it and A is queued, so myRemovedLinks becomes 1.
   */
  private void processLink( RwiLink dependency, Hashtable history )
  {
    RwiElement source = dependency.getSource();
    RwiElement dest = dependency.getDestination();
    if( Comparing.equal( ((RwiPropertyMap)dest).getProperty( "$fullName" ), "" ) )
      return;
    if( Comparing.equal( ((RwiPropertyMap)source).getProperty( "$fullName" ), "" ) )
      return;
    RwiLink oldLink = (RwiLink)history.get( dest );
    if( oldLink == null )
    {
      history.put( dest, dependency );
      return;
    }

    // A new automatic link loses to a stored manual one. Two automatic links only draw a warning,
    // and both are kept.
    if( ((RwiPropertyMap)dependency).hasProperty( AUTOMATIC ) )
    {
      if( !((RwiPropertyMap)oldLink).hasProperty( AUTOMATIC ) )
      {
        removeLink( dependency );
      }
      else
      {
        warning( "Several automatic links ", dependency );
      }
    }
    else if( ((RwiPropertyMap)oldLink).hasProperty( AUTOMATIC ) )
    {
      history.put( dest, dependency );
      removeLink( oldLink );
    }
  }
  
  private void removeLink( RwiLink link )
  {
    myRemoveList.addElement( link );
    ++myRemovedLinks;
  }
  
  public void run( IdeContext context )
  {
    if( IdeProjectManagerAccess.getProjectManager().getActiveProject() == null )
    {
      IdeMessageManagerAccess.printMessage( 259, "No open project." );
      return;
    }
    
    // Resets the counters and the queue, because the same instance may be run more than once.
    myNewLinks = 0;
    myRemovedLinks = 0;
    myRemoveList.removeAllElements();
    
    // Runs before the traversal, so the links examined are those present after the update.
    UmlModelAccess.getModel().updatePackageDependencies();
    
    RwiModel model = RwiModelAccess.getModel();
    RwiPackageEnumeration packageEnum = model.rootPackages();
    while( packageEnum.hasMoreElements() )
    {
      RwiPackage pkg = packageEnum.nextRwiPackage();
      pkg.accept( this );
    }
    
    performChanges();
    
    // Warnings about several automatic links do not count here.
    if( myNewLinks == 0 && myRemovedLinks == 0 )
      IdeMessageManagerAccess.printMessage( 1,
        "Current state is up to date." );
  }
  
  /**
   * Returning early also skips every subpackage, so a package without these properties hides its
   * whole subtree.
   */
  public Object visitPackage( RwiPackage pkg )
  {
    if( !((RwiPropertyMap)pkg).hasProperty( "$directoryPackage" ) )
      return null;
    if( !((RwiPropertyMap)pkg).hasProperty( "$model" ) )
      return null;
    
    RwiDiagram physicalDiagram = pkg.getPhysicalDiagram();
    if( physicalDiagram != null )
    {
      RwiLinkEnumeration linkEnum = physicalDiagram.outgoingLinks();
      // A fresh table for each package, so duplicates are detected only among links of one
      // physical diagram.
      Hashtable storage = new Hashtable();
      while( linkEnum.hasMoreElements() )
      {
        RwiLink dependency = linkEnum.nextRwiLink();
        if( !Comparing.equal(
          "DependencyLink", ((RwiPropertyMap)dependency).
          getProperty( "$shapeType" ) ) )
          continue;
        if( !(dependency.getDestination() instanceof RwiDiagram) )
          continue;
        processLink( dependency, storage );
      }
      
      generateReport( storage );
    }
    
    // Recurses explicitly through accept, so nested packages get the same checks.
    RwiPackageEnumeration subpackageEnum = pkg.subpackages();
    while( subpackageEnum.hasMoreElements() )
    {
      RwiPackage sub = subpackageEnum.nextRwiPackage();
      sub.accept( this );
    }
    
    return null;
  }
  
  private void warning( String prefix, RwiLink link )
  {
    message( 2, prefix, link );
  }
}
