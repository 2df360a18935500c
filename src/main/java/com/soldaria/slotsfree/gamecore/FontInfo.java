/*
 * Keeps a static list of label specs (name, font file, position and colour) and later turns them
 * into FontView objects on a SlotView. add must be called before init, because init walks only the
 * entries already in fonts. A name matching one of the known labels fills the matching SlotView
 * field; other names create nothing, and a repeated name overwrites the earlier view.
 */
package com.soldaria.slotsfree.gamecore;

import java.util.Vector;

public class FontInfo {
	String name;String font;int x; int y; int rgb;
	
	public static void add(String txt,String font,int x, int y, int color){
		fonts.add(new FontInfo(txt, font, x, y, color));
	}
	FontInfo(String txt,String font,int x, int y, int color){
		this.name = txt;
		this.font = font;
		this.x = x;
		this.y = y;
		this.rgb = color;
	}
	void createView(SlotView sv){
		if(this.name.equals("credits")){
			sv.creditsFV = new FontView(sv.context,this.font,this.x,this.y,this.rgb);
		}
		if(this.name.equals("lines")){
			sv.linesFV = new FontView(sv.context,this.font,this.x,this.y,this.rgb);
		}
		if(this.name.equals("lineBet")){
			sv.lineBetFV = new FontView(sv.context,this.font,this.x,this.y,this.rgb);
		}
		if(this.name.equals("total")){
			sv.totalFV = new FontView(sv.context,this.font,this.x,this.y,this.rgb);
		}
		if(this.name.equals("alert")){
			sv.alertText = new FontView(sv.context,this.font,this.x,this.y,this.rgb);
		}
	}
	static Vector fonts = new  Vector();
	
	public static void init(SlotView sv){
		for(int i=0; i<fonts.size(); i++ ){
			((FontInfo)fonts.elementAt(i)).createView(sv);
		}
	}

	
}
