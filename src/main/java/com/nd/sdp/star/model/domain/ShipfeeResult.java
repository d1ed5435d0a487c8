/*
 * Carries a postage amount read by Jackson from the shipfee key; an absent key leaves it at 0.0.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ShipfeeResult {

    /**
     * shipfee  邮费
     */
    @JsonProperty("shipfee")
    private double shipfee;

    public double getShipfee() {
        return shipfee;
    }

    public void setShipfee(double shipfee) {
        this.shipfee = shipfee;
    }

}
