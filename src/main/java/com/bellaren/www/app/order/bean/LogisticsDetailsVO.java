/*
 * Holds the logistics details of one order: a trade number plus a list of express packages. Each
 * package carries a tracking number, a carrier name, a count and the order attribute entries it
 * covers. Only the nested package class implements Parcelable. So packages can be put into an
 * Intent or Bundle on their own, while the outer object cannot. The accessors for the package list
 * are named getExpress_package and setExpress_package even though the field is called packages.
 */
package com.bellaren.www.app.order.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 物流信息实体类
 */
public class LogisticsDetailsVO {

    private String out_trade_no;
    private List<ExpressPackageBean> packages;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public List<ExpressPackageBean> getExpress_package() {
        return packages;
    }

    public void setExpress_package(List<ExpressPackageBean> express_package) {
        this.packages = express_package;
    }

    public static class ExpressPackageBean implements Parcelable {

        private String express_no;
        private String express_name;
        private String num;
        private List<OrderAttrsBean> order_attrs;

        /**
         * The reads must follow the exact order and types of writeToParcel. If a field is added to
         * one method but not the other, every later read picks up the wrong value.
         */
        protected ExpressPackageBean(Parcel in) {
            express_no = in.readString();
            express_name = in.readString();
            num = in.readString();
            order_attrs = in.createTypedArrayList(OrderAttrsBean.CREATOR);
        }

        /**
         * Android's Parcelable mechanism looks up this static CREATOR field to rebuild packages,
         * including when they come back from a typed list.
         */
        public static final Creator<ExpressPackageBean> CREATOR = new Creator<ExpressPackageBean>() {
            @Override
            public ExpressPackageBean createFromParcel(Parcel in) {
                return new ExpressPackageBean(in);
            }

            @Override
            public ExpressPackageBean[] newArray(int size) {
                return new ExpressPackageBean[size];
            }
        };

        public String getExpress_no() {
            return express_no;
        }

        public void setExpress_no(String express_no) {
            this.express_no = express_no;
        }

        public String getExpress_name() {
            return express_name;
        }

        public void setExpress_name(String express_name) {
            this.express_name = express_name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public List<OrderAttrsBean> getOrder_attrs() {
            return order_attrs;
        }

        public void setOrder_attrs(List<OrderAttrsBean> order_attrs) {
            this.order_attrs = order_attrs;
        }

        @Override
        public int describeContents() {
            // Returning 0 declares that the parcel holds no special objects such as file
            // descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(express_no);
            dest.writeString(express_name);
            dest.writeString(num);
            // writeTypedList needs OrderAttrsBean to be Parcelable and pairs with
            // createTypedArrayList in the constructor. A null list is written as a null marker and
            // is read back as null.
            dest.writeTypedList(order_attrs);
        }
    }
}
