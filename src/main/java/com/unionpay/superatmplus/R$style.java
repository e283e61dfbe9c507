/*
 * Maps style resource names to IDs built from 0x7f, type byte 0x0a and an entry index. The 34
 * constants use entries 0 to 0x21 = 33 once each, but not in the listed name order.
 */
package com.unionpay.superatmplus;

public final class R$style {
        /**
         * AppTheme alone holds entry 0, 0x7f0a0000. The three AppTheme_ styles follow it in the
         * list but sit at 0x0f to 0x11: AppTheme_KeyboardNumber (0x0f) comes before
         * AppTheme_KeyboardBtn (0x10) and AppTheme_KeyboardKey (0x11).
         */
        public static final int AppTheme = 0x7f0a0000;
        public static final int AppTheme_KeyboardBtn = 0x7f0a0010;
        public static final int AppTheme_KeyboardKey = 0x7f0a0011;
        public static final int AppTheme_KeyboardNumber = 0x7f0a000f;
        public static final int HPDialog = 0x7f0a0012;
        public static final int ProgressBarStyle = 0x7f0a001a;
        /**
         * ScanAnimation holds the highest entry, 0x21 = 33. It is listed among the capitalized
         * names because uppercase sorts before lowercase.
         */
        public static final int ScanAnimation = 0x7f0a0021;
        public static final int buyswiper_edit = 0x7f0a0016;
        public static final int buyswiper_nomal = 0x7f0a0014;
        public static final int edit_default = 0x7f0a0015;
        public static final int finace_login_text = 0x7f0a001e;
        public static final int hp_btn = 0x7f0a0006;
        public static final int hp_btn_write = 0x7f0a0008;
        public static final int hp_btn_yellow = 0x7f0a0007;
        public static final int hp_edit = 0x7f0a0004;
        public static final int hp_list_text_normal = 0x7f0a0009;
        public static final int hp_spiner = 0x7f0a0003;
        public static final int hp_text_gray_money = 0x7f0a000d;
        public static final int hp_text_gray_money_normal = 0x7f0a000e;
        public static final int hp_text_normal = 0x7f0a000a;
        public static final int hp_text_small = 0x7f0a000b;
        public static final int hp_text_title = 0x7f0a000c;
        public static final int hp_tishi = 0x7f0a0005;
        public static final int limit_bg = 0x7f0a0019;
        public static final int line = 0x7f0a0017;
        public static final int line_style = 0x7f0a0018;
        public static final int lineview_style = 0x7f0a0020;
        public static final int login_style = 0x7f0a001d;
        public static final int login_title_style = 0x7f0a001c;
        public static final int nlogin_style = 0x7f0a001b;
        /**
         * text_application_bg and text_application_name take entries 1 and 2, right after
         * AppTheme, though they sit near the end of the list.
         */
        public static final int text_application_bg = 0x7f0a0001;
        public static final int text_application_name = 0x7f0a0002;
        public static final int title_keybord_shadow = 0x7f0a001f;
        public static final int title_shadow = 0x7f0a0013;
}
