package unnamed;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import com.cyrenia.openapi.vcs.VcsProvider;
import com.cyrenia.openapi.vcs.VcsProviderRegistry;
import com.cyrenia.openapi.vcs.VcsProviderRegistryAccess;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Vector;
import moduletests.Fake;
import moduletests.FakeIde;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The "CVS server" provider against a real cvs pserver (the cvs program on the path, a fresh
 * repository, a local port): password refused, check out, add, status, diff, check in, missing files.
 */
public class CvsServerProviderTest {
    FakeIde ide;
    Object oldRegistry;
    File dir;
    ServerSocket server;

    static int cvs(File dir, String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = "cvs";
        System.arraycopy(args, 0, cmd, 1, args.length);
        return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "cvs.log")).start().waitFor();
    }

    static void pump(final InputStream in, final OutputStream out) {
        new Thread() {
            public void run() {
                try {
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) > 0;) { out.write(b, 0, n); out.flush(); }
                    out.close();
                } catch (Exception e) { }
            }
        }.start();
    }

    @Before
    public void setUp() throws Exception {
        boolean hasCvs;
        try { hasCvs = new ProcessBuilder("cvs", "--version").start().waitFor() == 0; } catch (Exception e) { hasCvs = false; }
        assumeTrue("the cvs program is installed", hasCvs);
        dir = Files.createTempDirectory("cvss").toFile().getCanonicalFile();
        final File repo = new File(dir, "repo");
        assertEquals(0, cvs(dir, "-d", repo.getPath(), "init"));
        // bob's password is "secret" (MD5 crypt), served as a user that is not root (pserver refuses root)
        String user = "root".equals(System.getProperty("user.name")) ? "nobody" : System.getProperty("user.name");
        Files.write(new File(repo, "CVSROOT/passwd").toPath(), ("bob:$1$ab$dslkcXxVH.x8LwW1W/oAB/:" + user + "\n").getBytes());
        Files.write(new File(repo, "CVSROOT/config").toPath(), "SystemAuth=no\n".getBytes());
        new File(repo, "mod").mkdir();
        new ProcessBuilder("chmod", "-R", "a+rwX", dir.getPath()).start().waitFor();
        server = new ServerSocket(0);
        new Thread() {
            public void run() {
                try {
                    while (true) {
                        Socket s = server.accept();
                        Process p = new ProcessBuilder("cvs", "-f", "--allow-root=" + repo.getPath(), "pserver").start();
                        pump(s.getInputStream(), p.getOutputStream());
                        pump(p.getInputStream(), s.getOutputStream());
                    }
                } catch (Exception e) { }
            }
        }.start();
        ide = new FakeIde(dir.getPath());
        ide.save(ConsoleLog.class, "instance", null);
        FakeIde.Config c = ide.level("$project");
        c.putProperty(CvsServerSettings.HOST_KEY, "127.0.0.1");
        c.putProperty(CvsServerSettings.PORT_KEY, "" + server.getLocalPort());
        c.putProperty(CvsServerSettings.USER_KEY, "bob");
        c.putProperty(CvsServerSettings.PASSWORD_KEY, "wrong");
        c.putProperty(CvsServerSettings.REPOSITORY_KEY, repo.getPath());
        CvsServerSettings.getInstance().tempDir = dir;
        CvsServerSettings.getInstance().reloadSettings();
        final CvsProviderType type = new CvsProviderType();
        oldRegistry = Fake.setStatic(VcsProviderRegistryAccess.class, "myVcsProviderRegistry",
            new Fake().on("getProviderType", type).as(VcsProviderRegistry.class));
    }

    @After
    public void tearDown() throws Exception {
        if (server == null) return;
        server.close();
        Fake.setStatic(VcsProviderRegistryAccess.class, "myVcsProviderRegistry", oldRegistry);
        CvsServerSettings.getInstance().tempDir = null;
        CvsServerSettings.getInstance().settings.clear();
        ide.close();
        new ProcessBuilder("rm", "-rf", dir.getPath()).start().waitFor();
    }

    @Test
    public void workingCopyRoundTrip() throws Exception {
        VcsProvider cvs = new CvsProviderType().newVcsProvider();
        File wc = new File(dir, "wc");
        wc.mkdir();
        cvs.startSession("mod", wc);
        assertEquals(1, cvs.execGetFiles(null, true, true));
        assertTrue(ide.printedText(), ide.printedText().contains("3:CVS server: \"cvs checkout: authorization failed"));
        ide.level("$project").putProperty(CvsServerSettings.PASSWORD_KEY, "secret");
        CvsServerSettings.getInstance().reloadSettings();
        assertEquals("checkout into a directory without CVS data", 0, cvs.execGetFiles(null, true, true));
        assertTrue(CvsServerSettings.getInstance().isCvsDir(wc));
        Files.write(new File(wc, "a.txt").toPath(), "one\n".getBytes());
        assertEquals(0, cvs.execAddFiles(new String[] {"a.txt"}, null, "first", false, false));
        int[] st = new int[1];
        cvs.execGetFilesStatuses(new String[] {"a.txt"}, st);
        assertEquals("up to date, writable", 1, st[0]);
        Files.write(new File(wc, "a.txt").toPath(), "two\n".getBytes());
        cvs.execGetFilesStatuses(new String[] {"a.txt"}, st);
        assertEquals("modified, writable", 4 | 1, st[0]);
        StringBuffer diff = new StringBuffer();
        assertEquals(0, cvs.execGetRawFileDiff("a.txt", false, false, diff));
        assertTrue(diff.toString(), diff.indexOf("< one") >= 0 && diff.indexOf("> two") >= 0);
        assertEquals(0, cvs.execCheckInFiles(new String[] {"a.txt"}, "second", false, false, false, false));
        cvs.execGetFilesStatuses(new String[] {"a.txt"}, st);
        assertEquals(1, st[0]);
        // a file deleted here is missing from the working copy
        new File(wc, "a.txt").delete();
        Vector missing = new Vector();
        cvs.execGetMissingFiles(missing);
        assertEquals("[a.txt]", missing.toString());
        assertEquals(0, cvs.execUpdateFiles(null, true, true));
        assertEquals("two\n", new String(Files.readAllBytes(new File(wc, "a.txt").toPath())));
        cvs.endSession();
    }
}
