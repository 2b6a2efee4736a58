// Stand-in for Baidu route search MassTransitRoutePlanOption: from and to.
package com.baidu.mapapi.search.route;

public class MassTransitRoutePlanOption {
    public PlanNode from, to;

    public MassTransitRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public MassTransitRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
