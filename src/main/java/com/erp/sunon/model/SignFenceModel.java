/*
 * Describes one attendance area as a circle: a centre latitude and longitude plus a radius in
 * metres. All three are strings, so any distance check must parse them to numbers itself and deal
 * with empty or unparseable values.
 */
package com.erp.sunon.model;

/**
 * 考勤范围(电子围栏)
 */
public class SignFenceModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    /** 纬度 */
    private String latitude;
    /** 经度 */
    private String longitude;
    /** 半径(米) */
    private String radius;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

}
