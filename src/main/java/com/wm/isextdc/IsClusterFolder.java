/*
 * Supplies the fixed cluster folder name and the object name built from it,
 * "com.wm.isextdc.IsClusterFolder:name=IsClusters".
 */
package com.wm.isextdc;

public class IsClusterFolder 
{
	static String clusterFolderName="IsClusters";
	
    public static String createObjectName()throws ISExtDCException
    { 
     	return  "com.wm.isextdc.IsClusterFolder:name="+clusterFolderName;    		
    }

    public static String getClusterFolderName()
    {
    	return clusterFolderName;
    }
}
