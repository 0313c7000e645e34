/*
 * Bundles what the sign-in screen needs in one reply: the list of attendance areas, the list of
 * bound devices and today's sign-in count. The count is a string and must be parsed before any
 * arithmetic. Neither list is initialised, so either can be null.
 */
package com.erp.sunon.model.response;

import java.util.List;
import com.erp.sunon.model.SignDeviceModel;
import com.erp.sunon.model.SignFenceModel;

/**
 * 考勤范围、绑定设备与当天签到次数
 */
public class SignResponse extends Response {

    /** 考勤范围 */
    private List<SignFenceModel> fence;
    /** 绑定设备 */
    private List<SignDeviceModel> devices;
    /** 当天签到次数 */
    private String checkInTimes;

    public List<SignFenceModel> getFence() {
        return fence;
    }

    public void setFence(List<SignFenceModel> fence) {
        this.fence = fence;
    }

    public List<SignDeviceModel> getDevices() {
        return devices;
    }

    public void setDevices(List<SignDeviceModel> devices) {
        this.devices = devices;
    }

    public String getCheckInTimes() {
        return checkInTimes;
    }

    public void setCheckInTimes(String checkInTimes) {
        this.checkInTimes = checkInTimes;
    }

}
