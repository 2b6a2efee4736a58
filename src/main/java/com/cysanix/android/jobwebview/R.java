package com.cysanix.android.jobwebview;

public final class R {
    private R() {}

    public static final class attr {
        public static final int bottom_left = 0x7f040052;
        public static final int bottom_right = 0x7f040053;
        public static final int top_left = 0x7f0402b2;
        public static final int top_right = 0x7f0402b3;

        private attr() {}
    }
    public static final class styleable {
        /** Attributes that can be used with a RoundJobWebView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #RoundJobWebView_bottom_left com.cysanix.android.jobwebview:bottom_left}</code></td><td>圆角度性质声明</td></tr>
           <tr><td><code>{@link #RoundJobWebView_bottom_right com.cysanix.android.jobwebview:bottom_right}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundJobWebView_top_left com.cysanix.android.jobwebview:top_left}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundJobWebView_top_right com.cysanix.android.jobwebview:top_right}</code></td><td></td></tr>
           </table>
           @see #RoundJobWebView_bottom_left
           @see #RoundJobWebView_bottom_right
           @see #RoundJobWebView_top_left
           @see #RoundJobWebView_top_right
         */
        public static final int[] RoundJobWebView = {
            0x7f040052, 0x7f040053, 0x7f0402b2, 0x7f0402b3
        };
        /**
          <p>This symbol is the offset where the {@link com.cysanix.android.jobwebview.R.attr#bottom_left}
          attribute's value can be found in the {@link #RoundJobWebView} array.

          @attr name com.cysanix.android.jobwebview:bottom_left
        */
        public static final int RoundJobWebView_bottom_left = 0;
        /**
          <p>This symbol is the offset where the {@link com.cysanix.android.jobwebview.R.attr#bottom_right}
          attribute's value can be found in the {@link #RoundJobWebView} array.

          @attr name com.cysanix.android.jobwebview:bottom_right
        */
        public static final int RoundJobWebView_bottom_right = 1;
        /**
          <p>This symbol is the offset where the {@link com.cysanix.android.jobwebview.R.attr#top_left}
          attribute's value can be found in the {@link #RoundJobWebView} array.

          @attr name com.cysanix.android.jobwebview:top_left
        */
        public static final int RoundJobWebView_top_left = 2;
        /**
          <p>This symbol is the offset where the {@link com.cysanix.android.jobwebview.R.attr#top_right}
          attribute's value can be found in the {@link #RoundJobWebView} array.

          @attr name com.cysanix.android.jobwebview:top_right
        */
        public static final int RoundJobWebView_top_right = 3;

        private styleable() {}
    }
}
