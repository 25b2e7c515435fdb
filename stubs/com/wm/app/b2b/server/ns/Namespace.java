// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.ns;

import com.wm.app.b2b.server.mon.ISServer;
import com.wm.app.b2b.server.mon.ISService;
import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSNode;

/** The server's namespace: the services of its packages, by name. */
public class Namespace
{
    private static final Namespace CURRENT = new Namespace();

    public static Namespace current()
    {
        return CURRENT;
    }

    /** The node of that name, or null. */
    public NSNode getNode(NSName name)
    {
        ISService service = ISServer.create().findService(name.toString());
        return service == null ? null : service.getNode();
    }
}
