package com.ralbedor.setting;

import com.github.mzule.activityrouter.annotation.Module;

/*
 * ActivityRouter 模块声明
 */

@Module("Setting")
public class Setting {

}
