/*
 * Keeps one shared set of View objects, one per card: 13 for each of the types A, T, L and Y and 2
 * for jokers. These views are looked up from a Card by its type and value.
 */
package yair.tawil.yanivgame;

import GamePackage.Card;

import android.view.View;

public class CardView {

    View[] aleViews;
    View[] tiltanViews;
    View[] levViews;
    View[] yahlomViews;
    View[] jokerViews;

    /**
     * The views are built with MainActivity.activity as context, so that field must be set before
     * the first getInstance or restartInstance. restartInstance swaps in new views, so any view
     * handed out earlier is no longer the one returned.
     */
    static CardView Instance = null;

    public static void restartInstance()
    {
        Instance = new CardView();
    }

    public static CardView getInstance() {
        if (Instance == null) {
            Instance = new CardView();

        }
        return Instance;
    }

    public CardView() {

        initAll();
    }

    public void initAll() {
        aleViews = new View[13];
        tiltanViews = new View[13];
        levViews = new View[13];
        yahlomViews = new View[13];
        jokerViews = new View[2];

        for (int i = 0; i < aleViews.length; ++i) {

            aleViews[i] = new View(MainActivity.activity);
            tiltanViews[i] = new View(MainActivity.activity);
            yahlomViews[i] = new View(MainActivity.activity);
            levViews[i] = new View(MainActivity.activity);
        }

        jokerViews[0] = new View(MainActivity.activity);
        jokerViews[1] = new View(MainActivity.activity);
    }


    /**
     * Values are 1-based: a card of type L with value 13 maps to levViews[12]. A type matching
     * none of the five gives null, and a value outside the array's range throws
     * ArrayIndexOutOfBoundsException.
     */
    public View getView(Card c) {

        return (c.getType().equals(Card.A)) ? aleViews[c.getVal() - 1] :
                (c.getType().equals(Card.T)) ? tiltanViews[c.getVal() - 1] :
                        (c.getType().equals(Card.L)) ? levViews[c.getVal() - 1] :
                                (c.getType().equals(Card.Y)) ? yahlomViews[c.getVal() - 1] :
                                        (c.getType().equals(Card.J)) ? jokerViews[c.getVal() - 1] : null;
    }

}
