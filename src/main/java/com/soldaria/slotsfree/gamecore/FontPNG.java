/*
 * Loads bitmap fonts for FontView. A text descriptor in the Fonts assets gives the size, line
 * height, atlas file name and per-glyph metrics, and the atlas image is decoded from the same
 * folder. parseFont caches one loaded font per file name and colour and copies its table, line
 * height, size and bitmap into the requesting view, so views with the same font and colour share
 * one bitmap and table. A coloured variant is made by tinting a fresh white load.
 */
package com.soldaria.slotsfree.gamecore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;

class FontPNG {
	static final boolean isDebug = false;
	static String TAG = "FontView";
	String fileName;
	/**
	 * Glyph metrics indexed by character code. FontView reads columns 0 to 6 as atlas x, atlas y,
	 * width, height, x offset, y offset and advance.
	 */
	int infoFont[][] = new int[256][10];
	int RGB;
	Bitmap fontMap;
	int size;
	int lineHeight;
	static Hashtable fontLoaded = new Hashtable();
	
	public static void  getInstance(FontView fv,String fontFile) {
			parseFont( fv, fontFile,0xffffff);
		}
	public static void  getInstance(FontView fv,String fontFile, int RGB) {
			parseFont( fv, fontFile,RGB);
	}
/**
 * Returns a copy in which every pixel with a non-zero colour takes RGB but keeps its own alpha;
 * pure black pixels are copied unchanged. For example, 0x80FFFFFF with RGB 0xFF0000 becomes
 * 0x80FF0000.
 */
Bitmap setColor(Bitmap fontMap, int RGB){
	Bitmap btm =  Bitmap.createBitmap(fontMap.getWidth(), fontMap.getHeight(), Bitmap.Config.ARGB_8888);
	for(int x=0; x<fontMap.getWidth(); x++){
		for(int y=0; y<fontMap.getHeight(); y++){
			int pix = fontMap.getPixel(x, y);
			int rgb = 0xFFFFFF & pix;
			if(rgb>0){
				// keep the alpha, replace the colour
				pix =(0xFF000000 & pix) | RGB;
			}
			btm.setPixel(x, y, pix);
		}
	}
	return btm;
}
	
static void  parseFont(FontView fv,String fontFile, int RGB) {
		// The cache key is the file name followed by the colour in decimal, so white gives the
		// file name plus "16777215".
		FontPNG fRastr =  (FontPNG)fontLoaded.get(fontFile+(RGB));
		if(fRastr == null){
			// alt load
			if(RGB !=0xffffff){
				fRastr = new FontPNG();
				fRastr._parseFont(fv,fontFile);
				fontLoaded.put(fontFile+(RGB), fRastr);
			}
			if(fRastr!=null){
				FontPNG _fRastr = new FontPNG();
				_fRastr.infoFont = fRastr.infoFont;
				_fRastr.lineHeight = fRastr.lineHeight;
				_fRastr.size = fRastr.size;
				_fRastr.fontMap = _fRastr.setColor(fRastr.fontMap,RGB);
				fRastr = _fRastr;
			}else{ // white
				fRastr = new FontPNG();
				fRastr._parseFont(fv,fontFile);
			}
		
			fontLoaded.put(fontFile+(RGB), fRastr);
			
		}
		//assign
		fv.infoFont = fRastr.infoFont;
		fv.lineHeight = fRastr.lineHeight;
		fv.size = fRastr.size;
		fv.fontMap = fRastr.fontMap;
	}
	
void _parseFont(FontView fv,String fontFile) {
		try{
		InputStream fis = 
		fv.context.getAssets().open("Fonts/"+fontFile);
		InputStreamReader fin = new InputStreamReader(fis);
		BufferedReader bin = new BufferedReader(fin);
			String line;
			StringTokenizer st;
			int countLine = 0; 
			while((line = bin.readLine())!=null) {
				st = new StringTokenizer(line," ");
				if(countLine==0)
					getInfoFont(st);
				if(countLine==1)
					getCommon(st);
				if(countLine==2)
					getPage(st);
				if(countLine==3)
					getChars(st);
				if(countLine>3)
					getChar(st);
				countLine++;
			}
			bin.close();
			if(fileName!=null)
				loadFontMap(fv,fileName);
		}catch(Exception  ex){
			Log.e("Font","Exception",ex);
		}
	}
	
	void getPage(StringTokenizer st){
		while(st.hasMoreTokens()){
			String tx = st.nextToken();
			if(tx.startsWith("file")){
				int io=tx.indexOf("=");
				// Strips the '="' and the closing quote, so file="x.png" yields x.png.
				fileName = tx.substring(io+2,tx.length()-1);
			}
		}
	}
	void getChars(StringTokenizer st){
		while(st.hasMoreTokens()){
			String tx = st.nextToken();
			if(tx.startsWith("count")){
			}
		}
	}
	void getChar(StringTokenizer st){
		// skip the leading tag
		st.nextToken();
		// The token after the tag is the character code; the next nine values fill that code's row
		// in order.
		int num = getParam(st.nextToken());
		
		for(int i=0; i<9; i++){
			infoFont[num][i] = getParam(st.nextToken());
		}
		
	}
	
	int getParam(String str){
		int io = str.indexOf("=");
		// Returns the integer after '=', or 0 when there is none, so "size=32" gives 32.
		return io!=-1?Integer.parseInt(str.substring(io+1)):0;
		
	}
	void getInfoFont(StringTokenizer st){
		while(st.hasMoreTokens()){
			String tx = st.nextToken();
			if(tx.startsWith("size")){
				size = getParam(tx);
			}
		}
	}
	void getCommon(StringTokenizer st){
		while(st.hasMoreTokens()){
			String tx = st.nextToken();
			if(tx.startsWith("lineHeight")){
			
				lineHeight = getParam(tx);
			}
		}
	}
	
	void loadFontMap(FontView fv,String fileName) throws Exception {
		InputStream fis = fv.context.getAssets().open("Fonts/"+fileName);
		fontMap =			 
			 BitmapFactory.decodeStream(fis);
		fis.close();
	}

	
	
	
}
