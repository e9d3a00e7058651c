/*
 * Starts camera and gallery picks through startActivityForResult and turns the results into file
 * paths or smaller bitmaps. The static imageUriFromCamera is shared state: openCameraImage sets it
 * to a file Uri under the zwb folder, and getcameraImagePath later strips the scheme to give a
 * plain path. The camera call must therefore come first, and a second launch overwrites the first.
 * getImagePathFromCamera instead writes the bitmap held in the result intent's data extra to a new
 * JPEG under zwbImage.
 */
package com.zalmevex.zwb.model.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoUtils {
	public static Uri imageUriFromCamera = null;
	public static Uri cropImageUri = null;

	/**
	 * 照相获取图片,保存到文件
	 */
	public static void openCameraImage(final Activity activity,int requestcode) {
		imageUriFromCamera = createImagePathUri(activity);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String  path = Environment.getExternalStorageDirectory().toString()+"/zwb";
		File imgpath = new File(path);
		/*判断是否存在zwb文件夹*/
		if (!imgpath.exists()) {
			imgpath.mkdir();
		}
		// The file is named by the current time in milliseconds, for example 1700000000000.jpg.
		File image = new File(imgpath, System.currentTimeMillis()+".jpg");
		// Kept in the static field so that getcameraImagePath can return this path after the
		// camera activity finishes.
		imageUriFromCamera = Uri.fromFile(image);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
		// The camera is started with requestcode/2 using integer division, so 7 becomes 3, and the
		// result must be matched against the halved value.
		activity.startActivityForResult(intent, requestcode/2);
	}

	/**
	 * 打开本地相册选择图片
	 */
	public static void openLocalImage(final Activity activity,int requestCode) {
		Intent intent = new Intent();
		intent.setType("image/*");
		// The result comes back under requestCode unchanged, unlike the camera path.
		intent.setAction(Intent.ACTION_GET_CONTENT);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Inserts an empty JPEG row named by local time (yyyyMMdd_HHmmss) into external media when
	 * storage is mounted, or into internal media otherwise, and returns the new row's Uri.
	 */
	private static Uri createImagePathUri(Context context) {
		Uri imageFilePath = null;
		String status = Environment.getExternalStorageState();
		SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
		long time = System.currentTimeMillis();
		String imageName = timeFormatter.format(new Date(time));
		// ContentValues是我们希望这条记录被创建时包含的数据信息
		ContentValues values = new ContentValues(3);
		values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageName);
		values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, time);
		values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
		// 生成一条空的图片记录，并返回这条记录的URI
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			imageFilePath = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} else {
			imageFilePath = context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
		}

		Log.i("", "生成的照片输出路径：" + imageFilePath.toString());
		return imageFilePath;
	}


	
	/**
	 * Scales only bitmaps wider than 80 px and keeps the aspect ratio, so 400x300 gives scale 0.2
	 * and an 80x60 result. A narrower bitmap is returned as the same object.
	 */
	public static  Bitmap compressionBigBitmap(Bitmap image) {  
        //宽度大于80时按比例缩小到宽80
		int maxWidth = 80;
		int imageWidth = image.getWidth();
		if(imageWidth>maxWidth){
			// 按比例缩小图片  
			float scale = ((float) maxWidth) / imageWidth;  
			System.out.println("缩放比例---->"+scale);
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			// Builds a new scaled bitmap, smoothed by the filter flag; the input bitmap is not
			// recycled.
			image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
			int width = image.getWidth();
			int height = image.getHeight();
			Log.i("zhiwei.zhao","压缩后的宽高---->"+" width: "+width+" height:"+height);
		}
		return image;  
    }  
	
	/*将照相返回的bitmap保存为zwbImage目录下的jpg文件*/
	@SuppressLint("SimpleDateFormat")
	public static String getImagePathFromCamera(Intent data) {
		// Stays null if opening the output file fails; otherwise it becomes the full path under
		// zwbImage.
		String savedPath = null;
		//照片格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String name = sdf.format(System.currentTimeMillis()) + ".jpg";
        Log.i("zhiwei.zhao", "image name:" + name);
		Bundle extras = data.getExtras(); 
		Bitmap bitmap = (Bitmap) extras.get("data"); 
		FileOutputStream fout = null;  
           //存储根目录
        String path = Environment.getExternalStorageDirectory().getPath();
        File localFilePath = new File(path + "/zwbImage/");
      //判断目录是否存在
        if (!localFilePath.exists() && !localFilePath.isDirectory()) {
            localFilePath.mkdirs();
        }
        String filename = localFilePath.getPath() + "/" + name;
        Log.i("zhiwei.zhao", "camera file path:" + filename);
		try {  
           fout = new FileOutputStream(filename);  
           // Quality 100 is the highest JPEG setting, and savedPath is set only after compress
           // returns.
           bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);  
           savedPath = filename;
           
           } catch (FileNotFoundException e) {  
           e.printStackTrace();  
           } finally {  
           // Closing in finally releases the file handle whether or not the write succeeded; close
           // errors are only printed.
           if (fout != null) {  
            try {  
             fout.flush();  
             fout.close();  
            } catch (IOException e) {  
             e.printStackTrace();  
            }  
           }  
           } 
		return savedPath;
	}
	/**
	 * 获取照相返回的图片的路径
	 */
	public static String getcameraImagePath(){
		String path =null;
		if (imageUriFromCamera == null) {
			path =null;
		}else{
			path = imageUriFromCamera.toString().substring(7,imageUriFromCamera.toString().length());
		}
		return path;
		
	}

}
