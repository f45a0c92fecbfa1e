package com.teldetor.businesscard.widget.banner;

public class BannerView {
}
