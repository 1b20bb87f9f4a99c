/*
 * Holds one template open in the designer and mirrors its TmplManager model as Swing components: a
 * main DTDArea for the root sections and the report and page header and footer zones, plus one
 * separate DTDArea for each stock section. Menu commands reach actionPerformed as command strings
 * and are passed to the cmd methods, which change the visual tree and the model together and set
 * changed, which canExit checks before work is discarded. Loading rebuilds the visual tree from
 * the model through initExisted, newSectionDTDFromTmpl and loopAddCtrls, recursing into nested
 * sections and panel controls, while initNew builds a fresh template. Sizes are kept in the model
 * in units of 1/72 inch and are turned into screen pixels with the screen's dpi.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.metamodel.MetaType;
import com.cyrenia.modules.gendoc.templatemanager.TmplArea;
import com.cyrenia.modules.gendoc.templatemanager.TmplControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;
import com.cyrenia.modules.gendoc.templatemanager.TmplDataControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplElementIterationSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplFolderSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplFormulaControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplImageControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplIterationSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplLabelControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplManager;
import com.cyrenia.modules.gendoc.templatemanager.TmplPanelControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplProperties;
import com.cyrenia.modules.gendoc.templatemanager.TmplPropertyIterationSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplSectionContainer;
import com.cyrenia.modules.gendoc.templatemanager.TmplStaticSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplStockSectionCall;
import com.cyrenia.modules.gendoc.templatemanager.TmplStockSectionStore;
import com.cyrenia.modules.gendoc.utils.ConfigManager;
import com.cyrenia.modules.gendoc.utils.GenDocFileFilter;
import com.cyrenia.modules.gendoc.utils.MiscUtils;
import com.cyrenia.modules.gendoc.utils.QuickSorter;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeFileChooser;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.MemoryImageSource;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class DTD implements ActionListener {

   /**
    * File-name suffix, chooser description and mask shared by the open and save dialogs;
    * cmdFileSave appends the suffix when a chosen path lacks it.
    */
   public static final String fileExtension = "tpl";
   public static final String fileDescription = "Template Files (*.tpl)";
   public static final String fileMask = "*.tpl";

   /**
    * Value passed to setTACY on every newly created zone detail, so each new header, footer or
    * static section starts with the same size.
    */
   public static final double INIT_ZCY = 30.0;

   /**
    * Each zone field is null while that zone does not exist; the create and delete methods test it
    * first, so the field and the model's area stay in step.
    */
   protected DTDStaticSection rpHeader;
   protected DTDStaticSection rpFooter;
   protected DTDStaticSection pgHeader;
   protected DTDStaticSection pgFooter;

   /**
    * When a hidden flag is set, that zone is left out of getMaxCtrlRight, deleted just before
    * saving, and not recreated after the options dialog closes.
    */
   boolean hiddenRpHeader;
   boolean hiddenRpFooter;
   boolean hiddenPgHeader;
   boolean hiddenPgFooter;

   /**
    * Read from the "metricLocal" configuration property both in the constructor and again on every
    * applyPageWidth.
    */
   boolean useMM;
   boolean guiInited;
   /**
    * Screen pixels per inch, taken once in the constructor and used by Pix2Unit, Unit2Pix and the
    * page width in pixels.
    */
   int dpi;
   /**
    * Kept even: an odd measured height is rounded up by one, so 15 becomes 16 and 16 stays 16.
    * Zero means not yet measured.
    */
   protected int stdFontHeight;
   protected Font stdFontL;
   protected Font stdFontR;
   /**
    * Printable width in screen pixels; applyPageWidth recomputes it from the page size, margins
    * and orientation.
    */
   protected int pageWidthInPix;

   /**
    * Striped background images built once by createZoneImages; all four share the same size and
    * stripe pattern and differ only in base fill colour.
    */
   Image eZoneImage = null;
   Image pZoneImage = null;
   Image cZoneImage = null;
   Image fZoneImage = null;

   /**
    * Zero means not yet computed; getHorzSectShift fills it on first use.
    */
   protected int sectHorzShift;
   /**
    * Set by every editing command and by touchProject, cleared after a load, reset or successful
    * save; canExit asks to save only while it is true.
    */
   protected boolean changed;

   protected TmplManager tmplManager;

   protected DTDArea mainArea;
   /**
    * One DTDArea per stock section, in the order they were created or loaded; getStockAreas
    * returns a sorted copy and leaves this order unchanged.
    */
   protected Vector stockAreas = new Vector();

   /**
    * Static, so these values are shared by every DTD instance; cmdNewStockPaste reads
    * cbCopySection and pastes a clone of it.
    */
   static Vector cbStocks = new Vector();
   static TmplSection cbCopySection;
   static Vector cbCopyCtrls = new Vector();

   /**
    * Currently selected component; setCurObject keeps it in step with the object menu.
    */
   Component curObject;

   /**
    * fileName is empty while the template has never been saved or loaded, and then cmdFileSave
    * always asks for a path.
    */
   String homePath = new String();
   String fileName = new String();

   DTDManager frameManager;
   /**
    * True while a fresh template has not yet been taken up by the user; the stock and options
    * commands do nothing while it is set.
    */
   boolean isEmpty;

   int lastSelectedStyleIndex = 0;
   /**
    * Static, so the options dialog reopens on the last used tab in every DTD instance.
    */
   static int lastSelectedPrjDlgTabIdx;

   /**
    * Caches for Class objects, filled on first use through loadClass and compared by identity in
    * the section factory methods.
    */
   static Class dtdElemSectionClass;
   static Class dtdStaticSectionClass;
   static Class dtdFolderSectionClass;
   static Class dtdPropSectionClass;
   static Class dtdLinkSectionClass;

   /**
    * Builds the view for tm. An existing model is mirrored; an empty one gets a new template and
    * may then load the last edited file. newempty marks the new template as ready for use at once,
    * and allowLastEditTemplate permits that reload.
    */
   public DTD(TmplManager tm, DTDManager fm, boolean newempty, boolean allowLastEditTemplate) {
      this.tmplManager = tm;
      this.frameManager = fm;
      this.homePath = fm.homePath;
      // Must be read before any unit conversion; Pix2Unit and Unit2Pix divide and multiply by it.
      this.dpi = Toolkit.getDefaultToolkit().getScreenResolution();
      TmplProperties tp = tmplManager.getTmplProperties();
      // A page width of zero means the model has no page setup yet, so default size and margins
      // are filled in, rounded to two decimals.
      if (tp.pageWidth == 0) {
         tp.pageWidth = DTDUtils.round( 595.2755905511812, 2);
         tp.pageHeight = DTDUtils.round( 841.8897637795276, 2);
         tp.leftMargin = DTDUtils.round( 28.34645669291339, 2 );
         tp.rightMargin = DTDUtils.round( 28.34645669291339, 2 );
         tp.topMargin = DTDUtils.round( 70.86614173228347, 2 );
         tp.bottomMargin = DTDUtils.round( 70.86614173228347, 2 );
      }
      // Uses the full page width without margins; applyPageWidth later replaces this with the
      // printable width. At 96 dpi a width of 595.28 gives 793 pixels.
      this.pageWidthInPix = (int)(tmplManager.getTmplProperties().pageWidth/72.0*dpi);

      this.stdFontR = UIManager.getFont("TextField.font");
      this.stdFontL = UIManager.getFont("TextField.font");

      // mainArea must exist before the font height is measured, because its font metrics are used.
      mainArea = new DTDArea( this );
      this.stdFontHeight = mainArea.getFontMetrics(stdFontR).getHeight();
      // Adding the low bit rounds an odd height up to the next even number.
      stdFontHeight += stdFontHeight&1;
      // Called after stdFontHeight is set, since the image height is derived from it.
      createZoneImages();

      ConfigManager myConfig = ConfigManager.getInstance();
      this.useMM = myConfig.getProperty("metricLocal") == "EU";

      // The model counts as existing if it has root sections or stock sections; otherwise a new
      // template is built.
      if( tmplManager.rootSections().size() != 0 || tmplManager.stockSectionStore().getContainedSections().size() != 0 ) {
         initExisted();
      } else {
         initNew();
         isEmpty = true;
         // With newempty the new template is usable at once; otherwise it stays empty unless the
         // last edited file can be read and loaded, in which case cmdCreateFromFile clears
         // isEmpty.
         if( newempty ) isEmpty = false;
         else if( allowLastEditTemplate && myConfig.getProperty("loadLastEditTemplate") == "yes" ) {
            String fname = myConfig.getProperty("lastEditTemplate");
            if( (fname != null) && (fname.length() != 0) ) {
               File fil = new File( fname );
               if( fil.exists() && fil.canRead() ) {
                  cmdCreateFromFile( fname, false );
               }
            }
         }
      }
      // Layout runs once after either path and changed is cleared, so building the initial view
      // never counts as an edit.
      mainArea.rearrange();
      changed = false;
   }

   /**
    * Converts screen pixels to model units: at 96 dpi, 96 pixels give 96/96*72 = 72.0.
    */
   public double Pix2Unit(int pix) {
      return (double)pix/dpi*72.0;
   }

   /**
    * Inverse of Pix2Unit, truncated toward zero: at 96 dpi, 10.0 units give 13.33, so 13 pixels.
    */
   public int Unit2Pix(double u) {
      return (int)(u*dpi/72.0);
   }

   /**
    * Dispatches menu commands by their action command string; each match returns at once and
    * unknown strings are ignored.
    */
   public void actionPerformed(ActionEvent e) {
      e.getSource();
      String cmd = e.getActionCommand();

      // Zone create and delete commands pass true so the area is laid out again at once.
      if(cmd.equals("create-report-header")) { cmdCreateReportHeader( true ); return; }
      if(cmd.equals("create-report-footer")) { cmdCreateReportFooter( true ); return; }
      if(cmd.equals("create-page-header")) { cmdCreatePageHeader( true ); return; }
      if(cmd.equals("create-page-footer")) { cmdCreatePageFooter( true ); return; }
      if(cmd.equals("delete-report-header")) { cmdDeleteReportHeader( true ); return; }
      if(cmd.equals("delete-report-footer")) { cmdDeleteReportFooter( true ); return; }
      if(cmd.equals("delete-page-header")) { cmdDeletePageHeader( true ); return; }
      if(cmd.equals("delete-page-footer")) { cmdDeletePageFooter( true ); return; }

      if(cmd.equals("file-new")) {
         // After a reset isEmpty is cleared, so a template made through the menu can be edited and
         // the stock and options commands become active.
         if( canExit() ) { reset(); isEmpty = false; mainArea.getDTDFrame().applyTitle(); mainArea.rearrange(); }
         return;
      }
      if(cmd.equals("file-open")) { cmdFileOpen(); return; }
      if(cmd.equals("file-save")) { cmdFileSave(false); return; }
      if(cmd.equals("file-save-as")) { cmdFileSave(true); return; }

      if( cmd.equals("edit-stock")) { cmdEditStock(); return; }


      if( cmd.equals("new-stock-static")) {
         // Each stock command passes the cached Class for the section type, loading and caching it
         // on first use.
         cmdNewStock( dtdStaticSectionClass != null ? dtdStaticSectionClass : (dtdStaticSectionClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDStaticSection")) );
         return;
      }
      if( cmd.equals("new-stock-elem")) {
         cmdNewStock( dtdElemSectionClass != null ? dtdElemSectionClass : (dtdElemSectionClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDElemSection")) );
         return;
      }
      if( cmd.equals("new-stock-prop")) {
         cmdNewStock( dtdPropSectionClass != null ? dtdPropSectionClass : (dtdPropSectionClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDPropSection")) );
         return;
      }
      if( cmd.equals("new-stock-folder")) {
         cmdNewStock( dtdFolderSectionClass != null ? dtdFolderSectionClass : (dtdFolderSectionClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDFolderSection")) );
         return;
      }
      if( cmd.equals("new-stock-paste")) { cmdNewStockPaste(); return; }

      // Opens the options dialog; it does nothing while the template is empty.
      if (cmd.equals("options")) { cmdShowProjectProperties(); return; }
   }

   /**
    * Recomputes pageWidthInPix from the current page setup and lays out the main area and every
    * stock area again, since their layout depends on that width.
    */
   protected void applyPageWidth() {
      TmplProperties tp;

      ConfigManager myConfig = ConfigManager.getInstance();
      this.useMM = myConfig.getProperty("metricLocal") == "EU";

      tp = tmplManager.getTmplProperties();
      // Fills in the same defaults as the constructor, but not rounded.
      if (tp.pageWidth == 0) {
         tp.pageWidth = 595.2755905511812;
         tp.pageHeight = 841.8897637795276;
         tp.leftMargin = 28.34645669291339;
         tp.rightMargin = 28.34645669291339;
         tp.topMargin = 70.86614173228347;
         tp.bottomMargin = 70.86614173228347;
      }
      // Orientation 0 uses page width minus left and right margins; any other value uses height
      // minus top and bottom margins. With width 595.28 and margins of 28.35 at 96 dpi,
      // 538.58/72*96 gives 718 pixels.
      if( tp.pageOrient == 0 ) pageWidthInPix = (int)((tp.pageWidth-tp.leftMargin-tp.rightMargin)/72.0*dpi);
      else pageWidthInPix = (int)((tp.pageHeight-tp.topMargin-tp.bottomMargin)/72.0*dpi);

      mainArea.rearrange();
      for( int cnt=0; cnt < stockAreas.size(); cnt++ ) {
         getStockArea( cnt ).rearrange();
      }
   }


   /**
    * Returns true when the current template may be dropped: when it is unchanged, when the user
    * declines to save, or when a save succeeds. Cancel, closing the dialog or a failed save give
    * false.
    */
   public boolean canExit() {

      if( !changed ) return true;

      String text = "The template ";
      if( fileName.length() < 1 ) text += "{noname}";
      else text += fileName;
      text += " has changed,\n";
      text += "would you like to save changes ?";
      // YES_NO_CANCEL dialog; OK_OPTION has the same value as YES_OPTION in JOptionPane, so the
      // first case handles Yes.
      int res = JOptionPane.showConfirmDialog( mainArea, text, "Unsaved template", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE );
      switch( res ) {
         case JOptionPane.OK_OPTION:
            if( cmdFileSave(false) ) return true;
            return false;
         case JOptionPane.NO_OPTION:
            return true;
         case JOptionPane.CANCEL_OPTION:
         case JOptionPane.CLOSED_OPTION:
            return false;
      }
      return false;
   }


   /**
    * Resolves a class by name; a missing class is rethrown as NoClassDefFoundError, an unchecked
    * Error, so callers need no checked exception handling.
    */
   static Class loadClass( String className ) {
      try {
         return Class.forName( className );
      } catch( ClassNotFoundException forName ) {
         throw new NoClassDefFoundError( forName.getMessage() );
      }
   }

   /**
    * Empties the view and the model: closes the stock windows, removes the four zones, marks every
    * stock and main section for deletion, and clears changed.
    */
   public void clear() {

      this.closeAllStockWindows();

      // false skips the layout after each removal, since the whole view is being torn down.
      this.cmdDeleteReportHeader( false );
      this.cmdDeleteReportFooter( false );
      this.cmdDeletePageHeader( false );
      this.cmdDeletePageFooter( false );

      // Walks stock areas from the end; i always equals the last index, so elementAt(i) and the
      // removal below address the same area.
      for( int i = stockAreas.size()-1; i >= 0; i-- ) {
         DTDArea area = (DTDArea)stockAreas.elementAt( i );
         ((DTDVSection)area.sections.elementAt(0)).willBeDeleted( true );
         stockAreas.removeElementAt( stockAreas.size()-1 );
      }
      // The count is fixed at the starting size and element 0 is taken every time, so the loop
      // relies on willBeDeleted removing that section from mainArea.sections.
      for( int i = mainArea.sections.size()-1; i >= 0; i-- ) {
         ((DTDVSection)mainArea.sections.elementAt(0)).willBeDeleted( true );
      }

      changed = false;
   }

   /**
    * Closes the stock windows first and then the main frame, if the main area has one.
    */
   public void close() {
      this.closeAllStockWindows();

      DTDAreaFrame f = mainArea.getDTDFrame();
      if( f != null ) f.close();
   }

   /**
    * Closes open frames only; the stock areas stay in stockAreas.
    */
   public void closeAllStockWindows() {

      for( int cnt = 0; cnt < stockAreas.size(); cnt++ ) {
         DTDAreaFrame fr = getStockArea( cnt ).getDTDFrame();
         if( fr != null ) fr.close();
      }
   }

   /**
    * Replaces the current template with the one in fname. The view is cleared first, then the
    * model is read; on success the view is rebuilt and the file recorded as last edited, on
    * failure the template is reset. showErrMsg controls whether a read error is shown.
    */
   public void cmdCreateFromFile(String fname, boolean showErrMsg) {

      frameManager.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

      // Clearing before the read drops the old sections and zones from both view and model, so the
      // model read starts from an empty state.
      clear();
      boolean ok = true;
      try {
         tmplManager.readTemplate(fname);
      }
      catch( Exception e ) {
         ok = false;
         if( showErrMsg ) {
            reset();
            MiscUtils.showErrorMessage( frameManager, "Read Template Error", e.getMessage() );
         }
      }
      // Only a successful read sets fileName and saves "lastEditTemplate", so a file that fails to
      // load is not offered again at startup.
      if( ok ) {
         isEmpty = false;
         this.fileName = fname;
         initExisted();
         ConfigManager myConfig = ConfigManager.getInstance();
         myConfig.setProperty( "lastEditTemplate", this.fileName );
         myConfig.save();
      } else {
         reset();
      }

      // Runs in both cases, because the loaded page setup, or the defaults after a reset, can
      // change the printable width.
      applyPageWidth();

      DTDAreaFrame fr = mainArea.getDTDFrame();
      if( fr != null ) fr.applyTitle();
      changed = false;

      frameManager.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
   }


   /**
    * Creates the zone only if absent, so repeated calls are harmless. The section is added to the
    * view before its model area is created and attached; vis controls the immediate layout.
    */
   public void cmdCreatePageFooter(boolean vis) {
      if( pgFooter != null ) return;
      pgFooter = new DTDStaticSection( mainArea );
      mainArea.addVis( pgFooter );
      // The model area is attached to the view section here; the delete method later removes it
      // through tmplManager.
      pgFooter.tmplArea = tmplManager.createPageFooter();
      pgFooter.detail.setTACY( INIT_ZCY );
      if( vis ) mainArea.rearrange();
   }

   public void cmdCreatePageHeader(boolean vis) {
      if( pgHeader != null ) return;
      pgHeader = new DTDStaticSection( mainArea );
      mainArea.addVis( pgHeader );
      pgHeader.tmplArea = tmplManager.createPageHeader();
      pgHeader.detail.setTACY( INIT_ZCY );
      if( vis ) mainArea.rearrange();
   }

   public void cmdCreateReportFooter(boolean vis) {
      if( rpFooter != null ) return;
      rpFooter = new DTDStaticSection( mainArea );
      mainArea.addVis( rpFooter );
      rpFooter.tmplArea = tmplManager.createReportFooter();
      rpFooter.detail.setTACY( INIT_ZCY );
      if( vis ) mainArea.rearrange();
   }

   public void cmdCreateReportHeader(boolean vis) {
      if( rpHeader != null ) return;
      rpHeader = new DTDStaticSection( mainArea );
      mainArea.addVis( rpHeader );
      rpHeader.tmplArea = tmplManager.createReportHeader();
      rpHeader.detail.setTACY( INIT_ZCY );
      if( vis ) mainArea.rearrange();
   }

   /**
    * Does nothing if the zone is absent. The field is cleared first, then the section and its
    * detail are removed from their containers and the model area is deleted; vis controls the
    * immediate layout.
    */
   public void cmdDeletePageFooter(boolean vis) {
      if( pgFooter == null) return;
      DTDStaticSection sect = pgFooter;
      // The local copy keeps the section reachable for the removals below after the field has been
      // cleared.
      pgFooter = null;
      sect.getParent().remove( sect );
      sect.detail.getParent().remove( sect.detail );
      tmplManager.getPageFooterArea().delete();
      if( vis ) mainArea.rearrange();
   }

   public void cmdDeletePageHeader(boolean vis) {
      if( pgHeader == null) return;
      DTDStaticSection sect = pgHeader;
      pgHeader = null;
      sect.getParent().remove( sect );
      sect.detail.getParent().remove( sect.detail );
      tmplManager.getPageHeaderArea().delete();
      if( vis ) mainArea.rearrange();
   }

   public void cmdDeleteReportFooter(boolean vis) {
      if( rpFooter == null) return;
      DTDStaticSection sect = rpFooter;
      rpFooter = null;
      sect.getParent().remove( sect );
      sect.detail.getParent().remove( sect.detail );
      tmplManager.getReportFooterArea().delete();
      if( vis ) mainArea.rearrange();
   }

   public void cmdDeleteReportHeader(boolean vis) {
      if( rpHeader == null) return;
      DTDStaticSection sect = rpHeader;
      rpHeader = null;
      sect.getParent().remove( sect );
      sect.detail.getParent().remove( sect.detail );
      tmplManager.getReportHeaderArea().delete();
      if( vis ) mainArea.rearrange();
   }


   /**
    * Opens the stock sections dialog; it does nothing while the template is empty. The dialog
    * result is read but leads to no further action here.
    */
   public void cmdEditStock() {
      if( isEmpty ) return;

      DTDStocksDialog dlg = new DTDStocksDialog(DTDUtils.getFrame(mainArea), this, null);

      dlg.show();
      if( !dlg.isResultOk() ) return;
   }

   /**
    * Lets the user pick a template file and loads it with error messages on. Unsaved changes are
    * handled first through canExit, and any cancelled or empty choice returns without changes.
    */
   public void cmdFileOpen() {
      if( !canExit() ) return;

      String path;
      // Inside the IDE its own chooser is used, starting in a directory resolved from the current
      // file, the "lastTemplateOpenDir" setting and homePath; otherwise a Swing chooser starts in
      // homePath.
      if( DTDManager.startedFromTogether ) {

         ConfigManager myConfig = ConfigManager.getInstance();
         String openDir = MiscUtils.resolveFileDir( this.fileName, myConfig.getProperty("lastTemplateOpenDir"), this.homePath );
         IdeFileChooser chooser = IdeAccess.getWindowManager().createFileChooser( openDir );

         // open dialog, files only
         chooser.setDialogType( 0 );
         chooser.setFileSelectionMode( 0 );
         chooser.setDialogTitle( "Choose Template File" );

         chooser.setCurrentDirectory( new File( openDir ) );
         GenDocFileFilter filter = new GenDocFileFilter( fileMask, fileDescription );
         chooser.addChoosableFileFilter( filter );
         chooser.setFileFilter( filter );

         int returnVal = chooser.showDialog( getMainArea() );
         // Only a return of 0 continues; any other value ends the command.
         if( returnVal != 0 ) return;
         File selFile = chooser.getSelectedFile();
         if( selFile == null ) return;
         path = selFile.getPath();
         if( (path == null) || (path.length() < 1) ) return;

         // The chooser's final directory is saved only after a valid selection, so the next dialog
         // starts there.
         openDir = chooser.getCurrentDirectory().getPath();
         myConfig.setProperty( "lastTemplateOpenDir", openDir );
         myConfig.save();

      } else {

         JFileChooser chooser = new JFileChooser( homePath );

         DTDUtils.FileFilter filt = new DTDUtils.FileFilter();
         filt.description = fileDescription;
         filt.exts.addElement( fileExtension );
         chooser.addChoosableFileFilter( filt );
         chooser.setFileFilter( filt );

         int returnVal = chooser.showOpenDialog( getMainArea() );
         if( returnVal != JFileChooser.APPROVE_OPTION ) return;
         File fil = chooser.getSelectedFile();
         if( fil == null ) return;

         path = fil.getPath();
         if( (path == null) || (path.length() < 1) ) return;
      }
      cmdCreateFromFile( path, true );
   }


   /**
    * Writes the template and returns true on success. A path is asked for when saveAs is set or no
    * file name is known, and a cancelled dialog returns false with nothing written.
    */
   public boolean cmdFileSave(boolean saveAs) {
      String path;

      if( saveAs || (fileName == null) || (fileName.length() < 1) ) {

         if( DTDManager.startedFromTogether ) {

            ConfigManager myConfig = ConfigManager.getInstance();
            String saveDir = MiscUtils.resolveFileDir( this.fileName, myConfig.getProperty("lastTemplateSaveDir"), this.homePath );
            IdeFileChooser chooser = IdeAccess.getWindowManager().createFileChooser( saveDir );

            // save dialog, files only
            chooser.setDialogType( 1 );
            chooser.setFileSelectionMode( 0 );
            chooser.setDialogTitle( "Save Template As" );

            chooser.setCurrentDirectory( new File( saveDir ) );
            GenDocFileFilter filter = new GenDocFileFilter( fileMask, fileDescription );
            chooser.addChoosableFileFilter( filter );
            chooser.setFileFilter( filter );

            int returnVal = chooser.showDialog( getMainArea() );
            if( returnVal != 0 ) return false;
            File selFile = chooser.getSelectedFile();
            if( selFile == null ) return false;
            path = selFile.getPath();
            if( (path == null) || (path.length() < 1) ) return false;

            saveDir = chooser.getCurrentDirectory().getPath();
            myConfig.setProperty( "lastTemplateSaveDir", saveDir );
            myConfig.save();

         } else {

            JFileChooser chooser = new JFileChooser( homePath );

            DTDUtils.FileFilter filt = new DTDUtils.FileFilter();
            filt.description = fileDescription;
            filt.exts.addElement( fileExtension );
            chooser.addChoosableFileFilter( filt );
            chooser.setFileFilter( filt );

            int returnVal = chooser.showSaveDialog( getMainArea() );
            if( returnVal != JFileChooser.APPROVE_OPTION ) return false;
            File fil = chooser.getSelectedFile();
            if( fil == null ) return false;

            path = fil.getPath();
            if( (path == null) || (path.length() < 1) ) return false;
         }

         // The suffix test ignores case: "Report.TPL" is kept as is, while "report" becomes
         // "report.tpl".
         String tmp = path.toLowerCase();
         if( !tmp.endsWith( "."+fileExtension ) ) {
            path += "." + fileExtension;
         }
         // fileName is set before writing, so it keeps the new path even if the write below fails.
         this.fileName = path;
      }

      frameManager.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

      // delete hidden static sections
      if( hiddenRpHeader && (rpHeader != null) ) this.cmdDeleteReportHeader( false );
      if( hiddenRpFooter && (rpFooter != null) ) this.cmdDeleteReportFooter( false );
      if( hiddenPgHeader && (pgHeader != null) ) this.cmdDeletePageHeader( false );
      if( hiddenPgFooter && (pgFooter != null) ) this.cmdDeletePageFooter( false );

      try {
         // On an I/O error the cursor is restored and the method returns before changed is
         // cleared, and the save is reported as failed.
         tmplManager.writeTemplate(fileName);
      } catch (IOException e) {
         frameManager.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
         MiscUtils.showErrorMessage( frameManager, "Write Template Error", e.getMessage() );
         return false;
      } catch (Exception e) {
         frameManager.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
         System.out.println( "[GenDoc] exception: " );
         e.printStackTrace( System.out );
         MiscUtils.showException( frameManager, e );
         return false;
      }
      // Only a successful write reaches here: changed is cleared, the title refreshed and the file
      // recorded as last edited.
      changed = false;
      mainArea.getDTDFrame().applyTitle();

      ConfigManager myConfig = ConfigManager.getInstance();
      myConfig.setProperty( "lastEditTemplate", this.fileName );
      myConfig.save();

      frameManager.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
      return true;
   }

   /**
    * Asks for the details of a new stock section of class cls and creates it through doNewStock.
    * The element class gets a meta type dialog; every other class gets the folder dialog with its
    * property iterator option. An empty or missing title cancels.
    */
   public void cmdNewStock(Class cls) {
      if( isEmpty ) return;

      MetaType mt = null;
      String title;
      boolean propIteratorIntrinsic = false;
      // Compared by identity with the cached Class, so cls must be the very object held in the
      // cache.
      if( cls == (dtdElemSectionClass != null ? dtdElemSectionClass : (dtdElemSectionClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDElemSection")) ) ) {
         StringBuffer btitle = new StringBuffer();
         NewStockElemDlg dlg = new NewStockElemDlg( DTDUtils.getFrame(mainArea), tmplManager.getMetaModel().getNullMetaType(), null, btitle );
         dlg.show();
         if( dlg.resultMetaType == null ) return;
         mt = dlg.resultMetaType;
         title = btitle.toString();
      } else {
         // For the folder dialog an empty string is turned into null, so empty input cancels just
         // like a closed dialog.
         NewStockFolderDlg dlg = new NewStockFolderDlg( DTDUtils.getFrame(mainArea) );
         dlg.show();
         title = dlg.resultStr;
         if( title.length() == 0 ) title = null;
         propIteratorIntrinsic = dlg.propIteratorIntrinsic;
      }
      if( title == null ) return;
      doNewStock( cls, title, mt, propIteratorIntrinsic );
   }


   /**
    * Creates a stock section from a clone of cbCopySection and opens it in its own window. Nothing
    * happens when there is no copied section or it is a stock call, static or property iteration
    * section, or when the name prompt is cancelled.
    */
   public void cmdNewStockPaste() {

      if( cbCopySection == null ) return;
      if( (cbCopySection instanceof TmplStockSectionCall) ||
          (cbCopySection instanceof TmplStaticSection) ||
          (cbCopySection instanceof TmplPropertyIterationSection) ) return;

      // A clone is pasted, so the copied section stays available for further pastes.
      TmplSection tmpls = cbCopySection.cloneSection();
      String title = this.userEnteredSectionTitle();
      if( title == null ) return;

      DTDArea area = new DTDArea(this);
      stockAreas.addElement( area );
      DTDVSection section = newSectionDTDFromTmpl( tmpls, area, 0 );
      section.getTmplSection().setStockSectionName( title );
      // Inserted at the end of the stock store, after the view section has been built from it.
      this.tmplManager.stockSectionStore().insertSection( section.getTmplSection(), this.tmplManager.stockSectionStore().getContainedSections().size() );
      area.rearrange();
      changed = true;
      this.editStock(area);
   }


   /**
    * Shows the two-tab options dialog; it does nothing while the template is empty.
    */
   public void cmdShowProjectProperties() {
      if( this.isEmpty ) return;

      DTDPropertiesDialog dlg = new DTDPropertiesDialog( DTDUtils.getFrame(mainArea), false );

      dlg.setTitle( "Options" );
      dlg.addTab( new PrjOptions1DlgTab( this ) );
      dlg.addTab( new StylesDlgTab( this ) );

      // The last tab index is saved back whether the dialog is confirmed or cancelled.
      dlg.lastSelectedTabIdx = this.lastSelectedPrjDlgTabIdx;
      if( dlg.exec() ) {
         this.lastSelectedPrjDlgTabIdx = dlg.lastSelectedTabIdx;

         // After a confirmed dialog each zone that is not hidden but missing is created again,
         // without layout; one rearrange follows.
         if( !this.hiddenRpHeader && (this.rpHeader == null) ) cmdCreateReportHeader( false );
         if( !this.hiddenRpFooter && (this.rpFooter == null) ) cmdCreateReportFooter( false );
         if( !this.hiddenPgHeader && (this.pgHeader == null) ) cmdCreatePageHeader( false );
         if( !this.hiddenPgFooter && (this.pgFooter == null) ) cmdCreatePageFooter( false );

         this.mainArea.rearrange();
      } else {
         this.lastSelectedPrjDlgTabIdx = dlg.lastSelectedTabIdx;
      }
   }

   /**
    * Lets frameManager create the window for area, then lays the area out so its content is placed
    * before first display.
    */
   public DTDAreaFrame createDTDFrame(DTDArea area) {
      DTDAreaFrame af = frameManager.createFrame(area);
      area.rearrange();
      return af;
   }


   /**
    * Builds the four zone background images once; later calls return at once because eZoneImage is
    * already set.
    */
   void createZoneImages() {
      if( this.eZoneImage != null ) return;

      Toolkit tkt = Toolkit.getDefaultToolkit();
      int cx = 400;
      // The height depends on stdFontHeight: a font height of 16 gives 400 by 11 pixels, so the
      // constructor measures the font before calling this.
      int cy = stdFontHeight-5;

      // Pixels are opaque ARGB ints in row-major order, index y*cx+x, as MemoryImageSource expects
      // with scan width cx.
      int[] d = new int[cx*cy];


      // eZoneImage
      int val = 0xffc0c0ff;
      // The whole buffer is filled with the base colour, then every fourth pixel of each row gets
      // a stripe colour.
      for( int x = 0; x < cx*cy; x++ ) d[x] = val;
      val = 0xffffffff;
      // Row y starts at x = y-4 and steps by 4, so each row's stripes shift one pixel right: row 0
      // gets 0,4,8 and row 1 gets 1,5,9, which forms diagonal lines. Even rows take the first
      // stripe colour and odd rows the second.
      for( int y = 0; y < cy; y+=2 )
         for( int x = y-4; x < cx; x+=4 ) if( x >= 0 ) d[y*cx+x] = val;
      val = 0xff808080;
      for( int y = 1; y < cy; y+=2 )
         for( int x = y-4; x < cx; x+=4 ) if( x >= 0 ) d[y*cx+x] = val;
      // Each image gets its own new array, since the buffer is refilled for the next image.
      eZoneImage = tkt.createImage( new MemoryImageSource( cx, cy, d, 0, cx ) );


      // fZoneImage
      d = new int[cx*cy];
      val = 0xffc0c0c0;
      for( int x = 0; x < cx*cy; x++ ) d[x] = val;
      val = 0xffffffff;
      for( int y = 0; y < cy; y+=2 )
         for( int x = y-4; x < cx; x+=4 ) if( x >= 0 ) d[y*cx+x] = val;
      val = 0xff808080;
      for( int y = 1; y < cy; y+=2 )
         for( int x = y-4; x < cx; x+=4 ) if( x >= 0 ) d[y*cx+x] = val;
      fZoneImage = tkt.createImage( new MemoryImageSource( cx, cy, d, 0, cx ) );


      // pZoneImage
      d = new int[cx*cy];
      val = 0xff00c0c0;
      for( int x = 0; x < cx*cy; x++ ) d[x] = val;
      val = 0xffffffff;
      for( int y = 0; y < cy; y+=2 )
         for( int x = y-4; x < cx; x+=4 ) if( x >= 0 ) d[y*cx+x] = val;
      val = 0xff808080;
      for( int y = 1; y < cy; y+=2 )
         for( int x = y-4; x < cx; x+=4 ) if( x >= 0 ) d[y*cx+x] = val;
      pZoneImage = tkt.createImage( new MemoryImageSource( cx, cy, d, 0, cx ) );


      // cZoneImage
      d = new int[cx*cy];
      val = 0xffffc0c0;
      for( int x = 0; x < cx*cy; x++ ) d[x] = val;
      val = 0xffffffff;
      for( int y = 0; y < cy; y+=2 )
         for( int x = y-4; x < cx; x+=4 ) if( x >= 0 ) d[y*cx+x] = val;
      val = 0xff808080;
      for( int y = 1; y < cy; y+=2 )
         for( int x = y-4; x < cx; x+=4 ) if( x >= 0 ) d[y*cx+x] = val;
      cZoneImage = tkt.createImage( new MemoryImageSource( cx, cy, d, 0, cx ) );

   }


   /**
    * Creates a stock section of class cls in a new DTDArea with its model in the stock store, sets
    * its title and meta type or folder option, marks the template changed and opens it for
    * editing.
    */
   public void doNewStock(Class cls, String title, MetaType mt, boolean pii) {
         DTDArea area = new DTDArea(this);
         stockAreas.addElement( area );

         // newDTDVSection returns null for a class it does not list, so cls must be one of the
         // section classes.
         DTDVSection section = newDTDVSection( cls, area, tmplManager.stockSectionStore() );
         area.insertSection( section, 0 );

         // Every new iteration section gets one static child section with the initial height, so
         // it has an area for controls at once.
         if( section instanceof DTDIterSection ) {
            DTDStaticSection statSect = (DTDStaticSection)newDTDVSection( dtdStaticSectionClass != null ? dtdStaticSectionClass : (dtdStaticSectionClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDStaticSection")),
                                                                          area, section.getTmplSectionContainer() );
            ((DTDIterSection)section).insertSection( statSect, 0 );
            statSect.detail.setTACY( INIT_ZCY );
         }

         // mt applies only to element sections and pii only to folder sections; other classes
         // ignore both.
         if( cls == (dtdElemSectionClass != null ? dtdElemSectionClass : (dtdElemSectionClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDElemSection")))) {
            ((DTDElemSection)section).tmplSection.setMetaType( mt );
         } else if( cls == (dtdFolderSectionClass != null ? dtdFolderSectionClass : (dtdFolderSectionClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDFolderSection")))) {
            ((DTDFolderSection)section).tmplSection.setPropIteratorIntrinsic( pii );
         }
         // The title is set last, after the type-specific setup.
         section.getTmplSection().setStockSectionName( title );
         area.rearrange();
         changed = true;

         editStock(area);
   }

   /**
    * Shows the window for a stock area: an existing frame is brought to the front, otherwise a new
    * one is created, shown and given a divider at 80 pixels.
    */
   void editStock(DTDArea area) {
      if( area.getDTDFrame() != null ) {
         area.getDTDFrame().toFront();
         return;
      }
      DTDAreaFrame frame = createDTDFrame( area );
      frame.setVisible( true );
      frame.toFront();
      area.splitter.setDividerLocation( 80 );
   }

   /**
    * The command strings must match those tested in actionPerformed, where each item is
    * dispatched.
    */
   public void fillFileMenu(JMenu menu) {
      DTDUtils.addMenuItem( menu, this, "New Template", "file-new" );
      DTDUtils.addMenuItem( menu, this, "Open...", "file-open" );
      DTDUtils.addMenuItem( menu, this, "Save", "file-save" );
      DTDUtils.addMenuItem( menu, this, "Save as...", "file-save-as" );
      menu.addSeparator();
      DTDUtils.addMenuItem( menu, this, "Options...", "options" );
   }

   /**
    * Stock commands go to actionPerformed with this as the listener.
    */
   public void fillStockMenu(JMenu menu) {
      JMenu sub;
      menu.add( sub = new JMenu( "New" ) );
      DTDUtils.addMenuItem( sub, this, "Element Iterator...", "new-stock-elem" );
      DTDUtils.addMenuItem( sub, this, "Folder Section...", "new-stock-folder" );
      DTDUtils.addMenuItem( sub, this, "Paste...", "new-stock-paste" );
      DTDUtils.addMenuItem( menu, this, "Edit...", "edit-stock" );
   }

   public int getDPI() {
      return dpi;
   }

   /**
    * Lazily computed as 2 plus the standard font height; with a height of 16 this gives 18.
    */
   public int getHorzSectShift() {
      if( sectHorzShift == 0 ) {
         sectHorzShift = 2 + getStdFontHeight();
      }
      return sectHorzShift;
   }

   public DTDArea getMainArea() {
      return mainArea;
   }

   /**
    * Returns the largest right edge, x plus width, of any control in root sections, stock sections
    * and visible zones, or 0 when there are none. Controls at x 10 width 50 and x 100 width 20
    * give 120.
    */
   double getMaxCtrlRight() {
      double d, right = 0;

      d = this.maxCtrlRight_Sects( tmplManager.rootSections().elements() );
      if( right < d ) right = d;
      d = this.maxCtrlRight_Sects( tmplManager.stockSectionStore().getContainedSections().elements() );
      if( right < d ) right = d;

      TmplArea tarea;
      // Hidden or missing zones are skipped.
      if( !hiddenRpHeader && (tarea = tmplManager.getReportHeaderArea()) != null ) {
         d = this.maxCtrlRight_Zone( tarea.controls().elements() );
         if( right < d ) right = d;
      }
      if( !hiddenRpFooter && (tarea = tmplManager.getReportFooterArea()) != null ) {
         d = this.maxCtrlRight_Zone( tarea.controls().elements() );
         if( right < d ) right = d;
      }

      if( !hiddenPgHeader && (tarea = tmplManager.getPageHeaderArea()) != null ) {
         d = this.maxCtrlRight_Zone( tarea.controls().elements() );
         if( right < d ) right = d;
      }
      if( !hiddenPgFooter && (tarea = tmplManager.getPageFooterArea()) != null ) {
         d = this.maxCtrlRight_Zone( tarea.controls().elements() );
         if( right < d ) right = d;
      }

      return right;
   }

   public DTDStaticSection getPageFooter() {
      return pgFooter;
   }

   public DTDStaticSection getPageHeader() {
      return pgHeader;
   }

   public int getPageWidthPix() {
      return pageWidthInPix;
   }

   public DTDStaticSection getReportFooter() {
      return rpFooter;
   }

   public DTDStaticSection getReportHeader() {
      return rpHeader;
   }

   /**
    * Measures lazily if the height is still zero, using the same even rounding as the constructor.
    */
   public int getStdFontHeight() {
      if( stdFontHeight == 0 ) {
         stdFontHeight = mainArea.getFontMetrics(stdFontR).getHeight();
         stdFontHeight += stdFontHeight&1;
      }
      return stdFontHeight;
   }

   public Font getStdFontL() {
      return stdFontL;
   }

   public Font getStdFontR() {
      return stdFontR;
   }

   /**
    * Returns null for an index outside the list instead of throwing.
    */
   public DTDArea getStockArea(int index) {
      if( (index >= 0) && (index < this.stockAreas.size()) ) return (DTDArea)this.stockAreas.elementAt( index );
      return null;
   }


   /**
    * Returns a sorted copy; the stored order, which matches getStockArea's indices, is left
    * unchanged.
    */
   public Vector getStockAreas() {
      Vector v = (Vector)stockAreas.clone();
      QuickSorter stockAreasSorter = new DTDStockAreaSorter();
      stockAreasSorter.sort( v );
      return v;
   }

   public String getTemplateFileName() {
      return fileName;
   }

   public TmplManager getTmplManager() {
      return tmplManager;
   }


   /**
    * Rebuilds the view from a model that already has content: root sections into mainArea, each
    * stock section into a new area of its own, and each zone present in the model with its
    * collapsed state and controls.
    */
   private void initExisted() {
      this.loopAddSections( tmplManager, mainArea );

      TmplArea tarea;
      TmplStockSectionStore sss = tmplManager.stockSectionStore();
      for( Enumeration e = sss.getContainedSections().elements(); e.hasMoreElements(); ) {
         TmplSection tmpls = (TmplSection)e.nextElement();

         // The area is added to stockAreas before the section is built into it.
         DTDArea area = new DTDArea(this);
         stockAreas.addElement( area );
         this.newSectionDTDFromTmpl( tmpls, area, 0 );
      }

      tarea = tmplManager.getReportHeaderArea();
      if( tarea != null ) {
         rpHeader = new DTDStaticSection( mainArea );
         rpHeader.tmplArea = tarea;
         // Restoring collapsed state before addVis means the zone is added in its saved state.
         rpHeader.setCollapsed(tarea.isCollapsed(), false);
         mainArea.addVis( rpHeader );
         loopAddCtrls(rpHeader.detail, tarea.controls(), null);
      }
      tarea = tmplManager.getReportFooterArea();
      if( tarea != null ) {
         rpFooter = new DTDStaticSection( mainArea );
         rpFooter.tmplArea = tarea;
         rpFooter.setCollapsed(tarea.isCollapsed(), false);
         mainArea.addVis( rpFooter );
         loopAddCtrls(rpFooter.detail, tarea.controls(), null);
      }
      tarea = tmplManager.getPageHeaderArea();
      if( tarea != null ) {
         pgHeader = new DTDStaticSection( mainArea );
         pgHeader.tmplArea = tarea;
         pgHeader.setCollapsed(tarea.isCollapsed(), false);
         mainArea.addVis( pgHeader );
         loopAddCtrls(pgHeader.detail, tarea.controls(), null);
      }
      tarea = tmplManager.getPageFooterArea();
      if( tarea != null ) {
         pgFooter = new DTDStaticSection( mainArea );
         pgFooter.tmplArea = tarea;
         pgFooter.setCollapsed(tarea.isCollapsed(), false);
         mainArea.addVis( pgFooter );
         loopAddCtrls(pgFooter.detail, tarea.controls(), null);
      }
   }

   /**
    * Builds a fresh template: the four zones and one element iteration section holding one static
    * section, with the sample meta type when the model supplies one.
    */
   void initNew() {

      cmdCreateReportHeader( false );
      cmdCreateReportFooter( false );
      cmdCreatePageHeader( false );
      cmdCreatePageFooter( false );
      // The element section is inserted before its static child, so the child's model section can
      // be made inside the parent's container.
      DTDElemSection sec = new DTDElemSection( mainArea );
      sec.setTmplSection( new TmplElementIterationSection( tmplManager ) );
      mainArea.insertSection( sec, 0 );
      DTDStaticSection ssect = new DTDStaticSection( mainArea );
      ssect.setTmplSection( new TmplStaticSection( sec.getTmplSectionContainer() ) );
      sec.insertSection( ssect, 0 );
      ssect.getDetailZone().setTACY( INIT_ZCY );

      // When the container meta type has no sample, the meta type of the section is left unset.
      MetaType mtSample = this.tmplManager.getContainerMetaType().getSampleContainedMetaType();
      if( mtSample != null ) sec.tmplSection.setMetaType( mtSample );

      this.setStatusText( "" );
   }

   /**
    * Creates a view control for each model control in ctrls and adds it to parent. Panels recurse
    * into their own controls. When tmplcc is given, each model control is also inserted into it,
    * even one of a type not matched here.
    */
   static void loopAddCtrls(DTDVisualComponent parent, Vector ctrls, TmplControlContainer tmplcc) {

      for( int j=0; j < ctrls.size(); j++ ) {
         TmplControl tc = (TmplControl)ctrls.elementAt( j );
         DTDVCtrl ctrl = null;

         if( tc instanceof TmplLabelControl) {
            ctrl = new DTDCtrlLabel();
            // Inserting at index 0 puts each new control at the top of the container's z-order, so
            // the last control in the list ends up in front.
            parent.add( ctrl, 0 );
            ctrl.setTmplControl(tc);
            ctrl.initBounds();
         } else if( tc instanceof TmplFormulaControl) {
            ctrl = new DTDCtrlFormula();
            parent.add( ctrl, 0 );
            ctrl.setTmplControl(tc);
            ctrl.initBounds();
         } else if( tc instanceof TmplImageControl ) {
            ctrl = new DTDCtrlImage();
            parent.add( ctrl, 0 );
            ctrl.setTmplControl(tc);
            ctrl.initBounds();
         } else if( tc instanceof TmplDataControl ) {
            ctrl = new DTDCtrlData();
            parent.add( ctrl, 0 );
            ctrl.setTmplControl(tc);
            ctrl.initBounds();
         } else if( tc instanceof TmplPanelControl ) {
            ctrl = new DTDCtrlPanel();
            parent.add( ctrl, 0 );
            ctrl.setTmplControl(tc);
            ctrl.initBounds();
            // The recursion passes null, so nested model controls stay with their panel rather
            // than being reinserted.
            loopAddCtrls( ctrl, ((TmplPanelControl)tc).controls(), null );
         }
         // A model control whose owner is still null after insertion is reported on standard
         // output.
         if( tmplcc != null ) {
            tmplcc.insertControl(tc);
            if( tc.getOwner() == null ) System.out.println( "tc.getOwner()==null" );
         }
      }
   }

   /**
    * Builds a view section for each section contained in tmpl and inserts it into cntnr at the
    * same index, so view order matches model order.
    */
   private void loopAddSections(TmplSectionContainer tmpl, DTDSectionContainer cntnr) {
      DTDVSection section;
      Vector v = tmpl.getContainedSections();

      for (int i = 0; i < v.size(); i++) {
         section = newSectionDTDFromTmpl( (TmplSection)v.elementAt( i ), cntnr, i );
         // Collapsed state is applied after insertion, since the section must be in its container
         // first.
         section.setCollapsed( section.getTmplSection().isCollapsed(), false );
      }

   }

   /**
    * The items send their commands to caller, not to this class, so the caller's listener must
    * handle the insert command strings.
    */
   public static JMenu makeInsertMenu(DTDVisualComponent caller) {
      JMenu menu = new JMenu( "Insert Control" );
      DTDUtils.addMenuItem( menu, caller, "Label...", "insert-label" );
      DTDUtils.addMenuItem( menu, caller, "Image...", "insert-image" );
      DTDUtils.addMenuItem( menu, caller, "Panel...", "insert-panel" );
      DTDUtils.addMenuItem( menu, caller, "Formula...", "insert-formula" );
      DTDUtils.addMenuItem( menu, caller, "Data Control...", "insert-datctrl" );
      return menu;
   }


   /**
    * Returns the largest right edge among the controls of the given sections, recursing into
    * iteration sections; other section types count as 0.
    */
   double maxCtrlRight_Sects( Enumeration e ) {
      double d, right = 0;

      while( e.hasMoreElements() ) {
         Object o = e.nextElement();
         if( o instanceof TmplStaticSection ) {
            d = this.maxCtrlRight_Zone( ((TmplStaticSection)o).controlsArea().controls().elements() );
            if( right < d ) right = d;
         } else if( o instanceof TmplIterationSection ) {
            d = this.maxCtrlRight_Sects( ((TmplIterationSection)o).getContainedSections().elements() );
            if( right < d ) right = d;
         }
      }
      return right;
   }


   /**
    * Returns the largest x plus width among the given controls, or 0 for none.
    */
   double maxCtrlRight_Zone( Enumeration e ) {
      double d, right = 0;

      while( e.hasMoreElements() ) {
         TmplControl ctrl = (TmplControl)e.nextElement();
         // Assumes each element is a TmplControl; any other object fails the cast.
         d = ctrl.getBounds().x + ctrl.getBounds().width;
         if( right < d ) right = d;
      }
      return right;
   }


   /**
    * Creates a control by reflection through its no-argument constructor; any failure gives null.
    */
   public static DTDVCtrl newDTDVCtrl( Class cls ) {
      DTDVCtrl ctrl = null;
      try {
         // A null argument array means no parameters for both calls.
         ctrl = (DTDVCtrl)cls.getDeclaredConstructor( null ).newInstance( null );
      } catch( Exception e ) {
         ctrl = null;
      }
      return ctrl;
   }

   /**
    * Creates the view section for cls paired with a new model section of the matching type in
    * tmplCont. Returns null when cls matches none of the five cached classes.
    */
   public static DTDVSection newDTDVSection(Class cls, DTDArea area, TmplSectionContainer tmplCont ) {
      DTDVSection newSect;

      newSect = null;
      if( cls == (dtdStaticSectionClass != null ? dtdStaticSectionClass : (dtdStaticSectionClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDStaticSection"))) ) {
         newSect = new DTDStaticSection( area );
         newSect.setTmplSection( new TmplStaticSection( tmplCont ) );

      } else if( cls == (dtdElemSectionClass != null ? dtdElemSectionClass : (dtdElemSectionClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDElemSection")))) {
         newSect = new DTDElemSection( area );
         newSect.setTmplSection( new TmplElementIterationSection( tmplCont ) );

      } else if( cls == (dtdFolderSectionClass != null ? dtdFolderSectionClass : (dtdFolderSectionClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDFolderSection")))) {
         newSect = new DTDFolderSection( area );
         newSect.setTmplSection( new TmplFolderSection( tmplCont ) );

      } else if( cls == (dtdPropSectionClass != null ? dtdPropSectionClass : (dtdPropSectionClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDPropSection")))) {
         newSect = new DTDPropSection( area );
         newSect.setTmplSection( new TmplPropertyIterationSection( tmplCont ) );

      } else if( cls == (dtdLinkSectionClass != null ? dtdLinkSectionClass : (dtdLinkSectionClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDLinkSection")))) {
         newSect = new DTDLinkSection( area );
         newSect.setTmplSection( new TmplStockSectionCall( tmplCont ) );
      }
      return newSect;
   }

   /**
    * Builds the view section for tmplSec, inserts it into cntnr at index, then fills in its
    * controls or child sections. Returns null for an unknown model type.
    */
   DTDVSection newSectionDTDFromTmpl(TmplSection tmplSec, DTDSectionContainer cntnr, int index) {
      DTDVSection newSect = null;
      TmplArea tarea;

      if( tmplSec instanceof TmplStaticSection ) {
         newSect = new DTDStaticSection( cntnr.getDTDArea() );
         newSect.setTmplSection( tmplSec );
         // Insertion comes before the contents are added, so the new section already has its area
         // and container while its children are built.
         cntnr.insertSection( newSect, index );
         loopAddCtrls(((DTDStaticSection)newSect).detail, ((TmplStaticSection)tmplSec).controlsArea().controls(), null );
      } else if( tmplSec instanceof TmplStockSectionCall ) {
         newSect = new DTDLinkSection( cntnr.getDTDArea() );
         newSect.setTmplSection( tmplSec );
         cntnr.insertSection( newSect, index );
      } else if( tmplSec instanceof TmplElementIterationSection ) {
         newSect = new DTDElemSection( cntnr.getDTDArea() );
         newSect.setTmplSection( tmplSec );
         cntnr.insertSection( newSect, index );
         this.loopAddSections((TmplElementIterationSection)tmplSec, (DTDElemSection)newSect);
      } else if( tmplSec instanceof TmplFolderSection ) {
         newSect = new DTDFolderSection( cntnr.getDTDArea() );
         newSect.setTmplSection( tmplSec );
         cntnr.insertSection( newSect, index );
         this.loopAddSections((TmplFolderSection)tmplSec, (DTDFolderSection)newSect);
      } else if( tmplSec instanceof TmplPropertyIterationSection ) {
         newSect = new DTDPropSection( cntnr.getDTDArea() );
         newSect.setTmplSection( tmplSec );
         cntnr.insertSection( newSect, index );
         this.loopAddSections((TmplPropertyIterationSection)tmplSec, (DTDPropSection)newSect);
      }

      // Runs after the type branches; it relies on every iteration model type having been matched
      // above to a view class that is a DTDIterSection.
      if( tmplSec instanceof TmplIterationSection ) {
         DTDIterSection newISect = (DTDIterSection)newSect;

         tarea = ((TmplIterationSection)tmplSec).getHeaderArea();
         if( tarea != null ) {
            newISect.addHeader();
            newISect.header.tmplArea = tarea;
            // Collapsed state is copied straight from the model area onto the header.
            newISect.header.collapsed = tarea.isCollapsed();
            loopAddCtrls(newISect.header.detail, tarea.controls(), null);
         }
         tarea = ((TmplIterationSection)tmplSec).getFooterArea();
         if( tarea != null ) {
            newISect.addFooter();
            newISect.footer.tmplArea = tarea;
            newISect.footer.collapsed = tarea.isCollapsed();
            loopAddCtrls(newISect.footer.detail, tarea.controls(), null);
         }
      }

      return newSect;
   }

   /**
    * Creates the model control that matches ctrl's view type inside the model container of con.
    * con must be a zone or a panel control; an unknown control type sets a null model control.
    */
   public static void newTmplControl(DTDVisualComponent con, DTDVCtrl ctrl) {
      TmplControlContainer tmplCon;
      TmplControl tmpl;

      // For a zone the model container is its area; for a panel it is the panel's own model
      // control.
      if( con instanceof DTDVZone ) tmplCon = ((DTDVZone)con).getTmplArea();
      else tmplCon = ((DTDCtrlPanel)con).tmplControl;

      if( ctrl instanceof DTDCtrlLabel ) tmpl = new TmplLabelControl(tmplCon);
      else if( ctrl instanceof DTDCtrlPanel ) tmpl = new TmplPanelControl( tmplCon );
      else if( ctrl instanceof DTDCtrlImage ) tmpl = new TmplImageControl( tmplCon );
      else if( ctrl instanceof DTDCtrlData ) tmpl = new TmplDataControl( tmplCon );
      else if( ctrl instanceof DTDCtrlFormula ) tmpl = new TmplFormulaControl( tmplCon );
      else tmpl = null;
      ctrl.setTmplControl( tmpl );
   }

   /**
    * Adds tsec as a new stock section with its own view area, at the end of the store, under a
    * unique name, and marks the template changed. The view is built before the name is adjusted.
    */
   public DTDVSection pasteStock(TmplSection tsec)
   {
      DTDArea area = new DTDArea(this);
      TmplStockSectionStore sss = tmplManager.stockSectionStore();
      Vector v = sss.getContainedSections();
      DTDVSection section = newSectionDTDFromTmpl(tsec, area, 0);
      stockAreas.addElement(area);

      String title = tsec.getStockSectionName();
      String save = new String(title);
      int len = title.length();
      // An empty name becomes "Stock1" without a clash check.
      if (len == 0) {
         title = "Stock1";
      }
      else {
         int count = 0;
         // A taken name gets a counter: if "Header" and "Header1" exist, the loop tries "Header1",
         // then "Header2", and uses it.
         while (sss.findStockSection(title) != null) {
            title = save + (++count);
         }
      }
      tsec.setStockSectionName(title);

      // The store size is read before insertion, so the section is appended at the end.
      sss.insertSection(tsec, v.size());
      area.rearrange();
      changed = true;

      return section;
   }

   /**
    * Drops the current template and builds a fresh, empty, unnamed one, leaving it unchanged and
    * laid out.
    */
   public void reset() {
      clear();
      this.fileName = "";
      initNew();
      this.isEmpty = true;
      DTDAreaFrame fr = this.mainArea.getDTDFrame();
      if( fr != null ) fr.applyTitle();
      mainArea.rearrange();
      changed = false;
   }

   /**
    * Selects obj and rebuilds the object menu for it. Reselecting the same object does nothing;
    * null disables the menu.
    */
   public void setCurObject(Component obj) {
      if( curObject == obj ) return;
      Component old = curObject;
      curObject = obj;
      // Both the old and the new selection are repainted so the selection display moves.
      if( old != null ) old.repaint();
      if( curObject != null ) {
         curObject.repaint();
         frameManager.obj_Menu.removeAll();
         frameManager.obj_Menu.setEnabled( true );
         // The menu is filled by the selected object's own type: section, control or zone.
         if( curObject instanceof DTDVSection) ((DTDVSection)curObject).makeMyMenu( frameManager.obj_Menu );
         else if( curObject instanceof DTDVCtrl ) ((DTDVCtrl)curObject).makeMyMenu( frameManager.obj_Menu );
         else if( curObject instanceof DTDVZone ) ((DTDVZone)curObject).makeMyMenu( frameManager.obj_Menu );
         frameManager.checkMenuObj();
      } else {
         frameManager.setMenuObjNull();
      }
   }

   /**
    * Passes text to the frame manager's status bar.
    */
   public void setStatusText(String text) {
      frameManager.setStatusText(text);
   }

   /**
    * Lets other components mark the template changed, so canExit asks to save.
    */
   public void touchProject() {
      changed = true;
   }

   /**
    * Returns the name typed in, or null if the dialog is cancelled; cmdNewStockPaste treats null
    * as a cancel.
    */
   String userEnteredSectionTitle()
   {
      return JOptionPane.showInputDialog(mainArea, "Enter Section Name:",
                                         "New Stock Section (Folder)",
                                         JOptionPane.PLAIN_MESSAGE);
   }
}
