// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.mon;

/**
 * The server's connection to a broker: INACTIVE while none is configured, OPERATIONAL while
 * connected, FAILED while configured but not connected.
 */
public class ISBrokerCommInfo
{
    private static final ISBrokerCommInfo INFO = new ISBrokerCommInfo();

    private String brokerName;
    private String brokerHost;
    private String clientGroup;
    private String[] clientIDs = new String[0];
    private String displayName = "Broker";
    private boolean connected;
    private long numDocsSent;
    private long numDocsRecv;
    private long lastStatusChange = System.currentTimeMillis();

    public static ISBrokerCommInfo create()
    {
        return INFO;
    }

    /** Configures the broker connection; brokerHost is "host:port". */
    public synchronized void configure(String brokerName, String brokerHost, String clientGroup, String[] clientIDs)
    {
        this.brokerName = brokerName;
        this.brokerHost = brokerHost;
        this.clientGroup = clientGroup;
        this.clientIDs = clientIDs;
        lastStatusChange = System.currentTimeMillis();
    }

    public synchronized void setConnected(boolean connected)
    {
        this.connected = connected;
        lastStatusChange = System.currentTimeMillis();
    }

    /** Counts documents published to and received from the broker. */
    public synchronized void countDocuments(long sent, long received)
    {
        numDocsSent += sent;
        numDocsRecv += received;
    }

    public synchronized String getObjectStatus() throws ISMException
    {
        if (brokerName == null)
        {
            return "INACTIVE";
        }
        return connected ? "OPERATIONAL" : "FAILED";
    }

    public synchronized String getBrokerName() throws ISMException
    {
        return brokerName;
    }

    public synchronized String getBrokerHost() throws ISMException
    {
        return brokerHost;
    }

    public synchronized String getClientGroup() throws ISMException
    {
        return clientGroup;
    }

    public synchronized String[] getClientIDs() throws ISMException
    {
        return clientIDs;
    }

    public synchronized LString getDisplayName() throws ISMException
    {
        return new LString(displayName);
    }

    public synchronized void setDisplayName(LString name) throws ISMException
    {
        displayName = name.getValue();
    }

    public synchronized long getLastStatusChange() throws ISMException
    {
        return lastStatusChange;
    }

    public synchronized boolean isConnected() throws ISMException
    {
        return connected;
    }

    public synchronized long getNumDocsSent()
    {
        return numDocsSent;
    }

    public synchronized long getNumDocsRecv()
    {
        return numDocsRecv;
    }
}
