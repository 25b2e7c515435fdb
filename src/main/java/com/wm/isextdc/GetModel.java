/*
 * Builds a tree of monitored objects for this Integration Server and writes it to the pipeline
 * under model, as IData nodes that each carry an objectname and a contains array of child nodes.
 * getModel either returns only the cluster subtree, when getPartialModel asks for it, or builds
 * the full model. The full model asks each registered resource package's own getModel service for
 * its nodes and collects this package's resources directly through generateISContainsObjects and
 * its add helpers. It then adds repository servers on older server versions and wraps everything
 * under one server node, with a cluster folder node beside it. generateClusterContainsObjectsList
 * reads the cluster settings, choosing the keys by server version, and both paths use it.
 */
package com.wm.isextdc;

import com.wm.app.b2b.client.ServiceException;
import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.dispatcher.trigger.TriggerManagementUtil;
import com.wm.app.b2b.server.jms.JMSSubsystem;
import com.wm.app.b2b.server.jms.consumer.JMSTrigger;
import com.wm.app.b2b.server.jms.consumer.JMSTriggerConfiguration;
import com.wm.app.b2b.server.mon.EMailPort;
import com.wm.app.b2b.server.mon.FTPPort;
import com.wm.app.b2b.server.mon.HTTPPort;
import com.wm.app.b2b.server.mon.HTTPSPort;
import com.wm.app.b2b.server.mon.ISBrokerCommInfo;
import com.wm.app.b2b.server.mon.ISMException;
import com.wm.app.b2b.server.mon.ISPackage;
import com.wm.app.b2b.server.mon.ISRepoV2;
import com.wm.app.b2b.server.mon.ISServer;
import com.wm.app.b2b.server.mon.ISService;
import com.wm.app.b2b.server.mon.InexistentServiceException;
import com.wm.app.b2b.server.mon.ResourceAccessException;
import com.wm.app.b2b.server.mon.SocketPort;
import com.wm.app.b2b.server.ns.Namespace;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSNode;
import com.wm.lang.ns.NSService;
import com.wm.lang.ns.NSServiceType;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Every member is static: getModel is the entry point, and each helper appends finished nodes to a
 * list that the caller passes in.
 */
