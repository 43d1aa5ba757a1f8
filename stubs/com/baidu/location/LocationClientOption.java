// Stand-in for Baidu location SDK's LocationClientOption (not served here): keeps the settings LocationClient uses.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    String coorType = "gcj02";
    int scanSpan;
    boolean isNeedAddress;

    public void setOpenGps(boolean openGps) {}

    public void setNeedDeviceDirect(boolean needDirect) {}

    public void setLocationMode(LocationMode mode) {}

    public void setCoorType(String coorType) { this.coorType = coorType; }

    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }

    public void setIsNeedAddress(boolean isNeedAddress) { this.isNeedAddress = isNeedAddress; }
}
