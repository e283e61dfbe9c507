/*
 * MidarioInput holds the eight attribute IDs 0x7f010000 to 0x7f010007 in ascending order. Each
 * MidarioInput_ constant is a position in that array, so MidarioInput_handle = 6 picks 0x7f010006.
 */
package com.unionpay.superatmplus;

public final class R$styleable {
    public static final int[] MidarioInput = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007
    };
    public static final int MidarioInput_allowSingleTap = 5;
    public static final int MidarioInput_animateOnClick = 7;
    public static final int MidarioInput_bottomOffset = 3;
    public static final int MidarioInput_content = 2;
    public static final int MidarioInput_direction = 0;
    public static final int MidarioInput_handle = 6;
    public static final int MidarioInput_maxLength = 1;
    public static final int MidarioInput_topOffset = 4;
}
