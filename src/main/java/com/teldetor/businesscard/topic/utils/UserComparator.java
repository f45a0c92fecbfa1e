/*
 * Orders ImageInfo entries newest first by getDate_photo, and entries with the same time by
 * ascending image path; equal objects compare as 0.
 */
package com.teldetor.businesscard.topic.utils;

import java.util.Comparator;

public class UserComparator implements Comparator<ImageInfo> {
    public int compare(ImageInfo user1, ImageInfo user2){
    	
        if(user1==null||user2==null){
            return -1;
        }
        if(user1.equals(user2)){
            return 0;
        }else{
            if(user1.getDate_photo()<user2.getDate_photo()){    //时间降序
                return 1;
            }
            else if(user1.getDate_photo()==user2.getDate_photo()){
            	// For the same time, "a.jpg" sorts before "b.jpg".
            	if(user1.getImagePath().compareTo(user2.getImagePath())<0)
            		return -1;
            	else if(user1.getImagePath().compareTo(user2.getImagePath())>0)
            		return 1;
            	else 
            		return 0;
            }else{
            	return -1;
            }
        }
    }
}
