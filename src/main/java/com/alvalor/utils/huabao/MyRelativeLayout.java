/*
 * Stacks MyImageView children under a full-size MyFrameView. initViews places each child at its
 * frame region scaled by baseScale. It also links each child to the frame, to the other regions
 * and to this layout. exchangeBitmap swaps the image and zoom of two children, and showPopWindow
 * offers a local or album picture for one slot. When editing is off, dispatchTouchEvent blocks all
 * touches. setBaseScale must be called before initViews.
 */
package com.alvalor.utils.huabao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.HuabaoActivity;

import java.util.ArrayList;

/**
 * 将底图和选图组合到一起
 */

public class MyRelativeLayout extends RelativeLayout {
	private float baseScale;
	private MyFrameView mBackView;
	/**
	 * A child's list index equals the number it is given by setNO, and exchangeBitmap and
	 * showPopWindow look children up by that index.
	 */
	private ArrayList<MyImageView> mImageViews;
	private boolean isEditable=true;
	private PopupWindow popupWindow;
	private Context context;

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context; 
		
	}
	
	/**
	 * 
	 * @param scale  放大比例
	 */
	public void setBaseScale(float scale){
		baseScale=scale;
	}
	
	/**
	 * 
	 * @param frameView  底图
	 * @param mImageViews  选图
	 * 此处设置底图和选图的位置， positions数组长度与imageviews个数如果一致，则用数组设置位置，否则不设
	 */
	public void initViews(MyFrameView frameView,
			ArrayList<MyImageView> mImageViews) {
		this.mBackView = frameView;
		this.mImageViews = mImageViews;
		// Clears the old children first, because these views may already be attached from an
		// earlier call, and adding a view that still has a parent throws.
		this.removeAllViews();
		MyFrameView.Position[] positions=frameView.getAllPositions();
		// If the counts differ, no child is added at all and only the frame view is shown.
		if(positions.length==mImageViews.size()){
			for (int i = 0; i < mImageViews.size(); i++) {
				// A region with width 200 and left 40 at baseScale 1.5 gets width 300 and left
				// margin 60. The int casts truncate fractions.
				LayoutParams params=new LayoutParams((int) (positions[i].width*baseScale), (int) (positions[i].height*baseScale));
				params.setMargins((int)(positions[i].left*baseScale), (int)(positions[i].top*baseScale), 0, 0);
				// Collects every region except this child's own.
				ArrayList<MyFrameView.Position>others=new ArrayList<MyFrameView.Position>();
				for(int j=0;j<positions.length;j++){
					if(j!=i){
						others.add(positions[j]);
					}
				}
				mImageViews.get(i).setLayoutParams(params);
				mImageViews.get(i).setNO(i);
				mImageViews.get(i).setFrameView(frameView);
				mImageViews.get(i).setOtherPositions(others);
				mImageViews.get(i).setPosition(positions[i]);
				mImageViews.get(i).setFatherLayout(this);
				addView(mImageViews.get(i), params);
			}
		}
		
		LayoutParams params2=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Added last so it is drawn above the children, which puts its outlines and dragged bitmap
		// on top.
		addView(frameView, params2);
	
	}
	
	/**
	 * @param frameView
	 * @param mImageViews
	 * 按各个view已有的布局参数重新添加
	 */
	public void alterViews(MyFrameView frameView, ArrayList<MyImageView> mImageViews){
		this.mBackView = frameView;
		this.mImageViews = mImageViews;
		this.removeAllViews();

		for(MyImageView view:mImageViews){
			// Relies on each view already holding the params that initViews gave it.
			addView(view, view.getLayoutParams());
		}
		addView(frameView, frameView.getLayoutParams());
	}
	
	public void exchangeBitmap(int num1, int num2){
		// num1's bitmap and zoom are saved before they are overwritten, so the swap loses neither.
		Bitmap bitmap=mImageViews.get(num1).getBitmap();
		int zoom1=mImageViews.get(num1).getZoom();
		mImageViews.get(num1).resetImageBitmap(mImageViews.get(num2).getBitmap(), mImageViews.get(num2).getZoom());
		mImageViews.get(num2).resetImageBitmap(bitmap, zoom1);
		if(context instanceof HuabaoActivity){
			((HuabaoActivity)context).exchangePath(num1,num2);
		}
	}
	
	public void reSetTargetView(int num, String url){
		// BitmapFactory returns null for a file it cannot decode, and that null is then set on the
		// view.
		Bitmap bitmap=BitmapFactory.decodeFile(url);
		mImageViews.get(num).setImageBitmap(bitmap);
	}
	
	/**
	 * @param num   当前拖入目标图的编号
	 * @param centerX
	 * @param centerY
	 * 弹出选择图片方式的pop
	 */
	public void showPopWindow(final int num, int centerX, int centerY){
		Log.i("currentPicNum1", num+"");
		// Records the target slot in the activity before the user picks a source, so the chosen
		// photo goes to that slot.
		if(context instanceof HuabaoActivity){
			((HuabaoActivity)context).setCurrentNum(num);
		}
		View contentView = LayoutInflater.from(context).inflate(R.layout.huabao_popwindow, null);
		LinearLayout layout=(LinearLayout) contentView.findViewById(R.id.layout);
		ImageView localImage=(ImageView) contentView.findViewById(R.id.local_image);
		ImageView classImage=(ImageView) contentView.findViewById(R.id.class_image);
		localImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if(context instanceof HuabaoActivity){
					((HuabaoActivity)context).getPhotoFromLocal();
				}
			}
		});
		
		classImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if(context instanceof HuabaoActivity){
					((HuabaoActivity)context).getPhotoFromAlbum();
				}
			}
		});
		
		// The popup is built once and reused. It is focusable, and its interceptor returns false,
		// so touches reach the popup normally.
		if(popupWindow==null){
			
			popupWindow=new PopupWindow(contentView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
			popupWindow.setTouchable(true);
			popupWindow.setTouchInterceptor(new OnTouchListener() {
			
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_shape));
		}
		
		// With centerX 800 and baseScale 1, the offset is (800 - 480) / 2 = 160. The popup is also
		// lifted by half of centerY.
		int offset=(centerX-(int)(480*baseScale))/2;
		popupWindow.showAsDropDown(mImageViews.get(num),offset,-centerY/2);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
			// When not editable, nothing is dispatched, so neither the children nor the frame view
			// receive touches.
			return isEditable?super.dispatchTouchEvent(ev):false;
			
	}
	
	public void setIsEditable(boolean is){
		isEditable=is;
	}
	
	public boolean getIsEditable(){
		return isEditable;
	}
}
