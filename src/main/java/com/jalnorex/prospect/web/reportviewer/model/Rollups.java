package com.jalnorex.prospect.web.reportviewer.model;

import java.util.Map;

/**
 * The rows of a report by rollup level
 */
public class Rollups {
	private final Map rollups;

	public Rollups(Map rollups) {
		this.rollups = rollups;
	}

	/** @return the map from a rollup level's name to that level's List of RowData */
	public Map getRollups() {
		return rollups;
	}
}
