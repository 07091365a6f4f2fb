/*
 * Stand-in for ActivityRouter's ExtraTypes (com.github.mzule.activityrouter): the extra-name
 * transfer map of a route. The app's routes carry none.
 */
package com.github.mzule.activityrouter.router;

import java.util.Map;

public class ExtraTypes {
    private Map<String, String> transfer;

    public void setTransfer(Map<String, String> transfer) {
        this.transfer = transfer;
    }
}
