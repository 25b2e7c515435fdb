package com.wm.isextdc;

import java.util.Collection;

/**
 * Store all package and its methods to get the attributes and /or model.
 */
public class PackageInformation
{
    /**
     * Name of the package.
     */
    private String packageName;

    /**
     * Method name to get the list of attributes.
     */
    private String getAttributesMethodName;

    /**
     * Name of the folder containing the class 
     * which implements getAttributesMethodName.  
     */
    private String getAttributesMethodFolderName;

    /**
     * Method name to get the model.
     */
    private String getModelMethodName;

    /**
     * Name of the folder containing the class 
     * which implements getModelMethodName.
     */
    private String getModelMethodFolderName;

    /**
     * All par class types are to be registered on startup.
     */
    private Collection<String> allMonitorableClassTypes;

    /**
     * Sets the value of the following.
     * @param packageName name of this package.
     * @param getAttributesMethodName method name.
     * @param getAttributesMethodFolderName folder where the getAttributesMethodName
     *     is a member.
     * @param getModelMethodName method which returns the model.
     * @param getModelMethodFolderName folder where getModelMethodName
     *     is a member.
     * @param allMonitorableClassTypes class types of beans handled by ISextDC
     */
    public PackageInformation(String packageName,
            String getAttributesMethodName,
            String getAttributesMethodFolderName,
            String getModelMethodName,
            String getModelMethodFolderName,
            Collection<String> allMonitorableClassTypes)
    {
        this.packageName = packageName;
        this.getAttributesMethodName =  getAttributesMethodName;
        this.getAttributesMethodFolderName = getAttributesMethodFolderName;
        this.getModelMethodName = getModelMethodName;
        this.getModelMethodFolderName = getModelMethodFolderName;
        // The collection is stored as passed, not copied, so later changes by the caller show
        // here.
        this.allMonitorableClassTypes = allMonitorableClassTypes;
    }

    /**
     * Get all the class types for this package.
     * @return list of monitorable class types.
     */
    public Collection<String> getAllMonitorableClassTypes()
    {
        // Returns the live collection, not a copy.
        return this.allMonitorableClassTypes;
    }

    /**
     * Return folder containing get Attributes method.
     * @returns folder name.
     */
    public String getGetAttributesMethodFolderName()
    {
        return this.getAttributesMethodFolderName;
    }

    /**
     * Return method get Attributes method.
     * @returns method name.
     */
    public String getGetAttributesMethodName()
    {
        return this.getAttributesMethodName;
    }

    /**
     * Return folder containing getModelMethod.
     * @returns folder name.
     */
    public String getGetModelMethodFolderName()
    {
        return this.getModelMethodFolderName;
    }

    /**
     * Return method get Model method.
     * @return name of the getModelMethod.
     */
    public String getGetModelMethodName()
    {
        return this.getModelMethodName;
    }

    /**
     * Get name of package implementing Model and Attribute Interfaces.
     * @return name of the package.
     */
    public String getPackageName()
    {
        return this.packageName;
    }

    /**
     * Cleanup. 
     */
    public void cleanup()
    {
        // Clears the shared collection, which also empties the caller's list. A null collection
        // throws NullPointerException.
        this.allMonitorableClassTypes.clear();
    }

}
