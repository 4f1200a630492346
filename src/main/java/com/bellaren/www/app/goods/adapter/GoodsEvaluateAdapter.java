package com.bellaren.www.app.goods.adapter;

/**
 * The evaluations shown on the goods detail page: the same rows, media grid and clicks as the full
 * evaluation list.
 */
public class GoodsEvaluateAdapter extends AllEvaluateAdapter {
}
