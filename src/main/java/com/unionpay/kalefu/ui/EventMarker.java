/*
 * Empty interface with no methods, so implementing it adds only a type.
 */
package com.unionpay.kalefu.ui;

public interface EventMarker {

}
