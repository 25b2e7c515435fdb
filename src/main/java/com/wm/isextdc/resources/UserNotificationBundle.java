package com.wm.isextdc.resources;

import java.util.ListResourceBundle;

/*
 * Resource bundle holding the message texts
 * of the userNotification service.
 *
 * */
public class UserNotificationBundle extends ListResourceBundle {

    @Override
    public Object[][] getContents() {

        return CONTENTS;

    }

    /**
     * NO_MESSAGES is thrown as is, without MessageFormat, so its quotes are single.
     */
    private static final Object[][] CONTENTS = new Object[][] {

            //The required input "messages" was not given
            {"NO_MESSAGES", "The input parameter 'messages' is missing."},

    };

}
