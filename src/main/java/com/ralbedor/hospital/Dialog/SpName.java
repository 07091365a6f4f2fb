/*
 * Declares a single callback, onBack, that receives an int position.
 */
package com.ralbedor.hospital.Dialog;

public interface SpName {
    void onBack(int position);
}
