package com.bellaren.www.app.home.bean;

import com.bellaren.www.app.service.bean.IftargetBean;

import java.util.List;
import java.util.Map;

/**
 * One page of the recommended home page: banners, the three-image mix module, the node list
 * whose goods are looked up by id in goods_map, and the goods added to the main grid.
 */
public class LabelListVO {
	private List<RecommendGoodsListBean> add_list;
	private List<BannerImgsBean> banner_imgs;
	private MixModuleBean mix_module;
	private List<NodeListBean> node_list;
	private Map<String, RecommendGoodsListBean> goods_map;
	private String is_end;

	public List<RecommendGoodsListBean> getAdd_list() {
		return add_list;
	}

	public List<BannerImgsBean> getBanner_imgs() {
		return banner_imgs;
	}

	public MixModuleBean getMix_module() {
		return mix_module;
	}

	public List<NodeListBean> getNode_list() {
		return node_list;
	}

	public Map<String, RecommendGoodsListBean> getGoods_map() {
		return goods_map;
	}

	public String getIs_end() {
		return is_end;
	}

	/**
	 * An image with the target a tap opens.
	 */
	public static class BannerImgsBean {
		private String img;
		private IftargetBean iftarget;

		public String getImg() {
			return img;
		}

		public IftargetBean getIftarget() {
			return iftarget;
		}
	}

	/**
	 * One large image on the left and two stacked on the right.
	 */
	public static class MixModuleBean {
		private BannerImgsBean leftImage;
		private BannerImgsBean rightImage1;
		private BannerImgsBean rightImage2;

		public BannerImgsBean getLeftImage() {
			return leftImage;
		}

		public BannerImgsBean getRightImage1() {
			return rightImage1;
		}

		public BannerImgsBean getRightImage2() {
			return rightImage2;
		}
	}

	/**
	 * A node: "node_banner" carries banners, "2l2c", "2l3c" and "2lxc" carry goods ids.
	 */
	public static class NodeListBean {
		private String type;
		private String title;
		private String img;
		private IftargetBean iftarget;
		private List<BannerImgsBean> banners;
		private String idcode;
		private String show_more;
		private List<String> goods_ids;

		public String getType() {
			return type;
		}

		public String getTitle() {
			return title;
		}

		public String getImg() {
			return img;
		}

		public IftargetBean getIftarget() {
			return iftarget;
		}

		public List<BannerImgsBean> getBanners() {
			return banners;
		}

		public String getIdcode() {
			return idcode;
		}

		public String getShow_more() {
			return show_more;
		}

		public List<String> getGoods_ids() {
			return goods_ids;
		}
	}

	/**
	 * One goods card. back_cash_amount is a number in text form.
	 */
	public static class RecommendGoodsListBean {
		private String id;
		private String coverimg;
		private String price;
		private String name;
		private String name_tag;
		private String status;
		private String back_cash_amount;
		private String back_cash_amount_text;

		public String getId() {
			return id;
		}

		public String getCoverimg() {
			return coverimg;
		}

		public String getPrice() {
			return price;
		}

		public String getName() {
			return name;
		}

		public String getName_tag() {
			return name_tag;
		}

		public String getStatus() {
			return status;
		}

		public String getBack_cash_amount() {
			return back_cash_amount;
		}

		public String getBack_cash_amount_text() {
			return back_cash_amount_text;
		}
	}

	/**
	 * A plain goods list (search results, a user's published goods).
	 */
	public static class RecommendGoodsBean {
		private List<RecommendGoodsListBean> list;

		public List<RecommendGoodsListBean> getList() {
			return list;
		}
	}
}
