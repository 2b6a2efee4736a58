// Stand-in for Tencent LiteAV TXBeautyManager (plain: keeps the settings, no video filter).
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    public int beautyStyle, beautyLevel, whitenessLevel;

    public void setBeautyStyle(int style) {
        beautyStyle = style;
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public void setWhitenessLevel(int level) {
        whitenessLevel = level;
    }
}
