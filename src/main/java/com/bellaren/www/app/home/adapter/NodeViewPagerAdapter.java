/*
 * Supplies banner pages to a ViewPager: each page inflates one image view and loads the picture of
 * the banner at that position with rounded corners. A tap hands that banner's iftarget value to
 * Utils.setIftarget. The inflated view itself serves as the page key, which is why
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.bellaren.www.app.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.LabelListVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.Utils;

import java.util.List;

public class NodeViewPagerAdapter extends PagerAdapter {
    private List<LabelListVO.BannerImgsBean> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Created on the first tap and reused for later taps on any page.
     */
    private Utils utils;

    public NodeViewPagerAdapter(Context context, List<LabelListVO.BannerImgsBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated without attaching so the view can be added explicitly below and removed again
        // in destroyItem.
        View view = inflater.inflate(R.layout.home_view_pager_item_layout, container,false);
        ImageView mImageView = view.findViewById(R.id.iv_view_pager_icon);
        GlideImageUtils.setImageLoader(context, mImageView, list.get(position).getImg(), (int) context.getResources().getDimension(R.dimen.dim8));
        mImageView.setOnClickListener(view1 -> {
            if (utils == null) utils = new Utils();
            utils.setIftarget(context,list.get(position).getIftarget());
        });
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
