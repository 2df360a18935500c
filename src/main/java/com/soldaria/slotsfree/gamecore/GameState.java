package com.soldaria.slotsfree.gamecore;

public class GameState{
	
	/**
	 * _linebet indexes this table, so it must stay 0 to 4. The default 4 gives a bet of 10, and 3
	 * lines then total 30.
	 */
	static int[] _linebetMas= { 1,2,3,5,10};
	
	public int currentCredits = 10000;
	public int currentNumberOfLines = 1;
	public int _linebet=4;
	
	boolean bottleBonus=false;
	
	/** currently applied current bet for a line. */
	public int getCurrentBet() {
		return _linebetMas[_linebet];
	}
	
	void setCurrentBet(int linebet) {
		this._linebet = linebet;
	}
	
	/** the total bet for current number of lines. */
	public int getTotalBet(){
		return getCurrentBet()*currentNumberOfLines;
	}
}
