/*
 * Maps dimension resource names to IDs built from 0x7f, type byte 0x08 and an entry index. The 31
 * constants use entries 0 to 0x1e = 30 once each, in an order unrelated to the names. Each value
 * is an ID, not a size, so the actual measure has to be read through the app's resources.
 */
package com.unionpay.superatmplus;

public final class R$dimen {
        public static final int allCity_rightbar_width = 0x7f080018;
        public static final int allGame_rightbar_width = 0x7f080016;
        public static final int btn_height = 0x7f08000e;
        public static final int buy_btn_bottom = 0x7f080014;
        public static final int buy_space = 0x7f080012;
        public static final int edittext_size = 0x7f080011;
        public static final int eidt_height = 0x7f08000d;
        public static final int fifth_dp = 0x7f080004;
        public static final int five_dp = 0x7f080002;
        public static final int four_dp = 0x7f080001;
        public static final int history_items_height = 0x7f08001b;
        public static final int interval_controls = 0x7f08001c;
        public static final int left_menu_space = 0x7f080010;
        public static final int left_menu_width = 0x7f08000f;
        /**
         * left_text_color carries type byte 0x08 like every entry here, so it resolves as a
         * dimension. At 0x1e it holds the highest index.
         */
        public static final int left_text_color = 0x7f08001e;
        public static final int list_first_char_hint_text_size = 0x7f08000b;
        public static final int list_item_first_char_padding = 0x7f08000a;
        public static final int list_item_name_size = 0x7f08000c;
        public static final int menu_main_dp = 0x7f080017;
        public static final int move_speed = 0x7f080006;
        public static final int shadow_width = 0x7f080013;
        public static final int shadow_width_fu = 0x7f080015;
        public static final int share_item_height = 0x7f080019;
        public static final int share_label_text_size = 0x7f08001a;
        /**
         * six_dp is entry 0: 0x7f080000 & 0xFFFF = 0, while (0x7f080000 >>> 16) & 0xFF = 0x08
         * gives its type.
         */
        public static final int six_dp = 0x7f080000;
        public static final int ten_dp = 0x7f080003;
        public static final int thiry_dp = 0x7f080007;
        public static final int thiry_six_dp = 0x7f080008;
        public static final int title_height = 0x7f080009;
        public static final int twenty_dp = 0x7f080005;
        public static final int twenty_sp = 0x7f08001d;
}
