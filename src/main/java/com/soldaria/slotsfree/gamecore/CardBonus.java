/*
 * Runs a red-or-black double-or-nothing gamble on the slot win held in
 * SlotView._SlotView.totalWin. onCreate lays out the background, two win labels (current and
 * doubled), red, black and collect buttons, a face-down card with a face-up card view inset inside
 * it, and four history thumbnails, with positions read from the "CardBonus/prop" properties. A red
 * or black press runs flip, which animates the card and draws a random one, then either doubles
 * totalWin or ends the game with a loss. Credits are settled once, by exit on collect or on
 * destroy, or directly on a loss. The history thumbnails live in static fields, so they carry over
 * between instances until clearCardHistory resets them.
 */
package com.soldaria.slotsfree.gamecore;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.util.VProperties;

import java.util.ArrayList;
import java.util.Random;

public class CardBonus extends Activity {
	FrameLayout fl;
	ResourceLoader res;
	VProperties prop;

	/**
	 * False until the first draw; after that mainCard2 shows a face, so the next flip must turn it
	 * back first.
	 */
	boolean isCardFlip;

	// button red flip = 0; black = 1
	int tButton;
	/**
	 * Win at entry, kept as the stake so settlement can compare it with the final totalWin.
	 */
	int currentWin;
	/**
	 * Set once credits are settled, either on a loss or by exit, so exit never settles twice.
	 */
	boolean endGame;

	/**
	 * List for the drawn card: index 0 is its image name and index 1 its colour code, compared
	 * with tButton.
	 */
	ArrayList typeCard;

	ImageView mainCard;
	/**
	 * Face-up card view, drawn over mainCard and rotated separately from it.
	 */
	ImageView mainCard2;

	/**
	 * Thumbnail size in pixels, used both for the history views and for scaling their bitmaps.
	 */
	int wSmall = 30;
	int hSmall = 40;

	Bitmap bmCard;
	/**
	 * Static, so history survives the activity being recreated; curSmall counts filled slots, from
	 * 0 to 4.
	 */
	static Bitmap[] smallBmp = new Bitmap[4];
	static int curSmall = 0;

	ImageView[] miniCards = new ImageView[4];

	GameButton collect;
	GameButton button_red;
	GameButton button_black;

	TextView textWin;
	TextView textWinDouble;

	Random rnd = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		fl = new FrameLayout(this);

		res = SlotView._SlotView.res;

		prop = res.getProperties("CardBonus/prop");
		fl.setLayoutParams(new FrameLayout.LayoutParams(prop
				.getInt("screenW"), prop.getInt("screenH")));

		ImageView ib = new ImageView(this);

		Bitmap bitmap = res.getResFDCardBonus(this, 0);
		ib.setImageBitmap(bitmap);
		FrameLayout.LayoutParams pib1 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		pib1.gravity = Gravity.BOTTOM | Gravity.LEFT;
		pib1.setMargins(0, 0, 0, 0);
		ib.setLayoutParams(pib1);
		this.fl.addView(ib);

		// Both labels start from the entry win; the doubled label shows what a correct guess would
		// pay.
		currentWin = SlotView._SlotView.totalWin;
		int textColor = prop.getColor("textColor");
		FrameLayout fltextWin = new FrameLayout(this);
		FrameLayout.LayoutParams plabelBonus = new FrameLayout.LayoutParams(
				prop.getInt("textW"), FrameLayout.LayoutParams.WRAP_CONTENT);
		plabelBonus.gravity = Gravity.TOP | Gravity.LEFT;
		plabelBonus.setMargins(prop.getInt("textX"), prop.getInt("textY"), 0, 0);
		fltextWin.setLayoutParams(plabelBonus);

		textWin = new TextView(this);
		textWin.setPadding(0, 0, 0, 0);
		textWin.setText("" + currentWin);
		textWin.setTextColor(textColor);

		FrameLayout.LayoutParams ptextWin = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		textWin.setGravity(Gravity.CENTER);
		textWin.setLayoutParams(ptextWin);
		fltextWin.addView(textWin);
		this.fl.addView(fltextWin);

