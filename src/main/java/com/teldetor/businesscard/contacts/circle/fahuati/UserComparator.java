/*
 * Orders ImageInfo objects newest first by getDate_photo(), breaking equal dates by ascending
 * image path. Objects that are equal() compare as 0, and a null on either side yields -1.
 */
package com.teldetor.businesscard.contacts.circle.fahuati;

import java.util.Comparator;

public class UserComparator implements Comparator<ImageInfo> {

	
	@Override
	public int compare(ImageInfo u1, ImageInfo u2) {
		int flag=0;
		if(u1==null||u2==null){
			return -1;
		}else{
			if(u1.equals(u2)){
				return 0;
			}else{
				if(u1.getDate_photo()<u2.getDate_photo()){   //先按时间排序从大到小
					flag=1;
				}else if(u1.getDate_photo()==u2.getDate_photo()){ //时间一样时按照路径排列
					int f=u1.getImagePath().compareTo(u2.getImagePath());
					if(f<0){
						flag=-1;
					}else if(f>0){
						flag=1;
					}else{
						flag=0;
					}
				}else{
					flag=-1;
				}
			}
		}
		return flag;
	}

}
