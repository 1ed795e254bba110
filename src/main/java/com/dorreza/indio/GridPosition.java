/*
 * Row and column pair that converts to and from "row:column" text; null or malformed text leaves
 * 0:0.
 */
package com.dorreza.indio;

public final class GridPosition {

	int row = 0;
	int column = 0;
	
	GridPosition(int row, int column) {
		this.row = row;
		this.column = column;
	}

	GridPosition(String description) {
		if (description!=null) {
			String spl[] = description.split(":");
			if (spl.length==2) {
				this.row = Integer.parseInt(spl[0]);
				this.column = Integer.parseInt(spl[1]);
			}
		}
	}

	public final String toString() {
		return this.row+":"+this.column;
	}

	/**
	 * Assumes twelve columns per row with rows counted from 1, so row 2, column 3 gives 15.
	 */
	public final int index() {
		return 12*(row-1)+column;
	}

}