public class GetModel
{
    /**
     * Reads getPartialModel and includeSystemPackages from the pipeline and inserts an IData[]
     * under model. Any exception, including class-cast and null errors from reading the pipeline,
     * is logged and rethrown wrapped in a ServiceException, so callers see one exception type.
     */
    public static final void getModel(IData pipeline)
    throws ServiceException
    {
            
      try
      {
    	IntegrationServer.initRestOfIs();
        IDataCursor inputCursor = pipeline.getCursor();
        // Only the value ClusterModel, compared ignoring case, takes the partial path; any other
        // value falls through to the full model. A null value makes toString throw, which ends in
        // the catch.
        if(inputCursor.first("getPartialModel"))
    	{
    		String retrievepartialModel = inputCursor.getValue().toString();
    		if(retrievepartialModel.equalsIgnoreCase("ClusterModel"))
    		{	
    			// The partial result is a one-element model array holding only the cluster folder
    			// node. Its contains is an empty array when the server is not clustered.
    			IData clusterIData = IDataFactory.create();
    	        IDataCursor clusterCursor = clusterIData.getCursor();
    	        clusterCursor.first();
    	        clusterCursor.insertAfter("objectname", IsClusterFolder.createObjectName());
    	        
    	        ArrayList<IData> clusterContainsList = generateClusterContainsObjectsList();
    	        clusterCursor.insertAfter("contains", clusterContainsList.toArray(new IData[0]));
    	        ArrayList<IData> partialmodelList = new ArrayList<IData>();
    	        partialmodelList.add(clusterIData);
    	        // A second pipeline cursor is used because inputCursor is still in use;
    	        // cursor.first() followed by insertAfter places model after the pipeline's first
    	        // entry.
    	        IDataCursor cursor = pipeline.getCursor(); 
    	        cursor.first();
    	        cursor.insertAfter("model", partialmodelList.toArray(new IData[0]));
    	        cursor.destroy();
    	        ISExtLogging.logVerbose("Finish calling partial Model - Cluster Model");
    	        return;
    		}
    	}	
        // The flag is required on the full path. When it is missing, an error from the resource
        // bundle is logged and the service returns normally with no model and no exception.
        if (!inputCursor.first("includeSystemPackages")) {
	 			      
	            Object[] args = {"includeSystemPackages"};
	            ResourceBundle resbundle = ResourceBundle.getBundle("com.wm.isextdc.resources.GetModelBundle");
	            ISExtLogging.logError(resbundle.getString("DID_NOT_FIND_INCLUDE_SYSTEM_PACKAGE_FLAG"), args);
	            return ;
	        }
        // Only the text true, in any case, turns the flag on; false, any other text or null leave
        // it off. The cast expects a String value.
        String includeSystemPkgs = (String)inputCursor.getValue();
        boolean includeSystemPkgsFlag = false;
        if("true".equalsIgnoreCase(includeSystemPkgs))
            includeSystemPkgsFlag = true;

        // rsMgr is a static field, so each full call replaces it, and the one instance is visible
        // to every call of this class.
        rsMgr = ISResourceManager.createISResourceManager();
        Hashtable<String,PackageInformation> registeredPkgMap = 
            rsMgr.getRegisteredPackageMap();
        ArrayList<IData> isContainsObjectList = new ArrayList<IData>();
        ArrayList<IData> modelList = new ArrayList<IData>();
        // Hashtable key order is not defined, so the order of the package nodes in the server's
        // contains can change between runs.
        Enumeration<String> registeredPkgEnum = registeredPkgMap.keys();
        //iterate over the set of HashTable keys (each key being a registered resource package name)
        while(registeredPkgEnum.hasMoreElements())
        {
        	String pkgName = registeredPkgEnum.nextElement();
          if("WmISExtDC".equals(pkgName))
          {
          	//The resources of this package are collected directly instead of
          	//through a registered getModel service.
          	isContainsObjectList.addAll(generateISContainsObjects(includeSystemPkgsFlag));
          	continue;
          }
          // Every other registered package must expose a getModel service, located by the folder
          // and method names that rsMgr keeps for it, and it is invoked with an empty input.
          IData containsIData = IDataFactory.create();
          IData result = Service.doInvoke(rsMgr.getGetModelMethodFolderName(pkgName), 
                    rsMgr.getMethodNameForGetModel(pkgName), containsIData) ;
          IDataCursor resultCursor = result.getCursor();
          // A package whose result has no model key adds nothing. The model value is read as a
          // single IData that holds repeated objectname and contains pairs, not as an array.
          if (resultCursor != null && resultCursor.first("model")) {
           	IData packageModel = (IData)resultCursor.getValue() ;
           	IDataCursor packageModelCursor = packageModel.getCursor();
           	// The walk assumes strict alternation: objectname, then contains, then the next
           	// objectname. Example: keys objectname A, contains [x], objectname B, contains [] give
           	// two nodes, A with child x and B with no children. The loop relies on hasMoreData
           	// turning false once next finds no further objectname.
           	packageModelCursor.first("objectname");
           	 while(packageModelCursor.hasMoreData()){
           		 	IData newIData = IDataFactory.create();
                 	IDataCursor newCursor = newIData.getCursor();
                 	newCursor.first();
                 	newCursor.insertAfter("objectname", packageModelCursor.getValue());
                 	ISExtLogging.logVerbose("insertObjectName "+ packageModelCursor.getValue());
           	
           	 	
           	 	packageModelCursor.next("contains");
           	 	
           	 	// The contains value is cast to IData[]; any other type throws, and the whole call
           	 	// fails through the catch.
           	 	newCursor.insertAfter("contains", (IData[])packageModelCursor.getValue());
           	 	isContainsObjectList.add(newIData);
           	 	packageModelCursor.next("objectname");

           	 }
            }
           }
     
        
       
        // Calculate ISRepoV2
        ISServer isServer = IntegrationServer.getISServer();
        
        //Add additional entities for IS versions below 7.1
        if (utils.compareVersions(isServer.getVersion(), "7.1") < 0) 
        {
        	//Add Repository servers
            ISRepoV2[] isRepoV2Servers = isServer.getRepoV2Servers();
            // Reached only for server versions below 7.1, where compareVersions returns less than
            // zero. Each repository server becomes a leaf node with null contains.
            if(isRepoV2Servers!=null)
            {
                IData[] repoIDatas = new IData[isRepoV2Servers.length];
                IDataCursor repoCursor = null;
                for(int i = 0; i < isRepoV2Servers.length; i++)
                {
                    repoIDatas[i] = IDataFactory.create();
                    repoCursor = repoIDatas[i].getCursor();
                    repoCursor.first();
                    repoCursor.insertAfter("objectname", IsRepoV2.createObjectName(isRepoV2Servers[i].getSystemName()));
                    repoCursor.insertAfter("contains", null);
                    isContainsObjectList.add(repoIDatas[i]);
                }
                // repoCursor holds only the last cursor from the loop, so only that one is
                // destroyed here. It stays null when the array is empty.
                if(repoCursor!=null)
                {
                    repoCursor.destroy();
                }
            }
        }

        // The server node wraps every package, resource and repository node gathered above as its
        // contains.
        IData isIData = IDataFactory.create();
        IDataCursor isCursor = isIData.getCursor();
        isCursor.first();
        isCursor.insertAfter("objectname", IntegrationServer.createObjectName());
        isCursor.insertAfter("contains", isContainsObjectList.toArray(new IData[0]));
        
        // The cluster folder is built as on the partial path and added after the server node, so
        // model always has exactly two entries: the server first and the cluster folder second.
        IData clusterIData = IDataFactory.create();
        IDataCursor clusterCursor = clusterIData.getCursor();
        clusterCursor.first();
        clusterCursor.insertAfter("objectname", IsClusterFolder.createObjectName());
        
        ArrayList<IData> clusterContainsList = generateClusterContainsObjectsList();
        clusterCursor.insertAfter("contains", clusterContainsList.toArray(new IData[0]));
        modelList.add(isIData);
        modelList.add(clusterIData);
        isCursor.destroy();
        clusterCursor.destroy();
        IDataCursor cursor = pipeline.getCursor(); 
        cursor.first();
        cursor.insertAfter("model", modelList.toArray(new IData[0]));
        cursor.destroy();
        ISExtLogging.logVerbose("Finish calling getModel.");
      }
      catch (Exception e)
      {
        // The error is logged before it is wrapped, so the cause appears in the server log as well
        // as in the thrown ServiceException.
        ISExtLogging.logError(e);
        throw new ServiceException(e);
      }
    }
    
