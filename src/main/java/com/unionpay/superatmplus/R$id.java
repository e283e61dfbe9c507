/*
 * Holds one flat table of named int constants and nothing else: 929 public static final int
 * fields, each set from a literal, and an empty public constructor. No code in the class reads or
 * changes them, so their values depend only on this text. Many values form runs of consecutive
 * integers, but the declaration order often differs from the numeric order. Up to the field
 * accountBalance the fields come in loose groups of related names. From accountBalance onward they
 * are listed by name. Any arithmetic or ordering that other code does with these values depends on
 * the numbers written here, not on where a field appears.
 */
package com.unionpay.superatmplus;

/**
 * Java allows the dollar sign in a class name, so R$id is an ordinary identifier, and code names
 * the class with that spelling. Declaring the class final stops subclassing but not creating
 * instances. Because every member below is static, an instance carries no state of its own.
 */
public final class R$id {
    /**
     * Each field here is a constant variable: it is static, final, of primitive type, and set from
     * a literal. Two things follow from that. First, javac copies the number into every class that
     * reads the field. If a value is edited, those classes keep the old number until they are
     * compiled again. Second, the fields can be used as case labels in a switch, but two fields
     * that hold the same number cannot both label cases of one switch. The four direction names
     * share the run 2131099648 to 2131099651. In numeric order they are rightToLeft 648,
     * bottomToTop 649, leftToRight 650 and topToBottom 651, which is not the order in which they
     * are declared.
     */
    public static final int rightToLeft = 2131099648;
    public static final int leftToRight = 2131099650;
    public static final int topToBottom = 2131099651;
    public static final int bottomToTop = 2131099649;
    /**
     * decode to return_scan_result fill 2131099652 to 2131099658 with a step of one, in the same
     * order as they are declared. For example, decode_failed is decode + 1 (653) and quit is
     * decode + 4 (656). The run begins one above topToBottom (651), so these seven values and the
     * four direction values form one unbroken range from 648 to 658.
     */
    public static final int decode = 2131099652;
    public static final int decode_failed = 2131099653;
    public static final int decode_succeeded = 2131099654;
    public static final int launch_product_query = 2131099655;
    public static final int quit = 2131099656;
    public static final int restart_preview = 2131099657;
    public static final int return_scan_result = 2131099658;
    /**
     * hpTitleBar is 2131099659. The next number, 660, belongs to line_1, which is declared three
     * fields later. After that come icon_layout 661, about_img 662 and siVersion 663. So line_1
     * sits in numeric order between hpTitleBar and icon_layout even though it appears after
     * about_img.
     */
    public static final int hpTitleBar = 2131099659;
    public static final int icon_layout = 2131099661;
    public static final int about_img = 2131099662;
    public static final int line_1 = 2131099660;
    public static final int siVersion = 2131099663;
    /**
     * line_2 is 2131099664 and btnVersionView is 665, picking up where siVersion (663) stops.
     * rightView through versionState then continue from 666 to 669 in the order they are declared.
     */
    public static final int line_2 = 2131099664;
    public static final int btnVersionView = 2131099665;
    public static final int rightView = 2131099666;
    public static final int versionIcon = 2131099667;
    public static final int version_label = 2131099668;
    public static final int versionState = 2131099669;
    /**
     * In both pairs here the button is one below its label, the opposite of the declaration order.
     * btnVersionExplain is 670 and explain_label is 671; btnGrade is 672 and grade_label is 673.
     */
    public static final int explain_label = 2131099671;
    public static final int btnVersionExplain = 2131099670;
    public static final int grade_label = 2131099673;
    public static final int btnGrade = 2131099672;
    /**
     * image_pwd starts a block from 674 to 681 whose numeric order differs from the listed order.
     * In numeric order it runs image_pwd 674, etPwd 675, image_dialog 676, accountName 677,
     * tvMoney 678, apePwd 679, btCancel 680 and btPWDOk 681.
     */
    public static final int image_pwd = 2131099674;
    public static final int apePwd = 2131099679;
    public static final int etPwd = 2131099675;
    public static final int btCancel = 2131099680;
    public static final int btPWDOk = 2131099681;
    public static final int accountName = 2131099677;
    public static final int tvMoney = 2131099678;
    public static final int image_dialog = 2131099676;
    /**
     * btnToPrevView is 2131099682. The gap to hpTitle (684) is filled by lvCitys (683), which is
     * declared six lines further down, after tfMoney (688).
     */
    public static final int btnToPrevView = 2131099682;
    public static final int hpTitle = 2131099684;
    public static final int lvAccountDetail = 2131099685;
    public static final int type = 2131099686;
    public static final int date = 2131099687;
    public static final int tfMoney = 2131099688;
    public static final int lvCitys = 2131099683;
    /**
     * btnAccount 689, tfCreditcard 690, btnToSwiper 691 and tfName 692 are in declaration order.
     * Below them, btnOK (693) and vLimit (694) are listed in the reverse of their numeric order,
     * and btnCall follows at 695.
     */
    public static final int btnAccount = 2131099689;
    public static final int tfCreditcard = 2131099690;
    public static final int btnToSwiper = 2131099691;
    public static final int tfName = 2131099692;
    public static final int vLimit = 2131099694;
    public static final int btnOK = 2131099693;
    public static final int btnCall = 2131099695;
    /**
     * llPrompt breaks the local run. Its value 2131100173 is 478 above btnCall (2131099695), while
     * the fields on either side of it stay near 2131099700.
     */
    public static final int llPrompt = 2131100173;
    /**
     * ivpoint through accountMsg occupy 2131099696 to 2131099703, largely in descending
     * declaration order. conPopConfirm is 696, btnRightFunc 697, accountMsg 698,
     * accountTransferHelpMsg 699, body 700, title 701, ivpoint 702 and dialog_button_cancel 703.
     */
    public static final int ivpoint = 2131099702;
    public static final int dialog_button_cancel = 2131099703;
    public static final int title = 2131099701;
    public static final int conPopConfirm = 2131099696;
    public static final int btnRightFunc = 2131099697;
    public static final int body = 2131099700;
    public static final int accountTransferHelpMsg = 2131099699;
    public static final int accountMsg = 2131099698;
    /**
     * ivPrompt through prompt3 use 2131100314 to 2131100317, but each image field is one above the
     * prompt field declared after it. prompt2 is 314 and ivPrompt 315; prompt3 is 316 and ivNeibu
     * 317.
     */
    public static final int ivPrompt = 2131100315;
    public static final int prompt2 = 2131100314;
    public static final int ivNeibu = 2131100317;
    public static final int prompt3 = 2131100316;
    /**
     * From btnOrderInfo (209) to listInfo (229) most values lie between 2131100209 and 2131100229.
     * They are not in declaration order: for example, btnNotice is 214 but is listed after
     * lblBulletin (215) and tvNotice (216).
     */
    public static final int btnOrderInfo = 2131100209;
    public static final int tfjb = 2131100218;
    public static final int notice_layout = 2131100213;
    public static final int tvlAlarm = 2131100219;
    public static final int lblBulletin = 2131100215;
    public static final int tvNotice = 2131100216;
    public static final int btnNotice = 2131100214;
    public static final int btnRemind_layout = 2131100217;
    public static final int btnShare = 2131100221;
    public static final int tvShare = 2131100222;
    public static final int help_layout = 2131100223;
    public static final int tvHelp = 2131100224;
    public static final int about_layout = 2131100225;
    public static final int tvAbout = 2131100226;
    public static final int right_title = 2131100227;
    public static final int more_game_details = 2131100228;
    /**
     * gamerehargedetailtitle is 2131100062, 166 below more_game_details (228) declared just before
     * it. Code that assumes these neighbours are numerically close would be wrong for this field.
     */
    public static final int gamerehargedetailtitle = 2131100062;
    public static final int listInfo = 2131100229;
    public static final int list_item_parent_layout = 2131100230;
    public static final int text_website_name = 2131100231;
    public static final int view_group = 2131100232;
    /**
     * btn_add_bank is 2131100236. The value just below it, 235, belongs to bankCardNumber, which
     * is declared much later in the named section. listBankCard (233) and viewAddBank (234) fill
     * the slots below that.
     */
    public static final int btn_add_bank = 2131100236;
    public static final int listBankCard = 2131100233;
    public static final int noticeList = 2131100237;
    /**
     * imageView 239, time 240, timelabel 241 and detailLabel 242 run in steps of one. noticeList
     * (237) sits two below imageView, and noData_icon, declared later, holds the 238 between them.
     */
    public static final int imageView = 2131100239;
    public static final int time = 2131100240;
    public static final int timelabel = 2131100241;
    public static final int detailLabel = 2131100242;
    /**
     * The fields from btn_company to kucunten lie between 2131099813 and 2131099833 and are
     * declared roughly in descending order. btn_company is 831, btn_person 830 and InvType 829,
     * while ll_invoiceInfomation (822) sits just above btn_speciallInv (821) and btn_normalInv
     * (820).
     */
    public static final int btn_company = 2131099831;
    public static final int btn_person = 2131099830;
    public static final int InvType = 2131099829;
    public static final int ll_invoiceInfomation = 2131099822;
    public static final int btn_normalInv = 2131099820;
    public static final int btn_speciallInv = 2131099821;
    public static final int tfCompany = 2131099833;
    public static final int ll_companyName = 2131099832;
    /**
     * tf1 to tf6 are consecutive from 2131099823, so tfN equals tf1 + (N − 1) for N from 1 to 6.
     * For example, tf4 = 823 + 3 = 826. The run sits directly after ll_invoiceInfomation (822) and
     * directly before InvType (829).
     */
    public static final int tf1 = 2131099823;
    public static final int tf2 = 2131099824;
    public static final int tf3 = 2131099825;
    public static final int tf4 = 2131099826;
    public static final int tf5 = 2131099827;
    public static final int tf6 = 2131099828;
    public static final int btn_needShown = 2131099818;
    public static final int ll_invoice = 2131099819;
    /**
     * buyTitle 816 and buyFirstTextView 815 are listed in the reverse of their numeric order.
     * kucunten is two lower at 813, and the value 814 between them belongs to lvColorfulShow in
     * the named section.
     */
    public static final int buyTitle = 2131099816;
    public static final int buyFirstTextView = 2131099815;
    public static final int kucunten = 2131099813;
    /**
     * tvTitle is 2131100311 and ivCancel is 313. The value 312 between them belongs to tvLoading,
     * declared in the named section.
     */
    public static final int tvTitle = 2131100311;
    public static final int ivCancel = 2131100313;
    /**
     * lltrainaddressbg is 149. The fields after it count down: tv3 is 145, tv2 144, tv1 143 and
     * main 142, so they are listed in the reverse of their numeric order.
     */
    public static final int lltrainaddressbg = 2131100149;
    public static final int tv3 = 2131100145;
    public static final int tv2 = 2131100144;
    public static final int tv1 = 2131100143;
    public static final int main = 2131100142;
    /**
     * ivBtn 773 through tfBankSearchKey 777 are consecutive and in declaration order. The fields
     * after them jump around inside 2131099781 to 2131099796.
     */
    public static final int ivBtn = 2131099773;
    public static final int btnNeedOrNot = 2131099774;
    public static final int tfCardholderName = 2131099775;
    public static final int slBankName = 2131099776;
    public static final int tfBankSearchKey = 2131099777;
    /**
     * selectedSeat 783, slCertType 782 and tfCertNo 784 are listed out of numeric order. trainType
     * 795 and trainNumber 796 continue past btnValidCode (794), which is declared later.
     */
    public static final int selectedSeat = 2131099783;
    public static final int slCertType = 2131099782;
    public static final int tfCertNo = 2131099784;
    public static final int trainType = 2131099795;
    public static final int trainNumber = 2131099796;
    public static final int lvBankAddressName = 2131099781;
    public static final int btnSwitch = 2131100295;
    public static final int fenhang_lable = 2131099945;
    /**
     * The journey fields fill 2131099798 to 2131099804 but are listed out of order. In numeric
     * order they run goTime 798, goArr 799, toTime 800, toArr 801, fullTime 802, tfSeatPrice 803
     * and slSeatType 804; fullTime is declared much later.
     */
    public static final int goArr = 2131099799;
    public static final int slSeatType = 2131099804;
    public static final int tfSeatPrice = 2131099803;
    public static final int toTime = 2131099800;
    public static final int goTime = 2131099798;
    public static final int toArr = 2131099801;
    public static final int tfSubTitle = 2131099771;
    public static final int ffLayout = 2131100172;
    /**
     * login_name is 154 and loginVerificationCode is 159. The values between them belong to
     * loginUserName 155, login_password 156, loginUserPassword 157 and login_verification_code
     * 158, all declared in the named section, so two similar-looking names can hold different
     * numbers.
     */
    public static final int login_name = 2131100154;
    public static final int loginVerificationCode = 2131100159;
    /**
     * rlLayoutResult is 2131099884, while tvCharge 403, tvLable 402 and tvArriveTime 404 lie near
     * 2131100400, about five hundred higher.
     */
    public static final int rlLayoutResult = 2131099884;
    public static final int tvCharge = 2131100403;
    public static final int tvLable = 2131100402;
    public static final int tvArriveTime = 2131100404;
    /**
     * The button fields from btnCashier to btnGame cover 2131100181 to 2131100193 but are listed
     * mostly downward. In numeric order they run btnBalanceEnquiry 181, btnCreditCard 182,
     * btnAccountTransfer 183, btnMobile 184, btnGame 185, btnQQ 186, btnWFee 187, btnEFee 188,
     * then btnGFee 189 (declared later), btnCFee 190, btnShop 191, btnFilm 192 and btnCashier 193.
     */
    public static final int btnCashier = 2131100193;
    public static final int ivContact = 2131100024;
    public static final int btnFilm = 2131100192;
    public static final int btnShop = 2131100191;
    public static final int btnCFee = 2131100190;
    public static final int btnEFee = 2131100188;
    public static final int btnWFee = 2131100187;
    public static final int btnQQ = 2131100186;
    public static final int btnMobile = 2131100184;
    public static final int leftText = 2131100053;
    public static final int btnCreditCard = 2131100182;
    public static final int btnAccountTransfer = 2131100183;
    public static final int btnBalanceEnquiry = 2131100181;
    /**
     * tvMain1 176, ivadbg 177, btnMenu 178, btnAdd 179 and newLabel 180 sit just below
     * btnBalanceEnquiry (181), so together they continue the range 176 to 193.
     */
    public static final int tvMain1 = 2131100176;
    public static final int newLabel = 2131100180;
    public static final int btnMenu = 2131100178;
    public static final int btnAdd = 2131100179;
    public static final int ivadbg = 2131100177;
    public static final int btnGame = 2131100185;
    public static final int btnGoBack = 2131099851;
    public static final int sv_main_view = 2131100175;
    /**
     * imgSwiper 103, tfUserLevel 102, trans_hint 104, tfLimit 105, btnTradingRecord 106,
     * btnCareManager 107, btnLike 108 and btnHelp 109 form one run. btnAbout (110) and cLevelShow
     * (111), declared elsewhere, extend it.
     */
    public static final int imgSwiper = 2131100103;
    public static final int btnTradingRecord = 2131100106;
    public static final int tfUserLevel = 2131100102;
    public static final int title_layout = 2131099835;
    public static final int btnCareManager = 2131100107;
    public static final int btnLike = 2131100108;
    public static final int btnHelp = 2131100109;
    /**
     * btnSignOut is 2131100553, far above its neighbours near 2131100100.
     */
    public static final int btnSignOut = 2131100553;
    /**
     * title_first_confirm 876, inner_layout 872 and inner_btn 877 are near one another but not
     * adjacent. The slots 873 to 875 belong to relative, firstX and billMsg in the named section.
     */
    public static final int title_first_confirm = 2131099876;
    public static final int inner_layout = 2131099872;
    public static final int inner_btn = 2131099877;
    public static final int msg = 2131099906;
    public static final int rlCamera = 2131099788;
    /**
     * imageView1 (2131100066) and imageView (2131100239, declared earlier) differ only by a digit
     * in the name, yet their values are 173 apart.
     */
    public static final int imageView1 = 2131100066;
    public static final int btnUpdate = 2131100101;
    public static final int trans_hint = 2131100104;
    public static final int rlBg = 2131100050;
    public static final int ivItem_2 = 2131100206;
    public static final int llBtns = 2131100268;
    public static final int ivItem = 2131100365;
    /**
     * leftMenu 097, llLeftWidth 098, leftbg 099 and theme_layout 100 follow rlLeftMenu (096,
     * declared later) as one consecutive run.
     */
    public static final int leftMenu = 2131100097;
    public static final int ivLight = 2131100072;
    public static final int theme_layout = 2131100100;
    public static final int llLeftWidth = 2131100098;
    public static final int leftbg = 2131100099;
    public static final int ivfg = 2131100079;
    public static final int head = 2131099767;
    /**
     * myspinber_itemlayout is 076, between myspinner_blow_layout (075) and myspinner_item_textview
     * (077). Its name is spelled differently from the other myspinner fields, so a search by that
     * prefix misses it.
     */
    public static final int myspinber_itemlayout = 2131100076;
    /**
     * rlDialog 080, ivImage 081, tv 082 and tv_kalefu 083 are consecutive. The next value, 084,
     * starts the number-button fields.
     */
    public static final int rlDialog = 2131100080;
    public static final int tv = 2131100082;
    public static final int ivImage = 2131100081;
    public static final int cLevelShow = 2131100111;
    public static final int ivContacts = 2131099901;
    public static final int tfAttnName = 2131100492;
    public static final int tfAttnPhone = 2131099900;
    public static final int tfRecordCount = 2131100510;
    public static final int tv_number = 2131100063;
    /**
     * dataTitle, firstImageView and firstData are 029, 030 and 031, with firstItem at 028. The
     * same pattern of item, title, image and data repeats in steps of four through fourthData at
     * 043. For example, dataTitle3 is 037, firstImageView3 038 and thirdData 039.
     */
    public static final int dataTitle = 2131100029;
    public static final int firImagView = 2131100069;
    public static final int lblBalance = 2131099989;
    public static final int dataTitle2 = 2131100033;
    public static final int firstItem = 2131100028;
    public static final int btnRansom = 2131099996;
    public static final int lvCards = 2131100153;
    public static final int lblElecAccount = 2131100264;
    public static final int lblHintInfo = 2131100322;
    public static final int tfaccount = 2131100004;
    public static final int historyCardNo = 2131100051;
    public static final int firstImageView = 2131100030;
    public static final int contentView = 2131099907;
    public static final int input_password = 2131100412;
    public static final int lyRight = 2131100200;
    public static final int leftImage = 2131100052;
    public static final int btn_confirm = 2131100411;
    public static final int tfTitle = 2131099770;
    public static final int tfDetail = 2131099933;
    public static final int number = 2131100508;
    /**
     * pbDownload is 912. ivLogo 910, softname 911 and tvProcess 913 surround it, and dyamic_id0
     * starts at 914.
     */
    public static final int pbDownload = 2131099912;
    public static final int rlMain = 2131099733;
    public static final int limit_single_label = 2131100131;
    public static final int web = 2131100405;
    public static final int tfLimit = 2131100105;
    /**
     * HpDialogScrollView 905, msg 906 and contentView 907 continue the run that serviceWeb (908)
     * and dialog_button_ok (909) carry on.
     */
    public static final int HpDialogScrollView = 2131099905;
    public static final int conSwipe = 2131099866;
    public static final int inputPasswordTextField = 2131100289;
    public static final int btnNameView = 2131100543;
    /**
     * two is 2131100514, but the nearby names follow no counting order: one is 511, three 520 and
     * four 521. The values between them go to goHour, toHour, trainNo, ivDepSta, depSta, ivArrSta
     * and arrSta.
     */
    public static final int two = 2131100514;
    public static final int zfbRecharge = 2131100340;
    public static final int bg_img = 2131100449;
    public static final int lvTrainInfo = 2131100454;
    public static final int tvCity = 2131099954;
    public static final int cbSelectedOrNot = 2131100164;
    public static final int tv_bank_num = 2131100141;
    public static final int tfPhone = 2131099894;
    public static final int code_layout = 2131100414;
    public static final int main_layout = 2131099834;
    public static final int image_bank_icon = 2131100139;
    public static final int btnPay = 2131099883;
    public static final int btn_delete = 2131100146;
    public static final int spDate = 2131100344;
    public static final int btnGoToSwip = 2131099779;
    public static final int wvMall = 2131099732;
    public static final int tfMobile = 2131099726;
    public static final int tvVerificationCode = 2131100352;
    public static final int scansurfaceview = 2131099848;
    /**
     * ibNumCancle is 087 and ibNumDelete is 091. They sit inside the btnNum values and split them
     * into three runs.
     */
    public static final int ibNumCancle = 2131100087;
    public static final int tv_kalefu = 2131100083;
    public static final int btn_datetime_sure = 2131100467;
    public static final int lvHistoryInfo = 2131099748;
    /**
     * From here to the end of the class, the fields are listed by name in character-code order.
     * Capitals come before the underscore, and the underscore comes before lower case, so
     * account_mobile follows accountView and hpKbNum10 sits between hpKbNum1 and hpKbNum2. A new
     * field belongs at its place in that order. Numeric order does not follow: accountBalance is
     * 2131100545 but accountEmail, the next field, is 2131099711.
     */
    public static final int accountBalance = 2131100545;
    public static final int accountEmail = 2131099711;
    /**
     * accountImage belongs to a consecutive block from account_name (704) through btnAlarmSwitch
     * (728). The fields in that block are spread across this sorted list. For example, tfIdentity
     * is 706, accountImage 707, btnIdentity 708 and accountEmail 711.
     */
    public static final int accountImage = 2131099707;
    public static final int accountPassword = 2131099713;
    public static final int accountRePassword = 2131099715;
    public static final int accountView = 2131100330;
    public static final int account_mobile = 2131099725;
    public static final int account_name = 2131099704;
    public static final int account_number = 2131099705;
    public static final int activationView = 2131100160;
    public static final int activation_text = 2131099722;
    public static final int actvInput = 2131099749;
    public static final int addBankCardView1 = 2131099935;
    public static final int addBankCardView2 = 2131099940;
    public static final int address = 2131100166;
    public static final int appList = 2131099751;
    public static final int arrSta = 2131100519;
    public static final int arrow_icon = 2131100127;
    public static final int balanceRightView = 2131100326;
    public static final int balance_label = 2131100327;
    /**
     * bankBg is 2131099862, next to proviewright 861 and carNumber 863. bankImage (768) and
     * bankName (769) sit near tfTitle (770) instead.
     */
    public static final int bankBg = 2131099862;
    public static final int bankCardNumber = 2131100235;
    public static final int bankCardView = 2131099941;
    public static final int bankImage = 2131099768;
    public static final int bankName = 2131099769;
    public static final int bank_label = 2131099942;
    public static final int bgImageView = 2131100201;
    /**
     * bgViewFirst 123, bgViewSecond 118 and bgViewThird 112 are descending, so the Third group
     * comes first in numeric order. Each bgView value starts a group of its own fields. For
     * example, 112 to 117 hold bgViewThird, btnThirdMobile, btnThirdCert, btnPhoto, tfThirdDes and
     * tfThirdName.
     */
    public static final int bgViewFirst = 2131100123;
    public static final int bgViewSecond = 2131100118;
    public static final int bgViewThird = 2131100112;
    public static final int billMsg = 2131099875;
    public static final int btnAbout = 2131100110;
    public static final int btnActive = 2131099721;
    public static final int btnActiveAccount = 2131100362;
    public static final int btnAddAddress = 2131100395;
    public static final int btnAddPassenger = 2131100398;
    public static final int btnAddProjcet = 2131100198;
    public static final int btnAddRollOutBank = 2131100324;
    public static final int btnAgree = 2131100260;
    public static final int btnAgreeOrNot = 2131099745;
    public static final int btnAgreement = 2131099746;
    public static final int btnAgreement1 = 2131099719;
    public static final int btnAgreement2 = 2131099720;
    public static final int btnAir = 2131100451;
    public static final int btnAlarm = 2131100195;
    public static final int btnAlarmSwitch = 2131099728;
    public static final int btnAlipay = 2131100383;
    public static final int btnAllGames = 2131100008;
    public static final int btnBack = 2131099786;
    public static final int btnBalanceView = 2131100544;
    public static final int btnBankCardChargeBtn = 2131099764;
    public static final int btnBankView = 2131100546;
    public static final int btnBatAccount = 2131100005;
    public static final int btnBuy = 2131099972;
    /**
     * The camera buttons are declared Cancel, Save, Take but numbered Cancel 790, Take 791, Save
     * 792. They sit just after svCamera (789) and rlCamera (788).
     */
    public static final int btnCameraCancel = 2131099790;
    public static final int btnCameraSave = 2131099792;
    public static final int btnCameraTake = 2131099791;
    public static final int btnCardCharge = 2131099723;
    public static final int btnCardChargeSecret = 2131099724;
    public static final int btnCity = 2131100535;
    public static final int btnClose = 2131100570;
    public static final int btnCommonProblem = 2131099999;
    public static final int btnConfirm = 2131099787;
    public static final int btnConfirmPay = 2131100299;
    public static final int btnDate = 2131100488;
    public static final int btnDelete = 2131099904;
    public static final int btnDeleteBank = 2131099956;
    public static final int btnEAccountService = 2131100263;
    public static final int btnExchangeStations = 2131100483;
    public static final int btnFinancialInfo = 2131100261;
    public static final int btnFront = 2131099785;
    public static final int btnFundDetail = 2131099998;
    public static final int btnGFee = 2131100189;
    public static final int btnGoPay = 2131100347;
    public static final int btnHaveAccount = 2131100002;
    public static final int btnHistory = 2131100534;
    public static final int btnHotGames = 2131100007;
    public static final int btnHotel = 2131100453;
    public static final int btnIdentity = 2131099708;
    public static final int btnIdentityBack = 2131099709;
    public static final int btnIdentityHold = 2131099710;
    public static final int btnInsureDesc = 2131100459;
    public static final int btnInvoiceAddress = 2131100506;
    public static final int btnInvoiceSwitch = 2131100502;
    public static final int btnIssueBankLimit = 2131099898;
    public static final int btnLastDay = 2131100487;
    public static final int btnLight = 2131099852;
    public static final int btnLimit = 2131100376;
    /**
     * btnLineSpot1 to btnLineSpot4 are consecutive from 2131100290, so btnLineSpotN equals 289 +
     * N. For example, btnLineSpot3 is 292.
     */
    public static final int btnLineSpot1 = 2131100290;
    public static final int btnLineSpot2 = 2131100291;
    public static final int btnLineSpot3 = 2131100292;
    public static final int btnLineSpot4 = 2131100293;
    public static final int btnLogin = 2131100161;
    public static final int btnMarketEvent = 2131100196;
    public static final int btnMentionView = 2131100551;
    public static final int btnModifyPassword = 2131100296;
    public static final int btnMyBankView = 2131100549;
    public static final int btnNext = 2131099780;
    public static final int btnNextDay = 2131100489;
    /**
     * btnNum0 to btnNum9 are not consecutive. btnNum1 to btnNum3 are 084 to 086, btnNum4 to
     * btnNum6 are 088 to 090, btnNum7 to btnNum9 are 092 to 094, and btnNum0 is 095. ibNumCancle
     * takes 087 and ibNumDelete 091. So btnNum0 + N does not give btnNumN: btnNum0 + 4 = 099,
     * which is leftbg, not btnNum4 (088).
     */
    public static final int btnNum0 = 2131100095;
    public static final int btnNum1 = 2131100084;
    public static final int btnNum2 = 2131100085;
    public static final int btnNum3 = 2131100086;
    public static final int btnNum4 = 2131100088;
    public static final int btnNum5 = 2131100089;
    public static final int btnNum6 = 2131100090;
    public static final int btnNum7 = 2131100092;
    public static final int btnNum8 = 2131100093;
    public static final int btnNum9 = 2131100094;
    public static final int btnOk = 2131099747;
    public static final int btnOpenAndPurchase = 2131100001;
    /**
     * btnPassWord1 to btnPassWord9 are consecutive from 2131100269, so btnPassWordN equals 268 + N
     * for N from 1 to 9. btnPassWord0 is 279, after btnPassWordForget (278), and btnPassWordOk is
     * 280. Because of this, digit 0 cannot be reached by the same offset: 268 is llBtns.
     */
    public static final int btnPassWord0 = 2131100279;
    public static final int btnPassWord1 = 2131100269;
    public static final int btnPassWord2 = 2131100270;
    public static final int btnPassWord3 = 2131100271;
    public static final int btnPassWord4 = 2131100272;
    public static final int btnPassWord5 = 2131100273;
    public static final int btnPassWord6 = 2131100274;
    public static final int btnPassWord7 = 2131100275;
    public static final int btnPassWord8 = 2131100276;
    public static final int btnPassWord9 = 2131100277;
    public static final int btnPassWordForget = 2131100278;
    public static final int btnPassWordOk = 2131100280;
    public static final int btnPassword = 2131100367;
    public static final int btnPayOrQuery = 2131100537;
    public static final int btnPhone = 2131100372;
    public static final int btnPhoto = 2131100115;
    public static final int btnPurchase = 2131099997;
    /**
     * btnPwd1 to btnPwd6 are consecutive from 2131099981, so btnPwdN equals 980 + N. For example,
     * btnPwd6 is 986.
     */
    public static final int btnPwd1 = 2131099981;
    public static final int btnPwd2 = 2131099982;
    public static final int btnPwd3 = 2131099983;
    public static final int btnPwd4 = 2131099984;
    public static final int btnPwd5 = 2131099985;
    public static final int btnPwd6 = 2131099986;
    /**
     * btnPwdBack is 2131100384, far from btnPwd1 to btnPwd6 (981 to 986). Its neighbours are
     * btnAlipay 383 and text_warning 385.
     */
    public static final int btnPwdBack = 2131100384;
    public static final int btnQuery = 2131100500;
    public static final int btnRYBService = 2131100262;
    public static final int btnRegister = 2131100361;
    public static final int btnRestore = 2131100379;
    public static final int btnRollOut = 2131100576;
    public static final int btnRollOutBank = 2131100137;
    public static final int btnSaveBank = 2131099955;
    public static final int btnScan = 2131100531;
    public static final int btnSecondCert = 2131100120;
    public static final int btnSecondMobile = 2131100119;
    public static final int btnSetingPwd = 2131100410;
    public static final int btnSetting = 2131100194;
    /**
     * The shop bar fields run from 560 to 567 in pairs of a button and its image. btnShopHome is
     * 560 and btnShopHomeImage 561, then Pre 562/563, Next 564/565 and Refresh 566/567. So in each
     * pair the image equals the button + 1, but the pairs are listed here in name order, not
     * numeric order.
     */
    public static final int btnShopHome = 2131100560;
    public static final int btnShopHomeImage = 2131100561;
    public static final int btnShopNext = 2131100564;
    public static final int btnShopNextImage = 2131100565;
    public static final int btnShopPre = 2131100562;
    public static final int btnShopPreImage = 2131100563;
    public static final int btnShopRefresh = 2131100566;
    public static final int btnShopRefreshImage = 2131100567;
    public static final int btnSkinTextView = 2131100333;
    public static final int btnTheme = 2131100448;
    public static final int btnThirdCert = 2131100114;
    public static final int btnThirdMobile = 2131100113;
    public static final int btnThreeMonthTradingRecord = 2131099931;
    public static final int btnTicket = 2131100452;
    public static final int btnToAccountTime = 2131100325;
    public static final int btnToMall = 2131099817;
    public static final int btnTrainButton = 2131100496;
    public static final int btnTrainTicket = 2131100197;
    public static final int btnTurnPenalty = 2131100199;
    public static final int btnValidCode = 2131099794;
    /**
     * btnValue50 is 300 and btnValue100 is 301. In this sorted list the 100 field comes first
     * because the character 1 sorts before 5.
     */
    public static final int btnValue100 = 2131100301;
    public static final int btnValue50 = 2131100300;
    public static final int btnVoucherView = 2131100547;
    public static final int btnWholeTradingRecord = 2131099930;
    public static final int btn_add = 2131100065;
    public static final int btn_datetime_cancel = 2131100468;
    public static final int btn_gotoMainMenu = 2131100406;
    public static final int btn_sub = 2131100064;
    public static final int button_one = 2131100393;
    public static final int button_two = 2131100394;
    public static final int calendar_main = 2131099843;
    public static final int cancelButton = 2131099752;
    public static final int carNumber = 2131099863;
    public static final int cardPackTitle = 2131099855;
    public static final int cardTimeType = 2131100328;
    public static final int cbAgree = 2131099718;
    public static final int changeView = 2131100331;
    public static final int chargeStandard = 2131100574;
    public static final int cityNames = 2131099953;
    public static final int cityView = 2131099951;
    public static final int city_label = 2131099952;
    public static final int clear_btn = 2131100048;
    public static final int codeHint = 2131100416;
    public static final int code_img = 2131100415;
    public static final int conDynamicControls = 2131100298;
    public static final int conInvoice = 2131099971;
    public static final int conPhone = 2131099742;
    public static final int conPopConfirmSwipe = 2131100307;
    public static final int conResult = 2131100526;
    public static final int conTransactionDetail = 2131100470;
    public static final int content = 2131099730;
    public static final int dataTitle3 = 2131100037;
    public static final int dataTitle4 = 2131100041;
    public static final int day = 2131100464;
    public static final int day_message = 2131099840;
    public static final int depSta = 2131100517;
    public static final int detailView = 2131099881;
    public static final int dialog_button_ok = 2131099909;
    public static final int drawer = 2131099729;
    public static final int dropDown_list = 2131100557;
    public static final int dropDown_title = 2131100554;
    public static final int dropdown = 2131100302;
    public static final int due_time = 2131099739;
    /**
     * dyamic_id0 to dyamic_id15 are consecutive from 2131099914, so dyamic_idN equals dyamic_id0 +
     * N for N from 0 to 15. For example, dyamic_id12 = 914 + 12 = 926. Name order puts dyamic_id10
     * right after dyamic_id1, but the numbers still follow N.
     */
    public static final int dyamic_id0 = 2131099914;
    public static final int dyamic_id1 = 2131099915;
    public static final int dyamic_id10 = 2131099924;
    public static final int dyamic_id11 = 2131099925;
    public static final int dyamic_id12 = 2131099926;
    public static final int dyamic_id13 = 2131099927;
    public static final int dyamic_id14 = 2131099928;
    public static final int dyamic_id15 = 2131099929;
    public static final int dyamic_id2 = 2131099916;
    public static final int dyamic_id3 = 2131099917;
    public static final int dyamic_id4 = 2131099918;
    public static final int dyamic_id5 = 2131099919;
    public static final int dyamic_id6 = 2131099920;
    public static final int dyamic_id7 = 2131099921;
    public static final int dyamic_id8 = 2131099922;
    public static final int dyamic_id9 = 2131099923;
    public static final int edit_user_item = 2131100047;
    public static final int errCode = 2131099879;
    public static final int errMsg = 2131099880;
    public static final int errView = 2131099878;
    public static final int errorTipLabel = 2131099865;
    public static final int etMoney = 2131099757;
    public static final int etTrainCity = 2131100491;
    public static final int et_subbank = 2131100308;
    public static final int financeInfo = 2131099990;
    public static final int financeTitle = 2131100000;
    public static final int firstData = 2131100031;
    public static final int firstImageView2 = 2131100034;
    public static final int firstImageView3 = 2131100038;
    public static final int firstImageView4 = 2131100042;
    public static final int firstSeat = 2131100522;
    public static final int firstSeatPrice = 2131100523;
    /**
     * firstX is 874, between relative (873) and billMsg (875). It is not near firstData or
     * firstItem, which lie around 2131100030.
     */
    public static final int firstX = 2131099874;
    public static final int first_msg = 2131099887;
    public static final int forgetPassWord = 2131100163;
    public static final int four = 2131100521;
    public static final int fourthData = 2131100043;
    public static final int fourthItem = 2131100040;
    public static final int free_icon = 2131100450;
    /**
     * The share fields form one run from share_friend (417) to share_note_content (431). Each
     * channel has a head value followed by two entries. The order within a channel differs:
     * friend_icon 418 comes before friend_content 419, and share_sina_icon 424 before
     * share_sina_content 425. share_line (420) sits between the friend pair and the friend_line
     * pair.
     */
    public static final int friend_content = 2131100419;
    public static final int friend_icon = 2131100418;
    public static final int friend_line_content = 2131100422;
    public static final int friend_line_icon = 2131100421;
    public static final int fullTime = 2131099802;
    public static final int goHour = 2131100512;
    public static final int goToSwiper = 2131100054;
    public static final int handle = 2131099731;
    public static final int helpScrollView = 2131100027;
    public static final int helpTitle = 2131100025;
    public static final int hintView = 2131100336;
    public static final int hotGameLayout = 2131100022;
    public static final int hour = 2131100465;
    public static final int hpContent = 2131100542;
    public static final int hpHandle = 2131099854;
    public static final int hpHelpView = 2131100026;
    public static final int hpKbCancal = 2131100243;
    public static final int hpKbDelete = 2131100256;
    /**
     * hpKbNum1 to hpKbNum9 are consecutive from 2131100245, and hpKbNum10 continues at 254.
     * hpKbNum0 is 255, after them, so hpKbNumN equals 244 + N only for N from 1 to 10. hpKbCancal
     * is 243, hpKbOk 244 and hpKbDelete 256, so the whole keypad spans 243 to 256.
     */
    public static final int hpKbNum0 = 2131100255;
    public static final int hpKbNum1 = 2131100245;
    public static final int hpKbNum10 = 2131100254;
    public static final int hpKbNum2 = 2131100246;
    public static final int hpKbNum3 = 2131100247;
    public static final int hpKbNum4 = 2131100248;
    public static final int hpKbNum5 = 2131100249;
    public static final int hpKbNum6 = 2131100250;
    public static final int hpKbNum7 = 2131100251;
    public static final int hpKbNum8 = 2131100252;
    public static final int hpKbNum9 = 2131100253;
    public static final int hpKbOk = 2131100244;
    public static final int hpTitleBar2 = 2131099734;
    public static final int hpZaker = 2131099735;
    public static final int hp_baidu_mapview = 2131100061;
    public static final int ibNumDelete = 2131100091;
    public static final int iconBankRight = 2131100138;
    public static final int imgLogo = 2131099960;
    public static final int imgNoAlarm = 2131100413;
    public static final int imgScan = 2131100382;
    public static final int imgSelect = 2131099847;
    public static final int inputMsg = 2131100349;
    public static final int invAddress = 2131100151;
    public static final int invName = 2131100150;
    public static final int invPostr = 2131100152;
    public static final int isSave = 2131099979;
    public static final int isShowInputMsg = 2131100348;
    public static final int iv2 = 2131100207;
    /**
     * ivArrSta 518 and ivDepSta 516 each sit one next to their station field: depSta 517, arrSta
     * 519. In numeric order the run is ivDepSta, depSta, ivArrSta, arrSta.
     */
    public static final int ivArrSta = 2131100518;
    public static final int ivAuto = 2131099756;
    public static final int ivBankLogo = 2131099759;
    public static final int ivCIIcon = 2131099871;
    public static final int ivCIMain = 2131099870;
    public static final int ivCamera = 2131100439;
    public static final int ivCard = 2131100070;
    public static final int ivCardHp = 2131100071;
    public static final int ivChecked = 2131099761;
    public static final int ivCommon = 2131100078;
    public static final int ivDelete = 2131100045;
    public static final int ivDepSta = 2131100516;
    public static final int ivEdit = 2131100168;
    public static final int ivHandler = 2131100049;
    public static final int ivICSipwer = 2131099868;
    public static final int ivIcon = 2131100401;
    public static final int ivItem1 = 2131100202;
    public static final int ivItem2 = 2131100205;
    public static final int ivItem3 = 2131100210;
    public static final int ivItem_3 = 2131100211;
    public static final int ivJiantou = 2131099750;
    public static final int ivLocate = 2131100058;
    public static final int ivLogo = 2131099910;
    public static final int ivSipwer = 2131099867;
    public static final int ivSpaceLine = 2131100366;
    public static final int ivSpaceLine_2 = 2131100204;
    public static final int ivSpaceLine_3 = 2131100208;
    public static final int ivSpaceLine_4 = 2131100212;
    public static final int ivState = 2131099885;
    public static final int ivTop = 2131100471;
    /**
     * The trading-view fields mix three kinds of view in one run from 474 to 481. In numeric order
     * it runs llTradingView1 474, ivTradingView1 475, tvTradingView1 476, ivTradingView2 477,
     * llTradingView2 478, ivTradingView3 479, tvTradingView2 480 and ivTradingView4 481. So the
     * number in a name does not predict its value.
     */
    public static final int ivTradingView1 = 2131100475;
    public static final int ivTradingView2 = 2131100477;
    public static final int ivTradingView3 = 2131100479;
    public static final int ivTradingView4 = 2131100481;
    public static final int ivVposState = 2131100434;
    /**
     * The iv_cipher fields sort here as four, one, three, two, but their values are one 283, two
     * 284, three 285 and four 286.
     */
    public static final int iv_cipher_four = 2131100286;
    public static final int iv_cipher_one = 2131100283;
    public static final int iv_cipher_three = 2131100285;
    public static final int iv_cipher_two = 2131100284;
    public static final int iv_swiper1 = 2131100432;
    public static final int iv_swiper2 = 2131100433;
    /**
     * keyword_0 to keyword_5 are consecutive from 2131100387, so keyword_N equals 387 + N. For
     * example, keyword_5 is 392.
     */
    public static final int keyword_0 = 2131100387;
    public static final int keyword_1 = 2131100388;
    public static final int keyword_2 = 2131100389;
    public static final int keyword_3 = 2131100390;
    public static final int keyword_4 = 2131100391;
    public static final int keyword_5 = 2131100392;
    public static final int khhView = 2131099944;
    public static final int klfRecharge = 2131100339;
    public static final int lAccountOut = 2131099973;
    public static final int lAmount = 2131099974;
    public static final int lAmountTip = 2131099975;
    public static final int lMobile = 2131100303;
    public static final int lMomeny = 2131099897;
    public static final int lPasswordState = 2131100371;
    public static final int lPhoneNumber = 2131100375;
    public static final int lReceiver = 2131099896;
    public static final int label = 2131100538;
    public static final int layout = 2131099869;
    public static final int lbAccount = 2131100354;
    public static final int lbBankName = 2131099943;
    public static final int lblAllProfit = 2131099992;
    public static final int lblBindCard = 2131100319;
    public static final int lblBindInfo = 2131100335;
    public static final int lblFundCount = 2131099994;
    public static final int lblHolderMoney = 2131100323;
    public static final int lblProfitTime = 2131100318;
    public static final int lblRansomSuccessInfo = 2131100338;
    public static final int lblRasnomTip = 2131100337;
    public static final int lblSvnDaysProfit = 2131099993;
    public static final int lblWProfit = 2131099995;
    public static final int lblYesterDayPrifit = 2131099988;
    public static final int leftSubText = 2131100059;
    public static final int left_img = 2131099839;
    /**
     * The limit fields fill 126 to 136 in one run. In numeric order it runs limit_type 126,
     * arrow_icon 127, text1 128, yuan_1 129, limit_single_val 130, limit_single_label 131, text2
     * 132, yuan_2 133, limit_day_val 134, limit_day_label 135 and llLevelBg 136. So each value
     * field comes one before its label.
     */
    public static final int limit_day_label = 2131100135;
    public static final int limit_day_val = 2131100134;
    public static final int limit_icon = 2131100377;
    public static final int limit_label = 2131100378;
    public static final int limit_single_val = 2131100130;
    public static final int limit_type = 2131100126;
    public static final int line = 2131099991;
    public static final int lineAgree = 2131099717;
    public static final int line_3 = 2131099762;
    public static final int line_4 = 2131099765;
    public static final int list = 2131100148;
    public static final int listDetail = 2131099882;
    public static final int llAuto = 2131099754;
    public static final int llContent = 2131100473;
    public static final int llDelete = 2131099903;
    public static final int llInner = 2131099902;
    public static final int llInputTimeLayout = 2131100532;
    public static final int llInput_ = 2131100310;
    public static final int llInput_pass = 2131100281;
    public static final int llIsAddTips = 2131099899;
    public static final int llLevelBg = 2131100136;
    public static final int llListResult = 2131100529;
    public static final int llMain = 2131100364;
    public static final int llNoItem = 2131100060;
    public static final int llPassParent = 2131100287;
    public static final int llResultTop = 2131100527;
    public static final int llSwiper_On = 2131100288;
    public static final int llTableItemBackground = 2131100436;
    public static final int llTips = 2131099806;
    public static final int llTitle = 2131100363;
    public static final int llTradingView1 = 2131100474;
    public static final int llTradingView2 = 2131100478;
    public static final int llTrainInvBegin = 2131100501;
    public static final int llTrainInvEnd = 2131100505;
    public static final int llTrainInvMid = 2131100503;
    public static final int loading_bg = 2131100568;
    public static final int loginUserName = 2131100155;
    public static final int loginUserPassword = 2131100157;
    public static final int login_password = 2131100156;
    public static final int login_remember_name = 2131099727;
    public static final int login_verification_code = 2131100158;
    public static final int longmsg = 2131099890;
    public static final int lvAccount = 2131099860;
    public static final int lvAddress = 2131100396;
    public static final int lvAlarms = 2131100407;
    public static final int lvAllGames = 2131100011;
    public static final int lvAutoView = 2131100305;
    public static final int lvBalanceEnquiryResultShow = 2131099758;
    public static final int lvBanks = 2131099766;
    public static final int lvChooseColor = 2131099807;
    public static final int lvChooseColorSmall = 2131099810;
    public static final int lvColorfulShow = 2131099814;
    public static final int lvConfirmView = 2131099893;
    public static final int lvFundRecord = 2131100003;
    public static final int lvGameAccount = 2131100006;
    public static final int lvHotGames = 2131100010;
    public static final int lvOrderInfo = 2131100265;
    public static final int lvOrderSetting = 2131100267;
    public static final int lvPassenger = 2131100399;
    public static final int lvReciveHistory = 2131100342;
    public static final int lvRightPath = 2131099738;
    public static final int lvTradingRecord = 2131100469;
    public static final int lvTransferSelect = 2131100400;
    public static final int lvinBoxInfo = 2131100067;
    public static final int main_title_style = 2131100174;
    public static final int mention_label = 2131100552;
    public static final int message_layout = 2131099838;
    public static final int message_title = 2131099842;
    public static final int middle_line = 2131099891;
    public static final int middle_line_space = 2131099892;
    public static final int mins = 2131100466;
    public static final int modifyLabel = 2131100297;
    /**
     * month is 463. The date and time fields run year 462, month 463, day 464, hour 465, mins 466,
     * then btn_datetime_sure 467 and btn_datetime_cancel 468.
     */
    public static final int month = 2131100463;
    public static final int msg_title = 2131099856;
    public static final int mybank_label = 2131100550;
    /**
     * The myspinner fields fill 073 to 077. In numeric order they run myspinner_title_bar 073,
     * myspinner_select_layout 074, myspinner_blow_layout 075, myspinber_itemlayout 076 and
     * myspinner_item_textview 077. This is the reverse of the order in which the sorted list shows
     * the first three.
     */
    public static final int myspinner_blow_layout = 2131100075;
    public static final int myspinner_item_textview = 2131100077;
    public static final int myspinner_select_layout = 2131100074;
    public static final int myspinner_title_bar = 2131100073;
    public static final int name = 2131100165;
    public static final int nameId = 2131100507;
    public static final int nameRightView = 2131099936;
    public static final int name_label = 2131099937;
    public static final int noData = 2131100068;
    public static final int noData_icon = 2131100238;
    public static final int one = 2131100511;
    public static final int passengerId = 2131100170;
    public static final int passengerName = 2131100169;
    public static final int password_icon = 2131100368;
    public static final int password_label = 2131100369;
    public static final int phoneNumber = 2131100171;
    public static final int phoneValues = 2131100306;
    public static final int phoneView = 2131100304;
    public static final int phone_icon = 2131100373;
    public static final int phone_label = 2131100374;
    public static final int postr = 2131100167;
    public static final int preview_view = 2131099845;
    public static final int progress = 2131099858;
    public static final int proviewright = 2131099861;
    /**
     * provinceView 947, province_label 948, provinceNames 949 and tvProvince 950 are followed by
     * the same four-step pattern for cities. That pattern is cityView 951, city_label 952,
     * cityNames 953 and tvCity 954, so each city field equals its province field + 4.
     */
    public static final int provinceNames = 2131099949;
    public static final int provinceView = 2131099947;
    public static final int province_label = 2131099948;
    public static final int public_time = 2131100498;
    public static final int queryTime = 2131100541;
    public static final int reciveHistory = 2131099987;
    public static final int refundTime = 2131099736;
    public static final int refundType = 2131099737;
    /**
     * The register fields lie between 2131100350 and 2131100362 but do not follow name order. In
     * numeric order they run register_mobile 350, register_verification_code 351,
     * tvVerificationCode 352, register_name 353, lbAccount 354, register_password 355,
     * registerPassword 356, register_show_password 357, register_reservation_information 358,
     * tfMsg 359, register_agreement 360, btnRegister 361 and btnActiveAccount 362.
     */
    public static final int registerPassword = 2131100356;
    public static final int registerUser = 2131100162;
    public static final int register_agreement = 2131100360;
    public static final int register_mobile = 2131100350;
    public static final int register_name = 2131100353;
    public static final int register_password = 2131100355;
    public static final int register_reservation_information = 2131100358;
    public static final int register_show_password = 2131100357;
    public static final int register_verification_code = 2131100351;
    public static final int relative = 2131099873;
    public static final int restore_icon = 2131100380;
    public static final int restore_label = 2131100381;
    public static final int rightText1 = 2131100055;
    public static final int rightText2 = 2131100056;
    public static final int right_icon = 2131100370;
    public static final int right_img = 2131099841;
    public static final int rlLeftMenu = 2131100096;
    public static final int rlTop = 2131100472;
    public static final int rollOutNumber = 2131100572;
    public static final int safetyHint = 2131100294;
    public static final int scanFrameLayout = 2131099844;
    public static final int secondData = 2131100035;
    public static final int secondItem = 2131100032;
    public static final int secondSeat = 2131100524;
    public static final int secondSeatPrice = 2131100525;
    public static final int second_msg = 2131099888;
    public static final int serviceWeb = 2131099908;
    public static final int setingPassword = 2131100408;
    public static final int setingPayPassword = 2131100409;
    public static final int share_centent = 2131100426;
    public static final int share_centent_content = 2131100428;
    public static final int share_centent_icon = 2131100427;
    public static final int share_friend = 2131100417;
    public static final int share_layout = 2131100220;
    public static final int share_line = 2131100420;
    public static final int share_note = 2131100429;
    public static final int share_note_content = 2131100431;
    public static final int share_note_icon = 2131100430;
    public static final int share_sina = 2131100423;
    public static final int share_sina_content = 2131100425;
    public static final int share_sina_icon = 2131100424;
    public static final int shopBottom = 2131100559;
    public static final int siBuyCardCountTip = 2131100015;
    public static final int siBuyCount = 2131099964;
    public static final int siColor = 2131099963;
    public static final int siExplain = 2131099857;
    public static final int siGameAccountTip = 2131100020;
    public static final int siGameCardName = 2131100012;
    public static final int siGift = 2131099965;
    public static final int siName = 2131099808;
    public static final int siPrice = 2131100013;
    public static final int siProductType = 2131099962;
    public static final int siStockNum = 2131099812;
    public static final int siTotalPrice = 2131099966;
    public static final int siUnitName = 2131099961;
    public static final int siUnitPrice = 2131099809;
    public static final int siZfbczDeclare = 2131099744;
    public static final int slArea = 2131099969;
    public static final int slBusiness = 2131100536;
    public static final int slBuyCardCount = 2131100019;
    public static final int slCards = 2131100320;
    public static final int slCategory = 2131100046;
    public static final int slCompanyName = 2131100540;
    public static final int slGameRegion = 2131100016;
    public static final int slGameServer = 2131100017;
    public static final int slInsure = 2131100458;
    public static final int slMoney = 2131099741;
    public static final int slPayType = 2131099889;
    public static final int slTrainType = 2131100499;
    public static final int slczType = 2131099740;
    public static final int sll_group = 2131100571;
    public static final int softname = 2131099911;
    public static final int spTime = 2131100345;
    public static final int special = 2131099886;
    public static final int sub_bank_list = 2131100309;
    public static final int svCamera = 2131099789;
    public static final int tabBar = 2131100009;
    /**
     * The test fields run testEditText 440, testEditText2 441, testEditText3 442, testButtonCancel
     * 443 and testButton 444. So testButtonCancel is one below testButton, though it is listed
     * after it.
     */
    public static final int testButton = 2131100444;
    public static final int testButtonCancel = 2131100443;
    public static final int testEditText = 2131100440;
    public static final int testEditText2 = 2131100441;
    public static final int testEditText3 = 2131100442;
    public static final int text1 = 2131100128;
    public static final int text2 = 2131100132;
    public static final int textView1 = 2131099850;
    public static final int text_warning = 2131100385;
    public static final int tfAccount = 2131100321;
    public static final int tfAccountPwd = 2131099980;
    public static final int tfArriveStation = 2131100484;
    public static final int tfAuto = 2131099753;
    public static final int tfAutoMaohao = 2131099755;
    public static final int tfBankBranchName = 2131099853;
    public static final int tfBankCarNum = 2131099778;
    public static final int tfBankSearchKeyName = 2131099946;
    public static final int tfBarCode = 2131100530;
    public static final int tfBuyCardCount = 2131100014;
    public static final int tfBuyCount = 2131099811;
    public static final int tfChargeMoney = 2131099763;
    public static final int tfCity = 2131099932;
    public static final int tfConfirmPhone = 2131099743;
    public static final int tfConsigneeAddress = 2131099970;
    public static final int tfConsigneeName = 2131099967;
    public static final int tfConsigneePhone = 2131099968;
    public static final int tfCustomInfo = 2131100346;
    public static final int tfDepStation = 2131100482;
    public static final int tfEmail = 2131099712;
    public static final int tfEmailAddress = 2131100259;
    public static final int tfErroCode = 2131099958;
    public static final int tfErroMsg = 2131099959;
    public static final int tfFirstDes = 2131100124;
    /**
     * tfFirstName 125 and tfFirstDes 124 follow bgViewFirst 123. Likewise, tfSecondName 122 and
     * tfSecondDes 121 sit just below bgViewFirst, and tfThirdName 117 and tfThirdDes 116 sit just
     * below bgViewSecond 118.
     */
    public static final int tfFirstName = 2131100125;
    public static final int tfGoDate = 2131099797;
    public static final int tfIDNum = 2131099976;
    public static final int tfIdentity = 2131099706;
    public static final int tfInsure = 2131100457;
    public static final int tfInvoiceAmount = 2131100504;
    public static final int tfMobileNum = 2131100258;
    public static final int tfMobileNumber = 2131099977;
    public static final int tfMonth = 2131100555;
    public static final int tfMsg = 2131100359;
    public static final int tfNumber = 2131099859;
    public static final int tfPassword = 2131100282;
    public static final int tfPhoto = 2131100438;
    public static final int tfPost = 2131099934;
    public static final int tfPwd = 2131099714;
    public static final int tfPwdConfirm = 2131099716;
    public static final int tfRemark = 2131099895;
    public static final int tfSecondDes = 2131100121;
    public static final int tfSecondName = 2131100122;
    public static final int tfServiceAmount = 2131100460;
    public static final int tfShowServer = 2131100018;
    public static final int tfState = 2131100528;
    public static final int tfStation = 2131100509;
    public static final int tfSubTime = 2131100057;
    public static final int tfSubTitle2 = 2131099772;
    public static final int tfThirdDes = 2131100116;
    public static final int tfThirdName = 2131100117;
    public static final int tfTicketType = 2131099957;
    public static final int tfTips = 2131099978;
    public static final int tfUfeeTips = 2131100533;
    public static final int tfUserName = 2131100257;
    public static final int tfValidCode = 2131099793;
    public static final int tfYear = 2131100556;
    public static final int tf_swiper_Tips = 2131100435;
    public static final int tfaddaccount = 2131100021;
    public static final int themeIcon = 2131100445;
    public static final int thirdData = 2131100039;
    public static final int thirdItem = 2131100036;
    public static final int three = 2131100520;
    public static final int timePicker1 = 2131100461;
    public static final int tipLabel = 2131099864;
    public static final int toAccountMoney = 2131100575;
    public static final int toHour = 2131100513;
    public static final int today_btn = 2131099836;
    public static final int today_message = 2131099837;
    public static final int totlePerson = 2131100455;
    public static final int trainNo = 2131100515;
    public static final int trainPhone = 2131100456;
    public static final int trainSelectTitle = 2131100397;
    public static final int train_change = 2131100494;
    public static final int train_date = 2131100497;
    /**
     * The train search fields run train_go 493, train_change 494, train_to 495, btnTrainButton
     * 496, train_date 497 and public_time 498. So train_change lies numerically between train_go
     * and train_to.
     */
    public static final int train_go = 2131100493;
    public static final int train_to = 2131100495;
    public static final int tvBankCard = 2131099939;
    public static final int tvBankCard_label = 2131099938;
    public static final int tvBankName = 2131099760;
    public static final int tvCityName = 2131100490;
    public static final int tvDate = 2131100485;
    public static final int tvFee = 2131100332;
    public static final int tvInfo = 2131100386;
    public static final int tvItem_1 = 2131100203;
    public static final int tvLeftInput = 2131100343;
    public static final int tvLoading = 2131100312;
    public static final int tvName = 2131100044;
    public static final int tvProcess = 2131099913;
    public static final int tvProvince = 2131099950;
    public static final int tvTableItemLabel = 2131100437;
    public static final int tvTimeType = 2131100329;
    public static final int tvTradingView1 = 2131100476;
    public static final int tvTradingView2 = 2131100480;
    public static final int tvWeek = 2131100486;
    public static final int tv_bank_name = 2131100140;
    public static final int tv_game_pay_style = 2131100147;
    public static final int tv_inner = 2131100266;
    public static final int txtResult = 2131099849;
    public static final int value = 2131100539;
    public static final int viewAddBank = 2131100234;
    public static final int viewGroup = 2131100023;
    public static final int viewPager = 2131099805;
    public static final int viewfinder_view = 2131099846;
    public static final int voucher_label = 2131100548;
    public static final int welecommap1 = 2131100569;
    public static final int withDrawMoney = 2131100334;
    public static final int withDrawNumber = 2131100573;
    public static final int wvShop = 2131100558;
    public static final int wxRecharge = 2131100341;
    public static final int year = 2131100462;
    public static final int yuan_1 = 2131100129;
    public static final int yuan_2 = 2131100133;
    public static final int zipName = 2131100446;
    public static final int zipSize = 2131100447;

    /**
     * The constructor has no parameters and an empty body. Creating an instance gains nothing,
     * since all fields are static and read through the class name.
     */
    public R$id() {
    }
}
