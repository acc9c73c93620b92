/*
 * Shows toasts through a replaceable ViewAdapter: the static helpers get a ToastBuilder from the
 * current adapter, set text and icon, then call show or showRepeating. The builder turns the
 * adapter's View into a ToastController, or shows nothing when the View is null. The controller
 * keeps a LENGTH_LONG toast up by calling Toast.show again every checkInterval milliseconds until
 * its own duration passes. One controller is held as current: show replaces it at once, while
 * refresh waits for it to end. init must run first.
 */
package com.lanvitor.android.utils;

import android.annotation.TargetApi;
import android.app.Application;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * 轻量级统一Toast封装，只提供短时、自定义View、通过Handler延长显示时长等功能
 * 短时和短时有自定义图标
 * 长时和长时间有自定义图标
 */
public class Toaster {

	/**
	 * Stored by init; the getString calls and dpToPx dereference it, so using them before init
	 * throws NullPointerException.
	 */
	private static Application context;
	
	/**
	 * Builds a white TextView and may write a computed duration and a centered gravity back into
	 * the builder; build runs it before the ToastController reads those values, so the changes
	 * take effect.
	 */
	public static final ViewAdapter<ToastBuilder> defaultAdapter = new ViewAdapter<ToastBuilder>() {
		
		@Override
		public ToastBuilder newBuilder() {
			return new ToastBuilder(this);
		}
		
		@TargetApi(3)
		@Override
		public View createView(ToastBuilder builder) {

			CharSequence text = builder.getText();
			
			TextView toastView = null;
			// Nothing to show when the text is empty and no icon is set; build then returns null
			// and show does nothing.
			if (TextUtils.isEmpty(text) && builder.getIcon() == 0) {// 空数据不显示
				return null;
			} else {
				toastView = new TextView(context);
				toastView.setText(text);
				toastView.setTextColor(Color.WHITE);
				if(builder.getIcon() == 0){
					int padding = ToastBuilder.dpToPx(15);// px
					toastView.setPadding(padding, padding, padding, padding);
				}else{
					int padding = ToastBuilder.dpToPx(20);// px
					toastView.setPadding(padding, padding, padding, padding);	
					toastView.setCompoundDrawablePadding(ToastBuilder.dpToPx(15));
					toastView.setCompoundDrawablesWithIntrinsicBounds(0, builder.getIcon(), 0, 0);
				}
				// A background of 0 means none was set, so a fixed color parsed from a hex string
				// is used instead of a resource.
				if (builder.getBackground() == 0) {
					toastView.setBackgroundColor(Color.parseColor("#C3000000"));
				} else {
					toastView.setBackgroundResource(builder.getBackground());
				}
				// A positive duration set by the caller is kept; otherwise one is picked from the
				// text length and stored in the builder, so the controller's 2000 ms fallback is
				// never reached with this adapter.
				if (builder.getDuration() <= 0) { // 处理单次显示的时长
					// Reached with null text when an icon is set, in which case the length is
					// taken as 0. Thresholds: 60 chars gives 5000 ms, 30 gives 3500 ms, 10 gives 2000
					// ms.
					int length = text == null ? 0 : text.length();
					if (length > 50) {
						builder.setDuration(5000);
					} else if (length > 25) {
						builder.setDuration(3500);
					} else {
						builder.setDuration(2000);
					}
				}
				if(builder.getIcon() != 0){
					// Icon toasts are always centered with a zero y offset, overriding any gravity
					// set on the builder.
					builder.setGravity(Gravity.CENTER, 0);
				}
			}
			return toastView;
		}
	};
	
	/**
	 * VIEW-ADAPTER，如果需要自定义Toast View，请实现这个接口，并调用setAdapter进行设置
	 * @param <T> builder类型
	 */
	public static interface ViewAdapter<T extends ToastBuilder> {
		T newBuilder();
		/**
		 * 根据builder创建Toast的View，返回null时不显示
		 */
		View createView(T builder);
	}
	
