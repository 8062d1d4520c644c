/*
 * Chooses and plays the computer's turn in a Yaniv card game, and checks whether a set of cards is
 * a legal drop. computer_move either calls Yaniv through optimalYaniv or tries drop strategies
 * from the largest combination down to one card. Each strategy clicks the chosen hand cards'
 * views, then clicks either a pile card offered by getPL1 or the deck back. HaveTwo to HaveFive
 * test legality, with Card.J cards filling gaps, and optimalCards adds whether a legal set is
 * worth dropping. All of them share static joker fields that setJokersInfo rewrites on every
 * check.
 */
package VelteZo;

import GamePackage.Card;
import GamePackage.Game;
import GamePackage.Player;

import java.util.ArrayList;
import java.util.Arrays;

import yair.tawil.yanivgame.ViewesFunctions;

/**
 * Every member is static, so the joker fields always describe the most recent array checked,
 * whichever caller passed it.
 */
public class Calculation {
    /**
     * Number of Card.J cards in the last array given to setJokersInfo; the validators branch on it
     * right after setting it.
     */
    static int JokerCounter = 0;
    /**
     * Index of the first Card.J card in that array, or -1 when there is none; validators read the
     * other cards cyclically from the slot after it.
     */
    static int jokerIndex1 = -1;
    /**
     * Index of another Card.J card, or -1; it is consulted only when JokerCounter is 2.
     */
    static int jokerIndex2 = -1;
    /**
     * Gate for computer_move: a computer turn proceeds only while this is true. It is set false
     * once the computer starts a drop strategy, so later calls do nothing until it is set true
     * again.
     */
    public static boolean isFinish = true;

    /**
     * Returns true when the set cannot be dropped. An empty set is a problem, but case 0 falls
     * through into the break of case 1, so one card, or any count above five, is accepted as is.
     * Sizes two to five go to HaveTwo through HaveFive; for example, a 7 and a 9 fail HaveTwo and
     * give true.
     */
    public static boolean problems(Card[] upCards) {
        boolean problem = false;
        switch (upCards.length) {
            case 0:
                problem = true;
            case 1:
            default:
                break;
            case 2:
                if (!HaveTwo(upCards)) {
                    problem = true;
                    break;
                }
                break;
            case 3:
                if (!HaveThree(upCards)) {
                    problem = true;
                    break;
                }
                break;
            case 4:
                if (!HaveFour(upCards)) {
                    problem = true;
                    break;
                }
                break;
            case 5:
                if (!HaveFive(upCards)) {
                    problem = true;
                    break;
                }
                break;
        }
        return problem;
    }

    /**
     * Acts only when players exist, isFinish is set and the game is not paused. On player1's turn
     * it only enables the take-card views. On another player's turn it disables them and either
     * presses the Yaniv view or runs the strategy cascade for the player whose turn it is.
     */
    public static void computer_move() {
        Game game = Game.getInstance();
        if (game.getPlayersList() != null && isFinish && !ViewesFunctions.isPause) {
        	if (Game.getInstance().getNowTurnId() == Game.player1_id) {
        		ViewesFunctions.enableTakeCardViews(true);
			}
        	else {
				ViewesFunctions.enableTakeCardViews(false);
				
				// A true result ends the turn here by pressing Yaniv, with no card dropped.
				boolean stopCalc = optimalYaniv();

				if (stopCalc) {
					ViewesFunctions.yaniv.callOnClick();
				} else {

					// Cleared before any clicks; while it stays false, further calls to
					// computer_move do nothing.
					isFinish = false;

					Player comp = Game.getInstance().getPlayerById(Game.getInstance().getNowTurnId());

					// Try the largest combinations first, falling through to smaller ones
					switch (comp.Array.length) {
					// A hand size outside 1 to 5 matches no case and plays nothing. Because each
					// stage is guarded by stopCalc, a five-card hand tries all ten stages in order
					// until one returns true.
					case 5:
						if (!stopCalc) {
							stopCalc = optimal_five();
						}
						if (!stopCalc) {
							stopCalc = mashlim_five();
						}
					case 4:
						if (!stopCalc) {
							stopCalc = optimal_four();
						}
						if (!stopCalc) {
							stopCalc = mashlim_four();
						}
					case 3:
						if (!stopCalc) {
							stopCalc = optimal_three();
						}
						if (!stopCalc) {
							stopCalc = mashlim_three();
						}
					case 2:
						if (!stopCalc) {
							stopCalc = optimal_two();
						}
						if (!stopCalc) {
							stopCalc = mashlim_two();
						}
					// optimal_one always plays, so any hand that reaches this stage drops its
					// highest card.
					case 1:
						if (!stopCalc) {
							optimal_one();
						}
					}
				}
			}
        }
    }

