/*
 * Empty marker interface; it declares no methods.
 */
package com.unionpay.superatmplus.ui.image;

public interface ImageMarker {

}
