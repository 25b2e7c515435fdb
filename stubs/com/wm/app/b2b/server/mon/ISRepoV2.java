// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.mon;

/** A repository server the server uses (servers below 7.1), file system or JDBC based. */
public class ISRepoV2
{
    private final String systemName;
    private final String host;
    private final int serverPort;
    private final String repoConfigPath;
    private final String repoDBDriver;
    private final String repoDBUrl;
    private final String repoDBUser;
    private final boolean primary;
    private String displayName;
    private String status = "OPERATIONAL";
    private long lastStatusChange = System.currentTimeMillis();
    private boolean enabled = true;

    /** A file system based repository when repoDBUrl is null, otherwise a JDBC one. */
    public ISRepoV2(String systemName, String host, int serverPort, boolean primary, String repoConfigPath,
        String repoDBDriver, String repoDBUrl, String repoDBUser)
    {
        this.systemName = systemName;
        this.host = host;
        this.serverPort = serverPort;
        this.primary = primary;
        this.repoConfigPath = repoConfigPath;
        this.repoDBDriver = repoDBDriver;
        this.repoDBUrl = repoDBUrl;
        this.repoDBUser = repoDBUser;
        displayName = systemName;
    }

    private void check() throws ISMException
    {
        if (!ISServer.create().holds(this))
        {
            throw new ResourceAccessException("Repository server " + systemName + " does not exist");
        }
    }

    public String getSystemName() throws ISMException
    {
        check();
        return systemName;
    }

    public LString getDisplayName() throws ISMException
    {
        check();
        return new LString(displayName);
    }

    public void setDisplayName(LString name) throws ISMException
    {
        check();
        displayName = name.getValue();
    }

    public LString getProductResourceName() throws ISMException
    {
        check();
        return new LString("Repository Server");
    }

    public LString getProductSuiteName() throws ISMException
    {
        check();
        return new LString("Integration Server");
    }

    public LString getCommandLine() throws ISMException
    {
        check();
        return new LString("repo -host " + host + " -port " + serverPort);
    }

    public String getHost() throws ISMException
    {
        check();
        return host;
    }

    public String getPatchLevel() throws ISMException
    {
        check();
        return "0";
    }

    public String getVendor() throws ISMException
    {
        check();
        return "Integration Server";
    }

    public String getVersion() throws ISMException
    {
        check();
        return ISServer.create().getVersion();
    }

    public String getObjectStatus() throws ISMException
    {
        check();
        return status;
    }

    private void setStatus(String status, boolean enabled)
    {
        this.status = status;
        this.enabled = enabled;
        lastStatusChange = System.currentTimeMillis();
    }

    public void start() throws ISMException
    {
        check();
        setStatus("OPERATIONAL", true);
    }

    public void restart() throws ISMException
    {
        start();
    }

    public void stop() throws ISMException
    {
        check();
        setStatus("INACTIVE", false);
    }

    public int getServerPort() throws ISMException
    {
        check();
        return serverPort;
    }

    public boolean getEnabled()
    {
        return enabled;
    }

    public long getLastStatusChange()
    {
        return lastStatusChange;
    }

    public String getRepoConfigPath() throws ISMException
    {
        check();
        return repoConfigPath;
    }

    public String getRepoDBDriver() throws ISMException
    {
        check();
        return repoDBDriver;
    }

    public String getRepoDBUrl() throws ISMException
    {
        check();
        return repoDBUrl;
    }

    public String getRepoDBUser() throws ISMException
    {
        check();
        return repoDBUser;
    }

    public boolean isRepoFileSystemBased() throws ISMException
    {
        check();
        return repoDBUrl == null;
    }

    public boolean isPrimaryServer() throws ISMException
    {
        check();
        return primary;
    }
}