    // Of a dropped run only the first and last cards can be taken
    public static ArrayList<Card> getPL1() {
        // For a pile that is not a run, the pile's own list is returned rather than a new one, so
        // every card in it is offered. Callers read element 0 as the card to take when no
        // combination fits, which needs a non-empty pile.
        ArrayList<Card> pl1 = Game.getInstance().getDroptCard().cardArray;
        if (Game.getInstance().getDroptCard().isSeria) {
            pl1 = new ArrayList<Card>();
            pl1.add(Game.getInstance().getDroptCard().cardArray.get(0));
            pl1.add(Game.getInstance().getDroptCard().cardArray.get(Game.getInstance().getDroptCard().cardArray.size() - 1));
        }
        return pl1;
    }

    // The fewer cards an opponent holds, the lower the computer's sum must be to call Yaniv
    public static boolean optimalYaniv() {
        Game game = Game.getInstance();
        Player comp = game.getPlayerById(Game.getInstance().getNowTurnId());
        int compSum = comp.sum();
        // Starts at 5, so the result is capped there: an opponent holding more than five cards
        // still counts as five. The computer's own hand is skipped by comparing myId.
        int minLangthOfCard = 5;
        for (int i = 0; i < game.getPlayersList().size(); i++) {
            if (game.getPlayersList().get(i).myId != comp.myId && minLangthOfCard > game.getPlayersList().get(i).Array.length) {
                minLangthOfCard = game.getPlayersList().get(i).Array.length;
            }
        }
        boolean callYaniv;
        // The cases fall through, and each later test is stricter, so only the first case reached
        // can succeed. The limit is getYanivNumber() for a minimum of 5 or 4, one less for 3, two
        // less for 2 and three less for 1; any other minimum, such as 0, ends in default and gives
        // false. Example: limit 7, smallest opponent hand 2, sum 6: 6 > 5 fails case 2, 6 > 4
        // fails case 1, and default returns false.
        switch (minLangthOfCard) {
            case 5:
                if (compSum <= game.getYanivNumber()) {
                    callYaniv = true;
                    break;
                }
            case 4:
                if (compSum <= game.getYanivNumber()) {
                    callYaniv = true;
                    break;
                }
            case 3:
                if (compSum <= game.getYanivNumber() - 1) {
                    callYaniv = true;
                    break;
                }
            case 2:
                if (compSum <= game.getYanivNumber() - 2) {
                    callYaniv = true;
                    break;
                }
            case 1:
                if (compSum <= game.getYanivNumber() - 3) {
                    callYaniv = true;
                    break;
                }
            default:
                callYaniv = false;
        }
        return callYaniv;
    }

    /**
     * Drops the whole hand when optimalCards judges it worth dropping, then takes the top offered
     * pile card if its value is at most 4, otherwise draws from the deck. HaveFive, reached
     * through optimalCards, sorts the array it is given, so when there are no Card.J cards this
     * reorders comp.Array itself.
     */
    public static boolean optimal_five() {
        Player comp = Game.getInstance().getPlayerById(Game.getInstance().getNowTurnId());
        ArrayList<Card> pl1 = getPL1();
        if (optimalCards(comp.Array)) {
            for (Card c : comp.Array) {
				c.getMyView().callOnClick();
			}
            if (pl1.get(0).getVal() <= 4) {
                pl1.get(0).getMyView().callOnClick();
            } else {
                ViewesFunctions.card_back.callOnClick();
            }
            return true;
        }
        return false;
    }

