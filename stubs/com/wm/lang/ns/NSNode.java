// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.lang.ns;

/** A node of the namespace. */
public class NSNode
{
    private final NSName name;

    public NSNode(NSName name)
    {
        this.name = name;
    }

    public NSName getNSName()
    {
        return name;
    }

    public String toString()
    {
        return name.toString();
    }
}
