package installation;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import java.util.Hashtable;

/** Test launcher: runs one installer action (args: class name, install dir) in its own process. */
public class RunInstallerAction {
    public static void main(String[] args) throws Exception {
        Hashtable vars = new Hashtable();
        vars.put("USER_INSTALL_DIR", args[1]);
        ((CustomCodeAction) Class.forName(args[0]).getDeclaredConstructor().newInstance()).install(new InstallerProxy(vars));
    }
}
