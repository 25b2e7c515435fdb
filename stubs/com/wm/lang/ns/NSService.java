// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.lang.ns;

/** A service node: its package and its service type. */
public class NSService extends NSNode
{
    private final NSPackage pkg;
    private final NSServiceType type;

    public NSService(NSName name, NSPackage pkg, NSServiceType type)
    {
        super(name);
        this.pkg = pkg;
        this.type = type;
    }

    public NSPackage getPackage()
    {
        return pkg;
    }

    public NSServiceType getServiceType()
    {
        return type;
    }
}
