package com.wm.isextdc;

/**
 * Builds the monitored bean for an object name. The utils lookup turns the name into a fully
 * qualified class name string, and a chain of equals tests against string literals picks that
 * type's factory method. Any class type that matches no literal gets a verbose log and a null
 * result, which GetAttributes treats as nothing to do and skips. An ISExtDCException raised while
 * resolving or building passes straight to the caller.
 */
public final class ISExtDCObjectFactory{
	public static ISExtDCBaseObjectBean create(String objectName) throws ISExtDCException {
		// Calling equals on each literal keeps a null class type from throwing; it matches nothing
		// and falls through to the final branch.
		String classType = utils.getObjectClassType(objectName);
		if("com.wm.isextdc.IntegrationServer".equals(classType)){
			ISExtLogging.logVerbose("ISExtDCObjectFactory: create IS obj with " + objectName);
			return IntegrationServer.createBean(objectName);
		}else if ("com.wm.isextdc.IsPackage".equals(classType)){
			ISExtLogging.logVerbose("ISExtDCObjectFactory: create Package obj with " + objectName);
			return IsPackage.createBean(objectName);
		}else if ("com.wm.isextdc.IsService".equals(classType)){
			ISExtLogging.logVerbose("ISExtDCObjectFactory: create Service obj with " + objectName);
			return IsService.createBean(objectName);
		}else if ("com.wm.isextdc.AdapterService".equals(classType)){
			ISExtLogging.logVerbose("ISExtDCObjectFactory: create AdapterService obj with " + objectName);
			return AdapterService.createAdapterBean(objectName);
		}else if ("com.wm.isextdc.IsRepoV2".equals(classType)){
			ISExtLogging.logVerbose("ISExtDCObjectFactory: create RepoV2 obj with " + objectName);
			return IsRepoV2.createBean(objectName);
		}else if ("com.wm.isextdc.IsBrokerTransport".equals(classType)){
			ISExtLogging.logVerbose("ISExtDCObjectFactory: create IBrokerTransport obj with " + objectName);
			return IsBrokerTransport.create();
		}else if ("com.wm.isextdc.IsCluster".equals(classType)){
			ISExtLogging.logVerbose("ISExtDCObjectFactory: create Cluster obj with " + objectName);
			return IsCluster.createBean();
		}else if ("com.wm.isextdc.IsEmailPort".equals(classType)){
			ISExtLogging.logVerbose("ISExtDCObjectFactory: create Email obj with " + objectName);
			return IsEmailPort.createBean(objectName);
		}else if ("com.wm.isextdc.IsFtpPort".equals(classType)){
			ISExtLogging.logVerbose("ISExtDCObjectFactory: create Ftp obj with " + objectName);
			return IsFtpPort.createBean(objectName);
		}else if ("com.wm.isextdc.IsHttpPort".equals(classType)){
			ISExtLogging.logVerbose("ISExtDCObjectFactory: create Http obj with " + objectName);
			return IsHttpPort.createBean(objectName);
		}else if ("com.wm.isextdc.IsHttpsPort".equals(classType)){
			ISExtLogging.logVerbose("ISExtDCObjectFactory: create Https obj with " + objectName);
			return IsHttpsPort.createBean(objectName);
		}else if ("com.wm.isextdc.IsSocketPort".equals(classType)){
			ISExtLogging.logVerbose("ISExtDCObjectFactory: create Socket obj with " + objectName);
			return IsSocketPort.createBean(objectName);
		}else if ("com.wm.isextdc.IsSchedulerTask".equals(classType)){
			ISExtLogging.logVerbose("ISExtDCObjectFactory: create SchedulerTask obj with " + objectName);
			return IsSchedulerTask.createBean(objectName);
		}else if ("com.wm.isextdc.IsScheduler".equals(classType)){
			ISExtLogging.logVerbose("ISExtDCObjectFactory: create Scheduler obj with " + objectName);
			return IsScheduler.createBean();
		}else if ("com.wm.isextdc.IsClusterServer".equals(classType)){
			ISExtLogging.logVerbose("ISExtDCObjectFactory: create Cluster obj with " + objectName);
			return IsClusterServer.createBean(objectName);
		}else if ("com.wm.isextdc.IsJMSTrigger".equals(classType)){
			ISExtLogging.logVerbose("ISExtDCObjectFactory: create JMSTrigger obj with " + objectName);
			return IsJMSTrigger.createBean(objectName);
		}else if ("com.wm.isextdc.IsNativeTrigger".equals(classType)){
			ISExtLogging.logVerbose("ISExtDCObjectFactory: create NativeTrigger obj with " + objectName);
			return IsNativeTrigger.createBean(objectName);
		}else if ("com.wm.isextdc.IsJDBCFunctionalAlias".equals(classType)){
			ISExtLogging.logVerbose("ISExtDCObjectFactory: create JDBCFunctionalAlias obj with " + objectName);
			return IsJDBCFunctionalAlias.createBean(objectName);
		}else{
			ISExtLogging.logVerbose("ISExtDCObjectFactory: Not Supported classtype " + objectName);
			return null;
		}
	}
}