    /**
     * Assigned only on getModel's full path and read only there; it is null until the first such
     * call.
     */
    private static ISResourceManager rsMgr=null;
    /**
     * Gathers this server's own resources in a fixed order: packages, the five kinds of port, JMS
     * and then native triggers, the scheduler, the broker transport and JDBC functional aliases. A
     * failure in any helper aborts the whole list and is rethrown as a ServiceException, so no
     * partial list is returned.
     */
    private static ArrayList<IData> generateISContainsObjects(boolean includeSystemPkgsFlag)
    throws ServiceException
    {
        try
        {
            ArrayList<IData> isContainsArray = new ArrayList<IData>();
            ISServer isServer = IntegrationServer.getISServer();
            
            // Add resources
            addIsPackagesInfo(includeSystemPkgsFlag, isContainsArray, isServer);   	
            // Add port
            addHttpPortInfo(isContainsArray, isServer);    	                	
            addHttpsPortInfo(isContainsArray, isServer);
            addFtpPortInfo(isContainsArray, isServer);
            addEmailPortInfo(isContainsArray, isServer);
            addSocketPortInfo(isContainsArray, isServer);
            //Add Triggers
            addJmsTriggerInfo(isContainsArray);
            addNativeTriggerInfo(isContainsArray);
            //Add Scheduler
            addSchedulerInfo(isContainsArray);
            //Add Broker Transport 
            addBrokerCommInfo(isContainsArray);
            //Add JDBC Pool Information  
            addJdbcPoolInfo(isContainsArray);
            return isContainsArray;
        }		
        catch(Exception e)
        {
        	e.printStackTrace();
            ISExtLogging.logError(e);
            throw new ServiceException(e);
       
        }    	
    }
    /**
     * Adds one node per package that passes the publisher filter and whose getServices is
     * non-null. A package with a null services array is skipped entirely, and each service of a
     * kept package becomes a leaf child.
     */
    private static void addIsPackagesInfo(boolean includeSystemPkgsFlag,
    		ArrayList<IData> isContainsArray, ISServer isServer)
    		throws ISMException, ISExtDCException,
    		InexistentServiceException, ResourceAccessException
    {
    	ISPackage[] isPackages = isServer.getPackages();
    	for(int i = 0; i < isPackages.length; i++)
    	{
    		String pkgName = isPackages[i].getSystemName();
    		// if flag includeSystemPkgs is not set, we need to exclude all packages
    		// that are not from third party
    		// if the flag is set, we add all packages (no filters)
    		if (!includeSystemPkgsFlag && isSystemPublisher(pkgName))
    		{
    			continue;				
    		}
    		IData isPackageContain = IDataFactory.create();
    		IDataCursor cursor = isPackageContain.getCursor();
    		cursor.first();
    		cursor.insertAfter("objectname", IsPackage.createObjectName(pkgName));
    		ISService[] services = isPackages[i].getServices();
    		if(services != null)
    		{
    			IData[] packageContainsServices = new IData[services.length];
    			for(int j = 0; j < services.length; j++)
    			{
    				packageContainsServices[j] = IDataFactory.create();
    				IDataCursor pkgCursor = packageContainsServices[j].getCursor();
    				pkgCursor.first();
    				String svc = services[j].getSystemName();
    				// Each service name is resolved in the current namespace only to learn its
    				// service type, which decides the kind of object name.
    				Namespace ns = Namespace.current();
    				NSNode node = ns.getNode(NSName.create(svc));
    				// When the node is missing or is not an NSService, no objectname is written
    				// and the child holds only contains with null. Types whose value starts with
    				// AdapterService get an adapter-service name; all others get an ordinary
    				// service name.
    				if (node != null && node instanceof NSService) 
    				{
    					NSServiceType type= ((NSService)node).getServiceType();
    					if(type.getValue().startsWith("AdapterService")){
    						pkgCursor.insertAfter("objectname",AdapterService.createObjectName(pkgName, svc));
    					}else{
    						pkgCursor.insertAfter("objectname",IsService.createObjectName(pkgName, svc));
    					}      
    				}
    				pkgCursor.insertAfter("contains", null);
    			}
    			cursor.insertAfter("contains", packageContainsServices);
    			isContainsArray.add(isPackageContain);
    		}
    	}
    }
    /**
     * True when the package's publisher matches either of the two hard-coded publisher names,
     * ignoring case. A null publisher gives false, because equalsIgnoreCase returns false for
     * null.
     */
    private static boolean isSystemPublisher(String pkgName) 
    {
        String publisherName = IsPackage.getPublisherInfo(pkgName);
        return "webMethods, Inc.".equalsIgnoreCase(publisherName)
        || "Software AG".equalsIgnoreCase(publisherName);
    }