	/**
	 * 注意，使用前必须调用一次！
	 * @param application
	 */
	public static void init(Application application){
		context = application;
	}
	
	private static ViewAdapter adapter = defaultAdapter;
	
	/**
	 * 注册view-adapter
	 */
	public static void setAdapter(ViewAdapter adapter){
		Toaster.adapter = adapter == null ? defaultAdapter : adapter;
	}
	
	/**
	 * The cast is unchecked: if the current adapter builds a different ToastBuilder subclass than
	 * the caller's T, a ClassCastException appears where the result is assigned.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends ToastBuilder> T make(CharSequence text){
		return (T)adapter.newBuilder().setText(text);
	}
	
	public static void showResource(int resId) {
		showShort(context.getString(resId));
	}
	
	/**
	 * The second argument is an icon resource, not a duration; a non-zero icon also centers the
	 * toast and enlarges its padding.
	 */
	public static void showResourceWithDuration(int resId, int icon) {
        showWithDuration(context.getString(resId), icon);
    }

	public static void showLongResource(int resId) {
		showLong(context.getString(resId));
	}
	
	public static void showLongResourceWithDuration(int resId, int icon) {
        showLongWithDuration(context.getString(resId), icon);
    }
	
	public static void showShort(CharSequence body) {
		adapter.newBuilder().setText(body).show();
	}
	
	public static void showWithDuration(CharSequence body, int icon) {
        adapter.newBuilder().setText(body).setIcon(icon).show();
    }
	
	/**
	 * 等待当前显示的Toast结束后再显示
	 */
	public static void showLong(CharSequence body) {
		// Only the start is deferred: the display time is still chosen from the text length, as
		// for showShort.
		adapter.newBuilder().setText(body).showRepeating();
	}
	
	public static void showLongWithDuration(CharSequence body, int icon) {
        adapter.newBuilder().setText(body).setIcon(icon).showRepeating();
    }

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * <p>覆盖系统Toast，增加一些功能
	 */
	public static final class ToastController {
		
		/**
		 * show方法重复调用的间隔（毫秒）
		 */
		public static int checkInterval = 335;
		
		/**
		 * Shared by every controller; show replaces it, and cancel leaves it pointing at the
		 * cancelled controller.
		 */
		private static ToastController current = null;
		
		private final int duration;
		private final ToastBuilder config;
		private long startTime;

		private Toast toast;

		/**
		 * 创建一个Toast，未设置时长时默认显示2秒
		 * @param view
		 * @param config
		 */
		public ToastController(View view, ToastBuilder config){
			Toast toast = new Toast(context);
			toast.setView(view);
			toast.setGravity(config.getGravity(), 0, config.getYOffset());
			// LENGTH_LONG is always requested; how long the toast actually stays up is controlled
			// by the repeated show calls in tick and by cancel.
			toast.setDuration(Toast.LENGTH_LONG);
			this.toast = toast;
			this.duration = config.getDuration() <= 0 ? 2000 : config.getDuration();
			this.config = config;
		}
		
		public ToastBuilder getConfig(){
			return config;
		}
		
		public Toast getToast(){
			return toast;
		}
		
		public boolean isShowing(){
			return toast != null && startTime > 0;
		}
		
		private static long now(){
			return SystemClock.uptimeMillis();
		}
		
		/**
		 * Example with duration 2000 and checkInterval 335: the toast is shown at 0, 335, 670,
		 * 1005, 1340 and 1675 ms after start; the tick at 2010 ms is past the duration and
		 * cancels.
		 */
		private void tick(){
			if(startTime == 0){
				startTime = now();
			}
			if(now() - startTime < duration){
				toast.show();
				mainHandler.postDelayed(showTask, checkInterval);
			}else{
				cancel();
			}
		}
		
