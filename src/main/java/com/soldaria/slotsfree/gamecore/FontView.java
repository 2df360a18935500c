/*
 * Draws a string with a bitmap font loaded by FontPNG, copying each glyph from the atlas bitmap.
 * By default the text is first rendered into a cached bitmap, lineHeight tall and getTextLength
 * wide, and that bitmap is drawn centred on (x, y). setText drops the cache, so the next draw
 * rebuilds it. The constructors load the font before anything reads lineHeight or infoFont.
 */
package com.soldaria.slotsfree.gamecore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class FontView extends View{
	static final boolean isDebug = false;
	int infoFont[][];
	Bitmap fontMap;
	int x,y;
	int lineHeight;
	int size;
	String text = ""; 
	Context context;
	boolean isCache = true;
	boolean isCenter = true;
	Bitmap bmpCache;
	void setCache(boolean flag){
		this.isCache = flag;
	}
	
	
	public FontView(Context context, String fontFile) {
		super(context);
		this.context = context;
		FontPNG.getInstance(this, fontFile);
	}

	public FontView(Context context, String fontFile,int x, int y, int color) {
		super(context);
		this.context = context;
		FontPNG.getInstance(this, fontFile,color);
		setPos(x, y);
		// Runs after the font load, so lineHeight is already set; the width is a fixed 100.
		setMeasuredDimension(100,lineHeight);
	}

	 @Override
	    protected void onDraw(Canvas canvas) {
	        super.onDraw(canvas);
	        Paint p = new Paint();
	        p.setColor(0xFFFF0000);
	        drawText(canvas,p);
	    }
	 void drawText(Canvas canvas,Paint p){	
	 	if(text.length()>0){
	 		if(isCache && bmpCache==null){
	 			bmpCache = Bitmap.createBitmap(getTextLength(), lineHeight	, Bitmap.Config.ARGB_8888);
			 	Canvas can = new Canvas(bmpCache);
			 	_drawText( can,p, 0, 0);
	 		}
	 		if(isCache && bmpCache!=null){
	 			if(isCenter){
	 				// Centring subtracts half the cache size, so a 60x20 cache at (100, 50) is
	 				// drawn from (70, 40).
	 				canvas.drawBitmap(bmpCache, x-(bmpCache.getWidth()>>1),y-(bmpCache.getHeight()>>1), p);
	 			}else{
	 				canvas.drawBitmap(bmpCache, x,y, p);	 
	 		}
	 					 			
			}else{
				 // Without the cache, (x, y) is the pen origin, not the centre.
				 _drawText( canvas,p,x, y);
			}
			
		}
	}
	 @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	    }
	    
	    @Override
	    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	        super.onSizeChanged(w, h, oldw, oldh);
	    }

	 void _drawText(Canvas canvas,Paint p,int x, int y) {
		 Rect src = new Rect(0,0,15,15);
		 Rect dst = new Rect(0,0,15,15);
		 int dx = x;
		 int dy = y;
		 for(int i=0; i<text.length(); i++){
			 int point = text.codePointAt(i);
			 // Codes of 256 and above have no table row; they are skipped, draw nothing and do not
			 // move the pen.
			 if(point<256){

			 src.left = infoFont[point][0];
			 src.top = infoFont[point][1];
			 
			 src.right = src.left+infoFont[point][2];
			 src.bottom = src.top+infoFont[point][3];
			 
			 // Each glyph is placed at the pen plus its offsets, then the pen moves by the
			 // advance; with the pen at 10, an x offset of 2 and a width of 8, dst spans 12 to 20.
			 dst.left = infoFont[point][4]+dx;
			 dst.top = infoFont[point][5]+dy;
			
			 dst.right = infoFont[point][2]+dx+infoFont[point][4];
			 dst.bottom = infoFont[point][3]+dy+infoFont[point][5];
			 
			 dx+=infoFont[point][6];
			 
			 canvas.drawBitmap(fontMap, src, dst,p);
			 
			 }
		 }
	}
	 int getTextLength(){
		int lenX = 0; 
		if(text.length()>0){
	         int i=0;
		 	// Sums the advances of all characters but the last, then adds the last one's width, so
		 	// "12" measures the advance of '1' plus the width of '2'.
		 	for(; i<text.length()-1; i++){
			 int point = text.codePointAt(i);
			 if(point<256){
			 lenX+=infoFont[point][6];
		    }
		  }
	     lenX+=infoFont[text.codePointAt(i)][2];
		}
		return lenX;
	}
	
public void setPos(int x, int y){
  this.x = x;
  this.y =  y;
}
public void setText(String text,int x,int y) {
	setPos( x,  y);
	setText(text);
}
public void setText(String text) {

		bmpCache = null;
		this.text = text;

		invalidate();
	}
}
