/*
 * Registers the activity-router module "Login" through the @Module annotation on an empty class.
 */
package com.ralbedor.login;

import com.github.mzule.activityrouter.annotation.Module;

@Module("Login")
public class Login {

}
