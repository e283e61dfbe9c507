package com.unionpay.kalefu.ui;

/**
 * Type with no methods, used only as a marker.
 */
public interface OpaqueMarker {
}
