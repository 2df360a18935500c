/*
 * Reads a game-definition XML document with a pull parser and loads it into the SlotView and its
 * game model. parse finds the game element and hands the parser to body, which passes each
 * top-level section to a reader. Each reader consumes events up to that section's closing tag, so
 * a reader must only be called while the parser sits on its section's start tag. Results go into
 * maps and lists on sv (wheel strips, weights, paytable, special symbols, free-game settings,
 * symbol names, layout values) and into Sound and FontInfo. Attributes are found by name suffix,
 * by exact name or by fixed position, depending on the reader. Numbers written as ';'-separated
 * text become lists through the tokenizer helpers at the end.
 */
package com.soldaria.slotsfree.gamecore;

import android.util.Log;

import com.soldaria.slotsfree.SlotsMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.xmlpull.v1.XmlPullParser;

/**
 * Keeps no parse state of its own besides the two references, and every reader writes straight
 * into sv. A second parse therefore replaces map entries with the same keys and appends to lists
 * such as freeGame and allSymbols.
 */
public class Datareader {
    /**
     * Every use matches this with endsWith, so any attribute whose name ends in "id" (for example
     * "wheelId") is taken as the id.
     */
    static final String ID_ATTRIBUTE = "id";
    static final String TYPE_ATTRIBUTE = "type";
    static final String BONUS_ATTRIBUTE = "bonus";
    static final String BONUS_TYPE_ATTRIBUTE = "bonusType";
    static final String WILD_ATTRIBUTE = "wild";
    static final String EXPANDABLE_ATTRIBUTE = "expandable";
    static final String DOES_NOT_EXPAND_ATTRIBUTE = "doesNotExpand";
    static final String DOES_NOT_WILD_ATTRIBUTE = "doesNotWild";
    static final String WILDS_ONCE_ATTRIBUTE = "wildsOnce";
    static final String EXPANDABLE_WIDTH_ATTRIBUTE = "expandableWidth";
    /**
     * The XML attribute is named oneCountScreen, but readSpecialSymbols stores its flag in the
     * wildCountOnScreen slot of the special-symbol list.
     */
    static final String WILD_COUNT_ON_SCREEN = "oneCountScreen";
    static final String WILD_MODE_ATTRIBUTE = "wildMode";
    static final String WILD_BONUS_ATTRIBUTE = "wildBonus";
    static final String NUMBER_ATTRIBUTE = "number";
    static final String EXTRA_BONUS_ATTRIBUTE = "extraBonus";
    static final String FREE_GAMES_COUNT_ATTRIBUTE = "freeGamesCount";
    static final String FREE_GAMES_BONUS_ATTRIBUTE = "freeGameBonus";
    /**
     * Same string as EXPANDABLE_ATTRIBUTE; the two are told apart only by the element they are
     * read on, freeGame versus specialSymbol.
     */
    static final String EXPANDABLE_BONUS_ATTRIBUTE = "expandable";
    static final String ALL_SYMBOLS_ATTRIBUTE = "allSymbols";

    SlotsMain slotsMain;
    /**
     * Receives everything parsed: game id, line count, gameModel tables, wheel position and
     * symbols, resize factor, ads position, and button and line-button positions.
     */
    SlotView sv;

    public Datareader(SlotsMain slotsMain, SlotView sv) {
        this.slotsMain = slotsMain;
        this.sv = sv;
    }

    void init() {
    }

    /**
     * Skips events until a start tag named game, reads its id and numberOfLines, then passes the
     * parser to body, which reads the rest of the document.
     */
    public void parse(XmlPullParser xml) throws Exception {
        while (xml.next() != XmlPullParser.END_DOCUMENT) {
            switch (xml.getEventType()) {
                case XmlPullParser.START_TAG:
                    if (xml.getName().equals(Field.game.name())) {
                        for (int i = 0; i < xml.getAttributeCount(); i++) {
                            if (xml.getAttributeName(i).endsWith(ID_ATTRIBUTE)) {
                                sv.gameId = xml.getAttributeValue(i);
                            }
                            if (xml.getAttributeName(i).endsWith("numberOfLines")) {
                                // Integer.parseInt is used directly here, so a non-numeric line
                                // count throws out of parse instead of becoming 0 as it would
                                // through getInteger; "10" gives setLinesNumber(10).
                                sv.setLinesNumber(Integer.parseInt(xml.getAttributeValue(i)));
                            }
                        }
                        body(xml);
                    }
                    break;
            }
        }
    }

