// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.data;

/** A position in an IData; a new cursor stands before the first pair. */
public interface IDataCursor
{
    boolean first();

    boolean first(String key);

    boolean next();

    boolean next(String key);

    boolean hasMoreData();

    void insertAfter(String key, Object value);

    boolean delete();

    String getKey();

    Object getValue();

    void destroy();
}
