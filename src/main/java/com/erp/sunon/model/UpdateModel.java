/*
 * Pairs a needUpdate flag with a path string, each behind a plain getter and setter.
 */
package com.erp.sunon.model;

/**
 * 升级包判断标志
 *
 */
public class UpdateModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    /**
     * 是否要升级
     */
    private boolean needUpdate;

    /**
     *文件存放位置
     */
    private String path;

    /**
     * @return needUpdate 
     */
    public boolean isNeedUpdate() {
        // needUpdate is a primitive boolean, so it reads false until setNeedUpdate(true) is
        // called, while path stays null until set.
        return needUpdate;
    }

    /**
     *
     * @param needUpdate 
     */
    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    /**
     * @return path 
     */
    public String getPath() {
        return path;
    }

    /**
     *
     * @param path 
     */
    public void setPath(String path) {
        this.path = path;
    }

}
