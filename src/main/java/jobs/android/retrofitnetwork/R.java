package jobs.android.retrofitnetwork;

public final class R {
  private R() { }

  public static final class dimen {
    private dimen() { }

    public static final int dp_4 = 0x7f070109;
    public static final int def_height = 0x7f0700d3;
    public static final int dp_10 = 0x7f070105;
    public static final int dp_40 = 0x7f07010a;
    public static final int sp_14 = 0x7f070197;
  }

  public static final class drawable {
    private drawable() { }

    public static final int brvah_sample_footer_loading = 0x7f0800a0;
    public static final int brvah_sample_footer_loading_progress = 0x7f0800a1;
  }

  public static final class id {
    private id() { }

    public static final int BaseQuickAdapter_databinding_support = 0x7f090001;
    public static final int BaseQuickAdapter_dragging_support = 0x7f090002;
    public static final int BaseQuickAdapter_swiping_support = 0x7f090003;
    public static final int BaseQuickAdapter_viewholder_support = 0x7f090004;
    public static final int load_more_load_end_view = 0x7f0902dd;
    public static final int load_more_load_fail_view = 0x7f0902de;
    public static final int load_more_loading_view = 0x7f0902df;
    public static final int loading_progress = 0x7f0902e2;
    public static final int loading_text = 0x7f0902e6;
    public static final int tv_prompt = 0x7f0905a8;
  }

  public static final class layout {
    private layout() { }

    public static final int brvah_quick_view_load_more = 0x7f0c0068;
  }

  public static final class string {
    private string() { }

    public static final int app_name = 0x7f10008a;
    public static final int brvah_app_name = 0x7f1000a4;
    public static final int brvah_load_end = 0x7f1000a5;
    public static final int brvah_load_failed = 0x7f1000a6;
    public static final int brvah_loading = 0x7f1000a7;
  }
}
