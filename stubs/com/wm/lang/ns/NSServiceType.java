// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.lang.ns;

/** A service type such as "flow/default", "java/unknown" or "AdapterService/unknown". */
public class NSServiceType
{
    private final String value;

    private NSServiceType(String value)
    {
        this.value = value;
    }

    public static NSServiceType create(String value)
    {
        return new NSServiceType(value);
    }

    public String getValue()
    {
        return value;
    }
}
