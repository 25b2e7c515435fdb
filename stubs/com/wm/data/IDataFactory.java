// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.data;

import java.util.ArrayList;
import java.util.List;

public class IDataFactory
{
    public static IData create()
    {
        return new ListData();
    }

    /** Each row is {key, value}, kept in order. */
    public static IData create(Object[][] pairs)
    {
        IData data = new ListData();
        IDataCursor cursor = data.getCursor();
        for (Object[] pair : pairs)
        {
            cursor.insertAfter((String) pair[0], pair[1]);
        }
        return data;
    }

    private static class ListData implements IData
    {
        private final List<Object[]> pairs = new ArrayList<Object[]>();

        public IDataCursor getCursor()
        {
            return new Cursor();
        }

        public String toString()
        {
            StringBuilder sb = new StringBuilder("{");
            for (Object[] pair : pairs)
            {
                sb.append(sb.length() > 1 ? ", " : "").append(pair[0]).append('=').append(pair[1]);
            }
            return sb.append('}').toString();
        }

        private class Cursor implements IDataCursor
        {
            /** -1 stands before the first pair. */
            private int pos = -1;

            private boolean positioned()
            {
                return pos >= 0 && pos < pairs.size();
            }

            public boolean first()
            {
                return moveTo(0, null);
            }

            public boolean first(String key)
            {
                return moveTo(0, key);
            }

            public boolean next()
            {
                return moveTo(pos + 1, null);
            }

            public boolean next(String key)
            {
                return moveTo(pos + 1, key);
            }

            private boolean moveTo(int from, String key)
            {
                for (int i = Math.max(from, 0); i < pairs.size(); i++)
                {
                    if (key == null || key.equals(pairs.get(i)[0]))
                    {
                        pos = i;
                        return true;
                    }
                }
                return false;
            }

            public boolean hasMoreData()
            {
                return pos + 1 < pairs.size();
            }

            public void insertAfter(String key, Object value)
            {
                pos = Math.min(pos + 1, pairs.size());
                pairs.add(pos, new Object[] {key, value});
            }

            public boolean delete()
            {
                if (!positioned())
                {
                    return false;
                }
                pairs.remove(pos);
                return true;
            }

            public String getKey()
            {
                return positioned() ? (String) pairs.get(pos)[0] : null;
            }

            public Object getValue()
            {
                return positioned() ? pairs.get(pos)[1] : null;
            }

            /**
             * Does nothing in this stub, so the cursor stays usable afterwards; in the webMethods
             * IData API, destroy releases the cursor, and it should not be used again.
             */
            public void destroy()
            {
            }
        }
    }
}