		private final Runnable showTask = new Runnable() {
			
			@Override
			public void run() {
				tick();
			}
			
		};
		
		/**
		 * The previous controller is cancelled first so its pending ticks and refreshes are
		 * removed; the first tick then runs synchronously, before onShow is called.
		 */
		public void show(){
			if(current != null){
				current.cancel();
			}
			current = this;
			tick();
			if(config.callback != null){
				config.callback.onShow(this);
			}
		}
		
		private final Runnable updateTask = new Runnable() {
			
			@Override
			public void run() {
				refresh();
			}
			
		};
		
		/**
		 * 当前有Toast显示时，等其结束后再调用{@link #show()}
		 */
		public void refresh(){
			if(current == null){
				show();
			}else{
				// Remaining time of the current toast: started at 10000 with a 3500 ms duration
				// and now 12000 gives 1500, so this refresh runs again 1500 ms later.
				final long next = current.startTime + current.duration - now();
				if(next <= 0){
					current.cancel();
					show();
				}else{
					mainHandler.postDelayed(updateTask, next);
				}
			}
		}
		
		public void cancel(){
			// The isShowing check makes onCancel fire at most once per controller.
			if(isShowing()){
				toast.cancel();
				toast = null;
				mainHandler.removeCallbacks(showTask);
				mainHandler.removeCallbacks(updateTask);
				if(config.callback != null){
					config.callback.onCancel(this);
				}
			}
		}
		
	}
	
	/**
	 * Holds display settings that the adapter reads and may overwrite; every setter returns the
	 * builder for chaining.
	 */
	public static class ToastBuilder {

		public static int dpToPx(float dp) {
		    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
		}
		
		protected final ViewAdapter adapter;
		
        protected CharSequence text;
        protected int background = 0;
        protected int icon = 0;
        protected Map<String, Object> extras = null;
        protected int duration = 0; // 显示时长，毫秒
        protected int gravity = Gravity.BOTTOM;
        protected int yOffset = 200; // 像素
        protected ToastCallback callback;
        
        public ToastBuilder(ViewAdapter adapter){
        	this.adapter = adapter;
        }
        
        public ToastBuilder setText(CharSequence text) {
            this.text = text;
            return this;
        }
        
        public CharSequence getText(){
        	return text;
        }
		
        public ToastBuilder setBackground(int background) {
            this.background = background;
            return this;
        }
        
        public int getBackground(){
        	return background;
        }
        
        public ToastBuilder setIcon(int icon) {
            this.icon = icon;
            return this;
        }
        
        public int getIcon(){
        	return icon;
        }
		
		public ToastBuilder putExtra(String key, Object value){
			if (extras == null) {
				extras = new HashMap<String, Object>();
			}
			extras.put(key, value);
			return this;
		}
		
		public Object getExtra(String key){
			return extras == null ? null : extras.get(key);
		}
		
		/**
		 * 设置显示时长
		 */
		public ToastBuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }
        
        public int getDuration(){
        	return duration;
        }
		
		public ToastBuilder setGravity(int gravity, int yOffset) {
		    this.gravity = gravity;
		    this.yOffset = yOffset;
			return this;
		}
		
		
		public int getGravity(){
			return gravity;
		}
		
		public int getYOffset(){
			return yOffset;
		}
		
		public ToastBuilder setCallback(ToastCallback callback){
			this.callback = callback;
			return this;
		}
		
		public ToastCallback getCallback(){
			return callback;
		}
		
		public final ToastController build(){
			View view = adapter.createView(this);
			return view == null ? null : new ToastController(view, this);
		}
		
		public final void show(){
			ToastController controller = build();
			if(controller != null){
				controller.show();
			}
		}
		
		public final void showRepeating(){
			ToastController controller = build();
			if(controller != null){
				controller.refresh();
			}
		}
		
	}
	
	public static interface ToastCallback {
		void onShow(ToastController controller);
		void onCancel(ToastController controller);
	}
	
}
