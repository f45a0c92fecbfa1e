/*
 * Shows a camera preview on a surface that this view registers itself to watch. Each time the
 * surface changes, it stops the preview of the camera given by setCamera, binds that camera to its
 * holder and starts the preview again. The created and destroyed callbacks only log, so this view
 * neither opens nor releases the camera.
 */
package com.teldetor.businesscard.common.utils.video;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.teldetor.base.util.Log;

/**
 * 入门Camera录像 预览图view
 */
public class SimpleCameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	Context context;
	
	private Camera mCamera;
	private SurfaceHolder mHolder;

	public SimpleCameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		mHolder = getHolder();
		mHolder.addCallback(this);
		mHolder.setFormat(PixelFormat.TRANSPARENT);
		// setType is ignored from Android 3.0 on, where the surface type is set automatically.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public SimpleCameraPreview(Context context) {
		this(context, null);
	}
	
	/**
	 * A camera set here is only bound to the surface on the next surfaceChanged.
	 */
	public void setCamera(Camera camera){
		this.mCamera = camera;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.e("surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e("surfaceDestroyed");
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		Log.e("surfaceChanged"+w+":  "+h);
		
		if (mHolder.getSurface() == null) {
			// preview surface does not exist
			return;
		}
		
		// stop preview, then restart it on the current surface
		try {
			// A null camera skips the restart, and any exception while rebinding is only printed.
			if (mCamera != null) {
				mCamera.stopPreview();
				mCamera.setPreviewDisplay(mHolder);
				mCamera.startPreview();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
