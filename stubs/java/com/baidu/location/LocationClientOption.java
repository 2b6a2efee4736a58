// Stand-in for Baidu location LocationClientOption.
package com.baidu.location;

public class LocationClientOption {
    public String coorType;
    public boolean isNeedAddress;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean need) {
        isNeedAddress = need;
    }
}
