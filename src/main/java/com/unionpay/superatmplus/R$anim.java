/*
 * Maps animation names to IDs built from package byte 0x7f, type byte 0x04 and an entry index that
 * counts up from 0 in the same order as the names.
 */
package com.unionpay.superatmplus;

public final class R$anim {
    public static final int fade = 0x7f040000;
    public static final int fade_insert = 0x7f040001;
    public static final int fadeout = 0x7f040002;
    public static final int left_in = 0x7f040003;
    public static final int linearlayout_del = 0x7f040004;
    public static final int linearlayout_fadeout = 0x7f040005;
    public static final int loading = 0x7f040006;
    public static final int push_up_in = 0x7f040007;
    public static final int push_up_out = 0x7f040008;
    public static final int share_line = 0x7f040009;
    public static final int slide_left_in = 0x7f04000a;
    public static final int slide_left_out = 0x7f04000b;
    public static final int slide_right_in = 0x7f04000c;
    public static final int slide_right_out = 0x7f04000d;
    public static final int top_in = 0x7f04000e;
    /**
     * top_out ends the list at entry 0x000f = 15, so the sixteen animations fill entries 0 to 15
     * with no gap.
     */
    public static final int top_out = 0x7f04000f;
}
