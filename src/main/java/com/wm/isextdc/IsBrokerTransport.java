/*
 * Wraps the server's ISBrokerCommInfo as one shared bean that exposes broker connection details as
 * named attributes. The constructor reads the display name, client IDs, broker host, broker name
 * and client group once and caches them. Status, last status change, connection state, document
 * counts and client IDs are fetched from the broker on each call. A static map from attribute name
 * to getter Method lets getAttribute call any getter by name through reflection, and
 * getAllAttributeNames fills the map when it is short. cleanup clears the map and the shared
 * instance, so the next create builds a new bean.
 */
package com.wm.isextdc;

import com.wm.app.b2b.server.mon.ISBrokerCommInfo;
import com.wm.app.b2b.server.mon.ISMException;
import com.wm.app.b2b.server.mon.LString;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;

public class IsBrokerTransport extends ISExtDCBaseObjectBean
{
	private ISBrokerCommInfo brokerComm;
	private String displayName;
	private String[] clientIDs;
	private String hostname;
	private String brokerName;
	private static IsBrokerTransport isBrokerTransport;
	/**
	 * Keys are getter names without the "get" prefix. The map holds twelve entries when complete.
	 */
	private static HashMap<String,Method> attributeMethodMap = new HashMap<String,Method>(15);
	private String clientGroup;
	private String host;
	private String port;
	

	private IsBrokerTransport() throws ISExtDCException
	{
		try
		{		
			brokerComm = ISBrokerCommInfo.create();
		    createAttributeMethodMap();
			displayName = brokerComm.getDisplayName().toString();
			clientIDs = brokerComm.getClientIDs();
			hostname = brokerComm.getBrokerHost();
			// The broker host arrives as "host:port". For example, "brk1:6849" gives index 4, the
			// host is canonicalized from "brk1", the port becomes "6849", and hostname is rebuilt
			// as the canonical host plus ":6849".
			int index = hostname.indexOf(':');
			host = utils.findCanonicalHostName(hostname.substring(0,index));
			port = hostname.substring(index+1, hostname.length());
			hostname= host+':'+port;
			brokerName = brokerComm.getBrokerName();
			clientGroup = brokerComm.getClientGroup();
		}
		catch(ISMException e)
		{
			throw (utils.isextdcException(e));
		}
	}
	
    /**
     * Builds the bean on the first call or after cleanup. Later calls return that same bean.
     */
    static IsBrokerTransport create() throws ISExtDCException
    {
        if (isBrokerTransport == null)
        {   	
        	isBrokerTransport = new IsBrokerTransport();
        }
        return isBrokerTransport;
    } 
    
    public String getHost()
    {
    	return host;
    }
    
    public String getPort()
    {
    	return port;
    }
    
    public String getDisplayName()
    {
    	return displayName;
    }
    
    public void setDisplayName(String displayName) throws ISExtDCException
    {
    	try
    	{
    		// The cached name changes only after the broker accepts the new one, so a failure
    		// keeps the old value.
    		brokerComm.setDisplayName(new LString(displayName));
    		this.displayName = displayName;
    	}
    	catch(ISMException e)
		{
			throw (utils.isextdcException(e));
		}    	    	
    }
    
    public String getObjectStatus() throws ISExtDCException
    {
		try
		{
			return brokerComm.getObjectStatus();
		}
		catch(ISMException e)
		{
			throw (utils.isextdcException(e));
		}    	    	    	
    }
	

	public Date getLastStatusChange() throws ISExtDCException
	{
	     try
		 {
	        	// The broker's long value is passed to Date, which reads it as milliseconds since
	        	// the epoch.
	        	return new Date(brokerComm.getLastStatusChange());
		 }
		 catch(ISMException e)
		 {
				throw (utils.isextdcException(e));
		 }    	    	    			
	}
	
    public String getBrokerHost()
    {
    	return hostname;
    }
    
    public String getBrokerName()
    {
    	return brokerName;
    }

    
    public String[] getClientIDs() throws ISExtDCException
    {
	     try
		 {
	        	// Refreshes the cached IDs on every call. On failure the cache is left as it was
	        	// and the exception is thrown.
	        	clientIDs = brokerComm.getClientIDs();
		 }
		 catch(ISMException e)
		 {
				throw (utils.isextdcException(e));
		 }    	    	    
	    return clientIDs;
    }
    

    public boolean getConnected() throws ISExtDCException
    {
  	     try
		 {
  	        	return brokerComm.isConnected();
		 }
		 catch(ISMException e)
		 {
				throw (utils.isextdcException(e));
		 }    	    	    
    	
    }
    
    public long getNumDocsSent() 
    {
    	return brokerComm.getNumDocsSent();
    }
    
    public long getNumDocsRecv()
    {  
    	return brokerComm.getNumDocsRecv();
    }
	
