// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/** The ACL groups that guard namespace folders: list (browse), read, write and execute. */
public class ACLManager
{
    private static final Properties ACLS = new Properties();

    public static void setBrowseAclGroup(String node, String group)
    {
        ACLS.setProperty(node + ".browse", group);
    }

    public static void setReadAclGroup(String node, String group)
    {
        ACLS.setProperty(node + ".read", group);
    }

    public static void setWriteAclGroup(String node, String group)
    {
        ACLS.setProperty(node + ".write", group);
    }

    /** The execute ACL. */
    public static void setAclGroup(String node, String group)
    {
        ACLS.setProperty(node + ".execute", group);
    }

    public static String getAclGroup(String node, String access)
    {
        return ACLS.getProperty(node + "." + access);
    }

    public static void saveAclMap(File file) throws IOException
    {
        OutputStream out = new FileOutputStream(file);
        try
        {
            ACLS.store(out, "ACL map");
        }
        finally
        {
            out.close();
        }
    }
}