		// double
		FrameLayout fltextWinDouble = new FrameLayout(this);
		FrameLayout.LayoutParams ptextWinDouble = new FrameLayout.LayoutParams(
				prop.getInt("textW"), FrameLayout.LayoutParams.WRAP_CONTENT);
		ptextWinDouble.gravity = Gravity.TOP | Gravity.LEFT;
		ptextWinDouble.setMargins(prop.getInt("textX2"),
				prop.getInt("textY"), 0, 0);
		fltextWinDouble.setLayoutParams(ptextWinDouble);

		textWinDouble = new TextView(this);
		textWinDouble.setPadding(0, 0, 0, 0);
		textWinDouble.setText("" + currentWin * 2);
		textWinDouble.setTextColor(textColor);

		FrameLayout.LayoutParams plabelBonus1 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		textWinDouble.setGravity(Gravity.CENTER);
		textWinDouble.setLayoutParams(plabelBonus1);
		fltextWinDouble.addView(textWinDouble);
		this.fl.addView(fltextWinDouble);

		setText(currentWin);

		bitmap = res.getResFDCardBonus(this, 8);
		button_red = new GameButton(this, bitmap, res
				.getResFDCardBonus(this, 9));
		button_red.setPadding(0, 0, 0, 0);

		FrameLayout.LayoutParams pibs2 = new FrameLayout.LayoutParams(bitmap
				.getWidth(), bitmap.getHeight());
		pibs2.gravity = Gravity.TOP | Gravity.LEFT;
		pibs2.setMargins(prop.getInt("btRedX"), prop.getInt("btRedY"), 0, 0);
		button_red.setLayoutParams(pibs2);

