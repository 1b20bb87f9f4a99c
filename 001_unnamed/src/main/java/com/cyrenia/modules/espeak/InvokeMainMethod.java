package com.cyrenia.modules.espeak;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessagePage;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import unnamed.ESpeakConstants;
import unnamed.ESpeakManagerAccess;

/**
 * IDE script that loads the class of the first selected model element and runs its static main on
 * a separate thread, sending output to the "HP E-Speak" message page.
 */
public class InvokeMainMethod implements IdeScript, ESpeakConstants {

  /** Main-method runs in progress, and the stream the first of them found in System.out. */
  static int running;
  static PrintStream saved;

  final void errorMessage(String what) {
    message(3, what);
  }

  final void infoMessage(String what) {
    message(1, what);
  }



  /**
   * Queued on the IDE command queue, so it may be called from any thread, including the
   * main-method thread; the page is made once and reused after that.
   */
  private void message(final int messageType, final String what) {
    IdeAccess.getIdeManager().addCommandToQueue(new Runnable() {
      public void run() {
        // find custom { HP E-Speak } page
        IdeMessagePage output = IdeMessageManagerAccess.getMessageManager().findPage("HP E-Speak");      
        if(output==null) {
          //create page if does not exists
          output=IdeMessageManagerAccess.getMessageManager().openPage("HP E-Speak");
          output.setTitle("HP E-Speak");
          IdeMessageManagerAccess.getMessageManager().setActivePage(output);
        }
        IdeMessageManagerAccess.getMessageManager().setPaneVisible(true); 
        ((IdeMessageView)output).printMessage(messageType, what);
      }
    });
  }

  public void run(IdeContext ctx) {
    // When the core is not ready (or the integration never started, so there is no manager) this
    // only reports the problem and does not return, so the checks below still run.
    if (ESpeakManagerAccess.getManager() == null || !ESpeakManagerAccess.getManager().getLibraries().isReady()) {
      errorMessage("HP E-Speak Core is not started. Use HP E-Speak Integration activation script.");
    }

    RwiElement[] x = ctx.getRwiElements();
    if (x == null || x.length <= 0) {
      errorMessage("no RwiElements in context.");
      return;
    }
    // Only the first selected element is used; any further elements are ignored.
    RwiPropertyMap pm = (RwiPropertyMap) x[0];
    final String className = pm.getProperty("$fullName");

    // classes instance to be executed.
    Class cls = null;

    try {
      // Checks that the E-Speak core start class can be loaded before trying to load the user's
      // class.
      Class.forName(CORE_START_CLASS);
    } catch (ClassNotFoundException ex) {
      errorMessage("HP E-Speak libraries not found on CLASSPATH.");
      return;
    }

    try {
      cls = Class.forName(className);
    } catch (ClassNotFoundException ex) {
      errorMessage("class " + className + " not found on CLASSPATH, "
              + "probably class was not compiled or compiler destination "
              + "folder is not in CLASSPATH.");
      return;
    }
    if (cls == null) return; // we can not get here (except error occured).

    // getConstructor() with no arguments throws NoSuchMethodException unless a public no-argument
    // constructor exists, and that is reported here.
    try {
      cls.getConstructor();
    } catch (Exception e) {
      errorMessage("This action can be applied only to classes with default constructor. Use pattern generated class without parametrization.");
      return;
    }

    // extract and run method
    final Method[] methods = cls.getMethods();
    // Only public methods are searched, and the first static method named "main" is taken whatever
    // its parameters; the invoke call passes one empty String array.
    for (int i = 0; i < methods.length; i++) {
      if ("main".equals(methods[i].getName())) {
        if ((methods[i].getModifiers() & Modifier.STATIC) != 0) {
          // invoke method in new thread
          final Method method = methods[i];
          Thread mainMethodExecuter = new Thread() {
            public void run() {
              // System.out is replaced for the whole JVM while main runs, so other threads'
              // println(String) output also goes to the message page until it is restored.
              // Overlapping runs share it: the first saves the stream it found, the last restores it.
              synchronized (InvokeMainMethod.class) {
                if (running++ == 0) {
                  saved = System.out;
              // Only println(String) is redirected; print and other println overloads write to the
              // dummy stream and are dropped.
              System.setOut(new PrintStream(new DummyOutputStream(), true) {
                public void println(String s) {
                  infoMessage(s);
                }
              });
                }
              }
              try {
                method.invoke(null, new Object[]{new String[0]});
              } catch (Exception e) {
                errorMessage("exception while main method invokation : " + e);
                if (e instanceof InvocationTargetException) { // wrapper exception
                  errorMessage("source : " + ((InvocationTargetException) e).getTargetException());
                }
              } finally {
                // Restored after invoke whether or not it threw.
                synchronized (InvokeMainMethod.class) {
                  if (--running == 0)
                    System.setOut(saved);
                }
              }
            }
          };
          mainMethodExecuter.start();
          return;
        }
      }
    }
    //ok, fine, nothing is found.
    errorMessage("no static main method found in class : " + className);
  }

  /**
   * Output stream that discards every byte.
   */
  static class DummyOutputStream extends OutputStream {
    public DummyOutputStream() {
    }

    public void write(int oneByte) {
    }
  }
}
