package sylaren.ir.ikpay;

public final class R {

    public static final class attr {
        public static final int fontName = 2130968719;
    }

    public static final class color {
        public static final int colorAccent = 2131099691;
        public static final int colorPrimary = 2131099692;
        public static final int colorPrimaryDark = 2131099693;
        public static final int gray_4 = 2131099725;
        public static final int green_15 = 2131099726;
        public static final int grey_1 = 2131099727;
        public static final int grey_10 = 2131099728;
        public static final int grey_3 = 2131099729;
        public static final int grey_4 = 2131099730;
        public static final int grey_8 = 2131099731;
        public static final int grey_9 = 2131099732;
        public static final int pink_15 = 2131099751;
        public static final int red_10 = 2131099762;
        public static final int red_15 = 2131099763;
        public static final int red_16 = 2131099764;
        public static final int transparent = 2131099778;
        public static final int violet_15 = 2131099782;
        public static final int white = 2131099783;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165258;
        public static final int activity_vertical_margin = 2131165259;
        public static final int edit_text_font_size = 2131165304;
        public static final int text_view_font_size_5 = 2131165337;
    }

    public static final class drawable {
        public static final int card_icon = 2131230825;
        public static final int container_shape = 2131230852;
        public static final int irankish_logo_color = 2131230881;
        public static final int layer_icon = 2131230883;
        public static final int mobile_icon = 2131230887;
        public static final int pink_button_bg = 2131230914;
        public static final int remove_icon = 2131230918;
        public static final int violet_button_bg = 2131230944;
        public static final int white_shape = 2131230945;
    }

    public static final class id {
        public static final int add_to_favorite_card = 2131296284;
        public static final int amount_text_view = 2131296296;
        public static final int back_layout = 2131296303;
        public static final int bank_name_text = 2131296304;
        public static final int bank_name_text_view = 2131296305;
        public static final int call_center_text_view = 2131296337;
        public static final int card_layout = 2131296341;
        public static final int card_list_layout = 2131296342;
        public static final int card_list_title_text_view = 2131296343;
        public static final int card_management_button = 2131296344;
        public static final int card_number_edit_text = 2131296345;
        public static final int card_number_edit_text_layout = 2131296346;
        public static final int card_number_text = 2131296347;
        public static final int card_number_text_view = 2131296348;
        public static final int card_second_password_edit_text = 2131296349;
        public static final int card_second_password_edit_text_layout = 2131296350;
        public static final int card_second_password_layout = 2131296351;
        public static final int card_view = 2131296352;
        public static final int charity_amount_layout = 2131296357;
        public static final int container_layout = 2131296369;
        public static final int continue_Button = 2131296371;
        public static final int error_icon = 2131296395;
        public static final int header_layout = 2131296417;
        public static final int information_dialog_box_message = 2131296434;
        public static final int ir_logo = 2131296436;
        public static final int iran_kish_image_view = 2131296437;
        public static final int main_layout = 2131296471;
        public static final int message_text_view = 2131296477;
        public static final int mobile_layout = 2131296488;
        public static final int mobile_number_edit_text = 2131296489;
        public static final int mobile_number_edit_text_layout = 2131296490;
        public static final int mobile_number_layout = 2131296491;
        public static final int no_button = 2131296529;
        public static final int no_card_saved_layout = 2131296530;
        public static final int no_trust_Button = 2131296531;
        public static final int payment_button = 2131296558;
        public static final int remove_card_icon_image_view = 2131296584;
        public static final int result_icon = 2131296586;
        public static final int return_to_main_menu = 2131296587;
        public static final int saved_card_list = 2131296603;
        public static final int terminal_name_text_view = 2131296677;
        public static final int text_layout = 2131296687;
        public static final int title = 2131296691;
        public static final int title_dialog_box_message = 2131296693;
        public static final int title_text_view = 2131296695;
        public static final int track_text_view = 2131296701;
        public static final int version_text_view = 2131296723;
        public static final int waiter_layout = 2131296727;
        public static final int waiter_text_view = 2131296728;
        public static final int yes_button = 2131296739;
    }

    public static final class layout {
        public static final int about_dialog_layout = 2131427355;
        public static final int activity_main = 2131427366;
        public static final int ask_dialog_layout = 2131427389;
        public static final int card_row = 2131427394;
        public static final int card_row_layout = 2131427395;
        public static final int error_layout = 2131427416;
        public static final int main = 2131427419;
        public static final int payment_request_layout = 2131427438;
        public static final int payment_result_layout = 2131427439;
    }

    public static final class string {
        public static final int app_name = 2131689529;
        public static final int app_password = 2131689530;
        public static final int app_user_name = 2131689532;
        public static final int call_center = 2131689551;
        public static final int card_number = 2131689552;
        public static final int card_number_does_not_match_the_pattern = 2131689553;
        public static final int confirm_background_service = 2131689583;
        public static final int do_you_want_delete_card = 2131689611;
        public static final int fetch_data_problem = 2131689625;
        public static final int message = 2131689654;
        public static final int mobile_number = 2131689657;
        public static final int no = 2131689669;
        public static final int ref_number = 2131689706;
        public static final int reverce_background_service = 2131689708;
        public static final int rights = 2131689712;
        public static final int second_password = 2131689717;
        public static final int terminal_authority = 2131689736;
        public static final int url = 2131689753;
        public static final int version = 2131689754;
        public static final int version_number = 2131689755;
        public static final int yes = 2131689760;
    }

    public static final class styleable {
        public static final int CustomTextView_fontName = 0;
        public static final int[] CustomTextView = {2130968719};
    }

    public static final class style {
        public static final int AppTheme = 2131755013;
    }
}
