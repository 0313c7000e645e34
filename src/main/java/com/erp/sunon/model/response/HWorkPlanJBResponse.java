/*
 * Holds the list of tasks assigned by others; the list has no initial value, so callers must
 * null-check it.
 */
package com.erp.sunon.model.response;

import java.util.List;
import com.erp.sunon.model.HWorkPlanJBModel;

/**
 * 他人交办列表
 */
public class HWorkPlanJBResponse extends Response {

    private List<HWorkPlanJBModel> list;

    public List<HWorkPlanJBModel> getList() {
        return list;
    }

    public void setList(List<HWorkPlanJBModel> list) {
        this.list = list;
    }

}
