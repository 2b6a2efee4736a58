// Stand-in for Tencent IM TIMMessagePriority.
package com.tencent.imsdk;

public enum TIMMessagePriority {
    High, Normal, Low, Lowest
}
