// Stand-in for Tencent IM TIMGroupEventListener: group tips (joins, quits).
package com.tencent.imsdk;

public interface TIMGroupEventListener {
    void onGroupTipsEvent(TIMGroupTipsElem elem);
}
