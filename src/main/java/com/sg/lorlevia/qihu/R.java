package com.sg.lorlevia.qihu;

public final class R {

    public static final class attr {
    }

    public static final class drawable {
        public static final int egame_blue_button_normal = 2130837504;
        public static final int egame_blue_button_press = 2130837505;
        public static final int egame_close_button_normal = 2130837506;
        public static final int egame_close_button_press = 2130837507;
        public static final int egame_fee_btn_close_selector = 2130837508;
        public static final int egame_fee_btn_selector = 2130837509;
        public static final int egame_icon_arrow = 2130837510;
        public static final int egame_logo_icon = 2130837511;
        public static final int egame_sdk_btn_close_selector = 2130837512;
        public static final int egame_sdk_btn_green_selector = 2130837513;
        public static final int egame_sdk_btn_grey_selector = 2130837514;
        public static final int egame_sdk_egame_logo = 2130837515;
        public static final int egame_sdk_icon_arrow_right = 2130837516;
        public static final int egame_sdk_icon_pay_alipay = 2130837517;
        public static final int egame_sdk_icon_pay_more = 2130837518;
        public static final int egame_sdk_icon_pay_phone = 2130837519;
        public static final int egame_sdk_list_item_selector = 2130837520;
        public static final int egame_sdk_popup_btn_close_normal = 2130837521;
        public static final int egame_sdk_popup_btn_close_pressed = 2130837522;
        public static final int egame_sdk_popup_btn_green_normal = 2130837523;
        public static final int egame_sdk_popup_btn_green_pressed = 2130837524;
        public static final int egame_sdk_popup_btn_grey_normal = 2130837525;
        public static final int egame_sdk_popup_btn_grey_pressed = 2130837526;
        public static final int egame_sdk_popup_dotted_line = 2130837527;
        public static final int egame_sdk_popup_import_box = 2130837528;
        public static final int egame_sdk_popup_loading = 2130837529;
        public static final int egame_sdk_popup_orange_bg = 2130837530;
        public static final int egame_sdk_popup_parting = 2130837531;
        public static final int egame_sdk_popup_title = 2130837532;
        public static final int egame_sdk_popup_white_bg = 2130837533;
        public static final int egame_sdk_pressed = 2130837534;
        public static final int egame_sdk_progress_loading_style = 2130837535;
        public static final int ic_launcher = 2130837536;
        public static final int icon = 2130837537;
        public static final int pop_up_box_bg = 2130837538;
    }

    public static final class id {
        public static final int alipay = 2131034146;
        public static final int alipay_layout = 2131034166;
        public static final int close = 2131034125;
        public static final int confirm = 2131034141;
        public static final int custom_service = 2131034174;
        public static final int fee_info_layout = 2131034135;
        public static final int fee_tip = 2131034140;
        public static final int fee_two_layout = 2131034148;
        public static final int footer = 2131034124;
        public static final int game_name_text = 2131034136;
        public static final int icon_alipay = 2131034167;
        public static final int icon_more = 2131034171;
        public static final int icon_phone = 2131034163;
        public static final int input = 2131034151;
        public static final int line = 2131034123;
        public static final int list_layout = 2131034161;
        public static final int logo = 2131034134;
        public static final int more_layout = 2131034170;
        public static final int morepay = 2131034147;
        public static final int number_cancel = 2131034154;
        public static final int number_layout = 2131034150;
        public static final int number_pay = 2131034153;
        public static final int number_tip = 2131034152;
        public static final int one_btn = 2131034126;
        public static final int one_btn1 = 2131034118;
        public static final int one_btn2 = 2131034119;
        public static final int one_cancel = 2131034144;
        public static final int one_confirm = 2131034143;
        public static final int one_confirm_btn_layout = 2131034142;
        public static final int one_layout = 2131034113;
        public static final int one_text1 = 2131034114;
        public static final int one_text2 = 2131034115;
        public static final int one_text3 = 2131034116;
        public static final int one_text4 = 2131034117;
        public static final int other_pay_layout = 2131034145;
        public static final int progress = 2131034156;
        public static final int progress_layout = 2131034155;
        public static final int progress_tip = 2131034157;
        public static final int result_tip = 2131034159;
        public static final int return_game = 2131034160;
        public static final int sms_layout = 2131034162;
        public static final int text1_alipay = 2131034169;
        public static final int text1_more = 2131034173;
        public static final int text1_phone = 2131034165;
        public static final int text_alipay = 2131034168;
        public static final int text_more = 2131034172;
        public static final int text_phone = 2131034164;
        public static final int three_btn = 2131034133;
        public static final int three_layout = 2131034131;
        public static final int three_text = 2131034132;
        public static final int tip_layout = 2131034158;
        public static final int title = 2131034112;
        public static final int tools_desc_text = 2131034139;
        public static final int tools_name_text = 2131034137;
        public static final int tools_price_text = 2131034138;
        public static final int two_btn = 2131034122;
        public static final int two_btn1 = 2131034129;
        public static final int two_btn2 = 2131034130;
        public static final int two_layout = 2131034120;
        public static final int two_text = 2131034121;
        public static final int two_text1 = 2131034127;
        public static final int two_text2 = 2131034128;
        public static final int two_tip = 2131034149;
    }

    public static final class layout {
        public static final int egame_fee_one_confirm_layout = 2130903040;
        public static final int egame_fee_two_confirm_layout = 2130903041;
        public static final int egame_sdk_fee_layout = 2130903042;
        public static final int main = 2130903043;
    }

    public static final class string {
        public static final int app_name = 2130968576;
    }
}
