package com.soldaria.slotsfree.gamecore;

import java.util.ArrayList;

/**
 * The deck drawn in the card bonus: 13 ranks of hearts and diamonds (red, colour 0), then of clubs
 * and spades (black, colour 1). Card i's picture is CardBonus/big_cards/<name>.png.
 */
public class Cards {
	static final String[] RANKS = { "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A" };
	static final String[] SUITS = { "hearts", "diamonds", "clubs", "spades" };

	static int length = RANKS.length * SUITS.length;

	/**
	 * Returns [file name, colour] of card i, 0 <= i < length; colour matches CardBonus's buttons, 0
	 * red and 1 black.
	 */
	static ArrayList getName(int i) {
		ArrayList card = new ArrayList();
		int suit = i / RANKS.length;
		card.add(RANKS[i % RANKS.length] + "_" + SUITS[suit]);
		card.add(suit < 2 ? 0 : 1);
		return card;
	}
}
