package com.mirivik.fukumoto.HistoryCalcPay;

/**
 * リソースID
 */
public final class R {
    public static final class array {
        public static final int list_historyheight=0x7f050001;
        public static final int values_historyheight=0x7f050000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int HistoryView_Background=0x7f060004;
        public static final int HistoryView_Frame=0x7f060006;
        public static final int HistoryView_Selected=0x7f060007;
        public static final int HistoryView_Text=0x7f060005;
        public static final int NumberView_Background=0x7f060001;
        public static final int NumberView_Text=0x7f060000;
        public static final int ResultView_Background=0x7f060003;
        public static final int ResultView_Text=0x7f060002;
    }
    public static final class drawable {
        public static final int disp_ans320=0x7f020000;
        public static final int disp_ex320=0x7f020001;
        public static final int eq_bk=0x7f020002;
        public static final int eq_eq=0x7f020003;
        public static final int icon_free=0x7f020004;
        public static final int icon_pay=0x7f020005;
        public static final int key0=0x7f020006;
        public static final int key00=0x7f020007;
        public static final int key00_button=0x7f020008;
        public static final int key00_ov=0x7f020009;
        public static final int key0_button=0x7f02000a;
        public static final int key0_ov=0x7f02000b;
        public static final int key1=0x7f02000c;
        public static final int key1_button=0x7f02000d;
        public static final int key1_ov=0x7f02000e;
        public static final int key2=0x7f02000f;
        public static final int key2_button=0x7f020010;
        public static final int key2_ov=0x7f020011;
        public static final int key3=0x7f020012;
        public static final int key3_button=0x7f020013;
        public static final int key3_ov=0x7f020014;
        public static final int key4=0x7f020015;
        public static final int key4_button=0x7f020016;
        public static final int key4_ov=0x7f020017;
        public static final int key5=0x7f020018;
        public static final int key5_button=0x7f020019;
        public static final int key5_ov=0x7f02001a;
        public static final int key6=0x7f02001b;
        public static final int key6_button=0x7f02001c;
        public static final int key6_ov=0x7f02001d;
        public static final int key7=0x7f02001e;
        public static final int key7_button=0x7f02001f;
        public static final int key7_ov=0x7f020020;
        public static final int key8=0x7f020021;
        public static final int key8_button=0x7f020022;
        public static final int key8_ov=0x7f020023;
        public static final int key9=0x7f020024;
        public static final int key9_button=0x7f020025;
        public static final int key9_ov=0x7f020026;
        public static final int key_ac=0x7f020027;
        public static final int key_ac_button=0x7f020028;
        public static final int key_ac_ov=0x7f020029;
        public static final int key_c=0x7f02002a;
        public static final int key_c_button=0x7f02002b;
        public static final int key_c_ov=0x7f02002c;
        public static final int key_cal_add=0x7f02002d;
        public static final int key_cal_add_button=0x7f02002e;
        public static final int key_cal_add_ov=0x7f02002f;
        public static final int key_cal_div=0x7f020030;
        public static final int key_cal_div_button=0x7f020031;
        public static final int key_cal_div_ov=0x7f020032;
        public static final int key_cal_multi=0x7f020033;
        public static final int key_cal_multi_button=0x7f020034;
        public static final int key_cal_multi_ov=0x7f020035;
        public static final int key_cal_sub=0x7f020036;
        public static final int key_cal_sub_button=0x7f020037;
        public static final int key_cal_sub_ov=0x7f020038;
        public static final int key_del=0x7f020039;
        public static final int key_del_button=0x7f02003a;
        public static final int key_del_ov=0x7f02003b;
        public static final int key_dot=0x7f02003c;
        public static final int key_dot_button=0x7f02003d;
        public static final int key_dot_ov=0x7f02003e;
        public static final int key_eq=0x7f02003f;
        public static final int key_eq_button=0x7f020040;
        public static final int key_eq_ov=0x7f020041;
        public static final int key_plusminus=0x7f020042;
        public static final int key_plusminus_button=0x7f020043;
        public static final int key_plusminus_ov=0x7f020044;
        public static final int overflow=0x7f020045;
        public static final int seg_comma=0x7f020046;
        public static final int seg_comma_bg=0x7f020047;
        public static final int seg_dot=0x7f020048;
        public static final int seg_num0=0x7f020049;
        public static final int seg_num1=0x7f02004a;
        public static final int seg_num2=0x7f02004b;
        public static final int seg_num3=0x7f02004c;
        public static final int seg_num4=0x7f02004d;
        public static final int seg_num5=0x7f02004e;
        public static final int seg_num6=0x7f02004f;
        public static final int seg_num7=0x7f020050;
        public static final int seg_num8=0x7f020051;
        public static final int seg_num9=0x7f020052;
        public static final int seg_num_bg8=0x7f020053;
        public static final int seg_num_bg_minus=0x7f020054;
        public static final int seg_num_minus=0x7f020055;
        public static final int sign_add=0x7f020056;
        public static final int sign_bk=0x7f020057;
        public static final int sign_div=0x7f020058;
        public static final int sign_malti=0x7f020059;
        public static final int sign_sub=0x7f02005a;
        public static final int zerodivide=0x7f02005b;
    }
    public static final class integer {
        public static final int mIdAdView=0x7f070019;
        public static final int mIdButton0=0x7f070000;
        public static final int mIdButton00=0x7f070014;
        public static final int mIdButton1=0x7f070001;
        public static final int mIdButton2=0x7f070002;
        public static final int mIdButton3=0x7f070003;
        public static final int mIdButton4=0x7f070004;
        public static final int mIdButton5=0x7f070005;
        public static final int mIdButton6=0x7f070006;
        public static final int mIdButton7=0x7f070007;
        public static final int mIdButton8=0x7f070008;
        public static final int mIdButton9=0x7f070009;
        public static final int mIdButtonAllClear=0x7f07000a;
        public static final int mIdButtonClear=0x7f07000b;
        public static final int mIdButtonDelete=0x7f07000c;
        public static final int mIdButtonDivide=0x7f070011;
        public static final int mIdButtonEqual=0x7f07000d;
        public static final int mIdButtonMinus=0x7f07000f;
        public static final int mIdButtonMulti=0x7f070010;
        public static final int mIdButtonPeriod=0x7f070013;
        public static final int mIdButtonPlus=0x7f07000e;
        public static final int mIdButtonSign=0x7f070012;
        public static final int mIdButtonView=0x7f070017;
        public static final int mIdExpressionView=0x7f070015;
        public static final int mIdHistoryView=0x7f070018;
        public static final int mIdResultNumberView=0x7f07001a;
        public static final int mIdResultView=0x7f070016;
    }
    public static final class layout {
        public static final int preferences=0x7f030000;
    }
    public static final class raw {
        public static final int click=0x7f040000;
        public static final int error=0x7f040001;
        public static final int move=0x7f040002;
        public static final int ok=0x7f040003;
    }
    public static final class string {
        public static final int app_name_free=0x7f080002;
        public static final int app_name_pay=0x7f080003;
        public static final int contact_url=0x7f080000;
        public static final int key_contact=0x7f080016;
        public static final int key_historyheight=0x7f080013;
        public static final int key_showanimation=0x7f080010;
        public static final int key_showcomma=0x7f080007;
        public static final int key_showdoublezero=0x7f08000a;
        public static final int key_usesound=0x7f08000d;
        public static final int menu_clearmemo=0x7f080004;
        public static final int menu_contact=0x7f080001;
        public static final int menu_copy=0x7f080005;
        public static final int menu_preference=0x7f080006;
        public static final int summary_contact=0x7f080018;
        public static final int summary_historyheight=0x7f080015;
        public static final int summary_showanimation=0x7f080012;
        public static final int summary_showcomma=0x7f080009;
        public static final int summary_showdoublezero=0x7f08000c;
        public static final int summary_usesound=0x7f08000f;
        public static final int title_contact=0x7f080017;
        public static final int title_historyheight=0x7f080014;
        public static final int title_showanimation=0x7f080011;
        public static final int title_showcomma=0x7f080008;
        public static final int title_showdoublezero=0x7f08000b;
        public static final int title_usesound=0x7f08000e;
    }
}
