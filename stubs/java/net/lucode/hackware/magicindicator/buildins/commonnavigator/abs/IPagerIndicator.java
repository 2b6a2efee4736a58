// Stand-in for MagicIndicator IPagerIndicator: the mark drawn under the current title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.widget.LinearLayout;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /** The container whose children are the title views. */
    void onTitlesProvided(LinearLayout titleContainer);
}
