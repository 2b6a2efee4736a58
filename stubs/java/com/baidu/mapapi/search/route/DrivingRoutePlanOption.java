// Stand-in for Baidu route search DrivingRoutePlanOption: from and to.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
    public PlanNode from, to;

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
