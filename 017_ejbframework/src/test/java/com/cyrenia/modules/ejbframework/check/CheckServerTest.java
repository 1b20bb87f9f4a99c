/*
 * Tests the server-liveness checks against one loopback port that listens and one that does not.
 * setUp opens the listening socket before each test and tearDown closes it, while the main helper
 * captures what the command-line entry points print. The tests cover the mains, the steps
 * configured through setup and run by execute with a property set, the check method's exception
 * messages, and host:port strings that must be rejected as malformed.
 */
package com.cyrenia.modules.ejbframework.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyrenia.modules.ejbframework.StepException;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The deployment expert's server checks against a socket this test opens (and closes) on
 * localhost: the check/CheckServerIs(Not)Running mains, the steps with their command line taken
 * from the deployment properties, the option checker, and malformed host:port input.
 */
public class CheckServerTest {
  private ServerSocket server;
  private int port, closedPort;

  @Before
  public void setUp() throws Exception {
    // Port 0 asks the system for any free port, bound to loopback with a backlog of 5.
    server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
    port = server.getLocalPort();
    ServerSocket other = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
    closedPort = other.getLocalPort();
    // Taking a free port and closing its socket leaves a port with nothing listening, which stands
    // for the stopped server.
    other.close();
  }

  @After
  public void tearDown() throws Exception {
    server.close();
  }

  private static String main(boolean running, String arg) {
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The PrintStream autoflushes so the mains' output reaches the buffer; the original stream
    // comes back in finally even if main throws.
    System.setOut(new PrintStream(out, true));
    try {
      if (running) CheckServerIsRunning.main(new String[] { arg });
      else CheckServerIsNotRunning.main(new String[] { arg });
    } finally {
      System.setOut(old);
    }
    // Trimming and dropping carriage returns lets the assertions use \n on any platform.
    return out.toString().trim().replace("\r", "");
  }

  @Test
  public void mainsReportWhetherServerListens() {
    assertEquals("Hello!", main(true, "127.0.0.1:" + port));
    assertEquals("Hello!\nExceptionServer is not running. Please start it!", main(true, "127.0.0.1:" + closedPort));
    // Given a space instead of a colon, the not-running main still prints only its greeting for
    // the closed port.
    assertEquals("Hello!", main(false, "127.0.0.1 " + closedPort));
    assertEquals("Hello!\nExceptionServer is running. Please stop it if you really need to restart",
        main(false, "127.0.0.1:" + port));
  }

  @Test
  public void stepsExpandCommandLineAndRejectBadInput() throws Exception {
    Properties props = new Properties();
    props.setProperty("server.host", "127.0.0.1");
    props.setProperty("server.port", String.valueOf(port));
    CheckServerIsRunning running = new CheckServerIsRunning();
    // The %%key%% placeholders are filled from the Properties passed to execute; the last argument
    // names the property that can switch the step off.
    running.setup(null, "%%server.host%%:%%server.port%%", "Check server", "check", "startServer");
    running.execute(props);

    CheckServerIsNotRunning notRunning = new CheckServerIsNotRunning();
    notRunning.setup(null, "%%server.host%%:%%server.port%%", "Check no server", "check2", null);
    try {
      // With the server listening, the not-running step must throw the same text the main prints
      // after its "Exception" prefix.
      notRunning.execute(props);
      fail("a listening server passed the not-running check");
    } catch (StepException e) {
      assertEquals("Server is running. Please stop it if you really need to restart", e.getMessage());
    }

    // a step whose task is switched off is skipped before any connection
    props.setProperty("startServer", "No");
    // Pointing at the closed port means that, had the step connected, it would fail as not running
    // instead of reporting SKIP_STEP.
    props.setProperty("server.port", String.valueOf(closedPort));
    try {
      running.execute(props);
      fail("a switched-off step ran");
    } catch (StepException e) {
      assertEquals(StepException.SKIP_STEP, e.getImportance());
    }

    // A missing port, an extra colon, a non-numeric port, and a zero or negative port must each
    // fail with a message starting "Malformed".
    for (String bad : new String[] { "localhost", "a:b:c", "localhost:http", "localhost:0", "localhost:-80" }) {
      running.setup(null, bad, "Check server", "check", null);
      try {
        // An empty property set suffices because these strings hold no placeholders.
        running.execute(new Properties());
        fail("accepted " + bad);
      } catch (StepException e) {
        assertTrue(e.getMessage(), e.getMessage().startsWith("Malformed"));
      }
    }
  }

  @Test
  public void optionCheckerMessages() {
    CheckServerIsRunning checker = new CheckServerIsRunning();
    // Returns quietly for a listening server; with a null message, a failure uses the default text
    // checked below.
    checker.check(null, "127.0.0.1:" + port, null);
    try {
      checker.check(null, "127.0.0.1:" + closedPort, null);
      fail();
    } catch (IllegalArgumentException e) {
      assertEquals("Unable to communicate with server by 127.0.0.1:" + closedPort + ". Server is not running. Please start it!", e.getMessage());
    }
    try {
      // A supplied message replaces the default one, here for input that is not host:port at all.
      checker.check(null, "nonsense", "Start the server first");
      fail();
    } catch (IllegalArgumentException e) {
      assertEquals("Start the server first", e.getMessage());
    }
  }
}
