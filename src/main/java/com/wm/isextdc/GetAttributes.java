package com.wm.isextdc;

import com.wm.app.b2b.client.ServiceException;
import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.mon.event.ISMonEvtMgr;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.isextdc.notification.ISDCNotificationQueue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Gets the attributes for the given model objects.
 */
public final class GetAttributes {

	/**
	 * Bundle that holds the localized text for E_GETATTR_ERROR. It is read only when the whole
	 * call fails.
	 */
	private static final String BUNDLE_NAME = "com.wm.isextdc.resources.GetModelBundle"; //$NON-NLS-1$

	private static final String E_GETATTR_ERROR ="E_GETATTR_ERROR";

	/**
	 * @param pipeline the pipeline containing the following inputs:
	 * <ul>
	 * <li>ObjectNames as an array of IData, each with an objectname String and an Attributes String[].
	 * </ul>
	 * <p>
	 * The output contains the following attributes:
	 * <ul>
	 * 	<li>ObjectNames as an array of IData.
	 * </ul>
	 *
	 * Each IData of the ObjectNames array contains the following attributes:
	 * <ul>
	 * 	<li>objectname as a String.
	 * 	<li>Attributes as an array of IData, each with an attributename and an attributevalue.
	 * </ul>
	 */
	public static final void getAttributes(IData pipeline)
		throws ServiceException
	{

		// The journal filter level is pushed to the event manager only on the first call that
		// finds monitoring off. The flag is set before the attempt, so a failure here is logged
		// once and never retried.
		if (!ISDCNotificationQueue.isMonitored()) {
			ISDCNotificationQueue.setMonitored(true);
			ISMonEvtMgr isMonMgr = ISDCNotificationQueue.getISMonEvtMgr();
			if(isMonMgr != null){
				try
				{
					int logFilterLevel = ISDCNotificationQueue.getJournalLogFilterLevel();
					isMonMgr.setJournalLogFilterLevel(logFilterLevel);
					ISExtLogging.logVerbose("Journal log filter level set to "+logFilterLevel); //$NON-NLS-1$
				}
				catch (Exception e)
				{
					ISExtLogging.logVerbose("Error while setting Journal Log Level "+e.toString()); //$NON-NLS-1$
				}
			}
		}

		// Holds the object and attribute most recently reached, so the final error log can say
		// where processing stopped. Each new name overwrites the previous one.
		Map<String, String> errorMap = new HashMap<String,String>();
		try{
			//initialize all the registers services by calling the init service of local package.
			IntegrationServer.initRestOfIs();

			ArrayList<IData> returnObjectNameArrayList = new ArrayList<IData>();
			IDataCursor cursor = pipeline.getCursor();
			//monitor object in external package will be transmitted in one single call
			//<package name, IData[] ObjectNames>
			HashMap<String, Collection<IData>> otherPackageObjs = new HashMap<String, Collection<IData>>();

			// With no ObjectNames input both loops are skipped and the output is an empty
			// ObjectNames array.
			if (cursor.first("ObjectNames")) //$NON-NLS-1$
			{
				IData[] objectNames = (IData[]) cursor.getValue();

				if (null == objectNames) {
					ISExtLogging.logVerbose("No monitored object!"); //$NON-NLS-1$
					// A null ObjectNames value returns at once. The pipeline is left untouched and
					// no external package is called.
					return;
				}
				for(IData nextObjectNameIData: objectNames){
					IDataCursor objCursor = nextObjectNameIData.getCursor();
					objCursor.first("objectname"); //$NON-NLS-1$
					String objectName = (String) objCursor.getValue();
					errorMap.put("objectname", objectName); //$NON-NLS-1$
					ISExtLogging.logVerbose("GetAttributes: objectname "+objectName); //$NON-NLS-1$

					// The registry decides ownership. Objects of WmISExtDC are read here. Objects
					// of any other package are grouped so that package gets a single call.
					Object objInstance = rsMgr.getRegisteredObjectInstance(objectName);
					String pkgName = rsMgr.getPackageNameObjectNameBelong2(objectName);

					if("WmISExtDC".equals(pkgName)){ //$NON-NLS-1$
						//monitor object in this package

						IData returnObjectName = IDataFactory.create();
						IData[] returnAttributeIData = null;
						IDataCursor returnObjectNameCursor = returnObjectName.getCursor();
						returnObjectNameCursor.first();
						returnObjectNameCursor.insertAfter("objectname", objectName); //$NON-NLS-1$
						// Instances are created on first use and registered, so later calls reuse
						// them. If creation throws or the type is unsupported, the object is
						// dropped from the output.
						if (null == objInstance)
						{
							try{
								objInstance = ISExtDCObjectFactory.create(objectName);
							}catch(Throwable t){
								//exception. will process the next objectName
								ISExtLogging.logVerbose("Error encountered getting object instance "+t.toString()); //$NON-NLS-1$
								continue;
							}

							if (null != objInstance)
								rsMgr.registerObject(objectName, objInstance);
							else
								continue; // nothing to do for this object
						}

						// An object without an Attributes entry is left out of the output
						// entirely.
						if(objCursor.first("Attributes")){ //$NON-NLS-1$

							String[] attributes = (String[]) objCursor.getValue();
							// The output array has the same length and order as the requested
							// names. If reading an attribute throws, its slot keeps the empty
							// IData created below.
							returnAttributeIData = new IData[attributes.length];

							if(null != objInstance){
								for(int j=0; j<attributes.length; j++){
									returnAttributeIData[j] = IDataFactory.create();
									IDataCursor returnAttributesCursor = returnAttributeIData[j].getCursor();
									returnAttributesCursor.first();

									String attributeName = attributes[j];
									errorMap.put("attributename", attributeName); //$NON-NLS-1$
									try{
										Object attributeValue = null;
										// Scheduler tasks and cluster servers also receive the
										// attribute index. Other instances are cast to the base
										// bean, and a failed cast is caught for that attribute
										// alone.
										if(objInstance instanceof IsSchedulerTask){
											attributeValue = ((IsSchedulerTask)objInstance).getAttribute(attributeName, j);
										}else if(objInstance instanceof IsClusterServer){
											attributeValue = ((IsClusterServer)objInstance).getAttribute(attributeName, j);
										}else{
											attributeValue = ((ISExtDCBaseObjectBean)objInstance).getAttribute(attributeName);
										}

										returnAttributesCursor.insertAfter("attributename", attributeName); //$NON-NLS-1$
										ISExtLogging.logVerbose(" Attribute name "+attributeName+ " with value "+attributeValue); //$NON-NLS-1$ //$NON-NLS-2$
										returnAttributesCursor.insertAfter("attributevalue", attributeValue); //$NON-NLS-1$
									}catch(Throwable t){
										//exception, continue with next attribute if any
										ISExtLogging.logVerbose("getting attibute "+attributeName+" throw exception "+t.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
									}
								}
							}

							returnObjectNameCursor.insertAfter("Attributes", returnAttributeIData); //$NON-NLS-1$
							returnObjectNameArrayList.add(returnObjectName);
						}
					}else {
						//monitor object in external package
						Collection<IData> objCollection = otherPackageObjs.get(pkgName);
						if (objCollection == null)
						{
							objCollection = new ArrayList<IData>();
						}
						// External objects are forwarded in their original input form, unchanged.
						objCollection.add(nextObjectNameIData);
						otherPackageObjs.put(pkgName, objCollection);
					}
				}
			}

			//process monitor object from external package if any
			createIDataInputForGetAttributesCall( errorMap, returnObjectNameArrayList, otherPackageObjs);

			//update pipeline
			updatePipelineForReturn(pipeline, returnObjectNameArrayList, cursor);

		}catch(Throwable t){
			// The arguments fill MessageFormat placeholders by position: object name, then
			// attribute name, then the error text.
			ISExtLogging.logError(getErrorMessageString(), new Object[]{errorMap.get("objectname"), errorMap.get("attributename"), t.toString()}); //$NON-NLS-1$  //$NON-NLS-2$
			throw new ServiceException(t);
		}
	}

	/**
	 * This method collect the package data into one Idata for another package in ArrayList and
	 * make invoke call to the Get Attributes method for another package.
	 * @param errorMap
	 * @param returnObjectNameArrayList the list the returned objects are added to
	 * @param otherPackageObjs the monitored objects grouped by package name
	 */
	private static void createIDataInputForGetAttributesCall(
			Map<String,String> errorMap, ArrayList<IData> returnObjectNameArrayList,
			HashMap<String, Collection<IData>> otherPackageObjs) {
		Set<String> pkgNameSet = otherPackageObjs.keySet();
		Iterator<String> iter = pkgNameSet.iterator();
		// Each package is invoked once, at the folder and method the registry gives for it. A
		// throwing call skips only that package.
		while(iter.hasNext()){
			String pkgName = iter.next();
			IData pkgInputIData = IDataFactory.create();
			IDataCursor pkgInputCursor = pkgInputIData.getCursor();
			pkgInputCursor.first();
			pkgInputCursor.insertAfter("ObjectNames", otherPackageObjs.get(pkgName).toArray(new IData[0])); //$NON-NLS-1$
			IData result = null;
			try{
				result = Service.doInvoke(rsMgr.getGetAttributesMethodFolderName(pkgName), rsMgr.getMethodNameForGetAttribues(pkgName), pkgInputIData);
			}catch(Throwable t){
				//exception. process next package
				ISExtLogging.logVerbose("Error getting attibute from package: "+pkgName+" Exception "+t.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
				continue;
			}
			IDataCursor returnedIDataCursor = result.getCursor();
			returnedIDataCursor.first("ObjectNames"); //$NON-NLS-1$
			IData[] returnedObjectNames = (IData[]) returnedIDataCursor.getValue();
			if(null == returnedObjectNames){
				ISExtLogging.logVerbose("No Monitored Object returns from package "+pkgName); //$NON-NLS-1$
				continue;
			}else
				ISExtLogging.logVerbose("return # "+returnedObjectNames.length+" of package "+pkgName+" monitor object "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// Each returned IData is reused as an output entry. Its attributes are rebuilt into
			// new IData that hold only attributename and attributevalue.
			for(IData returnedObjectName: returnedObjectNames){
				returnedIDataCursor = returnedObjectName.getCursor();
				returnedIDataCursor.first("objectname"); //$NON-NLS-1$
				errorMap.put("objectname", (String) returnedIDataCursor.getValue()); //$NON-NLS-1$
				ISExtLogging.logVerbose("return objectname "+returnedIDataCursor.getValue()); //$NON-NLS-1$
				if (returnedIDataCursor.first("Attributes")){ //$NON-NLS-1$
					IData[] attributeData = (IData[]) returnedIDataCursor.getValue();
					ArrayList<IData> attriList = new ArrayList<IData>();
					for(int j=0; j<attributeData.length; j++){
						IDataCursor attributeCursor = attributeData[j].getCursor();
						attributeCursor.first("attributename"); //$NON-NLS-1$
						//use ArrayList for return IData
						IData newIData = IDataFactory.create();
						IDataCursor newCursor = newIData.getCursor();
						newCursor.first();
						newCursor.insertAfter("attributename", (String) attributeCursor.getValue()); //$NON-NLS-1$
						errorMap.put("attributename", (String) attributeCursor.getValue()); //$NON-NLS-1$
						ISExtLogging.logVerbose("AttributeName "+attributeCursor.getValue()); //$NON-NLS-1$
						// The search runs forward from attributename, so attributevalue is
						// expected to follow it in each entry.
						attributeCursor.next("attributevalue"); //$NON-NLS-1$
						newCursor.insertAfter("attributevalue", attributeCursor.getValue()); //$NON-NLS-1$
						attriList.add(newIData);
						attributeCursor.next("attributename"); //$NON-NLS-1$
					}
					returnedIDataCursor.insertAfter("Attributes", attriList.toArray(new IData[0])); //$NON-NLS-1$
					// A returned object without an Attributes entry is not added to the output.
					returnObjectNameArrayList.add(returnedObjectName);
				}
			}
		}
	}
	/**
	 * Update objectName and Attributes IData array to pipeline
	 * Example of the resulting pipeline: {
	 *                    @td "ObjectNames" IData[]:
	 *                      @tl "objectname" java.lang.String"AdapterService-STA_INS" 
	 *                      @tl "Attributes" IData[]:
	 *                        @sl "attributename" java.lang.String "enabled" 
	 *                        	  "attributevalue" java.lang.String "true" 
	 *                        @sl "attributename" java.lang.String "type" 
	 *                        	  "attributevalue" java.lang.String "CUSTOM" 
	 *                      @tl "objectname" java.lang.String "AdapterService-EXT_INS" 
	 *                      @tl "Attributes" IData[]:
	 *                        @sl "attributename" java.lang.String "enabled" 
	 *                        	  "attributevalue" java.lang.String "false" 
	 *                        @sl "attributename" java.lang.String "type" 
	 *                        	  "attributevalue" java.lang.String "CUSTOM" 
	 *                 }
	 * @param pipeline
	 * @param returnObjectNameArrayList objectName and attribute IData List
	 * @param cursor of pipeline
	 */
	private static void updatePipelineForReturn(IData pipeline,
			ArrayList<IData> returnObjectNameArrayList, IDataCursor cursor) {
		//update pipeline
		//1. use objectName and attribute IData list to set output "ObjectNames" IData.
		//2. get rid of inputs.
		IDataCursor returnIDataCursor = pipeline.getCursor();
		returnIDataCursor.delete();
		returnIDataCursor.first();
		// The output is always an array, empty rather than null when nothing was collected.
		returnIDataCursor.insertAfter("ObjectNames", returnObjectNameArrayList.toArray(new IData[0])); //$NON-NLS-1$
		cursor.first();
		while(cursor.hasMoreData()) cursor.delete();
	}
	private static String getErrorMessageString()
	{
		String messageString;
		try
		{
			// If the bundle or key is missing, the key and bundle name are used as the message, so
			// the failure is still logged.
			messageString = ResourceBundle.getBundle(BUNDLE_NAME).getString(E_GETATTR_ERROR);
		}
		catch (Exception e)
		{
			ISExtLogging.logError(e);
			messageString = E_GETATTR_ERROR + " ("+"Failed to get resource bundle "+BUNDLE_NAME+")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return messageString;
	}


	/**
	 * Created once when the class loads and shared by every call.
	 */
	private static ISResourceManager rsMgr = ISResourceManager.createISResourceManager();
}
