package com.wm.isextdc.resources;

import java.util.ListResourceBundle;

/*
 * Resource bundle holding the display names and event message texts
 * of the service asset.
 *
 * */
public class IsServiceBundle extends ListResourceBundle {

    /**
     * Yields "IsService", giving the key "IsService.displayName".
     */
    private static final String CLASSNAME = IsServiceBundle.class.getSimpleName().replace("Bundle", "");

    @Override
    public Object[][] getContents() {

        return CONTENTS;

    }

    /**
     * Here V_STATUS_CHANGED_FROM_TO takes four arguments, not two as in the other bundles.
     * MessageFormat leaves "{2}" and "{3}" literal when they are not supplied.
     */
    private static final Object[][] CONTENTS = new Object[][] {

            //The service does not exist on the IntegrationServer
            {"SERVICE_NOT_EXIST", "The service ''{0}'' does not exist"},

            //Following are the Display Names.

            //The service status has changed
            {"V_STATUS_CHANGED_FROM_TO", "The operation status changed from ''{0}'' to ''{1}'' because the package ''{2}'' that this service belongs to has been ''{3}''"},

            //The service status has changed (i.e.) enabled/ disabled
            {"V_STATUS_CHANGED_FROM_TO_NOREASON", "The operation status changed from ''{0}'' to ''{1}''"},

            {"V_ENABLED", "enabled"},

            {"V_DISABLED", "disabled"},

            //Resource Name
            {CLASSNAME + ".displayName", "Service"},

    };

}
