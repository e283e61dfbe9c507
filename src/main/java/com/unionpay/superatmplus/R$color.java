/*
 * Maps color resource names to IDs of the form 0x7f07 followed by an entry index. The names are
 * listed in character-code order but the indices are not, so you can't tell a color's ID from its
 * place in the list; read each value from its own line. Each value is a resource ID, not a color.
 * Passing 0x7f070001 straight to a call that wants an ARGB int would use those bits as the color
 * instead of the resource's color.
 */
package com.unionpay.superatmplus;

public final class R$color {
        /**
         * Names that start with an uppercase letter come first because uppercase sorts before
         * lowercase in character code. Noteback, Text and ToDayText still hold entries 0x29, 0x27
         * and 0x28, not 0 to 2.
         */
        public static final int Noteback = 0x7f070029;
        public static final int Text = 0x7f070027;
        public static final int ToDayText = 0x7f070028;
        public static final int bank_list_view_divider = 0x7f070036;
        public static final int blue = 0x7f070003;
        public static final int blue_color = 0x7f070034;
        public static final int blue_transctioin = 0x7f070004;
        public static final int br0 = 0x7f070026;
        public static final int btnn = 0x7f070010;
        public static final int btns = 0x7f070011;
        public static final int calendar_background = 0x7f07001a;
        public static final int calendar_zhe_day = 0x7f07001c;
        public static final int color_blue = 0x7f070039;
        public static final int color_gray = 0x7f070038;
        public static final int color_money_green = 0x7f07003a;
        public static final int color_number_line = 0x7f07003b;
        public static final int confirmViewBg = 0x7f070018;
        public static final int default_color = 0x7f070008;
        public static final int event_center = 0x7f07001d;
        /**
         * The colors one to six hold consecutive entries 0x0a to 0x0f in counting order, though
         * the alphabetical list scatters them as five, four, one, six, three, two.
         */
        public static final int five = 0x7f07000e;
        public static final int forecast_point = 0x7f070025;
        public static final int four = 0x7f07000d;
        public static final int frame = 0x7f070024;
        public static final int games_item_click_bg = 0x7f070015;
        public static final int home_bg = 0x7f070016;
        public static final int home_left_ex = 0x7f07002a;
        public static final int keyboardbackground = 0x7f070002;
        public static final int keyboardletter = 0x7f070006;
        public static final int keyboardnumber = 0x7f070005;
        public static final int light_light_grey_color = 0x7f070035;
        public static final int list_selector_color = 0x7f070032;
        public static final int main_bg_color = 0x7f07002e;
        public static final int main_bg_color_click = 0x7f07002f;
        public static final int money_color = 0x7f070009;
        public static final int moneycolor = 0x7f070012;
        public static final int noMonth = 0x7f07001e;
        public static final int one = 0x7f07000a;
        public static final int possible_result_points = 0x7f07003f;
        public static final int recive_history_money_color = 0x7f070037;
        public static final int red = 0x7f070033;
        public static final int result_view = 0x7f07003d;
        public static final int securitykeyboardbackground = 0x7f070007;
        public static final int selection = 0x7f07001b;
        public static final int six = 0x7f07000f;
        /**
         * status_text holds the highest entry, 0x40 = 64. With 65 constants, every entry from 0 to
         * 64 is used exactly once, so no two color names share an ID.
         */
        public static final int status_text = 0x7f070040;
        public static final int tempColor = 0x7f070023;
        public static final int testProRelative = 0x7f070017;
        public static final int testWebColor = 0x7f070019;
        public static final int text_6 = 0x7f070021;
        public static final int text_7 = 0x7f070022;
        public static final int three = 0x7f07000c;
        public static final int title_text_6 = 0x7f07001f;
        public static final int title_text_7 = 0x7f070020;
        public static final int trainTextColor_blue = 0x7f07002b;
        public static final int trainTextColor_lightblue = 0x7f07002c;
        public static final int trainTextColor_red = 0x7f07002d;
        /**
         * transparent holds entry 0 and white holds entry 1. Their full IDs are still 0x7f070000
         * and 0x7f070001, never the bare 0 that Android reads as no resource.
         */
        public static final int transparent = 0x7f070000;
        public static final int transparent_history_tv = 0x7f070031;
        public static final int transparent_label_tv = 0x7f070030;
        public static final int two = 0x7f07000b;
        public static final int viewfinder_laser = 0x7f07003e;
        public static final int viewfinder_mask = 0x7f07003c;
        public static final int vpos_default_text = 0x7f070013;
        public static final int vpos_gray_text = 0x7f070014;
        public static final int white = 0x7f070001;
}
