/*
 * Plain holder pairing a view with a type string.
 */
package com.ralbedor.hospital.Activity.DaoZhen;

import android.view.View;

public class MyView {
    public String typeString;
    public View currentView;
}
