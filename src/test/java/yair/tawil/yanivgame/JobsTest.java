/*
 * Drives the app as a user would, under Robolectric. Each test launches MainActivity through
 * Device and usually goes on to the menu. It then clicks views, dialog buttons and keys, and moves
 * the main looper's clock so animations and delayed moves run. Game state sits in shared statics
 * (Game.getInstance, AllGameDialogs.getInstance, MainActivity.activity, ViewesFunctions and
 * Calculation flags), and Device.launch resets some of them before each test. Table picks menu
 * items, starts games, deals fixed hands and waits on conditions. Assertions read both the model
 * objects and the text shown in views and dialogs.
 */
package yair.tawil.yanivgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.HashSet;

import GamePackage.Card;
import GamePackage.Game;
import GamePackage.Player;
import TalveTor.DBAdapter;
import VelteZo.Calculation;

/** One test for each job of the app, started as a person starts it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * The dialogs come from one shared instance, so a test reads whatever dialog object the app
     * holds at that moment; the game-over test shows the object can be replaced between calls.
     */
    private static AllGameDialogs dialogs() {
        return AllGameDialogs.getInstance();
    }

    /**
     * Robolectric's most recent AlertDialog, used for the message and choice dialogs that the app
     * builds as it goes, such as refusals, confirmations and the load choices.
     */
    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void startPlaysTheIntroAndATapAfterItOpensTheMenu() throws Exception {
        // The version label is read before any clock time has passed.
        MainActivity activity = Device.launch().get();
        assertEquals("Version 1.0", Table.text(activity.findViewById(R.id.vertion_textview)));
        View firstScreen = activity.findViewById(R.id.firstScreen);
        // Two seconds lets the letter intro end; the "touch" prompt then carries an animation, and
        // only its presence is checked, not its kind.
        Device.run(2000);
        assertNotNull(activity.findViewById(R.id.TuchOnScreenTextView).getAnimation());
        firstScreen.performClick();
        Device.run(1000);
        // After the tap the intro layout leaves the view tree, so findViewById returns null, while
        // the game board is added with the menu dialog over it.
        assertNull(activity.findViewById(R.id.firstScreen));
        assertNotNull(activity.findViewById(R.id.gameAbsoluteLayout));
        assertTrue(dialogs().getOnMenuDialog().isShowing());
        // Device.launch copies the manifest's orientation onto the activity, so this checks the
        // manifest entry.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
    }

    @Test
    public void newGameDealsWithTheStartDialogsSettings() throws Exception {
        MainActivity activity = Device.toMenu().get();
        // Menu items are picked by index; across these tests 0 is continue, 1 new game, 2 save, 3
        // load and 4 options.
        Table.menuItem(1);
        AlertDialog start = dialogs().getOnStartNewGameDialog();
        assertTrue(start.isShowing());
        // The icon picker opens as its own dialog; choosing icon3 shows up later as
        // R.drawable.icon_3 on the game.
        start.findViewById(R.id.background_player_icon).performClick();
        dialogs().IconDialog.findViewById(R.id.icon3).performClick();
        ((Spinner) start.findViewById(R.id.how_much_players_spinner1)).setSelection(2);
        Device.run(100);
        ((RadioButton) start.findViewById(R.id.radio1)).setChecked(true);
        start.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Device.run(100);

        // The start dialog builds a new Game that replaces the shared instance, so it is read only
        // after the positive click.
        Game game = Game.getInstance();
        assertFalse(start.isShowing());
        assertEquals(4, game.getPlayersList().size());
        HashSet<Integer> colors = new HashSet<>();
        for (Player p : game.getPlayersList()) {
            // Each player gets five cards and a color of its own; collecting the colors into a set
            // that ends with four members proves no two repeat.
            assertEquals(5, p.Array.length);
            colors.add(p.myColor);
        }
        assertEquals(4, colors.size());
        assertEquals(1, game.getDroptCard().cardArray.size());
        // Four hands of five plus the one card on the pile use 21 cards, so 54 - 21 remain to
        // draw.
        assertEquals(54 - 21, game.getKupa().cardArray.size());
        assertEquals("Player", game.getUserName());
        assertEquals(R.drawable.icon_3, game.getUserIcon());
        assertEquals("Player Informations Bar", Table.text(activity.findViewById(R.id.userNameInfo)));
        assertEquals("5", Table.text(activity.findViewById(R.id.yaniv_num)));
        assertEquals("100", Table.text(activity.findViewById(R.id.GameOverOn)));
        assertEquals("1", Table.text(activity.findViewById(R.id.round_num)));
        assertEquals("0", Table.text(activity.findViewById(R.id.player4_point)));
        // The user's shown sum is compared with Player.sum() on the dealt hand rather than a fixed
        // number, because this test keeps the deal as dealt.
        assertEquals("" + game.getPlayerById(0).sum(), Table.text(activity.findViewById(R.id.user_sum)));
        assertEquals("Play!", Table.text(activity.findViewById(R.id.play)));
    }

    @Test
    public void userDropsRaisedCardsAndTakesAPileCard() throws Exception {
        MainActivity activity = Device.toMenu().get();
        // Fixed hands make every drop predictable; the computer holds only tens and an eleven.
        Game game = Table.startGame(2);
        Table.give(1, "10ale", "10lev", "10yahlom", "10tiltan", "11ale");
        Player user = Table.give(0, "2ale", "9lev", "9yahlom", "12tiltan", "13ale");
        View deck = activity.findViewById(R.id.card_back);

        // Clicking the deck with no card raised is refused with a message, and the turn does not
        // move.
        deck.performClick();
        assertEquals("You should choose a cards to continue", Table.says(latest()));
        // A click raises a card and a second click lowers it, which is how the next two clicks
        // undo each refused choice.
        Table.card("2ale").getMyView().performClick();
        // 2ale and 13ale share a suit but differ in value and are not neighbours, so they form
        // neither a set nor a run.
        Table.card("13ale").getMyView().performClick();
        deck.performClick();
        assertEquals("The raised cards are neither a set nor a run", Table.says(latest()));
        Table.card("2ale").getMyView().performClick();
        Table.card("13ale").getMyView().performClick();

        // A three-card run is put on the pile directly, so both an end card and a middle card can
        // be offered.
        game.getDroptCard().add(new Card[]{Table.card("3tiltan"), Table.card("4tiltan"), Table.card("5tiltan")});
        // 9lev stays raised after the refused take, and 9yahlom joins it further on to make a
        // pair.
        Table.card("9lev").getMyView().performClick();
        Table.card("4tiltan").getMyView().performClick();
        assertEquals("You should take only first or last card", Table.says(latest()));

        // A legal pair plus a click on the pile's last card drops the pair and takes 5tiltan. The
        // deck is disabled while the move runs, and the hand goes from 5 to 5 - 2 + 1 = 4 cards.
        Table.card("9yahlom").getMyView().performClick();
        Table.card("5tiltan").getMyView().performClick();
        assertFalse(deck.isEnabled());
        // The condition is awaited instead of a fixed time, because the hand changes only when the
        // move ends.
        Table.until(() -> user.Array.length == 4);
        assertTrue(java.util.Arrays.asList(user.Array).contains(Table.card("5tiltan")));
        assertTrue(game.getDroptCard().cardArray.contains(Table.card("9lev")));
        assertTrue(game.getDroptCard().cardArray.contains(Table.card("9yahlom")));
    }

    @Test
    public void computersPlayInTurnUntilTheUsersTurnComesBack() throws Exception {
        // Four players: the user is id 0 and computers are ids 1 to 3, each with a hand whose best
        // drop is plain.
        MainActivity activity = Device.toMenu().get();
        Game game = Table.startGame(4);
        Table.give(1, "7ale", "7lev", "7yahlom", "12tiltan", "13tiltan");
        Table.give(2, "8ale", "10yahlom", "11ale", "12lev", "13yahlom");
        Table.give(3, "9ale", "10tiltan", "11lev", "12yahlom", "13lev");
        Table.give(0, "1lev", "2lev", "7tiltan", "5tiltan", "10lev");
        // The computers' hand arrays are kept, so the test can tell afterwards whether each was
        // replaced.
        Card[][] before = {null, game.getPlayerById(1).Array, game.getPlayerById(2).Array, game.getPlayerById(3).Array};

        // The user drops 10lev and draws from the deck, which passes the turn to id 1.
        Table.card("10lev").getMyView().performClick();
        activity.findViewById(R.id.card_back).performClick();
        Table.until(() -> game.getNowTurnId() == 1);
        // The play label reads "wait..." while the computers play.
        assertEquals("wait...", Table.text(activity.findViewById(R.id.play)));
        // Both the turn id and Calculation.isFinish are awaited together before the board is
        // checked.
        Table.until(() -> game.getNowTurnId() == 0 && Calculation.isFinish);

        Player comp1 = game.getPlayerById(1);
        // Computer 1 held three sevens; dropping them and drawing one leaves 5 - 3 + 1 = 3 cards,
        // none a seven.
        assertEquals(3, comp1.Array.length);
        for (Card c : comp1.Array)
            assertTrue(c.getVal() != 7);
        // This is an identity check: a new array object for ids 2 and 3 shows that each of them
        // played.
        for (int id = 2; id <= 3; id++)
            assertNotSame(before[id], game.getPlayerById(id).Array);
        assertTrue(activity.findViewById(R.id.card_back).isEnabled());
        assertEquals("Play!", Table.text(activity.findViewById(R.id.play)));
    }

    @Test
    public void yanivScoresTheRoundAndTheNextRoundIsDealt() throws Exception {
        MainActivity activity = Device.toMenu().get();
        Game game = Table.startGame(2);
        View yaniv = activity.findViewById(R.id.push_yaniv_button);
        // Face cards count ten, so 1 + 1 + 2 + 10 + 1 = 15 keeps the Yaniv button hidden; the next
        // hand sums to 7 and shows it.
        Table.give(0, "1ale", "1lev", "2ale", "12lev", "1yahlom");
        assertEquals(View.INVISIBLE, yaniv.getVisibility());
        Player user = Table.give(0, "1ale", "1lev", "2ale", "2lev", "1yahlom");
        // The computer's 9 + 9 + 3 + 4 + 5 = 30 is above the user's 7.
        Player comp = Table.give(1, "9ale", "9lev", "3tiltan", "4tiltan", "5yahlom");
        assertEquals(View.VISIBLE, yaniv.getVisibility());

        yaniv.performClick();
        // The end-of-round dialog may not exist before the round ends, so the wait checks for null
        // first.
        Table.until(() -> dialogs().getEndRoundDialog() != null && dialogs().getEndRoundDialog().isShowing());
        // The user wins with 0 points added, and the computer adds its 30.
        assertEquals(1, user.winnigNum);
        assertEquals(0, user.point);
        assertEquals(30, comp.point);
        AlertDialog endRound = dialogs().getEndRoundDialog();
        assertEquals("Round 1", Table.text(endRound.findViewById(R.id.round_num)));
        // One row for each player.
        assertEquals(2, ((ListView) endRound.findViewById(R.id.list_view_end_round)).getAdapter().getCount());
        // After two seconds the positive button's label starts with "Next Round(".
        Device.run(2000);
        assertTrue(endRound.getButton(Dialog.BUTTON_POSITIVE).getText().toString().startsWith("Next Round("));

        // Confirming deals round 2, gives the user five new cards and shows the computer's 30 on
        // the board.
        endRound.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertFalse(endRound.isShowing());
        assertEquals(2, game.getRoundCount());
        assertEquals(5, game.getPlayerById(0).Array.length);
        assertEquals("30", Table.text(activity.findViewById(R.id.player2_point)));
    }

    @Test
    public void gameOverShowsTheGameOverDialogAndCancelLeadsToTheMenu() throws Exception {
        Device.toMenu();
        Game game = Table.startGame(2);
        // The user starts at 95, so this round's loss must carry them past the limit.
        game.getPlayerById(0).point = 95;
        Table.give(0, "1ale", "1lev", "2ale", "2lev", "1yahlom");
        // Jokers count nothing, so the computer has 0 + 0 + 1 + 2 + 2 = 5, below the user's 7. The
        // user's call fails and costs 7 + 30 = 37, making 95 + 37 = 132.
        Table.give(1, "1joker", "2joker", "1tiltan", "2tiltan", "2yahlom");

        MainActivity.activity.findViewById(R.id.push_yaniv_button).performClick();
        Table.until(() -> dialogs().getOnGameOverDialog() != null && dialogs().getOnGameOverDialog().isShowing());
        AlertDialog over = dialogs().getOnGameOverDialog();
        assertEquals("Game Over", Table.text(over.findViewById(R.id.title)));
        assertEquals("132", Table.text(over.findViewById(R.id.player_points)));
        assertEquals(1, ((ListView) over.findViewById(R.id.list_view_end_game)).getAdapter().getCount());
        // Ending the game clears the player list.
        assertNull(game.getPlayersList());

        // The negative button returns to the menu.
        over.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        Device.run(100);
        assertFalse(over.isShowing());
        assertTrue(dialogs().getOnMenuDialog().isShowing());

        // Here the user stays at 100, which is not past the limit. The computer at 95 loses 30 and
        // reaches 125, leaving the user as the only player under the limit, so the title reads
        // "You Win!".
        game = Table.startGame(2);
        game.getPlayerById(0).point = 100;
        game.getPlayerById(1).point = 95;
        Table.give(0, "1ale", "1lev", "2ale", "2lev", "1yahlom");
        Table.give(1, "9ale", "9lev", "3tiltan", "4tiltan", "5yahlom");
        MainActivity.activity.findViewById(R.id.push_yaniv_button).performClick();
        // Each game end builds a new game-over dialog, so the wait tells it apart from the old
        // one.
        Table.until(() -> dialogs().getOnGameOverDialog() != over && dialogs().getOnGameOverDialog().isShowing());
        assertEquals("You Win!", Table.text(dialogs().getOnGameOverDialog().findViewById(R.id.title)));
    }

    @Test
    public void saveStoresTheGameUnderItsName() throws Exception {
        MainActivity activity = Device.toMenu().get();
        // With no game started, save shows a message instead of the save dialog.
        Table.menuItem(2);
        assertEquals("You need to start game first", Table.says(latest()));
        latest().dismiss();
        Table.startGame(2);
        // The names alpha, beta and alpha are saved in turn. The save button stays disabled until
        // the name field holds text, and a name already saved asks for confirmation instead of
        // saving again.
        for (String name : new String[]{"alpha", "beta", "alpha"}) {
            dialogs().getOnMenuDialog().show();
            Table.menuItem(2);
            AlertDialog save = dialogs().getOnSaveDialog();
            Button button = save.findViewById(R.id.saveButton);
            assertFalse(button.isEnabled());
            ((EditText) save.findViewById(R.id.mySearchView)).setText(name);
            assertTrue(button.isEnabled());
            button.performClick();
        }
        assertEquals("Are you sure about save on alpha", Table.says(latest()));
        // Two toasts, one for each new save; the repeated alpha adds none while its confirmation
        // is open.
        assertEquals(2, ShadowToast.shownToastCount());

        // A new DBAdapter reads the same database the app wrote.
        DBAdapter db = new DBAdapter(activity);
        assertEquals(java.util.Arrays.asList("alpha", "beta"), db.getArrayListInfo());
        android.database.Cursor row = db.getRow(db.getRowIdByName("beta"));
        // A saved row records today's date as dd/MM/yy.
        assertEquals(new java.text.SimpleDateFormat("dd/MM/yy").format(new java.util.Date()), row.getString(DBAdapter.COL_DATE));

        AlertDialog save = dialogs().getOnSaveDialog();
        EditText name = save.findViewById(R.id.mySearchView);
        // Typing filters the list of saved names; after the looper runs, "b" matches only beta.
        name.setText("b");
        Device.run(100);
        ListView list = save.findViewById(R.id.myList);
        assertEquals(1, list.getAdapter().getCount());
        View shown = list.getAdapter().getView(0, null, list);
        assertEquals("beta", Table.text(shown.findViewById(R.id.name_text)));
        // Clicking a match copies its name into the field.
        list.performItemClick(shown, 0, 0);
        assertEquals("beta", name.getText().toString());
    }

    @Test
    public void loadPutsASavedGameOnTheBoardAndDeleteRemovesIt() throws Exception {
        MainActivity activity = Device.toMenu().get();
        // With nothing saved, the load dialog shows a message itself instead of a list.
        Table.menuItem(3);
        assertEquals("Saved games list is empty", Table.says(dialogs().getOnLoadDialog()));
        dialogs().getOnLoadDialog().dismiss();
        Table.startGame(2);
        // This hand is saved as "mine" and then replaced by a game of three, so a matching hand
        // after loading proves the load worked.
        Player saved = Table.give(0, "3ale", "5lev", "7yahlom", "9tiltan", "11ale");
        dialogs().getOnMenuDialog().show();
        Table.menuItem(2);
        ((EditText) dialogs().getOnSaveDialog().findViewById(R.id.mySearchView)).setText("mine");
        dialogs().getOnSaveDialog().findViewById(R.id.saveButton).performClick();
        Table.startGame(3);

        Table.menuItem(3);
        ListView list = dialogs().getOnLoadDialog().findViewById(R.id.myList);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("mine", Table.text(row.findViewById(R.id.name_text)));
        // Clicking a saved row opens a choice dialog; item 0 loads the game and, later in this
        // test, item 1 deletes it.
        list.performItemClick(row, 0, 0);
        shadowOf(latest()).clickOnItem(0);
        // The load ends after a delay, so the clock runs 600 ms before the game is read.
        Device.run(600);
        Game loaded = Game.getInstance();
        assertEquals(2, loaded.getPlayersList().size());
        assertEquals(saved.toString(), loaded.getPlayerById(0).toString());
        // The loaded cards' views hang on this activity's board.
        assertSame(activity.findViewById(R.id.gameAbsoluteLayout), loaded.getPlayerById(0).Array[0].getMyView().getParent());
        assertFalse(dialogs().getOnMenuDialog().isShowing());

        dialogs().getOnMenuDialog().show();
        Table.menuItem(3);
        list = dialogs().getOnLoadDialog().findViewById(R.id.myList);
        list.performItemClick(null, 0, 0);
        shadowOf(latest()).clickOnItem(1);
        Device.run(600);
        assertTrue(new DBAdapter(activity).getArrayListInfo().isEmpty());
    }

    @Test
    public void continueLoadsTheGameSavedOnPauseOrResumesTheRunningOne() throws Exception {
        ActivityController<MainActivity> controller = Device.toMenu();
        // Continue with no game leaves the player list null and the menu open.
        Table.menuItem(0);
        assertNull(Game.getInstance().getPlayersList());
        assertTrue(dialogs().getOnMenuDialog().isShowing());
        Table.startGame(3);
        String hand = Game.getInstance().getPlayerById(0).toString();
        dialogs().getOnMenuDialog().show();
        // With a game running, continue only closes the menu and clears the pause flag.
        Table.menuItem(0);
        assertFalse(dialogs().getOnMenuDialog().isShowing());
        assertFalse(ViewesFunctions.isPause);

        // Pausing the activity saves the game. Clearing the players afterwards makes continue load
        // that save instead of resuming, and the same hand proves it.
        controller.pause().resume();
        Game.getInstance().nullPlayers();
        dialogs().getOnMenuDialog().show();
        Table.menuItem(0);
        Device.run(600);
        assertEquals(3, Game.getInstance().getPlayersList().size());
        assertEquals(hand, Game.getInstance().getPlayerById(0).toString());
    }

    @Test
    public void optionsChangeTheRunningGameOnly() throws Exception {
        MainActivity activity = Device.toMenu().get();
        // With no game running, options disable the positive button and show a message.
        Table.menuItem(4);
        AlertDialog options = dialogs().getOnOptionsDialog();
        assertFalse(options.getButton(Dialog.BUTTON_POSITIVE).isEnabled());
        assertEquals(View.VISIBLE, options.findViewById(R.id.msg).getVisibility());
        options.dismiss();

        Game game = Table.startGame(2);
        // The menu key opens options during a game.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Device.run(100);
        assertTrue(options.isShowing());
        assertTrue(options.getButton(Dialog.BUTTON_POSITIVE).isEnabled());
        ((RadioButton) options.findViewById(R.id.radio1)).setChecked(true);
        ((SeekBar) options.findViewById(R.id.seekBar1)).setProgress(4);
        ((SeekBar) options.findViewById(R.id.gameOverSeekBar)).setProgress(2);
        assertEquals("Very Fast", Table.text(options.findViewById(R.id.speedOutput)));
        options.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Device.run(100);
        assertFalse(options.isShowing());
        assertEquals(5, game.getYanivNumber());
        assertEquals(200, game.getGameSpeed());
        assertEquals(200, game.getGameOverOn());
        assertEquals("200", Table.text(activity.findViewById(R.id.GameOverOn)));
        assertFalse(ViewesFunctions.isPause);
    }

    @Test
    public void shareAndBugReportSendChoosers() throws Exception {
        MainActivity activity = Device.toMenu().get();
        // Share and bug report each start a chooser whose wrapped intent is in EXTRA_INTENT.
        dialogs().getOnMenuDialog().findViewById(R.id.share_layout).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());

        dialogs().getOnMenuDialog().findViewById(R.id.bugs_layout).performClick();
        Intent bug = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", bug.getType());
        assertTrue(bug.getStringExtra(Intent.EXTRA_TEXT).contains("yair.tawil.yanivgame version 1.0"));
        assertTrue(bug.getStringExtra(Intent.EXTRA_TEXT).contains("Android SDK: 35"));

        // With checkActivities on, Robolectric fails intents that no activity handles, so the bug
        // report falls back to a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        dialogs().getOnMenuDialog().findViewById(R.id.bugs_layout).performClick();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backPausesWithTheMenuAndTwiceInTheMenuSavesAndEnds() throws Exception {
        MainActivity activity = Device.toMenu().get();
        Table.startGame(2);
        View pause = activity.findViewById(R.id.pauseImage);
        assertEquals(View.INVISIBLE, pause.getVisibility());
        // Back during a game opens the menu, pauses the game and shows the pause image; closing
        // the menu hides the image again.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Device.run(100);
        AlertDialog menu = dialogs().getOnMenuDialog();
        assertTrue(menu.isShowing());
        assertTrue(ViewesFunctions.isPause);
        assertEquals(View.VISIBLE, pause.getVisibility());
        menu.dismiss();
        Device.run(100);
        assertEquals(View.INVISIBLE, pause.getVisibility());

        menu.show();
        Device.run(100);
        // The first Back in the menu only warns with a toast.
        back(menu);
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertTrue(menu.isShowing());
        // This manager lets every permission through but turns System.exit into an exception that
        // carries the status, so the test survives the exit; the old manager is put back in
        // finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            back(menu);
            Device.run(100);
            // Reached only if the second Back did not call System.exit.
            throw new AssertionError("the app did not end");
        } catch (SecurityException ended) {
            assertEquals("exit 2", ended.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Leaving saved the game, and the database holds one row.
        assertEquals(1, new DBAdapter(activity).getAllRows().getCount());
    }

    /**
     * A whole press, down and then up, is sent.
     */
    private static void back(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void rotationBringsBackTheGameAndTheOpenDialog() throws Exception {
        ActivityController<MainActivity> controller = Device.toMenu();
        Table.startGame(3);
        String hand = Game.getInstance().getPlayerById(0).toString();
        dialogs().getOnMenuDialog().show();
        // Options is opened over the menu, so both dialogs are expected back after recreation.
        Table.menuItem(4);

        // recreate rebuilds the activity as a rotation does. The static MainActivity.activity must
        // then point at the new instance, and the cards' views must hang on its new board.
        controller.recreate();
        Device.run(100);
        MainActivity activity = controller.get();
        assertSame(activity, MainActivity.activity);
        assertEquals(3, Game.getInstance().getPlayersList().size());
        assertEquals(hand, Game.getInstance().getPlayerById(0).toString());
        assertSame(activity.findViewById(R.id.gameAbsoluteLayout),
                Game.getInstance().getPlayerById(0).Array[0].getMyView().getParent());
        assertTrue(dialogs().getOnMenuDialog().isShowing());
        assertTrue(dialogs().getOnOptionsDialog().isShowing());
    }
}