    /**
     * For each i, the window (i+1)..(i+4) modulo the hand size is every card except i in a
     * five-card hand. In a four-card hand the window wraps back to i, so it is the whole hand in
     * rotated order.
     */
    public static boolean optimal_four() {
        Player comp = Game.getInstance().getPlayerById(Game.getInstance().getNowTurnId());
        ArrayList<Card> pl1 = getPL1();
        for (int i = 0; i < comp.Array.length; i++) {
            Card[] tempArr = new Card[]{comp.Array[(i + 1) % (comp.Array.length)], comp.Array[(i + 2) % (comp.Array.length)], comp.Array[(i + 3) % (comp.Array.length)], comp.Array[(i + 4) % (comp.Array.length)]};
            if (optimalCards(tempArr)) {
                for (Card c : tempArr) {
					c.getMyView().callOnClick();
				}
                // With five cards, the one card left out, comp.Array[i], is tested against each
                // offered pile card. If they make a worthwhile pair, that pile card is taken and
                // the usual pile-or-deck choice is skipped.
                if (comp.Array.length == 5) {
                    for (int j = 0; j < pl1.size(); j++) {
                        if (optimalCards(new Card[]{comp.Array[i], pl1.get(j)})) {
                            pl1.get(j).getMyView().callOnClick();
                            return true;
                        }
                    }
                }
                // Without such a match, the top pile card is taken only when its value is at most
                // 3, a stricter limit than the 4 used by optimal_five and optimal_one; otherwise
                // the deck back is clicked.
                if (pl1.get(0).getVal() <= 3) {
                    pl1.get(0).getMyView().callOnClick();
                } else {
                    ViewesFunctions.card_back.callOnClick();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Tries every triple i<j<j1 in index order and drops the first one optimalCards accepts. The
     * cards outside the triple are collected in alone using equals and then guide which pile card
     * to take.
     */
    public static boolean optimal_three() {
        Player comp = Game.getInstance().getPlayerById(Game.getInstance().getNowTurnId());
        ArrayList<Card> pl1 = getPL1();
        for (int i = 0; i < comp.Array.length; i++) {
            for (int j = i + 1; j < comp.Array.length; j++) {
                for (int j1 = j + 1; j1 < comp.Array.length; j1++) {
                    Card[] tempArr = new Card[]{comp.Array[i], comp.Array[j], comp.Array[j1]};
                    if (optimalCards(tempArr)) {
                        for (Card c : tempArr) {
							c.getMyView().callOnClick();
						}
                        ArrayList<Card> alone = new ArrayList<Card>();
                        for (int k = 0; k < comp.Array.length; k++) {
                            if (!comp.Array[k].equals(tempArr[0]) && !comp.Array[k].equals(tempArr[1]) && !comp.Array[k].equals(tempArr[2])) {
                                alone.add(comp.Array[k]);
                            }
                        }
                        // There are no breaks. A five-card hand first looks for a pile card that
                        // makes a worthwhile triple with both leftovers, then falls into case 4
                        // and looks for a pile card that pairs with either leftover. A three-card
                        // hand has no case and goes straight to the pile-or-deck choice.
                        switch (comp.Array.length) {
                            case 5:
                                for (Card p : pl1) {
                                    if (optimalCards(new Card[]{alone.get(0), alone.get(1), p})) {
                                        p.getMyView().callOnClick();
                                        return true;
                                    }
                                }
                            case 4:
                                for (Card a : alone) {
                                    for (Card p : pl1) {
                                        if (optimalCards(new Card[]{a, p})) {
                                            p.getMyView().callOnClick();
                                            return true;
                                        }
                                    }
                                }
                        }
                        if (pl1.get(0).getVal() <= 3) {
                            pl1.get(0).getMyView().callOnClick();
                        } else {
                            ViewesFunctions.card_back.callOnClick();
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Finds three hand cards that make a worthwhile four together with one offered pile card.
     * Instead of dropping the three, it drops the card Card.max returns for the remaining cards
     * and takes that pile card, so the three stay in hand.
     */
    public static boolean mashlim_four() {
        Player comp = Game.getInstance().getPlayerById(Game.getInstance().getNowTurnId());
        ArrayList<Card> pl1 = getPL1();
        for (int i = 0; i < comp.Array.length; i++) {
            for (int j = i + 1; j < comp.Array.length; j++) {
                for (int j1 = j + 1; j1 < comp.Array.length; j1++) {
                    for (Card p : pl1) {
                        if (optimalCards(new Card[]{comp.Array[i], comp.Array[j], comp.Array[j1], p})) {
                            ArrayList<Card> alone = new ArrayList<Card>();
                            for (Card c : comp.Array) {
                                if (!c.equals(comp.Array[i]) && !c.equals(comp.Array[j]) && !c.equals(comp.Array[j1])) {
                                    alone.add(c);
                                }
                            }
                            Card.max(alone).getMyView().callOnClick();
                            p.getMyView().callOnClick();
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Expects a five-card hand, as computer_move ensures, because the indices are taken modulo 5.
     * For each card i it tests the other four plus an offered pile card as a worthwhile five; on
     * the first hit it drops card i and takes that pile card.
     */
    public static boolean mashlim_five() {
        Player comp = Game.getInstance().getPlayerById(Game.getInstance().getNowTurnId());
        ArrayList<Card> pl1 = getPL1();
        boolean found = false;
        for (int i = 0; i < comp.Array.length; i++) {
            for (Card p : pl1) {
                Card[] tempArr = new Card[]{comp.Array[(i + 1) % 5], comp.Array[(i + 2) % 5], comp.Array[(i + 3) % 5], comp.Array[(i + 4) % 5], p};
                if (optimalCards(tempArr)) {
                    comp.Array[i].getMyView().callOnClick();
                    p.getMyView().callOnClick();
                    found = true;
                    return found;
                }
            }
        }
        return found;
    }

    /**
     * Looks for a pair i<j that makes a worthwhile triple with an offered pile card. It then drops
     * the card Card.max returns for the rest of the hand and takes the pile card.
     */
    public static boolean mashlim_three() {
        Player comp = Game.getInstance().getPlayerById(Game.getInstance().getNowTurnId());
        ArrayList<Card> pl1 = getPL1();
        for (int i = 0; i < comp.Array.length; i++) {
            for (int j = i + 1; j < comp.Array.length; j++) {
                boolean found = false;
                for (Card p : pl1) {
                    if (optimalCards(new Card[]{comp.Array[i], comp.Array[j], p})) {
                        ArrayList<Card> alone = new ArrayList<Card>();
                        for (int k = 0; k < comp.Array.length; k++) {
                            if (!comp.Array[k].equals(comp.Array[i]) && !comp.Array[k].equals(comp.Array[j])) {
                                alone.add(comp.Array[k]);
                            }
                        }
                        // The first matching pair ends the search either way. If that leftover
                        // card's value is 0, nothing is clicked and false is returned, so
                        // computer_move goes on to optimal_two.
                        if (Card.max(alone).getVal() != 0) {
                            Card.max(alone).getMyView().callOnClick();
                            p.getMyView().callOnClick();
                            found = true;
                        }
                        return found;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Drops the card PickHighiestCard returns, then takes the top pile card when its value is at
     * most 4, otherwise the deck. It always returns true.
     */
    public static boolean optimal_one() {
        Player comp = Game.getInstance().getPlayerById(Game.getInstance().getNowTurnId());
        ArrayList<Card> pl1 = getPL1();
        comp.PickHighiestCard().getMyView().callOnClick();
        if (pl1.get(0).getVal() <= 4) {
            pl1.get(0).getMyView().callOnClick();
        } else {
            ViewesFunctions.card_back.callOnClick();
        }
        return true;
    }

    /**
     * Drops the first worthwhile pair found over i<j, then uses the leftover cards in alone to
     * pick a pile card.
     */
    public static boolean optimal_two() {
        Player comp = Game.getInstance().getPlayerById(Game.getInstance().getNowTurnId());
        ArrayList<Card> pl1 = getPL1();
        // One array is refilled for each pair; the method returns on the first accepted pair, so
        // no earlier contents are needed.
        Card[] tempArr = new Card[2];
        for (int i = 0; i < comp.Array.length; i++) {
            for (int j = i + 1; j < comp.Array.length; j++) {
                tempArr[0] = comp.Array[i];
                tempArr[1] = comp.Array[j];
                if (optimalCards(tempArr)) {
                    for (Card c : tempArr) {
						c.getMyView().callOnClick();
					}
                    ArrayList<Card> alone = new ArrayList<Card>();
                    for (Card c : comp.Array) {
                        if (!c.equals(tempArr[0]) && !c.equals(tempArr[1])) {
                            alone.add(c);
                        }
                    }
                    // There are no breaks. A five-card hand tries the three leftovers plus a pile
                    // card as a four, then any two leftovers plus a pile card as a three, then any
                    // single leftover plus a pile card as a pair. A four-card hand starts at the
                    // three, a three-card hand starts at the pair, and a two-card hand skips to
                    // the pile-or-deck choice.
                    switch (comp.Array.length) {
                        case 5:
                            for (int k = 0; k < pl1.size(); k++) {
                                if (optimalCards(new Card[]{alone.get(0), alone.get(1), alone.get(2), pl1.get(k)})) {
                                    pl1.get(k).getMyView().callOnClick();
                                    return true;
                                }
                            }
                        case 4:
                            for (int k = 0; k < alone.size(); k++) {
                                for (int k1 = k + 1; k1 < alone.size(); k1++) {
                                    for (int k2 = 0; k2 < pl1.size(); k2++) {
                                        if (optimalCards(new Card[]{alone.get(k), alone.get(k1), pl1.get(k2)})) {
                                            pl1.get(k2).getMyView().callOnClick();
                                            return true;
                                        }
                                    }
                                }
                            }
                        case 3:
                            for (int k = 0; k < alone.size(); k++) {
                                for (int k1 = 0; k1 < pl1.size(); k1++) {
                                    if (optimalCards(new Card[]{alone.get(k), pl1.get(k1)})) {
                                        pl1.get(k1).getMyView().callOnClick();
                                        return true;
                                    }
                                }
                            }
                    }
                    if (pl1.get(0).getVal() <= 3) {
                        pl1.get(0).getMyView().callOnClick();
                    } else {
                        ViewesFunctions.card_back.callOnClick();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks for one hand card that makes a worthwhile pair with an offered pile card, then drops
     * the card Card.max returns for the rest of the hand and takes that pile card. As in
     * mashlim_three, the first match ends the search, and a leftover of value 0 makes it return
     * false with no click.
     */
    public static boolean mashlim_two() {
        Player comp = Game.getInstance().getPlayerById(Game.getInstance().getNowTurnId());
        ArrayList<Card> pl1 = getPL1();
        for (int i = 0; i < comp.Array.length; i++) {
            boolean found = false;
            for (Card p : pl1) {
                if (optimalCards(new Card[]{comp.Array[i], p})) {
                    ArrayList<Card> alone = new ArrayList<Card>();
                    for (Card c : comp.Array) {
                        if (!c.equals(comp.Array[i])) {
                            alone.add(c);
                        }
                    }
                    if (Card.max(alone).getVal() != 0) {
                        Card.max(alone).getMyView().callOnClick();
                        p.getMyView().callOnClick();
                        found = true;
                    }
                    return found;
                }
            }
        }
        return false;
    }

    /**
     * Checks a five-card set. Three or more Card.J cards reach default and make it illegal.
     */
    public static boolean HaveFive(Card[] cardArray) {
        boolean legal = true;
        setJokersInfo(cardArray);
        switch (JokerCounter) {
            case 0:
                // Sorts the given array in place by Card's natural ordering. It then requires all
                // five types to be equal and the values to rise by exactly one from x1, for
                // example 3,4,5,6,7.
                Arrays.sort(cardArray);
                int x1 = cardArray[0].getVal();
                int x2 = cardArray[1].getVal();
                int x3 = cardArray[2].getVal();
                int x4 = cardArray[3].getVal();
                int x5 = cardArray[4].getVal();
                for (int i = 0; i < cardArray.length - 1; i++) {
                    if (!cardArray[i].getType().equals(cardArray[i + 1].getType())) {
                        return false;
                    }
                }
                if (x1 != x2 - 1 || x1 != x3 - 2 || x1 != x4 - 3 || x1 != x5 - 4) {
                    legal = false;
                }
                return legal;
            case 1:
                // The four other cards are read cyclically, starting after the Card.J card. Four
                // equal values are legal with it. Otherwise they must share a type and, once
                // sorted, have gaps 1,1,1 (the Card.J card extends an end) or exactly one gap of 2
                // that it fills, for example 3,4,6,7.
                Card[] noJokerCards = new Card[]{cardArray[(jokerIndex1 + 1) % 5], cardArray[(jokerIndex1 + 2) % 5], cardArray[(jokerIndex1 + 3) % 5], cardArray[(jokerIndex1 + 4) % 5]};
                Arrays.sort(noJokerCards);
                x1 = noJokerCards[0].getVal();
                x2 = noJokerCards[1].getVal();
                x3 = noJokerCards[2].getVal();
                x4 = noJokerCards[3].getVal();
                if (x1 == x2 && x1 == x3 && x1 == x4) {
                    return true;
                }
                for (int i = 0; i < noJokerCards.length - 1; i++) {
                    if (!noJokerCards[i].getType().equals(noJokerCards[i + 1].getType())) {
                        return false;
                    }
                }
                if ((x1 != x2 - 1 || x2 != x3 - 1 || x3 != x4 - 1) && ((x1 != x2 - 1 || x2 != x3 - 1 || x3 != x4 - 2) && ((x1 != x2 - 1 || x2 != x3 - 2 || x3 != x4 - 1) && (x1 != x2 - 2 || x2 != x3 - 1 || x3 != x4 - 1)))) {
                    legal = false;
                }
                return legal;
            case 2:
                // i1<i2<i3 are the indices of the three cards that are not Card.J, found in array
                // order without sorting the array.
                int i1 = -1;
                int i2 = -1;
                int i3 = -1;
                for (int i = 0; i < cardArray.length; i++) {
                    if (!(i == jokerIndex1 || i == jokerIndex2)) {
                        if (i1 != -1) {
                            if (i2 != -1) {
                                i3 = i;
                            } else {
                                i2 = i;
                            }
                        } else {
                            i1 = i;
                        }
                    }
                }
                x1 = cardArray[i1].getVal();
                x2 = cardArray[i2].getVal();
                x3 = cardArray[i3].getVal();
                // Three equal values are legal without any type check.
                if (x1 == x2 && x1 == x3) {
                    return true;
                }
                if (!cardArray[i1].getType().equals(cardArray[i2].getType()) || !cardArray[i1].getType().equals(cardArray[i3].getType())) {
                    return false;
                }
                int[] arr = new int[]{x1, x2, x3};
                Arrays.sort(arr);
                int a = arr[0];
                int b = arr[1];
                int c = arr[2];
                // The legal gap pairs after sorting are (1,1), (1,2), (1,3), (2,1), (2,2) and
                // (3,1): distinct values spanning at most 4, so the two Card.J cards can fill the
                // holes or extend the run. Example: 2,5,6 has gaps 3 and 1 and is legal as 2 to 6.
                if ((a != b - 1 || (b != c - 1 && b != c - 2 && b != c - 3)) && !((a == b - 2 && (b == c - 1 || b == c - 2)) || (a == b - 3 && b == c - 1))) {
                    legal = false;
                }
                return legal;
            default:
                return false;
        }
    }

    /**
     * Checks a four-card set: equal values of any type, or a run of one type with Card.J cards
     * filling gaps. Three or more Card.J cards match no case and reach the final return false.
     */
    public static boolean HaveFour(Card[] cardArray) {
        boolean legal = true;
        setJokersInfo(cardArray);
        switch (JokerCounter) {
            case 0:
                // Unlike HaveFive, the values are copied into a separate array before sorting, so
                // the caller's array keeps its order.
                int x1 = cardArray[0].getVal();
                int x2 = cardArray[1].getVal();
                int x3 = cardArray[2].getVal();
                int x4 = cardArray[3].getVal();
                if (x1 == x2 && x1 == x3 && x1 == x4) {
                    return true;
                }
                if (cardArray[0].getType().equals(cardArray[1].getType()) && cardArray[0].getType().equals(cardArray[2].getType()) && cardArray[0].getType().equals(cardArray[3].getType())) {
                    int[] arr = new int[]{x1, x2, x3, x4};
                    Arrays.sort(arr);
                    if (arr[0] != arr[1] - 1 || arr[1] != arr[2] - 1 || arr[2] != arr[3] - 1) {
                        legal = false;
                    }
                    return legal;
                }
                return false;
            case 1:
                // The three other cards are read cyclically, starting after the Card.J card. If
                // they are not all equal, the sorted gaps must be (1,1), (1,2) or (2,1), for
                // example 8,9,11 with the Card.J card standing in the hole.
                x1 = cardArray[(jokerIndex1 + 1) % 4].getVal();
                x2 = cardArray[(jokerIndex1 + 2) % 4].getVal();
                x3 = cardArray[(jokerIndex1 + 3) % 4].getVal();
                if (x1 == x2 && x1 == x3) {
                    return true;
                }
                if (cardArray[(jokerIndex1 + 1) % 4].getType().equals(cardArray[(jokerIndex1 + 2) % 4].getType()) && cardArray[(jokerIndex1 + 1) % 4].getType().equals(cardArray[(jokerIndex1 + 3) % 4].getType())) {
                    int[] arr = new int[]{x1, x2, x3};
                    Arrays.sort(arr);
                    if ((arr[0] != arr[1] - 1 || arr[1] != arr[2] - 1) && ((arr[0] != arr[1] - 1 || arr[1] != arr[2] - 2) && (arr[0] != arr[1] - 2 || arr[1] != arr[2] - 1))) {
                        legal = false;
                    }
                    return legal;
                }
                return false;
            case 2:
                // With two Card.J cards, equal other values are legal, for example 5 and 5.
                // Different values must share a type and differ by 1 to 3, for example 4 and 7
                // with the two Card.J cards in between.
                int i1 = -1;
                int i2 = -1;
                for (int i = 0; i < cardArray.length; i++) {
                    if (!(i == jokerIndex1 || i == jokerIndex2)) {
                        if (i1 != -1) {
                            i2 = i;
                        } else {
                            i1 = i;
                        }
                    }
                }
                x1 = cardArray[i1].getVal();
                x2 = cardArray[i2].getVal();
                if (x1 != x2) {
                    if (!cardArray[i1].getType().equals(cardArray[i2].getType())) {
                        return false;
                    }
                    int hefresh = Math.abs(x1 - x2);
                    if (!(hefresh == 1 || hefresh == 2 || hefresh == 3)) {
                        legal = false;
                    }
                }
                return legal;
        }
        return false;
    }

    /**
     * Checks a three-card set. With one Card.J card, the other two may be equal, or of one type at
     * distance 1 or 2. Two Card.J cards make any set legal, and three fall to the final return
     * false.
     */
    public static boolean HaveThree(Card[] cardArray) {
        boolean legal = true;
        setJokersInfo(cardArray);
        switch (JokerCounter) {
            case 0:
                int x1 = cardArray[0].getVal();
                int x2 = cardArray[1].getVal();
                int x3 = cardArray[2].getVal();
                if (x1 == x2 && x1 == x3) {
                    return true;
                }
                if (cardArray[0].getType().equals(cardArray[1].getType()) && cardArray[0].getType().equals(cardArray[2].getType())) {
                    int[] arr = new int[]{x1, x2, x3};
                    Arrays.sort(arr);
                    if (arr[0] != arr[1] - 1 || arr[1] != arr[2] - 1) {
                        legal = false;
                    }
                    return legal;
                }
                return false;
            case 1:
                x1 = cardArray[(jokerIndex1 + 1) % 3].getVal();
                x2 = cardArray[(jokerIndex1 + 2) % 3].getVal();
                if (x1 == x2) {
                    return true;
                }
                if (cardArray[(jokerIndex1 + 1) % 3].getType().equals(cardArray[(jokerIndex1 + 2) % 3].getType())) {
                    int hefresh = Math.abs(x1 - x2);
                    if (!(hefresh == 1 || hefresh == 2)) {
                        legal = false;
                    }
                    return legal;
                }
                return false;
            case 2:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * A pair is legal when both values match or either card is of type Card.J; types are not
     * compared otherwise. Only the first two elements are read.
     */
    public static boolean HaveTwo(Card[] cardArray) {
        return cardArray[0].getVal() == cardArray[1].getVal() || cardArray[0].getType().equals(Card.J) || cardArray[1].getType().equals(Card.J);
    }

    /**
     * Judges whether a set is worth dropping: it must be legal, and then rules based on the
     * current player's hand are added. Any length other than 2 to 5 gives true through
     * worthDropping.
     */
    public static boolean optimalCards(Card[] cardArray) {
        Player comp = Game.getInstance().getPlayerById(Game.getInstance().getNowTurnId());
        boolean worthDropping = true;
        // Set here for the length-specific checks; the HaveN calls below rerun it on the same
        // array and get the same counts.
        setJokersInfo(cardArray);
        switch (cardArray.length) {
            case 2:
                if (!HaveTwo(cardArray)) {
                    return false;
                }
                // A pair containing a Card.J card is never worth dropping as a pair.
                if (JokerCounter != 0) {
                    return false;
                }
                // The pair is rejected when twice its value plus 3 is still below the single
                // highest card. For example, two 2s give 7, which is below a 9, so the result is
                // false.
                if ((cardArray[0].getVal() * 2) + 3 < comp.PickHighiestCard().getVal()) {
                    return false;
                }
                // Any other pair of equal values in the hand that is higher than this one makes
                // this pair not worth dropping.
                int max = cardArray[0].getVal();
                for (int i = 0; i < comp.Array.length; i++) {
                    for (int j = i + 1; j < comp.Array.length; j++) {
                        if (comp.Array[i].getVal() == comp.Array[j].getVal() && comp.Array[i].getVal() > max) {
                            return false;
                        }
                    }
                }
                return true;
            case 3:
                if (!HaveThree(cardArray)) {
                    return false;
                }
                // Three with no Card.J card is always worth dropping, and with two Card.J cards it
                // never is.
                if (JokerCounter == 0) {
                    return true;
                } else if (JokerCounter == 2) {
                    return false;
                } else {
                    if (comp.Array.length == 3 && JokerCounter == 0) {
                        return true;
                    }
                    // With one Card.J card, two equal other values are not worth dropping, and a
                    // gap of 2 that the Card.J card fills is. With a gap of 1, the triple is worth
                    // dropping only if no legal triple and no legal pair in the hand has a larger
                    // value sum; the triple's sum includes the Card.J card's getVal. The HaveThree
                    // calls in those loops overwrite the joker fields, which nothing after them
                    // reads.
                    int a_val = cardArray[(jokerIndex1 + 1) % 3].getVal();
                    int b_val = cardArray[(jokerIndex1 + 2) % 3].getVal();
                    if (a_val == b_val) {
                        return false;
                    }
                    if (Math.abs(a_val - b_val) == 2) {
                        return true;
                    }
                    max = cardArray[0].getVal() + cardArray[1].getVal() + cardArray[2].getVal();
                    for (int i = 0; i < comp.Array.length; i++) {
                        for (int j = i + 1; j < comp.Array.length; j++) {
                            for (int j1 = j + 1; j1 < comp.Array.length; j1++) {
                                Card[] tempArr = new Card[3];
                                tempArr[0] = comp.Array[i];
                                tempArr[1] = comp.Array[j];
                                tempArr[2] = comp.Array[j1];
                                if (HaveThree(tempArr) && comp.Array[i].getVal() + comp.Array[j].getVal() + comp.Array[j1].getVal() > max) {
                                    return false;
                                }
                            }
                        }
                    }
                    for (int i = 0; i < comp.Array.length; i++) {
                        for (int j = i + 1; j < comp.Array.length; j++) {
                            if (HaveTwo(new Card[]{comp.Array[i], comp.Array[j]}) && comp.Array[i].getVal() + comp.Array[j].getVal() > max) {
                                return false;
                            }
                        }
                    }
                    return true;
                }
            case 4:
                if (!HaveFour(cardArray)) {
                    return false;
                }
                // Four with no Card.J card is always worth dropping. With one, the Card.J card
                // must fill an inner gap: three others that are consecutive or all equal give
                // false. For example, 4,5,7 gives true and 4,5,6 gives false.
                if (JokerCounter == 0) {
                    return true;
                } else if (JokerCounter == 1) {
                    int[] arr = new int[]{cardArray[(jokerIndex1 + 3) % 4].getVal(), cardArray[(jokerIndex1 + 1) % 4].getVal(), cardArray[(jokerIndex1 + 2) % 4].getVal()};
                    Arrays.sort(arr);
                    int a = arr[0];
                    int b = arr[1];
                    int c = arr[2];
                    if ((a == b - 1 && b == c - 1) || (a == b && c == b)) {
                        return false;
                    }
                    return true;
                } else if (JokerCounter == 2) {
                    int other1 = -1;
                    int other2 = -1;
                    for (int i = 0; i < 4; i++) {
                        if (!(i == jokerIndex1 || i == jokerIndex2)) {
                            if (other1 != -1) {
                                other2 = i;
                            } else {
                                other1 = i;
                            }
                        }
                    }
                    int a = cardArray[other1].getVal();
                    int b = cardArray[other2].getVal();
                    if (a == b - 3 || b == a - 3) {
                        return true;
                    }
                    return false;
                }
            case 5:
                if (!HaveFive(cardArray)) {
                    return false;
                }
                // For five with one Card.J card, the set is worth dropping only when the other
                // four are neither a consecutive run nor all equal, so the Card.J card fills a
                // gap.
                if (JokerCounter == 0) {
                    return true;
                } else if (JokerCounter == 1) {
                    int[] arr = new int[]{cardArray[(jokerIndex1 + 1) % 5].getVal(), cardArray[(jokerIndex1 + 2) % 5].getVal(), cardArray[(jokerIndex1 + 3) % 5].getVal(), cardArray[(jokerIndex1 + 4) % 5].getVal()};
                    Arrays.sort(arr);
                    int x1 = arr[0];
                    int x2 = arr[1];
                    int x3 = arr[2];
                    int x4 = arr[3];
                    if ((x1 == x2 - 1 && x2 == x3 - 1 && x3 == x4 - 1) || (x1 == x2 && x2 == x3 && x3 == x4)) {
                        return false;
                    }
                    return true;
                } else if (JokerCounter == 2) {
                    // With two Card.J cards, sorted gaps of (1,1), (1,2) or (2,1), or all-equal
                    // values, give false. The remaining legal gaps, (1,3), (2,2) and (3,1), put
                    // both Card.J cards inside the run and give true.
                    int index = 0;
                    int[] arr = new int[3];
                    for (int i = 0; i < 5; i++) {
                        if (!(i == jokerIndex1 || i == jokerIndex2)) {
                            arr[index++] = cardArray[i].getVal();
                        }
                    }
                    Arrays.sort(arr);
                    int x1 = arr[0];
                    int x2 = arr[1];
                    int x3 = arr[2];
                    if (x1 == x2 - 1 && x2 == x3 - 1) {
                        return false;
                    } else if (x1 == x2 - 1 && x2 == x3 - 2) {
                        return false;
                    } else if (x1 == x2 - 2 && x2 == x3 - 1) {
                        return false;
                    } else if (x1 == x2 && x2 == x3) {
                        return false;
                    } else {
                        return true;
                    }
                }
            default:
                return worthDropping;
        }
    }

    // Counts the jokers and records the indices of the first two
    public static void setJokersInfo(Card[] cardArray) {
        // Resetting first means a set with no Card.J cards leaves JokerCounter at 0 and both
        // indices at -1, rather than values from the previous array.
        JokerCounter = 0;
        jokerIndex1 = -1;
        jokerIndex2 = -1;
        for (int i = 0; i < cardArray.length; i++) {
            if (cardArray[i].getType().equals(Card.J)) {
                if (JokerCounter == 0) {
                    jokerIndex1 = i;
                } else {
                    // With three or more Card.J cards, jokerIndex2 ends at the last one's index.
                    jokerIndex2 = i;
                }
                JokerCounter++;
            }
        }
    }
}
