package com.huawei.android.hms.hwid;

public final class R {
	
	private R() {
	}
	
	public static final class string {
		
		private string() {
		}
		
		public static final int hwid_huawei_login_button_text = 0x7F0C00B3;
		public static final int app_name = 0x7F0C0034;
		public static final int hms_abort = 0x7F0C0098;
		public static final int hms_abort_message = 0x7F0C0099;
		public static final int hms_bindfaildlg_message = 0x7F0C009A;
		public static final int hms_bindfaildlg_title = 0x7F0C009B;
		public static final int hms_cancel = 0x7F0C009C;
		public static final int hms_check_failure = 0x7F0C009D;
		public static final int hms_checking = 0x7F0C009E;
		public static final int hms_confirm = 0x7F0C009F;
		public static final int hms_download_failure = 0x7F0C00A0;
		public static final int hms_download_no_space = 0x7F0C00A1;
		public static final int hms_download_retry = 0x7F0C00A2;
		public static final int hms_downloading_loading = 0x7F0C00A3;
		public static final int hms_install = 0x7F0C00A8;
		public static final int hms_install_message = 0x7F0C00A9;
		public static final int hms_is_spoof = 0x7F0C00AA;
		public static final int hms_retry = 0x7F0C00AB;
		public static final int hms_spoof_hints = 0x7F0C00AC;
		public static final int hms_update = 0x7F0C00AD;
		public static final int hms_update_continue = 0x7F0C00AE;
		public static final int hms_update_message = 0x7F0C00AF;
		public static final int hms_update_message_new = 0x7F0C00B0;
		public static final int hms_update_nettype = 0x7F0C00B1;
		public static final int hms_update_title = 0x7F0C00B2;
		public static final int upsdk_app_download_info_new = 0x7F0C00BB;
		public static final int upsdk_app_download_installing = 0x7F0C00BC;
		public static final int upsdk_app_size = 0x7F0C00BD;
		public static final int upsdk_app_version = 0x7F0C00BE;
		public static final int upsdk_appstore_install = 0x7F0C00BF;
		public static final int upsdk_cancel = 0x7F0C00C0;
		public static final int upsdk_checking_update_prompt = 0x7F0C00C1;
		public static final int upsdk_choice_update = 0x7F0C00C2;
		public static final int upsdk_detail = 0x7F0C00C3;
		public static final int upsdk_getting_message_fail_prompt_toast = 0x7F0C00C4;
		public static final int upsdk_mobile_dld_warn = 0x7F0C00C5;
		public static final int upsdk_no_available_network_prompt_toast = 0x7F0C00C6;
		public static final int upsdk_ota_app_name = 0x7F0C00C7;
		public static final int upsdk_ota_cancel = 0x7F0C00C8;
		public static final int upsdk_ota_force_cancel_new = 0x7F0C00C9;
		public static final int upsdk_ota_notify_updatebtn = 0x7F0C00CA;
		public static final int upsdk_ota_title = 0x7F0C00CB;
		public static final int upsdk_storage_utils = 0x7F0C00CC;
		public static final int upsdk_store_url = 0x7F0C00CD;
		public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 0x7F0C00CE;
		public static final int upsdk_third_app_dl_install_failed = 0x7F0C00CF;
		public static final int upsdk_third_app_dl_sure_cancel_download = 0x7F0C00D0;
		public static final int upsdk_update_check_no_new_version = 0x7F0C00D1;
	}
	
	public static final class color {
		
		private color() {
		}
		
		public static final int upsdk_color_gray_1 = 0x7F0400BE;
		public static final int upsdk_color_gray_7 = 0x7F0400C0;
		public static final int upsdk_color_gray_10 = 0x7F0400BF;
		
		public static final int hwid_auth_button_color_black = 0x7F040092;
		public static final int hwid_auth_button_color_blue = 0x7F040093;
		public static final int hwid_auth_button_color_border = 0x7F040094;
		public static final int hwid_auth_button_color_gray = 0x7F040095;
		public static final int hwid_auth_button_color_red = 0x7F040096;
		public static final int hwid_auth_button_color_white = 0x7F040099;
		public static final int hwid_auth_button_color_text_black = 0x7F040097;
		public static final int hwid_auth_button_color_text_white = 0x7F040098;
		
		public static final int emui_color_gray_7 = 0x7F04002D;
		public static final int emui_color_gray_10 = 0x7F04002C;
		public static final int emui_color_gray_1 = 0x7F04002B;
		
	}
	
