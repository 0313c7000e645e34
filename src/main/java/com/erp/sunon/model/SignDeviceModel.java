/*
 * Holds one attendance device bound to the user, identified only by its device-number string.
 */
package com.erp.sunon.model;

/**
 * 已绑定的考勤设备
 */
public class SignDeviceModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    /** 设备号(IMEI) */
    private String device;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

}
