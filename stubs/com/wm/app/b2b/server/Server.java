// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server;

import com.wm.util.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The server's folders and configuration file. The server folder is the system property
 * watt.stub.serverDir, by default target/stub-server.
 */
public class Server
{
    public static File getServerDir()
    {
        return new File(System.getProperty("watt.stub.serverDir", "target/stub-server"));
    }

    public static File getConfDir()
    {
        File dir = new File(getServerDir(), "config");
        dir.mkdirs();
        return dir;
    }

    /** Writes the configuration properties to config/server.cnf. */
    public static void saveConfiguration() throws IOException
    {
        OutputStream out = new FileOutputStream(new File(getConfDir(), "server.cnf"));
        try
        {
            Config.getProperties().store(out, "server configuration");
        }
        finally
        {
            out.close();
        }
    }
}
