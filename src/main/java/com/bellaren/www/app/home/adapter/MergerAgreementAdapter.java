package com.bellaren.www.app.home.adapter;

/**
 * The clauses of the account merge agreement: one text row each, drawn like the CPS rules.
 */
public class MergerAgreementAdapter extends CpsRulesAdapter {
}
