package uk.co.senab.photoview;

public final class R {
	public static final class attr {
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f09001e;
		public static final int activity_vertical_margin = 0x7f09001f;
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f02015f;
	}

	public static final class id {
		public static final int action_settings = 0x7f0c04c6;
		public static final int image = 0x7f0c0033;
	}

	public static final class layout {
	}

	public static final class string {
		public static final int action_settings = 0x7f0b0067;
		public static final int app_name = 0x7f0b0007;
		public static final int hello_world = 0x7f0b0068;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f0a0007;

		public static final int AppTheme = 0x7f0a0008;
	}

	public static final class anim {
	}

	public static final class menu {
		public static final int main = 0x7f0e0000;
	}

	public static final class color {
	}

	public static final class styleable {
	}

}
