/*
 * Keeps two static tables, one from object names to monitored bean instances and one from package
 * names to their PackageInformation, reached through a single shared instance. Each package
 * registers its monitorable class types. An object name is matched to a package by comparing the
 * class type utils.getObjectClassType derives from the name against each package's types.
 * Unregistering a package removes and cleans up every monitored bean whose class type that package
 * lists, then cleans up the package itself. The tables stay null until the first create or get
 * call builds the instance. cleanup empties both tables and drops the instance, so the next call
 * builds fresh tables.
 */
package com.wm.isextdc;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public final class ISResourceManager
{
	/**
	 * Null until createISResourceManager or getResourceManager first runs, and null again after
	 * cleanup.
	 */
	private static ISResourceManager resourceManager;

	/**
	 * Values are treated as ISExtDCBaseObjectBean when their package is unregistered.
	 */
	private static Hashtable<String,Object> monitoredComponentMap;
	private static Hashtable<String,PackageInformation> registeredPackageMap;
	
	
	/**
	 * Assigns the static tables, so each construction replaces the tables any earlier instance
	 * held.
	 */
	private ISResourceManager()
	{
		monitoredComponentMap = new Hashtable<String,Object>(20);
		registeredPackageMap = new Hashtable<String,PackageInformation>(5);

	}
	
	/**
	 * Returns the existing instance or builds one, exactly like getResourceManager.
	 */
	public static ISResourceManager createISResourceManager()
	{
		if(resourceManager != null)
		{	
			return resourceManager;
		}	
		resourceManager = new ISResourceManager();
		return resourceManager;		
			
	}
	
	public static ISResourceManager getResourceManager()
	{
		if(resourceManager == null)
		{
			resourceManager = new ISResourceManager();
		}	
		return resourceManager;			
	}	
	
	public void registerPackage(String packageName,PackageInformation packageInformation )
	{
		// Registering the same name again replaces the earlier PackageInformation without cleaning
		// it up.
		registeredPackageMap.put(packageName, packageInformation);
		ISExtLogging.logVerbose("Register Package " + packageName);
	}	
	
	/**
	 * Walks packages in Hashtable key order and returns the first one whose monitorable types
	 * contain the object's class type, or null if none does. If two packages list the same type,
	 * that key order decides which one is returned.
	 */
	public String getPackageNameObjectNameBelong2(String objectName)
	{
		Iterator<String> pkgIter = registeredPackageMap.keySet().iterator();
		while(pkgIter.hasNext())
		{
			String packageName = pkgIter.next();
			Collection<?> allMonitorableObjectClasses = registeredPackageMap.get(packageName).getAllMonitorableClassTypes();
			if( allMonitorableObjectClasses.contains( utils.getObjectClassType(objectName)))
			{
				return packageName;
			}
		}
		return null;
	}	
	
	public String getGetAttributesMethodFolderName(String packageName)
	{
		// An unregistered package gives null here, as in the other per-package lookups below.
		if(registeredPackageMap.containsKey(packageName))
			return registeredPackageMap.get(packageName).getGetAttributesMethodFolderName();
		return null;
	}
	
	public String getGetModelMethodFolderName(String packageName)
	{
		if(registeredPackageMap.containsKey(packageName))
			return registeredPackageMap.get(packageName).getGetModelMethodFolderName();
		return null;
	}	
	
	public void unregisterPackage(String packageName) throws ISExtDCException
	{
		ISExtLogging.logVerbose("unregisterPackage " + packageName + " and its registered services");
		// remove gives null for an unknown package, and then nothing else happens.
		PackageInformation packageInformation = registeredPackageMap.remove(packageName);
		Collection<?> classTypes = null;
		if(packageInformation != null )
		{
			classTypes = packageInformation.getAllMonitorableClassTypes();
			//and also cleanup all services belonging to it
			Set<String> objectNameSet = monitoredComponentMap.keySet();
			Iterator<String> iter = objectNameSet.iterator();
			while(iter.hasNext())
			{
				String objectName = iter.next();
				if( classTypes.contains(utils.getObjectClassType(objectName)))
				{
					ISExtDCBaseObjectBean removedObjInstance = (ISExtDCBaseObjectBean)monitoredComponentMap.get(objectName);
					// Removing through the iterator keeps the key-set walk valid, and the bean is
					// cleaned up only after it has left the map.
					iter.remove();
					removedObjInstance.cleanup();
				}	
			}				
			packageInformation.cleanup();
		}
		
	}	
	
	public void registerObject(String objectName,Object objectBean )
	{
		monitoredComponentMap.put(objectName, objectBean);		
	}	

	public Object unregisterObject(String objectName)
	{
		return monitoredComponentMap.remove(objectName);		
	}
	
	public Object getRegisteredObjectInstance(String objectName)
	{
		return monitoredComponentMap.get(objectName);
	}
	
	public boolean isRegisteredObject(Object objectBean)
	{
		// Hashtable.contains tests values, not keys, so this asks whether the bean is registered
		// under any name, compared by equals.
		return monitoredComponentMap.contains(objectBean);
	}
	
	public boolean isRegisteredObjectName(String objectName)
	{
		// Hashtable.containsKey throws NullPointerException on a null key, so null is answered
		// here first.
		if(objectName == null)
		{
			return false;
		}	
		return monitoredComponentMap.containsKey(objectName);
	}

	public String getMethodNameForGetAttribues(String packageName)
	{
		if(registeredPackageMap.containsKey(packageName))
			return registeredPackageMap.get(packageName).getGetAttributesMethodName();
		return null;
	}
	
	public String getMethodNameForGetModel(String packageName)
	{
		if(registeredPackageMap.containsKey(packageName))
			return registeredPackageMap.get(packageName).getGetModelMethodName();
		return null;
	}

	/**
	 * Monitored beans are dropped without their own cleanup. Then each package is cleaned up, and
	 * finally the tables are emptied and the instance cleared. If a package cleanup throws, the
	 * rest stay registered and the instance stays set.
	 */
	void cleanup() throws ISExtDCException
	{
		monitoredComponentMap.clear();
		Iterator<String> pkgIter = registeredPackageMap.keySet().iterator();
		while(pkgIter.hasNext())
		{
			String packageName = pkgIter.next();
			PackageInformation packageInformation = registeredPackageMap.get(packageName);
			packageInformation.cleanup();				
		}			
		registeredPackageMap.clear();
		resourceManager = null;
	}	

	public Hashtable<String,PackageInformation> getRegisteredPackageMap()
	{
		// Returns the live table, so changes made through it change the manager's registrations.
		return registeredPackageMap;
	}		
	
	
}
