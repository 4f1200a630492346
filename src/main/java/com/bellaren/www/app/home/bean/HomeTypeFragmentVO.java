package com.bellaren.www.app.home.bean;

import com.bellaren.www.app.base.BaseFragment;

/**
 * One home tab: its title and the page fragment that shows it.
 */
public class HomeTypeFragmentVO {
	private String name;
	private BaseFragment fragment;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BaseFragment getFragment() {
		return fragment;
	}

	public void setFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}
}