	public String getObjectName( ) throws ISExtDCException
	{
		try
		{
			// Built once and kept in the base-class field, so later calls skip the broker query.
			if(super.objectName == null)
			{
	              super.objectName = createObjectName(brokerComm.getBrokerName(),brokerComm.getBrokerHost());
			}	
		    return super.objectName;
		}
		catch(ISMException e)
		{
			throw (utils.isextdcException(e));
		}    	    	    
		
	}		

	public boolean getContainsResourceMessage() { return false; }
	public int getMessageSeverity() { return 5; }  

	public String getBeanResourceBundleName()
	{	
			return null;
	}	
	
    public static String createObjectName(String  brokerName,String brokerHostPort )throws ISExtDCException
    { 
    	 // For example, local host is1, local port 5555, broker b1 and broker host "brk1:6849"
    	 // give "com.wm.isextdc.IsBrokerTransport:host=is1,port=5555,name=b1@brk1:6849". The
    	 // broker part uses the host string exactly as passed in.
    	 return  "com.wm.isextdc.IsBrokerTransport:host="+utils.findCanonicalHostName(LocalHostName.getLocalHostName()) +",port="+utils.getLocalPortNumber()+",name="+brokerName+"@"+brokerHostPort;
    }	
	
    static void  createAttributeMethodMap()
    {
    	try
    	{
    	   // A full map has 12 entries and is not rebuilt. A partial map is refilled, and put
    	   // overwrites the entries already there.
    	   if(attributeMethodMap.size() == 12)
    	   {
    		   return ;
    	   }
    	   // If a getter cannot be found, the error is logged and the remaining puts are skipped,
    	   // which leaves the map partial.
    	   Class<?> isClass = Class.forName("com.wm.isextdc.IsBrokerTransport");
    	   attributeMethodMap.put("ContainsResourceMessage",isClass.getMethod("getContainsResourceMessage",(Class[])null));
    	   attributeMethodMap.put("MessageSeverity",isClass.getMethod("getMessageSeverity",(Class[])null));
    	   attributeMethodMap.put("DisplayName",isClass.getMethod("getDisplayName",(Class[])null));
    	   attributeMethodMap.put("ObjectStatus",isClass.getMethod("getObjectStatus",(Class[])null));
    	   attributeMethodMap.put("LastStatusChange",isClass.getMethod("getLastStatusChange",(Class[])null));
    	   attributeMethodMap.put("BrokerHost",isClass.getMethod("getBrokerHost",(Class[])null));
    	   attributeMethodMap.put("BrokerName",isClass.getMethod("getBrokerName",(Class[])null));
    	   attributeMethodMap.put("ClientGroup",isClass.getMethod("getClientGroup",(Class[])null));
    	   attributeMethodMap.put("ClientIDs",isClass.getMethod("getClientIDs",(Class[])null));
    	   attributeMethodMap.put("Connected",isClass.getMethod("getConnected",(Class[])null));
    	   attributeMethodMap.put("NumDocsSent",isClass.getMethod("getNumDocsSent",(Class[])null));
    	   attributeMethodMap.put("NumDocsRecv",isClass.getMethod("getNumDocsRecv",(Class[])null));
    	}
		catch(ClassNotFoundException e)
		{
			ISExtLogging.logError(e);
		}		
    	catch(NoSuchMethodException e)
    	{
    		ISExtLogging.logError(e);
    	}
    }	
    
    public String getClientGroup()
    {
    	return clientGroup;
    }
    
    public void cleanup() throws ISExtDCException
    {
    	// The map is static, so clearing it affects every user of the class; getAllAttributeNames
    	// refills it. The next create builds a new bean, with a new broker connection.
    	attributeMethodMap.clear();
    	brokerComm = null;
    	clientIDs = null;
    	isBrokerTransport = null;
    }     
  	public static String[] getAllAttributeNames()
  	{
  		// Refills the map when it holds fewer than 10 entries, for example after cleanup has
  		// cleared it. Names come back in HashMap order.
  		if(attributeMethodMap.size() < 10)
  		{
  			createAttributeMethodMap();
  		}
  		return attributeMethodMap.keySet().toArray(new String[0]);
  	}  	

    public Object getAttribute(String attribute)
    {  	
       try
       {
    	  // An unknown name gives null. Any failure inside the getter reaches the catch through
    	  // invoke, is logged, and also gives null.
    	  Method attributeMethod = attributeMethodMap.get(attribute);
    	  if(attributeMethod == null)
    	  {
    		  return null;	  
    	  }  
    	  return attributeMethod.invoke(this, (Object[])null);
       }
	   catch(Exception e)
	   {	
		    ISExtLogging.logError(e);
	   }
	   return null;
    }
  	
  	public Method getAttributeMethod(String attributeName)
  	{
  		return attributeMethodMap.get(attributeName);
  	}
  	
  	public String getAttributeMethodName(String attributeName)
  	{
  		// Expects the name to be in the map, since getName is called on the looked-up entry
  		// directly.
  		return attributeMethodMap.get(attributeName).getName();
  	}    
}