    /**
     * Each HTTP port becomes a leaf node with null contains, and a null port array adds nothing.
     * The local IData array only holds the nodes while they are built; the list receives them one
     * at a time, and the same pattern repeats in the port helpers below.
     */
    private static void addHttpPortInfo(ArrayList<IData> isContainsArray,
    		ISServer isServer) throws ResourceAccessException,
    		ISMException, ISExtDCException
    {
    	HTTPPort[] isHttpPorts = isServer.getHTTPPorts();
    	if(isHttpPorts != null) 
    	{
    		IData[] httpPortIDatas = new IData[isHttpPorts.length];
    		IDataCursor httpCursor = null;
    		for(int i = 0; i < isHttpPorts.length; i++) 
    		{
    			httpPortIDatas[i] = IDataFactory.create();
    			httpCursor = httpPortIDatas[i].getCursor();
    			httpCursor.first();
    			httpCursor.insertAfter("objectname", IsHttpPort.createObjectName(isHttpPorts[i].getSystemName()));
    			httpCursor.insertAfter("contains", null);
    			isContainsArray.add(httpPortIDatas[i]);
    		}
    	}
    }

    /**
     * The same leaf pattern for HTTPS ports, with the names built by IsHttpsPort.
     */
    private static void addHttpsPortInfo(ArrayList<IData> isContainsArray,
    		ISServer isServer) throws ResourceAccessException,
    		ISMException, ISExtDCException
    {
    	HTTPSPort[] isHttpsPorts = isServer.getHTTPSPorts();
    	if(isHttpsPorts != null) 
    	{
    		IData[] httpsPortIDatas = new IData[isHttpsPorts.length];
    		for(int i = 0; i < isHttpsPorts.length; i++) 
    		{
    			httpsPortIDatas[i] = IDataFactory.create();
    			IDataCursor httpsCursor = httpsPortIDatas[i].getCursor();
    			httpsCursor.first();
    			httpsCursor.insertAfter("objectname", IsHttpsPort.createObjectName(isHttpsPorts[i].getSystemName()));
    			httpsCursor.insertAfter("contains", null);
    			isContainsArray.add(httpsPortIDatas[i]);
    		}
    	}
    }
    /**
     * The same leaf pattern for FTP ports, with the names built by IsFtpPort.
     */
    private static void addFtpPortInfo(ArrayList<IData> isContainsArray,
    		ISServer isServer) throws ResourceAccessException,
    		ISMException, ISExtDCException
    {
    	FTPPort[] isFtpPorts = isServer.getFTPPorts();
    	if(isFtpPorts != null) 
    	{
    		IData[] ftpPortIDatas = new IData[isFtpPorts.length];
    		for(int i = 0; i < isFtpPorts.length; i++) 
    		{
    			ftpPortIDatas[i] = IDataFactory.create();
    			IDataCursor ftpCursor = ftpPortIDatas[i].getCursor();
    			ftpCursor.first();
    			ftpCursor.insertAfter("objectname", IsFtpPort.createObjectName(isFtpPorts[i].getSystemName()));
    			ftpCursor.insertAfter("contains", null);
    			isContainsArray.add(ftpPortIDatas[i]);
    		}
    	}
    }
    /**
     * The same leaf pattern for email ports, with the names built by IsEmailPort.
     */
    private static void addEmailPortInfo(ArrayList<IData> isContainsArray,
    		ISServer isServer) throws ResourceAccessException,
    		ISMException, ISExtDCException
    {
    	EMailPort[] isEMailPorts = isServer.getEMailPorts();
    	if(isEMailPorts != null) 
    	{
    		IData[] emailPortIDatas = new IData[isEMailPorts.length];
    		for(int i = 0; i < isEMailPorts.length; i++) 
    		{
    			emailPortIDatas[i] = IDataFactory.create();
    			IDataCursor emailCursor = emailPortIDatas[i].getCursor();
    			emailCursor.first();
    			emailCursor.insertAfter("objectname", IsEmailPort.createObjectName(isEMailPorts[i].getSystemName()));
    			emailCursor.insertAfter("contains", null);
    			isContainsArray.add(emailPortIDatas[i]);
    		}
    	}
    }
    
