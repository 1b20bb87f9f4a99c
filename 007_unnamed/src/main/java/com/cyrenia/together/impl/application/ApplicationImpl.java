/*
 * Drives application startup and shutdown. run records the arguments and calls init, which sets up
 * the resource, message, license and configuration services, chooses GUI or console mode from the
 * arguments, shows splash or console progress, redirects diagnostic output, loads and starts
 * addins from configuration, and then dispatches the started event to listeners. stop dispatches a
 * vetoable closing event and exits only when no listener vetoes it. The nested SplashScreen
 * connects the progress model to a centred window in GUI mode and to a console progress panel
 * otherwise.
 */
package com.cyrenia.together.impl.application;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.impl.resourceLoader.ResourceLoaderSetup;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.util.EventMulticaster;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.patches.Workarounds;
import com.cyrenia.together.impl.configCore.ConfigCoreSetup;
import com.cyrenia.together.impl.ide.license.LicenseSetup;
import com.cyrenia.together.impl.ide.message.IdeMessageSetup;
import com.cyrenia.together.impl.propertiesExternalizer.standard.StandardExternalizerSetup;
import com.cyrenia.together.service.application.Application;
import com.cyrenia.together.service.application.ApplicationEvent;
import com.cyrenia.together.service.application.ApplicationListener;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.tools.DoubleOutputStream;
import com.cyrenia.together.tools.DummyOutputStream;
import com.cyrenia.util.net.protocol.beltador.Handler;
import com.cyrenia.util.net.protocol.beltador.HomeHandler;
import com.cyrenia.util.ui.OISwingUtilities;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import unnamed.AboutDialog;
import unnamed.AbstractCommand;
import unnamed.AddinEntry;
import unnamed.ApplicationEventImpl;
import unnamed.LoaderListener;
import unnamed.EnvironmentCheck;
import unnamed.IconLoader;
import unnamed.TaskScheduler;
import unnamed.LoaderEvent;
import unnamed.NodeFactory;
import unnamed.NullProgressPanel;
import unnamed.ProgressImpl;
import unnamed.ProgressListener;
import unnamed.ProgressModel;
import unnamed.ResourceSetup;
import unnamed.ServiceSetup;
import unnamed.SplashPanel;
import unnamed.StandaloneVersionInfo;
import unnamed.VersionManagerHolder;

/**
 * Implementation of application service.
 */
public class ApplicationImpl implements Application {

  /**
   * Configuration property naming a file; when it is set, standard output, standard error and
   * diagnostics are written there.
   */
  public static final String LOG_FILE = "com.cyrenia.together.debug.logFile";
  public static final String ECHO_LOG = "com.cyrenia.together.debug.echoDiagnostic";

  /**
   * Built once in the constructor, so every dispatch hands listeners the same event objects.
   */
  public ApplicationEvent STARTED_EVENT;
  public ApplicationEvent CLOSING_EVENT;
  public ApplicationEvent CLOSED_EVENT;

  public AddinLoaderImpl addinLoader = new AddinLoaderImpl();

  /**
   * Initializes application event data.
   */
  public ApplicationImpl() {
    STARTED_EVENT = new ApplicationEventImpl(ApplicationEventImpl.STARTED, this);
    CLOSING_EVENT = new ApplicationEventImpl(ApplicationEventImpl.CLOSING, this);
    CLOSED_EVENT = new ApplicationEventImpl(ApplicationEventImpl.CLOSED, this);
  }

  public void addApplicationListener(ApplicationListener l) {
    // The multicaster returned by add replaces the field, which starts as null; removal follows
    // the same pattern.
    myMulticaster = EventMulticaster.add(myMulticaster, l);
  }

  public void addinLoaderStartup() {
    addinLoader.startup(null);
  }

  public void executeApplicationSetup() {
    AddinEntry.initialize(this, addinLoader);
  }

  public String[] getArguments() {
    return myArguments;
  }

  public ApplicationEvent getClosedEvent() {
    return CLOSED_EVENT;
  }

  public ApplicationEvent getClosingEvent() {
    return CLOSING_EVENT;
  }

  /**
   * The default home directory is used until configuration exists; after that, the homeDirectory
   * property overrides it when present.
   */
  public String getHomeDirectory() {
    String homeDir = IconLoader.getDefaultHomeDirectory();
    if (ConfigAccess.getConfig() != null) {
      homeDir = ((IPropertiesRO) ConfigAccess.getConfig()).getProperty("com.cyrenia.application.homeDirectory", homeDir);
    }

    return homeDir;
  }

  public ApplicationEvent getStartedEvent() {
    return STARTED_EVENT;
  }

