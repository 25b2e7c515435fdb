package com.wm.isextdc;

import com.wm.app.b2b.server.mon.ISMException;
import com.wm.app.b2b.server.mon.ISPort;
import com.wm.app.b2b.server.mon.InexistentPortException;
import com.wm.app.b2b.server.mon.LString;

import java.util.Date;

/**
 * IsPort class
 * Common base of the listener port beans (IsHttpPort, IsHttpsPort, IsFtpPort, IsEmailPort,
 * IsSocketPort). It holds the server's port and answers the attributes every port has; each
 * value is read live from the port on every call. The subclasses keep their own attribute maps,
 * object names and bean creation.
 * @see com.wm.app.b2b.server.mon.ISPort
 */
public abstract class IsPort
    extends ISExtDCBaseObjectBean
{
    /**
     * The server's port. Once the server no longer holds it, its getters throw
     * InexistentPortException, which is reported like any other ISMException.
     */
    private ISPort isPort;

    public IsPort(ISPort isPort) throws ISExtDCException
    {
        this.isPort = isPort;
    }

    public int getListenerPort() throws ISExtDCException
    {
        try
        {
            return isPort.getPort();
        }
        catch (ISMException e)
        {
            throw utils.isextdcException(e);
        }
    }

    public String getPackage() throws ISExtDCException
    {
        try
        {
            return isPort.getPackage();
        }
        catch (ISMException e)
        {
            throw utils.isextdcException(e);
        }
    }

    public boolean getPrimary() throws ISExtDCException
    {
        try
        {
            return isPort.isPrimary();
        }
        catch (ISMException e)
        {
            throw utils.isextdcException(e);
        }
    }

    public String getDefaultIPAccess() throws ISExtDCException
    {
        try
        {
            return isPort.getDefaultIPAccess();
        }
        catch (ISMException e)
        {
            throw utils.isextdcException(e);
        }
    }

    public String getDefaultSvcAccess() throws ISExtDCException
    {
        try
        {
            return isPort.getDefaultSvcAccess();
        }
        catch (ISMException e)
        {
            throw utils.isextdcException(e);
        }
    }

    public String[] getIPAccessList() throws ISExtDCException
    {
        try
        {
            return isPort.getIPAccessList();
        }
        catch (ISMException e)
        {
            throw utils.isextdcException(e);
        }
    }

    public String[] getSvcAccessList() throws ISExtDCException
    {
        try
        {
            return isPort.getSvcAccessList();
        }
        catch (ISMException e)
        {
            throw utils.isextdcException(e);
        }
    }

    /**
     * The port's system name. The server keeps it even for a port it no longer holds, so this
     * does not fail while the bean is alive.
     */
    public String getSystemName()
    {
        return isPort.getSystemName();
    }

    public String getDisplayName() throws ISExtDCException
    {
        try
        {
            return isPort.getDisplayName().getValue();
        }
        catch (ISMException e)
        {
            throw utils.isextdcException(e);
        }
    }

    public void setDisplayName(String displayName) throws ISExtDCException
    {
        try
        {
            isPort.setDisplayName(new LString(displayName));
        }
        catch (ISMException e)
        {
            throw utils.isextdcException(e);
        }
    }

    public String getObjectStatus() throws ISExtDCException
    {
        try
        {
            return isPort.getObjectStatus();
        }
        catch (ISMException e)
        {
            throw utils.isextdcException(e);
        }
    }

    public Date getLastStatusChange() throws ISExtDCException
    {
        try
        {
            // The long is taken as milliseconds since the epoch.
            return new Date(isPort.getLastStatusChange());
        }
        catch (ISMException e)
        {
            throw utils.isextdcException(e);
        }
    }

    /**
     * Ports have no resource bundle of their own.
     */
    public String getBeanResourceBundleName()
    {
        return null;
    }

    /**
     * Drops the server's port. The subclasses call this from their own cleanup, which declares
     * no exception, so neither does this one.
     */
    public void cleanup()
    {
        isPort = null;
    }

    /**
     * Logs a port that the server no longer holds and gives the ISExtDCException to throw for it,
     * with the message and the product, major and minor codes of the server's exception.
     */
    protected ISExtDCException portException(InexistentPortException e)
    {
        return utils.isextdcException(e);
    }

}	// class IsPort
