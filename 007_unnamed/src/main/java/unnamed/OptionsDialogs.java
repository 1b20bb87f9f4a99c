package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeDialogButtonPanel;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.util.ui.DialogHelper;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.service.command.Command;
import com.cyrenia.together.service.command.CommandProcessorAdapter;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.util.ui.AdvancedButton;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Stack;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.border.EmptyBorder;

public class OptionsDialogs {

   /**
    * Any non-Runnable argument is ignored.
    */
   public static void runIfRunnable(Object obj) {
      if (obj instanceof Runnable) {
         ((Runnable) obj).run();
      }
   }
   
   /**
    * Sets up options dialog with OK, Cancel and Help buttons.
    * 
    * @param dialog dialog used for showing options.
    * @param panel config panel, that is shown in dialog.
    * @param closeOption 1 adds an Apply button and runs the commands
    *                    through the IDE command processor; other values
    *                    run them directly.
    * @return object whose <tt>run</tt> method removes the installed
    *         button listeners.
    */
   public static Object showOptionsDialog(final JDialog dialog,
                                          final ConfigPanelBuilder panel,
                                          final int closeOption) {
         
      //
      // Create OK, Cancel, and maybe Apply buttons.
      //
      IdeWindowManager wm = IdeWindowManagerAccess.getWindowManager();
      final IdeDialogButtonGroup buttonGroup =
         wm.createButtonGroup();
      AbstractButton okButton =
         wm.setupStandardButton(new JButton(), "ok");
      DialogHelper.setDefaultButton(dialog, (JButton)okButton);
      buttonGroup.add(okButton);
      AbstractButton cancelButton =
         wm.setupStandardButton(new JButton(), "cancel");
      buttonGroup.add(cancelButton);
      final AbstractButton applyButton;
      if (closeOption == 1) {
         applyButton = wm.setupStandardButton(new JButton(), "apply");
         buttonGroup.add(applyButton);
      }
      else {
         applyButton = null;
      }

      //
      // Tracks the listeners we install so that they can be removed later.
      //
      class ListenerTracker implements Runnable {
         /**
          * A stack, so listeners are removed in reverse registration order.
          */
         private Stack removers = new Stack();

         public void addTrackedListener(final AbstractButton button,
                                        final ActionListener listener) {
            removers.push(new Runnable() {
               private AbstractButton b = button;
               private ActionListener l = listener;
               { b.addActionListener(l); }
               public void run() {
                  b.removeActionListener(l);
                  // Dropping the references lets button and listener be collected. Each remover is
                  // popped once, so running the tracker again does nothing.
                  b = null;
                  l = null;
               }
            });
         }

         public void run() {
            while (!removers.empty()) {
               ((Runnable) removers.pop()).run();
            }
         }
      }
      final ListenerTracker activeListeners = new ListenerTracker();

      //
      // Create Advanced button if needed.
      //
      if (((IdeManagerEx)IdeAccess.getIdeManager()).isFeatureEnabledByWorkspace("Options.Advanced")) {
         final AdvancedButton advanced = new AdvancedButton();
         wm.setupStandardButton(advanced, "advanced");
         buttonGroup.add(advanced);
         advanced.setEnabled(IdeLicenseAccess.getBooleanFeature("license.config.multilevel"));
         
         activeListeners.addTrackedListener(advanced, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               panel.setAdvanced(advanced.invertState());
            }
         });
      }
         
      //
      // Help button is supported by default.
      //
      AbstractButton helpButton =
         wm.setupStandardButton(new JButton(), "help");
      buttonGroup.add(helpButton);

      //
      // Create layout
      //
      Container pane = dialog.getContentPane();
      pane.setLayout(new BorderLayout());
      pane.add(panel.getUIComponent(), BorderLayout.CENTER);
      
      JComponent buttonPanel = new IdeDialogButtonPanel(buttonGroup);
      // Leaves 17 pixels above the buttons and 2 on the right.
      buttonPanel.setBorder(new EmptyBorder(new Insets(17, 0, 0, 2)));
      pane.add(buttonPanel, BorderLayout.SOUTH);

      //
      // Create "Apply" command, this commands really save options
      //
      final Command applyCommand =
         new UndoNormalCommand() {
            public Object execute() {
               panel.saveChanges();
               return null;
            }
            
            public String getName() {
               return "Apply Options";
            }
         };

      //
      // Command run after clicking OK or on close: removes the listeners,
      // releases the panel and disposes the dialog.
      //
      final Command okCommand =
         new UndoNormalCommand() {
            public Object execute() {
               // Listeners are removed before release and dispose, so the buttons stop acting on a
               // released panel.
               runIfRunnable(activeListeners);
               panel.release();
               dialog.dispose();
               return null;
            }
            
            public String getName() {
               return null;
            }
         };
         
            
      // Hides the glass pane once the command processor has executed
      // a command, then stops listening.
      final CommandListener commandWatcher =
         new CommandProcessorAdapter() {
            // Reacts to the first executed command of any kind, then unregisters itself.
            public void commandExecuted(CommandEvent e) {
               dialog.getRootPane().getGlassPane().setVisible(false);
               TaskScheduler.getInstance().removeListener(this);
            }
         };

      ActionListener applyListener =
         new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               // With closeOption 1, saving is queued on the command processor. The glass pane
               // blocks input until commandWatcher hides it. Otherwise the save is synchronous and
               // the pane covers only its duration.
               if (closeOption == 1) {
                  TaskScheduler.getInstance().execute(applyCommand);
                  dialog.getRootPane().getGlassPane().setVisible(true);
                  TaskScheduler.getInstance().addListener(commandWatcher);
               }
               else {
                  dialog.getRootPane().getGlassPane().setVisible(true);
                  applyCommand.execute();
                  dialog.getRootPane().getGlassPane().setVisible(false);
               }
            }
         };
         
      final Runnable runOnCloseOrOk = new Runnable() {
         // OK, Cancel and window closing all reach here, but only the first call runs okCommand.
         private boolean pending = true;
         public void run() {
            if (pending) {
               try {
                  if (closeOption == 1) {
                     TaskScheduler.getInstance().execute(okCommand);
                  }
                  else {
                     okCommand.execute();
                  }
               }
               finally {
                  // Cleared in finally, so a failing okCommand is never retried.
                  pending = false;
               }
            }
         }
      };
      
      final ActionListener closeActionListener = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Hidden before the panel is released and the dialog disposed.
            dialog.setVisible(false);
            runOnCloseOrOk.run();
         }
      };

      //
      // This action listener applies the options and closes the dialog
      // when OK button pressed.
      //
      ActionListener okListener =
         new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               // Apply comes first, so with closeOption 1 the save is submitted before okCommand.
               applyListener.actionPerformed(e);
               closeActionListener.actionPerformed(e);
            }
         };
         
      //
      // Install listener to the dialog catch "close" operation.
      //
      dialog.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            // Window closing passes a null event; the listeners here never read it.
            closeActionListener.actionPerformed(null);
         }
      });

      activeListeners.addTrackedListener(okButton, okListener);

      //
      // This action listener works when help button pressed.
      //
      ActionListener helpListener =
         new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               IdeManagerAccess.getManager().showHelp("OptionsDialog",
                                                      true, dialog);
            }
         };

      activeListeners.addTrackedListener(cancelButton, closeActionListener);
      if (applyButton != null) {
         activeListeners.addTrackedListener(applyButton, applyListener);
      }
      activeListeners.addTrackedListener(helpButton, helpListener);
      
      //
      // Size the dialog to 2/3 of the screen width (at least its preferred
      // width) and 4/5 of the screen height, and center it on the screen.
      //
      dialog.pack();
      Dimension dlgSize = dialog.getPreferredSize();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Multiplying before dividing keeps integer precision. Example: a 1600x1200 screen with a
      // preferred width of 900 gives max(1066, 900) = 1066 wide and 960 high.
      screenSize.width = Math.max (screenSize.width * 2/3, dlgSize.width);
      screenSize.height = screenSize.height * 4/5;
      dialog.setSize(screenSize);
      // A null argument centers the dialog on the screen.
      dialog.setLocationRelativeTo(null);

      // Running the returned object removes the tracked button listeners; the window listener is
      // not included.
      return activeListeners;
   }

   /**
    * Sets up Advanced Options dialog box with OK, Cancel, Advanced and Help
    * buttons.
    *
    * @param dialog dialog used for showing options.
    * @param panelBuilder config panel, that is shown in dialog.
    * @param closeOption 1 adds an Apply button and runs the apply command
    *                    through the IDE command processor; other values
    *                    run it directly.
    * @return object whose <tt>run</tt> method removes the tracked
    *         button listeners.
    */
   public static Object showAdvancedOptionsDialog(JDialog dialog,
                                                  ConfigPanelBuilder panelBuilder,
                                                  int closeOption) {
      
      class AdvancedListenerTracker implements Runnable {
         private Stack removers = new Stack();

         public void addTrackedListener(final AbstractButton button,
                                        final ActionListener listener) {
            removers.push(new Runnable() {
               private AbstractButton b = button;
               private ActionListener l = listener;
               { b.addActionListener(l); }
               public void run() {
                  b.removeActionListener(l);
                  b = null;
                  l = null;
               }
            });
         }

         public void run() {
            while (!removers.empty()) {
               ((Runnable) removers.pop()).run();
            }
         }
      }
      final AdvancedListenerTracker activeListeners = new AdvancedListenerTracker();
      //
      // Create OK, Cancel, Advanced and maybe Apply buttons
      //
      IdeWindowManager wm = IdeWindowManagerAccess.getWindowManager();
      final IdeDialogButtonGroup buttonGroup =
          wm.createButtonGroup();
      AbstractButton okButton =
          wm.setupStandardButton(new JButton(), "ok");
      DialogHelper.setDefaultButton(dialog, (JButton)okButton);
      buttonGroup.add(okButton);
      AbstractButton cancelButton =
          wm.setupStandardButton(new JButton(), "cancel");
      buttonGroup.add(cancelButton);
      final AbstractButton applyButton;
      if (closeOption == 1) {
         applyButton = wm.setupStandardButton(new JButton(), "apply");
         buttonGroup.add(applyButton);
      }
      else {
         applyButton = null;
      }
      // Unlike showOptionsDialog, the Advanced button is always present here, and enabled only by
      // license.
      AdvancedButton advanced = new AdvancedButton();
      wm.setupStandardButton(advanced, "advanced");
      buttonGroup.add(advanced);
      advanced.setEnabled(IdeLicenseAccess.getBooleanFeature("license.config.multilevel"));
      AbstractButton helpButton =
          wm.setupStandardButton(new JButton(), "help");
      buttonGroup.add(helpButton);

      //
      // Create layout
      //
      Container pane = dialog.getContentPane();
      pane.setLayout(new BorderLayout());
      pane.add(panelBuilder.getUIComponent(), BorderLayout.CENTER);

      JComponent buttonPanel = new IdeDialogButtonPanel(buttonGroup);
      buttonPanel.setBorder(new EmptyBorder(new Insets(17, 0, 0, 2)));
      pane.add(buttonPanel, BorderLayout.SOUTH);

      //
      // Add advanced listener
      //
      activeListeners.addTrackedListener(advanced, new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            panelBuilder.setAdvanced(advanced.invertState());
         }
      });
      
      //
      // Create "Apply" command, this command really save options
      //
      final Command applyCommand =
         new UndoNormalCommand() {
            public Object execute() {
               panelBuilder.saveChanges();
               return null;
            }
            
            public String getName() {
               return "Apply Options";
            }
         };
         
      // Hides the glass pane once the command processor has executed
      // a command, then stops listening.
      final CommandListener commandWatcher =
          new CommandProcessorAdapter() {
             public void commandExecuted(CommandEvent e) {
                dialog.getRootPane().getGlassPane().setVisible(false);
                TaskScheduler.getInstance().removeListener(this);
             }
          };

      ActionListener applyListener =
         new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               if (closeOption == 1) {
                  TaskScheduler.getInstance().execute(applyCommand);
                  dialog.getRootPane().getGlassPane().setVisible(true);
                  TaskScheduler.getInstance().addListener(commandWatcher);
               }
               else {
                  dialog.getRootPane().getGlassPane().setVisible(true);
                  applyCommand.execute();
                  dialog.getRootPane().getGlassPane().setVisible(false);
               }
            }
         };

      //
      // This action listener works when cancel button pressed or
      // when primary exit operation has happened.
      //
      final Command cancelCommand =
         new UndoNormalCommand() {
            public Object execute() {
               panelBuilder.cancelChanges();
               return null;
            }
            
            public String getName() {
               return "Options canceled";
            }
         };
         
      final ActionListener closeActionListener =
         new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               // Cancel always goes through the command processor, whatever closeOption is.
               TaskScheduler.getInstance().execute(cancelCommand);
               dialog.setVisible(false);
            }
         };

      //
      // Install listener to the dialog catch "close" operation.
      //
      dialog.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            closeActionListener.actionPerformed(null);
         }
      });

         
      ActionListener okListener =
         new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               applyListener.actionPerformed(e);
               // OK only hides the dialog; it neither releases the panel nor disposes the dialog.
               dialog.setVisible(false);
            }
         };

      activeListeners.addTrackedListener(okButton, okListener);

      //
      // This action listener works when help button pressed.
      //
      ActionListener helpListener =
         new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               IdeManagerAccess.getManager().showHelp("OptionsDialog",
                                                      true, dialog);
            }
         };

      activeListeners.addTrackedListener(cancelButton, closeActionListener);
      if (applyButton != null) {
         activeListeners.addTrackedListener(applyButton, applyListener);
      }
      activeListeners.addTrackedListener(helpButton, helpListener);

      //
      // Size the dialog to 2/3 of the screen width (at least its preferred
      // width) and 4/5 of the screen height, and center it on the screen.
      //
      dialog.pack();
      Dimension dlgSize = dialog.getPreferredSize();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      screenSize.width = Math.max (screenSize.width * 2/3, dlgSize.width);
      screenSize.height = screenSize.height * 4/5;
      dialog.setSize(screenSize);
      dialog.setLocationRelativeTo(null);

      // Running the returned object removes the tracked button listeners only.
      return activeListeners;
   }

}
