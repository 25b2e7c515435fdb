package com.wm.isextdc.resources;

import java.util.ListResourceBundle;

/*
 * Resource bundle holding the display names and event message texts
 * of the cluster asset.
 *
 * */
public class IsClusterBundle extends ListResourceBundle {

    /**
     * Yields "IsCluster", giving the key "IsCluster.displayName". This field is declared before
     * CONTENTS so it is already set when the table is built.
     */
    private static final String CLASSNAME = IsClusterBundle.class.getSimpleName().replace("Bundle", "");

    @Override
    public Object[][] getContents() {

        return CONTENTS;

    }

    /**
     * Both joined and left texts take two arguments, printed as 'a':'b'.
     */
    private static final Object[][] CONTENTS = new Object[][] {

            //Following are the Display Names.

            //The Integration Server just joined the cluster
            {"V_SERVER_JOINTED", "The Integration Server ''{0}'':''{1}'' just jointed the cluster"},

            //The Integration Server just left the cluster
            {"V_SERVER_LEFT", "The Integration Server ''{0}'':''{1}'' just left the cluster"},

            //Resource Name
            {CLASSNAME + ".displayName", "Cluster"},

    };

}
