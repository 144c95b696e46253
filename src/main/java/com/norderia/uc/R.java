package com.norderia.uc;

public final class R {

    public static final class attr {
    }

    public static final class color {
        public static final int AppBackgroundColor = 2130968576;
        public static final int BgColor = 2130968582;
        public static final int TextColorBlack = 2130968577;
        public static final int TextColorBlue = 2130968579;
        public static final int TextColorGray = 2130968580;
        public static final int TextColorRed = 2130968581;
        public static final int TextColorWhite = 2130968578;
        public static final int black = 2130968585;
        public static final int blue = 2130968588;
        public static final int body_color = 2130968589;
        public static final int email_color = 2130968590;
        public static final int green = 2130968587;
        public static final int red = 2130968586;
        public static final int transparent_background = 2130968583;
        public static final int white = 2130968584;
        public static final int word_color = 2130968591;
    }

    public static final class drawable {
        public static final int close = 2130837504;
        public static final int ic_action_search = 2130837505;
        public static final int ic_launcher = 2130837506;
        public static final int icon = 2130837507;
    }

    public static final class id {
        public static final int DetailInfoItemCanvas = 2131165192;
        public static final int body = 2131165196;
        public static final int game_gl_surfaceview = 2131165188;
        public static final int icon = 2131165193;
        public static final int img = 2131165189;
        public static final int layout01 = 2131165191;
        public static final int layout_dialog = 2131165184;
        public static final int price = 2131165195;
        public static final int subject = 2131165194;
        public static final int test_demo_gl_surfaceview = 2131165197;
        public static final int textField = 2131165187;
        public static final int tv = 2131165190;
        public static final int view01 = 2131165185;
        public static final int view02 = 2131165186;
    }

    public static final class layout {
        public static final int auto_dropdown_item = 2130903040;
        public static final int choseplatform = 2130903041;
        public static final int game_demo = 2130903042;
        public static final int gv_adapter = 2130903043;
        public static final int message = 2130903044;
        public static final int paypal = 2130903045;
        public static final int product_item = 2130903046;
        public static final int test_demo = 2130903047;
    }

    public static final class string {
        public static final int Cancel = 2131099668;
        public static final int Ensure = 2131099667;
        public static final int app_name = 2131099648;
        public static final int bind_service_failed = 2131099654;
        public static final int cancle = 2131099658;
        public static final int check_sign_failed = 2131099669;
        public static final int checking = 2131099657;
        public static final int confirmButton = 2131099659;
        public static final int confirm_install = 2131099666;
        public static final int confirm_install_hint = 2131099665;
        public static final int confirm_install_in_app_billing = 2131099653;
        public static final int connect_failed = 2131099655;
        public static final int connect_failed_msg = 2131099656;
        public static final int getPaymentFailed = 2131099649;
        public static final int payFailed = 2131099651;
        public static final int paySucceed = 2131099650;
        public static final int purchase_failed = 2131099661;
        public static final int purchase_pending = 2131099662;
        public static final int purchase_succeed = 2131099660;
        public static final int remote_call_failed = 2131099664;
        public static final int title = 2131099663;
        public static final int tips_install_in_app_billing = 2131099652;
    }

    public static final class style {
        public static final int AlipayBGCanvas320x480 = 2131034112;
        public static final int AlipayDealQueryContentText320x480 = 2131034119;
        public static final int AlipayEditText320x480 = 2131034127;
        public static final int AlipayInfoText320x480 = 2131034131;
        public static final int AlipayInputCanvas320x480 = 2131034113;
        public static final int AlipayInputContentText320x480 = 2131034118;
        public static final int AlipayInputEditText320x480 = 2131034125;
        public static final int AlipayInputLongNameText320x480 = 2131034116;
        public static final int AlipayListInfoCenterText320x480 = 2131034122;
        public static final int AlipayListInfoLineText320x480 = 2131034123;
        public static final int AlipayListInfoMoneyText320x480 = 2131034121;
        public static final int AlipayLoginPasswordInputEditText320x480 = 2131034126;
        public static final int AlipayMoneyInputEditText320x480 = 2131034128;
        public static final int AlipayMoneyUnit320x480 = 2131034124;
        public static final int AlipayNormalButtonStyle320x480 = 2131034129;
        public static final int AlipayNormalText320x480 = 2131034120;
        public static final int AlipayRadioButtonStyle320x480 = 2131034130;
        public static final int AppTheme = 2131034134;
        public static final int InfoText320x480 = 2131034115;
        public static final int InputLongNameBeforeEditText320x480 = 2131034117;
        public static final int InputLongNameTextBeforeEdit320x480 = 2131034114;
        public static final int MyDialog = 2131034132;
        public static final int Transparent = 2131034133;
    }
}
