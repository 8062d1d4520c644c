/*
 * Checks the game's rules against the model on a running game of three. The rules cover which card
 * groups make a legal drop, how the pile orders them, how hands are summed and draw cards, how
 * Yaniv calls are scored, when the game ends, and how games are saved and loaded. Before each test
 * the Before method reaches the menu and deals fixed hands, and tests change hands with Table.give
 * and find cards by name with Table.card. Calculation, ViewesFunctions and DataBaseMethods are
 * called as statics that work on the shared Game.
 */
package yair.tawil.yanivgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import GamePackage.Card;
import GamePackage.Game;
import GamePackage.Player;
import GamePackage.droptCard;
import TalveTor.DBAdapter;
import TalveTor.DataBaseMethods;
import VelteZo.Calculation;

/** The rules that the jobs rest on, checked on a running game of three. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private Game game;

    /** The hands hold the elevens to thirteens, so the lower cards are free for the checks. */
    @Before
    public void runningGame() throws Exception {
        Device.toMenu();
        game = Table.startGame(3);
        Table.give(0, "13ale", "13lev", "13yahlom", "13tiltan", "12ale");
        Table.give(1, "12lev", "12yahlom", "12tiltan", "11ale", "11lev");
        Table.give(2, "11yahlom", "11tiltan", "10ale", "10lev", "10yahlom");
    }

    /**
     * Finds each name's card object in the game, keeping the order given.
     */
    private static Card[] cards(String... specs) {
        Card[] cards = new Card[specs.length];
        for (int i = 0; i < specs.length; i++)
            cards[i] = Table.card(specs[i]);
        return cards;
    }

    /**
     * Calculation.problems is true for a group that is not a legal drop, so this negates it.
     */
    private static boolean legal(String... specs) {
        return !Calculation.problems(cards(specs));
    }

    @Test
    public void aDropIsOneCardASetOrARunOfOneSuit() {
        // An empty group is illegal and one card is legal. A pair is legal only as a set, because
        // 8ale and 9ale make a run that is too short.
        assertFalse(legal());
        assertTrue(legal("9ale"));
        assertTrue(legal("9ale", "9lev"));
        assertFalse(legal("8ale", "9ale"));
        assertTrue(legal("4ale", "4lev", "4tiltan"));
        // A run may come in any order, but all its cards must share a suit and no value may be
        // missing.
        assertTrue(legal("5ale", "3ale", "4ale"));
        assertFalse(legal("3ale", "4lev", "5ale"));
        assertTrue(legal("6yahlom", "6lev", "6ale", "6tiltan"));
        assertTrue(legal("2tiltan", "3tiltan", "4tiltan", "5tiltan"));
        assertFalse(legal("2tiltan", "3tiltan", "5tiltan", "6tiltan"));
        assertTrue(legal("3lev", "4lev", "5lev", "6lev", "7lev"));
        assertFalse(legal("3lev", "4lev", "5lev", "6lev", "7ale"));
        assertFalse(legal("3lev", "4lev", "5lev", "6lev", "8lev"));
    }

    @Test
    public void jokersFillTheGapsOfARunOrJoinASet() {
        // A joker joins any card as a set.
        assertTrue(legal("1joker", "9ale"));
        // One joker fills one missing value, while 4 and 7 leave two missing.
        assertTrue(legal("4ale", "1joker", "6ale"));
        assertFalse(legal("4ale", "1joker", "7ale"));
        assertFalse(legal("4ale", "1joker", "6lev"));
        assertTrue(legal("1joker", "2joker", "9lev"));
        assertTrue(legal("3ale", "4ale", "1joker", "6ale"));
        // Two jokers cover 6 and 7 between 5 and 8, but not 6, 7 and 8 between 5 and 9.
        assertTrue(legal("5ale", "1joker", "2joker", "8ale"));
        assertFalse(legal("5ale", "1joker", "2joker", "9ale"));
        assertTrue(legal("3lev", "4lev", "6lev", "7lev", "1joker"));
        // 3, 5, 7, 8 needs both 4 and 6, but only one joker is given.
        assertFalse(legal("3lev", "5lev", "7lev", "8lev", "1joker"));
        assertTrue(legal("7ale", "7lev", "7yahlom", "7tiltan", "2joker"));
        assertTrue(legal("2yahlom", "1joker", "4yahlom", "2joker", "6yahlom"));
        // 2 and 3 to 7 needs 4, 5 and 6, three fillers, but only two jokers are given.
        assertFalse(legal("2yahlom", "3yahlom", "1joker", "2joker", "7yahlom"));
    }

    /** Lays these cards from the deck on the pile as a drop does; the pile's cards go to the deck. */
    private droptCard pile(String... specs) {
        ArrayList<Card> cards = new ArrayList<>(Arrays.asList(cards(specs)));
        game.getKupa().cardArray.addAll(game.getDroptCard().cardArray);
        // removeAll runs after addAll, so a card already on the pile goes back to the deck and is
        // then taken out again.
        game.getKupa().cardArray.removeAll(cards);
        Table.lay(cards);
        return game.getDroptCard();
    }

    @Test
    public void thePileLaysARunInOrderWithItsJokersInTheGapsAndASetIsNoRun() {
        droptCard pile = pile("6yahlom", "1joker", "4yahlom");
        // Values are sorted and the joker takes the place of 5.
        assertEquals(Arrays.asList(cards("4yahlom", "1joker", "6yahlom")), pile.cardArray);
        assertTrue(pile.isSeria);
        pile = pile("7ale", "1joker", "3ale", "4ale", "2joker");
        // The gaps at 5 and 6 are filled by 2joker and then 1joker, in that order.
        assertEquals(Arrays.asList(cards("3ale", "4ale", "2joker", "1joker", "7ale")), pile.cardArray);
        assertTrue(pile.isSeria);
        pile = pile("5tiltan", "1joker", "6tiltan", "2joker", "4tiltan");
        // When the run has no gap, the jokers go at its end.
        assertEquals(Arrays.asList(cards("4tiltan", "5tiltan", "6tiltan", "1joker", "2joker")), pile.cardArray);
        assertFalse(pile("7ale", "7lev", "7yahlom").isSeria);
        assertFalse(pile("2joker", "5lev").isSeria);
        // A card laid on the pile keeps a visible view.
        assertEquals(View.VISIBLE, Table.card("5lev").getMyView().getVisibility());
    }

    @Test
    public void theComputerWeighsAFiveWithJokersByTheCardsOfThatFive() {
        game.setNowTurnId(1);
        Table.give(1, "1joker", "3ale", "4ale", "5ale", "13lev");
        // Computer 1 holds the joker, 3ale, 4ale and 5ale, and each five-card run offered here
        // holds cards outside that hand; both are expected to be turned down.
        assertFalse(Calculation.optimalCards(cards("1joker", "3ale", "4ale", "5ale", "6ale")));
        Table.give(1, "1joker", "2joker", "3ale", "4ale", "13lev");
        assertFalse(Calculation.optimalCards(cards("1joker", "2joker", "3ale", "4ale", "5ale")));
    }

    @Test
    public void aHandCountsFaceCardsAsTenAndJokersAsNothingAndTakesInPlaceOfItsRaisedCards() {
        Player user = Table.give(0, "13ale", "1joker", "3lev", "10yahlom", "12ale");
        // 10 + 0 + 3 + 10 + 10 = 33.
        assertEquals(33, user.sum());
        Table.card("13ale").getMyView().performClick();
        Table.card("12ale").getMyView().performClick();
        // The new card replaces the raised 13ale and 12ale, and the hand comes back sorted with
        // the joker first, summing 0 + 2 + 3 + 10 = 15.
        user.add(Table.card("2tiltan"));
        assertArrayEquals(cards("1joker", "2tiltan", "3lev", "10yahlom"), user.Array);
        assertEquals(15, user.sum());
    }

    @Test
    public void theLowestSumsWinAndANewRoundLeavesOutPlayersPastTheLimit() {
        Table.give(0, "1ale", "3ale", "1lev");
        Table.give(1, "2ale", "2lev", "1tiltan");
        Table.give(2, "4ale", "4lev");
        // The sums are 5, 5 and 8, so the two players tied for lowest are both winners.
        assertEquals(Arrays.asList(0, 1), game.getWinnerIndexes());

        game.getPlayerById(0).point = 100;
        game.getPlayerById(1).point = 101;
        // A player at 100 stays and one at 101 leaves; the two who remain keep ids 0 and 2 and are
        // dealt five cards.
        game.startNewRound(false);
        assertEquals(2, game.getRoundCount());
        assertEquals(2, game.getHowMuchPlayers());
        assertEquals(Arrays.asList(0, 2), Arrays.asList(game.getPlayersList().get(0).myId, game.getPlayersList().get(1).myId));
        assertEquals(5, game.getPlayerById(2).Array.length);
    }

    @Test
    public void aYanivWinsTheRoundAndACallerWhoIsNotLowestPaysThirty() {
        Player user = Table.give(0, "1ale", "2ale");
        Player comp1 = Table.give(1, "5ale", "9lev");
        Player comp2 = Table.give(2, "4ale", "13lev");
        // The sums are 3, 14 and 14, so the user's call wins; the fourth slot of RoundResultPoint
        // is 0 in a game of three.
        assertTrue(ViewesFunctions.pushYaniv());
        assertEquals(1, user.winnigNum);
        assertArrayEquals(new int[]{0, 14, 14, 0}, ViewesFunctions.RoundResultPoint);
        assertEquals(14, comp1.point);

        // The user calls with 5 while computer 1 holds 3, so the user pays 5 + 30 = 35. Computer 1
        // wins and takes the turn, and computer 2 adds its 10.
        Table.give(0, "1ale", "4lev");
        Table.give(1, "1lev", "2lev");
        Table.give(2, "1yahlom", "9ale");
        assertFalse(ViewesFunctions.pushYaniv());
        assertEquals(35, user.point);
        assertEquals(1, comp1.winnigNum);
        assertEquals(1, game.getNowTurnId());
        assertArrayEquals(new int[]{35, 0, 10, 0}, ViewesFunctions.RoundResultPoint);

        // Computer 2 calls with 3 and computer 1 also holds 3. The tie goes against the caller,
        // who pays 3 + 30 = 33.
        game.setNowTurnId(2);
        Table.give(2, "1yahlom", "2yahlom");
        assertFalse(ViewesFunctions.pushYaniv());
        assertEquals(14 + 10 + 33, comp2.point);
        assertEquals(2, comp1.winnigNum);
    }

    @Test
    public void theGameEndsWhenTheUserIsPastTheLimitOrTheOnlyOneUnderIt() {
        // The limit is passed only above 100. With the user at 50 and computer 2 at 100, two
        // players are under it and play goes on. At 101 the user is the only one under it, and
        // later the user past the limit ends the game.
        game.getPlayerById(0).point = 50;
        game.getPlayerById(1).point = 120;
        game.getPlayerById(2).point = 100;
        assertFalse(ViewesFunctions.checkIfGameshouldEnd());
        game.getPlayerById(2).point = 101;
        assertTrue(ViewesFunctions.checkIfGameshouldEnd());
        game.getPlayerById(0).point = 101;
        game.getPlayerById(2).point = 0;
        assertTrue(ViewesFunctions.checkIfGameshouldEnd());
    }

    @Test
    public void theEndOfRoundRowsShowEachPlayersOwnResultAfterAPlayerHasLeft() {
        // Once computer 1 leaves, computer 2 sits at list position 1 with id 2, and row 1 must
        // show its own +14.
        game.getPlayerById(1).point = 101;
        game.startNewRound(false);
        Table.give(0, "1ale", "2ale");
        Table.give(2, "5ale", "9lev");
        ViewesFunctions.pushYaniv();
        Game.oneRoundInfo round = game.getRoundHistory().get(game.getRoundHistory().size() - 1);
        View row = AllGameDialogs.getInstance().new WinnigRoundAdapter(round).getView(1, null, null);
        assertEquals("+14", ((TextView) row.findViewById(R.id.round_result)).getText().toString());
    }

    @Test
    public void theResumeRowStaysFirstAndNamedGamesAreSavedLoadedAndDeletedAndAnUnreadableRowLoadsNothing() throws Exception {
        DBAdapter db = new DBAdapter(MainActivity.activity);
        // Saving the resume game twice still leaves a single row, marked in its time column.
        DataBaseMethods.saveLastGame();
        DataBaseMethods.saveLastGame();
        Cursor first = db.getAllRows();
        assertEquals(1, first.getCount());
        assertEquals("@ResumeLastGame@", first.getString(DBAdapter.COL_TIME));

        // 13ale is raised before saving, and the loaded hand has no raised card.
        Table.card("13ale").getMyView().performClick();
        String hand = game.getPlayerById(0).toString();
        long one = db.insertRow(DataBaseMethods.serialize(game), "one", "01/02/26", "10:00");
        db.insertRow(DataBaseMethods.serialize(game), "two", "01/02/26", "10:05");
        assertEquals(Arrays.asList("one", "two"), db.getArrayListInfo());
        assertEquals(one, db.getRowIdByName("one"));
        // A name not saved gives -1.
        assertEquals(-1, db.getRowIdByName("three"));

        Table.startGame(2);
        // Loading from the cursor replaces the game of two with the saved game of three.
        DataBaseMethods.startGameFromCursor(db.getRow(one));
        Player loaded = Game.getInstance().getPlayerById(0);
        assertEquals(3, Game.getInstance().getPlayersList().size());
        assertEquals(hand, loaded.toString());
        assertEquals(0, loaded.upCards().length);

        assertTrue(db.deleteRow(one));
        assertEquals(Arrays.asList("two"), db.getArrayListInfo());

        Game running = Game.getInstance();
        // Three bytes that are not a saved game are written into the row found under the empty
        // name and marked as the resume row. Loading it leaves the running game in place.
        db.updateRow(db.getRowIdByName(""), new byte[]{1, 2, 3}, "", "", "@ResumeLastGame@");
        DataBaseMethods.startGameFromCursor(db.getAllRows());
        assertSame(running, Game.getInstance());
        // The app still reaches its menu after the failed load.
        Device.toMenu();
        assertTrue(AllGameDialogs.getInstance().getOnMenuDialog().isShowing());
    }
}
