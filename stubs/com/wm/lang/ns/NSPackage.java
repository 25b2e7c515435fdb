// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.lang.ns;

/** The package a namespace node belongs to. */
public class NSPackage
{
    private final String name;

    public NSPackage(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
