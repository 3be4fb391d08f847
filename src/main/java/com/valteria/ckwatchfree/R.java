package com.valteria.ckwatchfree;

public final class R {
	public static final class array {
		public static final int Gear_color = 2130968582;
		public static final int Theme = 2130968586;
		public static final int background = 2130968588;
		public static final int date_and_days = 2130968584;
		public static final int list = 2130968576;
		public static final int lValues = 2130968577;
		public static final int ring_texture = 2130968580;
		public static final int skyList = 2130968578;
		public static final int skyValues = 2130968579;
		public static final int types_values = 2130968581;
		public static final int types_values_alpha = 2130968583;
		public static final int types_values_frames = 2130968587;
		public static final int types_values_theme = 2130968585;
		public static final int types_values_wallclock = 2130968591;
		public static final int types_values_bg = 2130968589;
		public static final int wallclock = 2130968590;
	}

	public static final class attr {
	}

	public static final class drawable {
		public static final int about72 = 2130837504;
		public static final int app_icon = 2130837505;
		public static final int app_icon2 = 2130837506;
		public static final int more72 = 2130837507;
		public static final int rate72 = 2130837508;
		public static final int share72 = 2130837509;
		public static final int thanks = 2130837510;
	}

	public static final class string {
		public static final int app_name = 2131034112;
		public static final int app_desc = 2131034113;
		public static final int donateDescription = 2131034114;
		public static final int donateTitle = 2131034115;
		public static final int getpro = 2131034116;
		public static final int proDescription = 2131034117;
		public static final int proTitle = 2131034118;
		public static final int aboutDescription = 2131034119;
		public static final int aboutTitle = 2131034120;
		public static final int moreTitle = 2131034121;
		public static final int creditTitle3 = 2131034122;
		public static final int thanksTitle = 2131034123;
		public static final int thanksDescription = 2131034124;
		public static final int shareTitle = 2131034125;
		public static final int Shareyouropinion = 2131034126;
		public static final int rateDescription = 2131034127;
		public static final int rateTitle = 2131034128;
		public static final int rate = 2131034129;
		public static final int customise = 2131034130;
		public static final int customiseSummary = 2131034131;
		public static final int thankyouTitle = 2131034132;
		public static final int thankyouDescription = 2131034133;
	}

	public static final class xml {
		public static final int my_prefs_layout = 2130903040;
		public static final int wallpaper = 2130903041;
	}
}
