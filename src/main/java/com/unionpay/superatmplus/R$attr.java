package com.unionpay.superatmplus;

/**
 * Attribute IDs use type byte 0x01. R$styleable.MidarioInput lists these same values in ascending
 * ID order, and its index constants depend on that order.
 */
public final class R$attr {
        /**
         * allowSingleTap is entry 5, so it sits at index 5 of MidarioInput;
         * MidarioInput_allowSingleTap = 5 must stay equal to that index.
         */
        public static final int allowSingleTap = 0x7f010005;
        public static final int animateOnClick = 0x7f010007;
        public static final int bottomOffset = 0x7f010003;
        public static final int content = 0x7f010002;
        public static final int direction = 0x7f010000;
        public static final int handle = 0x7f010006;
        public static final int maxLength = 0x7f010001;
        public static final int topOffset = 0x7f010004;
}
