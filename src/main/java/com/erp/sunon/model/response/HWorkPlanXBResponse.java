/*
 * Holds the list of co-handled tasks; the list has no initial value, so callers must null-check
 * it.
 */
package com.erp.sunon.model.response;

import java.util.List;
import com.erp.sunon.model.HWorkPlanXBModel;

/**
 * 协办列表
 */
public class HWorkPlanXBResponse extends Response {

    private List<HWorkPlanXBModel> list;

    public List<HWorkPlanXBModel> getList() {
        return list;
    }

    public void setList(List<HWorkPlanXBModel> list) {
        this.list = list;
    }

}
