/*
 * Declares the ActivityRouter module named "main"; the class itself holds nothing.
 */
package com.ralbedor.main;

import com.github.mzule.activityrouter.annotation.Module;

@Module("main")
public class Main
{
}
