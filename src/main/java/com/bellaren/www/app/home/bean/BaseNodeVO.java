package com.bellaren.www.app.home.bean;

/**
 * A row of the home node list. type: 1 banner, 2 title image, 3 2l3c grid, 4 2lxc slider,
 * 5 2l2c grid.
 */
public class BaseNodeVO {
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
