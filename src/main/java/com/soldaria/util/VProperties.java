/*
 * Extends Properties with typed getters that parse stored string values into ints, floats, colors
 * and integer lists. A missing key or a malformed number surfaces as an exception from the parse
 * or tokenizer calls.
 */
package com.soldaria.util;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

public class VProperties extends Properties {

    public VProperties() {
        super();
    }

    public int getInt(String property){
        Log.i("getProperty", "getInt "+property+":"+getProperty(property));
        return Integer.parseInt(getProperty(property));
    }
    public float getFloat(String property){
        Log.i("getProperty", "getFloat "+property+":"+getProperty(property));
        return Float.parseFloat(getProperty(property));
    }
    public int getColor(String property){
        // Expects comma-separated red, green and blue values, e.g. "255,128,0" gives
        // Color.rgb(255, 128, 0); extra tokens are ignored and fewer than three throw
        // NoSuchElementException.
        StringTokenizer st = new StringTokenizer(getProperty(property),",");
        int r = Integer.parseInt((String)st.nextElement());
        int g = Integer.parseInt((String)st.nextElement());
        int b = Integer.parseInt((String)st.nextElement());
        return Color.rgb(r, g, b);
    }

    /**
     * Returns a raw list of Integer, e.g. "1,2,3" gives [1, 2, 3]; tokens are not trimmed, so a
     * space after a comma makes parseInt throw.
     */
    public ArrayList getInts(String property){
        ArrayList aInt = new ArrayList();
        StringTokenizer st = new StringTokenizer(getProperty(property),",");
        while( st.hasMoreElements() )        	
                aInt.add(Integer.parseInt((String)st.nextElement()));
        return aInt;
    }

}
