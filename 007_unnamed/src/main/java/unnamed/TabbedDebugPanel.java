package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultSingleSelectionModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A tabbed panel supporting multiple pages opened at the same time and
 * uniquely refered position.
 */
public class TabbedDebugPanel extends JPanel {
   /**
    * The debugging context.
    */
   public DebuggerEnvironment debugContext;


   /**
    * The tabs.
    */
   public JTabbedPane tabs;


   /**
    * The label instance shown when no debug process is active.
    */
   public JLabel noProcessLabel;


   /**
    * A map of tab components for each opened page. the specific component is placed
    * on the page whenever the page is activated.
    */
   public HashMap tabComponents;


   /**
    * Stores tab listeners.
    */
   public HashMap tabListeners;

   /**
    * The popup menu class.
    */
   public TabPopupMenu popupMenu;


   /**
    * A vector holding page listeners as element.
    */
   public Vector pageListeners;


   /**
    * Default constructor.
    * @param ctx
    *   the debug context.
    */
   public TabbedDebugPanel( DebuggerEnvironment ctx ) {
      this( ctx, null );
   }


   /**
    * Constructor.
    * @param type
    *   when not null, a "No debug process" label is shown while no page is open.
    * @param ctx
    *   the debug context.
    */
   public TabbedDebugPanel( DebuggerEnvironment ctx, String type ) {
      // At the beginning, tabbed pane itself is not added to the panel
      // If a type is specified, label is shown instead of the tabbed pane
      this.tabs = new JTabbedPane( SwingConstants.RIGHT );
      // Pages act as their own tab icons, so these maps are keyed by page identity.
      this.tabComponents = new HashMap();
      this.tabListeners = new HashMap();
      this.pageListeners = new Vector();

      // The label exists only when a type was given; otherwise the panel is empty while no page is
      // open.
      if( type != null ) {
         this.noProcessLabel = new JLabel( "No debug process", SwingConstants.CENTER );
      }

      this.debugContext = ctx;

      // An exception during UI setup is printed and the panel is still constructed.
      try {
         initUi();
      }
      catch( Exception e ) {
         e.printStackTrace();
      }
   }


   /**
    * Adds a page.
    * @param page
    *   the page to add.
    * @param component
    *   the component to add to the page.
    */
   public void addPage( TabPage page, JComponent component ) {
      // Stored before opening so selectPage can later place the component on the tab.
      this.tabComponents.put( page, component );
      openPage( page );
   }


   /**
    * Adds the specified page listener.
    * @param listener
    *   the page listener.
    */
   public void addPageListener( TabPageListener listener ) {
      this.pageListeners.addElement( listener );
   }


   /**
    * Notifies all listeners for the added page.
    * @param page
    *   the added page.
    */
   public void notifyPageAdded( TabPage page ) {
      // Walks from the end so a listener may remove itself during the loop.
      for( int i = this.pageListeners.size() - 1; i >= 0; i-- ) {
         ((TabPageListener) this.pageListeners.get( i )).pageAdded( this, page );
      }
   }


   /**
    * Notifies all listeners for the removed page.
    * @param page
    *   the removed page.
    */
   public void notifyPageRemoved( TabPage page ) {
      for( int i = this.pageListeners.size() - 1; i >= 0; i-- ) {
         ((TabPageListener) this.pageListeners.get( i )).pageRemoved( this, page );
      }
   }


   /**
    * Opens a page.
    * @param page
    *   the page to open.
    */
   public void openPage( TabPage page ) {
      synchronized( this.tabs ) {
         // Listeners hear of the page before its tab exists.
         if( indexOfPage( page ) < 0 ) {
            notifyPageAdded( page );
         }

         // The tabbed pane joins the panel only when the first page opens.
         if( this.tabs.getTabCount() == 0 ) {
            // Remove placeholder label
            if( this.noProcessLabel != null ) {
               remove( this.noProcessLabel );
            }

            // There are currently no tabs, so show the tabbed pane
            add( this.tabs, BorderLayout.CENTER );
         }

         if( indexOfPage( page ) < 0 ) {
            // The page is passed as the tab icon, which lets indexOfTab find it; the empty panel
            // receives the component on selection.
            this.tabs.addTab( page.getTitle(), page, new JPanel( new BorderLayout() ), page.getTooltip() );

            PropertyChangeListener listener = new PropertyChangeListener() {
               private TabPage boundPage = page;


               public void propertyChange( PropertyChangeEvent ev ) {
                  // Names are compared by identity and match only the literals TabPage fires.
                  if( ev.getPropertyName() == "Title" ) {
                     int index = TabbedDebugPanel.this.tabs.indexOfTab( this.boundPage );

                     TabbedDebugPanel.this.tabs.setTitleAt( index, this.boundPage.getTitle() );

                     TabbedDebugPanel.this.tabs.revalidate();
                     TabbedDebugPanel.this.tabs.repaint();
                  }
                  else if( ev.getPropertyName() == "ToolTip" ) {
                     int index = TabbedDebugPanel.this.tabs.indexOfTab( this.boundPage );

                     TabbedDebugPanel.this.tabs.setToolTipTextAt( index, this.boundPage.getTooltip() );
                     TabbedDebugPanel.this.tabs.repaint();
                  }
                  else if( ev.getPropertyName() == "Icon" ) {
                     TabbedDebugPanel.this.tabs.revalidate();
                     TabbedDebugPanel.this.tabs.repaint();
                  }
               }
            };

            this.tabListeners.put( page, listener );
            page.addPropertyChangeListener( listener );

            this.tabs.validate();
         }
      }
   }