    /**
     * The same leaf pattern for socket ports, with the names built by IsSocketPort.
     */
    private static void addSocketPortInfo(ArrayList<IData> isContainsArray,
    		ISServer isServer) throws ResourceAccessException, 
    		ISMException, ISExtDCException 
    {
    	SocketPort[] isSocketPorts = isServer.getSocketPorts();
    	if(isSocketPorts != null) 
    	{
    		IData[] socketPortIDatas = new IData[isSocketPorts.length];
    		for(int i = 0; i < isSocketPorts.length; i++) 
    		{
    			socketPortIDatas[i] = IDataFactory.create();
    			IDataCursor socketCursor = socketPortIDatas[i].getCursor();
    			socketCursor.first();
    			socketCursor.insertAfter("objectname", IsSocketPort.createObjectName(isSocketPorts[i].getSystemName()));
    			socketCursor.insertAfter("contains", null);
    			isContainsArray.add(socketPortIDatas[i]);
    		}
    	}
    }
    
    /**
     * JMS triggers come from the JMS subsystem's trigger configuration and are named by getName,
     * not by a system name. A null or empty array adds nothing.
     */
    private static void addJmsTriggerInfo(ArrayList<IData> isContainsArray) {
    	JMSTriggerConfiguration triggerConfig = JMSSubsystem.getInstance().getJMSTriggerConfiguration();
    	JMSTrigger[] jmsTriggers = triggerConfig.getJMSTriggers();
    	// add JMS trigger info
    	if(jmsTriggers != null && jmsTriggers.length > 0) 
    	{
    		IData[] jmsTriggerIData = new IData[jmsTriggers.length];
    		for(int i = 0; i < jmsTriggers.length; i++) 
    		{
    			jmsTriggerIData[i] = IDataFactory.create();
    			IDataCursor cursor = jmsTriggerIData[i].getCursor();
    			cursor.first();
    			cursor.insertAfter("objectname", IsJMSTrigger.createObjectName(jmsTriggers[i].getName()));
    			cursor.insertAfter("contains", null);
    			isContainsArray.add(jmsTriggerIData[i]);
    		}
    	}

    }
    
    
    /**
     * Native triggers arrive as plain name strings from TriggerManagementUtil, and each name
     * becomes one leaf node.
     */
    private static void addNativeTriggerInfo(ArrayList<IData> isContainsArray) {
    	String[] nativeTriggerList = TriggerManagementUtil.getTriggerList();
    	if(nativeTriggerList != null && nativeTriggerList.length > 0) 
    	{
    		IData[] nativeTriggerIData = new IData[nativeTriggerList.length];
    			for(int i = 0; i < nativeTriggerList.length; i++) 
    			{
    				nativeTriggerIData[i] = IDataFactory.create();
    				IDataCursor cursor = nativeTriggerIData[i].getCursor();
    				cursor.first();
    				cursor.insertAfter("objectname", IsNativeTrigger.createObjectName(nativeTriggerList[i]));
    				cursor.insertAfter("contains", null);
    				isContainsArray.add(nativeTriggerIData[i]);
    			}
    	}
    }
    
