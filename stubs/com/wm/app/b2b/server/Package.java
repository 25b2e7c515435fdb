// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server;

import com.wm.lang.ns.NSPackage;

/** A package as the package manager holds it, with its manifest. */
public class Package extends NSPackage
{
    private final Manifest manifest = new Manifest();

    public Package(String name)
    {
        super(name);
    }

    public Manifest getManifest()
    {
        return manifest;
    }
}