		button_red.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The colour code a drawn card must match to win; read later in the reveal
				// callback.
				tButton = 0;
				flip();
			}

		});
		this.fl.addView(button_red);

		bitmap = res.getResFDCardBonus(this, 3);
		button_black = new GameButton(this, bitmap, res.getResFDCardBonus(this,
				4));
		button_black.setPadding(0, 0, 0, 0);

		FrameLayout.LayoutParams pibs2x = new FrameLayout.LayoutParams(bitmap
				.getWidth(), bitmap.getHeight());
		pibs2x.gravity = Gravity.TOP | Gravity.LEFT;
		pibs2x.setMargins(prop.getInt("btBlackX"), prop.getInt("btBlackY"), 0,
				0);
		button_black.setLayoutParams(pibs2x);

		button_black.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				tButton = 1;
				flip();
			}

		});
		this.fl.addView(button_black);

		mainCard = new ImageView(this);
		bitmap = res.getResFDCardBonus(this, 5);
		mainCard.setImageBitmap(bitmap);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bitmap
				.getWidth(), bitmap.getHeight());
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.setMargins(prop.getInt("mainCardX"), prop.getInt("mainCardY"),
				0, 0);
		mainCard.setLayoutParams(params);

		fl.addView(mainCard);

		mainCard2 = new ImageView(this);

		// 12 pixels smaller and offset by 6, so the face card sits centred inside the back card's
		// frame with a 6-pixel border on each side.
		params = new FrameLayout.LayoutParams(bitmap.getWidth() - 12, bitmap
				.getHeight() - 12);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.setMargins(prop.getInt("mainCardX") + 6,
				prop.getInt("mainCardY") + 6, 0, 0);
		mainCard2.setLayoutParams(params);

		fl.addView(mainCard2);

		// ---mini cards
		miniCards[0] = miniCard(prop.getInt("miniCardsX1"), prop
				.getInt("miniCardsY"), wSmall, hSmall);
		miniCards[1] = miniCard(prop.getInt("miniCardsX2"), prop
				.getInt("miniCardsY"), wSmall, hSmall);
		miniCards[2] = miniCard(prop.getInt("miniCardsX3"), prop
				.getInt("miniCardsY"), wSmall, hSmall);
		miniCards[3] = miniCard(prop.getInt("miniCardsX4"), prop
				.getInt("miniCardsY"), wSmall, hSmall);

		bitmap = res.getResFDCardBonus(this, 6);
		collect = new GameButton(this, bitmap, res.getResFDCardBonus(this, 7));
		collect.setPadding(0, 0, 0, 0);

		FrameLayout.LayoutParams pibs2xs = new FrameLayout.LayoutParams(bitmap
				.getWidth(), bitmap.getHeight());
		pibs2xs.gravity = Gravity.TOP | Gravity.LEFT;
		pibs2xs
				.setMargins(prop.getInt("collectX"), prop.getInt("collectY"), 0,
						0);
		collect.setLayoutParams(pibs2xs);

		collect.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// exit settles credits before finish, so the later onDestroy call finds endGame
				// set and only refreshes the alert text.
				exit();
				finish();
			}

		});
		fl.addView(collect);
		setContentView(fl);

		// Runs after the thumbnail views exist, since it writes into miniCards.
		loadHistoryCards();
	}

	/**
	 * Adds the net gain to credits: with a stake of 50 doubled twice to 200, credits rise by 150.
	 * After a loss, endGame is already true and the loss has already been charged, so only the
	 * alert runs.
	 */
	void exit() {
		if (!endGame) {
			// increase or decrease current credits
			SlotView._SlotView.gamestate.currentCredits += SlotView._SlotView.totalWin
					- currentWin;
			// Collect settles before finish(), so onDestroy must not settle again.
			endGame = true;
		}
		// Runs every time, even when already settled; after a loss totalWin is 0, so it reports 0.
		SlotView._SlotView.setAlertText(String.format(
				"Total win %d credits", SlotView._SlotView.totalWin));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Covers leaving the screen without pressing collect, so a pending win is still paid.
		exit();
	}

	/**
	 * Replaces the static array instead of clearing it, so the next instance starts with no
	 * thumbnails.
	 */
	public static void clearCardHistory() {
		CardBonus.curSmall = 0;
		CardBonus.smallBmp = new Bitmap[4];
	}

	/**
	 * Shows at most four thumbnails: the smaller of curSmall and the array length, so curSmall 2
	 * restores slots 0 and 1.
	 */
	void loadHistoryCards() {
		int size = CardBonus.smallBmp.length;
		if (CardBonus.curSmall < size) {
			size = CardBonus.curSmall;
		}
		for (int i = 0; i < size; i++) {
			setSmallImage(i, CardBonus.smallBmp[i]);
		}
	}

	/**
	 * Keeps both labels in step: value 40 shows 40 and 80.
	 */
	void setText(final int value) {
		textWin.setText("" + value);
		textWinDouble.setText("" + value * 2);
	}

	/**
	 * Each thumbnail starts with a scaled image of one fixed card but with alpha 0, so it stays
	 * invisible until setSmallImage gives it a drawn card. A failed load is printed and the view
	 * is still added, just empty.
	 */
	ImageView miniCard(final int x, final int y, final int w, final int h) {
		ImageView miniCard = new ImageView(this);
		try {
			Bitmap bitmap = Bitmap
					.createScaledBitmap(
							SlotView._SlotView.res
									.getBitmap("CardBonus/big_cards/"
											+ Cards.getName(2).get(0) + ".png"),
							w, h, false);
			miniCard.setAlpha(0);
			miniCard.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.setMargins(x, y, 0, 0);
		miniCard.setLayoutParams(params);
		fl.addView(miniCard);
		return miniCard;
	}

	/**
	 * Stores the scaled copy in the static history as well as showing it, so loadHistoryCards can
	 * restore it later; alpha 255 makes the slot visible.
	 */
	void setSmallImage(final int pos, final Bitmap bitmap) {
		try {
			CardBonus.smallBmp[pos] = Bitmap.createScaledBitmap(bitmap,
					wSmall, hSmall, false);
			miniCards[pos].setImageBitmap(CardBonus.smallBmp[pos]);
			miniCards[pos].setAlpha(255);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void setSmall() {
	}

	/**
	 * Locks all three buttons for the length of the animation; the reveal callback unlocks them
	 * again. A face-up card is turned back first, and a face-down one is drawn at once.
	 */
	void flip() {
		button_red.isLocked = true;
		button_black.isLocked = true;
		collect.isLocked = true;
		if (isCardFlip) {
			backFlip();
		} else {
			_flip();
		}
	}

	/**
	 * Two-stage flip: mainCard rotates 0 to -90 degrees over 200 ms, then the card is drawn and
	 * mainCard2 rotates 90 to 0 degrees. setFillAfter keeps each view in its end pose between
	 * stages.
	 */
	void _flip() {
		isCardFlip = true;

		int width = mainCard.getWidth();
		int height = mainCard.getHeight();

		Rotate3dAnimation rotateAnim = new Rotate3dAnimation(0, -90, width / 2,
				height / 2, 0.0f, false);
		rotateAnim.setDuration(200);
		rotateAnim.setFillAfter(true);

		rotateAnim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationEnd(Animation animation) {
				try {
					// Picks an index in the range 0 to Cards.length - 1 and loads the large image
					// for that card; an exception here is printed and skips the reveal.
					typeCard = Cards.getName(Math.abs(rnd.nextInt())
							% Cards.length);
					String nameCard = (String) typeCard.get(0);
					bmCard = SlotView._SlotView.res.getBitmap("CardBonus/big_cards/" + nameCard + ".png");
					int width = mainCard2.getWidth();
					int height = mainCard2.getHeight();

					Rotate3dAnimation rotateAnim = new Rotate3dAnimation(90, 0,
							width / 2, height / 2, 0.0f, false);
					rotateAnim.setDuration(200);
					rotateAnim.setFillAfter(true);

					rotateAnim
							.setAnimationListener(new Animation.AnimationListener() {
								public void onAnimationEnd(Animation animation) {
									//add minicard img 
									if(curSmall==4){
										// With all four slots full, the history scrolls left by
										// one and the new card goes into the last slot, so only
										// the latest four draws show.
										for (int i=0; i<3; i++){
											smallBmp[i]=smallBmp[i+1];
											miniCards[i].setImageBitmap(smallBmp[i]);
										}
										setSmallImage(3, bmCard);
									}else{
										setSmallImage(curSmall, bmCard);
										curSmall++;
									}	
									// A correct colour doubles the win and frees only red and
									// black for another try; for example totalWin 25 becomes 50,
									// and the labels show 50 and 100.
									int nTest=(Integer)typeCard.get(1);
									if(nTest==tButton){
										SlotView._SlotView.totalWin=SlotView._SlotView.totalWin*2;
										setText(SlotView._SlotView.totalWin);
										button_red.isLocked=false;
										button_black.isLocked=false;
									}
									else{
										// On a loss the collect button takes the lose images, and
										// the stake is charged at once, so exit later leaves
										// credits alone.
										endGame=true;
										//Lose
										collect.setBitmap(res.getResFDCardBonus(CardBonus.this, 1), res.getResFDCardBonus(CardBonus.this, 2));
										collect.invalidate();
										// With a stake of 50, credits drop by 50 and totalWin goes
										// to 0.
										SlotView._SlotView.gamestate.currentCredits -= currentWin;
										SlotView._SlotView.totalWin = 0;
										setText(0);
									}
									// Collect is unlocked after both outcomes, so the player can
									// always leave once the card is shown.
									collect.isLocked=false;
									fl.invalidate();
								}

								public void onAnimationRepeat(Animation animation) {
								}

								public void onAnimationStart(Animation animation) {
									// The image is set as the rotation starts, so the face is
									// already there when the card becomes visible edge-on.
									mainCard2.setImageBitmap(bmCard);
								}
							});
					mainCard2.startAnimation(rotateAnim);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}

		});
		mainCard.startAnimation(rotateAnim);
	}

	/**
	 * Reverses the reveal: mainCard2 turns 0 to -90 degrees, then mainCard turns back 90 to 0
	 * degrees.
	 */
	void backFlip() {
		int width = mainCard2.getWidth();
		int height = mainCard2.getHeight();

		Rotate3dAnimation rotateAnim = new Rotate3dAnimation(0, -90, width / 2,
				height / 2, 0.0f, false);
		rotateAnim.setDuration(200);
		rotateAnim.setFillAfter(true);

		rotateAnim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationEnd(Animation animation) {
				try {

					int width = mainCard.getWidth();
					int height = mainCard.getHeight();

					Rotate3dAnimation rotateAnim = new Rotate3dAnimation(90, 0,
							width / 2, height / 2, 0.0f, false);
					rotateAnim.setDuration(200);
					rotateAnim.setFillAfter(true);

					rotateAnim
							.setAnimationListener(new Animation.AnimationListener() {
								public void onAnimationEnd(Animation animation) {
								}

								public void onAnimationRepeat(Animation animation) {
								}

								public void onAnimationStart(Animation animation) {
									// Starts the next draw as the back card begins to return,
									// which chains straight into a new reveal.
									_flip();
								}
							});
					mainCard.startAnimation(rotateAnim);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}

		});
		mainCard2.startAnimation(rotateAnim);
	}

}