   /**
    * Returns the number of opened pages.
    * @return the total number of opened pages.
    */
   public int getPageCount() {
      return this.tabs.getTabCount();
   }


   /**
    * Returns the index of a page.
    * @param page
    *   the page.
    * @return the index.
    */
   public int indexOfPage( TabPage page ) {
      return this.tabs.indexOfTab( page );
   }


   /**
    * Removes the specified page listener.
    * @param listener
    *   the page listener.
    */
   public void removePageListener( TabPageListener listener ) {
      this.pageListeners.removeElement( listener );
   }


   /**
    * Closes all opened pages.
    * @throws PageClosingException
    *   thrown when a page refuses to close.
    */
   public void closeAllPages() throws PageClosingException {
      // Stops at the first page that refuses; pages closed before it stay closed.
      for( TabPage page : getPages() ) {
         try {
            closePage( page );
         }
         catch( PageClosingException e ) {
            throw e;
         }
      }
   }


   /**
    * Closes a page.
    * @param page
    *   the page to close.
    * @throws PageClosingException
    *   thrown when the page refuses to close.
    */
   public void closePage( TabPage page ) throws PageClosingException {
      PropertyChangeListener listener;
      int selectedIndex;
      int index;

      synchronized( this.tabs ) {
         index = indexOfPage( page );

         if( index > -1 ) {

            // If this throws, the tab is not removed.
            page.pageClosing();

            // Remove the property listener
            listener = (PropertyChangeListener) this.tabListeners.get( page );
            if( listener != null ) {
               page.removePropertyChangeListener( listener );
               this.tabListeners.remove( page );
            }

            this.tabs.removeTabAt( index );

            // Remove page component
            this.tabComponents.remove( page );

            // Select another existent page
            selectedIndex = this.tabs.getSelectedIndex();
            // Reselecting moves the stored component into the new selected tab; pageActivated is
            // called only when the closed tab was at the selected index.
            if( selectedIndex > -1 ) {
               selectPage( (TabPage) this.tabs.getIconAt( selectedIndex ) );
               if( selectedIndex == index ) {
                  ((TabPage) this.tabs.getIconAt( selectedIndex )).pageActivated();
               }
            }
            else if( this.tabs.getTabCount() < 1 ) {
               remove( this.tabs );

               // Insert debug process placeholder label
               if( this.noProcessLabel != null ) {
                  this.add( this.noProcessLabel, BorderLayout.CENTER );
               }
            }

            // Notify page gets closed
            notifyPageRemoved( page );

            validate();
            repaint();
         }
      }
   }


   /**
    * Selects a page.
    * @param page
    *   the page to select.
    */
   public void selectPage( TabPage page ) {
      Container component;
      int index;


      // First try to display the existing page
      synchronized( this.tabs ) {
         index = indexOfPage( page );

         if( index > -1 ) {
            component = (Container) this.tabs.getComponentAt( index );
            // A Swing component has one parent, so adding it here moves it into this tab.
            component.add( (JComponent) this.tabComponents.get( page ), BorderLayout.CENTER );
            if( this.tabs.getSelectedIndex() != index ) {
               this.tabs.setSelectedIndex( index );
            }

            this.tabs.validate();

            return;
         }
      }

      // Open it before trying to display the page
      openPage( page );
      selectPage( page );

   }


   /**
    * Returns the currently selected page.
    * @return the currently selected page.
    */
   public TabPage getSelectedPage() {
      int selected = this.tabs.getSelectedIndex();

      if( ( selected > -1 ) && ( selected < this.tabs.getTabCount() ) ) {
         return (TabPage) this.tabs.getIconAt( selected );
      }

      return null;
   }


   /**
    * Returns a list of opened pages.
    * @return the pages.
    */
   public TabPage[] getPages() {
      int c = this.tabs.getTabCount();
      TabPage[] result = new TabPage[c];

      for( int i = 0; i < c; i++ ) {
         result[i] = (TabPage) this.tabs.getIconAt( i );
      }

      return result;
   }


   /**
    * Closes a matching page (with specified tip and name).
    * @param tip
    *   the tip.
    * @param name
    *   the name.
    */
   public void closeMatchingPage( String tip, String name ) {
      TabPage[] tabs = getPages();
      int count = tabs.length;
      TabPage page = null;

      for( int i = 0; ( i < count ) && ( page == null ); i++ ) {
         // Matches only icon-less pages with a tooltip; a refusal to close is ignored.
         if( ( tabs[i].getTooltip() != null ) &&
               ( tabs[i].getIcon() == null ) && tabs[i].getTooltip().equals( tip ) &&
               tabs[i].getName().equals( name ) ) {
            page = tabs[i];
         }
      }

      if( page != null ) {
         try {
            closePage( page );
         }
         catch( PageClosingException e ) {
         }
      }
   }


