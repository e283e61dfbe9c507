/*
 * Holds two array IDs under type byte 0x05; dophoto, not cardtype, is entry 0.
 */
package com.unionpay.superatmplus;

public final class R$array {
        public static final int cardtype = 0x7f050001;
        public static final int dophoto = 0x7f050000;
}
