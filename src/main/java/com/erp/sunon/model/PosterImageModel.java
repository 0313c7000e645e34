/*
 * Carries one scrolling home-page poster and holds only its image address as a string, with no
 * checks.
 */
package com.erp.sunon.model;

/**
 * 首页滚动海报
 *
 */
public class PosterImageModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    /**
     * 图片地址
     */
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
