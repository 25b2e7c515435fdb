/*
 * Shared constants for the monitoring code: a monitoring property key and its two values, request
 * parameter names, response and notification field names, names of Integration Server services for
 * scheduler, cluster and host data with the keys of their results, and object status labels. Each
 * status label also has an integer code, and getObjectStatus turns a label into its code. The
 * class holds no instance state; its members are used statically.
 */
package com.wm.isextdc;

public class DefaultDefines {


	public final static String ISDCMONITORED_PROPERTY = "watt.com.wm.isextdc.monitored";
	public final static String MONITORED_FALSE = "false";
	public final static String MONITORED_TRUE = "true";
	

    // Default timeout value
    public static long defaultTimeOut = 10000;
    
  
	// standard parameters
	public final static String Host = "Host";
	public final static String HostName = "HostName";
	public final static String ObjectName = "ObjectName";
	public final static String includeSystemPackages = "includeSystemPackages";
	public final static String model = "model";
	public final static String objectname = "objectname";
	public final static String contains = "contains";
	public final static String attributename = "attributename";
	public final static String attributevalue = "attributevalue";

	//Responses
	public final static String OBJECTNAMES = "ObjectNames";
	public final static String ATTRIBUTES = "Attributes"; 
	public final static String AssetDimension = "AssetDimension";
	public final static String ObjectStatus = "ObjectStatus";
	
	public final static String getPartialModel = "getPartialModel";
	public final static String ClusterModel = "ClusterModel";
	
	public final static String NOTIFICATIONS = "notifications";
	public final static String NOTIFICATION_TYPE = "notifType";
	public final static String NOTIFICATION_SOURCE = "notifSource";
	public final static String NOTIFICATION_TIMESTAMP = "notifTimestamp";
	public final static String NOTIFICATION_SEVERITY = "severity";
	public final static String NOTIFICATION_ORIGOBJECT = "origObject";
	public final static String NOTIFICATION_MESSAGES = "messages";
	public final static String NOTIFICATION_CORRECTIVEMESSAGE = "correctiveMessage";
	public final static String NOTIFICATION_CONFIGFILE = "queue.cfg";
	public final static String MAXQUEUELENGTH = "MaxNotificationQueueLength";
	public final static String ONLYSENDMONITOREDOBJECTNOTIFICATION = "OnlySendMonitoredObjectNotification";
	public final static int JOURNALLOGFILTERLEVEL = 4;
	public static final String JOURNALLOGFILTERLABEL = "journalLogFilterLevel";
  /**
   * Integration Server service names written in folder:service form, as needed to build a service
   * name before invoking it.
   */
  public final static String SCHEDULER_SERVICE_GETTASKID = "pub.scheduler:getTaskIDs";
  public final static String SCHEDULER_SERVICE_GETTASKINFO = "pub.scheduler:getTaskInfo";
  public final static String SCHEDULER_SERVICE_GETSTATE = "wm.server.schedule:getSchedulerState";
  public final static String taskIDs = "taskIDs";
  public final static String CLUSTER_SERVICE_GETCLUSTERSETTINGS = "wm.server.query:getClusterSettings"; 
  public final static String SERVER_GETSERVERHOST = "wm.server.admin:getServerHost";
  public final static String currentlyClustered = "currentlyClustered"; 
  public final static String clusterAware = "clusterAware";
  public final static String clusterName = "clusterName"; 
  public final static String discoveryAddress = "discoveryAddress"; 
  public final static String discoveryPort = "discoveryPort"; 
  public final static String hosts = "hosts"; 
  public final static String server = "server"; 
  /**
   * The constant names are readable aliases for terse key strings; lookups compare the strings,
   * not the constant names, so the strings must match the keys exactly.
   */
  public final static String requestTotal = "reqTotal"; 
  public final static String requestAverage = "reqAvg";
  public final static String totalServiceErrors = "errSvc";  
  public final static String lifetimeNumReqPerMinute = "endReqPM";  
  public final static String currentReqPerMinute = "newReqPM";  
  public final static String totalSystemErrors = "errSys";
  public final static String serverHost = "serverHost";
  public final static String serverPort = "serverPort";
  public final static String cacheType = "cacheType";
  public final static String COHERENCE = "COHERENCE";
  public final static String EHCACHE = "EHCACHE";
  public final static String tsaURLs = "tsaURLs";
  /**
   * Status labels are compared by getObjectStatus ignoring case, so "operational" and
   * "OPERATIONAL" give the same code.
   */
  public final static String STATUS_OPERATIONAL = "OPERATIONAL";
  public final static String STATUS_FAILED = "FAILED";
  public final static String STATUS_INACTIVE = "INACTIVE";
  public final static String STATUS_UNKNOWN = "UNKNOWN";
  static String STATUS_STARTING = "STARTING";
  static String STATUS_STOPPING = "STOPPING";
  static String STATUS_STOPPED = "STOPPED";
  /**
   * The codes run from 0 to 5. STOPPED has no code of its own, so getObjectStatus maps "STOPPED"
   * to the fallback code 0.
   */
  public final static int STATUS_FAILED_INT = 0;																				// numeric representation of object status
  public final static int STATUS_OPERATIONAL_INT = 1;
  public final static int STATUS_INACTIVE_INT = 2;
  public final static int STATUS_UNKNOWN_INT = 3;
  public final static int STATUS_STARTING_INT = 4;
  public final static int STATUS_STOPPING_INT = 5;
  
  /**
   * Map the object status back to an integer
   * @param objectStatus
   * @return
   */
  public final static int getObjectStatus(String objectStatus) {
  	// The checks run in order and return at the first case-insensitive match. For example,
  	// "Starting" passes every earlier check without a match and yields 4. A null label never
  	// matches, because equalsIgnoreCase returns false for a null argument.
  	if (STATUS_FAILED.equalsIgnoreCase(objectStatus))
  		return STATUS_FAILED_INT;
  	if (STATUS_OPERATIONAL.equalsIgnoreCase(objectStatus))
  			return STATUS_OPERATIONAL_INT;
 		if (STATUS_INACTIVE.equalsIgnoreCase(objectStatus))
 			return STATUS_INACTIVE_INT;
 		if (STATUS_UNKNOWN.equalsIgnoreCase(objectStatus))
 			return STATUS_UNKNOWN_INT;
 		if (STATUS_OPERATIONAL.equalsIgnoreCase(objectStatus))
 				return STATUS_OPERATIONAL_INT;
 		if (STATUS_STARTING.equalsIgnoreCase(objectStatus))
 				return STATUS_STARTING_INT;
 		if (STATUS_STOPPING.equalsIgnoreCase(objectStatus))
				return STATUS_STOPPING_INT;
 		// Any label left unmatched, including null and "STOPPED", falls back to 0, the same code
 		// as FAILED.
 		return STATUS_FAILED_INT;
  }
	
}