	public static final class dimen {
		
		private dimen() {
		}
		
		public static final int upsdk_margin_xs = 0x7F0500C8;
		public static final int upsdk_margin_m = 0x7F0500C7;
		public static final int upsdk_margin_l = 0x7F0500C6;
		
		public static final int upsdk_master_subtitle = 0x7F0500CA;
		public static final int upsdk_master_body_2 = 0x7F0500C9;
	}
	
	public static final class id {
		
		private id() {
		}
		
		public static final int third_app_dl_progress_text = 0x7F07011C;
		public static final int third_app_dl_progressbar = 0x7F07011D;
		public static final int third_app_warn_text = 0x7F07011E;
		public static final int version_layout = 0x7F07012F;
		public static final int version_textview = 0x7F070130;
		public static final int action = 0x7F070008;
		public static final int allsize_textview = 0x7F07002F;
		public static final int appsize_textview = 0x7F070031;
		public static final int cancel_bg = 0x7F07003B;
		public static final int cancel_imageview = 0x7F07003C;
		public static final int content_layout = 0x7F070049;
		public static final int content_textview = 0x7F07004A;
		public static final int divider = 0x7F070050;
		public static final int download_info_progress = 0x7F070051;
		public static final int enable_service_text = 0x7F070053;
		public static final int hms_progress_text = 0x7F0700A1;
		public static final int hms_message_text = 0x7F07009F;
		public static final int hms_progress_bar = 0x7F0700A0;
		public static final int hwid_button_theme_full_title = 0x7F0700A4;
		public static final int hwid_button_theme_no_title = 0x7F0700A5;
		public static final int hwid_color_policy_white_with_border = 0x7F0700AB;
		public static final int hwid_color_policy_blue = 0x7F0700A7;
		public static final int hwid_color_policy_gray = 0x7F0700A8;
		public static final int hwid_color_policy_white = 0x7F0700AA;
		public static final int hwid_color_policy_black = 0x7F0700A6;
		public static final int hwid_color_policy_red = 0x7F0700A9;
		public static final int hwid_corner_radius_large = 0x7F0700AC;
		public static final int hwid_corner_radius_medium = 0x7F0700AD;
		public static final int hwid_corner_radius_small = 0x7F0700AE;
		public static final int name_layout = 0x7F0700DF;
		public static final int name_textview = 0x7F0700E0;
		public static final int scroll_layout = 0x7F0700F5;
		public static final int size_layout = 0x7F070106;
		
	}
	
	public static final class layout {
		
		private layout() {
		}
		
		public static final int upsdk_app_dl_progress_dialog = 0x7F090057;
		public static final int upsdk_ota_update_view = 0x7F090058;
		public static final int activity_endisable_service = 0x7F09001C;
		public static final int hms_download_progress = 0x7F090045;
	}
	
	public static final class drawable {
		
		private drawable() {
		}
		
		public static final int hwid_auth_button_background = 0x7F0600A0;
		public static final int hwid_auth_button_normal = 0x7F0600A1;
		public static final int hwid_auth_button_round_normal = 0x7F0600A3;
		public static final int hwid_auth_button_round_white = 0x7F0600A4;
		public static final int hwid_auth_button_round_black = 0x7F0600A2;
		public static final int hwid_auth_button_white = 0x7F0600A5;
		
		public static final int upsdk_cancel_bg = 0x7F0600B8;
		public static final int upsdk_cancel_normal = 0x7F0600B9;
		public static final int upsdk_cancel_pressed_bg = 0x7F0600BA;
		public static final int upsdk_third_download_bg = 0x7F0600BB;
	}
	
	public static final class styleable {
		
		private styleable() {
		}
		
		public static final int HuaweiIdAuthButton_hwid_button_theme = 0x00000000;
		public static final int HuaweiIdAuthButton_hwid_color_policy = 0x00000001;
		public static final int HuaweiIdAuthButton_hwid_corner_radius = 0x00000002;
		
		public static final int[] HuaweiIdAuthButton = { 0x7F020091, 0x7F020092, 0x7F020093 };
		
	}
	
	public static final class attr {
		
		private attr() {
		}
		
		public static final int hwid_button_theme = 0x7F020091;
		public static final int hwid_color_policy = 0x7F020092;
		public static final int hwid_corner_radius = 0x7F020093;
	}
	
	public static final class style {
		
		private style() {
		}
		
		public static final int Base_Translucent = 0x7F0D00A3;
	}
}
