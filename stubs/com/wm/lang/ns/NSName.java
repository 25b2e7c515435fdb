// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.lang.ns;

/** A namespace name such as "folder.sub:service". */
public class NSName
{
    private final String name;

    private NSName(String name)
    {
        this.name = name;
    }

    public static NSName create(String name)
    {
        return new NSName(name);
    }

    /** The folder part, before the colon. */
    public String getInterfaceName()
    {
        int colon = name.indexOf(':');
        return colon < 0 ? name : name.substring(0, colon);
    }

    /** The node part, after the colon. */
    public String getNodeName()
    {
        return name.substring(name.indexOf(':') + 1);
    }

    public String toString()
    {
        return name;
    }

    public boolean equals(Object o)
    {
        return o instanceof NSName && name.equals(((NSName) o).name);
    }

    public int hashCode()
    {
        return name.hashCode();
    }
}
