package com.zennerix.app.model;

import java.util.List;

/** An order as the server sends it; the alert dialog and the order badges read it. */
public class Order {
    /** A label of an incentive that the order carries. */
    public static class Tag {
        public String tag;
    }

    public String id;
    public String title;
    /** unpaid, reviewing, open, bidding, doing, confirming, done, … */
    public String status;
    /** fixed or bidding. */
    public String pricingMode;
    public Double reward;
    public Double netEstimate;
    public Double surgeFee;
    public double tip;
    public Double distanceKm;
    public String cat1Name;
    public String cat2Name;
    public String serviceDueText;
    public String goodsType;
    public long ts;
    public List<Tag> incentiveTags;
    /** open while a dispute on the order is not closed. */
    public String disputeStatus;

    public boolean inDispute() {
        return "open".equals(disputeStatus);
    }
}
