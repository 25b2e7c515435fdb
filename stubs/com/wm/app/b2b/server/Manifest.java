// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server;

import com.wm.data.IData;
import com.wm.data.IDataFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/** A package manifest: properties such as publisher and version. */
public class Manifest
{
    private final Map<String, String> properties = new LinkedHashMap<String, String>();

    public void setProperty(String key, String value)
    {
        properties.put(key, value);
    }

    public IData getProperties()
    {
        IData data = IDataFactory.create();
        com.wm.data.IDataCursor cursor = data.getCursor();
        for (Map.Entry<String, String> e : properties.entrySet())
        {
            cursor.insertAfter(e.getKey(), e.getValue());
        }
        return data;
    }
}
