package com.bellaren.www.app.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Home page frame: the name of the discovery tab and the top-level categories, one tab each.
 */
public class HomeVO {
	private String discovery_name;
	private List<CategoriesBean> categories;

	public String getDiscovery_name() {
		return discovery_name;
	}

	public List<CategoriesBean> getCategories() {
		return categories;
	}

	/**
	 * Serializable: category lists travel in intents and fragment arguments.
	 */
	public static class CategoriesBean implements Serializable {
		private String id;
		private String name;
		private String img;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getImg() {
			return img;
		}
	}
}
