/*
 * Carries two separate lists in one reply: the superior leaders and the direct subordinates, each
 * typed to its own model. Neither list is initialised, so either one can be null when the reply
 * leaves it out.
 */
package com.erp.sunon.model.response;

import java.util.List;
import com.erp.sunon.model.HWorkPlanSJLDModel;
import com.erp.sunon.model.HWorkPlanZJXSModel;

/**
 * 上级领导与直接下属
 */
public class HWorkPlanZJXSResponse extends Response {

    /** 上级领导 */
    private List<HWorkPlanSJLDModel> sjld;
    /** 直接下属 */
    private List<HWorkPlanZJXSModel> zjxs;

    public List<HWorkPlanSJLDModel> getSjld() {
        return sjld;
    }

    public void setSjld(List<HWorkPlanSJLDModel> sjld) {
        this.sjld = sjld;
    }

    public List<HWorkPlanZJXSModel> getZjxs() {
        return zjxs;
    }

    public void setZjxs(List<HWorkPlanZJXSModel> zjxs) {
        this.zjxs = zjxs;
    }

}
