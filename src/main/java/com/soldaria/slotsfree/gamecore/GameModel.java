/*
 * Holds the slot game's tables as public, raw-typed maps and lists with no logic of its own.
 * FreeSpin reads element 2 of freeGame as a list of Integer symbol ids.
 */
package com.soldaria.slotsfree.gamecore;

import java.util.ArrayList;
import java.util.HashMap;

public class GameModel {
	
	public HashMap<Integer, ArrayList> specialSymbols = new HashMap<Integer, ArrayList>();
	public HashMap<Integer, ArrayList> wheelsElements = new  HashMap<Integer, ArrayList>();
	public HashMap<Integer, ArrayList> wheelsProbability = new  HashMap<Integer, ArrayList>();

	public HashMap paytable = new HashMap();
	public HashMap<Integer, ArrayList> freeWheelsElements = new HashMap<Integer, ArrayList>();
	public HashMap<Integer, ArrayList> freeWheelsProbability = new HashMap<Integer, ArrayList>();
	public ArrayList freeGame = new ArrayList();
	
	public int scatterId;
}
