/*
 * Empty class carrying the router Module annotation named YuYue.
 */
package com.ralbedor.yuyue;

import com.github.mzule.activityrouter.annotation.Module;

@Module("YuYue")
public class YuYue {

}
