package com.litesuits.http;

public final class R {
	public static final class color {

		public static final int main_bg = 0x7f080000;
		public static final int transparent = 0x7f080001;
		public static final int top_bg = 0x7f080002;
		public static final int splash_bg = 0x7f080003;
		public static final int help_list_section_background = 0x7f080004;
		public static final int help_list_section_title_color = 0x7f080005;
		public static final int bg_inner_color = 0x7f080006;
		public static final int bg_default_color = 0x7f080007;

		public static final int table_outlet_border_color = 0x7f080008;
		public static final int table_inner_border_color = 0x7f080009;
		public static final int caption_default_font_color = 0x7f08000a;
		public static final int caption_highlight_font_color = 0x7f08000b;
		public static final int input_caption_font_color = 0x7f08000c;
		public static final int input_value_font_color = 0x7f08000d;
		public static final int input_tips_font_color = 0x7f08000e;
		public static final int input_value_highlight_color = 0x7f08000f;
		public static final int subtitle_font_color = 0x7f080010;
		public static final int button_default_color = 0x7f080011;
		public static final int button_default_press_color = 0x7f080012;
		public static final int button_gray_color = 0x7f080013;
		public static final int button_gray_press_color = 0x7f080014;
		public static final int button_gray_dark_font_color = 0x7f080015;
		public static final int select_item_default_font_color = 0x7f080016;
		public static final int select_item_highlight_font_color = 0x7f080017;
		public static final int select_tips_font_color = 0x7f080018;
		public static final int select_value_font_color = 0x7f080019;
		public static final int list_item_background_color = 0x7f08001a;
		public static final int list_item_press_color = 0x7f08001b;
		public static final int section_title_color = 0x7f08001c;
		public static final int navigation_default_font_color = 0x7f08001d;
		public static final int navigation_current_font_color = 0x7f08001e;
		public static final int navigation_background_color = 0x7f08001f;
		public static final int scroll_menu_font_color = 0x7f080020;
		public static final int scroll_menu_current_font_color = 0x7f080021;
		public static final int scroll_menu_border_color = 0x7f080022;
		public static final int scroll_menu_background_color = 0x7f080023;
		public static final int default_highlight_color = 0x7f080025;
		public static final int default_number_tips_font_color = 0x7f080024;
		public static final int default_page_tips_font_color = 0x7f080026;
		public static final int default_content_font_color = 0x7f080027;
		public static final int college_review_more_font_color = 0x7f080028;
		public static final int college_review_content_font_color = 0x7f080029;
		public static final int college_review_more_border_color = 0x7f08002a;
		public static final int college_review_border_color = 0x7f08002c;
		public static final int college_review_background_color = 0x7f08002b;
		public static final int college_background_color = 0x7f08002d;
		public static final int job_area_background_color = 0x7f08002e;
		public static final int job_area_title_background_color = 0x7f08002f;
		public static final int job_area_title_color = 0x7f080030;
		public static final int job_area_line_color = 0x7f080031;
		public static final int job_area_tips_color = 0x7f080032;
		public static final int resume_property_color = 0x7f080033;
		public static final int resume_property_value_color = 0x7f080034;
		public static final int circle_button_title_color = 0x7f080035;
		public static final int circle_button_number_color = 0x7f080036;
		public static final int button_small_background_color = 0x7f080037;

		public static final int big_header_background_color = 0x7f080038;
		public static final int big_header_title_color = 0x7f080039;
		public static final int multi_select_list_noraml_font_color = 0x7f08003a;
		public static final int multi_select_list_noraml_background_color = 0x7f08003b;
		public static final int multi_select_list_selected_font_color = 0x7f08003c;
		public static final int multi_select_list_selected_background_color = 0x7f08003d;
		public static final int alert_background_color = 0x7f08003e;
		public static final int alert_header_background_color = 0x7f08003f;
		public static final int alert_header_font_color = 0x7f080040;
		public static final int alert_header_border_color = 0x7f080041;
		public static final int alert_default_button_color = 0x7f080042;
		public static final int alert_other_button_color = 0x7f080043;
		public static final int alert_body_background_color = 0x7f080044;
		public static final int alert_body_font_color = 0x7f080045;
		public static final int fixed_bottom_background_color = 0x7f080047;
		public static final int home_company_name = 0x7f080046;

		public static final int font_b9865b = 0x7f080048;
		public static final int font_47bc07 = 0x7f080049;
		public static final int bg_fafafa = 0x7f08004a;
		public static final int font_color_ff0000 = 0x7f08004b;

	}

	public static final class string {
		public static final int app_name = 0x7f070006;
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f020037;
	}

}
