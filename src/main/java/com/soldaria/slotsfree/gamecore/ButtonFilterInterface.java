/*
 * Contract with one method, getStatusOfGame, which reports a game's status as a boolean.
 */
package com.soldaria.slotsfree.gamecore;

public interface ButtonFilterInterface {

	boolean getStatusOfGame ();
}
