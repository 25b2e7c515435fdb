package com.wm.isextdc;

import com.wm.app.b2b.server.ACLManager;
import com.wm.app.b2b.server.Server;
import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.util.Config;

import java.io.File;
import java.io.IOException;

/**
 * This class provides services for installing and uninstalling the package.It
 * can also initialize the package
 */
public final class config
{
    /**
     * Holds CONFIG_VERSION as decimal text such as "1.0", which setup reads back on every package
     * load.
     */
    static final String VERSION_PROPERTY = "watt.com.wm.isextdc.configVersion";
    /**
     * Raising this makes setup run install again on any server whose stored version is lower.
     */
    static final double CONFIG_VERSION = 1.0;

    /**
     * The Integration Server invokes this service when the package is installed
     * on the server. It performs setup tasks that only need to be done at
     * installation time.
     * 
     * @param pipeline
     * @throws ServiceException
     */
    public static final void install(IData pipeline) throws ServiceException
    {
        // make the Administrators group the only ACL group that can browse and
        // access elements from the com.wm.isextdc folder
        ACLManager.setBrowseAclGroup("com.wm.isextdc", "Administrators");
        // Read, write and execute access to the folder also go to Administrators only.
        ACLManager.setReadAclGroup("com.wm.isextdc", "Administrators");
        ACLManager.setWriteAclGroup("com.wm.isextdc", "Administrators");
        ACLManager.setAclGroup("com.wm.isextdc", "Administrators");

        // The ACL map is written before the version property is stored. If this write fails, no
        // version is recorded and the next load tries install again.
        try
        {
            // Save our new settings to the ACL map for the server.
            ACLManager.saveAclMap(new File(Server.getConfDir(), "aclmap_sm.cnf"));
        }
        catch (java.io.IOException ex)
        {
            ISExtLogging.logError(ex);
            throw new ServiceException(ex);
        }

        // save the new configuration setting as properties
        Config.setProperty(VERSION_PROPERTY, Double.toString(CONFIG_VERSION));
        // Persisting the version stops setup from repeating install on later loads.
        saveConfiguration();
    }

    /**
     * The Integration Server invokes this service when the package is
     * uninstalled from the server. It performs cleanup tasks that only need to
     * be done at uninstallation time.
     * 
     * @param pipeline
     * @throws ServiceException
     */
    public static final void uninstall(IData pipeline) throws ServiceException
    {
        // clear the configuration version property
        Config.setProperty(VERSION_PROPERTY, null);
        // With the property cleared, a later setup treats the package as never configured and runs
        // install again.
        saveConfiguration();
    }

    /**
     * Persists the server configuration
     * 
     * @throws ServiceException
     */
    private static void saveConfiguration() throws ServiceException
    {
        try
        {
            Server.saveConfiguration();
        }
        catch (IOException ex)
        {
            ISExtLogging.logError(ex);
            throw new ServiceException(ex);
        }
    }

    /**
     * Called at package load time to perform remaining service set up tasks. In
     * this process overrides are done for server ACL groups
     * 
     * @throws ServiceException
     */
    static void setup() throws ServiceException
    {
        // We need to see if this version of the package has been
        // previously configured and, if not, take care of that.

        // get the last installed configuration version, if any
        String versionString = Config.getProperty(VERSION_PROPERTY);
        // A missing or unparsable version stays 0, which is below CONFIG_VERSION, so install runs.
        double version = 0;
        if (versionString != null)
        {
            try
            {
                version = Double.valueOf(versionString);
            }
            catch (NumberFormatException ex)
            {
                // Ignore, version contains garbage
            }
        }

        // If no installed version or an older one, reconfigure the package.
        if (version < CONFIG_VERSION)
        {
            // install never reads its pipeline, so null is enough here.
            install(null);
        }
    }
}
