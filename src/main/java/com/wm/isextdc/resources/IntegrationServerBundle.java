package com.wm.isextdc.resources;

import java.util.ListResourceBundle;

/*
 * Resource bundle holding the display names and event message texts
 * of the Integration Server asset.
 *
 * */
public class IntegrationServerBundle extends ListResourceBundle {

    /**
     * Strips "Bundle" from the class name, so the display name key becomes
     * "IntegrationServer.displayName". Renaming the class changes that key. This field must stay
     * above CONTENTS so it is set before the table is built.
     */
    private static final String CLASSNAME = IntegrationServerBundle.class.getSimpleName().replace("Bundle", "");

    @Override
    public Object[][] getContents() {

        return CONTENTS;

    }

    /**
     * Quotes are doubled because MessageFormat treats a single quote as an escape, so ''{0}''
     * prints the argument inside quotes.
     */
    private static final Object[][] CONTENTS = new Object[][] {

            //Following are the Display Names.

            //Common details to all the assets
            {"V_STATUS_CHANGE_TO", "ObjectStatus changed to ''{0}''"},
            {"V_STATUS_CHANGED_FROM_TO", "The operation status changed from ''{0}'' to ''{1}''"},

            {"V_CLUSTER_CREATED", "Integration Server Cluster ''{0}'' was just created."},
            {"V_CLUSTER_DELEATED", "Integration Server Cluster ''{0}'' was just deleated."},

            //Resource Name
            {CLASSNAME + ".displayName", "IntegrationServer"},


            //Public service has access denied
            {"V_SERVICE_ACCESS_DENIED", "The service ''{0}'' access denied"},

            //IP Address has access denied
            {"V_IP_ACCESS_DENIED", "The IP Address ''{0}'' access denied"},

            //A SocketException occurred
            {"V_SOCKET_EXCEPTION", "Socket ''{0}'' Exception"},

            //The port could not be monitored
            {"INVALID_PORT", "The port ''{0}'' is not monitorable port"},

    };

}
