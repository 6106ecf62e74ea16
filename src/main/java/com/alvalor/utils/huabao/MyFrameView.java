/*
 * Overlay view for the editable picture. It draws its base image, then outlines regions and a
 * translucent dragged bitmap on top. Regions are stored unscaled and multiplied by baseScale at
 * draw time, so setBaseScale must come before any drawing. MyRelativeLayout reads the regions to
 * place its MyImageView children. cancelPicture hands the held bitmap back to a MyImageView and
 * clears the drag state.
 */
package com.alvalor.utils.huabao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * 底图，负责绘制各个可操作区域的边框以及拖动中的图片
 */

public class MyFrameView extends ImageView{
	private Position[] positions;  //各个可操作区域的位置信息
	private Paint paint;
	/**
	 * -1 means no single region is highlighted; any other value indexes positions.
	 */
	private int shouldDrawRect = -1;
	private int currentPressed = -1;  //点击后确定将要拖入图片的目标框
	private float baseScale;   //缩放比
	private Bitmap currentBitmap;  //当前需要绘制的bitmap
	private Matrix matrix;
	/**
	 * True while the setFirst thread runs, which makes onDraw outline every region.
	 */
	private boolean isFirst=false;
	private int childNumbers;  //子画面个数
	/**
	 * paint is created in both constructors: onDraw and setFirst draw with it.
	 */
	public MyFrameView(Context context) {
		super(context);
		paint = new Paint();
		paint.setColor(Color.argb(255, 254, 55, 119));
		paint.setStrokeWidth(5);
		paint.setStyle(Paint.Style.STROKE);
		// Only this constructor sets FIT_XY; the XML constructor keeps the scale type from
		// attributes.
		setScaleType(ScaleType.FIT_XY);
	}
	public MyFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setColor(Color.argb(255, 254, 55, 119));
		paint.setStrokeWidth(5);
		paint.setStyle(Paint.Style.STROKE);
	}


	public void setImageBitmap(Bitmap bitmap, int child, Position[] positions) {

		this.setImageBitmap(bitmap);
		childNumbers=child;
		this.positions=positions;
	}
	
	public void setPositions(Position[] positions){
		this.positions=positions;
	}
	
	public Position getTargetPosition(int i){
		return positions[i];
	}
	
	public Position[] getAllPositions(){
		return positions;
	}
	
	public void setBaseScale(float scale){
		baseScale=scale;
	}
	
	/**
	 * Fades all region outlines in and then out over about a second. Alpha is 255 - |500 - i| / 2
	 * in 50 ms steps: i = 50 gives 30, i = 500 gives 255 and i = 1000 gives 5. postInvalidate is
	 * used because this runs off the UI thread.
	 */
	public void setFirst(){
		new Thread(){
			public void run() {
				int i=0;
				while(i<500*2){
					try {
						isFirst=true;
						
						i+=50;
						sleep(50);
						paint.setAlpha(255-Math.abs(500-i)/2);
						Log.i("alpha", ""+(255-Math.abs(500-i)/2));
						postInvalidate();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				paint.setAlpha(255);
				isFirst=false;
			};
		}.start();
		
	}

	public static class Position implements Serializable{
		public float left, top, width,height;
		
		public Position(){}

		public Position(float left, float top, float width, float height) {
			this.top=top;
			this.left=left;
			this.width=width;
			this.height=height;
		}
		
		public Position changeByScale(float scale){
			return new Position(left*scale, top*scale, width*scale, height*scale);
		}
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(isFirst){
			for(int i=0;i<positions.length;i++){
				// The right edge is (left + width) * baseScale, and the bottom edge is (top +
				// height) * baseScale.
				canvas.drawRect(positions[i].left*baseScale, positions[i].top*baseScale, positions[i].left*baseScale+positions[i].width*baseScale, positions[i].top*baseScale+positions[i].height*baseScale, paint);
			}
		}
		if(shouldDrawRect!=-1){  //代表要绘制此框
			canvas.drawRect(positions[shouldDrawRect].left*baseScale, positions[shouldDrawRect].top*baseScale, positions[shouldDrawRect].left*baseScale+positions[shouldDrawRect].width*baseScale, positions[shouldDrawRect].top*baseScale+positions[shouldDrawRect].height*baseScale, paint);
		}
		if(currentBitmap!=null){  //画图片
			// The dragged bitmap is drawn at alpha 150, and alpha is restored so the outlines stay
			// opaque.
			paint.setAlpha(150);
			canvas.drawBitmap(currentBitmap, matrix, paint);
			paint.setAlpha(255);
		}
		
	}
	
	
	public void drawRect(int number){   //每次只能绘制一个框
		shouldDrawRect=number;
		invalidate();
	}
	
	public void removeRect(){
		shouldDrawRect=-1;
		invalidate();
	}
	
	/**
	 * Only the first bitmap and matrix are kept until cancelPicture clears them. Later calls only
	 * move the highlight and redraw.
	 */
	public void drawPicture(Bitmap bitmap, int num, Matrix matrix){
		shouldDrawRect=num;
		if(currentBitmap == null){
			currentBitmap=bitmap;
		}
		if(this.matrix == null){
			this.matrix=matrix;
		}
		invalidate();
	}
	
	public void cancelPicture(MyImageView child){
		child.setBitmap(currentBitmap);  //将原图还给它
		currentBitmap=null;
		matrix=null;
		invalidate();
	}
	
	public int getPressed(){
		return currentPressed;
	}
	
	public void setPressed(int num){
		currentPressed=num;
	}
	
	public void justInvalidate(){
		invalidate();
	}
	

}