    /**
     * Sends each recognised section start tag to its reader. Each reader consumes events up to its
     * own closing tag, so nested tags such as wheel or symbol never reach this switch. Sections
     * may appear in any order, unknown tags are skipped, and the loop runs to the end of the
     * document.
     */
    void body(XmlPullParser xml) throws Exception {
        while (xml.next() != XmlPullParser.END_DOCUMENT) {
            switch (xml.getEventType()) {
                case XmlPullParser.START_TAG:
                    if (xml.getName().equals(Field.wheels.name())) {
                        readWheels(xml);
                    }
                    if (xml.getName().equals(Field.freeGame.name())) {
                        readFreeWheels(xml);
                    }
                    if (xml.getName().equals(Field.symbols.name())) {
                        readSymbols(xml);
                    }
                    if (xml.getName().equals(Field.specialSymbols.name())) {
                        readSpecialSymbols(xml);
                    }
                    if (xml.getName().equals(Field.paytable.name())) {
                        readPaytable(xml);
                    }
                    if (xml.getName().equals(Field.graphics.name())) {
                        readGraphics(xml);
                    }
                    break;
            }
        }
    }

    /**
     * Fills gameModel.wheelsElements with integer symbol strips and gameModel.wheelsProbability
     * with per-position weights, both keyed by the integer id, until the closing wheels tag. A
     * repeated id replaces the earlier list.
     */
    void readWheels(XmlPullParser xml) throws Exception {
        while (!(xml.next() == XmlPullParser.END_TAG && xml.getName().equals(Field.wheels.name()))) {
            switch (xml.getEventType()) {
                case XmlPullParser.START_TAG:
                    if ("wheel".equals(xml.getName())) {
                        ArrayList wheel = new ArrayList();
                        int i;
                        for (i = 0; i < xml.getAttributeCount(); i++) {
                            if (xml.getAttributeName(i).endsWith(ID_ATTRIBUTE)) {
                                int id = getInteger(xml, i);
                                // Moves onto the element's text, such as "1;4;2;7". The parser is
                                // no longer on a start tag, so getAttributeCount returns -1 and
                                // the attribute loop ends after this id.
                                xml.next();
                                String ss = xml.getText();
                                stringToArrayList(wheel, ss, ";");
                                sv.gameModel.wheelsElements.put(id, wheel);
                            }
                        }
                    }
                    if ("wheelProbability".equals(xml.getName())) {
                        ArrayList wheel;
                        int i;
                        for (i = 0; i < xml.getAttributeCount(); i++) {
                            if (xml.getAttributeName(i).endsWith(ID_ATTRIBUTE)) {
                                int id = getInteger(xml, i);
                                xml.next();
                                String ss = xml.getText();
                                // Unlike the strips, a bad number here becomes 0.0 instead of
                                // throwing, so the weight list keeps one entry per token.
                                wheel = stringToDouble(ss, ";");
                                sv.gameModel.wheelsProbability.put(id, wheel);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Reads free-game settings from the freeGame start tag by attribute position. It then reads
     * free-game strips and weights into freeWheelsElements and freeWheelsProbability, keyed by id,
     * until the closing freeGame tag.
     */
    void readFreeWheels(XmlPullParser xml) throws Exception {
        int cAtr = xml.getAttributeCount();
        String s;
        s = xml.getAttributeName(0);
        // Names must sit at fixed positions, freeGamesCount first and freeGameBonus second. A name
        // at the wrong position is not stored, and the values after it then land one slot earlier
        // in freeGame.
        if (s.equals(FREE_GAMES_COUNT_ATTRIBUTE)) {
            sv.gameModel.freeGame.add(getInteger(xml, 0));
        }
        s = xml.getAttributeName(1);
        if (s.equals(FREE_GAMES_BONUS_ATTRIBUTE)) {
            sv.gameModel.freeGame.add(getInteger(xml, 1));
        }
        // Example: freeGamesCount="10" freeGameBonus="2" expandable="3;5" appends 10, 2 and the
        // list [3, 5] to freeGame, which is added to and not cleared.
        if (cAtr > 2) {
            s = xml.getAttributeName(2);
            if (s.equals(EXPANDABLE_BONUS_ATTRIBUTE)) {
                sv.gameModel.freeGame.add(stringToArrayList(xml.getAttributeValue(2), ";"));
            }
        }
        while (!(xml.next() == XmlPullParser.END_TAG && xml.getName().equals(Field.freeGame.name()))) {
            switch (xml.getEventType()) {
                case XmlPullParser.START_TAG:
                    if ("freeWheel".equals(xml.getName())) {
                        ArrayList freeWheel = new ArrayList();
                        int i;
                        for (i = 0; i < xml.getAttributeCount(); i++) {
                            if (xml.getAttributeName(i).endsWith(ID_ATTRIBUTE)) {
                                int id = getInteger(xml, i);
                                // As in readWheels, the strip is the element's text content,
                                // reached by stepping past the start tag.
                                xml.next();
                                String ss = xml.getText();
                                stringToArrayList(freeWheel, ss, ";");
                                sv.gameModel.freeWheelsElements.put(id, freeWheel);
                            }
                        }
                    }
                    if ("freeWheelProbability".equals(xml.getName())) {
                        ArrayList wheel;
                        int i;
                        for (i = 0; i < xml.getAttributeCount(); i++) {
                            if (xml.getAttributeName(i).endsWith(ID_ATTRIBUTE)) {
                                int id = getInteger(xml, i);
                                xml.next();
                                String ss = xml.getText();
                                wheel = stringToDouble(ss, ";");
                                sv.gameModel.freeWheelsProbability.put(id, wheel);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Builds a three-level table. gameModel.paytable is keyed by the integer first attribute, then
     * by the second attribute's string, then by the integer fourth attribute, and each entry holds
     * a list of bonus values. Attributes are read only by position, in the order id, type,
     * bonusType, number, bonus, extraBonus, the same order as the Win constants.
     */
    void readPaytable(XmlPullParser xml) throws Exception {
        while (!(xml.next() == XmlPullParser.END_TAG && xml.getName().equals(Field.paytable.name()))) {
            switch (xml.getEventType()) {
                case XmlPullParser.START_TAG:
                    if ("win".equals(xml.getName())) {
                        ArrayList winLine;
                        HashMap paytable;
                        // An existing inner map is reused, so win rows with the same first two
                        // keys share one payType map.
                        paytable = (HashMap) sv.gameModel.paytable.get(getInteger(xml, 0));
                        if (paytable == null) {
                            paytable = new HashMap<String, HashMap<Integer, Object>>();
                            sv.gameModel.paytable.put(getInteger(xml, 0), paytable);
                        }
                        HashMap<Integer, Object> payType = (HashMap<Integer, Object>) paytable.get(xml.getAttributeValue(1));
                        if (payType == null) {
                            payType = new HashMap<Integer, Object>();
                            paytable.put(xml.getAttributeValue(1), payType);
                        }
                        winLine = new ArrayList();
                        String s;
                        // Example: <win id="3" type="line" bonusType="x" number="5" bonus="100"/>
                        // stores ["x", 100] at paytable[3]["line"][5]. If the name at position 2,
                        // 4 or 5 does not match, that value is left out and the values after it
                        // move up in the list.
                        s=xml.getAttributeName(2);
                        if (s.equals(BONUS_TYPE_ATTRIBUTE)) {
                            winLine.add(xml.getAttributeValue(2));
                        }
                        s=xml.getAttributeName(4);
                        if (s.equals(BONUS_ATTRIBUTE)) {
                            winLine.add(getInteger(xml, 4));
                        }
                        if (xml.getAttributeCount() > 5) {
                            s=xml.getAttributeName(5);
                            if (s.equals(EXTRA_BONUS_ATTRIBUTE)) {
                                winLine.add(xml.getAttributeValue(5));
                            }
                        }
                        // A second row with the same number under the same keys replaces the
                        // earlier list.
                        payType.put(getInteger(xml, 3), winLine);
                    }
                    break;
            }
        }
    }

    /**
     * Reads wheel position, resize factor, the allSymbols list and the ads position from the
     * symbols start tag by exact attribute name. It then reads the scatter id and per-id symbol
     * file names from the child elements until the closing symbols tag.
     */
    void readSymbols(XmlPullParser xml) throws Exception {
        int i;
        for (i = 0; i < xml.getAttributeCount(); i++) {
            Log.w("XML readSymbols", "atr xml name:" + xml.getAttributeName(i));
            if (xml.getAttributeName(i).equals("x"))
                sv.wheel.x = getInteger(xml, i);
            if (xml.getAttributeName(i).equals("y"))
                sv.wheel.y = getInteger(xml, i);
            if (xml.getAttributeName(i).equals("s")) {
                sv.res.resize = getInteger(xml, i);
                Log.w("XML readSymbols", "resize:" + sv.res.resize);
            }
            if (xml.getAttributeName(i).equals(ALL_SYMBOLS_ATTRIBUTE)) {
                // Tokens are appended to the existing allSymbols list. nameFile gets a new empty
                // table only when this attribute is present; otherwise names stored earlier are
                // kept and added to.
                ArrayList allSymbols = sv.wheel.allSymbols;
                String ss = xml.getAttributeValue(i);
                stringToArrayList(allSymbols, ss, ";");
                sv.wheel.nameFile = new Hashtable<Integer, String>();
            }
            if (xml.getAttributeName(i).equals("ads"))
                sv.adsPos = getInteger(xml, i);
        }
        while (!(xml.next() == XmlPullParser.END_TAG && xml.getName().equals(Field.symbols.name()))) {
            switch (xml.getEventType()) {
                case XmlPullParser.START_TAG:
                    if ("scatter".equals(xml.getName())) {
                        // Takes the first attribute whatever its name, and a non-number gives 0.
                        sv.wheel.scatterID = getInteger(xml, 0);
                    }
                    if ("symbol".equals(xml.getName())) {
                        for (i = 0; i < xml.getAttributeCount(); i++) {
                            if (xml.getAttributeName(i).endsWith(ID_ATTRIBUTE)) {
                                int id = getInteger(xml, i);
                                xml.next();
                                String symbol = xml.getText();
                                // The symbol text is stored as it is under the id, and a later
                                // symbol with the same id replaces it.
                                sv.wheel.nameFile.put(id, symbol);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * For each specialSymbol element, collects flags and id lists into a list with fixed positions
     * and stores it in gameModel.specialSymbols under the id. If there is no id attribute, the
     * list is stored under 0.
     */
    void readSpecialSymbols(XmlPullParser xml) throws Exception {
        while (!(xml.next() == XmlPullParser.END_TAG && xml.getName().equals(Field.specialSymbols.name()))) {
            switch (xml.getEventType()) {
                case XmlPullParser.START_TAG:
                    if ("specialSymbol".equals(xml.getName())) {
                        int id = 0;
                        int wild = 0;
                        int expandAble = 0;
                        int wildBonus = 0;
                        ArrayList doesNotExpand = new ArrayList();
                        ArrayList doesNotWild = new ArrayList();
                        ArrayList wildsOnce = new ArrayList();
                        int expandableWidth = 0;
                        int wildCountOnScreen = 0;
                        int oneCountScreen = 0;
                        int wildMode = 0;
                        ArrayList specialsymbol = new ArrayList();
                        for (int i = 0; i < xml.getAttributeCount(); i++) {
                            if (xml.getAttributeName(i).endsWith(ID_ATTRIBUTE)) {
                                id = getInteger(xml, i);
                            }
                            // A boolean flag becomes 1 only for the exact text "true"; "TRUE", "1"
                            // or a missing attribute leave it at 0.
                            if (xml.getAttributeName(i).equals(WILD_ATTRIBUTE) && "true".equals(xml.getAttributeValue(i))) {
                                wild = 1;
                            }
                            if (xml.getAttributeName(i).equals(EXPANDABLE_ATTRIBUTE) && "true".equals(xml.getAttributeValue(i))) {
                                expandAble = 1;
                            }
                            if (xml.getAttributeName(i).equals(WILD_BONUS_ATTRIBUTE)) {
                                wildBonus = getInteger(xml, i);
                            }
                            if (xml.getAttributeName(i).equals(DOES_NOT_EXPAND_ATTRIBUTE)) {
                                // Id lists take ';'-separated integers, so "2;7" gives [2, 7]. A
                                // token that is not an integer throws and aborts the whole parse.
                                stringToArrayList(doesNotExpand, xml.getAttributeValue(i), ";");
                            }
                            if (xml.getAttributeName(i).equals(DOES_NOT_WILD_ATTRIBUTE)) {
                                stringToArrayList(doesNotWild, xml.getAttributeValue(i), ";");
                            }
                            if (xml.getAttributeName(i).equals(WILDS_ONCE_ATTRIBUTE)) {
                                stringToArrayList(wildsOnce, xml.getAttributeValue(i), ";");
                            }
                            if (xml.getAttributeName(i).equals(EXPANDABLE_WIDTH_ATTRIBUTE) && "true".equals(xml.getAttributeValue(i))) {
                                expandableWidth = 1;
                            }
                            if (xml.getAttributeName(i).equals(WILD_COUNT_ON_SCREEN) && "true".equals(xml.getAttributeValue(i))) {
                                wildCountOnScreen = 1;
                            }
                            if (xml.getAttributeName(i).equals(WILD_MODE_ATTRIBUTE)) {
                                wildMode = getInteger(xml, i);
                            }
                        }
                        // positional layout read by the game model
                        specialsymbol.add(wild);
                        specialsymbol.add(expandAble);
                        specialsymbol.add(wildBonus);
                        specialsymbol.add(doesNotExpand);
                        specialsymbol.add(doesNotWild);
                        specialsymbol.add(wildsOnce);
                        specialsymbol.add(expandableWidth);
                        specialsymbol.add(oneCountScreen);
                        specialsymbol.add(wildCountOnScreen);
                        specialsymbol.add(wildMode);
                        // Indices: 0 wild, 1 expandable, 2 wildBonus, 3 to 5 the doesNotExpand,
                        // doesNotWild and wildsOnce lists, 6 expandableWidth, 8 the flag read from
                        // the oneCountScreen attribute, 9 wildMode. A repeated id replaces the
                        // earlier list.
                        sv.gameModel.specialSymbols.put(id, specialsymbol);
                    }
                    break;
            }
        }
    }

    /**
     * Sends each graphics subsection to its reader, and each reader stops at its own closing tag.
     */
    void readGraphics(XmlPullParser xml) throws Exception {
        while (!(xml.next() == XmlPullParser.END_TAG && xml.getName().equals(Field.graphics.name()))) {
            switch (xml.getEventType()) {
                case XmlPullParser.START_TAG:
                    if (xml.getName().equals(ElementGr.sounds.name())) {
                        readSound(xml);
                    }
                    if (xml.getName().equals(ElementGr.buttons.name())) {
                        readButtons(xml);
                    }
                    if (xml.getName().equals(ElementGr.lineButtons.name())) {
                        readLineButtons(xml);
                    }
                    if (xml.getName().equals(ElementGr.labels.name())) {
                        readLabels(xml);
                    }
                    break;
            }
        }
    }

    /**
     * Calls Sound.clean() before reading, then sets the file name on the Sound value whose name
     * equals each sound element's id.
     */
    void readSound(XmlPullParser xml) throws Exception {
        Sound.clean();
        Sound so = null;
        while (!(xml.next() == XmlPullParser.END_TAG && xml.getName().equals(ElementGr.sounds.name()))) {
            switch (xml.getEventType()) {
                case XmlPullParser.START_TAG:
                    if ("sound".equals(xml.getName())) {
                        String id = "";
                        String filename = "";
                        for (int i = 0; i < xml.getAttributeCount(); i++) {
                            if (xml.getAttributeName(i).endsWith(ID_ATTRIBUTE)) {
                                id = xml.getAttributeValue(i);
                            }
                            if (xml.getAttributeName(i).endsWith("soundFile")) {
                                filename = xml.getAttributeValue(i);
                            }
                        }
                        try {
                            so = Sound.valueOf(id);
                            so.name = filename;
                        } catch (IllegalArgumentException eal) {
                            // An id that names no Sound value is logged and skipped, so the
                            // remaining sounds still load.
                            Log.w("XML readSound", "no id:" + id,eal);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Reads each lineButton's id and position and registers it with sv. When an x2 or y2 attribute
     * is present, the overload taking two coordinate pairs is used.
     */
    void readLineButtons(XmlPullParser xml) throws Exception {
        while (!(xml.next() == XmlPullParser.END_TAG && xml.getName().equals(ElementGr.lineButtons.name()))) {
            switch (xml.getEventType()) {
                case XmlPullParser.START_TAG:
                    if (xml.getName().equals("lineButton")) {
                        boolean isTwoButton = false;
                        int id = 0;
                        int x = 0;
                        int y = 0;
                        int x2 = 0;
                        int y2 = 0;
                        for (int i = 0; i < xml.getAttributeCount(); i++) {
                            if (xml.getAttributeName(i).endsWith(ID_ATTRIBUTE)) {
                                id = getInteger(xml, i);
                            }
                            // Matching by suffix works here because "x2" ends in "2" and not "x",
                            // so x2 never overwrites x, and the same holds for y and y2. Example:
                            // id="3" x="10" y="40" x2="300" gives setLineButton(3, 10, 40, 300,
                            // 0).
                            if (xml.getAttributeName(i).endsWith("x")) {
                                x = getInteger(xml, i);
                            }
                            if (xml.getAttributeName(i).endsWith("y")) {
                                y = getInteger(xml, i);
                            }
                            if (xml.getAttributeName(i).endsWith("x2")) {
                                x2 = getInteger(xml, i);
                                isTwoButton = true;
                            }
                            if (xml.getAttributeName(i).endsWith("y2")) {
                                y2 = getInteger(xml, i);
                                isTwoButton = true;
                            }
                        }
                        if (isTwoButton) {
                            sv.setLineButton(id, x, y, x2, y2);
                        } else sv.setLineButton(id, x, y);
                    }
                    break;
            }
        }
    }

    /**
     * Reads each button's id as its name, along with x, y and center, and passes them to
     * sv.setButtonParam. Missing values stay 0 or empty.
     */
    void readButtons(XmlPullParser xml) throws Exception {
        while (!(xml.next() == XmlPullParser.END_TAG && xml.getName().equals(ElementGr.buttons.name()))) {
            switch (xml.getEventType()) {
                case XmlPullParser.START_TAG:
                    if ("button".equals(xml.getName())) {
                        getAttributes(xml);
                        String name = "";
                        int x = 0;
                        int y = 0;
                        int c = 0;
                        for (int i = 0; i < xml.getAttributeCount(); i++) {
                            if (xml.getAttributeName(i).endsWith(ID_ATTRIBUTE)) {
                                name = xml.getAttributeValue(i);
                            }
                            if (xml.getAttributeName(i).endsWith("x")) {
                                // Integer.parseInt is called directly, so a non-numeric x, y or
                                // center throws out of parse, unlike getInteger.
                                x = Integer.parseInt(xml.getAttributeValue(i));
                            }
                            if (xml.getAttributeName(i).endsWith("y")) {
                                y = Integer.parseInt(xml.getAttributeValue(i));
                            }
                            if (xml.getAttributeName(i).endsWith("center")) {
                                c = Integer.parseInt(xml.getAttributeValue(i));
                            }
                        }
                        sv.setButtonParam(name, x, y, c);
                    }
                    break;
            }
        }
    }

    /**
     * Reads each label's id, font, position and colour channels and registers them through
     * FontInfo.add.
     */
    void readLabels(XmlPullParser xml) throws Exception {
        while (!(xml.next() == XmlPullParser.END_TAG && xml.getName().equals(ElementGr.labels.name()))) {
            switch (xml.getEventType()) {
                case XmlPullParser.START_TAG:
                    if ("label".equals(xml.getName())) {
                        getAttributes(xml);
                        String name = "";
                        String font = "";
                        int rgb = 0;
                        int x = 0, y = 0;
                        for (int i = 0; i < xml.getAttributeCount(); i++) {
                            if (xml.getAttributeName(i).endsWith(ID_ATTRIBUTE)) {
                                name = xml.getAttributeValue(i);
                            }
                            if (xml.getAttributeName(i).endsWith("font")) {
                                font = xml.getAttributeValue(i);
                            }
                            if (xml.getAttributeName(i).endsWith("x")) {
                                x = Integer.parseInt(xml.getAttributeValue(i));
                            }
                            if (xml.getAttributeName(i).endsWith("y")) {
                                y = Integer.parseInt(xml.getAttributeValue(i));
                            }
                            if (xml.getAttributeName(i).endsWith("red")) {
                                // Each channel is masked to 0-255 and shifted into place. Red 255,
                                // green 128 and blue 0 give 0xFF8000; a value of 300 would be
                                // masked to 44, and a missing channel adds 0.
                                rgb |= (Integer.parseInt(xml.getAttributeValue(i)) & 255) << 16;
                            }
                            if (xml.getAttributeName(i).endsWith("green")) {
                                rgb |= (Integer.parseInt(xml.getAttributeValue(i)) & 255) << 8;
                            }
                            if (xml.getAttributeName(i).endsWith("blue")) {
                                rgb |= (Integer.parseInt(xml.getAttributeValue(i)) & 255);
                            }
                        }
                        FontInfo.add(name, font, x, y, rgb);
                    }
                    break;
            }
        }
    }

    void getAttributes(XmlPullParser xml) {
        String atr[] = new String[xml.getAttributeCount()];
        int i;
        for (i = 0; i < xml.getAttributeCount(); i++) {
        }
    }

    // returns 0 when the attribute is not a number
    int getInteger(XmlPullParser xml, int i) throws Exception {
        int tmp = 0;
        try {
            // Empty text or a decimal such as "3.5" also lands in the catch and gives 0, so
            // callers cannot tell a real 0 from a bad value.
            tmp = Integer.parseInt(xml.getAttributeValue(i));
        } catch (NumberFormatException eal) {
        }
        return tmp;
    }


    /**
     * Returns a new list filled by the two-argument form, so "3;1;4" gives [3, 1, 4].
     */
    ArrayList stringToArrayList(String srt, String token) {
        ArrayList tokInt = new ArrayList();
        stringToArrayList(tokInt, srt, token);
        return tokInt;
    }

    /**
     * Appends Integer values to tokInt without clearing it. StringTokenizer skips empty tokens, so
     * "3;;4" gives [3, 4]. A token that is not an integer throws NumberFormatException to the
     * caller.
     */
    void stringToArrayList(ArrayList tokInt, String srt, String token) {
        StringTokenizer st = new StringTokenizer(srt, token);
        while (st.hasMoreElements()) {
            tokInt.add(Integer.parseInt(st.nextToken()));
        }
    }

    /**
     * Parses the same way into an int array whose size comes from countTokens first, so "5;6"
     * gives {5, 6} and a string without tokens gives an empty array.
     */
    int[] stringToInt(String srt, String token) {
        int len = 0;
        int val = 0;
        int tloop = 0;

        StringTokenizer st = new StringTokenizer(srt, token);
        len = st.countTokens();
        int[] tokInt = new int[len];
        while (st.hasMoreElements()) {
            val = Integer.parseInt(st.nextToken());
            tokInt[tloop] = val;
            tloop++;
        }
        return tokInt;
    }

    /**
     * Parses doubles and puts 0.0 in place of unparsable tokens so positions stay aligned:
     * "0.5;abc;0.25" gives [0.5, 0.0, 0.25]. Adding at index tloop is the same as appending,
     * because the list starts empty and each pass adds exactly one entry.
     */
    ArrayList<Double> stringToDouble(String srt, String token) {
        ArrayList<Double> tokDouble;

        double val = 0;
        tokDouble = new ArrayList<Double>();
        int tloop = 0;

        StringTokenizer st = new StringTokenizer(srt, token);
        while (st.hasMoreElements()) {
            try {
                val = Double.parseDouble(st.nextToken());
                tokDouble.add(tloop, val);
            } catch (NumberFormatException eal) {
                tokDouble.add(tloop, 0.0);
            }
            tloop++;
        }
        return tokDouble;
    }

    /**
     * Constant names are compared with tag names through name(), so renaming a constant changes
     * the XML tag the readers expect.
     */
    enum Field {
        game,
        wheels,
        freeGame,
        symbols,
        specialSymbols,
        paytable,
        graphics;
    }

    /**
     * Tag names of the graphics subsections, matched through name() in readGraphics and in each
     * subsection reader's end condition.
     */
    enum ElementGr {    // Graphics
        sounds,
        buttons,
        lineButtons,
        labels;
    }

    /**
     * Each constant carries a mutable val. Enum constants are single shared instances, so these
     * values act as global state for every user until reset clears them.
     */
    enum Win {
        id,
        type,
        bonusType,
        number,
        bonus,
        extraBonus;

        public static void reset() {
            for (Win p : values())
                p.val = "";
        }

        /**
         * Stores the value of attribute i in the constant whose name matches the attribute name
         * exactly. Any other name prints "> none" to standard output and changes nothing.
         */
        public static void fill(XmlPullParser xml, int i) throws Exception {
            try {
                Win win = valueOf(xml.getAttributeName(i));
                win.val = xml.getAttributeValue(i);
            } catch (IllegalArgumentException e) {
                System.out.println("> none");
            }
        }

        /**
         * Joins only non-empty values; after id=3 and number=5 are filled, it returns "id:3|
         * number:5| ".
         */
        public static String print() {
            StringBuffer sb = new StringBuffer();
            for (Win p : values())
                if (p.val.length() > 0)
                    sb.append(p + ":" + p.val + "| ");
            return sb.toString();
        }

        String val = "";
    }
}
