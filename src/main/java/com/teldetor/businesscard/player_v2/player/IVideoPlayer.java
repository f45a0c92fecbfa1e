/*
 * Video player contract adding a player layout view, cover and buffering views, and display
 * orientation and aspect ratio; the ASPECT_RATIO_* constants run 0 to 4.
 */
package com.teldetor.businesscard.player_v2.player;

import android.view.View;

public interface IVideoPlayer extends IMediaPlayer {
	int ASPECT_RATIO_ORIGIN = 0;
	int ASPECT_RATIO_FIT_PARENT = 1;
	int ASPECT_RATIO_PAVED_PARENT = 2;
	int ASPECT_RATIO_16_9 = 3;
	int ASPECT_RATIO_4_3 = 4;

	View getPlayerLayout();

	void setCoverView(View view);

	void setBufferingView(View view);

	int getDisplayAspectRatio();

	void setDisplayAspectRatio(int ratio);

	void setDisplayOrientation(int degree);
}
