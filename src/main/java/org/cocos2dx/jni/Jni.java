/*
 * Acts as a static bridge that native code calls for device and file services; most answers are
 * flat JSON strings built by concatenation, where "value" 1 means success and 0 failure. Text
 * width and cropping share one Paint set up by getPaint, and the file helpers wrap java.io.File
 * calls. Video and edit-box calls are forwarded to Cocos2dxHelper. syncRequest dispatches on a
 * numeric "type" to gather device, network or memory data, reusing the static fields as scratch
 * state between calls.
 */
package org.cocos2dx.jni;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxTypefaces;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Jni {
	private static Activity activity;
	private static ActivityManager activityManager;
	private static ActivityManager.MemoryInfo memoryInfo;
	private static ConnectivityManager connectivityManager;
	private static NetworkInfo networkInfo;
	/**
	 * Buffer for the JSON that syncRequest builds; cases 1 and 3 restart it, so it only means
	 * something until that call returns.
	 */
	private static String result;
	private static PackageInfo packageInfo;

	public static void asyncRequest (String request) {
		Cocos2dxHelper.asyncRequest(request);
	}
	/**
	 * Implemented in native code through JNI, so Java can hand a string back to the native side.
	 */
	public static native void asyncResponse (String response);

	public static float calTextLen (String text, String fontName, int fontSize) {		//计算文本长度
		Paint paint=getPaint(fontName,fontSize);
		// Returns the width in pixels as a float for the whole string at the Paint's text size; an
		// empty string measures 0.
		return paint.measureText(text, 0, text.length());
	}

	public static String createFile (String path, boolean isDirectory) {						//创建文件
		String json;
		try {
			File file=new File(path);
			if (isDirectory) {
				// The boolean results of mkdir and createNewFile are not checked, so value 1 is
				// returned whenever no exception is thrown, including when the path already
				// exists.
				file.mkdir();
			} else {
				file.createNewFile();
			}
			json="{\"value\":1}";
		} catch (Exception e) {
			e.printStackTrace();
			json="{\"value\":0}";
		}
		return json;
	}

	public static String cutText (String text,int maxWidth,String fontName,int fontSize) {		//根据最大宽度裁剪文本
		Paint paint=getPaint(fontName,fontSize);
		// Grows the prefix one character at a time and rounds its width up; at the first prefix
		// wider than maxWidth it keeps the prefix one shorter. With widths 10, 20 and 30 for "abc"
		// and maxWidth 25, i=3 gives 30>25, so "ab" is returned. If the whole text fits, it comes
		// back unchanged.
		for (int i=1; i<=text.length(); i++) {
			if ((int)FloatMath.ceil(paint.measureText(text, 0, i))>maxWidth) {
				text=text.substring(0, i-1);
				break;
			}
		}
		return text;
	}

	/**
	 * Works depth-first: children go first because File.delete will not remove a non-empty
	 * directory, and a path that is neither a file nor a directory is left alone.
	 */
	public static void deleteDirectory (File file) {
		if (file.isFile()) {
			file.delete();
		} else if(file.isDirectory()) {
			File files[]=file.listFiles();
			if ((files!=null)&&(files.length!=0)) {
				for (int i=0; i<files.length; i++) {
					deleteDirectory(files[i]);
				}
				file.delete();
			} else {
				file.delete();
			}
		}
	}

	public static String deleteFile (String path) {					//删除文件
		String json;
		try {
			// A missing path matches neither branch in deleteDirectory and throws nothing, so it
			// still reports value 1.
			deleteDirectory(new File(path));
			json="{\"value\":1}";
		} catch (Exception e) {
			e.printStackTrace();
			json="{\"value\":0}";
		}
		return json;
	}

	public static String getFileInfo (String path) {									//获取文件信息
		String json;																							//返回值字符串
		try {
			File file=new File(path);
			boolean exists=file.exists();																		//指定路径是否存在
			// A missing path gives {"value":1,"exists":false,"size":0,"dir":false}. Value 0
			// appears only when an exception is thrown.
			json="{\"value\":1,\"exists\":"+exists;
			if (exists) {
				json=json+",\"size\":"+file.length();
				if (file.isDirectory()) {
					json=json+",\"dir\":true";
				} else {
					json=json+",\"dir\":false";
				}
			} else {
				json=json+",\"size\":"+0;
				json=json+",\"dir\":false";
			}
			json=json+"}";
		} catch (Exception e) {
			e.printStackTrace();
			json="{\"value\":0}";
		}
		return json;
	}

	private static Paint getPaint (String fontName,int fontSize) {
		Paint paint=new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(fontSize);
		paint.setAntiAlias(true);

		// Names without the .ttf suffix are taken as font family names for Typeface.create.
		if (fontName.endsWith(".ttf")) {																		//.ttf文件特殊处理
			try {
				paint.setTypeface(Cocos2dxTypefaces.get(Cocos2dxActivity.getContext(), fontName));
			}catch (Exception e) {
				Log.e("Cocos2dxBitmap", "error to create ttf type face: "+fontName);
				paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));								//使用系统默认字体
			}
		} else {
			paint.setTypeface(Typeface.create(fontName,Typeface.NORMAL));
		}

		paint.setTextAlign(Paint.Align.LEFT);
		return paint;
	}

	public static void playVideo (int param) {															//播放视频
		Cocos2dxHelper.playVideo(param);
	}

	public static void removeVideo (int param) {														//移除视频
		Cocos2dxHelper.removeVideo(param);
	}

	/**
	 * The new path comes first in the arguments. A false result from renameTo is reported as value
	 * 0 without an exception.
	 */
	public static String renameFile (String newPath,String oldPath) {								//重命名文件
		String json;
		try {
			json = new File(oldPath).renameTo(new File(newPath)) ? "{\"value\":1}" : "{\"value\":0}";
		} catch(Exception e) {
			e.printStackTrace();
			json="{\"value\":0}";
		}
		return json;
	}

	public static void setEditTextHeight (int height) {													//设置编辑框高度
		Cocos2dxHelper.setEditTextHeight(height);
	}

	public static String syncRequest (String request) {			//同步请求
		try {
			// The request must be a JSON object with an integer "type". Any other JSON causes an
			// exception that is caught below, and an unknown type reaches the default branch; both
			// end in value 0.
			int type=((JSONObject)new JSONTokener(request).nextValue()).getInt("type");
			switch (type) {
				case 1:
					// The Cocos2dx context is cast to Activity, since the window manager and the
					// system services are read from it.
					activity=(Activity)Cocos2dxActivity.getContext();
					result="{\"value\":1";
					result=result+",\"version\":\""+Build.VERSION.RELEASE+"\"";	//手机的Android系统版本号
					result=result+",\"model\":\""+Build.MODEL+"\"";				//手机型号号
					TelephonyManager tm=(TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
					result=result+",\"udid\":\""+tm.getDeviceId()+"\"";
					DisplayMetrics metric=new DisplayMetrics();
					activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
					// Width and height are written as quoted strings, while the size fields
					// further on are bare numbers.
					result=result+",\"width\":\""+metric.widthPixels+"\"";		//屏幕宽度
					result=result+",\"height\":\""+metric.heightPixels+"\"";	//屏幕高度

					String sdIsExist=Environment.getExternalStorageState();
					if (sdIsExist.equals(Environment.MEDIA_MOUNTED)) {
						result=result+",\"sdIsExist\":true";
					} else {
						result=result+",\"sdIsExist\":false";
					}
					File file=Environment.getExternalStorageDirectory();
					result=result+",\"sdPath\":\""+file.toString()+"/"+"\"";
					StatFs statFs=new StatFs(file.getPath());
					// Casting to long before multiplying keeps the product from overflowing int:
					// 4096 bytes per block × 1,000,000 blocks = 4,096,000,000, which is larger
					// than the int maximum.
					result=result+",\"sdAvailaleSize\":"+(long)statFs.getBlockSize()*statFs.getAvailableBlocks();
					// These channel and id fields are fixed literals, not read from the device.
					result=result+",\"name\":\"facebook\"";						//渠道名称
					result=result+",\"channel\":\"1001\"";						//渠道ID
					result=result+",\"loginid\":1001";							//登陆ID
					result=result+",\"payid\":1001";							//支付ID

					connectivityManager=(ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
					// getActiveNetworkInfo returns null when no network is active. "net" is then
					// "wifi", the SIM operator code on mobile data, or otherwise the string
					// "null".
					networkInfo=connectivityManager.getActiveNetworkInfo();
					if (networkInfo!=null) {
						if (networkInfo.getType()==ConnectivityManager.TYPE_WIFI) {
							result=result+",\"net\":\"wifi\"";
						} else if (networkInfo.getType()==ConnectivityManager.TYPE_MOBILE) {
							String carrierName=tm.getSimOperator();
							if (carrierName!=null) {
								result=result+",\"net\":\""+carrierName+"\"";
							} else {
								result=result+",\"net\":\"null\"";
							}
						} else {
							result=result+",\"net\":\"null\"";
						}
					} else {
						result=result+",\"net\":\"null\"";
					}
					result=result+",\"jiqian\":\"1\"";
					packageInfo=activity.getPackageManager().getPackageInfo(activity.getPackageName(),0);
					result=result+",\"versionName\":\""+packageInfo.versionName+"\"";
					result=result+",\"uuid\":\"null\"";
					result=result+",\"currency\":\"USD\"";
					result=result+",\"platform\":\"ANDROID\"";
					result=result+"}";
					return result;
				case 2:
					activity=(Activity)Cocos2dxActivity.getContext();
					connectivityManager=(ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
					networkInfo=connectivityManager.getActiveNetworkInfo();
					if (networkInfo!=null) {
						// Returns at once without touching the result field.
						return "{\"value\":1,\"isAvailable\":"+networkInfo.isAvailable()+"}";
					} else
						return "{\"value\":1,\"isAvailable\":false}";
				case 3:
					String firstLine;
					// Only the first line of /proc/meminfo is read, normally of the form
					// "MemTotal:  N kB".
					FileReader fileReader=new FileReader("/proc/meminfo");
					BufferedReader bufferedReader=new BufferedReader(fileReader, 8);
					try {
						firstLine=bufferedReader.readLine();
					} finally {
						bufferedReader.close();
					}
					activity=(Activity)Cocos2dxActivity.getContext();
					activityManager=(ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
					memoryInfo=new ActivityManager.MemoryInfo();
					activityManager.getMemoryInfo(memoryInfo);
					result="{\"value\":1";
					// availMem and threshold are in bytes; dividing by 1024 gives KB, the same
					// unit as memTotal.
					result=result+",\"memAvail\":"+(memoryInfo.availMem/1024);
					result=result+",\"memLimit\":"+(memoryInfo.threshold/1024);
					if (firstLine!=null) {
						int colonIndex=firstLine.indexOf(':');
						int unitIndex=firstLine.indexOf('k');
						// Takes the text between the colon and the first 'k' and trims it, so
						// "MemTotal:  3882000 kB" yields 3882000, written as a bare number.
						result=result+",\"memTotal\":"+(firstLine.substring(colonIndex+1,unitIndex).trim());
					} else {
						result=result+",\"memTotal\":"+0;
					}
					result=result+"}";
					return result;
				case 4:
					// Types 4 and 5 return fixed replies without querying the device.
					return "{\"value\":\"null\"}";
				case 5:
					return "{\"value\":0,\"color\":false,\"r\":0,\"g\":0,\"b\":0,\"a\":0,\"second\":0,\"file\":\"sdk.png\"}";
				default:
					break;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when an exception occurs or the type matches no case.
		return "{\"value\":0}";
	}

	/**
	 * Implemented natively. Cocos2dxVideo passes 1 here when playback ends or the view is removed.
	 */
	public static native void videoEvent (int event);
}
