// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server;

import com.wm.app.b2b.server.mon.ISPackage;
import com.wm.app.b2b.server.mon.ISServer;

import java.io.File;

/** Server services for packages: the error log and the packages' config folders. */
public class ServerAPI
{
    public static void logError(Throwable t)
    {
        System.err.println("[ServerAPI] error " + t);
    }

    /** The config folder of a package: config/ under the package's folder. */
    public static File getPackageConfigDir(String packageName)
    {
        ISPackage pkg = ISServer.create().findPackage(packageName);
        File dir = pkg != null && pkg.getDirectory() != null ? pkg.getDirectory()
            : new File(Server.getServerDir(), "packages/" + packageName);
        return new File(dir, "config");
    }
}
