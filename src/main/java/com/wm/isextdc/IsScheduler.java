/*
 * Reports the server's task scheduler state and the number of scheduled tasks as named attributes.
 * Attribute names map to getter methods in a static map shared by every instance, which the
 * constructor fills. getAttribute looks a name up and invokes its getter reflectively, giving null
 * for an unknown name or any failure. getObjectStatus asks the scheduler state service on each
 * call and turns its answer into OPERATIONAL, the stopped status or UNKNOWN. The display name,
 * resource bundle and last status change carry no data here.
 */
package com.wm.isextdc;

import com.wm.app.b2b.client.ServiceException;
import com.wm.app.b2b.server.Service;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.lang.ns.NSName;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;

public class IsScheduler extends ISExtDCBaseObjectBean{

	/**
	 * Attribute to Method Mapping
	 */
	private static HashMap<String, Method> attributeMethodMap = new HashMap<String, Method>(2);
	
	/**
	 * Scheduler Status
	 */
	private String objectStatus;
	
	/**
	 * 
	 * Default Constructor
	 */
	public IsScheduler(){
		// Fills the shared map on the first construction; later calls return at once because both
		// entries are already present.
		createAttributeMethodMap();
	}//IsScheduler
	
	
	@Override
	public void setDisplayName(String displayName)throws ISExtDCException{
	
	}//setDisplayName
	
	@Override
	public String getDisplayName() throws ISExtDCException{
		return "";
	}//getDisplayName
	
	static IsScheduler createBean()throws ISExtDCException{
		return new  IsScheduler();
	}//createBean
	
	@Override
	public String getBeanResourceBundleName(){
		return null;
	}
	@Override
	public Date getLastStatusChange()throws ISExtDCException{
		return null;
	}

	/**
	 * 
	 * @return String
	 * @throws ISExtDCException
	 */
	public static String createObjectName() throws ISExtDCException{
		// Gives "com.wm.isextdc.IsScheduler:host=<canonical local host>,port=<local
		// port>,name=IsScheduler", so every instance on one server gets the same name.
		return "com.wm.isextdc.IsScheduler:"+"host="+utils.findCanonicalHostName(LocalHostName.getLocalHostName())
		+","+"port="+utils.getLocalPortNumber()+","+"name="+"IsScheduler";
	}



	/**
	 * 
	 * @return Scheduler State
	 * @throws ServiceException
	 */
	private String getSchedulerState()throws ServiceException{
		try{
			NSName srvc = NSName.create("wm.server.schedule:getSchedulerState");
			IData schedulerStateInfo = Service.doInvoke(srvc, IDataFactory.create());
			IDataCursor schedulerStateCur = schedulerStateInfo.getCursor();
			// The first value of the service output is read whatever its key; a null or non-String
			// value leaves the empty string, which getObjectStatus maps to UNKNOWN.
			schedulerStateCur.first();
			String schedulerState="";
			if(schedulerStateCur.getValue()!=null && (schedulerStateCur.getValue() instanceof String)){
				schedulerState = (String)schedulerStateCur.getValue();	
			}
			return schedulerState;
		}catch(Exception e){
			ISExtLogging.logError(e);
			throw new ServiceException(e);
		}

	}//getSchedulerState

	/**
	 * 
	 * @return OPERATIONAL OR stopped OR UNKNOWN
	 */
	public String getObjectStatus(){
		String schedulerStateString="";
		try{
			// If the service call fails, the state stays "", so the status below falls through to
			// UNKNOWN.
			schedulerStateString = getSchedulerState();
		}catch(ServiceException e){
			e.printStackTrace();
			ISExtLogging.logError(e);
		}
		// The comparison ignores case, so "RUNNING" also gives OPERATIONAL.
		if(schedulerStateString.equalsIgnoreCase("running")){
			objectStatus="OPERATIONAL";
		}else if(schedulerStateString.equalsIgnoreCase("paused")){
			objectStatus=DefaultDefines.STATUS_STOPPED;
		}else{
			objectStatus="UNKNOWN";
		}
		return objectStatus;
	}//getObjectStatus

	
	/**
	 * 
	 * @return Number of Scheduled tasks available with Scheduler
	 * @throws ServiceException
	 */
	public int getNumberOfTasksScheduled() throws ServiceException{
		try{
			NSName srvc = NSName.create("pub.scheduler:getTaskIDs");
			IData schedulerTaskIds = Service.doInvoke(srvc, IDataFactory.create());
			IDataCursor taskIdCur = schedulerTaskIds.getCursor();
			taskIdCur.first();
			int numberOfTasks =0;
			// The count is taken only when the output has a "taskIDs" entry holding a String[];
			// three ids give 3, and any other output gives 0.
			if(taskIdCur.first("taskIDs") && taskIdCur.getValue()!=null && (taskIdCur.getValue() instanceof String[])){

				String[] taskIdsArray =(String[]) taskIdCur.getValue();
				numberOfTasks= taskIdsArray.length;
			}
			return numberOfTasks;
		}catch(Exception e){
			e.printStackTrace();
			ISExtLogging.logError(e);
			throw new ServiceException();
		}

	}//getNumberOfTasksScheduled

	static void createAttributeMethodMap() {
		try {
			// A size of 2 means both getters are mapped; if a lookup failed, the map stays short
			// and the next construction tries again.
			if (attributeMethodMap.size() == 2)
				return;
			Class<?> isClass = Class.forName("com.wm.isextdc.IsScheduler");
			attributeMethodMap.put("ObjectStatus", isClass.getMethod("getObjectStatus", (Class[])null) );
			attributeMethodMap.put("NumberOfTasks",isClass.getMethod("getNumberOfTasksScheduled",(Class[])null) );
		}
		catch(ClassNotFoundException e){
			ISExtLogging.logError( e );
		}
		catch(NoSuchMethodException e){
			ISExtLogging.logError( e );
		}       
	}//createAttributeMethodMap

	@Override
	public void cleanup() throws ISExtDCException {
		// The map is static and shared by every IsScheduler instance, so it is left as it is.
	}//cleanup

	@Override
	public Object getAttribute(String attributeName){
		try {
			Method attributeMethod = attributeMethodMap.get(attributeName);
			if (attributeMethod == null) {
				return null;
			} else {
				// Getters take no arguments; an exception from a getter, such as a
				// ServiceException from getNumberOfTasksScheduled, arrives wrapped, is logged, and
				// null is returned.
				return attributeMethod.invoke(this, (Object[]) null);
			}
		} catch (Exception e) {
			ISExtLogging.logError(e);
			return null;
		}
	}//getAttribute

	@Override
	public Method getAttributeMethod(String attributeName) {
		return attributeMethodMap.get(attributeName);
	}//getAttributeMethod

	@Override
	public String getAttributeMethodName(String attributeName) {
		// An unknown name throws NullPointerException here, while getAttributeMethod returns null
		// for it.
		return attributeMethodMap.get(attributeName).getName();
	}//getAttributeMethodName
}
