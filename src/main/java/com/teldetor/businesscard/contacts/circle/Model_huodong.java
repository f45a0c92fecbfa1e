/*
 * Data holder for one activity entry made of ten text fields. It can be filled through the
 * ten-argument constructor, through the setters, or by direct writes to its public fields.
 * toString prints every field for logging.
 */
package com.teldetor.businesscard.contacts.circle;

public class Model_huodong
{
  /**
   * Every field is a public String, so ids, counts and times are kept as raw text with no parsing
   * or checks. The getters and setters add nothing beyond direct field access.
   */
  public String actDetailUrl;
  public String activity_applycount;
  public String activity_id;
  public String activity_photo;
  public String activity_place;
  public String activity_starttime;
  public String activity_staticurl;
  public String activity_timeshow;
  public String activity_title;
  public String activity_userid;
  
  public String getActDetailUrl()
  {
    return this.actDetailUrl;
  }
  
  public String getActivity_applycount()
  {
    return this.activity_applycount;
  }
  
  public String getActivity_id()
  {
    return this.activity_id;
  }
  
  public String getActivity_photo()
  {
    return this.activity_photo;
  }
  
  public String getActivity_place()
  {
    return this.activity_place;
  }
  
  public String getActivity_starttime()
  {
    return this.activity_starttime;
  }
  
  public String getActivity_staticurl()
  {
    return this.activity_staticurl;
  }
  
  public String getActivity_timeshow()
  {
    return this.activity_timeshow;
  }
  
  public String getActivity_title()
  {
    return this.activity_title;
  }
  
  public String getActivity_userid()
  {
    return this.activity_userid;
  }
  
  public void setActDetailUrl(String actDetailUrl)
  {
    this.actDetailUrl = actDetailUrl;
  }
  
  public void setActivity_applycount(String activity_applycount)
  {
    this.activity_applycount = activity_applycount;
  }
  
  public void setActivity_id(String activity_id)
  {
    this.activity_id = activity_id;
  }
  
  public void setActivity_photo(String activity_photo)
  {
    this.activity_photo = activity_photo;
  }
  
  public void setActivity_place(String activity_place)
  {
    this.activity_place = activity_place;
  }
  
  public void setActivity_starttime(String activity_starttime)
  {
    this.activity_starttime = activity_starttime;
  }
  
  public void setActivity_staticurl(String activity_staticurl)
  {
    this.activity_staticurl = activity_staticurl;
  }
  
  public void setActivity_timeshow(String activity_timeshow)
  {
    this.activity_timeshow = activity_timeshow;
  }
  
  public void setActivity_title(String activity_title)
  {
    this.activity_title = activity_title;
  }
  
  public void setActivity_userid(String activity_userid)
  {
    this.activity_userid = activity_userid;
  }
  
  /**
   * Fields are printed in constructor parameter order, not in the alphabetical order in which they
   * are declared.
   */
  public String toString()
  {
    return "Model_huodong [actDetailUrl=" + this.actDetailUrl + ", activity_id=" + this.activity_id + ", activity_title=" + this.activity_title + ", activity_photo=" + this.activity_photo + ", activity_userid=" + this.activity_userid + ", activity_place=" + this.activity_place + ", activity_starttime=" + this.activity_starttime + ", activity_timeshow=" + this.activity_timeshow + ", activity_applycount=" + this.activity_applycount + ", activity_staticurl=" + this.activity_staticurl + "]";
  }
  
  /**
   * Parameter order differs from field order. For example, the second argument is activity_id, not
   * activity_applycount, so swapping two arguments still compiles and silently misassigns them.
   */
  public Model_huodong(String actDetailUrl, String activity_id, String activity_title, String activity_photo, String activity_userid, String activity_place, String activity_starttime, String activity_timeshow, String activity_applycount, String activity_staticurl)
  {
    this.actDetailUrl = actDetailUrl;
    this.activity_id = activity_id;
    this.activity_title = activity_title;
    this.activity_photo = activity_photo;
    this.activity_userid = activity_userid;
    this.activity_place = activity_place;
    this.activity_starttime = activity_starttime;
    this.activity_timeshow = activity_timeshow;
    this.activity_applycount = activity_applycount;
    this.activity_staticurl = activity_staticurl;
  }
  
  /**
   * Leaves every field null, so getters return null until a setter or a direct write fills them.
   */
  public Model_huodong() {}
}