    /**
     * Adds at most one scheduler node, and only when getTaskIDs returns a taskIDs key. Each task
     * becomes a child named from its target service and task ID, which costs one getTaskInfo call
     * per task.
     */
    private static void addSchedulerInfo(ArrayList<IData> isContainsArray)
    		throws Exception,ISExtDCException
    {
		NSName srvc = null;
		 IData schedulerTaskIds;
     	IData taskId;
     	IDataCursor taskCur;
     	// invoke pub.scheduler:getTaskIDs
         srvc = NSName.create("pub.scheduler:getTaskIDs");
        schedulerTaskIds = Service.doInvoke(srvc,IDataFactory.create());
        IDataCursor taskIdCur = schedulerTaskIds.getCursor();
        ISExtLogging.logDebug("the taskid in getmodel is:"+ taskIdCur.getKey());
         
        if(taskIdCur != null && taskIdCur.first("taskIDs")) {
		 IData schedulerIData = IDataFactory.create();
		 IDataCursor schedulerCursor = schedulerIData.getCursor();
		 schedulerCursor.first();
		
		 schedulerCursor.insertAfter("objectname", IsScheduler.createObjectName());
		 ISExtLogging.logDebug("Created scheduler object");

		 //Add child elements, taskIDs
		 if (taskIdCur.getValue() != null
		 	&& taskIdCur.getValue() instanceof String[]) {
			 // Reached only when taskIDs is a non-null String[]. Otherwise the scheduler node is
			 // still added, with an objectname and no contains key.
			 String[] taskIdsArray = (String[]) taskIdCur.getValue();
			 
			 IData[] schedulerTaskIDataArray = new IData[taskIdsArray.length];
			 for(int count=0;count<taskIdsArray.length;count++){
				 schedulerTaskIDataArray[count] = IDataFactory.create();
				 IDataCursor schedulerTaskCursor = schedulerTaskIDataArray[count].getCursor();
				 schedulerTaskCursor.first();
				  taskId = IDataFactory.create();
				  taskCur = taskId.getCursor();
				 taskCur.first();
				 taskCur.insertAfter("taskID", taskIdsArray[count]);

				 srvc = NSName.create("pub.scheduler:getTaskInfo");
				 IData schedulerTaskInfo = Service.doInvoke(srvc, taskId);
				 IDataCursor taskInfoCur = schedulerTaskInfo.getCursor();
				 taskInfoCur.first() ;
				 // Stays empty when getTaskInfo returns no service key. The key is matched
				 // ignoring case, and the scan stops at the first match; example: keys taskID,
				 // service, type yield the service value and stop before type.
				 String serviceName="";
				 while(taskInfoCur.hasMoreData()){
					 if(taskInfoCur.getKey().equalsIgnoreCase("service")){
						 serviceName=(String)taskInfoCur.getValue();
						 break;
					 }
					 taskInfoCur.next();
				 }

				 schedulerTaskCursor.insertAfter("objectname",IsSchedulerTask.createObjectName(serviceName, taskIdsArray[count]));
				 schedulerTaskCursor.insertAfter("contains", null);
			 }

			 schedulerCursor.insertAfter("contains",
			 	schedulerTaskIDataArray);

		 }
		 // The scheduler node is added whether or not task children were attached.
		 isContainsArray.add(schedulerIData);
		}
    }
    
    /**
     * Adds a broker transport leaf unless the status is exactly INACTIVE. ISBrokerCommInfo.create
     * is called twice: once for the status check and again for the broker name and host.
     */
    private static void addBrokerCommInfo(ArrayList<IData> isContainsArray)
    		throws ISMException, ISExtDCException 
    {
    	if(!ISBrokerCommInfo.create().getObjectStatus().equals("INACTIVE")) 
    	{
    		IData brokerTransportIData = IDataFactory.create();
    		IDataCursor brokerCursor = brokerTransportIData.getCursor();
    		ISBrokerCommInfo brokerComm = ISBrokerCommInfo.create();

    		brokerCursor.first();
    		brokerCursor.insertAfter("objectname", IsBrokerTransport.createObjectName(brokerComm.getBrokerName(), brokerComm.getBrokerHost()));
    		brokerCursor.insertAfter("contains", null);
    		isContainsArray.add(brokerTransportIData);
    	}
    }
    
