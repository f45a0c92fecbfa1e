/*
 * Parcelable model of a circle's VIP membership product: name, description, member count, period
 * type, circle and product ids, prices, pictures, a renewal discount and its duration rules.
 * ReqVipList and VipTypeConverter fill only the list-level fields, while ReqVipDetail fills
 * prices, pictures, discount and time rules. isSelected is set by no parser here but is carried
 * through parceling. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package com.teldetor.businesscard.group.vip.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldetor.businesscard.upload.bean.ImageBean;

import java.util.List;

public class VipBean implements Parcelable {
    //名字
    public String name;
    //描述
    public String description;
    //人数
    public int count;
    //周期
    public int type;
    //群id
    public String circleId;
    //会员说明
    public String productUrl;
    //会员id
    public String productId;

    //会员价格
    public String price;
    //原价
    public String priceAlias;

    //相册
    public List<ImageBean> pics;

    //优惠折扣
    public double discount;

    //是否选中
    public boolean isSelected;


    //时间规则
    public List<TimeRuleBean> timeRules;

    public VipBean() {
    }

    /**
     * Leaves productId, productUrl, prices, pics and discount unset; discount stays 0.0.
     */
    public VipBean(String name, String description, int count, int type, String circleId, List<TimeRuleBean> timeRules) {
        this.name = name;
        this.description = description;
        this.count = count;
        this.type = type;
        this.circleId = circleId;
        this.timeRules = timeRules;

    }

    /**
     * Mirrors writeToParcel step for step; inserting or moving one read shifts every later field.
     */
    protected VipBean(Parcel in) {
        name = in.readString();
        description = in.readString();
        count = in.readInt();
        type = in.readInt();
        circleId = in.readString();
        productUrl = in.readString();
        productId = in.readString();
        price = in.readString();
        priceAlias = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false.
        isSelected = in.readByte() != 0;
        // The class loaders let Parcel find the element types when rebuilding the raw lists.
        timeRules = in.readArrayList( TimeRuleBean.class.getClassLoader() );
        pics = in.readArrayList( ImageBean.class.getClassLoader() );
        // discount is the last value in the stream, after both lists.
        discount = in.readDouble();

    }

    public static final Creator<VipBean> CREATOR = new Creator<VipBean>() {
        @Override
        public VipBean createFromParcel(Parcel in) {
            return new VipBean( in );
        }

        @Override
        public VipBean[] newArray(int size) {
            return new VipBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(count);
        dest.writeInt(type);
        dest.writeString(circleId);
        dest.writeString(productUrl);
        dest.writeString(productId);
        dest.writeString(price );
        dest.writeString( priceAlias );
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeList(timeRules);
        dest.writeList(pics);
        dest.writeDouble(discount);
    }
}