   /**
    * Initialize ui for this panel.
    * @throws Exception
    *   just to reduce code clutter...
    */
   private void initUi() throws Exception {
      // Fires pageDeactivated on the old page after the new index is set.
      this.tabs.setModel( new DefaultSingleSelectionModel() {
            public void setSelectedIndex( int newIndex ) {
               TabPage fromPage;
               int current = getSelectedIndex();

               if( ( current > -1 ) && ( current < TabbedDebugPanel.this.tabs.getTabCount() ) ) {
                  fromPage = (TabPage) TabbedDebugPanel.this.tabs.getIconAt( current );
               }
               else {
                  fromPage = null;
               }

               super.setSelectedIndex( newIndex );

               if( fromPage != null ) {
                  fromPage.pageDeactivated();
               }
            }
         } );

      // Changes selected index for the tab
      this.tabs.addChangeListener( new ChangeListener() {
            // Each selection change places the component and then activates the page.
            public void stateChanged( ChangeEvent ev ) {
               int selectedIndex = TabbedDebugPanel.this.tabs.getSelectedIndex();

               if( selectedIndex > -1 ) {
                  TabPage page = null;

                  if( selectedIndex < TabbedDebugPanel.this.tabs.getTabCount() ) {
                     page = (TabPage) TabbedDebugPanel.this.tabs.getIconAt( selectedIndex );
                  }

                  TabbedDebugPanel.this.selectPage( (TabPage) TabbedDebugPanel.this.tabs.getIconAt( selectedIndex ) );

                  if( page != null ) {
                     page.pageActivated();
                  }
               }
            }
         } );

      // Capture mouse events for the tabs
      this.tabs.addMouseListener( new MouseAdapter() {
            public void mousePressed( MouseEvent ev ) {
               if( ev.isPopupTrigger() ) {
                  if( TabbedDebugPanel.this.tabs.getTabCount() > 0 ) {
                     // The popup is outside the component tree, so it is updated to the current
                     // look and feel before each showing. Both pressed and released are checked
                     // because the popup trigger differs by platform.
                     javax.swing.SwingUtilities.updateComponentTreeUI( TabbedDebugPanel.this.popupMenu );
                     TabbedDebugPanel.this.popupMenu.show( TabbedDebugPanel.this.tabs, ev.getX(), ev.getY() );
                  }
               }
            }


            public void mouseReleased( MouseEvent ev ) {
               if( ev.isPopupTrigger() ) {
                  if( TabbedDebugPanel.this.tabs.getTabCount() > 0 ) {
                     javax.swing.SwingUtilities.updateComponentTreeUI( TabbedDebugPanel.this.popupMenu );
                     TabbedDebugPanel.this.popupMenu.show( TabbedDebugPanel.this.tabs, ev.getX(), ev.getY() );
                  }
               }
            }
         } );

      setLayout( new BorderLayout() );

      // Insert debug process placeholder label
      if( this.noProcessLabel != null ) {
         add( this.noProcessLabel, BorderLayout.CENTER );
      }

      // Add an actionmodel for the close tab action
      CommandActionGroup defaultActions = new CommandActionGroup();
      CommandActionGroup closeActions = new CommandActionGroup();
      // The popup's owner is the debug context; the close actions sit in a nested batch.
      this.popupMenu = new TabPopupMenu( debugContext, defaultActions );

      defaultActions.addAction( closeActions );

      closeActions.addAction( new DescribedAction( "Close", 'C', "Close the current tab" ) {
            public void actionPerformed( ActionEvent ev ) {
               int l = TabbedDebugPanel.this.tabs.getSelectedIndex();
               try {
                  TabbedDebugPanel.this.closePage( (TabPage) TabbedDebugPanel.this.tabs.getIconAt( l ) );
               }
               catch( PageClosingException e ) {
                  // terminate quietly
               }
            }


            public void onValueChanged( Object newValue ) {
               int index = TabbedDebugPanel.this.tabs.getSelectedIndex();
               // The description names the currently selected tab.
               putValue( SHORT_DESCRIPTION, UiUtils.format( "Close \"{0}\" tab", TabbedDebugPanel.this.tabs.getTitleAt( index ) ) );
            }
         } );

      closeActions.addAction( new DescribedAction( "Close All Tabs", 'a', "Close all tabs" ) {
            public void actionPerformed( ActionEvent e ) {
               TabPage[] pages = TabbedDebugPanel.this.getPages();

               for( int i = 0; i < pages.length; i++ ) {
                  try {
                     // Pages that refuse stay open, and the loop continues.
                     TabbedDebugPanel.this.closePage( pages[i] );
                  }
                  catch( PageClosingException pce ) {
                     // pages refusing to close stay open
                  }
               }
            }
         } );

      // F1 opens help while focus is anywhere inside the panel.
      registerKeyboardAction( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
               TabbedDebugPanel.this.debugContext.showHelp( "debugger" );
            }
         }, KeyStroke.getKeyStroke( KeyEvent.VK_F1, 0 ), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );

   }
}