    /**
     * Invokes the functional-definitions service and adds one leaf per entry that has the name
     * key. Entries without it are logged as warnings and skipped, and a result without the
     * functions key gives a single warning and no nodes.
     */
    private static void addJdbcPoolInfo(List<IData> isContainsArray)
    		throws Exception 
    {
        NSName service = NSName.create(IsServices.GetFunctionalDefinitions.SERVICE.get());
        IData functionalDefinitions = Service.doInvoke(service, IDataFactory.create());
        IDataCursor jdbcPoolIdCurs = functionalDefinitions.getCursor();

        if(jdbcPoolIdCurs != null && jdbcPoolIdCurs.first(IsServices.GetFunctionalDefinitions.ResponseKey.FUNCTIONS.get())) {

            // The functions value is cast to IData[], and each element describes one functional
            // alias.
            IData[] allFunctionalAliases= (IData[]) jdbcPoolIdCurs.getValue();

            for(IData iData : allFunctionalAliases){

                IDataCursor curs = iData.getCursor();
                String aliasName;
                if(curs.first(IsServices.GetFunctionalDefinitions.ResponseKey.Key.NAME.get())){

                    IData jdbcPoolIData = IDataFactory.create();
                    IDataCursor jdbcPoolCursor = jdbcPoolIData.getCursor();
                    jdbcPoolCursor.first();
                    aliasName = IsJDBCFunctionalAlias.createObjectName(curs.getValue().toString());
                    jdbcPoolCursor.insertAfter("objectname",aliasName);
                    jdbcPoolCursor.insertAfter("contains", null);
                    isContainsArray.add(jdbcPoolIData);

                }else{
                    ISExtLogging.logWarning("No key "+IsServices.GetFunctionalDefinitions.ResponseKey.Key.NAME.get()+" in iData ", null);
                }
            }
        } else {
            ISExtLogging.logWarning("GetModel.generateISContainsObjects No Data in cursor:", null);
        }

    }
    