  /**
   * Order matters: configuration is started before the log file property is read, and before
   * addins are registered from it.
   */
  private void init(String resourcePath, String[] theArguments) {
    VersionManagerHolder.setManager(new StandaloneVersionInfo());

    Handler.setup();
    ResourceLoaderSetup.execute(resourcePath);
    AddinEntry.initialize(this, addinLoader);
    IdeMessageSetup.execute();
    StandardExternalizerSetup.execute();
    LicenseSetup.execute();
    
    ResourceSetup.execute();

    ProgressImpl progress = new ProgressImpl();
    int guiSuppressed = 0;
    int guiRequired = 0;
    // "-script", "-script=x" and "-script:x" suppress the GUI, but "-scripts" does not, because
    // the character after the prefix must be '=' or ':'; "-gui" anywhere keeps the GUI on
    // regardless.
    for (int i = 0; i < theArguments.length; i++) {
      if (theArguments[i].startsWith("-script")) {
        int len = "-script".length();
        if (theArguments[i].length() == len || theArguments[i].charAt(len) == '=' || theArguments[i].charAt(len) == ':') {
          guiSuppressed = 1;
        }
      } else if (theArguments[i].equals("-gui")) {
        guiRequired = 1;
      }
    }

    myGUIEnabled = guiSuppressed == 0 || guiRequired != 0;
    // When console mode was chosen but the together.nocon system property is true, the GUI is
    // forced back on and a message explains why.
    if (!myGUIEnabled && PropertyUtil.getBoolean(System.getProperty("together.nocon"), false)) {
      myGUIEnabled = true;
      IdeMessageManagerAccess.printMessage(2, "Cannot run in command-line mode: console suppressed by launching executable. Use -gui or -con option");
    }

    // Created in both modes; in console mode it only wraps a console progress panel.
    SplashScreen splash = startSplashScreen(isGUIEnabled());
    try {
      splash.setEvent(progress);
      QueryManagerSetup.setupQueryManager();
      ConfigCoreSetup.execute();

      ServiceSetup.execute();

      HomeHandler.getInstance().setHome("product", getHomeDirectory());
      ConfigAccess.getConfigControl().startup(theArguments, getHomeDirectory());

      boolean echoDiagnostic = true;
      String logFile = ((IPropertiesRO) ConfigAccess.getConfig()).getProperty(LOG_FILE, null);

      if (logFile == null) {
        if (echoDiagnostic) {
          Diagnostic.getImplementation().setOut(System.err);
        } else {
          Diagnostic.getImplementation().setOut(new DummyOutputStream());
        }
      } else {
        // With a log file, System.out and System.err are replaced by an autoflushing PrintStream
        // over the tee, whose second branch discards data, so later console output goes only to
        // the file; an IOException leaves the earlier streams unchanged.
        try {
          FileOutputStream log = new FileOutputStream(logFile);
          DoubleOutputStream teeStream = new DoubleOutputStream(log, new DummyOutputStream());
          PrintStream output = new PrintStream(teeStream, true);
          System.setOut(output);
          System.setErr(output);

          if (echoDiagnostic) {
            Diagnostic.getImplementation().setOut(teeStream);
          } else {
            Diagnostic.getImplementation().setOut(log);
          }
        } catch (IOException e) {
          Diagnostic.trace("application", e);
        }
      }

      com.cyrenia.together.service.application.DiagnosticConfiguration.load();

      splash.finish();
      progress.prepare();
      // Addins are registered here but started only after the virtual file manager and the session
      // config level are set up, so addin startup code can use both.
      addinLoader.loadAddins(ConfigAccess.getConfig());
      progress.begin();

      VirtualFileManagerSetup.setupVirtualFileManager();
      ConfigAccess.getConfigControl().loadLevelGroup("session");
      progress.markPhase();

      Diagnostic.trace("applicationLog", "Config loaded");

      addinLoader.startup(progress);

      // Dispatched only when no step above threw an Exception.
      EventMulticaster.dispatch(myMulticaster, STARTED_EVENT);

    } catch (Exception e) {
      // A failed step is printed, and execution still continues through the finally block and the
      // scheduler check.
      e.printStackTrace();

    } finally {
      // Runs on success or failure; in GUI mode a failed environment check ends the process with
      // status 0.
      progress.finish();
      stopSplashScreen(splash);

      if (isGUIEnabled()) {
        EnvironmentCheck environmentCheck = new EnvironmentCheck();
        if (!environmentCheck.check(null)) {
          System.exit(0);
        }
      }
    }

    // Without a task scheduler the process exits with status -1.
    if (TaskScheduler.getInstance() == null) {
      IdeMessageManagerAccess.printMessage(4, "command processor not found.");
      IdeMessageManagerAccess.printMessage(4, "probably \"internal.config\" file doesn't exist in \"$TOGETHER_HOME$\\lib\" directory.");
      IdeMessageManagerAccess.printMessage(4, "aborting Together/J with error code -1.");
      System.exit(-1);
    }

    // The About dialog is created through the scheduler, not directly on this thread.
    TaskScheduler.getInstance().execute(new AbstractCommand() {
      public Object execute() {
        showAboutDialog();
        return null;
      }
    });
  }

  public boolean isGUIEnabled() {
    return myGUIEnabled;
  }

  public void loadAddins(IPropertiesRO config) {
    // Addins are read from ConfigAccess's current configuration; the config argument is not
    // consulted.
    addinLoader.loadAddins(ConfigAccess.getConfig());
  }

