package yair.tawil.yanivgame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import GamePackage.Card;
import GamePackage.Game;
import GamePackage.Player;

/**
 * What a person at the table does in the tests: picks menu items, starts games through the start
 * dialog, reads what a dialog says, and stacks a hand by swapping the running game's own cards.
 */
final class Table {

    private Table() {
    }

    static void menuItem(int position) {
        ListView menu = AllGameDialogs.getInstance().getOnMenuDialog().findViewById(R.id.menu_list);
        menu.performItemClick(null, position, position);
        Device.run(100);
    }

    /** New game [1] with this many players and the dialog's other settings as they are. */
    static Game startGame(int players) {
        menuItem(1);
        AlertDialog start = AllGameDialogs.getInstance().getOnStartNewGameDialog();
        ((Spinner) start.findViewById(R.id.how_much_players_spinner1)).setSelection(players - 2);
        Device.run(100);
        start.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Device.run(100);
        return Game.getInstance();
    }

    /** The text a dialog shows: its message, or the text of the view it was given. */
    static String says(AlertDialog dialog) {
        ShadowAlertDialog shadow = org.robolectric.Shadows.shadowOf(dialog);
        View view = shadow.getView();
        return view instanceof TextView ? ((TextView) view).getText().toString() : String.valueOf(shadow.getMessage());
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** A card by "7ale" or "2joker", wherever it is in the running game. */
    static Card card(String spec) {
        int val = Integer.parseInt(spec.replaceAll("\\D", ""));
        String type = spec.replaceAll("\\d", "");
        Game game = Game.getInstance();
        ArrayList<Card> all = new ArrayList<>(game.getKupa().cardArray);
        all.addAll(game.getDroptCard().cardArray);
        for (Player p : game.getPlayersList())
            for (Card c : p.Array)
                all.add(c);
        for (Card c : all)
            if (c.getVal() == val && c.getType().equals(type))
                return c;
        throw new AssertionError(spec + " is not in the game");
    }

    /** Puts these cards in the player's hand; where they were, cards from the deck take their place. */
    static Player give(int playerId, String... cards) {
        Game game = Game.getInstance();
        Player to = game.getPlayerById(playerId);
        ArrayList<Card> deck = game.getKupa().cardArray;
        Card[] hand = new Card[cards.length];
        for (Card c : to.Array)
            deck.add(c);
        for (int i = 0; i < cards.length; i++) {
            hand[i] = card(cards[i]);
            if (deck.remove(hand[i]))
                continue;
            ArrayList<Card> pile = new ArrayList<>(game.getDroptCard().cardArray);
            if (pile.contains(hand[i])) {
                pile.set(pile.indexOf(hand[i]), deck.remove(0));
                lay(pile);
            }
            for (Player p : game.getPlayersList())
                for (int j = 0; j < p.Array.length; j++)
                    if (p != to && p.Array[j] == hand[i])
                        p.Array[j] = deck.remove(0);
        }
        for (Player p : game.getPlayersList()) {
            for (Card c : p.Array)
                MainActivity.gameAbsoluteLayout.removeView(c.getMyView());
            if (p == to)
                p.Array = hand;
            p.showCards();
        }
        ViewesFunctions.updateTurnInfo();
        return to;
    }

    /** Lays these cards on the pile in place of its cards, as the pile lays a drop. */
    static void lay(ArrayList<Card> cards) {
        for (Card c : Game.getInstance().getDroptCard().cardArray)
            MainActivity.gameAbsoluteLayout.removeView(c.getMyView());
        Game.getInstance().getDroptCard().cardArray = cards;
        Game.getInstance().getDroptCard().showCards();
    }

    /** Runs the looper, with real time for gameRunning's sleeps, until the condition holds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Device.run(100);
            Thread.sleep(20);
        }
        if (!done.getAsBoolean())
            throw new AssertionError("the game did not get there");
    }
}