    /**
     * Returns an empty list when the server is not clustered, or a one-element list holding the
     * cluster node with one child per host. Errors are logged and rethrown as a ServiceException.
     */
    private static ArrayList<IData> generateClusterContainsObjectsList()
    throws ServiceException
    {
        try
        {
            ArrayList<IData> clusterContainsList = new ArrayList<IData>(1);
		    
        	NSName service = NSName.create("wm.server.query:getClusterSettings");

            IData clusterSettingInfo = Service.doInvoke(service , IDataFactory.create()); 

            IDataCursor clusterSettingCur = clusterSettingInfo.getCursor();
			
	 		boolean isCluster = false;
	 		ISServer isServer = IntegrationServer.getISServer();
	 		String version = isServer.getVersion();
	 		int switchVariable=0;
           /*
        	*switchvariable=0 for is version less than wm8.0.1 but greater than wm 7.1 
        	v9.0+ switchVariable =1 
        	v8.2.2+ and v9.0 below swtichVariable =2
        	v8.0.1+ and v8.2.2 below swtichVariable =1
        	v7.1+ and v8.0.1 below swtichVariable =0
        */
	 		if(utils.compareVersions(version, "9.0.0") >=0)
	 		{
	 			switchVariable=1;
	 		}else if((utils.compareVersions(version, "8.2.2") >=0) &&(utils.compareVersions(version, "9.0.0") < 0)){
	 			switchVariable=2;
	 		}else if((utils.compareVersions(version, "8.0.1") >=0) &&(utils.compareVersions(version, "8.2.2") < 0)){
	 			switchVariable=1;			
	 		}else if((utils.compareVersions(version, "7.1") >=0) &&(utils.compareVersions(version, "8.0.1") < 0)){
	 			switchVariable=0;			
	 		}
	 		// The version band chooses which settings key signals clustering. Examples: 9.1 gives
	 		// 1, 8.2.2 gives 2, 8.1 gives 1, 7.5 gives 0. Versions below 7.1 match no branch and
	 		// keep the initial 0.
	 		switch (switchVariable) {
	 			// Band 0 treats clusterAware equal to true, ignoring case, as clustered.
	 			case 0:					
					if(clusterSettingCur.first("clusterAware") && clusterSettingCur.getValue().toString().equalsIgnoreCase("true")){
						isCluster=true;
					}
					break;
				// Band 1 treats currentlyClustered equal to true, ignoring case, as clustered.
				case 1: 
					if(clusterSettingCur.first("currentlyClustered") && clusterSettingCur.getValue().toString().equalsIgnoreCase("true")){
						isCluster=true;
					} 
					break;	
				// For 8.2.2 up to 9.0.0, currentlyClustered counts only when cacheType equals the
				// first checked value. The second checked value only logs an info message and
				// leaves isCluster false, and any other cacheType also leaves it false.
				case 2:
					if(clusterSettingCur.first("cacheType") && clusterSettingCur.getValue().toString().equalsIgnoreCase("COHERENCE"))
					{				
						if(clusterSettingCur.first("currentlyClustered") && clusterSettingCur.getValue().toString().equalsIgnoreCase("true"))
						{
							isCluster=true;				 				
						} 
						
					}else if(clusterSettingCur.first("cacheType") && clusterSettingCur.getValue().toString().equalsIgnoreCase("EHCACHE"))
			 		{					 			
			 			ISExtLogging.logInfo("Clustering CacheType is EhCache , not supported for monitoring", null);
					}
					break;
				default: isCluster=false;
					break;
	 		}
	 		if (isCluster) {
        	
        	
            IData clusterIData = IDataFactory.create();
            String partialObjName = "";
            
            clusterSettingCur.first("clusterName");
            String clusterName = clusterSettingCur.getValue().toString();
            
            
            // The cluster object name joins clusterName with the address details kept for that
            // version. Example: name C with discoveryAddress A and discoveryPort 1 gives "C
            // discoveryAddress=A discoveryPort=1"; from 9.0.0, tsaURLs U gives "C tsaURLs=U".
            if(utils.compareVersions(version, "9.0.0") >=0)
	 		{
            	clusterSettingCur.first("tsaURLs");
    			String terracottaServerArrayURL=clusterSettingCur.getValue().toString();
    			partialObjName = clusterName + " tsaURLs=" + terracottaServerArrayURL;
    			
	 		}else{
	 			clusterSettingCur.first("discoveryAddress");
	            String discoveryAddress = clusterSettingCur.getValue().toString();
	            clusterSettingCur.first("discoveryPort");
	            String discoveryPort = clusterSettingCur.getValue().toString();
	            partialObjName = clusterName + " discoveryAddress=" + discoveryAddress + " discoveryPort=" + discoveryPort;
	 		}
            
            
            IDataCursor clusterCursor = clusterIData.getCursor();
            clusterCursor.first();
            clusterCursor.insertAfter("objectname", IsCluster.createObjectName(partialObjName));

            clusterSettingCur.first("hosts");
           
            // hosts is read as an IData[]. Each host's server value becomes a leaf child named as
            // clusterName plus server=; example: cluster C with hosts s1 and s2 gives children "C
            // server=s1" and "C server=s2".
            IData[] hosts = (IData[]) clusterSettingCur.getValue();

            IData[] clusterServerInfoArray = new IData[hosts.length];

            for (int i = 0; i < hosts.length; i++) {
                IDataCursor hostsCursor = hosts[i].getCursor();
                hostsCursor.first("server");
                String server = hostsCursor.getValue().toString();
                String serverName = clusterName + " server=" + server;
                clusterServerInfoArray[i] = IDataFactory.create();
                IDataCursor clusterServerInfoArrayCursor = clusterServerInfoArray[i].getCursor();
                clusterServerInfoArrayCursor.first();
              
                clusterServerInfoArrayCursor.insertAfter("objectname", IsClusterServer.createObjectName(serverName));
                clusterServerInfoArrayCursor.insertAfter("contains", null);
            }
            
            clusterCursor.insertAfter("contains", clusterServerInfoArray);
            
            clusterContainsList.add(clusterIData);
            }
            else
            {
            	// When the server is not clustered, the list stays empty, so the folder's contains
            	// becomes an empty array in both getModel paths.
            	ISExtLogging.logVerbose("Clustering not enabled");	
            }
        return clusterContainsList;
		}    	
    
        catch(Exception e)
        {
        	e.printStackTrace();
            ISExtLogging.logError(e);
            throw new ServiceException(e);
       
        }
    }
}
