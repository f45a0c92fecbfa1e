package com.elvotec.tablayout_support;

public final class R {
  public static final class attr {
    public static final int tabLayoutBorderColor = 2130969204;
    public static final int tabLayoutBorderHeight = 2130969205;
    public static final int tabLayoutIndicatorStripColor = 2130969206;
    public static final int tabLayoutIndicatorStripHeight = 2130969207;
    public static final int tabLayoutMode = 2130969208;
    public static final int tabLayoutSpacing = 2130969209;
    public static final int tabLayoutTitlePadding = 2130969210;
    public static final int tabLayoutTitleSelectedColor = 2130969211;
    public static final int tabLayoutTitleTextSize = 2130969212;
    public static final int tabLayoutTitleUnselectedColor = 2130969213;
  }
  
  public static final class color {
    public static final int tab_layout_indicator_strip_color = 2131099969;
    public static final int tab_layout_title_selected_color = 2131099970;
    public static final int tab_layout_title_unselected_color = 2131099971;
  }
  
  public static final class dimen {
    public static final int tab_layout_indicator_strip_height = 2131165548;
    
    public static final int tab_layout_title_text_size = 2131165551;
  }
  
  public static final class id {
    public static final int fill = 2131296859;
    
    public static final int wrap = 2131300072;
  }
  
  public static final class string {
    public static final int app_name = 2131755097;
  }
  
  public static final class styleable {
    public static final int[] CommonTabLayout = new int[] { 2130969204, 2130969205, 2130969208, 2130969209 };
    
    public static final int CommonTabLayout_tabLayoutBorderColor = 0;
    
    public static final int CommonTabLayout_tabLayoutBorderHeight = 1;
    
    public static final int CommonTabLayout_tabLayoutMode = 2;
    
    public static final int CommonTabLayout_tabLayoutSpacing = 3;
    
    public static final int[] CommonTabLayoutTabIndicator = new int[] { 2130969206, 2130969207 };
    
    public static final int CommonTabLayoutTabIndicator_tabLayoutIndicatorStripColor = 0;
    
    public static final int CommonTabLayoutTabIndicator_tabLayoutIndicatorStripHeight = 1;
    
    public static final int[] CommonTabLayoutTabTitle;
    
    public static final int CommonTabLayoutTabTitle_tabLayoutTitlePadding = 0;
    
    public static final int CommonTabLayoutTabTitle_tabLayoutTitleSelectedColor = 1;
    
    public static final int CommonTabLayoutTabTitle_tabLayoutTitleTextSize = 2;
    
    public static final int CommonTabLayoutTabTitle_tabLayoutTitleUnselectedColor = 3;
    
    static {
      CommonTabLayoutTabTitle = new int[] { 2130969210, 2130969211, 2130969212, 2130969213 };
    }
  }
}
