/*
 * Empty class whose @Module annotation declares the activityrouter module named Hospital.
 */
package com.ralbedor.hospital;

import com.github.mzule.activityrouter.annotation.Module;

@Module("Hospital")
public class Hospitals {
}
