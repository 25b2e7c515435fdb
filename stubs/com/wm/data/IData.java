// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.data;

/** An ordered list of key/value pairs; keys may repeat. */
public interface IData
{
    IDataCursor getCursor();
}
