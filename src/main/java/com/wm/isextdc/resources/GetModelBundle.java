package com.wm.isextdc.resources;

import java.util.ListResourceBundle;

/*
 * Resource bundle holding the error message texts
 * of the getModel and getAttributes services.
 *
 * */
public class GetModelBundle extends ListResourceBundle {

    @Override
    public Object[][] getContents() {

        return CONTENTS;

    }

    /**
     * Both texts are formatted with MessageFormat, so quotes are doubled.
     */
    private static final Object[][] CONTENTS = new Object[][] {

            //getModel: {0} is the name of the missing input parameter
            {"DID_NOT_FIND_INCLUDE_SYSTEM_PACKAGE_FLAG", "Did not find the input parameter ''{0}''; no model is returned."},

            //getAttributes: {0} is the object name, {1} the attribute name, {2} the error
            {"E_GETATTR_ERROR", "Error while getting attribute ''{1}'' of object ''{0}'': {2}"},

    };

}
