// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server;

import com.wm.app.b2b.server.mon.ISPackage;
import com.wm.app.b2b.server.mon.ISServer;

/** The server's packages, by name; null for a package the server does not hold. */
public class PackageManager
{
    public static Package getPackage(String name)
    {
        ISPackage pkg = ISServer.create().findPackage(name);
        return pkg == null ? null : pkg.getPackage();
    }
}
