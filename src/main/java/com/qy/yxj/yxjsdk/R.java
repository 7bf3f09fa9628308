package com.qy.yxj.yxjsdk;

public final class R {
	public static final class attr {
	}
	
	public static final class drawable {
		public static final int rh_button_selector = 0x7f020002;
		public static final int rh_dialog_bg = 0x7f020003;
		public static final int rh_progress_download = 0x7f020004;
		public static final int rh_splash = 0x7f020005;
	}
	
	public static final class id {
		public static final int	rh_back			= 0x7f06000e;
		public static final int	rh_close		= 0x7f06000f;
		public static final int	rh_notice_ad_image	= 0x7f060003;
		public static final int	rh_notice_button1	= 0x7f060008;
		public static final int	rh_notice_button2	= 0x7f060009;
		public static final int	rh_notice_content	= 0x7f060004;
		public static final int	rh_notice_extra1	= 0x7f060006;
		public static final int	rh_notice_extra2	= 0x7f060007;
		public static final int	rh_notice_line1		= 0x7f060001;
		public static final int	rh_notice_line2		= 0x7f060005;
		public static final int	rh_notice_scrollview	= 0x7f060002;
		public static final int	rh_notice_title		= 0x7f060000;
		public static final int	rh_progress		= 0x7f060011;
		public static final int	rh_refresh		= 0x7f06000d;
		public static final int	rh_splash_img		= 0x7f06000b;
		public static final int	rh_splash_layout	= 0x7f06000a;
		public static final int	rh_title		= 0x7f06000c;
		public static final int	rh_webview		= 0x7f060010;
	}
	
	public static final class integer {
	}
	
	public static final class layout {
		public static final int	rh_sdk_notice_layout	= 0x7f030000;
		public static final int	rh_splash_layout	= 0x7f030001;
		public static final int	rh_web_layout		= 0x7f030002;
	}
	
	public static final class string {
		public static final int	app_name	= 0x7f050000;
	}
	
	public static final class style {
		public static final int	rh_activity	= 0x7f040001;
		public static final int	rh_webViewProgress	= 0x7f040002;
	}

	public static final class styleable {
	}
}
