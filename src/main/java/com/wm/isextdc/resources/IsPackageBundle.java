package com.wm.isextdc.resources;

import java.util.ListResourceBundle;

/*
 * Resource bundle holding the display names and event message texts
 * of the package asset.
 *
 * */
public class IsPackageBundle extends ListResourceBundle {

    /**
     * Yields "IsPackage", giving the key "IsPackage.displayName". Renaming the class silently
     * changes the key.
     */
    private static final String CLASSNAME = IsPackageBundle.class.getSimpleName().replace("Bundle", "");

    @Override
    public Object[][] getContents() {

        return CONTENTS;

    }

    /**
     * The status texts repeat those in IntegrationServerBundle. Each bundle is looked up by its
     * own name, so an edit must be made in both.
     */
    private static final Object[][] CONTENTS = new Object[][] {

            //Following are the Display Names.

            //The package was partially loaded
            {"PARTICALLY_LOADED", "Partially loaded"},

            //The package is loaded
            {"LOADED", "Loaded"},

            //The package was reloaded
            {"V_PACKAGE_RELOADED", "The package was reloaded"},

            //Common details to all the assets
            {"V_STATUS_CHANGE_TO", "ObjectStatus changed to ''{0}''"},
            {"V_STATUS_CHANGED_FROM_TO", "The operation status changed from ''{0}'' to ''{1}''"},

            //Resource Name
            {CLASSNAME + ".displayName", "Package"},

    };

}
