// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.util;

import com.wm.data.IData;

/** An older pipeline form that wraps an IData. */
public class Values
{
    private final IData data;

    public Values(IData data)
    {
        this.data = data;
    }

    public IData getIData()
    {
        return data;
    }
}
