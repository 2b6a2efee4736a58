package jobs.android.tipdialog;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int waiting_tips_anim_in = 2130772023;

        public static final int waiting_tips_anim_out = 2130772024;

        private anim() {
        }
    }

    public static final class drawable {
        public static final int common_float = 2131231056;

        public static final int common_big_refresh_rotate = 2131231034;

        public static final int common_loader_big = 2131231098;

        private drawable() {
        }
    }

    public static final class id {
        public static final int loading_text = 2131296998;

        private id() {
        }
    }

    public static final class layout {
        public static final int common_progress_bar_layout = 2131493049;

        private layout() {
        }
    }

    public static final class string {
        public static final int common_loading = 2131755421;

        private string() {
        }
    }

    public static final class style {
        public static final int custom_progress_dialog = 2131821137;

        public static final int waiting_tips_anim = 2131821187;

        private style() {
        }
    }
}
