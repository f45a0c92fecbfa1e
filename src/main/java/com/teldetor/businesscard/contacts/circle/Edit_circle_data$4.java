/*
 * Receives the image picked for the head image view, from either the camera or a local pick, and
 * handles both the same way. It records the path in localImg, shows a rounded copy in headimage,
 * stores the path in model1, and then starts a background task that carries the path. Camera
 * results use task $4$2 and local picks use $4$1. A blank path or a null bitmap shows a failure
 * toast instead. Any exception is printed and not passed back to the caller.
 */
package com.teldetor.businesscard.contacts.circle;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.teldetor.base.util.ImageUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.util.UtilsGetLocImg;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

class Edit_circle_data$4
  implements UtilsGetLocImg.OnGetImgListener
{
  final Edit_circle_data outer;
  
  Edit_circle_data$4(Edit_circle_data outer)
  {
    this.outer = outer;
  }
  
  public void OnGetCameraImgEnd(Bitmap bitmap, String path)
  {
    try
    {
      // Both values are needed: the path feeds the field, the model and the task, while the bitmap
      // feeds the view.
      if ((!StringUtil.isBlank(path)) && (bitmap != null))
      {
        this.outer.localImg = path;
        this.outer.headimage.setImageBitmap(ImageUtil.getRoundedCornerBitmap(bitmap, 5.0F));
        this.outer.model1.setImage(path);
        // The task starts only after localImg and model1 already hold the new path.
        Edit_circle_data$4$2 task = new Edit_circle_data$4$2(this, path);
        Void[] params = new Void[0];
        if (!(task instanceof AsyncTask)) {
          task.execute(params);
        } else {
          NBSAsyncTaskInstrumentation.execute((AsyncTask)task, params);
        }
      }
      else
      {
        // Shows a failure message and leaves localImg, the view and the model unchanged.
        ToastUtil.showMessage("选择图片失败");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void OnGetLocImgEnd(Bitmap bitmap, String path)
  {
    try
    {
      if ((!StringUtil.isBlank(path)) && (bitmap != null))
      {
        this.outer.localImg = path;
        this.outer.headimage.setImageBitmap(ImageUtil.getRoundedCornerBitmap(bitmap, 5.0F));
        this.outer.model1.setImage(path);
        Edit_circle_data$4$1 task = new Edit_circle_data$4$1(this, path);
        Void[] params = new Void[0];
        if (!(task instanceof AsyncTask)) {
          task.execute(params);
        } else {
          NBSAsyncTaskInstrumentation.execute((AsyncTask)task, params);
        }
      }
      else
      {
        // Same failure path as for the camera result.
        ToastUtil.showMessage("选择图片失败");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
