/*
 * Holds one ad tracking event. toString prints every field as a key:value pair, each followed by
 * "; ", using snake_case keys such as time_spent and ad_type.
 */
package com.solsatra.glads;

class TrackingEvent {
	public int eventId;
	/**
	 * The string fields start empty, so a new event prints "ad_type:; " rather than null.
	 */
	public String adType = "";
	public String additionalParams = "";
	public int campaignId;
	public int creativeId;
	public int interaction;
	public int interruptReason;
	public int locationId;
	public int timeSpent;
	public int category;
	public int eventCode;
	public String tag = "";
	public int elapsedSeconds;

	TrackingEvent() {
	}

	public String toString() {
		return "campaignID:" + this.campaignId + "; eventID:" + this.eventId + "; interaction:" + this.interaction
				+ "; interrupt_reason:" + this.interruptReason + "; creative_id:" + this.creativeId + "; location_id:"
				+ this.locationId + "; time_spent:" + this.timeSpent + "; ad_type:" + this.adType
				+ "; additional_params:" + this.additionalParams + "; category:" + this.category + "; event_code:"
				+ this.eventCode + "; tag:" + this.tag + "; elapsed_seconds:" + this.elapsedSeconds + "; ";
	}
}
