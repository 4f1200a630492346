package com.bellaren.www.app.home.bean;

import java.util.List;

/**
 * The clauses of the account merge agreement, one text each.
 */
public class MergeAgreementVO {
	private List<String> agreement;

	public List<String> getAgreement() {
		return agreement;
	}
}
