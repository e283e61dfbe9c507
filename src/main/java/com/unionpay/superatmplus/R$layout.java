/*
 * Maps each layout resource name to an ID of the form 0x7f03 followed by a 16-bit entry index. The
 * 253 constants are listed in character-code order and take entries 0 through 0xfc = 252 in that
 * same order, one each with no gap, so a constant's entry equals its position in the list. Each
 * field is static final with a constant initializer, so Java copies the number into any code that
 * reads it, and that code keeps an old value until it is compiled again. The same rule lets these
 * names serve as switch case labels.
 */
package com.unionpay.superatmplus;

public final class R$layout {
        /**
         * about is entry 0, yet its full ID is 0x7f030000 rather than 0, the value Android treats
         * as no resource, because every ID here carries the package and type bytes.
         */
        public static final int about = 0x7f030000;
        /**
         * '_' (0x5F) sorts below every lowercase letter, so about_colorful and about_vpos (entries
         * 1 and 2) come straight after about and before account_edit.
         */
        public static final int about_colorful = 0x7f030001;
        public static final int about_vpos = 0x7f030002;
        /**
         * By the same rule, account_edit, account_histroy_view and account_pwd_edit (entries 3 to
         * 5) come before accountchangecity (entry 6), because '_' sorts below 'c'.
         */
        public static final int account_edit = 0x7f030003;
        public static final int account_histroy_view = 0x7f030004;
        public static final int account_pwd_edit = 0x7f030005;
        public static final int accountchangecity = 0x7f030006;
        public static final int accountdetail = 0x7f030007;
        public static final int accountdetail_item = 0x7f030008;
        public static final int accounttransfer = 0x7f030009;
        public static final int accounttransferhelpmsg = 0x7f03000a;
        public static final int activeaccount = 0x7f03000b;
        public static final int activeaccountnext = 0x7f03000c;
        public static final int activeaccountsuccess = 0x7f03000d;
        public static final int adaviceview = 0x7f03000e;
        public static final int addproject = 0x7f03000f;
        public static final int addsetinput = 0x7f030010;
        public static final int addsetinputitem = 0x7f030011;
        public static final int alipay = 0x7f030012;
        public static final int alipayhistory = 0x7f030013;
        public static final int alipayhistoryphone = 0x7f030014;
        public static final int application_dialog = 0x7f030015;
        public static final int auto_open_text = 0x7f030016;
        /**
         * balanceenquiryresult is entry 0x17 = 23, matching its 24th place in the list, since
         * counting starts at 0.
         */
        public static final int balanceenquiryresult = 0x7f030017;
        public static final int bank_item = 0x7f030018;
        public static final int bankcardcharge = 0x7f030019;
        public static final int banknamerefund = 0x7f03001a;
        public static final int banknamerefunditem = 0x7f03001b;
        public static final int bill_list_content = 0x7f03001c;
        public static final int bill_list_setting = 0x7f03001d;
        public static final int bindbankcard = 0x7f03001e;
        public static final int bindcert = 0x7f03001f;
        public static final int bindhead = 0x7f030020;
        public static final int bindmobile = 0x7f030021;
        public static final int bindnewphone = 0x7f030022;
        public static final int bookingmsgview = 0x7f030023;
        public static final int buy_top = 0x7f030024;
        public static final int buyswiper = 0x7f030025;
        public static final int buyswiper_colorful = 0x7f030026;
        public static final int buyswiper_vpos = 0x7f030027;
        /**
         * buyswiperview (0x28 = 40) follows buyswiper_colorful and buyswiper_vpos (0x26, 0x27)
         * because '_' sorts below 'v'.
         */
        public static final int buyswiperview = 0x7f030028;
        public static final int calendar_main = 0x7f030029;
        public static final int capture = 0x7f03002a;
        /**
         * A name that is a prefix of another sorts first, so capture is 0x2a = 42 and
         * captureactivity is 0x2b = 43.
         */
        public static final int captureactivity = 0x7f03002b;
        public static final int card_list_item = 0x7f03002c;
        public static final int card_time_item = 0x7f03002d;
        public static final int cardpack = 0x7f03002e;
        public static final int cardpacktemplater = 0x7f03002f;
        public static final int changecity = 0x7f030030;
        public static final int changepassword = 0x7f030031;
        public static final int chooseswiper = 0x7f030032;
        public static final int compleximage = 0x7f030033;
        public static final int confirm = 0x7f030034;
        public static final int confirmitem = 0x7f030035;
        public static final int confirmscreen = 0x7f030036;
        public static final int creadcardisneedphone = 0x7f030037;
        public static final int creditcard = 0x7f030038;
        public static final int creditcardcontacts = 0x7f030039;
        public static final int customcreditkeyboard = 0x7f03003a;
        /**
         * delete_layout (0x3b = 59) precedes dialog (0x3c = 60) because 'e' sorts below 'i' at the
         * second character.
         */
        public static final int delete_layout = 0x7f03003b;
        public static final int dialog = 0x7f03003c;
        public static final int downloadsoftware_layout = 0x7f03003d;
        public static final int dyamic_ids = 0x7f03003e;
        public static final int editaddress = 0x7f03003f;
        public static final int editbankcard = 0x7f030040;
        public static final int editpassenger = 0x7f030041;
        public static final int error = 0x7f030042;
        public static final int fillinfo = 0x7f030043;
        public static final int fillinfocard = 0x7f030044;
        public static final int finace_pwd_item = 0x7f030045;
        public static final int finance = 0x7f030046;
        public static final int financeindex = 0x7f030047;
        public static final int financepwd = 0x7f030048;
        /**
         * fling_to_delete is entry 0x49 = 73. The 253 entries are dense and follow list order, so
         * no two constants share a value, and an ID found at run time maps back to exactly one
         * name here.
         */
        public static final int fling_to_delete = 0x7f030049;
        public static final int funddetail = 0x7f03004a;
        public static final int funddetail_item = 0x7f03004b;
        public static final int game_account_edit = 0x7f03004c;
        public static final int game_choice_layout = 0x7f03004d;
        public static final int gameaccounthistory = 0x7f03004e;
        public static final int gamerecharge = 0x7f03004f;
        public static final int gamerechargedetail = 0x7f030050;
        public static final int games_item_templater = 0x7f030051;
        public static final int guid = 0x7f030052;
        public static final int handpayinput = 0x7f030053;
        public static final int help = 0x7f030054;
        public static final int helpview = 0x7f030055;
        public static final int history_delete = 0x7f030056;
        public static final int historycardnumberinput = 0x7f030057;
        public static final int home_left_layout = 0x7f030058;
        public static final int hp_edit_with_delete = 0x7f030059;
        /**
         * hp_handler and its four suffixed forms take the run 0x5a to 0x5e (90 to 94). Each
         * suffixed form comes after the bare name because it is longer with the same prefix.
         */
        public static final int hp_handler = 0x7f03005a;
        public static final int hp_handler_black = 0x7f03005b;
        public static final int hp_handler_market = 0x7f03005c;
        public static final int hp_handler_no_show = 0x7f03005d;
        public static final int hp_handler_white = 0x7f03005e;
        public static final int hp_list_item_balance = 0x7f03005f;
        public static final int hp_list_item_bill = 0x7f030060;
        public static final int hp_list_item_default = 0x7f030061;
        /**
         * hp_list_no_item (0x62 = 98) comes after the three hp_list_item_ entries because 'n'
         * sorts above 'i'.
         */
        public static final int hp_list_no_item = 0x7f030062;
        public static final int hp_mapview = 0x7f030063;
        /**
         * hpadd is 0x64 = 100 and follows hp_mapview at 99, since '_' sorts below 'a'. Every hp_
         * name therefore precedes hpadd, hphistoryspinnerstyle and hptitletemplater.
         */
        public static final int hpadd = 0x7f030064;
        public static final int hphistoryspinnerstyle = 0x7f030065;
        public static final int hptitletemplater = 0x7f030066;
        public static final int imagebtn = 0x7f030067;
        public static final int inbox = 0x7f030068;
        public static final int inbox_item = 0x7f030069;
        public static final int inputaddview = 0x7f03006a;
        public static final int insertcard = 0x7f03006b;
        public static final int jyjltitle = 0x7f03006c;
        public static final int jyjltitle_item = 0x7f03006d;
        public static final int kalefudialog = 0x7f03006e;
        public static final int keyboard0 = 0x7f03006f;
        public static final int left_selector = 0x7f030070;
        /**
         * leftmenu (0x71 = 113) comes after left_selector (112) because '_' sorts below 'm'. Its
         * four suffixed forms then fill 114 to 117.
         */
        public static final int leftmenu = 0x7f030071;
        public static final int leftmenu_colorful = 0x7f030072;
        public static final int leftmenu_theme = 0x7f030073;
        public static final int leftmenu_top_layout = 0x7f030074;
        public static final int leftmenu_vpos = 0x7f030075;
        public static final int limit = 0x7f030076;
        public static final int limitadjust = 0x7f030077;
        public static final int limitlevelbg = 0x7f030078;
        public static final int list_item_bankcard = 0x7f030079;
        public static final int listbillstemplate = 0x7f03007a;
        public static final int listgamestyleitem = 0x7f03007b;
        public static final int listview_with_sticky = 0x7f03007c;
        public static final int lltraininvmid = 0x7f03007d;
        public static final int loading = 0x7f03007e;
        public static final int location = 0x7f03007f;
        public static final int loginaccount = 0x7f030080;
        public static final int lvaddressitem = 0x7f030081;
        public static final int lvpassengeritems = 0x7f030082;
        /**
         * Worked decode of main, 0x7f030083: id >>> 24 gives the package byte 0x7f, (id >>> 16) &
         * 0xFF gives the layout type 0x03, and id & 0xFFFF gives entry 0x83 = 131. That entry is
         * its place in the list, counting from about at 0.
         */
        public static final int main = 0x7f030083;
        public static final int main_title_style = 0x7f030084;
        public static final int mainmenu = 0x7f030085;
        public static final int mainmenuitems = 0x7f030086;
        public static final int mainright = 0x7f030087;
        public static final int mainright_item = 0x7f030088;
        public static final int marketevent = 0x7f030089;
        public static final int modify_phone = 0x7f03008a;
        public static final int more_game_all = 0x7f03008b;
        public static final int more_game_list_item = 0x7f03008c;
        public static final int mybankcard = 0x7f03008d;
        public static final int newbankcard = 0x7f03008e;
        public static final int notice = 0x7f03008f;
        public static final int notice_item = 0x7f030090;
        public static final int noticedetail = 0x7f030091;
        public static final int numberkeybord = 0x7f030092;
        public static final int openaccount = 0x7f030093;
        public static final int opensuccess = 0x7f030094;
        public static final int orderinfo = 0x7f030095;
        public static final int ordersetting = 0x7f030096;
        /**
         * password_keyboard, password_layout and password_view (0x97 to 0x99) precede
         * passwordmanage (0x9a = 154), again because '_' sorts below letters.
         */
        public static final int password_keyboard = 0x7f030097;
        public static final int password_layout = 0x7f030098;
        public static final int password_view = 0x7f030099;
        public static final int passwordmanage = 0x7f03009a;
        public static final int payafterquery = 0x7f03009b;
        public static final int payeecardlist = 0x7f03009c;
        /**
         * phone_btn (0x9d = 157) comes before phonedropdown (158) by the same underscore rule.
         */
        public static final int phone_btn = 0x7f03009d;
        public static final int phonedropdown = 0x7f03009e;
        public static final int phonemanage = 0x7f03009f;
        public static final int phonerecharge = 0x7f0300a0;
        public static final int pop_subbank_dialog = 0x7f0300a1;
        public static final int prepaidcard = 0x7f0300a2;
        public static final int progressbarwaiting_layout = 0x7f0300a3;
        public static final int proright = 0x7f0300a4;
        public static final int proup = 0x7f0300a5;
        public static final int publicconfirmitem = 0x7f0300a6;
        public static final int purchase = 0x7f0300a7;
        public static final int pwdscreen = 0x7f0300a8;
        public static final int qq = 0x7f0300a9;
        public static final int ransom = 0x7f0300aa;
        public static final int ransomsuccess = 0x7f0300ab;
        public static final int rechargecenter = 0x7f0300ac;
        public static final int recivehistory = 0x7f0300ad;
        public static final int recivehistory_item = 0x7f0300ae;
        public static final int refund = 0x7f0300af;
        public static final int refundinputview = 0x7f0300b0;
        public static final int registeraccount = 0x7f0300b1;
        public static final int registernextstep = 0x7f0300b2;
        public static final int registersuccess = 0x7f0300b3;
        public static final int result_yuan_bg = 0x7f0300b4;
        public static final int right_selector = 0x7f0300b5;
        public static final int rightsimple = 0x7f0300b6;
        public static final int safetycenter = 0x7f0300b7;
        public static final int scan = 0x7f0300b8;
        public static final int secondmenu = 0x7f0300b9;
        /**
         * securitykeyboard0 (0xba = 186) follows secondmenu (185) because 'o' sorts below 'u' at
         * the fourth character.
         */
        public static final int securitykeyboard0 = 0x7f0300ba;
        public static final int segment_btn = 0x7f0300bb;
        public static final int selectaddress = 0x7f0300bc;
        public static final int selectpassenger = 0x7f0300bd;
        public static final int selecttransfer = 0x7f0300be;
        public static final int selecttransfer_item = 0x7f0300bf;
        public static final int serviceagreement = 0x7f0300c0;
        public static final int setinput = 0x7f0300c1;
        public static final int setpwd = 0x7f0300c2;
        /**
         * setting_update_password (0xc3 = 195) comes before settingalarm (196) even though 'u'
         * sorts above 'a', because the comparison is decided earlier, at '_' versus 'a'.
         */
        public static final int setting_update_password = 0x7f0300c3;
        public static final int settingalarm = 0x7f0300c4;
        public static final int share = 0x7f0300c5;
        public static final int shop = 0x7f0300c6;
        public static final int spinnertest = 0x7f0300c7;
        /**
         * swiper_item and swiper_on (0xc8, 0xc9 = 200, 201) precede swipercard and swiperscreen
         * (202, 203) since '_' sorts below 'c' and 's'.
         */
        public static final int swiper_item = 0x7f0300c8;
        public static final int swiper_on = 0x7f0300c9;
        public static final int swipercard = 0x7f0300ca;
        public static final int swiperscreen = 0x7f0300cb;
        public static final int tableitem = 0x7f0300cc;
        public static final int take_photo_view = 0x7f0300cd;
        /**
         * test (0xce = 206) sits directly before testaddress (207) under the prefix rule.
         */
        public static final int test = 0x7f0300ce;
        public static final int testaddress = 0x7f0300cf;
        public static final int theme_dialog_item = 0x7f0300d0;
        public static final int theme_item = 0x7f0300d1;
        public static final int theme_view = 0x7f0300d2;
        public static final int thirdmenu = 0x7f0300d3;
        public static final int ticketbooking = 0x7f0300d4;
        public static final int time_layout = 0x7f0300d5;
        public static final int tradingrecord = 0x7f0300d6;
        public static final int tradingrecordconfirm = 0x7f0300d7;
        public static final int tradingrecordview = 0x7f0300d8;
        /**
         * train_button, train_date and train_list_date take 0xd9 to 0xdb (217 to 219), ahead of
         * traincities at 0xdc = 220.
         */
        public static final int train_button = 0x7f0300d9;
        public static final int train_date = 0x7f0300da;
        public static final int train_list_date = 0x7f0300db;
        public static final int traincities = 0x7f0300dc;
        public static final int traincityedit = 0x7f0300dd;
        public static final int traincontacts = 0x7f0300de;
        public static final int trainindex = 0x7f0300df;
        public static final int trainisneedinv = 0x7f0300e0;
        public static final int trainpassengerinfoitems = 0x7f0300e1;
        public static final int trainticket = 0x7f0300e2;
        public static final int trainticketitems = 0x7f0300e3;
        public static final int transactionresult = 0x7f0300e4;
        public static final int transactionresultfinace = 0x7f0300e5;
        /**
         * ufee_dyminic (0xe6 = 230) is the only ufee name with an underscore after the prefix, so
         * it precedes ufeebutton (231) and every other ufee entry.
         */
        public static final int ufee_dyminic = 0x7f0300e6;
        public static final int ufeebutton = 0x7f0300e7;
        public static final int ufeeedit = 0x7f0300e8;
        public static final int ufeehistorycardnumberinput = 0x7f0300e9;
        public static final int ufeeinputview = 0x7f0300ea;
        public static final int ufeemoney = 0x7f0300eb;
        public static final int ufeequerypay = 0x7f0300ec;
        public static final int ufeeresult = 0x7f0300ed;
        public static final int ufeespinner = 0x7f0300ee;
        public static final int ufeetime = 0x7f0300ef;
        public static final int ufeeuserhistory = 0x7f0300f0;
        /**
         * url_dialog (0xf1 = 241) precedes useraccount (242) since 'r' sorts below 's'. The
         * underscore only decides the order when the characters before it match.
         */
        public static final int url_dialog = 0x7f0300f1;
        public static final int useraccount = 0x7f0300f2;
        public static final int view_drop_down = 0x7f0300f3;
        /**
         * webview is 0xf4 = 244. The last nine entries, 244 to 252, are webview, the seven welcome
         * names and withdraw.
         */
        public static final int webview = 0x7f0300f4;
        public static final int welcome = 0x7f0300f5;
        public static final int welcome1 = 0x7f0300f6;
        public static final int welcome2 = 0x7f0300f7;
        public static final int welcome3 = 0x7f0300f8;
        public static final int welcome4 = 0x7f0300f9;
        public static final int welcome5 = 0x7f0300fa;
        /**
         * Digits (0x30 to 0x39) sort below '_' (0x5F), so welcome1 to welcome5 (0xf6 to 0xfa) sit
         * between welcome and welcome_vpos. As a result, welcome_vpos lands at 0xfb = 251 rather
         * than directly after welcome.
         */
        public static final int welcome_vpos = 0x7f0300fb;
        /**
         * withdraw holds the last entry, 0xfc = 252, so entries 0 to 252 give the 253 layouts.
         */
        public static final int withdraw = 0x7f0300fc;
}
