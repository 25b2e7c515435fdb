/*
 * Abstract base for monitored objects. Subclasses supply status, last status change, display name,
 * attribute lookup by name and cleanup. The base keeps the object name and the default class
 * loader for the bean's resource bundle. GetAttributes calls getAttribute on these beans for
 * object types that have no indexed lookup.
 */
package com.wm.isextdc;

import java.lang.reflect.Method;
import java.util.Date;

public abstract class ISExtDCBaseObjectBean {
	
	/**
	 * Never assigned here; getObjectName returns whatever a subclass stores, or null if it stores
	 * nothing.
	 */
	protected String objectName;
	
	public static final String STATUS_OPERATIONAL = "OPERATIONAL";
	public static final String STATUS_FAILED = "FAILED";
	public static final String STATUS_INACTIVE = "INACTIVE";
	public static final String STATUS_UNKNOWN = "UNKNOWN";

	static String STATUS_STARTING = "STARTING";
	static String STATUS_STOPPING = "STOPPING";
	static String STATUS_STOPPED = "STOPPED";

	public abstract String getObjectStatus() throws ISExtDCException;

	public abstract Date getLastStatusChange() throws ISExtDCException;

	public abstract String getDisplayName() throws ISExtDCException;
	

	public abstract void setDisplayName(String value) throws ISExtDCException;

	public String getObjectName() throws ISExtDCException {
		return this.objectName;
	};
	

	
	public abstract Method getAttributeMethod(String attributeName);
	public abstract String getAttributeMethodName(String attributeName);

	
	public abstract String getBeanResourceBundleName();
	/**
	 * getClass() resolves to the concrete subclass at runtime, so the loader is the subclass's
	 * loader, not this base class's.
	 */
	public  ClassLoader getBeanResourceBundleLoader (){
		return this.getClass().getClassLoader(); // default
	}
	
	public abstract void cleanup() throws ISExtDCException;

	

	public abstract Object getAttribute(String attributeName);

}
