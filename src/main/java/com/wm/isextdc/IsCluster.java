/*
 * Represents the server's cluster as a bean with two attributes, cluster status and server count.
 * Both are computed on each call by invoking the wm.server.query:getClusterSettings service and
 * reading fields chosen by the server version that utils.compareVersions ranks. A static map of
 * the two getter Methods, filled on first construction, lets getAttribute call them by name
 * through reflection. The display name is fixed to empty and the last status change is null.
 * Nothing is cached except the most recent status string.
 */
package com.wm.isextdc;

import com.wm.app.b2b.client.ServiceException;
import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.mon.ISServer;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.lang.ns.NSName;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;

public class IsCluster extends ISExtDCBaseObjectBean
{
	/**
	 * Overwritten by every getObjectStatus call.
	 */
	private String objectStatus;
	private static HashMap<String,Method> attributeMethodMap = new HashMap<String,Method>(2);
	
    public IsCluster()
    {
    	createAttributeMethodMap();  	
    }
    
	@Override
	public void setDisplayName(String displayName) throws ISExtDCException
	{
	 //do nothing
	}

	
	@Override
	public String getDisplayName() throws ISExtDCException
	{
		return "";
	}
	
	
    public static String createObjectName(String name )throws ISExtDCException
    {
    	return  "com.wm.isextdc.IsCluster:name="+name ;
    }	  
   
    /**
     * Returns a new bean on each call. Only the method map is shared between beans.
     */
    static IsCluster createBean() throws ISExtDCException
    {
    	return new IsCluster();
    }

    public int getNumberOfServers()
    {
   	  try
      {
   		  NSName srvc =  NSName.create("wm.server.query:getClusterSettings");
   		  IData clusterSettingInfo = Service.doInvoke(srvc, IDataFactory.create());
   		  IDataCursor clusterSettingCur = clusterSettingInfo.getCursor();
   		  int numberOfServers = 0;	
   		 
   		   
   		  ISServer isServer = IntegrationServer.getISServer();
		  String version= isServer.getVersion();
		   
	   	   
   		  // For versions from 8.2.2 up to but not including 9.0.0, an EHCACHE cache type reports 0
   		  // servers before the host list is read.
   		  if((utils.compareVersions(version, "8.2.2") >= 0) && (utils.compareVersions(version, "9.0.0") <0 ))
   		  {
   			  if(clusterSettingCur.first("cacheType"))
   			  {
   				  if((clusterSettingCur.getValue()).toString().equalsIgnoreCase("EHCACHE"))
   				  {
   					  return numberOfServers;
   				  }
	   		   }   
   		  }	  
   		  // Otherwise the count is the length of the "hosts" array, so three hosts give 3 and a
   		  // missing field gives 0.
   		  if(clusterSettingCur.first("hosts")== true)
   		  {
   	   		 IData[] hosts = (IData[])clusterSettingCur.getValue();
   	   		 numberOfServers=hosts.length;
   		  }
   		  return numberOfServers;
   	  }
   	  catch (ServiceException e) 
   	  {
   		e.printStackTrace();
   		ISExtLogging.logError(e);
   	  }
   	  catch (Exception e) 
   	  {
   		  e.printStackTrace();	
   		  ISExtLogging.logError(e);
   	  }   	 
   	  // Reached only after an exception, so a failed service call also reports 0.
   	  return 0;
    }    
 

    public String getObjectStatus()
    {
    	String clusterStateString = "";
    	try
    	{
    		 NSName srvc =  NSName.create("wm.server.query:getClusterSettings");
    		 IData clusterSettingInfo = Service.doInvoke(srvc, IDataFactory.create());
    		 IDataCursor clusterSettingCur = clusterSettingInfo.getCursor();
    		 
    		 ISServer isServer = IntegrationServer.getISServer();
    		 String version= isServer.getVersion();
    		 
    		 //IS 9 
    		 if(utils.compareVersions(version, "9.0.0") >= 0)
    		 {
    		   // From 9.0.0 on, the currentlyClustered value is read directly.
    		   if(clusterSettingCur.first("currentlyClustered") == true)
    		   {
    			   clusterStateString = clusterSettingCur.getValue().toString();
    		   }
    		 }
    		 //IS 8.2.2
    		 else if((utils.compareVersions(version, "8.2.2") >= 0) && (utils.compareVersions(version, "9.0.0") <0 ))
    		 {
    			 // From 8.2.2 up to 9.0.0, currentlyClustered is read only for the COHERENCE cache
    			 // type. Any other type leaves the string empty, which ends as FAILED.
    			 if(clusterSettingCur.first("cacheType"))
    			 {
    				 if((clusterSettingCur.getValue()).toString().equalsIgnoreCase("COHERENCE"))
    				 {
    					 if(clusterSettingCur.first("currentlyClustered") == true)
    					 {
    						 clusterStateString = clusterSettingCur.getValue().toString();
    					 }
    				 }   
    			 }
    		 }
    		 else if((utils.compareVersions(version, "8.0.1") >= 0) && (utils.compareVersions(version, "8.2.2") < 0 ))   			
    		 {
    			 // From 8.0.1 up to 8.2.2, currentlyClustered is read directly.
    			 if(clusterSettingCur.first("currentlyClustered") == true)
    			 {
        			 clusterStateString = clusterSettingCur.getValue().toString();
    			 }
    		 }
    		 else if(utils.compareVersions(version, "8.0.1") < 0)  			
    		 {
    			 
    			 // Below 8.0.1 the flag is read from the clusterAware field instead.
    			 if(clusterSettingCur.first("clusterAware") == true)
    			 {
        			 clusterStateString = clusterSettingCur.getValue().toString();
    			 }
    		 }
    	}
        catch (ServiceException e) 
    	{
    		e.printStackTrace();
    		ISExtLogging.logError(e);
    	}
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    	    ISExtLogging.logError(e);
    	}
    	    
    	// Only a value whose text is "true", in any letter case, gives OPERATIONAL. A missing
    	// field, any other value or a service failure all give FAILED.
    	if(clusterStateString.equalsIgnoreCase("true"))
    	{
    		objectStatus = "OPERATIONAL" ;
    	}
    	else
    	{
    		objectStatus = "FAILED" ;
    	}
    	
    	return objectStatus;
    }
    
    static void createAttributeMethodMap()
    {
      	try
      	{
      	   // The map is complete at two entries, so later constructions skip the reflection
      	   // lookups.
      	   if(attributeMethodMap.size() == 2)
      	   {
      		   return ;
      	   }
      	   Class<?> isClass = Class.forName("com.wm.isextdc.IsCluster");
      	   attributeMethodMap.put("ObjectStatus",isClass.getMethod("getObjectStatus",(Class[])null));
      	   attributeMethodMap.put("NumberOfServers",isClass.getMethod("getNumberOfServers",(Class[])null));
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
    public void cleanup() throws ISExtDCException
    {
    	// The map is static and shared by every IsCluster instance, so it is left as it is.
    }
    
    public Object getAttribute(String attributeName)
    {
    	try
    	{
    		// An unknown name gives null. A failure inside the getter is logged and also gives
    		// null.
    		Method attributeMethod = attributeMethodMap.get(attributeName);
    		if(attributeMethod == null )
    		{
    			return null ;
    		}	
    		return attributeMethod.invoke(this,(Object[])null);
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


	public String getBeanResourceBundleName()
	{	
			return null;
	}	
	
	public Date getLastStatusChange() throws ISExtDCException
	{
		return null;
	}


}
