/*
 * Holds one delivery address as text fields with getters and setters: recipient name and tel,
 * province, city and area codes, the street address, remarks, a weixinCode and the order number it
 * belongs to. It implements Cloneable, so clone() gives a copy that can be edited without touching
 * the original.
 */
package com.teldetor.businesscard.group.shop.bean;

/**
 * A shop buyer's delivery address.
 */
public class AddressBean implements Cloneable {
    private String id;
    private String userId;
    private String name;
    private String tel;
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    private String address;
    private String remarks;
    private String weixinCode;
    /** 订单号 the address is given for */
    private String orderNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getWeixinCode() {
        return weixinCode;
    }

    public void setWeixinCode(String weixinCode) {
        this.weixinCode = weixinCode;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * Object.clone copies the fields one by one; every field is an immutable String, so the copy
     * shares nothing that can change with the original. Because the class implements Cloneable,
     * the declared CloneNotSupportedException is not thrown, though callers must still catch it.
     */
    @Override
    public AddressBean clone() throws CloneNotSupportedException {
        return (AddressBean) super.clone();
    }
}
