/*
 * Shares a U1CityShareBean to Sina Weibo through the Weibo share SDK and reports the outcome
 * through an optional ICallBack. share checks the network and whether the Weibo client is
 * installed, then hands off to a background thread that checks the SDK environment. That thread
 * picks either a multi-message request (downloaded image plus webpage card) or a single image
 * request, based on the client's supported API level. The downloaded image is kept in the
 * shareBitmap field between buildImageObject and buildWebpageObject, so those two must run in that
 * order. Weibo's reply comes back through handleIntent, which passes it to the given response
 * handler, such as this class's onResponse.
 */
package app.zalletix.a15656.sdk.umeng.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import app.zalletix.a15656.core.App;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.share.U1CityShareBean;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.utils.Utility;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.BitmapUtil;
import com.sylarix.module.util.NetworkUtils;
import com.sylarix.module.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class U1CityWeiboShare implements IWeiboHandler.Response {

	/**
	 * Optional listener; every call site checks it for null. It is invoked from onResponse on
	 * success and from handler once a request has been sent.
	 */
	private ICallBack callBack; 
	
	public void setCallBack(ICallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Stays null when the public no-arg constructor is used, until createApi is called; every
	 * share path dereferences it.
	 */
	private IWeiboShareAPI weiboShareApi = null;

	private static U1CityWeiboShare instance = null;
	
	/**
	 * Created together with the object, so it is bound to that thread's Looper; sendShare posts to
	 * it from the background thread so that onComplete runs on the constructing thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) { 
			if(callBack!=null){
				callBack.onComplete();
			}
		}
	};
	
	public U1CityWeiboShare() {
	}
	
	private U1CityWeiboShare(BaseActivity activity) {  
		createApi(activity);
	}

	
	/**
	 * Only the first caller's activity is used to create the API; activities passed on later calls
	 * are ignored.
	 */
	public static U1CityWeiboShare getInstance(BaseActivity activity) {
		if(instance == null) {
			instance = new U1CityWeiboShare(activity);
		}
		return instance;
	}
	
	/**
	 * 
	 * @description 创建微博分享接口实例
	 */
	public void createApi(BaseActivity activity) {
		// 创建微博分享接口实例，第一个参数是上下文，第二个参数是您在新浪微博开放平台申请的 App Key
		weiboShareApi = WeiboShareSDK.createWeiboAPI(activity, AppSession.appKey); 
	}
	
	/**
	 * 
	 * @description 处理分享回调
	 * @param intent
	 * @param response
	 */
	public void handleIntent(Intent intent, IWeiboHandler.Response response) {
		// Must be given the Intent that Weibo returns to the activity; passing this object as
		// response routes the result to onResponse.
		weiboShareApi.handleWeiboResponse(intent, response);

	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Codes other than these three fall through with no toast and no callback.
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			
			if(callBack!= null){
				callBack.onComplete();
			}
			ToastUtil.show(App.getContext(), "分享成功"); 
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			ToastUtil.show(App.getContext(), "分享取消"); 
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			ToastUtil.show(App.getContext(), "分享失败 Error Message: " + baseResp.errMsg);
			break;
		}
	}
	
	


	/**
	 * 分享到新浪微博；未安装微博客户端时只注册下载监听
	 */
	public void share(final U1CityShareBean bean, final Context activity) {
		// Without a network nothing is sent and no callback fires.
		if(!NetworkUtils.isNetworkAvailable(activity)){
  	  	  	ToastUtil.showNetworkError(App.getContext());
		}else{
			
		boolean shareStatus = false;
		if(bean!=null){
			// 注册到微博
			weiboShareApi.registerApp();
			//检查是否安装了微博客户端
			shareStatus =weiboShareApi.isWeiboAppInstalled();
			weiboShareApi.getWeiboAppSupportAPI();
			// When the client is missing, only a download listener is registered and the share
			// stops here; a null bean likewise sends nothing.
			if(!shareStatus){
				weiboShareApi.registerWeiboDownloadListener(new IWeiboDownloadListener() {
					@Override
					public void onCancel() {
					}
				});

			}else{
			LogUtil.debug("..........targeturl..>"+bean.getTargeturl());
			LogUtil.debug("..........imageurl..>"+bean.getImageurl());
			sendInBackground(bean);
				
				
		}
				
		}
		}
	}

	
	
	/**
	 * 在后台线程检查微博环境并发送分享
	 */
	private void sendInBackground(final U1CityShareBean bean) {
		// checkEnvironment and the image download block, so they run off the calling thread; a
		// WeiboShareException is only logged.
		new Thread(new Runnable() {
 		    @Override
		public void run() {
		try {
		    if (weiboShareApi.checkEnvironment(true)) {
			 sendShare(bean);
			}
			} catch (WeiboShareException e) {
			   e.printStackTrace();
			}
		   }
	       }).start();
	       
	}
	
	/**
	 * 
	 * @description 分享
	 * @param bean
	 */
		private void sendShare(final U1CityShareBean bean) {
		if (weiboShareApi.isWeiboAppSupportAPI()) {
			int supportApi = weiboShareApi.getWeiboAppSupportAPI();
			// For example, a supported API of 10351 or higher sends the webpage card with the
			// image, while anything lower sends the image alone.
			if (supportApi >= 10351) {
				sendMultiMessage(bean);
			} else {
				sendSingleMessage(bean);
			}
			
			// Posted as soon as sendRequest returns, not after Weibo confirms the share.
			handler.sendEmptyMessage(0);
		} else {
			ToastUtil.show(App.getContext(), "微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。"); 
		}
	}
	
	private void sendMultiMessage(final U1CityShareBean bean) {

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Must run before buildWebpageObject, because it fills shareBitmap, which then becomes the
        // card's thumbnail.
        weiboMessage.imageObject = buildImageObject(bean);
        weiboMessage.mediaObject = buildWebpageObject(bean,shareBitmap);

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
			weiboShareApi.sendRequest(request);

	}
	
	
	private ImageObject buildImageObject(final U1CityShareBean bean) {

			ImageObject imageObject = new ImageObject();
			// Cleared first so that a failed download leaves no earlier image behind for the
			// webpage thumbnail.
			shareBitmap = null;
			try {
				shareBitmap =BitmapFactory.decodeStream(new URL(bean.getImageurl()).openStream());
				// 下载内容无法解码为图片
				if(shareBitmap==null){
					return imageObject;
				}
				// A 120x80 image is PNG-encoded as is and kept for the thumbnail. A 300x200 image
				// is scaled to 150x150, without keeping its aspect ratio, and only the scaled copy
				// is recycled.
				if(shareBitmap.getHeight()<=THUMBNAIL_SIZE&&shareBitmap.getWidth()<=THUMBNAIL_SIZE){
					imageObject.setImageObject(BitmapUtil.bytesToBitmap(bitmapToBytes(shareBitmap,false)));
				}else{
					imageObject.setImageObject(BitmapUtil.bytesToBitmap(bitmapToBytes(Bitmap.createScaledBitmap(shareBitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE, true), true)));
					return imageObject;
				}

			} catch (MalformedURLException e) {
				// On a malformed URL or a failed download, the ImageObject is returned empty.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return imageObject;
	}

	
	private void sendSingleMessage(U1CityShareBean bean) {
        // 1. 初始化微博的分享消息
		WeiboMessage weiboMessage = new WeiboMessage();
          // Here the image object is the whole message; no webpage card is built.
          weiboMessage.mediaObject = buildImageObject(bean);
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
			weiboShareApi.sendRequest(request);
	}

	
	//分享大小的设置
	private static final int THUMBNAIL_SIZE = 150;
	//下载的分享图片，也用作网页缩略图
	Bitmap shareBitmap = null;
	
	/**
	 * 
	 * @description 构建网页分享对象
	 * @return
	 */
		private WebpageObject buildWebpageObject(final U1CityShareBean bean,final Bitmap bitmap) {
			
			WebpageObject mediaObject = new WebpageObject();
			// A new GUID on each call identifies this card.
			mediaObject.identify = Utility.generateGUID();
			mediaObject.title = bean.getTitle(); 
			mediaObject.description = bean.getSummary();
			mediaObject.actionUrl = bean.getTargeturl(); 
			// The title doubles as the default post text.
			mediaObject.defaultText = bean.getTitle();
			if(bitmap!=null){
				mediaObject.setThumbImage(bitmap);
				// After this line shareBitmap holds a recycled bitmap until the next share resets it;
				// reading it before then acts on a freed bitmap.
				bitmap.recycle();
				}
		return mediaObject;
		}

	
	
	/**
	 * 将bitmap压缩为PNG字节数组
	 */
	private byte[] bitmapToBytes(final Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality value of 100. Compression must run
		// before any recycle, because a recycled bitmap cannot be compressed.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);  
		if (needRecycle) {
			bitmap.recycle();
			
			}
		// The bytes are already in the stream, so the recycle above does not affect them.
		byte[] result = output.toByteArray();
		try {
			output.close();
			} catch (Exception e) {
				e.printStackTrace();
				}
		return result;
	}

	/**
	 * Signals completion only; no success or failure detail is passed.
	 */
	public interface ICallBack{
		public void onComplete(); 
	}
	
}
