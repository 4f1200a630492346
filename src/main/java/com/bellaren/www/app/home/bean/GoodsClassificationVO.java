/*
 * Holds the category tree in two levels, TreeBean groups holding ChildBean entries, each with a
 * device-side selection flag. Only ChildBean is Parcelable: it writes id, name and isSelect to a
 * Parcel and reads them back in the same order through CREATOR.
 */
package com.bellaren.www.app.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The category tree: groups with their sub-categories. select and isSelect mark the highlighted
 * entries on the device.
 */
public class GoodsClassificationVO {
	private List<TreeBean> tree;

	public List<TreeBean> getTree() {
		return tree;
	}

	public static class TreeBean {
		private String id;
		private String name;
		private ArrayList<ChildBean> child;
		private boolean select;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public ArrayList<ChildBean> getChild() {
			return child;
		}

		public boolean isSelect() {
			return select;
		}

		public void setSelect(boolean select) {
			this.select = select;
		}

		/**
		 * A sub-category. Parcelable: the list goes into a fragment's arguments. isSelect is 1
		 * when chosen, 0 when not.
		 */
		public static class ChildBean implements Parcelable {
			private String id;
			private String name;
			/**
			 * An int rather than a boolean, so it can go through the Parcel with writeInt and
			 * readInt.
			 */
			private int isSelect;

			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}

			public int getIsSelect() {
				return isSelect;
			}

			public void setIsSelect(int isSelect) {
				this.isSelect = isSelect;
			}

			@Override
			public int describeContents() {
				// Zero because no file descriptors are written.
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				// The write order id, name, isSelect must match the read order in the Parcel
				// constructor; swapping two writes would put the name into id on the other side.
				dest.writeString(this.id);
				dest.writeString(this.name);
				dest.writeInt(this.isSelect);
			}

			protected ChildBean(Parcel in) {
				this.id = in.readString();
				this.name = in.readString();
				this.isSelect = in.readInt();
			}

			/**
			 * Android finds this field by name when it rebuilds a ChildBean from a Parcel, so it
			 * must stay public, static and named CREATOR.
			 */
			public static final Parcelable.Creator<ChildBean> CREATOR = new Parcelable.Creator<ChildBean>() {
				@Override
				public ChildBean createFromParcel(Parcel source) {
					return new ChildBean(source);
				}

				@Override
				public ChildBean[] newArray(int size) {
					return new ChildBean[size];
				}
			};
		}
	}
}
