// Stand-in for MagicIndicator IMeasurablePagerTitleView: a title that reports its content bounds (for the indicator).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
