/*
 * Exposes one scheduled task's target, execution state, next run and status as named attributes,
 * found by the task id at the end of its object name. getAttribute with a count of 0 clears the
 * cached fields and reloads them from the task info service; any other count reuses what the last
 * reload stored, so a caller reading several attributes passes 0 for the first one only. The
 * fields are taken by position from the service output. As in the scheduler bean, a static map
 * shared by all instances links attribute names to getters, which are invoked reflectively.
 */
package com.wm.isextdc;

import com.wm.app.b2b.client.ServiceException;
import com.wm.app.b2b.server.Service;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.lang.ns.NSName;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class IsSchedulerTask extends ISExtDCBaseObjectBean{

	/**
	 * Attribute to Method Mapping
	 */
	private static HashMap<String, Method> attributeMethodMap = new HashMap<String, Method>(4);
	
	private String taskId;
	private String target;
	private String nextRunValueFromgetTaskInfo;
	private String executionState;
	
	/**
	 * Default Constructor
	 * @param objectName:ObjectName of Scheduled Task
	 */
	public IsSchedulerTask(String objectName) {
		taskId="";
		target="";
		nextRunValueFromgetTaskInfo="";
		executionState="";
		// Everything after "taskId=" becomes the id, so "...name=svc taskId=42" gives "42"; if the
		// marker is absent, indexOf gives -1 and the substring starts at index 6.
		taskId = objectName.substring( objectName.indexOf("taskId=") + 7 );
		createAttributeMethodMap();
	}

	
	public void setDisplayName(String displayName) throws ISExtDCException {

	}//setDisplayName

	public String getDisplayName() {
		return "";
	}//getDisplayName

	public static String createObjectName(String serviceName,String taskId) {
		// The id follows " taskId=", the marker that the constructor parses back out.
		String nameValue = serviceName + " taskId=" +taskId;
		return "com.wm.isextdc.IsSchedulerTask:" + "host="+utils.findCanonicalHostName(LocalHostName.getLocalHostName())+","+"port="+utils.getLocalPortNumber()+","+"name="+nameValue;
	}//createObjectName
	
    static IsSchedulerTask createBean( String objectName ) throws ISExtDCException {
        return new IsSchedulerTask( objectName );
      }


	private  ArrayList getTaskInfo(String taskId) throws ServiceException{
		try {
			ArrayList taskInfoList = new ArrayList();
			IData task = IDataFactory.create();
			IDataCursor taskCur = task.getCursor();
			taskCur.first();
			// The service reads the task id under the key "taskID".
			taskCur.insertAfter("taskID", taskId);
			NSName srvc = NSName.create("pub.scheduler:getTaskInfo");
			IData schedulerTaskInfo = Service.doInvoke(srvc,task);
			IDataCursor taskInfoCur = schedulerTaskInfo.getCursor();
			taskInfoCur.first();
			// Output values are collected in cursor order with their keys dropped, so callers must
			// pick fields by position.
			while (taskInfoCur.hasMoreData()) 
			{
				taskInfoList.add(taskInfoCur.getValue());
				taskInfoCur.next();
			}
			return taskInfoList;
		}catch(Exception e){
			e.printStackTrace();
			ISExtLogging.logError(e);
			throw new ServiceException(e);
		}		
	}//getTaskInfo

	  
	
	/**
	 * Returns the Target Server on which scheduler task is running
	 * @return String Target
	 */
	public String getTarget(){
		if(target==null){
			return null;	
		}	
		else if(target.equalsIgnoreCase("$all")){
			// The cached field is rewritten, so after the first call target holds "All Servers" or
			// "Any Server"; getNextRun therefore checks both forms.
			target="All Servers";
		}else if(target.equalsIgnoreCase("$any")){
			target="Any Server";
		}
		return target;
	}//getTarget
	
	/**
	 * @return String
	 */
	@Override
	public String getObjectStatus()throws ISExtDCException {
		if(executionState==null){
			return "FAILED";
		}else if(executionState.equals("0") || executionState.equals("1")){
			return "OPERATIONAL";
		}else{
			return "FAILED";
		}	
	}//getObjectStatus
	
	/**
	 * Returns  execution State of tasks
	 * @return String executionState
	 */
	public String getexecutionState(){
		return executionState;
	}

	@Override
	public String getBeanResourceBundleName() {
		return null;
	}

	@Override
	public Date getLastStatusChange() throws ISExtDCException {
		return null;
	}

	
	public Long getNextRun() {
		Long nextRunValueDisplayed = null;
       // Returns null until a reload with a count of 0 has filled all three fields.
       if(target==null||executionState==null||nextRunValueFromgetTaskInfo==null){
    	   return null;
       }
		else if (target.equalsIgnoreCase("$all") || target.equalsIgnoreCase("All Servers")) {
			nextRunValueDisplayed = null;
		} else if(executionState.equals("2")){
			// An execution state of "2" gives -1 instead of a time.
			nextRunValueDisplayed = Long.valueOf("-1");
		}else{
			// The value is read as epoch milliseconds; one 10,500 ms ahead gives 10 seconds by
			// integer division, and past times give 0. A non-numeric value throws, which
			// getAttribute logs before returning null.
			long  nextRunMillis = Long.parseLong(nextRunValueFromgetTaskInfo);		
			long secondsUntilNextRun=(nextRunMillis - System.currentTimeMillis()) / 1000;
			if(secondsUntilNextRun<=0){
				nextRunValueDisplayed = new Long("0");
			}else{
				nextRunValueDisplayed = new Long(secondsUntilNextRun);
			}
		}
	    return nextRunValueDisplayed;
	}//getNextRun


	public Object getAttribute(String attribute,int count) {
		
		if (count == 0){
			ArrayList taskInfo = null;
			// Fields are cleared first so that a failed reload leaves them null: the status is
			// then FAILED, and the next run and target are null.
			target=null;
			executionState=null;
			nextRunValueFromgetTaskInfo=null;
			try {
				taskInfo = getTaskInfo(taskId);
			} catch (ServiceException e) {
				ISExtLogging.logError(e);
			}catch (Exception e) {
				ISExtLogging.logError(e);
			}
			if(taskInfo!=null){
				// Positions 5, 8 and 9 of the service output are used; a shorter list or
				// non-String values throw here and are not caught in this method.
				target=(String)taskInfo.get(5);
				nextRunValueFromgetTaskInfo = (String)taskInfo.get(8);
				executionState = (String) taskInfo.get(9);
			}
		}
		return getAttribute(attribute);
	}
	

	public Object getAttribute(String attribute) {
		try {
			Method attributeMethod = attributeMethodMap.get(attribute);
			if (attributeMethod == null) {
				return null;
			} else {
				return attributeMethod.invoke(this, (Object[]) null);
			}
		} catch (Exception e) {
			ISExtLogging.logError(e);
			return null;
		}
	}
	  public String getAttributeMethodName( String attributeName ) {
	    return attributeMethodMap.get( attributeName ).getName();
	  }
	   
	  public Method getAttributeMethod( String attributeName ) {
	        return attributeMethodMap.get( attributeName );
	      }
	
	
	static void createAttributeMethodMap() {
		try {
			// Four entries mean every getter is mapped.
			if (attributeMethodMap.size() == 4)
				return;
			Class<?> isClass = Class.forName("com.wm.isextdc.IsSchedulerTask");
			attributeMethodMap.put("ExecutionState", isClass.getMethod("getexecutionState", (Class[])null) );
			attributeMethodMap.put("Target", isClass.getMethod("getTarget", (Class[])null) );
			attributeMethodMap.put("NextRun",isClass.getMethod("getNextRun",(Class[])null) );
			attributeMethodMap.put("ObjectStatus",isClass.getMethod("getObjectStatus",(Class[])null) );
		}
		catch(ClassNotFoundException e){
			ISExtLogging.logError( e );
		}
		catch(NoSuchMethodException e){
			ISExtLogging.logError( e );
		}       
	}
	
	@Override
	public void cleanup() throws ISExtDCException {
		// The map is static and shared by every IsSchedulerTask instance, so it is left as it is.
		taskId="";
	}
	
	
	

}