  public void removeApplicationListener(ApplicationListener l) {
    myMulticaster = EventMulticaster.remove(myMulticaster, l);
  }

  public void run(String resourcePath, String[] theArguments) {
    long before = System.currentTimeMillis();

    myArguments = theArguments;
    init(resourcePath, theArguments);
    long after = System.currentTimeMillis();
    Diagnostic.trace("benchmark", "whole application startup took : " + (after - before));
  }

  private void showAboutDialog() {
    AboutDialog aboutDialog = new AboutDialog(true);
  }

  private SplashScreen startSplashScreen(boolean guiMode) {
    return new SplashScreen(guiMode);
  }

  public void stop() {
    // CLOSED_EVENT and exit follow only when the closing dispatch is not vetoed; otherwise the
    // application keeps running.
    if (EventMulticaster.vetoableDispatch(myMulticaster, CLOSING_EVENT)) {
      EventMulticaster.dispatch(myMulticaster, CLOSED_EVENT);

      System.exit(0);
    }
  }

  private void stopSplashScreen(SplashScreen splash) {
    splash.hideAfterDelay();
  }

  /**
   * In GUI mode a parent JFrame owns the splash JWindow; in console mode both stay null and only
   * the delegate receives the progress model.
   */
  private static class SplashScreen implements ProgressListener, LoaderListener {
    public JFrame frame;
    public JWindow window;

    public SplashScreen(boolean guiMode) {
      if (guiMode) {
        frame = new JFrame();
        window = new JWindow(frame);
      }
      progress = null;

      // console progress used when the GUI is disabled
      delegate = new NullProgressPanel(new NodeFactory("Launching Together", "Launching Together"));
      this.guiMode = guiMode;
    }

    public void onLoadStarted(LoaderEvent event) {
      if(guiMode) {
        refreshVisibility();
      }
    }

    public void onLoadFinished(LoaderEvent event) {
      if(guiMode) {
        refreshVisibility();
      }
    }

    public void onLoadFailed(LoaderEvent event) {
      if(guiMode) {
        refreshVisibility();
      }
    }

    public void hideAfterDelay() {
      if(guiMode) {
        // A single-shot timer fires once on the Swing event thread, hiding and disposing the
        // window and then its owning frame.
        final int delay = 750;
        Timer timer = new Timer(delay, new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            window.setVisible(false);
            window.dispose();
            frame.dispose();
          }
        });
        timer.setRepeats(false);
        timer.setInitialDelay(delay);
        timer.start();
      }
    }

    public ProgressModel getEvent() {
      return progress.getEvent();
    }

    /**
     * Console mode hands the model to the delegate and returns; GUI mode creates the SplashPanel
     * that getEvent and refreshVisibility later rely on, listens to the model and shows the
     * window.
     */
    public void setEvent(ProgressModel event) {
      if(!guiMode) {
        delegate.setEvent(event);
        return;
      }
      progress = new SplashPanel();
      progress.setEvent(event);
      event.addListener(this);
      showWindow();
    }

    public void showWindow() {
      if(guiMode) {
        try {
          // The window is filled and shown on the event dispatch thread.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              window.getContentPane().add(progress, "Center");
              window.setSize(progress.getPreferredSize());

              Dimension scSize = Toolkit.getDefaultToolkit().getScreenSize();
              Dimension size = window.getSize();
              // Centres the window; on a 1920x1080 screen a 400x300 window lands at (760, 390).
              window.setLocation((scSize.width - size.width) / 2, (scSize.height - size.height) / 2);
              window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

              // Where Workarounds asks for it, the parent frame is made visible just off-screen
              // before the window appears.
              if (Workarounds.needVisibleSplashParent()) {
                frame.setLocation(-40, -40);
                frame.setVisible(true);
              }

              window.setVisible(true);
              progress.repaint();
            }
          });
        } catch (Exception e) {
          Diagnostic.trace("application", e);
        }
      }
    }

    public void onLoadProgress(LoaderEvent e) {
      if(guiMode) {
        refreshVisibility();
      }
    }

    public void finish() {
      if(guiMode) {
        OISwingUtilities.invokeLater(new Runnable() {
          public void run() {
            progress.refreshLicense();
          }
        });
      }
    }

    /**
     * Keeps window visibility equal to the model's started state; when loading stops the window is
     * hidden at once and disposed after the delay.
     */
    public void refreshVisibility() {
      if(guiMode) {
        if (getEvent().isStarted() != window.isVisible()) {
          window.setVisible(getEvent().isStarted());

          if (!getEvent().isStarted()) {
            hideAfterDelay();
          }
        }
      }
    }

    public ProgressListener delegate;
    public boolean guiMode;
    public SplashPanel progress;
  }

  /**
   * GUI mode is on by default until init has parsed the arguments.
   */
  public boolean myGUIEnabled = true;
  public String[] myArguments = null;
  public EventMulticaster myMulticaster = null;
}
