package com.solsatra.glads.vast.model;

/**
 * Stand-in for the VAST ad renderer: the playback events it reports.
 */
public enum TRACKING_EVENTS_TYPE {
	start, complete, close
}
